/*
 * Scrolls a HorizontalScrollView to its right edge when run. Both mode values take the same path,
 * so mode changes nothing about the result.
 */
package app.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollViewを右端までスクロールさせるRunnable
 */
public final class ScrollRunnable implements Runnable {

    public final HorizontalScrollView view;
    public final int mode;

    /**
     * @param scrollView スクロール対象のHorizontalScrollView
     * @param mode 呼び出し元の識別子
     */
    public ScrollRunnable(HorizontalScrollView scrollView, int mode) {
        this.mode = mode;
        this.view = scrollView;
    }

    @Override
    public void run() {
        // Both branches call fullScroll(FOCUS_RIGHT), which can also move focus to the rightmost
        // focusable child.
        switch (mode) {
            case 0:
                // 右端までスクロールする
                view.fullScroll(View.FOCUS_RIGHT);
                return;
            default:
                // 右端までスクロールする
                view.fullScroll(View.FOCUS_RIGHT);
                return;
        }
    }
}
