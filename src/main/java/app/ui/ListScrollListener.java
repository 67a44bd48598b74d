package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritix.count9.ListMatchActivity;
import com.zenritix.count9.ListPlayerActivity;

/**
 * A single scroll listener serves three targets chosen by kind. target is cast per kind, so a
 * mismatched object throws ClassCastException.
 */
public  final class ListScrollListener extends n1.q0_2 {
    public final int kind; // 0: ListMatchActivity, 1: ListPlayerActivity, それ以外: n1.j_2
    public final Object target;

    public  ListScrollListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        switch (kind) {
            case 0: {
                ListMatchActivity listActivity = (ListMatchActivity) target;
                // スクロールの状態を取得
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // スクロールが (すべて) 停止している状態
                    listActivity.addButton.f(true);
                }
                break;
            }
            case 1: {
                ListPlayerActivity playerActivity = (ListPlayerActivity) target;
                // スクロールの状態を取得
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // スクロールが (すべて) 停止している状態
                    playerActivity.fabAdd.f(true);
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
    public final void b(RecyclerView view, int dx, int dy) {
        switch(kind) {
            case 0: {
                ListMatchActivity listActivity = (ListMatchActivity) target;
                // dy > 0 always calls d(true), dy < 0 calls it only while the button isShown, and
                // dy == 0 does nothing.
                if (dy > 0){
                    // スクロールダウンしたとき
                    listActivity.addButton.d(true);
                } else if (dy < 0) {
                    // スクロールアップしたとき
                    if (listActivity.addButton.isShown()) {
                        listActivity.addButton.d(true);
                    }
                }
                break;
            }
            case 1: {
                ListPlayerActivity playerActivity = (ListPlayerActivity) target;
                if (dy > 0){
                    // スクロールダウンしたとき
                    playerActivity.fabAdd.d(true);
                } else if (dy < 0) {
                    // スクロールアップしたとき
                    if (playerActivity.fabAdd.isShown()) {
                        playerActivity.fabAdd.d(true);
                    }
                }
                break;
            }
            default: {
                n1.j_2 scroller = (n1.j_2) target;

                final int offsetX = view.computeHorizontalScrollOffset();
                final int offsetY = view.computeVerticalScrollOffset();
                final int scrollbar = scroller.a;
                int verticalScrollRange = scroller.s.computeVerticalScrollRange();
                int horizontalScrollRange = scroller.s.computeHorizontalScrollRange();
                // t holds only when the vertical range exceeds r and r is at least a; u works the
                // same way with q.
                scroller.t = verticalScrollRange - scroller.r > 0 && scroller.r >= scrollbar;
                scroller.u = horizontalScrollRange - scroller.q > 0 && scroller.q >= scrollbar;

                final boolean isVerticalScrollBarEnabled = scroller.t;
                final boolean isHorizontalScrollBarEnabled = scroller.u;
                // With neither flag set, l(0) runs only when v is nonzero, and the rest is
                // skipped.
                if (!isVerticalScrollBarEnabled && !isHorizontalScrollBarEnabled) {
                    if (scroller.v != 0) {
                        scroller.l(0);
                    }
                    return;
                }

                if (isVerticalScrollBarEnabled) {
                    final int verticalContentLength = scroller.r;
                    // For example, r = 1000, offsetY = 500 and range 4000 give l = 1000 * (500 +
                    // 500) / 4000 = 250 and k = min(1000, 1000000 / 4000) = 250.
                    scroller.l = (int) ((verticalContentLength * (offsetY + verticalContentLength / 2f)) / verticalScrollRange);
                    scroller.k = Math.min(verticalContentLength, (verticalContentLength * verticalContentLength) / verticalScrollRange);
                }

                // This reads scroller.u directly; it holds the same value as
                // isHorizontalScrollBarEnabled.
                if (scroller.u) {
                    final int horizontalContentLength = scroller.q;
                    scroller.o = (int) ((horizontalContentLength * (offsetX + horizontalContentLength / 2f)) / horizontalScrollRange);
                    scroller.n = Math.min(horizontalContentLength, (horizontalContentLength * horizontalContentLength) / horizontalScrollRange);
                }

                // l(1) is called only from v 0 or 1; any other v is left unchanged.
                if (scroller.v == 0 || scroller.v == 1) {
                    scroller.l(1);
                }
                break;
            }
        }
    }
}
