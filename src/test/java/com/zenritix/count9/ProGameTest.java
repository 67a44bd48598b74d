/*
 * Plays pro-mode games end to end in Robolectric. startProGame walks from the start screen through
 * a new player, the score list and the mode screen into GameProActivity, and the helpers enter
 * breaks, ball entries and frame changes by clicking its buttons. The static started, toSelect,
 * toGame, scores and select fields carry intents and screens from the helpers to the tests, so a
 * test can rebuild the game screen or pass results back down the stack. The break countdown and
 * the info panel's pace countdown tick on the app's Timer in real time, so idleUntil and
 * awaitSaved sleep while draining the main looper.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ui.ScoreSheet;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Pro scoring (issue 5) as a user plays it: start screen → new player → score list → pro game. */
@RunWith(RobolectricTestRunner.class)
public class ProGameTest {
    /**
     * Indexed by ball number: slot 0 is an unused placeholder, so TOGGLES[1] is ball 1's break
     * toggle.
     */
    static final int[] TOGGLES = {0, R.id.btnBreak01, R.id.btnBreak02, R.id.btnBreak03, R.id.btnBreak04,
            R.id.btnBreak05, R.id.btnBreak06, R.id.btnBreak07, R.id.btnBreak08, R.id.btnBreak09};
    /**
     * ENTRIES[n] is the entry button for n, from 0 to 9.
     */
    static final int[] ENTRIES = {R.id.btn00, R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04,
            R.id.btn05, R.id.btn06, R.id.btn07, R.id.btn08, R.id.btn09};

    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    static void click(Activity a, int id) {
        // Zeroed before each click so every action starts from the same lastActionTime, however
        // quickly it follows the last one.
        Globals.lastActionTime = 0;
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last intent follow() started, and the screens below the game with the intents that opened them. */
    static Intent started, toSelect, toGame;
    /**
     * The score list and mode screen stay built while a game runs, so results can be handed back
     * to them in order.
     */
    static ListScoreActivity scores;
    static SelectModeActivity select;

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Each call overwrites started, so callers copy it into toSelect or toGame right after the
        // step whose intent they need.
        started = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Unlike PlayersTest's follow(), the screen is set up without being made visible.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Start screen → players → new player → score list → new game → pro mode, then Start. */
    static GameProActivity startProGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btnGameOne);
        ListPlayerActivity players = follow(main, ListPlayerActivity.class);
        click(players, R.id.fabAdd);
        scores = follow(players, ListScoreActivity.class);
        click(scores, R.id.fabAdd);
        select = follow(scores, SelectModeActivity.class);
        toSelect = started;
        click(select, R.id.btnPro);
        GameProActivity game = follow(select, GameProActivity.class);
        toGame = started;
        // btnGame starts the game, which opens the first frame's break panel.
        click(game, R.id.btnGame);
        return game;
    }

    /** Marks the balls pocketed on the break and presses OK. */
    static void breakWith(GameProActivity game, int... balls) {
        for (int ball : balls) {
            click(game, TOGGLES[ball]);
        }
        // OK applies the marked balls at once rather than waiting for the countdown.
        click(game, R.id.btnBreakOk);
    }

    /** Next, then OK on the info panel (frames 0-8; frame 9 advances at once). */
    static void nextFrame(GameProActivity game) {
        click(game, R.id.btnNext);
        // The info panel appears only after frames 0 to 8; on frame 9 Next moves on without it.
        if (game.findViewById(R.id.layInfo).getVisibility() == View.VISIBLE) {
            click(game, R.id.btnInfoOk);
        }
        // One second of looper time lets the slide-out end before the next break is entered.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the info panel's slide-out ends
    }

    /** Ten frames: balls 1 and 2 on the first break, a dry break, then ball 3 on each break. */
    static void playTenFrames(GameProActivity game) {
        // Ten breaks in all, nine of them pocketing a ball.
        breakWith(game, 1, 2);
        nextFrame(game);
        breakWith(game);
        nextFrame(game);
        for (int frame = 2; frame < 10; frame++) {
            breakWith(game, 3);
            nextFrame(game);
        }
    }

    /** Waits until Data.txt holds what the app would write now. */
    void awaitSaved() throws Exception {
        File file = new File(globals.getFilesDir(), "Data.txt");
        // The expected text is the current export joined with newlines plus a final one, so the
        // loop keeps waiting while an older save is on disk.
        String expected = String.join("\n", globals.buildSessionExport()) + "\n";
        // At most 400 tries 50 ms apart, about 20 seconds of real time.
        for (int i = 0; i < 400; i++) {
            if (file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").equals(expected)) {
                // Once the file matches, the main looper runs what the save posted back.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Data.txt does not hold the current game");
    }

    /** Runs the main looper until cond holds, while the app's Timer ticks in real time. */
    static void idleUntil(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds; each round drains the main looper so the
        // Timer's posted ticks take effect.
        for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(cond.getAsBoolean());
    }

    @Test
    public void breakTogglesAreAppliedByTheCountdownWhenOkIsNotPressed() throws Exception {
        GameProActivity game = startProGame();
        assertEquals(View.VISIBLE, game.findViewById(R.id.layGameProBreak).getVisibility());
        click(game, TOGGLES[1]);
        click(game, TOGGLES[2]);
        // With balls marked, the OK button shows but the break is not applied yet and breakState
        // stays 0.
        assertEquals(View.VISIBLE, game.cvBreakOk.getVisibility());
        assertEquals(0, game.breakState);

        // Without OK, the countdown alone must move breakState to 1.
        idleUntil(() -> game.breakState == 1);

        // Balls are stored from index 0, so ball 1 is flags[0]; balls pocketed on the break add no
        // entries.
        assertTrue(game.frame.flags[0] && game.frame.flags[1] && !game.frame.flags[2]);
        assertTrue(game.frame.items.isEmpty());
        // Pocketed balls can no longer be entered, while ball 3 still can.
        assertFalse(game.findViewById(R.id.btn01).isEnabled());
        assertFalse(game.findViewById(R.id.btn02).isEnabled());
        assertTrue(game.findViewById(R.id.btn03).isEnabled());
        assertEquals("10", text(game, R.id.tvPoint));
    }

    @Test
    public void dryBreakAddsEntryZeroAndEntriesCountDown() {
        GameProActivity game = startProGame();
        breakWith(game);
        GameTest.assertInputPanelCoversStartMessage(game);
        // A break with nothing pocketed records entry 0 by itself, which then disables its button.
        assertEquals(1, game.frame.items.size());
        assertEquals(0, (int) game.frame.items.get(0));
        assertFalse(game.findViewById(R.id.btn00).isEnabled());
        click(game, ENTRIES[4]);
        assertEquals("8", text(game, R.id.tvPoint));
        // After entry 4 the button for 3 is disabled too.
        assertFalse(game.findViewById(R.id.btn03).isEnabled());
    }

    @Test
    public void entriesOfTheFrameBeingPlayedSurviveARecreatedScreen() {
        GameProActivity game = startProGame();
        breakWith(game);
        click(game, ENTRIES[4]);
        Bundle state = new Bundle();
        // The saved state goes into a new screen built from the same intent, as the system does
        // when it recreates the activity.
        game.onSaveInstanceState(state);
        GameProActivity again = Robolectric.buildActivity(GameProActivity.class, toGame).setup(state).get();
        // Both the dry break's 0 and the entry 4 must come back, with the same point shown.
        assertEquals(2, again.frame.items.size());
        assertEquals("8", text(again, R.id.tvPoint));
    }

    @Test
    public void tenFramesFinishTheGameWithTheProStatisticsAndSaveIt() throws Exception {
        GameProActivity game = startProGame();
        playTenFrames(game);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the result panel slides in
        ScoreSheet sheet = globals.currentSession.getCurrentGame();
        assertTrue(sheet.finished);
        assertTrue(sheet.proMode);
        // selectedIndex is 3 once the game is finished and 1 while a frame is reopened.
        assertEquals(3, globals.selectedIndex);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layRecord).getVisibility());
        assertEquals("99", text(game, R.id.tvTotalScore_0));
        // 90.00 matches nine of the ten breaks pocketing a ball.
        assertEquals("90.00", text(game, R.id.tvBreakRate_0));
        assertEquals("45.00", text(game, R.id.tvPocketAve_B_0));
        assertEquals("80.00", text(game, R.id.tvPocketAve_NB_0));
        assertEquals("81", text(game, R.id.tvHighRun_B_0));

        // The last frame's row reopens frame 10; Next ends it again.
        click(game, R.id.layScr09);
        // Tapping the last frame's row makes frame index 9 current again.
        assertEquals(9, sheet.currentFrame);
        assertEquals(1, globals.selectedIndex);
        click(game, R.id.btnNext);
        assertEquals(3, globals.selectedIndex);

        // Closing goes back through the mode screen to the score list, which saves Data.txt.
        click(game, R.id.btnClose);
        // Closing finishes the game screen; the results are then passed down by hand, from the
        // game to the mode screen and from the mode screen to the score list.
        assertTrue(game.isFinishing());
        // The game screen's own result code is not read; the mode screen is handed
        // RESULT_CANCELED.
        shadowOf(select).receiveResult(toGame, Activity.RESULT_CANCELED, null);
        shadowOf(scores).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        awaitSaved();
    }

    @Test
    public void infoPanelCountsDownToTheNextFrameAndOffersTheAdOnlyOutsideAnAdFreePeriod() throws Exception {
        GameProActivity game = startProGame();
        playTenFrames(game);
        click(game, R.id.btnGame); // continue: a new pro game; the first one averages 99
        ScoreSheet sheet = globals.currentSession.getCurrentGame();
        // Continuing adds a second game to the same player.
        assertEquals(2, globals.currentSession.games.size());
        breakWith(game, 1);
        // Ball 1 on the break, then entries 2 to 5, before Next shows the info panel.
        for (int ball = 2; ball <= 5; ball++) {
            click(game, ENTRIES[ball]);
        }
        click(game, R.id.btnNext);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfo).getVisibility());
        assertEquals("6", text(game, R.id.tvInfoScore));
        assertEquals("60.0", text(game, R.id.tvInfoPace));
        // Outside an ad-free period the panel offers the ad.
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfoAd).getVisibility());

        idleUntil(() -> sheet.currentFrame == 1); // no OK: the pace countdown advances
        // By the time the countdown has moved on, a reward listener must have been set on
        // rewardedAd.
        assertNotNull(game.rewardedAd.lastRewardListener);
        assertEquals(6, sheet.scoreAt(0));
        // The frame change triggers a save, which must hold the new frame score.
        awaitSaved();
        // Three seconds of looper time let the info panel finish leaving before the next break.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // A rewardTime one day ahead puts the game inside an ad-free period, so the next panel
        // hides the ad row and shows the average row.
        globals.rewardTime = tomorrow.getTimeInMillis();
        breakWith(game, 1);
        for (int ball = 2; ball <= 5; ball++) {
            click(game, ENTRIES[ball]);
        }
        click(game, R.id.btnNext);
        assertEquals(View.GONE, game.findViewById(R.id.layInfoAd).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfoAve).getVisibility());
    }

    @Test
    public void undoTakesBackEntriesThenTalliesThenTheBreakThenTheFrame() {
        GameProActivity game = startProGame();
        breakWith(game, 1);
        click(game, ENTRIES[3]);
        nextFrame(game);
        breakWith(game);
        // Frame index 1 gets a dry break plus one MB and one IB tap; entry 5 then brings the point
        // to 8.
        click(game, R.id.btnMB);
        click(game, R.id.btnIB);
        click(game, ENTRIES[5]);
        assertEquals("8", text(game, R.id.tvPoint));

        // Undo steps back from the newest input: entry 5, then the dry break's 0, then IB, then
        // MB, then the break.
        click(game, R.id.btnUndo);
        click(game, R.id.btnUndo); // the dry break's entry 0
        assertTrue(game.frame.items.isEmpty());
        assertEquals("-1", text(game, R.id.tvIB));
        click(game, R.id.btnUndo);
        assertEquals("", text(game, R.id.tvIB));
        assertEquals("-1", text(game, R.id.tvMB));
        click(game, R.id.btnUndo);
        assertEquals("", text(game, R.id.tvMB));
        assertEquals(1, game.breakState);
        click(game, R.id.btnUndo);
        assertEquals(0, game.breakState);
        // Undoing the break reopens the break panel, whose own undo steps back a whole frame.
        assertEquals(View.VISIBLE, game.findViewById(R.id.layGameProBreak).getVisibility());
        click(game, R.id.btnBreakUndo); // back to the first frame, its entry and break kept
        assertEquals(0, globals.currentSession.getCurrentGame().currentFrame);
        assertEquals("9", text(game, R.id.tvPoint));
        // The first frame comes back as it was played: entry 3, ball 1 still disabled and a point
        // of 9.
        assertEquals(3, (int) game.frame.items.get(0));
        assertFalse(game.findViewById(R.id.btn01).isEnabled());
    }

    @Test
    public void foulsComeFromThePenaltyScreenAndMemoAndDateFromTheirScreens() throws Exception {
        GameProActivity game = startProGame();
        breakWith(game);
        click(game, R.id.btnMB);
        // Tapping the MB count opens the penalty screen with the current MB of 1.
        click(game, R.id.tvMB);
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(1, sent.getIntExtra("intMB", -1));
        GamePenaltyActivity penalty = Robolectric.buildActivity(GamePenaltyActivity.class, sent).setup().get();
        click(penalty, R.id.btnPenaltyUp);
        click(penalty, R.id.btnIllegalUp);
        click(penalty, R.id.btnOk);
        // The penalty result is handed back by hand; its data raises MB to -2 and sets IB to -1.
        shadowOf(game).receiveResult(sent, Activity.RESULT_OK, shadowOf(penalty).getResultIntent());
        assertEquals("-2", text(game, R.id.tvMB));
        assertEquals("-1", text(game, R.id.tvIB));

        // A long press on IB opens the same screen; a cancelled result leaves the counts as they
        // were.
        assertTrue(game.findViewById(R.id.btnIB).performLongClick());
        sent = shadowOf(game).getNextStartedActivity();
        assertEquals(GamePenaltyActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(1, sent.getIntExtra("intIB", -1));
        shadowOf(game).receiveResult(sent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("-2", text(game, R.id.tvMB));

        click(game, R.id.btnMemo);
        MemoActivity memo = follow(game, MemoActivity.class);
        ((TextView) memo.findViewById(R.id.etMemo)).setText("slow table");
        // The memo screen's OK is not handed back, yet the memo later shows on the sheet.
        click(memo, R.id.btnOk);
        click(game, R.id.tvName);
        sent = shadowOf(game).getNextStartedActivity();
        ChangeDateTimeActivity date = Robolectric.buildActivity(ChangeDateTimeActivity.class, sent).setup().get();
        click(date, R.id.btnDate);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(date, R.id.btnOk);
        // The game is handed RESULT_CANCELED here, yet its title must show the picked date, so the
        // date change does not depend on the result code.
        shadowOf(game).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertTrue(text(game, R.id.tvName), text(game, R.id.tvName).startsWith("2024-01-15"));

        nextFrame(game);
        ScoreSheet sheet = globals.currentSession.getCurrentGame();
        // After the frame ends, the first frame's tallyA holds 2, the MB count set on the penalty
        // screen.
        assertEquals(2, sheet.frames[0].tallyA);
        assertEquals("7", text(game, R.id.tvTotal00));
        assertEquals("slow table", sheet.memo);
        // The finished frame, memo and date must all reach Data.txt.
        awaitSaved();
    }
}
