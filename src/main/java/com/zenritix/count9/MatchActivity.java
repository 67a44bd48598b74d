/*
 * Runs the scoring screen for a nine-ball match kept in globals.currentMatch. Taps on ball toggles
 * and panel buttons become FrameState records in the match history, and scores, meters, foul icons
 * and clocks are redrawn from that state. The integer startingPlayer serves as a phase: 0 before
 * the start, 1 to 5 choosing among the break, input, foul and push panels, and 6 once the match
 * has ended. onCreate picks the visible panels from the phase, and confirmBreak, confirmFoul and
 * endMatch move it on. Every slide is an ObjectAnimator with this activity as listener, and the
 * animation callbacks compare the animator against the stored fields to reveal a panel or chain
 * the end-of-match sequence. Screen state that is not part of the match goes into a SavedState in
 * onSaveInstanceState and comes back in onCreate.
 */
package com.zenritix.count9;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.WindowInsetsListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.ads.AdRequest;

import app.util.ViewUtils;

import app.ui.FabScrollListener;
import app.ui.ScoreAdapter;
import app.ui.MatchState;
import app.ui.SavedState;
import app.ui.MatchButtonListener;
import app.ui.MatchToggleListener;
import app.ui.FrameState;
import app.ui.MatchPanelListener;
import app.ui.MatchUpdateRunnable;
import app.ui.MatchTimerTask;
import app.ui.GameButtonClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

/**
 * The activity registers itself on every animator it builds. All animation callbacks therefore
 * arrive in the four listener methods near the end of the class, which tell the animators apart by
 * comparing them with the fields below.
 */
public class MatchActivity extends AppCompatActivity implements Animator.AnimatorListener {
    public static final int initialValue;
    public Globals globals;
    public RecyclerView recyclerView;
    public ScoreAdapter adapter;
    /**
     * Each animator field holds the latest animator of its kind. Once a field is reassigned,
     * callbacks from the animator it used to hold no longer match any branch in onAnimationStart
     * or onAnimationEnd.
     */
    public ObjectAnimator underInAnim;
    public ObjectAnimator underOutAnim;
    public ObjectAnimator matchEndUnderAnim;
    public ObjectAnimator breakPanelInAnim;
    public ObjectAnimator breakPanelOutAnim;
    public ObjectAnimator foulPanelInAnim;
    public ObjectAnimator foulPanelOutAnim;
    public ObjectAnimator pushPanelInAnim;
    public ObjectAnimator pushPanelOutAnim;
    public ObjectAnimator scoreInAnim;
    public ObjectAnimator scoreOutAnim;
    public ObjectAnimator recordInAnim;
    public ObjectAnimator recordOutAnim;
    public ObjectAnimator player0ScaleAnim;
    public ObjectAnimator player1ScaleAnim;
    public ObjectAnimator player0RestoreAnim;
    public ObjectAnimator player1RestoreAnim;
    public ObjectAnimator inningAnim;
    /**
     * Both circles are looked up near the end of onCreate, after the phase switch, so they stay
     * null until then.
     */
    public CircleView foulOkCircle;
    public CircleView breakOkCircle;
    /**
     * While true, updateTimers keeps both clocks stopped and updateButtons shows the resume state.
     * The value is saved and restored with the instance state.
     */
    public boolean paused = false;
    /**
     * Chooses the score-list button label in refreshScreen and animateMatchList, and decides there
     * whether the list is shown and refreshed.
     */
    public boolean listVisible = false;
    /**
     * Ball flags of the last confirmed break or foul, with index 8 as the nine ball. Its length of
     * nine also bounds the loops in clearInputToggles and restoreInputToggles and the copies to
     * and from savedData.
     */
    public boolean[] selectedBalls = new boolean[9];
    /**
     * Points of the running inning that are not yet part of the match totals. getPlayerPoint adds
     * them to the current player only. confirmBreak zeroes them when the break pots nothing and
     * advanceTurn is called.
     */
    public int pendingPoints = 0;
    /**
     * Index i of each id array is the toggle for ball i + 1, matching the boolean ball arrays used
     * throughout. Toggles are set and read purely by index, so each array must keep nine entries
     * in ball order.
     */
    public final int[] breakButtonIds = {R.id.btnBreak01, R.id.btnBreak02, R.id.btnBreak03, R.id.btnBreak04, R.id.btnBreak05, R.id.btnBreak06, R.id.btnBreak07, R.id.btnBreak08, R.id.btnBreak09};
    public final int[] foulButtonIds = {R.id.btnFoul01, R.id.btnFoul02, R.id.btnFoul03, R.id.btnFoul04, R.id.btnFoul05, R.id.btnFoul06, R.id.btnFoul07, R.id.btnFoul08, R.id.btnFoul09};
    public final int[] inputButtonIds = {R.id.btnInput01, R.id.btnInput02, R.id.btnInput03, R.id.btnInput04, R.id.btnInput05, R.id.btnInput06, R.id.btnInput07, R.id.btnInput08, R.id.btnInput09};
    /**
     * The entries are filled in onCreate before refreshScreen first runs updateTimers. Index 0 and
     * index 1 are the two players' clocks.
     */
    public final Chronometer[] chronometers = new Chronometer[2];
    /**
     * Mirrors whether each Chronometer was started here. stopTimer banks time only when the flag
     * is set, so the flag has to change together with every start and stop.
     */
    public final boolean[] timerRunning = {false, false};
    /**
     * Countdown state for the foul OK button. animateFoulPanel resets the counter and the circle
     * progress and starts a Timer. cancelTimers cancels that Timer and sets the field back to
     * null.
     */
    public int foulOkCounter = 0;
    public Timer foulOkTimer = null;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, which here is the
     * thread constructing the activity.
     */
    public final Handler foulOkHandler = new Handler();
    /**
     * Countdown state for the break OK button. When cancelTimers stops this timer, it also hides
     * breakOkCircle.
     */
    public int breakOkCounter = 0;
    public Timer breakOkTimer = null;
    public final Handler breakOkHandler = new Handler();
    /**
     * When set, endMatch replaces the default end message and image with the three-foul ones. It
     * is carried through the saved instance state.
     */
    public boolean threeFoul = false;
    /**
     * Reused across saves. When onCreate restores from a bundle, it replaces this object with the
     * deserialized copy.
     */
    public SavedState savedData = new SavedState();

    static {
        initialValue = 0;
    }

    /**
     * Applies the break panel. It stores the toggled balls as a new rack-opening record and ends
     * the match if a side has reached its race. If the nine fell, it starts a new rack; otherwise
     * it hands play to the input panel in phase 2. For example, a break that drops balls 2 and 9
     * sets index 8 and goes down the new-rack branch. A break that drops only ball 4 leaves phase
     * 2 with toggle 4 locked on the input panel.
     */
    public static void confirmBreak(MatchActivity matchActivity) {
        // Makes the break guard clickable before any state changes, so the break panel ignores
        // further taps while the record is written and the panel slides away.
        matchActivity.findViewById(R.id.vwBreakGuard).setClickable(true);
        // Stops both OK countdowns so that no tick arrives after the break has been accepted.
        matchActivity.cancelTimers();
        boolean[] breakBalls = matchActivity.readBreakToggles();
        matchActivity.selectedBalls = breakBalls;
        MatchState match = matchActivity.globals.currentMatch;
        FrameState newRecord = match.newRecord();
        // pottedBefore starts as the full toggle state. The loop below clears each ball that the
        // pocketed array marks, so the record splits the selection into two disjoint sets.
        newRecord.setPottedBefore(breakBalls);
        newRecord.setPocketed(match.updateBalls(breakBalls));
        // A ball counted in pocketed is removed from pottedBefore, so no ball ends up in both arrays.
        int i = 0;
        while (true) {
            boolean[] pocketed = newRecord.pocketed;
            if (i >= pocketed.length) {
                break;
            }
            if (pocketed[i]) {
                newRecord.pottedBefore[i] = false;
            }
            i++;
        }
        // Marks the record as the first of a rack. updateRecordStats starts a new rack at every
        // such record after the first. refreshScreen offers push-out only for such a record that
        // is not a foul.
        newRecord.isBreak = true;
        match.history.add(newRecord);
        // The winner check runs after the record joins the history. checkWinner uses
        // getPlayerPoint, which adds pendingPoints for the current player. The returned index, 0
        // or 1, becomes pendingTarget, which updateTurnBackground then draws as the winner.
        if (matchActivity.checkWinner() >= 0) {
            matchActivity.globals.currentMatch.pendingTarget = matchActivity.checkWinner();
            matchActivity.endMatch();
            return;
        }
        boolean[] balls = matchActivity.selectedBalls;
        // Nine ball pocketed on the break: the rack is over
        if (balls[8]) {
            // The rack number goes up and every potted flag is cleared, so the next break starts
            // from an empty table state.
            match.rack++;
            int ball = 0;
            while (true) {
                boolean[] potted = match.pottedBalls;
                if (ball >= potted.length) {
                    break;
                }
                potted[ball] = false;
                ball++;
            }
            // switchActivePlayer is called before refreshScreen, so the redraw shows the player it
            // leaves active.
            matchActivity.globals.currentMatch.switchActivePlayer();
            // Phase 1 brings the break panel back. animateBreakPanel loads the break toggles from
            // the now-cleared pottedBalls, so they all appear unchecked.
            matchActivity.globals.currentMatch.startingPlayer = 1;
            matchActivity.refreshScreen();
            matchActivity.animateBreakPanel(true, true);
            return;
        }
        // Balls potted on the break appear checked and disabled on the input panel, so they cannot
        // be entered again during this rack.
        matchActivity.setInputToggles(balls);
        matchActivity.globals.currentMatch.startingPlayer = 2;
        // Counts the potted balls. Only a count of zero changes whose turn it is. For example, a
        // break that pots balls 1 and 3 gives a count of 2 and advanceTurn is not called.
        int pottedCount = 0;
        for (int ball = 0; ball < balls.length; ball++) {
            if (balls[ball]) {
                pottedCount++;
            }
        }
        if (pottedCount == 0) {
            matchActivity.globals.currentMatch.advanceTurn();
            matchActivity.pendingPoints = 0;
        }
        // The redraw runs before the break panel leaves, so the input panel beneath it already
        // shows the new turn, points and toggles.
        matchActivity.refreshScreen();
        matchActivity.animateBreakPanel(false, true);
    }

    /**
     * Applies the foul panel. Phase 3 stores the selection with addFoulRecord. Phase 4 stores a
     * rack-opening record marked as a foul. Any other phase stores nothing. Every path then sets
     * phase 2 and calls advanceTurn.
     */
    public static void confirmFoul(MatchActivity matchActivity) {
        // Makes the foul guard clickable first, so taps on the foul panel are absorbed from the
        // moment it is confirmed.
        matchActivity.findViewById(R.id.vwFoulGuard).setClickable(true);
        // Stops the foul countdown that animateFoulPanel started, along with any break countdown.
        matchActivity.cancelTimers();
        int[] ids = matchActivity.foulButtonIds;
        boolean[] foulBalls = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (((ToggleButton) matchActivity.findViewById(ids[i])).isChecked()) {
                foulBalls[i] = true;
            } else {
                foulBalls[i] = false;
            }
        }
        // The nine ball is never part of a foul selection. In onCreate its foul toggle also gets
        // no listener.
        foulBalls[8] = false;
        matchActivity.selectedBalls = foulBalls;
        MatchState match = matchActivity.globals.currentMatch;
        int state = match.startingPlayer;
        // Only phases 3 and 4 write a record. Both of them, and any other phase, then fall through
        // to the shared steps below.
        if (state != 3) {
            if (state == 4) {
                FrameState newRecord = match.newRecord();
                newRecord.setPottedBefore(foulBalls);
                // As in confirmBreak, pottedBefore keeps only the balls that the pocketed array
                // does not mark.
                newRecord.setPocketed(match.updateBalls(foulBalls));
                int ball = 0;
                while (true) {
                    boolean[] pocketed = newRecord.pocketed;
                    if (ball >= pocketed.length) {
                        break;
                    }
                    if (pocketed[ball]) {
                        newRecord.pottedBefore[ball] = false;
                    }
                    ball++;
                }
                // Marking the record a foul keeps refreshScreen from offering a push-out after a
                // foul on the break.
                newRecord.isFoul = true;
                newRecord.isBreak = true;
                match.history.add(newRecord);
            }
        } else {
            match.addFoulRecord(foulBalls);
        }
        // The foul selection becomes checked and locked on the input panel, as a break selection
        // does.
        matchActivity.setInputToggles(matchActivity.selectedBalls);
        // Phase 2 is set before advanceTurn and refreshScreen, so the redraw and updateButtons see
        // the input phase.
        match.startingPlayer = 2;
        match.advanceTurn();
        matchActivity.refreshScreen();
        // Both panels slide out, because phase 4 has the break and foul panels open at the same
        // time. The non-animated path in onCreate for phase 4 shows them both.
        matchActivity.animateBreakPanel(false, false);
        matchActivity.animateFoulPanel(false, true);
    }

    /**
     * Slides the bottom panel down out of view over 2 s with an accelerating motion.
     * onAnimationEnd has no branch for underOutAnim, so the panel keeps its visibility after it
     * leaves the screen.
     */
    public final void animateUnderOut() {
        Log.d("match_anim", "animUnderOut");
        this.underOutAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layUnder), PropertyValuesHolder.ofFloat("translationY", 0.0f, 8000.0f));
        this.underOutAnim.setDuration(2000L);
        this.underOutAnim.setInterpolator(new AccelerateInterpolator(1.0f));
        this.underOutAnim.addListener(this);
        this.underOutAnim.start();
    }

    /**
     * A timer field that is already null is skipped, so repeated calls do nothing more. finish,
     * onDestroy, animateFoulPanel and both confirm methods call it.
     */
    public final void cancelTimers() {
        Timer foulTimer = this.foulOkTimer;
        if (foulTimer != null) {
            foulTimer.cancel();
            this.foulOkTimer = null;
        }
        Timer breakTimer = this.breakOkTimer;
        if (breakTimer != null) {
            breakTimer.cancel();
            this.breakOkTimer = null;
            // breakOkCircle is assigned in onCreate after the phase switch, so it must be set
            // before breakOkTimer is ever started.
            this.breakOkCircle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * show shows or hides the panel, and animate animates the change. The slide-in starts at -1000, and
     * its onAnimationStart calls back here with animate false to make the layout visible. The slide-out
     * only moves the panel to -20000 and leaves it VISIBLE. A clickable guard view consumes taps,
     * so the guard is clickable while the panel is hidden or leaving.
     */
    public final void animateBreakPanel(boolean show, boolean animate) {
        if (animate) {
            if (show) {
                findViewById(R.id.vwBreakGuard).setClickable(false);
                findViewById(R.id.btnBreakOk).setBackgroundResource(R.drawable.btn_rack_ok);
                // The foul icons are hidden while the break panel is in view. refreshScreen shows
                // them again through updateFoulIcons(true).
                updateFoulIcons(false);
                // The toggles are preloaded from pottedBalls before the slide begins, so the panel
                // arrives showing the current rack state.
                setBreakToggles(this.globals.currentMatch.pottedBalls);
                Log.d("match_anim", "animBreakIn");
                // Starts 1000 above its resting place and settles at 0 over 2 s. The interpolator
                // comes from ViewUtils.applyInterpolator with 3.5.
                this.breakPanelInAnim = ObjectAnimator.ofPropertyValuesHolder((ConstraintLayout) findViewById(R.id.layMatchBreak), PropertyValuesHolder.ofFloat("translationY", -1000.0f, 0.0f));
                this.breakPanelInAnim.setDuration(2000L);
                ViewUtils.applyInterpolator(3.5f, this.breakPanelInAnim);
                this.breakPanelInAnim.addListener(this);
                this.breakPanelInAnim.start();
                return;
            }
            findViewById(R.id.vwBreakGuard).setClickable(true);
            Log.d("match_anim", "animUnderOut");
            // The slide-out runs to -20000 with an accelerating interpolator. Visibility is left
            // as it is, so only the guard's clickability marks the panel as closed.
            this.breakPanelOutAnim = ObjectAnimator.ofPropertyValuesHolder((ConstraintLayout) findViewById(R.id.layMatchBreak), PropertyValuesHolder.ofFloat("translationY", 0.0f, -20000.0f));
            this.breakPanelOutAnim.setDuration(2000L);
            this.breakPanelOutAnim.setInterpolator(new AccelerateInterpolator(1.0f));
            this.breakPanelOutAnim.addListener(this);
            this.breakPanelOutAnim.start();
            return;
        }
        // This non-animated branch is also what breakPanelInAnim's onAnimationStart calls. Making
        // the panel VISIBLE here is what reveals the slide-in.
        if (show) {
            findViewById(R.id.vwBreakGuard).setClickable(false);
            findViewById(R.id.btnBreakOk).setBackgroundResource(R.drawable.btn_rack_ok);
            updateFoulIcons(false);
            setBreakToggles(this.globals.currentMatch.pottedBalls);
            findViewById(R.id.layMatchBreak).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.vwBreakGuard).setClickable(true);
        findViewById(R.id.layMatchBreak).setVisibility(View.GONE);
    }

    /**
     * Both clocks are stopped first, so the running player's elapsed time is stored in playTimes
     * before the current player's clock is rebased from it. When paused, both stay stopped. Phases
     * 0 and 6 (not started, ended) stop both in any case.
     */
    public final void updateTimers() {
        if (this.paused) {
            stopTimer(0);
            stopTimer(1);
        } else {
            stopTimer(0);
            stopTimer(1);
            // The current player's clock is rebased from playTimes, so it resumes at the banked
            // value instead of counting from the original start.
            setTimerBase(this.globals.currentMatch.currentPlayer);
            int player = this.globals.currentMatch.currentPlayer;
            // Both clocks were just stopped, so this flag is false. The current player's clock is
            // therefore started and set to bold black, while the other stays gray from stopTimer.
            if (!this.timerRunning[player]) {
                this.chronometers[player].start();
                this.timerRunning[player] = true;
                this.chronometers[player].setTextColor(Color.BLACK);
                this.chronometers[player].setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        // This check comes after the start. In phases 0 and 6 a clock that was just started is
        // stopped again, and stopTimer banks its elapsed time.
        if (this.globals.currentMatch.startingPlayer == 0 || this.globals.currentMatch.startingPlayer == 6) {
            stopTimer(0);
            stopTimer(1);
        }
    }

    /**
     * Uses the same show and animate pairing as animateBreakPanel. Only the animated slide-in also
     * starts the foul OK countdown. The non-animated path, used from onAnimationStart and from
     * onCreate for phases 3 and 4, leaves the countdown alone.
     */
    public final void animateFoulPanel(boolean show, boolean animate) {
        if (animate) {
            if (show) {
                findViewById(R.id.vwFoulGuard).setClickable(false);
                findViewById(R.id.btnFoulOk).setBackgroundResource(R.drawable.btn_rack_ok);
                // Any running countdown is cancelled first, so a second slide-in does not leave an
                // earlier Timer still scheduled beside the new one.
                cancelTimers();
                this.foulOkCircle.setVisibility(View.VISIBLE);
                this.foulOkTimer = new Timer();
                MatchTimerTask matchTimerTask = new MatchTimerTask(this, 1);
                // java.util.Timer runs the task on its own background thread, here every 80 ms
                // with no initial delay, until cancelTimers cancels it.
                this.foulOkTimer.schedule(matchTimerTask, 0L, 80L);
                this.foulOkCounter = 0;
                this.foulOkCircle.setProgress(0);
                Log.d("match_anim", "animFoulIn");
                this.foulPanelInAnim = ObjectAnimator.ofPropertyValuesHolder((ConstraintLayout) findViewById(R.id.layMatchFoul), PropertyValuesHolder.ofFloat("translationY", -1000.0f, 0.0f));
                this.foulPanelInAnim.setDuration(2000L);
                ViewUtils.applyInterpolator(3.5f, this.foulPanelInAnim);
                this.foulPanelInAnim.addListener(this);
                this.foulPanelInAnim.start();
                return;
            }
            findViewById(R.id.vwFoulGuard).setClickable(true);
            Log.d("match_anim", "animFoulOut");
            // Slides up to -20000 with an accelerating interpolator and leaves the foul panel
            // VISIBLE. The guard clickability set just before is what stops further input.
            this.foulPanelOutAnim = ObjectAnimator.ofPropertyValuesHolder((ConstraintLayout) findViewById(R.id.layMatchFoul), PropertyValuesHolder.ofFloat("translationY", 0.0f, -20000.0f));
            this.foulPanelOutAnim.setDuration(2000L);
            this.foulPanelOutAnim.setInterpolator(new AccelerateInterpolator(1.0f));
            this.foulPanelOutAnim.addListener(this);
            this.foulPanelOutAnim.start();
            return;
        }
        if (show) {
            findViewById(R.id.vwFoulGuard).setClickable(false);
            findViewById(R.id.btnFoulOk).setBackgroundResource(R.drawable.btn_rack_ok);
            findViewById(R.id.layMatchFoul).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.vwFoulGuard).setClickable(true);
        findViewById(R.id.layMatchFoul).setVisibility(View.GONE);
    }

    /**
     * With show set, one icon is shown per consecutive foul, up to three. With show clear, all six icons
     * are hidden.
     */
    public final void updateFoulIcons(boolean show) {
        if (show) {
            // Shows one icon per consecutive foul for player 0. For example, a streak of 2 shows
            // Foul0 and Foul1 and hides Foul2. Any value other than 0, 1 or 2 shows all three
            // icons.
            int maxStreak = this.globals.currentMatch.getMaxStreak(0);
            if (maxStreak != 0) {
                if (maxStreak != 1) {
                    if (maxStreak != 2) {
                        ViewUtils.setVisibilities(this, R.id.ivPlayer0_Foul0, View.VISIBLE, R.id.ivPlayer0_Foul1, View.VISIBLE);
                        findViewById(R.id.ivPlayer0_Foul2).setVisibility(View.VISIBLE);
                    } else {
                        ViewUtils.setVisibilities(this, R.id.ivPlayer0_Foul0, View.VISIBLE, R.id.ivPlayer0_Foul1, View.VISIBLE);
                        findViewById(R.id.ivPlayer0_Foul2).setVisibility(View.GONE);
                    }
                } else {
                    ViewUtils.setVisibilities(this, R.id.ivPlayer0_Foul0, View.VISIBLE, R.id.ivPlayer0_Foul1, View.GONE);
                    findViewById(R.id.ivPlayer0_Foul2).setVisibility(View.GONE);
                }
            } else {
                ViewUtils.setVisibilities(this, R.id.ivPlayer0_Foul0, View.GONE, R.id.ivPlayer0_Foul1, View.GONE);
                findViewById(R.id.ivPlayer0_Foul2).setVisibility(View.GONE);
            }
            // Uses the same mapping for player 1. Each branch returns, so the hide-all path below
            // runs only when show is false.
            int maxStreak2 = this.globals.currentMatch.getMaxStreak(1);
            if (maxStreak2 != 0) {
                if (maxStreak2 != 1) {
                    if (maxStreak2 != 2) {
                        ViewUtils.setVisibilities(this, R.id.ivPlayer1_Foul0, View.VISIBLE, R.id.ivPlayer1_Foul1, View.VISIBLE);
                        findViewById(R.id.ivPlayer1_Foul2).setVisibility(View.VISIBLE);
                        return;
                    }
                    ViewUtils.setVisibilities(this, R.id.ivPlayer1_Foul0, View.VISIBLE, R.id.ivPlayer1_Foul1, View.VISIBLE);
                    findViewById(R.id.ivPlayer1_Foul2).setVisibility(View.GONE);
                    return;
                }
                ViewUtils.setVisibilities(this, R.id.ivPlayer1_Foul0, View.VISIBLE, R.id.ivPlayer1_Foul1, View.GONE);
                findViewById(R.id.ivPlayer1_Foul2).setVisibility(View.GONE);
                return;
            }
            ViewUtils.setVisibilities(this, R.id.ivPlayer1_Foul0, View.GONE, R.id.ivPlayer1_Foul1, View.GONE);
            findViewById(R.id.ivPlayer1_Foul2).setVisibility(View.GONE);
            return;
        }
        // Hides all six icons, three for each player, in three calls of two views each.
        ViewUtils.setVisibilities(this, R.id.ivPlayer0_Foul0, View.GONE, R.id.ivPlayer0_Foul1, View.GONE);
        ViewUtils.setVisibilities(this, R.id.ivPlayer0_Foul2, View.GONE, R.id.ivPlayer1_Foul0, View.GONE);
        ViewUtils.setVisibilities(this, R.id.ivPlayer1_Foul1, View.GONE, R.id.ivPlayer1_Foul2, View.GONE);
    }

    /**
     * Showing also makes the input guard non-clickable so taps reach the panel. Hiding leaves the
     * guard as it is. endMatch is where the guard is made clickable again.
     */
    public final void showInputPanel(boolean show) {
        if (show) {
            findViewById(R.id.vwInputGuard).setClickable(false);
            findViewById(R.id.layMatchInput).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.layMatchInput).setVisibility(View.GONE);
    }

    /**
     * Rebuilds the meter as two weighted child views, lit and unlit, on a scale of 10. For
     * example, a race of 7 with 3 points gives a lit weight of 3 / 7 × 10 ≈ 4.29 and an unlit
     * weight of about 5.71. Any player index other than 0 or 1 changes nothing.
     */
    public final void updateMeter(int player) {
        if (player != 0) {
            if (player != 1) {
                return;
            }
            // Uses getPlayerPoint, so the running inning already fills the current player's meter.
            float litWeight = (((float) getPlayerPoint(1)) / ((float) this.globals.currentMatch.points[1])) * 10.0f;
            ViewGroup meter = findViewById(R.id.layPlayer1_Meter);
            // Old children are removed first, so repeated refreshes do not pile up views.
            meter.removeAllViews();
            // A width of 0 lets the weights alone share out the meter's width.
            LinearLayout.LayoutParams offParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            offParams.weight = 10.0f - litWeight;
            View offPart = new View(this);
            offPart.setBackgroundResource(R.drawable.meter_off);
            offPart.setLayoutParams(offParams);
            LinearLayout.LayoutParams onParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            onParams.weight = litWeight;
            View onPart = new View(this);
            onPart.setBackgroundResource(R.drawable.meter_on);
            onPart.setLayoutParams(onParams);
            // Player 1 adds the unlit part first, so its lit part sits at the far end. This
            // mirrors player 0, whose lit part is added first.
            meter.addView(offPart);
            meter.addView(onPart);
            return;
        }
        float litWeight = (((float) getPlayerPoint(0)) / ((float) this.globals.currentMatch.points[0])) * 10.0f;
        ViewGroup meter = findViewById(R.id.layPlayer0_Meter);
        meter.removeAllViews();
        LinearLayout.LayoutParams offParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        offParams.weight = 10.0f - litWeight;
        View offPart = new View(this);
        offPart.setBackgroundResource(R.drawable.meter_off);
        offPart.setLayoutParams(offParams);
        LinearLayout.LayoutParams onParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        onParams.weight = litWeight;
        View onPart = new View(this);
        onPart.setBackgroundResource(R.drawable.meter_on);
        onPart.setLayoutParams(onParams);
        // Player 0's lit part comes first, so its meter fills from the start of the row.
        meter.addView(onPart);
        meter.addView(offPart);
    }

    /**
     * Redraws everything that depends on the match state and pendingPoints: turn colors and
     * clocks, inning, the rack number on all three panels, foul icons, running points, push-out
     * button, list label and start button. Call it after any change to the match so the views
     * agree with the state.
     */
    public final void refreshScreen() {
        updateTurnBackground();
        // The inning number is read straight from the match, so it follows whatever advanceTurn or
        // the confirm methods last set.
        setTextView(Integer.toString(this.globals.currentMatch.inning), R.id.tvInning);
        if (this.globals.currentMatch.currentPlayer == 0) {
            findViewById(R.id.btnChangePlayer).setBackgroundResource(R.drawable.btn_player0);
        } else {
            findViewById(R.id.btnChangePlayer).setBackgroundResource(R.drawable.btn_player1);
        }
        // The same rack number is written to the break, input and foul panels so each panel shows
        // it while open.
        setTextView(Integer.toString(this.globals.currentMatch.rack), R.id.tvBreakRack);
        setTextView(Integer.toString(this.globals.currentMatch.rack), R.id.tvInputRack);
        setTextView(Integer.toString(this.globals.currentMatch.rack), R.id.tvFoulRack);
        updateFoulIcons(true);
        // Passing false writes the running points without starting the fade, so a plain redraw
        // never flashes the overlay.
        updatePointDisplay(false);
        MatchState match = this.globals.currentMatch;
        // Keeps the push panel's player name current even while that panel is hidden.
        setTextView(match.playerNames[match.currentPlayer], R.id.tvPushPlayer);
        // The push-out button shows only for a record that opens a rack and is not a foul. With
        // no pending record, the button keeps its current visibility.
        FrameState lastRecord = this.globals.currentMatch.getLastRecord();
        if (lastRecord != null) {
            findViewById(R.id.btnPushOut).setVisibility(View.INVISIBLE);
            if (lastRecord.isBreak && !lastRecord.isFoul) {
                findViewById(R.id.btnPushOut).setVisibility(View.VISIBLE);
            }
        }
        TextView button = findViewById(R.id.btnInput);
        // The label depends on listVisible. animateMatchList sets the same label, so the two stay
        // in step.
        if (this.listVisible) {
            button.setText("もどる");
        } else {
            button.setText("スコア");
        }
        // updateButtons runs last and reads the phase and paused as they stand after the redraw.
        updateButtons();
    }

    /**
     * pendingTarget values 0 and 1 mark that player as winner with both sides fully opaque. Any other
     * value highlights the player to move and dims the other to 40%. Also refreshes points,
     * meters, remaining points and clocks. The clocks are hidden in phase 6.
     */
    public final void updateTurnBackground() {
        int winner = this.globals.currentMatch.pendingTarget;
        if (winner == 0) {
            ViewUtils.setVisibilities(this, R.id.ivWinner0, View.VISIBLE, R.id.ivWinner1, View.GONE);
            findViewById(R.id.layPlayer0).setBackgroundResource(R.drawable.waku_player0_red);
            findViewById(R.id.layPlayer1).setBackgroundResource(R.drawable.waku_player1_blue);
            ViewUtils.setAlphas(this, R.id.tvPlayer0_Name, 1.0f, R.id.tvPlayer1_Name, 1.0f);
            ViewUtils.setAlphas(this, R.id.tvPlayer0_Point, 1.0f, R.id.tvPlayer1_Point, 1.0f);
            ViewUtils.setAlphas(this, R.id.tvPlayer0_Race, 1.0f, R.id.tvPlayer1_Race, 1.0f);
            ViewUtils.setAlphas(this, R.id.layPlayer0_Meter, 1.0f, R.id.layPlayer1_Meter, 1.0f);
            ViewUtils.setAlphas(this, R.id.layPlayer0_Foul, 1.0f, R.id.layPlayer1_Foul, 1.0f);
        } else if (winner == 1) {
            ViewUtils.setVisibilities(this, R.id.ivWinner0, View.GONE, R.id.ivWinner1, View.VISIBLE);
            findViewById(R.id.layPlayer0).setBackgroundResource(R.drawable.waku_player0_blue);
            findViewById(R.id.layPlayer1).setBackgroundResource(R.drawable.waku_player1_red);
            ViewUtils.setAlphas(this, R.id.tvPlayer0_Name, 1.0f, R.id.tvPlayer1_Name, 1.0f);
            ViewUtils.setAlphas(this, R.id.tvPlayer0_Point, 1.0f, R.id.tvPlayer1_Point, 1.0f);
            ViewUtils.setAlphas(this, R.id.tvPlayer0_Race, 1.0f, R.id.tvPlayer1_Race, 1.0f);
            ViewUtils.setAlphas(this, R.id.layPlayer0_Meter, 1.0f, R.id.layPlayer1_Meter, 1.0f);
            ViewUtils.setAlphas(this, R.id.layPlayer0_Foul, 1.0f, R.id.layPlayer1_Foul, 1.0f);
        } else {
            ViewUtils.setVisibilities(this, R.id.ivWinner0, View.GONE, R.id.ivWinner1, View.GONE);
            if (this.globals.currentMatch.currentPlayer == 0) {
                findViewById(R.id.layPlayer0).setBackgroundResource(R.drawable.waku_player0_on);
                findViewById(R.id.layPlayer1).setBackgroundResource(R.drawable.waku_player1_off);
                ViewUtils.setAlphas(this, R.id.tvPlayer0_Name, 1.0f, R.id.tvPlayer1_Name, 0.4f);
                ViewUtils.setAlphas(this, R.id.tvPlayer0_Point, 1.0f, R.id.tvPlayer1_Point, 0.4f);
                ViewUtils.setAlphas(this, R.id.tvPlayer0_Race, 1.0f, R.id.tvPlayer1_Race, 0.4f);
                ViewUtils.setAlphas(this, R.id.layPlayer0_Meter, 1.0f, R.id.layPlayer1_Meter, 0.4f);
                ViewUtils.setAlphas(this, R.id.layPlayer0_Foul, 1.0f, R.id.layPlayer1_Foul, 0.4f);
                findViewById(R.id.layMatchMain).setBackgroundResource(R.drawable.waku_match_0);
            } else {
                findViewById(R.id.layPlayer0).setBackgroundResource(R.drawable.waku_player0_off);
                findViewById(R.id.layPlayer1).setBackgroundResource(R.drawable.waku_player1_on);
                ViewUtils.setAlphas(this, R.id.tvPlayer0_Name, 0.4f, R.id.tvPlayer1_Name, 1.0f);
                ViewUtils.setAlphas(this, R.id.tvPlayer0_Point, 0.4f, R.id.tvPlayer1_Point, 1.0f);
                ViewUtils.setAlphas(this, R.id.tvPlayer0_Race, 0.4f, R.id.tvPlayer1_Race, 1.0f);
                ViewUtils.setAlphas(this, R.id.layPlayer0_Meter, 0.4f, R.id.layPlayer1_Meter, 1.0f);
                ViewUtils.setAlphas(this, R.id.layPlayer0_Foul, 0.4f, R.id.layPlayer1_Foul, 1.0f);
                findViewById(R.id.layMatchMain).setBackgroundResource(R.drawable.waku_match_1);
            }
        }
        // The point labels and meters go through getPlayerPoint, so the current player's running
        // inning is included in both.
        setTextView(Integer.toString(getPlayerPoint(0)), R.id.tvPlayer0_Point);
        setTextView(Integer.toString(getPlayerPoint(1)), R.id.tvPlayer1_Point);
        updateMeter(0);
        updateMeter(1);
        updateRestPoints();
        // Every full redraw also runs updateTimers. Unless paused, or in phase 0 or 6, this
        // restarts the current player's clock from its banked time.
        updateTimers();
        // Checked after updateTimers, so in phase 6 the clocks are stopped and then hidden.
        if (this.globals.currentMatch.startingPlayer == 6) {
            this.chronometers[0].setVisibility(View.INVISIBLE);
            this.chronometers[1].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always writes the running inning's points. When fade is set and points are above 0, the overlay
     * copy fades out over 2.5 s. fillAfter keeps it transparent afterwards although it stays
     * VISIBLE.
     */
    public final void updatePointDisplay(boolean fade) {
        // pendingPoints is read once and written to both views, so the overlay copy matches the
        // plain value until it fades.
        int points = this.pendingPoints;
        TextView pointView = findViewById(R.id.tvPoint);
        TextView overlayView = findViewById(R.id.tvPointOn);
        pointView.setText(Integer.toString(points));
        overlayView.setText(Integer.toString(points));
        if (points <= 0 || !fade) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(2500L);
        alphaAnimation.setFillAfter(true);
        // The overlay is set VISIBLE again before each fade. A fade that ended with fillAfter
        // would otherwise leave nothing to animate.
        findViewById(R.id.tvPointOn).setVisibility(View.VISIBLE);
        findViewById(R.id.tvPointOn).startAnimation(alphaAnimation);
    }

    /**
     * Writes the current player's name on both show paths before the panel appears. The slide-in's
     * onAnimationStart calls back here with animate false to make the layout VISIBLE. The
     * slide-out only moves the panel to -20000.
     */
    public final void animatePushPanel(boolean show, boolean animate) {
        if (animate) {
            if (show) {
                MatchState match = this.globals.currentMatch;
                setTextView(match.playerNames[match.currentPlayer], R.id.tvPushPlayer);
                Log.d("match_anim", "animPushIn");
                this.pushPanelInAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layMatchPush), PropertyValuesHolder.ofFloat("translationY", -1000.0f, 0.0f));
                this.pushPanelInAnim.setDuration(2000L);
                ViewUtils.applyInterpolator(3.5f, this.pushPanelInAnim);
                this.pushPanelInAnim.addListener(this);
                this.pushPanelInAnim.start();
                return;
            }
            Log.d("match_anim", "animPushOut");
            this.pushPanelOutAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layMatchPush), PropertyValuesHolder.ofFloat("translationY", 0.0f, -20000.0f));
            this.pushPanelOutAnim.setDuration(2000L);
            this.pushPanelOutAnim.setInterpolator(new AccelerateInterpolator(1.0f));
            this.pushPanelOutAnim.addListener(this);
            this.pushPanelOutAnim.start();
            return;
        }
        if (show) {
            MatchState match = this.globals.currentMatch;
            setTextView(match.playerNames[match.currentPlayer], R.id.tvPushPlayer);
            findViewById(R.id.layMatchPush).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.layMatchPush).setVisibility(View.GONE);
    }

    /**
     * Fills the record panel. Each stat row gets both players' values in cells 0 and 2, and the
     * better side is colored red, the other blue, and a tie yellow. For every colored row except
     * fouls, the higher value counts as better. The rows are followed by the match totals: rack
     * and inning from the last record, average turns per rack, and wall-clock length.
     */
    public final void updateRecordStats() {
        MatchState match = this.globals.currentMatch;
        int rack = 0;
        int totalPoint0 = match.getTotalPoints(0);
        int totalPoint1 = this.globals.currentMatch.getTotalPoints(1);
        setRecordText(Integer.toString(totalPoint0), R.id.layTotalPoint, 0);
        setRecordText(Integer.toString(totalPoint1), R.id.layTotalPoint, 1);
        // For example, total points of 42 against 37 make player 0's cell red and player 1's cell
        // blue. A tie at 40 makes both cells yellow.
        if (totalPoint0 > totalPoint1) {
            setRecordColors(R.id.layTotalPoint, R.color.record_red, R.color.record_blue);
        } else if (totalPoint0 < totalPoint1) {
            setRecordColors(R.id.layTotalPoint, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layTotalPoint, R.color.record_yellow, R.color.record_yellow);
        }
        int runOut0 = this.globals.currentMatch.countNineBallRacks(0);
        int runOut1 = this.globals.currentMatch.countNineBallRacks(1);
        setRecordText(Integer.toString(runOut0), R.id.layRunOutCnt, 0);
        setRecordText(Integer.toString(runOut1), R.id.layRunOutCnt, 1);
        if (runOut0 > runOut1) {
            setRecordColors(R.id.layRunOutCnt, R.color.record_red, R.color.record_blue);
        } else if (runOut0 < runOut1) {
            setRecordColors(R.id.layRunOutCnt, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layRunOutCnt, R.color.record_yellow, R.color.record_yellow);
        }
        float runOutRate0 = this.globals.currentMatch.getNineBallRate(0);
        float runOutRate1 = this.globals.currentMatch.getNineBallRate(1);
        // The float stats go through Globals.formatFloat with 2. The comparison uses the
        // unformatted values, so two values that print alike can still color differently.
        setRecordText(Globals.formatFloat(2, runOutRate0), R.id.layRunOutRate, 0);
        setRecordText(Globals.formatFloat(2, runOutRate1), R.id.layRunOutRate, 1);
        if (runOutRate0 > runOutRate1) {
            setRecordColors(R.id.layRunOutRate, R.color.record_red, R.color.record_blue);
        } else if (runOutRate0 < runOutRate1) {
            setRecordColors(R.id.layRunOutRate, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layRunOutRate, R.color.record_yellow, R.color.record_yellow);
        }
        float breakRate0 = this.globals.currentMatch.getSuccessRate(0);
        float breakRate1 = this.globals.currentMatch.getSuccessRate(1);
        setRecordText(Globals.formatFloat(2, breakRate0), R.id.layBreakRate, 0);
        setRecordText(Globals.formatFloat(2, breakRate1), R.id.layBreakRate, 1);
        if (breakRate0 > breakRate1) {
            setRecordColors(R.id.layBreakRate, R.color.record_red, R.color.record_blue);
        } else if (breakRate0 < breakRate1) {
            setRecordColors(R.id.layBreakRate, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layBreakRate, R.color.record_yellow, R.color.record_yellow);
        }
        float breakInAve0 = this.globals.currentMatch.getAverageScore(0);
        float breakInAve1 = this.globals.currentMatch.getAverageScore(1);
        setRecordText(Globals.formatFloat(2, breakInAve0), R.id.layBreakInAve, 0);
        setRecordText(Globals.formatFloat(2, breakInAve1), R.id.layBreakInAve, 1);
        if (breakInAve0 > breakInAve1) {
            setRecordColors(R.id.layBreakInAve, R.color.record_red, R.color.record_blue);
        } else if (breakInAve0 < breakInAve1) {
            setRecordColors(R.id.layBreakInAve, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layBreakInAve, R.color.record_yellow, R.color.record_yellow);
        }
        int nineBall0 = this.globals.currentMatch.getSafetyCount(0);
        int nineBall1 = this.globals.currentMatch.getSafetyCount(1);
        setRecordText(Integer.toString(nineBall0), R.id.layNineBall, 0);
        setRecordText(Integer.toString(nineBall1), R.id.layNineBall, 1);
        if (nineBall0 > nineBall1) {
            setRecordColors(R.id.layNineBall, R.color.record_red, R.color.record_blue);
        } else if (nineBall0 < nineBall1) {
            setRecordColors(R.id.layNineBall, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layNineBall, R.color.record_yellow, R.color.record_yellow);
        }
        float pocketAve0 = this.globals.currentMatch.getAverageBreak(0);
        float pocketAve1 = this.globals.currentMatch.getAverageBreak(1);
        setRecordText(Globals.formatFloat(2, pocketAve0), R.id.layPocketAve, 0);
        setRecordText(Globals.formatFloat(2, pocketAve1), R.id.layPocketAve, 1);
        if (pocketAve0 > pocketAve1) {
            setRecordColors(R.id.layPocketAve, R.color.record_red, R.color.record_blue);
        } else if (pocketAve0 < pocketAve1) {
            setRecordColors(R.id.layPocketAve, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layPocketAve, R.color.record_yellow, R.color.record_yellow);
        }
        float shootRate0 = this.globals.currentMatch.getSafetyRate(0);
        float shootRate1 = this.globals.currentMatch.getSafetyRate(1);
        setRecordText(Globals.formatFloat(2, shootRate0), R.id.layShootRate, 0);
        setRecordText(Globals.formatFloat(2, shootRate1), R.id.layShootRate, 1);
        if (shootRate0 > shootRate1) {
            setRecordColors(R.id.layShootRate, R.color.record_red, R.color.record_blue);
        } else if (shootRate0 < shootRate1) {
            setRecordColors(R.id.layShootRate, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layShootRate, R.color.record_yellow, R.color.record_yellow);
        }
        int highRun0 = this.globals.currentMatch.getMaxBreak(0);
        int highRun1 = this.globals.currentMatch.getMaxBreak(1);
        setRecordText(Integer.toString(highRun0), R.id.layHighRun, 0);
        setRecordText(Integer.toString(highRun1), R.id.layHighRun, 1);
        if (highRun0 > highRun1) {
            setRecordColors(R.id.layHighRun, R.color.record_red, R.color.record_blue);
        } else if (highRun0 < highRun1) {
            setRecordColors(R.id.layHighRun, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layHighRun, R.color.record_yellow, R.color.record_yellow);
        }
        int foulCount0 = this.globals.currentMatch.getFoulCount(0);
        int foulCount1 = this.globals.currentMatch.getFoulCount(1);
        setRecordText(Integer.toString(foulCount0), R.id.layFoulCnt, 0);
        setRecordText(Integer.toString(foulCount1), R.id.layFoulCnt, 1);
        // Fewer fouls is the better result
        if (foulCount0 < foulCount1) {
            setRecordColors(R.id.layFoulCnt, R.color.record_red, R.color.record_blue);
        } else if (foulCount0 > foulCount1) {
            setRecordColors(R.id.layFoulCnt, R.color.record_blue, R.color.record_red);
        } else {
            setRecordColors(R.id.layFoulCnt, R.color.record_yellow, R.color.record_yellow);
        }
        // The inning and game-time rows only receive text. Their cell colors are left as they were
        // before.
        int inningCount0 = this.globals.currentMatch.getHighestInning(0);
        int inningCount1 = this.globals.currentMatch.getHighestInning(1);
        setRecordText(Integer.toString(inningCount0), R.id.layInningCnt, 0);
        setRecordText(Integer.toString(inningCount1), R.id.layInningCnt, 1);
        setRecordText(Globals.formatDuration(this.globals.currentMatch.playTimes[0]), R.id.layGameTime, 0);
        setRecordText(Globals.formatDuration(this.globals.currentMatch.playTimes[1]), R.id.layGameTime, 1);
        ArrayList history = this.globals.currentMatch.history;
        // The rack and inning totals come from the last history record. With an empty history both
        // show 0.
        setTextView(Integer.toString(history.size() > 0 ? ((FrameState) history.get(history.size() - 1)).rack : 0), R.id.tvRackCnt);
        setTextView(Integer.toString(history.size() > 0 ? ((FrameState) history.get(history.size() - 1)).inning : 0), R.id.tvInningCnt);
        ArrayList turnCounts = new ArrayList<>();
        // Count the player turns in each rack
        int previous = 0;
        // A new turn is counted whenever player differs from the previous record's value.
        // Example: one rack whose records carry 0, 0, 1, 0 counts 3 turns.
        int turns = 1;
        for (int index = 0; index < history.size(); index++) {
            FrameState record = (FrameState) history.get(index);
            // Each record marked isBreak after the first closes the count of the rack before it.
            // previous is set to that record's player, so the record opening a rack adds no turn
            // of its own.
            if (index != 0 && record.isBreak) {
                turnCounts.add(Integer.valueOf(turns));
                previous = record.player;
                turns = 1;
            }
            int knocked = record.player;
            if (knocked != previous) {
                turns++;
                previous = knocked;
            }
        }
        // The last rack is still open and is always added, so turnCounts is never empty. With an
        // empty history the average comes out as 1.
        turnCounts.add(Integer.valueOf(turns));
        int turnSum = 0;
        for (; rack < turnCounts.size(); rack++) {
            turnSum += ((Integer) turnCounts.get(rack)).intValue();
        }
        // The division is done in float. For example, racks counting 3 and 4 turns give turnSum 7
        // and an average of 7 / 2 = 3.5.
        setTextView(Globals.formatFloat(2, turnCounts.size() > 0 ? (float) turnSum / turnCounts.size() : 0.0f), R.id.tvTurnAve);
        // The match length is endTime minus startTime in milliseconds, so endTime must already be
        // set. endMatch sets it before the record panel is opened.
        setTextView(Globals.formatDuration(match.endTime.getTimeInMillis() - match.startTime.getTimeInMillis()), R.id.tvGameTime);
    }

    /**
     * The record panel rises from below after a 2 s delay. Its onAnimationStart hides the other
     * panels and makes it visible. Closing uses recordOutAnim.
     */
    public final void animateRecordPanel(boolean show, boolean animate) {
        if (animate) {
            if (show) {
                // The stats are computed before the slide starts, so the panel carries its values
                // as soon as it appears.
                updateRecordStats();
                Log.d("match_anim", "animRecordIn");
                // Starts 20000 below its resting place and begins only after the 2 s delay. That
                // delay gives the end-of-match collapse and slide-out time to run first.
                this.recordInAnim = ObjectAnimator.ofPropertyValuesHolder((LinearLayout) findViewById(R.id.layMatchRecord), PropertyValuesHolder.ofFloat("translationY", 20000.0f, 0.0f));
                this.recordInAnim.setDuration(2000L);
                this.recordInAnim.setStartDelay(2000L);
                ViewUtils.applyInterpolator(3.5f, this.recordInAnim);
                this.recordInAnim.addListener(this);
                this.recordInAnim.start();
                return;
            }
            Log.d("match_anim", "animRecordOut");
            this.recordOutAnim = ObjectAnimator.ofPropertyValuesHolder((LinearLayout) findViewById(R.id.layMatchRecord), PropertyValuesHolder.ofFloat("translationY", 0.0f, 20000.0f));
            this.recordOutAnim.setDuration(2000L);
            this.recordOutAnim.setInterpolator(new AccelerateInterpolator(1.0f));
            this.recordOutAnim.addListener(this);
            this.recordOutAnim.start();
            return;
        }
        // The non-animated branch is what recordInAnim's onAnimationStart calls, so the stats are
        // recomputed there just before the panel becomes visible.
        if (show) {
            updateRecordStats();
            findViewById(R.id.layMatchRecord).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.layMatchRecord).setVisibility(View.GONE);
    }

    /**
     * Remaining points are the race minus the current points from getPlayerPoint, with each side
     * clamped at 0. For example, a race of 9 with 4 points shows 5, and a race of 5 with 7 points
     * shows 0.
     */
    public final void updateRestPoints() {
        int rest0 = this.globals.currentMatch.points[0] - getPlayerPoint(0);
        int left1 = this.globals.currentMatch.points[1] - getPlayerPoint(1);
        int rest1 = left1 >= 0 ? left1 : 0;
        setTextView(Integer.toString(rest0 < 0 ? 0 : rest0), R.id.tvPlayer0_Rest);
        setTextView(Integer.toString(rest1), R.id.tvPlayer1_Rest);
    }

    /**
     * On an animated show, visibility first follows listVisible, then the list slides up from
     * 8000. Its onAnimationStart calls back with animate false, and that path ends by setting the
     * list VISIBLE whatever listVisible holds. An animated hide only slides the list down. The
     * button label is refreshed from listVisible at the end of every call.
     */
    public final void animateMatchList(boolean show, boolean animate) {
        if (animate) {
            if (show) {
                if (this.listVisible) {
                    // View.post queues the runnable on the UI thread, so it runs after the current
                    // pass, when the list has been laid out again.
                    this.recyclerView.post(new MatchUpdateRunnable(this, 0));
                    findViewById(R.id.layMatchList).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layMatchList).setVisibility(View.GONE);
                }
                Log.d("match_anim", "animScoreIn");
                this.scoreInAnim = ObjectAnimator.ofPropertyValuesHolder((LinearLayout) findViewById(R.id.layMatchList), PropertyValuesHolder.ofFloat("translationY", 8000.0f, 0.0f));
                this.scoreInAnim.setDuration(2000L);
                ViewUtils.applyInterpolator(3.5f, this.scoreInAnim);
                this.scoreInAnim.addListener(this);
                this.scoreInAnim.start();
            } else {
                Log.d("match_anim", "animScoreOut");
                this.scoreOutAnim = ObjectAnimator.ofPropertyValuesHolder((LinearLayout) findViewById(R.id.layMatchList), PropertyValuesHolder.ofFloat("translationY", 0.0f, 8000.0f));
                this.scoreOutAnim.setDuration(2000L);
                this.scoreOutAnim.setInterpolator(new AccelerateInterpolator(1.0f));
                this.scoreOutAnim.addListener(this);
                this.scoreOutAnim.start();
            }
        } else if (show) {
            if (this.listVisible) {
                // On this non-animated path the update is posted with code 1, while the animated
                // path above uses code 0.
                this.recyclerView.post(new MatchUpdateRunnable(this, 1));
                findViewById(R.id.layMatchList).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layMatchList).setVisibility(View.GONE);
            }
            findViewById(R.id.layMatchList).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layMatchList).setVisibility(View.GONE);
        }
        TextView button = findViewById(R.id.btnInput);
        if (this.listVisible) {
            button.setText("もどる");
            return;
        }
        button.setText("スコア");
    }

    /**
     * Phase 0 only sets the start text and keeps the button's background. Phase 6 hides the
     * button. In every other phase, paused picks the start background with the resume text, and
     * running picks the stop background with the rest text.
     */
    public final void updateButtons() {
        Button startButton = findViewById(R.id.btnStart);
        int state = this.globals.currentMatch.startingPlayer;
        if (state == 0) {
            startButton.setText("スタート");
            return;
        }
        if (state == 6) {
            startButton.setVisibility(View.GONE);
            return;
        }
        if (this.paused) {
            startButton.setBackgroundResource(R.drawable.btn_match_start);
            startButton.setText("再開");
            return;
        }
        startButton.setBackgroundResource(R.drawable.btn_match_stop);
        startButton.setText("休憩");
    }

    /**
     * The animated variants only translate the bottom panel. The non-animated hide uses INVISIBLE,
     * so the panel keeps its space in the layout.
     */
    public final void animateUnderPanel(boolean show, boolean animate) {
        if (animate) {
            if (show) {
                animateUnderIn();
                return;
            }
            animateUnderOut();
            return;
        }
        if (show) {
            findViewById(R.id.layUnder).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.layUnder).setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a new array from the nine break toggles on each call. confirmBreak stores it in
     * selectedBalls, so later toggle changes do not alter the stored selection.
     */
    public final boolean[] readBreakToggles() {
        int[] ids = this.breakButtonIds;
        boolean[] checked = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (((ToggleButton) findViewById(ids[i])).isChecked()) {
                checked[i] = true;
            } else {
                checked[i] = false;
            }
        }
        return checked;
    }

    /**
     * Builds the same kind of new array from the nine input toggles, with index 8 for the nine
     * ball.
     */
    public final boolean[] readInputToggles() {
        int[] ids = this.inputButtonIds;
        boolean[] checked = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (((ToggleButton) findViewById(ids[i])).isChecked()) {
                checked[i] = true;
            } else {
                checked[i] = false;
            }
        }
        return checked;
    }

    // Includes the points of the running inning for the active player
    public final int getPlayerPoint(int player) {
        int totalPoints = this.globals.currentMatch.getTotalPoints(player);
        // For example, with a match total of 12 and pendingPoints of 3, the current player gets 15
        // while the other player gets only their total.
        return player == this.globals.currentMatch.currentPlayer ? totalPoints + this.pendingPoints : totalPoints;
    }

    // Returns the winning player's index, or -1 while the match goes on
    public final int checkWinner() {
        int race0 = this.globals.currentMatch.points[0];
        int point0 = getPlayerPoint(0);
        int race1 = this.globals.currentMatch.points[1];
        int point1 = getPlayerPoint(1);
        // A side wins once its remaining points reach 0 or less. If both do, player 1 is returned
        // because that check runs second. A streak of three or more fouls overrides the points,
        // and player 0's streak is checked first. For example, races of 5 and 7 with 5 and 3
        // points return 0, but with getMaxStreak(0) at 3 the result is 1.
        int winner = race0 - point0 <= 0 ? 0 : -1;
        if (race1 - point1 <= 0) {
            winner = 1;
        }
        if (this.globals.currentMatch.getMaxStreak(0) >= 3) {
            return 1;
        }
        if (this.globals.currentMatch.getMaxStreak(1) >= 3) {
            return 0;
        }
        return winner;
    }

    /**
     * Moves the match to phase 6 and plays the closing sequence. The player panels collapse after
     * 1.1 s and are restored from onAnimationEnd, the inning bar slides up, and the bottom panel
     * slides down; the end of that slide opens the record panel. pendingTarget is set before the
     * call in confirmBreak, so the redraw during the collapse shows the winner.
     */
    public final void endMatch() {
        // Makes the input guard clickable so the input panel takes no more taps once the match is
        // over.
        findViewById(R.id.vwInputGuard).setClickable(true);
        MatchState match = this.globals.currentMatch;
        match.startingPlayer = 6;
        // Both clocks are stopped after endTime is stamped. The record panel later reads the
        // banked playTimes and the span from startTime to endTime.
        match.endTime = Calendar.getInstance();
        // The running clock's time is banked before the save.
        stopTimer(0);
        stopTimer(1);
        this.globals.startLoadTask();
        findViewById(R.id.layMsgStart).setVisibility(View.GONE);
        findViewById(R.id.layMsgRest).setVisibility(View.GONE);
        findViewById(R.id.layMsgEnd).setVisibility(View.VISIBLE);
        // Only the three-foul case changes the end message and image. Otherwise the text and image
        // already in the layout are shown.
        if (this.threeFoul) {
            setTextView("スリーファールです", R.id.tvMsgEnd);
            ((ImageView) findViewById(R.id.ivMsgEnd)).setImageResource(R.drawable.ch_kaeru02);
        }
        // Collapses the panel horizontally to zero width. player0ScaleAnim's end triggers the
        // restore of both panels.
        this.player0ScaleAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layPlayer0), PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f));
        this.player0ScaleAnim.setDuration(1500L);
        this.player0ScaleAnim.setStartDelay(1100L);
        this.player0ScaleAnim.setInterpolator(new AccelerateInterpolator(1.0f));
        this.player0ScaleAnim.addListener(this);
        this.player0ScaleAnim.start();
        this.player1ScaleAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layPlayer1), PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f));
        this.player1ScaleAnim.setDuration(1500L);
        this.player1ScaleAnim.setStartDelay(1100L);
        this.player1ScaleAnim.setInterpolator(new AccelerateInterpolator(1.0f));
        this.player1ScaleAnim.addListener(this);
        this.player1ScaleAnim.start();
        Log.d("match_anim", "animPushOut");
        // Slides the inning bar up by 800. Nothing restores it, and onCreate hides the bar
        // outright for phase 6.
        this.inningAnim = ObjectAnimator.ofPropertyValuesHolder((LinearLayout) findViewById(R.id.layInning), PropertyValuesHolder.ofFloat("translationY", 0.0f, -800.0f));
        this.inningAnim.setDuration(1000L);
        this.inningAnim.setInterpolator(new AccelerateInterpolator(1.0f));
        this.inningAnim.addListener(this);
        this.inningAnim.start();
        // These updates repeat part of updateTurnBackground without restarting clocks, so the
        // final score, meters and remaining points show at once.
        updateButtons();
        updateMeter(0);
        updateMeter(1);
        updateRestPoints();
        setTextView(Integer.toString(getPlayerPoint(0)), R.id.tvPlayer0_Point);
        setTextView(Integer.toString(getPlayerPoint(1)), R.id.tvPlayer1_Point);
        // The clocks are hidden immediately. updateTurnBackground keeps them hidden on any later
        // redraw in phase 6.
        this.chronometers[0].setVisibility(View.INVISIBLE);
        this.chronometers[1].setVisibility(View.INVISIBLE);
        Log.d("match_anim", "animUnderOut");
        // Its end in onAnimationEnd is the trigger that slides the record panel in.
        this.matchEndUnderAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layUnder), PropertyValuesHolder.ofFloat("translationY", 0.0f, 8000.0f));
        this.matchEndUnderAnim.setDuration(2000L);
        this.matchEndUnderAnim.setInterpolator(new AccelerateInterpolator(1.0f));
        this.matchEndUnderAnim.addListener(this);
        this.matchEndUnderAnim.start();
    }

    /**
     * Keeps the screen on while on. The toast shows only when showToast is set. onCreate
     * passes false to restore the setting silently.
     */
    public final void updateBackLight(boolean on, boolean showToast) {
        ImageView backLightIcon = findViewById(R.id.ivBackLight);
        ImageView backLightIcon2 = findViewById(R.id.ivBackLight2);
        if (on) {
            if (showToast) {
                this.globals.showCenterToast(getString(R.string.msg_back_light), Toast.LENGTH_LONG);
            }
            backLightIcon.setImageResource(R.drawable.back_light_on);
            backLightIcon2.setImageResource(R.drawable.back_light_on);
            // FLAG_KEEP_SCREEN_ON applies only while this window is showing. Clearing it in the
            // other branch hands screen timeout back to the system.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            return;
        }
        backLightIcon.setImageResource(R.drawable.back_light_off);
        backLightIcon2.setImageResource(R.drawable.back_light_off);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Unchecks the nine break toggles. The loop is bounded by selectedBalls, so nothing changes
     * unless it holds nine entries.
     */
    public final void clearInputToggles() {
        if (this.selectedBalls.length == 9) {
            for (int i = 0; i < this.selectedBalls.length; i++) {
                ((ToggleButton) findViewById(this.breakButtonIds[i])).setChecked(false);
            }
        }
    }

    /**
     * Checks each break toggle from balls but leaves every toggle enabled, unlike setFoulToggles
     * and setInputToggles. Arrays of any length other than nine are ignored.
     */
    public final void setBreakToggles(boolean[] balls) {
        if (balls.length == 9) {
            for (int i = 0; i < balls.length; i++) {
                ((ToggleButton) findViewById(this.breakButtonIds[i])).setChecked(balls[i]);
            }
        }
    }

    /**
     * Balls already down are checked and disabled, so only balls still on the table can be picked
     * for the foul. Arrays of any length other than nine are ignored.
     */
    public final void setFoulToggles(boolean[] balls) {
        if (balls.length == 9) {
            for (int i = 0; i < balls.length; i++) {
                ToggleButton toggleButton = findViewById(this.foulButtonIds[i]);
                toggleButton.setChecked(balls[i]);
                toggleButton.setEnabled(!balls[i]);
            }
        }
    }

    /**
     * Resets the input toggles to pottedBalls and locks the potted ones. There is no length check
     * here, so pottedBalls needs at least as many entries as selectedBalls.
     */
    public final void restoreInputToggles() {
        for (int i = 0; i < this.selectedBalls.length; i++) {
            ToggleButton toggleButton = findViewById(this.inputButtonIds[i]);
            toggleButton.setChecked(this.globals.currentMatch.pottedBalls[i]);
            toggleButton.setEnabled(!this.globals.currentMatch.pottedBalls[i]);
        }
    }

    /**
     * For example, flags set at indices 0 and 2 leave toggles 1 and 3 checked and disabled and
     * every other toggle unchecked and enabled.
     */
    public final void setInputToggles(boolean[] balls) {
        if (balls.length == 9) {
            for (int i = 0; i < balls.length; i++) {
                ToggleButton toggleButton = findViewById(this.inputButtonIds[i]);
                toggleButton.setChecked(balls[i]);
                toggleButton.setEnabled(!balls[i]);
            }
        }
    }

    /**
     * The Chronometer shows now minus base, so a base of now minus the banked time resumes at that
     * time. For example, with playTimes at 95000 ms and elapsedRealtime at 500000 ms, the base
     * becomes 405000 and the clock reads 1:35.
     */
    public final void setTimerBase(int player) {
        this.chronometers[player].setBase(SystemClock.elapsedRealtime() - this.globals.currentMatch.playTimes[player]);
    }

    /**
     * Children 0 and 2 of the row are the player 0 and player 1 cells, and child 1 is left
     * untouched. The colors are resource ids passed to setBackgroundResource.
     */
    public final void setRecordColors(int layoutId, int color0, int color1) {
        ViewGroup row = findViewById(layoutId);
        View cell0 = row.getChildAt(0);
        View cell1 = row.getChildAt(2);
        cell0.setBackgroundResource(color0);
        cell1.setBackgroundResource(color1);
    }

    /**
     * Writes only the chosen player's cell, child 0 or child 2. Any other player index changes
     * nothing.
     */
    public final void setRecordText(String text, int layoutId, int player) {
        ViewGroup row = findViewById(layoutId);
        TextView cell0 = (TextView) row.getChildAt(0);
        TextView cell1 = (TextView) row.getChildAt(2);
        if (player != 0) {
            if (player != 1) {
                return;
            }
            cell1.setText(text);
            return;
        }
        cell0.setText(text);
    }

    @Override
    public final void finish() {
        // The countdowns are cancelled before the activity finishes, so no timer keeps ticking
        // once the screen closes. The fade is applied after super.finish, matching the transition
        // used in onCreate.
        cancelTimers();
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A screen that goes away without finish, as on rotation, ends its countdowns too.
        cancelTimers();
    }

    /**
     * The toast shows only when showToast is set. onCreate passes false.
     */
    public final void updateSound(boolean showToast) {
        // The icons follow globals.soundOn as it stands at the call. The toast is shown only when
        // the sound is on.
        Globals globals = this.globals;
        if (globals.soundOn) {
            if (showToast) {
                globals.showCenterToast(getString(R.string.msg_sound), Toast.LENGTH_LONG);
            }
            ((ImageView) findViewById(R.id.ivSound)).setImageResource(R.drawable.sound_on);
            ((ImageView) findViewById(R.id.ivSound2)).setImageResource(R.drawable.sound_on);
            return;
        }
        ((ImageView) findViewById(R.id.ivSound)).setImageResource(R.drawable.sound_off);
        ((ImageView) findViewById(R.id.ivSound2)).setImageResource(R.drawable.sound_off);
    }

    public final void setTextView(String text, int id) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Banks the elapsed time, now minus base, into playTimes and turns the clock gray and plain. A
     * clock that is not flagged as running is skipped, so a second call does not overwrite the
     * banked time. For example, with a base of 405000 and a current reading of 465000, playTimes
     * becomes 60000 ms.
     */
    public final void stopTimer(int player) {
        if (this.timerRunning[player]) {
            long[] playTimes = this.globals.currentMatch.playTimes;
            playTimes[player] = SystemClock.elapsedRealtime() - this.chronometers[player].getBase();
            this.chronometers[player].stop();
            this.timerRunning[player] = false;
            this.chronometers[player].setTextColor(Color.GRAY);
            this.chronometers[player].setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    /**
     * The checks are separate ifs, so each one runs whenever its own animator matches.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        Log.d("match_anim", "onAnimationEnd");
        // When the bottom panel finishes sliding in outside phase 6, the rest message replaces the
        // start and end messages.
        if (animator.equals(this.underInAnim) && this.globals.currentMatch.startingPlayer != 6) {
            ViewUtils.setVisibilities(this, R.id.layMsgStart, View.GONE, R.id.layMsgRest, View.VISIBLE);
            findViewById(R.id.layMsgEnd).setVisibility(View.GONE);
        }
        // The end of the closing slide-down opens the record panel with animation. That in turn
        // waits its own 2 s start delay.
        if (animator.equals(this.matchEndUnderAnim)) {
            animateRecordPanel(true, true);
        }
        // Only player 0's collapse triggers the restore, and it restores both panels. The two
        // collapses share the same delay and duration.
        if (animator.equals(this.player0ScaleAnim)) {
            // The turn background is redrawn while both panels are collapsed, so the winner colors
            // appear as the panels widen again.
            updateTurnBackground();
            this.player0RestoreAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layPlayer0), PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f));
            this.player0RestoreAnim.setDuration(1500L);
            this.player0RestoreAnim.setInterpolator(new AccelerateInterpolator(1.0f));
            this.player0RestoreAnim.addListener(this);
            this.player0RestoreAnim.start();
            this.player1RestoreAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layPlayer1), PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f));
            this.player1RestoreAnim.setDuration(1500L);
            this.player1RestoreAnim.setInterpolator(new AccelerateInterpolator(1.0f));
            this.player1RestoreAnim.addListener(this);
            this.player1RestoreAnim.start();
        }
        // Once the record panel has arrived, the main area switches to the record background and
        // all three messages are hidden.
        if (animator.equals(this.recordInAnim)) {
            findViewById(R.id.layMatchMain).setBackgroundResource(R.drawable.waku_match_record);
            findViewById(R.id.layMsgStart).setVisibility(View.GONE);
            ViewUtils.setVisibilities(this, R.id.layMsgRest, View.GONE, R.id.layMsgEnd, View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Each slide-in reveals its view here by calling the matching non-animated show. The
        // animated path itself never sets the view VISIBLE.
        Log.d("match_anim", "onAnimationStart");
        if (animator.equals(this.underInAnim)) {
            animateUnderPanel(true, false);
        }
        if (animator.equals(this.breakPanelInAnim)) {
            animateBreakPanel(true, false);
        }
        if (animator.equals(this.foulPanelInAnim)) {
            animateFoulPanel(true, false);
        }
        if (animator.equals(this.pushPanelInAnim)) {
            animatePushPanel(true, false);
        }
        if (animator.equals(this.scoreInAnim)) {
            animateMatchList(true, false);
        }
        // When the record panel starts to appear, the break, input and foul panels are hidden. The
        // bottom panel is put back in place, and the record panel is made visible.
        if (animator.equals(this.recordInAnim)) {
            animateBreakPanel(false, false);
            showInputPanel(false);
            animateFoulPanel(false, false);
            Log.d("match_anim", "animUnderReset");
            // A zero-length animator at translation 0 replaces underInAnim. Its own start callback
            // then runs animateUnderPanel(true, false) and shows the bottom panel again after the
            // slide-out. On this path the phase is already 6, so its end does not bring back the
            // rest message.
            this.underInAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layUnder), PropertyValuesHolder.ofFloat("translationY", 0.0f, 0.0f));
            this.underInAnim.setDuration(0L);
            ViewUtils.applyInterpolator(3.5f, this.underInAnim);
            this.underInAnim.addListener(this);
            this.underInAnim.start();
            animateRecordPanel(true, false);
        }
    }

    /**
     * Sets up the screen. It binds to Globals and restores state when a bundle is present, and
     * leaves at once if there is no match. It then wires the listeners, builds the score list,
     * draws the state and shows the panels for the current phase. The countdown circles are looked
     * up last.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_match);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        EdgeToEdge.enable(this);
        View mainView = findViewById(R.id.layMatchMain);
        WindowInsetsListener insetsListener = new WindowInsetsListener(17);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
        this.globals = (Globals) getApplication();
        // When a bundle is present, settings, sessions, matches and sounds are reloaded before the
        // saved indices are used to pick the current session and match.
        if (bundle != null) {
            // Process was recreated: reload the data and the screen state
            this.globals.loadSettings();
            this.globals.loadSessionFile();
            this.globals.loadMatchFile();
            this.globals.initSounds();
            this.globals.applyAnalysisPreset(true);
            // The key must match the one used in onSaveInstanceState. An index of -1 leaves the
            // matching Globals field unchanged.
            int playerIndex = (this.savedData = (SavedState) bundle.getSerializable("SavedData")).sessionIndex;
            if (playerIndex != -1) {
                this.globals.currentSession = this.globals.sessions.get(playerIndex);
            }
            int matchIndex = this.savedData.matchIndex;
            if (matchIndex != -1) {
                this.globals.currentMatch = this.globals.matches.get(matchIndex);
            }
            SavedState state = this.savedData;
            this.paused = state.paused;
            this.listVisible = state.listVisible;
            int ball = 0;
            SavedState saved;
            // Copies over the saved flags' length into the nine-entry selectedBalls, so the saved
            // array must not be longer than nine.
            while (true) {
                saved = this.savedData;
                boolean[] ballFlags = saved.ballFlags;
                if (ball >= ballFlags.length) {
                    break;
                }
                this.selectedBalls[ball] = ballFlags[ball];
                ball++;
            }
            this.pendingPoints = saved.pendingPoints;
            this.threeFoul = saved.threeFoul;
        }
        // With no match there is nothing to draw. The error toast is shown, nothingToSave is set,
        // and the screen finishes before any listener is attached.
        if (this.globals.currentMatch == null) {
            this.globals.showCenterToast(getString(R.string.iserror_msg), Toast.LENGTH_LONG);
            this.globals.nothingToSave = true;
            finish();
            return;
        }
        // The same listener classes serve many views. Each one gets this activity and a number,
        // and that number differs from view to view.
        findViewById(R.id.btnStart).setOnClickListener(new MatchButtonListener(this, 8));
        findViewById(R.id.btnEnd).setOnClickListener(new MatchButtonListener(this, 19));
        findViewById(R.id.btnInput).setOnClickListener(new MatchPanelListener(this, 0));
        findViewById(R.id.fabCloseMatchList).setOnClickListener(new MatchPanelListener(this, 2));
        findViewById(R.id.btnBreakOk).setOnClickListener(new MatchPanelListener(this, 3));
        findViewById(R.id.btnBreakUndo).setOnClickListener(new MatchPanelListener(this, 4));
        findViewById(R.id.btnBreakFoul).setOnClickListener(new MatchPanelListener(this, 5));
        int breakIndex = 0;
        while (true) {
            int[] ids = this.breakButtonIds;
            if (breakIndex >= ids.length) {
                break;
            }
            ToggleButton toggleButton = findViewById(ids[breakIndex]);
            // Each break toggle gets a MatchToggleListener with 1, while the foul toggles below
            // get 0.
            toggleButton.setOnClickListener(new MatchToggleListener(this, toggleButton, 1));
            breakIndex++;
        }
        findViewById(R.id.btnFoul).setOnClickListener(new MatchPanelListener(this, 6));
        findViewById(R.id.btnFoulOk).setOnClickListener(new MatchButtonListener(this, 0));
        findViewById(R.id.btnFoulUndo).setOnClickListener(new MatchButtonListener(this, 1));
        // The nine ball has no foul toggle listener
        int foulIndex = 0;
        while (true) {
            int[] ids = this.foulButtonIds;
            if (foulIndex >= ids.length - 1) {
                break;
            }
            ToggleButton toggleButton = findViewById(ids[foulIndex]);
            toggleButton.setOnClickListener(new MatchToggleListener(this, toggleButton, 0));
            foulIndex++;
        }
        findViewById(R.id.btnChangePlayer).setOnClickListener(new MatchButtonListener(this, 2));
        // Input toggles for balls 1 to 8 get a GameButtonClickListener carrying their ball index.
        // The nine-ball toggle gets its own MatchButtonListener.
        for (int ball = 0; ball < 8; ball++) {
            findViewById(this.inputButtonIds[ball]).setOnClickListener(new GameButtonClickListener(ball, 3, this));
        }
        findViewById(R.id.btnInput09).setOnClickListener(new MatchButtonListener(this, 3));
        findViewById(R.id.btnInputUndo).setOnClickListener(new MatchButtonListener(this, 4));
        findViewById(R.id.btnPushOut).setOnClickListener(new MatchButtonListener(this, 5));
        findViewById(R.id.btnPushUndo).setOnClickListener(new MatchButtonListener(this, 6));
        findViewById(R.id.btnPushPass).setOnClickListener(new MatchButtonListener(this, 7));
        findViewById(R.id.btnPushContinue).setOnClickListener(new MatchButtonListener(this, 9));
        findViewById(R.id.ivBackLight).setOnClickListener(new MatchButtonListener(this, 10));
        findViewById(R.id.ivBackLight2).setOnClickListener(new MatchButtonListener(this, 11));
        findViewById(R.id.ivSound).setOnClickListener(new MatchButtonListener(this, 12));
        findViewById(R.id.ivSound2).setOnClickListener(new MatchButtonListener(this, 13));
        findViewById(R.id.tvRecTotalPoint).setOnClickListener(new MatchButtonListener(this, 14));
        findViewById(R.id.tvRecRunOutCnt).setOnClickListener(new MatchButtonListener(this, 15));
        findViewById(R.id.tvRecRunOutRate).setOnClickListener(new MatchButtonListener(this, 16));
        findViewById(R.id.tvRecBreakRate).setOnClickListener(new MatchButtonListener(this, 17));
        findViewById(R.id.tvRecBreakInAve).setOnClickListener(new MatchButtonListener(this, 18));
        findViewById(R.id.tvRecNineBall).setOnClickListener(new MatchButtonListener(this, 20));
        findViewById(R.id.tvRecPocketAve).setOnClickListener(new MatchButtonListener(this, 21));
        findViewById(R.id.tvRecShootRate).setOnClickListener(new MatchButtonListener(this, 22));
        findViewById(R.id.tvRecHighRun).setOnClickListener(new MatchButtonListener(this, 23));
        findViewById(R.id.tvRecFoulCnt).setOnClickListener(new MatchButtonListener(this, 24));
        findViewById(R.id.tvRecInningCnt).setOnClickListener(new MatchButtonListener(this, 25));
        findViewById(R.id.tvRecGameTime).setOnClickListener(new MatchButtonListener(this, 26));
        findViewById(R.id.tvRecRackCntAll).setOnClickListener(new MatchButtonListener(this, 27));
        findViewById(R.id.tvRecInningCntAll).setOnClickListener(new MatchButtonListener(this, 28));
        findViewById(R.id.tvRecTurnAveAll).setOnClickListener(new MatchButtonListener(this, 29));
        findViewById(R.id.tvRecGameTimeAll).setOnClickListener(new MatchPanelListener(this, 1));
        // The clocks are looked up before refreshScreen, which reaches updateTimers and needs both
        // entries.
        this.chronometers[0] = findViewById(R.id.cmTime0);
        this.chronometers[1] = findViewById(R.id.cmTime1);
        if (this.globals.currentMatch != null) {
            this.recyclerView = findViewById(R.id.rvMatchList);
            FloatingActionButton floatingActionButton = findViewById(R.id.fabCloseMatchList);
            this.recyclerView.addOnScrollListener(new FabScrollListener(floatingActionButton, 1));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            ArrayList history = this.globals.currentMatch.history;
            ScoreAdapter scoreAdapter = new ScoreAdapter();
            // The adapter gets four nine-entry arrays in ball order: the ivP0_* ids, the ivP1_*
            // ids, the plain ball drawables and the foul ball drawables. items is the match
            // history list itself, not a copy, so records added to it reach the list once the
            // adapter is notified.
            scoreAdapter.sourceIds = new int[]{R.id.ivP0_01, R.id.ivP0_02, R.id.ivP0_03, R.id.ivP0_04, R.id.ivP0_05, R.id.ivP0_06, R.id.ivP0_07, R.id.ivP0_08, R.id.ivP0_09};
            scoreAdapter.activity = new int[]{R.id.ivP1_01, R.id.ivP1_02, R.id.ivP1_03, R.id.ivP1_04, R.id.ivP1_05, R.id.ivP1_06, R.id.ivP1_07, R.id.ivP1_08, R.id.ivP1_09};
            scoreAdapter.recyclerView = new int[]{R.drawable.ball_s_1, R.drawable.ball_s_2, R.drawable.ball_s_3, R.drawable.ball_s_4, R.drawable.ball_s_5, R.drawable.ball_s_6, R.drawable.ball_s_7, R.drawable.ball_s_8, R.drawable.ball_s_9};
            scoreAdapter.app = new int[]{R.drawable.ball_s_foul_1, R.drawable.ball_s_foul_2, R.drawable.ball_s_foul_3, R.drawable.ball_s_foul_4, R.drawable.ball_s_foul_5, R.drawable.ball_s_foul_6, R.drawable.ball_s_foul_7, R.drawable.ball_s_foul_8, R.drawable.ball_s_foul_9};
            scoreAdapter.items = history;
            this.adapter = scoreAdapter;
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.recyclerView.setAdapter(this.adapter);
            setTextView(this.globals.currentMatch.playerNames[0], R.id.tvPlayer0_Name);
            setTextView(this.globals.currentMatch.playerNames[1], R.id.tvPlayer1_Name);
            setTextView(Integer.toString(this.globals.currentMatch.points[0]), R.id.tvPlayer0_Race);
            setTextView(Integer.toString(this.globals.currentMatch.points[1]), R.id.tvPlayer1_Race);
            // This redraw runs before the phase switch below, so panels shown by the switch
            // already carry current values.
            refreshScreen();
            String[] classNames = getResources().getStringArray(R.array.lst_class);
            // Globals.countLevel turns each side's race into an index into the lst_class array.
            // That index must fall within the array.
            int classIndex0 = Globals.countLevel(this.globals.currentMatch.points[0]);
            int classIndex1 = Globals.countLevel(this.globals.currentMatch.points[1]);
            String rank0 = classNames[classIndex0];
            String rank1 = classNames[classIndex1];
            setTextView(rank0, R.id.tvRank0);
            setTextView(rank1, R.id.tvRank1);
            updateSound(false);
            updateBackLight(this.globals.backLight, false);
            Log.d("match_anim", Integer.toString(this.globals.currentMatch.startingPlayer));
            MatchState match = this.globals.currentMatch;
            switch (match.startingPlayer) {
                // Before the start, the break and input panels are in place, the bottom panel is
                // hidden, and the start message shows.
                case 0:
                    animateBreakPanel(true, false);
                    showInputPanel(true);
                    animateFoulPanel(false, false);
                    animatePushPanel(false, false);
                    animateMatchList(false, false);
                    animateRecordPanel(false, false);
                    animateUnderPanel(false, false);
                    findViewById(R.id.layMsgStart).setVisibility(View.VISIBLE);
                    ViewUtils.setVisibilities(this, R.id.layMsgRest, View.GONE, R.id.layMsgEnd, View.GONE);
                    break;
                // In phase 1 the break panel shows with the current potted flags, the bottom panel
                // slides in, and the rest message shows.
                case 1:
                    updateFoulIcons(false);
                    setBreakToggles(this.globals.currentMatch.pottedBalls);
                    animateBreakPanel(true, false);
                    showInputPanel(true);
                    animateFoulPanel(false, false);
                    animatePushPanel(false, false);
                    animateMatchList(false, false);
                    animateRecordPanel(false, false);
                    animateUnderIn();
                    ViewUtils.setVisibilities(this, R.id.layMsgStart, View.GONE, R.id.layMsgRest, View.VISIBLE);
                    findViewById(R.id.layMsgEnd).setVisibility(View.GONE);
                    break;
                // In phase 2 only the input panel is open, with potted balls locked.
                case 2:
                    setInputToggles(match.pottedBalls);
                    animateBreakPanel(false, false);
                    showInputPanel(true);
                    animateFoulPanel(false, false);
                    animatePushPanel(false, false);
                    animateMatchList(false, false);
                    animateRecordPanel(false, false);
                    animateUnderIn();
                    ViewUtils.setVisibilities(this, R.id.layMsgStart, View.GONE, R.id.layMsgRest, View.VISIBLE);
                    findViewById(R.id.layMsgEnd).setVisibility(View.GONE);
                    break;
                // In phase 3 the foul panel sits over the input panel, with potted balls locked on
                // it. The foul countdown is not restarted.
                case 3:
                    setFoulToggles(match.pottedBalls);
                    animateBreakPanel(false, false);
                    showInputPanel(true);
                    animateFoulPanel(true, false);
                    animatePushPanel(false, false);
                    animateMatchList(false, false);
                    animateRecordPanel(false, false);
                    animateUnderIn();
                    ViewUtils.setVisibilities(this, R.id.layMsgStart, View.GONE, R.id.layMsgRest, View.VISIBLE);
                    findViewById(R.id.layMsgEnd).setVisibility(View.GONE);
                    break;
                // In phase 4 the break and foul panels are both open, which confirmFoul closes
                // together.
                case 4:
                    setFoulToggles(match.pottedBalls);
                    animateBreakPanel(true, false);
                    showInputPanel(true);
                    animateFoulPanel(true, false);
                    animatePushPanel(false, false);
                    animateMatchList(false, false);
                    animateRecordPanel(false, false);
                    animateUnderIn();
                    ViewUtils.setVisibilities(this, R.id.layMsgStart, View.GONE, R.id.layMsgRest, View.VISIBLE);
                    findViewById(R.id.layMsgEnd).setVisibility(View.GONE);
                    break;
                // In phase 5 the push panel is open over the input panel.
                case 5:
                    animateBreakPanel(false, false);
                    showInputPanel(true);
                    animateFoulPanel(false, false);
                    animatePushPanel(true, false);
                    animateMatchList(false, false);
                    animateRecordPanel(false, false);
                    animateUnderIn();
                    ViewUtils.setVisibilities(this, R.id.layMsgStart, View.GONE, R.id.layMsgRest, View.VISIBLE);
                    findViewById(R.id.layMsgEnd).setVisibility(View.GONE);
                    break;
                // After the end, the record panel is shown without animation, the inning bar and
                // all messages are hidden, and the record background is used.
                case 6:
                    animateBreakPanel(false, false);
                    showInputPanel(false);
                    animateFoulPanel(false, false);
                    animatePushPanel(false, false);
                    animateMatchList(false, false);
                    animateRecordPanel(true, false);
                    animateUnderIn();
                    ViewUtils.setVisibilities(this, R.id.layInning, View.GONE, R.id.layMsgStart, View.GONE);
                    ViewUtils.setVisibilities(this, R.id.layMsgRest, View.GONE, R.id.layMsgEnd, View.GONE);
                    findViewById(R.id.layMatchMain).setBackgroundResource(R.drawable.waku_match_record);
                    break;
                default:
                    break;
            }
            // Both clocks are rebased from playTimes, so each one shows its banked time even while
            // stopped.
            setTimerBase(0);
            setTimerBase(1);
            this.foulOkCircle = (CircleView) findViewById(R.id.cvFoulOk);
            this.breakOkCircle = (CircleView) findViewById(R.id.cvBreakOk);
            // The banner is requested only once globals.initialized is set.
            if (this.globals.initialized) {
                AdRequest adRequest = Globals.createAdRequest();
                this.globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), adRequest, (ViewGroup) findViewById(R.id.layAd), 0);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        int ball = 0;
        // The match file is written before its index is taken. When the process is recreated,
        // onCreate reloads that file and looks the match up by the same index.
        this.globals.saveMatchFile(false);
        this.savedData.sessionIndex = this.globals.indexOfSession();
        this.savedData.matchIndex = this.globals.indexOfMatch();
        SavedState saved = this.savedData;
        saved.paused = this.paused;
        saved.listVisible = this.listVisible;
        // Copies the flags element by element, so savedData.ballFlags must hold at least as many
        // entries as selectedBalls.
        while (true) {
            boolean[] balls = this.selectedBalls;
            if (ball >= balls.length) {
                break;
            }
            this.savedData.ballFlags[ball] = balls[ball];
            ball++;
        }
        saved.pendingPoints = this.pendingPoints;
        saved.threeFoul = this.threeFoul;
        bundle.putSerializable("SavedData", saved);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (this.globals.fullScreen) {
                getWindow().getDecorView().setSystemUiVisibility(5894);
                return;
            }
            getWindow().getDecorView().setSystemUiVisibility(4112);
        }
    }

    /**
     * Slides the bottom panel up from 8000 to 0 over 2 s. Its start callback makes the panel
     * visible, and its end callback shows the rest message unless the phase is 6.
     */
    public final void animateUnderIn() {
        Log.d("match_anim", "animUnderIn");
        this.underInAnim = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) findViewById(R.id.layUnder), PropertyValuesHolder.ofFloat("translationY", 8000.0f, 0.0f));
        this.underInAnim.setDuration(2000L);
        ViewUtils.applyInterpolator(3.5f, this.underInAnim);
        this.underInAnim.addListener(this);
        this.underInAnim.start();
    }
}
