/*
 * Handles clicks on the GameProActivity screen with one listener class, where the action code
 * given at construction picks the branch in onClick. Each branch does nothing when
 * Globals.isRecentClick(700) returns true, which spaces out repeated taps. Several actions show a
 * help text from Globals by index, and a few show fixed texts. The rest call into the activity to
 * change the current game, the session or the settings, or to start other screens. All state lives
 * in the activity and its globals; the listener keeps only its two final fields.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenritix.count9.ChangeDateTimeActivity;
import com.zenritix.count9.GameProActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.MemoActivity;
import com.zenritix.count9.R;
import app.common.LeftAxisAndRewardListener;

public final class GameProClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. Each value from 0 to 28 has its own branch, and any other value
     * reaches default.
     */
    public final int action;
    public final GameProActivity activity;

    public GameProClickListener(GameProActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                // The getClass() result is unused, but the call throws NullPointerException when
                // globals is null, before the click check runs.
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    GameProActivity.launchPenaltyScreen(activity);
                }
            }
            case 1 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // Actions 1 to 9 show help texts 0 to 8, so action 5 shows help text 4.
                    // Actions 11 and 14 show help texts 9 and 10.
                    Globals.showSnackbar(v, activity.globals.getHelpText(0));
                }
            }
            case 2 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(1));
                }
            }
            case 3 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(2));
                }
            }
            case 4 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(3));
                }
            }
            case 5 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(4));
                }
            }
            case 6 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(5));
                }
            }
            case 7 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(6));
                }
            }
            case 8 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(7));
                }
            }
            case 9 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(8));
                }
            }
            case 10 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // The info panel call runs for every selectedIndex. An index outside 0..4 does
                    // nothing beyond it.
                    activity.showInfoPanel(false, false);
                    switch (activity.globals.selectedIndex) {
                        case 0 -> {
                            // Index 0 sets mode 1, then starts the chronometer.
                            activity.setGameMode(1);
                            activity.startChronometer();
                        }
                        case 1 -> {
                            // Index 1 stops the chronometer and sets mode 2, then saves the
                            // session, passing the content view for feedback.
                            activity.stopChronometer();
                            activity.setGameMode(2);
                            activity.globals.saveSessionWithFeedback(activity.findViewById(android.R.id.content));
                        }
                        case 2 -> {
                            // Index 2 makes the same two calls as index 0, in the opposite order.
                            activity.startChronometer();
                            activity.setGameMode(1);
                        }
                        case 3 -> {
                            activity.setGameMode(1);
                            // proMode must be set after startNewGame() so that getCurrentGame()
                            // refers to the new game, and before restoreGameView() and the chronometer start.
                            activity.currentSession.startNewGame();
                            activity.globals.currentSession.getCurrentGame().proMode = true;
                            activity.restoreGameView();
                            activity.startChronometer();
                        }
                        case 4 -> {
                            // Index 4 marks the current game finished and closes the screen.
                            activity.globals.currentSession.getCurrentGame().finished = true;
                            activity.finish();
                        }
                        default -> {}
                    }
                }
            }
            case 11 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(9));
                }
            }
            case 12 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    activity.globals.getClass();
                    // Actions 12, 13 and 15 show fixed texts instead of a help text index.
                    Globals.showSnackbar(v, "ペナルティの数です");
                }
            }
            case 13 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    activity.globals.getClass();
                    Globals.showSnackbar(v, "イリーガルブレークの数です");
                }
            }
            case 14 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Globals.showSnackbar(v, activity.globals.getHelpText(10));
                }
            }
            case 15 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    activity.globals.getClass();
                    Globals.showSnackbar(v, "ゲーム時間です");
                }
            }
            case 16 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // The game is marked finished and the chronometer stopped before finish()
                    // closes the screen.
                    activity.globals.currentSession.getCurrentGame().finished = true;
                    activity.stopChronometer();
                    activity.finish();
                }
            }
            case 17 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // Slides the info panel out, then stops the timers.
                    activity.slideOutInfo();
                    activity.stopTimers();
                }
            }
            case 18 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    activity.showInfoPanel(false, true);
                    // Only infoState 2 tries the rewarded ad, and only when globals.initialized is
                    // set. A null rewardedAd is just logged. Both paths still call advanceFrame and
                    // then stopTimers.
                    if (activity.infoState == 2) {
                        if (activity.globals.initialized) {
                            RewardedAd rewardedAd = activity.rewardedAd;
                            if (rewardedAd != null) {
                                rewardedAd.show(activity, new LeftAxisAndRewardListener(27));
                            } else {
                                Log.d("count9_reward", "The rewarded ad wasn't ready yet.");
                            }
                        }
                        activity.advanceFrame();
                        activity.stopTimers();
                    } else {
                        activity.advanceFrame();
                        activity.stopTimers();
                    }
                }
            }
            case 19 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // Forces currentFrame to 9 and copies that slot into frame. The views are
                    // then refreshed before the mode returns to 1.
                    activity.currentSession.getCurrentGame().currentFrame = 9;
                    activity.frame.copyFrom(activity.currentSession.getCurrentGame().currentFrameState());
                    activity.breakState = 1;
                    activity.updateBallButtons();
                    activity.updateScoreBoard(false);
                    activity.updateScoreRows();
                    activity.updateMissBalls();
                    activity.setGameMode(1);
                }
            }
            case 20 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    activity.startActivity(new Intent(activity.getApplicationContext(), MemoActivity.class));
                }
            }
            case 21 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // Nothing is cleared here. The dialog carries requestCode 4001 and has the
                    // activity as its listener, so the activity receives the answer.
                    ConfirmDialog dialogFragment = ConfirmDialog.newInstance(0, true);
                    dialogFragment.setTitle(activity.getString(R.string.clear_score));
                    dialogFragment.setMessage(activity.getString(R.string.clear_score_msg));
                    dialogFragment.setPositiveText(activity.getString(R.string.yes));
                    dialogFragment.setNegativeText(activity.getString(R.string.no));
                    dialogFragment.requestCode = 4001;
                    dialogFragment.listener = activity;
                    dialogFragment.show(activity.getSupportFragmentManager());
                }
            }
            case 22 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // The flag is flipped and saved before setBackLight applies it.
                    activity.globals.backLight = !activity.globals.backLight;
                    activity.globals.saveSettings();
                    activity.setBackLight(activity.globals.backLight, true);
                }
            }
            case 23 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Intent intent = new Intent(activity.getApplicationContext(), ChangeDateTimeActivity.class);
                    intent.setFlags(67108864);
                    // Launched through the activity's dateTimeLauncher, so the result returns to
                    // the callback registered with that launcher.
                    activity.dateTimeLauncher.launch(intent);
                }
            }
            case 24 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Uri uri;
                    // The help page anchor follows the current game's proMode (pro) flag.
                    if (activity.currentSession.getCurrentGame().proMode) {
                        activity.globals.getClass();
                        uri = Uri.parse("https://nineball.example/app/app011/jp/details.html#pro");
                    } else {
                        activity.globals.getClass();
                        uri = Uri.parse("https://nineball.example/app/app011/jp/details.html#easy");
                    }
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                }
            }
            case 25 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // Starts a web search for a fixed query string passed in the "query" extra.
                    Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                    intent.setFlags(67108864);
                    intent.putExtra("query", "セルフカウントナインボール");
                    activity.startActivity(intent);
                }
            }
            case 26 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // Unlike action 22, the sound icon is updated before the setting is saved.
                    activity.globals.soundOn = !activity.globals.soundOn;
                    activity.updateSoundIcon(true);
                    activity.globals.saveSettings();
                }
            }
            case 27 -> {
                activity.globals.getClass();
                // Undo is ignored while the current game's currentFrame is 0 or below.
                if (!Globals.isRecentClick(700) && activity.currentSession.getCurrentGame().currentFrame > 0) {
                    GameProActivity.undoLastShot(activity);
                }
            }
            case 28 -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // breakState is set to 1 and the timers are stopped before applyBreakSelection
                    // runs.
                    activity.breakState = 1;
                    activity.stopTimers();
                    GameProActivity.applyBreakSelection(activity);
                }
            }
            default -> {
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // Any action outside 0 to 28 shows a fixed centered toast, with 1 as the
                    // second argument.
                    activity.globals.showCenterToast("ブレークしてください。\nブレークで入ったボールをタップします\nノーインの場合はそのまま「OK」", 1);
                }
            }
        }
    }
}
