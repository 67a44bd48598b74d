/*
 * Forwards a backup or restore button tap to BackupActivity. Mode 0 calls onBackup and any other
 * mode calls onRestore. Both paths are skipped while Globals.isRecentClick(700) reports true, and
 * the tapped View is passed on unchanged.
 */
package app.ui;

import android.view.View;

import com.zenritix.count9.BackupActivity;
import com.zenritix.count9.Globals;

/**
 * バックアップ画面のボタンのクリックリスナー
 * mode: 0=バックアップ, それ以外=復元
 */
public final class BackupButtonClickListener implements View.OnClickListener {

    public final BackupActivity activity;
    public final int mode;

    /**
     * @param activity 呼び出し元のActivity
     * @param mode 動作モード (0=バックアップ, それ以外=復元)
     */
    public BackupButtonClickListener(BackupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // バックアップ実行ボタンが押されたときの処理
                if (!Globals.isRecentClick(700)) {
                    activity.onBackup(view);
                }
                return;
            default:
                // 復元実行ボタンが押されたときの処理
                if (!Globals.isRecentClick(700)) {
                    activity.onRestore(view);
                }
                return;
        }
    }
}
