/*
 * Handles clicks on the game screen's buttons; the action code given at construction picks what a
 * click does on the GameProActivity it holds. Each branch first calls globals.isRecentClick and
 * drops the click when that returns true; undo passes 10 and every other branch 700. Codes 0 to 7
 * undo a shot, open the skill, shear, break or cushion screens, handle the pocketed action, or
 * raise one of two tallies. Any other code opens the penalty screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenritix.count9.BreakActivity;
import com.zenritix.count9.CushionSystemsActivity;
import com.zenritix.count9.GameProActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import com.zenritix.count9.ShearActivity;
import com.zenritix.count9.SkillActivity;

public final class GameButtonListener implements View.OnClickListener {
    public final int action;
    public final GameProActivity activity;

    public GameButtonListener(GameProActivity activity, int flag) {
        this.action = flag;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GameProActivity a = this.activity;
        switch (this.action) {
            case 0: {
                // Undo passes the small value 10, so it can be tapped again soon, while the other
                // buttons pass 700 and ignore quicker repeats.
                if (a.globals.isRecentClick(10))
                    break;

                View pointOnTv = a.findViewById(R.id.tvPointOn);
                // Stops any running animation on the point-on text before the last shot is undone.
                pointOnTv.clearAnimation();
                GameProActivity.undoLastShot(a);

                break;
            }

            case 1: {
                if (a.globals.isRecentClick(700))
                    break;

                ScoreSheet sheet = a.currentSession.getCurrentGame();
                // The current game's score at its frameCount is sent to the skill screen as a
                // float extra named floatTotalPoint.
                int totalPoint = sheet.scoreAt(sheet.frameCount);
                Intent nextScreen = new Intent(a.getApplicationContext(), SkillActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target in the
                // task and closes the activities above it, instead of stacking a second copy.
                nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("floatTotalPoint", (float) totalPoint);
                a.startActivity(nextScreen);

                break;
            }

            case 2:
                if (a.globals.isRecentClick(700))
                    break;

                Intent nextScreen = new Intent(a.getApplicationContext(), ShearActivity.class);
                nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                a.startActivity(nextScreen);

                break;

            case 3: {
                if (a.globals.isRecentClick(700))
                    break;

                Intent nextScreen2 = new Intent(a.getApplicationContext(), BreakActivity.class);
                nextScreen2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Only the break screen goes through breakLauncher, so it alone can return a result
                // here.
                a.breakLauncher.launch(nextScreen2);

                break;
            }

            case 4: {
                if (a.globals.isRecentClick(700))
                    break;

                Intent nextScreen3 = new Intent(a.getApplicationContext(), CushionSystemsActivity.class);
                nextScreen3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                a.startActivity(nextScreen3);

                break;
            }

            case 5: {
                if (a.globals.isRecentClick(700))
                    break;

                Globals globals = a.globals;
                globals.playSound(globals.pocketedSoundId);
                // From currentFrame 9 upward, the info panel is hidden and the activity advances
                // the frame. Below 9 the panel is only shown, with both arguments true.
                if (a.currentSession.getCurrentGame().currentFrame >= 9) {
                    a.showInfoPanel(false, false);
                    a.advanceFrame();
                } else {
                    a.showInfoPanel(true, true);
                }
                break;
            }

            case 6:
                if (a.globals.isRecentClick(700))
                    break;

                // The two tally buttons only add one to their counter on the current frame and
                // then redraw the score board.
                a.frame.tallyA++;
                a.updateScoreBoard(false);

                break;
            case 7:
                if (a.globals.isRecentClick(700))
                    break;

                a.frame.tallyB++;
                a.updateScoreBoard(false);

                break;
            // Any action code outside 0 to 7 lands here and opens the penalty screen.
            default:
                if (a.globals.isRecentClick(700))
                    break;

                GameProActivity.launchPenaltyScreen(a);

                break;
        }
    }
}
