/*
 * Starts a drag of the row through the player activity's touchHelper as soon as its handle is
 * pressed down.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

// ハンドルに触れたときにドラッグを開始する
public final class HandleTouchListener implements View.OnTouchListener {
    public final PlayerListViewHolder viewHolder;
    public final PlayerListAdapter host;

    public HandleTouchListener(PlayerListAdapter host, PlayerListViewHolder viewHolder) {
        this.host = host;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            host.playerActivity.touchHelper.startDrag(viewHolder);
        }
        // Returns false, so the touch is not consumed and the view can still handle it.
        return false;
    }
}
