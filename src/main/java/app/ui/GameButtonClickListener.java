package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zenritix.count9.GameActivity;
import com.zenritix.count9.GameProActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.ListScoreActivity;
import com.zenritix.count9.MatchActivity;

/** 9-ball input buttons, match ball buttons, score list buttons. */
public final class GameButtonClickListener implements View.OnClickListener {
    public final Object target;  // GameActivity, GameProActivity, ScoreAdapter or MatchActivity
    public final int index;
    public final int mode; // 0 = GameActivity ball button, 1 = GameProActivity ball button, 2 = ScoreAdapter button, otherwise MatchActivity ball

    public GameButtonClickListener(int index, int mode, Object target) {
        this.target = target;
        this.index = index;
        this.mode = mode;
    }

    /**
     * Only the score list button (mode 2) has a recent-click guard. Ball buttons in modes 0, 1 and
     * 3 count every tap.
     */
    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                GameActivity a = (GameActivity) target;
                a.globals.playSound(a.globals.shootSoundId);
                int pos = index;
                // The button index is appended as a pocketed ball before remaining is recomputed,
                // so the score and buttons are refreshed from the new count.
                a.frame.items.add(Integer.valueOf(pos));
                a.frame.updateRemaining();
                a.updateBallsAndScore(true);
                a.updateButtons();
                // Frame cleared: on the last frame (currentFrame 9 or more) the next ball starts
                // at once. Before that, showInfo(true, true) is shown instead.
                if (a.frame.remaining == 0) {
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
            case 1: {
                GameProActivity a = (GameProActivity) target;
                a.globals.playSound(a.globals.shootSoundId);
                int pos = index;
                a.frame.items.add(Integer.valueOf(pos));
                a.frame.updateRemaining();
                a.updateScoreBoard(true);
                a.updateBallButtons();
                // Same flow as mode 0, on the pro screen's frame and session.
                if (a.frame.remaining == 0) {
                    if (a.currentSession.getCurrentGame().currentFrame >= 9) {
                        a.showInfoPanel(false, false);
                        a.advanceFrame();
                        break;
                    } else {
                        a.showInfoPanel(true, true);
                        break;
                    }
                }
                break;
            }
            case 2: {
                ScoreAdapter a = (ScoreAdapter) target;
                ((Globals) a.app).getClass();
                if (Globals.isRecentClick(700)) return;
                if (((ListScoreActivity) a.sourceIds) != null) {
                    ListScoreActivity score = (ListScoreActivity) a.activity;
                    PlayerStats ps = score.globals.currentSession;
                    int pos = index;
                    // An index outside the game list leaves currentIndex unchanged, but the delete
                    // confirmation is still shown.
                    if (ps.games.size() > pos && pos >= 0) {
                        ps.currentIndex = pos;
                    }
                    score.confirmDelete();
                }
                break;
            }
            default: {
                MatchActivity a = (MatchActivity) target;
                // index selects the toggle from inputButtonIds. Its checked state picks the
                // pocketed or the shoot sound.
                ToggleButton tb = (ToggleButton) a.findViewById(a.inputButtonIds[index]);
                if (tb.isChecked()) a.globals.playSound(a.globals.pocketedSoundId); else a.globals.playSound(a.globals.shootSoundId);
                boolean[] balls = a.readInputToggles();
                // Counts balls toggled on that are not yet potted in the match. With pottedBalls true
                // at 0 and 1 and toggles true at 0, 1 and 4, delta is 1.
                int delta = 0;
                for (int i = 0; i < balls.length; i++) {
                    if (balls[i] && !a.globals.currentMatch.pottedBalls[i]) {
                        delta++;
                    }
                }
                a.pendingPoints = delta;
                // A result of 0 or more ends the match. The toggles are first recorded in the
                // match and pendingPoints is cleared, then pendingTarget takes that result.
                if (a.checkWinner() >= 0) {
                    a.selectedBalls = a.readInputToggles();
                    a.globals.currentMatch.addRecord(a.selectedBalls);
                    a.pendingPoints = 0;
                    a.globals.currentMatch.pendingTarget = a.checkWinner();
                    a.endMatch();
                } else {
                    a.updateTurnBackground();
                    a.updatePointDisplay(true);
                }
                break;
            }
        }
    }
}
