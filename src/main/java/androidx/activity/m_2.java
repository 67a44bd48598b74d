/*
 * An `Executor` that holds one runnable until the activity's decor view next draws, and runs it
 * inside `onDraw`. `execute` stores the runnable and asks for a redraw. When `j` is false it posts
 * a `d` on the next animation frame instead. `onDraw` posts `run`, which removes this draw
 * listener, once `w_2` reports `h` as set after an action, or once ten seconds have passed since
 * construction with nothing queued.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class m_2 implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
    public Runnable i;
    /**
     * Deadline fixed when the object is created: 10000 ms of uptime later.
     */
    public final long h = SystemClock.uptimeMillis() + 10000;
    public boolean j = false;

    public final f.h_2 k;

    public m_2(f.h_2 activity) {
        this.k = activity;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable action) {
        // Only one action is held, so calling again before a draw replaces the earlier, unrun
        // action.
        this.i = action;
        View decor = this.k.getWindow().getDecorView();
        if (this.j) {
            // `invalidate` must run on the main thread. `postInvalidate` may be called from any
            // thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decor.invalidate();
                return;
            }
            decor.postInvalidate();
            return;
        }
        decor.postOnAnimation(new d(1, this));
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Runnable action = this.i;
        if (action != null) {
            action.run();
            // The field is cleared after the action runs, so the action does not run again on
            // later draws.
            this.i = null;
            w_2 reporter = this.k.p;
            boolean reported;
            // Reads the flag under the lock object `i` of `w_2`.
            synchronized (reporter.i) {
                reported = reporter.h;
            }
            if (reported) {
                this.j = false;
                this.k.getWindow().getDecorView().post(this);
            }
        } else if (SystemClock.uptimeMillis() > this.h) {
            this.j = false;
            this.k.getWindow().getDecorView().post(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.k.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
