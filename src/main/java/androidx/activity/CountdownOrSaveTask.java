/*
 * Runs one step of a countdown or of a data save, chosen by kind. Kinds 19 to 23 each add one to a
 * counter on the host screen and show it in a progress view. Once the counter passes 100, they
 * stop the timers and move the screen on through its own info or confirm step. Kinds 24 and 25
 * take the Globals from a DataFileSaver, write the match file or Data.txt, and then call
 * finished() on the saver. No state is kept here between runs; it all lives on the host activity
 * or Globals. The > 100 test stays true after the finishing run, so each case stops its timers
 * before doing anything else.
 */
package androidx.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.Button;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenritix.count9.GameActivity;
import com.zenritix.count9.GameProActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.MatchActivity;
import com.zenritix.count9.R;

import app.ui.MatchTimerTask;
import app.ui.PostTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import tasks.DataFileSaver;

/**
 * Runnable that picks its action by the kind tag on the single target: the countdown ticks of the
 * game and match screens (19 to 23) and the background saves of the data files (24, 25). Each case
 * casts target to its own type, so the kind and the target must be paired correctly.
 */
public final class CountdownOrSaveTask implements java.lang.Runnable {
    /**
     * Selects the branch in run(); any value outside 19 to 25 makes run() throw
     * IllegalStateException.
     */
    public final int kind;
    /**
     * This is a PostTask for kinds 19 to 21, a MatchTimerTask for 22 and 23, and a DataFileSaver
     * for 24 and 25. A mismatched pairing fails with ClassCastException at the cast in run().
     */
    public final Object target;

    public CountdownOrSaveTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 19:
                PostTask postTask = (PostTask) this.target;
                // The activity is reached through the PostTask's host field, so for this kind the
                // host must be a GameActivity.
                GameActivity gameActivity = (GameActivity) postTask.host;
                // Each run adds one tick. Finishing happens on the first tick that takes the count
                // past 100, and the timer is cancelled first.
                gameActivity.counter++;
                // The progress view gets the raw count. If the counter starts at 0, the 101st run
                // is the finishing one.
                gameActivity.cvCounter.setProgress(gameActivity.counter);
                if (gameActivity.counter > 100) {
                    gameActivity.cancelTimer();
                    // The rewarded ad is attempted only when infoState is 2 and globals are
                    // initialized. A missing ad is only logged.
                    if (gameActivity.infoState == 2 && gameActivity.globals.initialized) {
                        RewardedAd rewardedAd = gameActivity.rewardedAd;
                        if (rewardedAd != null) {
                            rewardedAd.show(gameActivity, new format.RightAxisAndRewardListener(26));
                        } else {
                            android.util.Log.d("hay_reward", "The rewarded ad wasn't ready yet.");
                        }
                    }
                    // showInfo and advanceFrame run whether or not an ad was ready or shown, so a
                    // missing ad never holds the screen back.
                    gameActivity.showInfo(false, true);
                    gameActivity.advanceFrame();
                    // After the panel changes, the OK button is given its on drawable and black
                    // text.
                    Button infoOkButton = gameActivity.findViewById(R.id.btnInfoOk);
                    infoOkButton.setBackgroundResource(R.drawable.btn_info_ok_on);
                    infoOkButton.setTextColor(Color.BLACK);
                    return;
                }
                return;
            case 20:
                PostTask proPostTask = (PostTask) this.target;
                GameProActivity proActivity = (GameProActivity) proPostTask.host;
                // Same pattern as the case above using the pro activity's own fields. Past 100 the
                // timers are stopped before the panel changes.
                proActivity.counter++;
                proActivity.cvCounter.setProgress(proActivity.counter);
                if (proActivity.counter > 100) {
                    proActivity.stopTimers();
                    if (proActivity.infoState == 2 && proActivity.globals.initialized) {
                        RewardedAd rewardAd = proActivity.rewardedAd;
                        if (rewardAd != null) {
                            // A listener built with kind 27 only logs the reward's amount and
                            // type.
                            rewardAd.show(proActivity, new app.common.LeftAxisAndRewardListener(27));
                        } else {
                            android.util.Log.d("hay_reward", "The rewarded ad wasn't ready yet.");
                        }
                    }
                    // As in kind 19, the panel switch and frame advance run whether or not the ad
                    // was ready.
                    proActivity.showInfoPanel(false, true);
                    proActivity.advanceFrame();
                    Button proInfoOkButton = proActivity.findViewById(R.id.btnInfoOk);
                    proInfoOkButton.setBackgroundResource(R.drawable.btn_info_ok_on);
                    proInfoOkButton.setTextColor(Color.BLACK);
                    return;
                }
                return;
            case 21:
                PostTask breakPostTask = (PostTask) this.target;
                GameProActivity breakProActivity = (GameProActivity) breakPostTask.host;
                // Past 100, breakState is set to 1 before applyBreakSelection so the selection
                // sees it.
                breakProActivity.breakOkCounter++;
                // breakOkCounter is separate from counter, so the break countdown and the info
                // countdown advance independently.
                breakProActivity.cvBreakOk.setProgress(breakProActivity.breakOkCounter);
                if (breakProActivity.breakOkCounter > 100) {
                    breakProActivity.stopTimers();
                    Button breakOkButton = breakProActivity.findViewById(R.id.btnBreakOk);
                    breakOkButton.setBackgroundResource(R.drawable.btn_rack_ok_on);
                    breakProActivity.breakState = 1;
                    // applyBreakSelection is static and takes the activity as an argument, so it
                    // reads the breakState set just above.
                    GameProActivity.applyBreakSelection(breakProActivity);
                    return;
                }
                return;
            case 22:
                MatchTimerTask matchTask = (MatchTimerTask) this.target;
                // The activity comes from the MatchTimerTask's own field rather than from a cast
                // of a host.
                MatchActivity matchActivity = matchTask.activity;
                // Past 100, timers are cancelled before confirmFoul so no further tick runs the
                // confirm again.
                matchActivity.foulOkCounter++;
                matchActivity.foulOkCircle.setProgress(matchActivity.foulOkCounter);
                if (matchActivity.foulOkCounter > 100) {
                    matchActivity.cancelTimers();
                    // The foul OK button is restyled before confirmFoul runs, so it shows the on
                    // drawable whatever the confirm then does.
                    matchTask.activity.findViewById(R.id.btnFoulOk).setBackgroundResource(R.drawable.btn_rack_ok_on);
                    MatchActivity.confirmFoul(matchTask.activity);
                    return;
                }
                return;
            case 23:
                MatchTimerTask breakMatchTask = (MatchTimerTask) this.target;
                MatchActivity breakMatchActivity = breakMatchTask.activity;
                // Same as the foul countdown but confirms the break.
                breakMatchActivity.breakOkCounter++;
                breakMatchActivity.breakOkCircle.setProgress(breakMatchActivity.breakOkCounter);
                if (breakMatchActivity.breakOkCounter > 100) {
                    breakMatchActivity.cancelTimers();
                    // The break OK button is restyled before confirmBreak runs, the same order as
                    // the foul countdown.
                    breakMatchTask.activity.findViewById(R.id.btnBreakOk).setBackgroundResource(R.drawable.btn_rack_ok_on);
                    MatchActivity.confirmBreak(breakMatchTask.activity);
                    return;
                }
                return;
            case 24:
                Log.d("debug", "doInBackground()");
                Globals globals = ((DataFileSaver) this.target).globals;
                // A null globals fails here with NullPointerException, before anything is saved.
                Objects.requireNonNull(globals);
                // The current busy flag is passed straight through to saveMatchFile.
                globals.saveMatchFile(globals.busy);
                // The follow-up is posted to the main looper, so it runs there whatever thread ran
                // this.
                ((DataFileSaver) this.target).finished();
                return;
            case 25:
                Log.d("debug", "doInBackground()");
                Globals globals2 = ((DataFileSaver) this.target).globals;
                Objects.requireNonNull(globals2);
                // busy is read once, so every check below uses the same value.
                boolean isBusy = globals2.busy;
                Log.d("hay_backup", "saveDataFile");
                // There is nothing to save only when not busy and both lists are empty. Busy
                // always clears nothingToSave, so a busy save proceeds even after an empty one.
                if (!isBusy && globals2.sessions.size() == 0 && globals2.matches.size() == 0) {
                    // Only this empty case sets nothingToSave to true.
                    globals2.nothingToSave = true;
                    Log.d("hay_backup", "saveDataFile_lstPlayer_size_0");
                } else {
                    if (isBusy) {
                        // When not busy and a list has entries, nothingToSave is left as it was,
                        // so a true value left by an earlier empty save still skips the write
                        // below.
                        globals2.nothingToSave = false;
                    }
                    // saving makes an overlapping call skip the write. It is reset after the
                    // attempt, including when an IOException occurs.
                    if (globals2.saving) {
                        Log.d("hay_backup", "saveDataFile_isSaving");
                    } else if (globals2.nothingToSave) {
                        Log.d("hay_backup", "saveDataFile_isError");
                    } else {
                        Log.d("hay_backup", "saveDataFile_do");
                        globals2.saving = true;
                        // The export lines are built before the file is opened, so Data.txt is
                        // replaced only once the full list exists.
                        ArrayList<String> lines = globals2.buildSessionExport();
                        try {
                            // MODE_PRIVATE replaces Data.txt on each save. Every
                            // line is written with a trailing newline in UTF-8.
                            FileOutputStream output = globals2.openFileOutput("Data.txt", Context.MODE_PRIVATE);
                            PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, "UTF-8"));
                            Iterator<String> lineIterator = lines.iterator();
                            while (lineIterator.hasNext()) {
                                String line = lineIterator.next();
                                writer.append(line + "\n");
                            }
                            writer.close();
                        } catch (IOException e) {
                            // The error message is shown as a toast; the save is not retried.
                            globals2.showToast(e.getMessage());
                        }
                        // saving is cleared only after the write or the failure toast, so the flag
                        // covers the whole attempt.
                        globals2.saving = false;
                    }
                }
                ((DataFileSaver) this.target).finished();
                return;
            default:
                // An unknown kind is treated as a programming error, not ignored.
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
