/*
 * Handles taps on MatchActivity's match-screen buttons, with one listener instance per button and
 * mode choosing the action. The actions toggle or hide the match list, show a play-time note,
 * confirm a break, undo the last record, or open the foul panel, and that last action can end the
 * match. Each reads and writes the activity's public fields and globals.currentMatch, then calls
 * refreshScreen or an animate method so the screen follows the changed state. All modes go through
 * the same isRecentClick(700) check on the shared globals object.
 */
package app.ui;

import android.view.View;

import com.zenritix.count9.Globals;
import com.zenritix.count9.MatchActivity;

/**
 * One click handler per button, selected by mode. Every branch does nothing when
 * isRecentClick(700) returns true.
 */
public final class MatchPanelListener implements View.OnClickListener {
    /**
     * Values 0 to 5 have their own cases; any other value runs the default record-a-shot path.
     */
    public final int mode;
    public final MatchActivity activity;

    public MatchPanelListener(MatchActivity activity, int mode) {
        this.mode   = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                if (!activity.globals.isRecentClick(700)) {
                    // The toggled value is passed to animateMatchList, so it must be flipped
                    // first.
                    activity.listVisible = !activity.listVisible;
                    activity.adapter.notifyDataSetChanged();
                    activity.animateMatchList(activity.listVisible, true);
                }
                break;

            case 1:
                if (!activity.globals.isRecentClick(700)) {
                    // Only shows a fixed message; no match state changes.
                    Globals.showSnackbar(view, "プレイ時間です。\n休憩を含みます");
                }
                break;

            case 2:
                if (!activity.globals.isRecentClick(700)) {
                    // Mode 2 only sets the list state to false; unlike mode 0 it does not refresh
                    // the adapter.
                    activity.listVisible = false;
                    activity.animateMatchList(false, true);
                }
                break;

            case 3:
                if (!activity.globals.isRecentClick(700)) {
                    // Hands the break confirmation to a static MatchActivity method, passing the
                    // activity.
                    MatchActivity.confirmBreak(activity);
                }
                break;

            case 4:
                if(!activity.globals.isRecentClick(700)) {
                    // Timers are cancelled even when there is no last record to undo.
                    activity.cancelTimers();
                    // When getLastRecord returns null, only the timer cancellation above takes
                    // effect.
                    FrameState frame = activity.globals.currentMatch.getLastRecord();
                    if (frame != null) {
                        // switchActivePlayer runs before the undo in both branches; keep that order.
                        activity.globals.currentMatch.switchActivePlayer();
                        // A spare record clears the input toggles, sets startingPlayer to 1 and
                        // calls animateBreakPanel(true). Otherwise the toggles are restored,
                        // startingPlayer becomes 2 and animateBreakPanel(false) is called.
                        if (frame.isBreak) {
                            activity.globals.currentMatch.undoLastRecord();
                            activity.clearInputToggles();
                            activity.globals.currentMatch.startingPlayer = 1;
                            // The record is undone and startingPlayer set before refreshScreen, so
                            // the refresh runs against the restored match state.
                            activity.refreshScreen();
                            activity.animateBreakPanel(true, true);
                        } else {
                            activity.globals.currentMatch.undoLastRecord();
                            activity.restoreInputToggles();
                            activity.globals.currentMatch.startingPlayer = 2;
                            activity.refreshScreen();
                            activity.animateBreakPanel(false, true);
                        }
                    }
                }
                break;

            case 5:
                if(!activity.globals.isRecentClick(700)) {
                    // Mode 5 starts the foul panel from the break toggles with startingPlayer 4.
                    activity.selectedBalls = activity.readBreakToggles();
                    // pendingPoints is reset before the foul panel opens, so a later default-mode
                    // tap records no shot unless something raises it again.
                    activity.pendingPoints = 0;
                    activity.setFoulToggles(activity.selectedBalls);
                    activity.globals.currentMatch.startingPlayer = 4;
                    activity.refreshScreen();
                    activity.animateFoulPanel(true, true);
                }
                break;
            default:
                if(!activity.globals.isRecentClick(700)) {
                    // The balls read here are kept in selectedBalls, which both the shot record
                    // and the foul panel below use.
                    activity.selectedBalls = activity.readInputToggles();
                    // A shot is recorded only when pendingPoints is positive; zero records
                    // nothing.
                    if (activity.pendingPoints > 0) {
                        activity.globals.currentMatch.addRecord(activity.selectedBalls);
                    }
                    // A streak of 2 or more ends the match. Player 0 targets 1, and any other
                    // currentPlayer targets 0. The miss is then recorded before endMatch.
                    if(activity.globals.currentMatch.getMaxStreak(activity.globals.currentMatch.currentPlayer) >= 2) {
                        // 相手側を対象にして終了へ
                        if(activity.globals.currentMatch.currentPlayer == 0) {
                            // pendingTarget becomes the opponent of currentPlayer, and is set
                            // before the foul record is added and the match ends.
                            activity.globals.currentMatch.pendingTarget = 1;
                        } else {
                            activity.globals.currentMatch.pendingTarget = 0;
                        }
                        // This foul record comes after any shot record added above, so with a
                        // positive pendingPoints one tap adds two records.
                        activity.globals.currentMatch.addFoulRecord(activity.selectedBalls);
                        activity.updateFoulIcons(true);
                        // threeFoul is set before endMatch, so it is already true when endMatch
                        // runs.
                        activity.threeFoul = true;
                        activity.endMatch();
                    } else {
                        // Same foul-panel path as mode 5, but from the input toggles and with
                        // startingPlayer 3.
                        activity.pendingPoints = 0;
                        activity.setFoulToggles(activity.selectedBalls);
                        activity.globals.currentMatch.startingPlayer = 3;
                        activity.refreshScreen();
                        activity.animateFoulPanel(true, true);
                    }
                }
                break;
        }
    }

}
