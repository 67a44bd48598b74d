/*
 * Handles clicks on the ListScoreActivity screen, with the action code chosen at construction
 * selecting one branch. Each branch does nothing while Globals.isRecentClick(700) returns true.
 * The actions close the screen, open the name, mode or player setting screens through the
 * activity's launchers, start a new game directly, or open the skill screen with the session's
 * average total score.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenritix.count9.ChangeNameActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.ListScoreActivity;
import com.zenritix.count9.PlayerSettingActivity;
import com.zenritix.count9.R;
import com.zenritix.count9.SelectModeActivity;
import com.zenritix.count9.SkillActivity;

public final class ListScoreClickListener implements View.OnClickListener {
    public final ListScoreActivity activity;

    public final int action;

    public ListScoreClickListener(ListScoreActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // The session's dirty flag is set before the screen closes.
                    activity.globals.currentSession.dirty = true;
                    activity.finish();
                }
            }
            case 1 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Intent changeNameIntent = new Intent(activity.getApplicationContext(), ChangeNameActivity.class);
                    changeNameIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The current session name goes out as "strName", and the result comes back
                    // through nameLauncher.
                    changeNameIntent.putExtra("strName", activity.globals.currentSession.name);
                    activity.nameLauncher.launch(changeNameIntent);
                }
            }
            case 2 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // With proModeSelect on, the mode is chosen in SelectModeActivity with strMode
                    // "new". Otherwise a new game starts at once using globals.proMode.
                    if (activity.globals.proModeSelect) {
                        Intent intentSelectMode = new Intent(activity, SelectModeActivity.class);
                        intentSelectMode.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentSelectMode.putExtra("strMode", "new");
                        activity.newLauncher.launch(intentSelectMode);
                    } else {
                        activity.globals.currentSession.startNewGame();
                        // pbFab is shown before the game starts.
                        activity.findViewById(R.id.pbFab).setVisibility(View.VISIBLE);
                        // Written after startNewGame() so the flag lands on the newly created current
                        // game.
                        activity.globals.currentSession.getCurrentGame().proMode = activity.globals.proMode;
                        activity.startGame("new");
                    }
                }
            }
            case 3 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Intent changePlayerIntent = new Intent(activity.getApplicationContext(), PlayerSettingActivity.class);
                    changePlayerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.playerSettingLauncher.launch(changePlayerIntent);
                }
            }
            default -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // The getAverageTotalScore() value is sent as the float extra "floatTotalPoint".
                    float avg = activity.globals.currentSession.getAverageTotalScore();
                    Intent skillIntent = new Intent(activity.getApplicationContext(), SkillActivity.class);
                    skillIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    skillIntent.putExtra("floatTotalPoint", avg);
                    activity.startActivity(skillIntent);
                }
            }
        }
    }
}
