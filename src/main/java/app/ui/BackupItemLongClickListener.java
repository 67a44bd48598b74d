/*
 * Handles a long press on a backup file row. It records the row's item in activity.selectedPath,
 * then shows a menu dialog titled with that path, with the alert_menu2 entries wired to a
 * BackupDialogListener in mode 2. selectedPath must be set before the title text is filled,
 * because the title reads it.
 */
package app.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenritix.count9.BackupActivity;
import com.zenritix.count9.R;

/**
 * バックアップリスト項目の長押しリスナー
 */
public final class BackupItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final BackupActivity activity;

    /**
     * @param activity 呼び出し元のActivity
     */
    public BackupItemLongClickListener(BackupActivity activity) {
        this.activity = activity;
    }

    /**
     * 長押しイベント
     * 選択したファイル名をタイトルにしたメニューダイアログを表示し、
     * 選択内容の処理をBackupDialogListenerに委譲する
     *
     * @param adapterView アダプタービュー
     * @param view 選択された項目のView
     * @param position 選択された位置
     * @param id 項目ID
     * @return true (イベント消費済み)
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list's items are cast to String, so the adapter must hold path strings. The value
        // becomes both the dialog title and the selection state kept on the activity.
        activity.selectedPath = (String) activity.fileListView.getItemAtPosition(position);

        String[] menuItems = activity.getResources().getStringArray(R.array.alert_menu2);

        // タイトルとして表示するView（現在選択中のファイル名）をセットアップ
        int paddingX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics());
        // Both paddings are given in dp and converted to pixels for the screen density, then
        // truncated to int. For example, 24 dp at a density of 3.0 gives 72 px and 16 dp gives 48
        // px.
        int paddingY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
        // A plain TextView replaces the default dialog title so it can carry a dark blue
        // background, white 18 sp text and the padding above.
        TextView title = new TextView(activity);
        title.setBackgroundColor(activity.getColor(android.R.color.holo_blue_dark));
        title.setTextColor(Color.WHITE);
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setPadding(paddingX, paddingY, paddingX, paddingY);
        title.setText(activity.selectedPath);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        AlertDialog.Builder params = dlgBuilder;
        params.setCustomTitle(title);

        // 選択リスナーにBackupDialogListener(mode=2)を設定
        BackupDialogListener listener = new BackupDialogListener(activity, 2);
        params.setItems(menuItems, listener);
        dlgBuilder.create().show();

        // Returning true consumes the long press, so no ordinary item click fires for the same
        // gesture.
        return true;
    }
}
