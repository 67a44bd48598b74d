/*
 * Handles the mode-selection buttons by an action number fixed at construction, ignoring taps that
 * Globals.isRecentClick(700) flags as too recent. Actions 0 and 1 show their progress indicator
 * and call SelectModeActivity.startGame with false or true. Any other number closes the activity.
 */
package app.ui;

import android.view.View;

import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import com.zenritix.count9.SelectModeActivity;

public final class SelectModeClickListener implements View.OnClickListener {
    /**
     * 0 is Easy, 1 is Pro, and any other value closes the screen.
     */
    public final int action;

    public final SelectModeActivity activity;

    public SelectModeClickListener(SelectModeActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // "Easy"ボタン
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    // "Easy Mode"の押下
                    activity.findViewById(R.id.pbEasy).setVisibility(View.VISIBLE);
                    SelectModeActivity.startGame(activity, false);
                }
                break;

            case 1:
                // "Pro"ボタン
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    activity.findViewById(R.id.pbPro).setVisibility(View.VISIBLE);
                    // The boolean is the only difference from Easy: true selects Pro here.
                    SelectModeActivity.startGame(activity, true);
                }
                break;

            default:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    // Closing is guarded by the same recent-click check as the mode buttons.
                    activity.finish();
                }
                break;
        }
    }
}
