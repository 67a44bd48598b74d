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
     * 0 cushion systems, 1 undo, 2 next ball, 3 halt A, 4 halt B, any other value penalty.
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
                GameActivity a = activity;
                a.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Intent intent = new Intent(a.getApplicationContext(), CushionSystemsActivity.class);
                    intent.setFlags(67108864);
                    a.startActivity(intent);
                    break;
                }
                break;
            }
            case 1: { // undo
                GameActivity a = activity;
                a.globals.getClass();
                // Undo passes 50 rather than 700, so quick repeated undos still register.
                if (!Globals.isRecentClick(50)) {
                    a.findViewById(R.id.tvPointOn).clearAnimation();
                    // Undo steps back in a fixed order: the frame's last item, then tallyB, then
                    // tallyA, then the previous frame. On the first frame with nothing else to undo,
                    // nothing changes.
                    if (a.frame.items.size() > 0) {
                        a.frame.items.remove(a.frame.items.size() - 1);
                    } else {
                        GameState frame = a.frame;
                        int b = frame.tallyB;
                        if (b > 0) {
                            frame.tallyB = b - 1;
                        } else {
                            frame = a.frame;
                            b = frame.tallyA;
                            if (b > 0) {
                                frame.tallyA = b - 1;
                            } else {
                                b = a.globals.currentSession.getCurrentGame().currentFrame;
                                if (b != 0) {
                                    // The live frame is saved into the game before the previous
                                    // one is loaded. With currentFrame 3, frames[2] is copied into
                                    // the live frame and currentFrame becomes 2.
                                    GameState savedFrame = a.globals.currentSession.getCurrentGame().currentFrameState();
                                    savedFrame.copyFrom(a.frame);
                                    b--;
                                    frame = a.globals.currentSession.getCurrentGame().frames[b];
                                    a.frame.copyFrom(frame);
                                    a.globals.currentSession.getCurrentGame().currentFrame = b;
                                }
                            }
                        }
                    }
                    // Remaining is recomputed and every view is refreshed after any undo path,
                    // even one that changed nothing.
                    a.frame.updateRemaining();
                    a.updateFrameRows();
                    a.updateMissBalls();
                    a.updateBallsAndScore(false);
                    a.updateButtons();
                    break;
                }
                break;
            }
            case 2: { // next ball
                GameActivity a = activity;
                a.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    a.globals.playSound(a.globals.pocketedSoundId);
                    // Same threshold as a cleared frame: on the last frame (currentFrame 9 or more)
                    // the next ball starts, otherwise the info panel opens.
                    if (a.globals.currentSession.getCurrentGame().currentFrame >= 9) {
                        a.showInfo(false, false);
                        a.advanceFrame();
                        break;
                    } else {
                        a.showInfo(true, true);
                        break;
                    }
                }
                break;
            }
            case 3: { // halt A
                GameActivity a = activity;
                a.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // The halt counters have no upper bound here. Undo lowers them, B before A.
                    a.frame.tallyA++;
                    a.updateBallsAndScore(false);
                    break;
                }
                break;
            }
            case 4: { // halt B
                GameActivity a = activity;
                a.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    a.frame.tallyB++;
                    a.updateBallsAndScore(false);
                    break;
                }
                break;
            }
            default: { // penalty
                GameActivity a = activity;
                a.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    GameActivity.startPenaltyActivity(a);
                    break;
                }
                break;
            }
        }
    }
}
