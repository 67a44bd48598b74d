/*
 * Long-click listener that opens the penalty screen through GameProActivity.launchPenaltyScreen
 * and returns true to consume the event; both switch branches make that same call, so mode does
 * not change the outcome.
 */
package app.ui;

import android.view.View;

import com.zenritix.count9.GameProActivity;

public final class GameProLongClickListener implements View.OnLongClickListener {
    public final GameProActivity activity;
    public final int mode;
    public GameProLongClickListener(GameProActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch( mode ) {
            case 0:
                GameProActivity.launchPenaltyScreen(activity);
                break;
            default:
                GameProActivity.launchPenaltyScreen(activity);
                break;
        }
        return true;
    }
}
