package app.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.WeakHashMap;

// ハンドルに触れたときにドラッグを開始する
public final class HandleTouchListener implements View.OnTouchListener {
    public final PlayerViewHolder viewHolder;
    public final RankListAdapter host;

    public HandleTouchListener(RankListAdapter host, PlayerViewHolder viewHolder) {
        this.host = host;
        this.viewHolder = viewHolder;
    }

    /**
     * Starts a drag when the row's handle is touched.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        RankListAdapter adapter = host;
        PlayerViewHolder holder = viewHolder;
        // Only ACTION_DOWN (0) starts a drag. Returning false lets the touch go on to other
        // handlers.
        if (motionEvent.getAction() == 0) {
            n1.s_2 touchHelper = adapter.owner.itemTouchHelper;

            n1.q_2 callback = touchHelper.m;
            View recyclerView = touchHelper.q;
            int movementFlags = callback.d();
            WeakHashMap viewMap = n0.p0_2.a;
            int dragDirs = n1.q_2.b(movementFlags, recyclerView.getLayoutDirection());
            // Drag directions sit in bits 16 to 23 of the movement flags. Zero there means
            // dragging is off, which is only logged.
            if ((dragDirs & 0xFF0000) != 0) {
                n1.b1_2 vh = holder;
                // The holder's view must be a direct child of the helper's RecyclerView. Otherwise
                // only an error is logged.
                if (vh.a.getParent() != touchHelper.q) {
                    Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                } else {
                    // Any earlier VelocityTracker is recycled before a new one replaces it.
                    VelocityTracker velocityTracker = touchHelper.s;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    touchHelper.s = VelocityTracker.obtain();
                    touchHelper.i = 0.0f;
                    touchHelper.h = 0.0f;
                    touchHelper.s(vh, 2);
                }
            } else {
                Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            }
        }
        return false;
    }
}
