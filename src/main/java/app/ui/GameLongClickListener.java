/*
 * Long-click listener that opens the game activity's penalty screen; both mode branches do the
 * same.
 */
package app.ui;

import android.view.View;

import com.zenritix.count9.GameActivity;

public final class GameLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final GameActivity activity;

    public GameLongClickListener(GameActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                GameActivity.startPenaltyActivity(this.activity);
                break;
            default:
                GameActivity.startPenaltyActivity(this.activity);
                break;
        }
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
}
