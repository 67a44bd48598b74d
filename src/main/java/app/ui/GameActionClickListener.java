/*
 * Handles GameActivity's action buttons, choosing one of six actions by the mode given at
 * construction. Each action first asks Globals.isRecentClick and does nothing when it returns
 * true, using 50 for undo and 700 for the rest. Undo and the two halt buttons change the live
 * frame in game.frame, then call GameActivity's update methods to redraw. The cushion-systems and
 * penalty buttons only open other screens.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenritix.count9.CushionSystemsActivity;
import com.zenritix.count9.GameActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

/** GameActivity action buttons: cushion-systems, undo, next ball, halt A/B, penalty. */
public final class GameActionClickListener implements View.OnClickListener {
    public final GameActivity activity;
    /**
     * Any value outside 0 to 4 runs the penalty branch.
     */
    public final int mode;

    public GameActionClickListener(GameActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: { // cushion systems
                GameActivity game = activity;
                game.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Intent intent = new Intent(game.getApplicationContext(), CushionSystemsActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing CushionSystemsActivity in
                    // the task by finishing the activities above it, instead of stacking a second
                    // copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    game.startActivity(intent);
                    break;
                }
                break;
            }
            case 1: { // undo
                GameActivity game = activity;
                game.globals.getClass();
                // Undo uses 50 rather than 700, so repeated undo taps are accepted much sooner
                // than taps on the other buttons.
                if (!Globals.isRecentClick(50)) {
                    game.findViewById(R.id.tvPointOn).clearAnimation();
                    // Undo steps back in a fixed order: the frame's last item, then tallyB, then
                    // tallyA, then the previous frame. On the first frame with nothing else to undo,
                    // nothing changes.
                    if (game.frame.items.size() > 0) {
                        // Removing the last entry undoes the most recent ball button. The tallies
                        // stay untouched while the frame still has items.
                        game.frame.items.remove(game.frame.items.size() - 1);
                    } else {
                        GameState frame = game.frame;
                        int count = frame.tallyB;
                        if (count > 0) {
                            frame.tallyB = count - 1;
                        } else {
                            frame = game.frame;
                            count = frame.tallyA;
                            if (count > 0) {
                                frame.tallyA = count - 1;
                            } else {
                                count = game.globals.currentSession.getCurrentGame().currentFrame;
                                if (count != 0) {
                                    // The live frame is saved into the game before the previous
                                    // one is loaded. With currentFrame 3, frames[2] is copied into
                                    // the live frame and currentFrame becomes 2.
                                    GameState savedFrame = game.globals.currentSession.getCurrentGame().currentFrameState();
                                    savedFrame.copyFrom(game.frame);
                                    count--;
                                    frame = game.globals.currentSession.getCurrentGame().frames[count];
                                    game.frame.copyFrom(frame);
                                    game.globals.currentSession.getCurrentGame().currentFrame = count;
                                }
                            }
                        }
                    }
                    // These updates run on every undo path, including the one where nothing
                    // changed, so remaining and the screen are always recomputed from the frame.
                    game.frame.updateRemaining();
                    game.updateFrameRows();
                    game.updateMissBalls();
                    game.updateBallsAndScore(false);
                    game.updateButtons();
                    break;
                }
                break;
            }
            case 2: { // next ball
                GameActivity game = activity;
                game.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // The pocketed sound plays before the branch, whichever way it goes.
                    game.globals.playSound(game.globals.pocketedSoundId);
                    // Same threshold as a cleared frame: on the last frame (currentFrame 9 or more)
                    // the next ball starts, otherwise the info panel opens.
                    if (game.globals.currentSession.getCurrentGame().currentFrame >= 9) {
                        game.showInfo(false, false);
                        game.advanceFrame();
                        break;
                    } else {
                        game.showInfo(true, true);
                        break;
                    }
                }
                break;
            }
            case 3: { // halt A
                GameActivity game = activity;
                game.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // Halt A only increments tallyA and redraws the score. It does not call
                    // updateRemaining or updateButtons, and undo takes it back only once the frame
                    // has no items and tallyB is 0.
                    game.frame.tallyA++;
                    game.updateBallsAndScore(false);
                    break;
                }
                break;
            }
            case 4: { // halt B
                GameActivity game = activity;
                game.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // With no items in the frame, undo takes back tallyB before tallyA. After halt
                    // A and then halt B, one undo leaves tallyA at 1 and tallyB at 0.
                    game.frame.tallyB++;
                    game.updateBallsAndScore(false);
                    break;
                }
                break;
            }
            default: { // penalty
                GameActivity game = activity;
                game.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // The penalty screen is opened through GameActivity's static
                    // startPenaltyActivity, with this game passed as its argument.
                    GameActivity.startPenaltyActivity(game);
                    break;
                }
                break;
            }
        }
    }
}
