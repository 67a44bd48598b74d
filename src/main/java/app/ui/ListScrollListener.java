package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritix.count9.ListMatchActivity;
import com.zenritix.count9.ListPlayerActivity;

/**
 * A single scroll listener serves two list screens chosen by kind. target is cast per kind, so a
 * mismatched object throws ClassCastException.
 */
public  final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final int kind; // 0: ListMatchActivity, 1: ListPlayerActivity, それ以外: なし
    public final Object target;

    public  ListScrollListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (kind) {
            case 0: {
                ListMatchActivity listActivity = (ListMatchActivity) target;
                // スクロールの状態を取得
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // スクロールが (すべて) 停止している状態
                    listActivity.addButton.show();
                }
                break;
            }
            case 1: {
                ListPlayerActivity playerActivity = (ListPlayerActivity) target;
                // スクロールの状態を取得
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // スクロールが (すべて) 停止している状態
                    playerActivity.fabAdd.show();
                }
                break;
            }
            default: {
                // noop
                break;
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        switch(kind) {
            case 0: {
                ListMatchActivity listActivity = (ListMatchActivity) target;
                // dy > 0 always calls hide(), dy < 0 calls it only while the button isShown, and
                // dy == 0 does nothing.
                if (dy > 0){
                    // スクロールダウンしたとき
                    listActivity.addButton.hide();
                } else if (dy < 0) {
                    // スクロールアップしたとき
                    if (listActivity.addButton.isShown()) {
                        listActivity.addButton.hide();
                    }
                }
                break;
            }
            case 1: {
                ListPlayerActivity playerActivity = (ListPlayerActivity) target;
                if (dy > 0){
                    // スクロールダウンしたとき
                    playerActivity.fabAdd.hide();
                } else if (dy < 0) {
                    // スクロールアップしたとき
                    if (playerActivity.fabAdd.isShown()) {
                        playerActivity.fabAdd.hide();
                    }
                }
                break;
            }
            default: {
                // noop
                break;
            }
        }
    }
}
