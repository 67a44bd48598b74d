/*
 * Robolectric tests of mode selection and the easy scoring screen, driven as a user would drive
 * them. tap zeroes Globals.lastActionTime and clicks. open and follow take the next started intent
 * from a screen's shadow and build that activity. scoreList and easyGame walk from the start
 * screen to a running easy game and keep its controller in gameScreen for recreate or destroy.
 * Results of child screens are handed back with receiveResult. Saves are checked by deleting
 * Data.txt with dataFile before a step, then waiting and reloading through savedSession. The
 * shared Globals application carries the current session through every step.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.ConfirmDialog;
import app.ui.PlayerStats;
import app.ui.ScoreSheet;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 4: mode selection and easy scoring, run from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The test application as Globals; the tests read sessions, currentSession, selectedIndex and
     * the sound and light settings from it.
     */
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    /**
     * Zeroes the last action time before each click, so that every tap starts from the same time
     * whatever the test did just before.
     */
    private static void tap(Activity a, int id) {
        Globals.lastActionTime = 0;
        a.findViewById(id).performClick();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(from, screen).get();
    }

    /** Like follow, but hands back the controller, so that a test can recreate or close the screen. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // followed once; the class name is the failure message when nothing was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible.
        return Robolectric.buildActivity(screen, started).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Start screen → player list → new player → score list (its FAB is the new-game button). */
    private ListScoreActivity scoreList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.btnGameOne);
        ListPlayerActivity players = follow(main, ListPlayerActivity.class);
        tap(players, R.id.fabAdd);
        return follow(players, ListScoreActivity.class);
    }

    /**
     * Controller of the game that easyGame opened last, kept so that a test can recreate the
     * screen or take it through pause, stop and destroy.
     */
    private ActivityController<GameActivity> gameScreen;

    /** A new easy game, started with its start button. */
    private GameActivity easyGame() {
        // commit() writes synchronously, so the score list's FAB already sees isProModeSelect
        // false and opens GameActivity directly instead of the mode selection screen.
        globals.getSharedPreferences("SettingData", 0).edit().putBoolean("isProModeSelect", false).commit();
        ListScoreActivity list = scoreList();
        tap(list, R.id.fabAdd);
        gameScreen = open(list, GameActivity.class);
        GameActivity game = gameScreen.get();
        tap(game, R.id.btnGame);
        return game;
    }

    /** Waits for the background save of Data.txt and reloads the sessions from it. */
    private PlayerStats savedSession(File data) throws InterruptedException {
        // The save runs off the main thread, so the test thread sleeps rather than idles: up to
        // 200 × 50 ms, about ten seconds, until the file exists and globals.saving is false.
        for (int i = 0; i < 200 && (!data.exists() || globals.saving); i++) {
            Thread.sleep(50);
        }
        assertTrue("Data.txt saved", data.exists());
        // Runs anything the save posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // loadSessionFile fills globals.sessions from the file, and the first entry is taken as
        // the saved session. The live list and current session are copied first and put back
        // after, so the running screen keeps its own objects.
        List<PlayerStats> live = new ArrayList<>(globals.sessions);
        PlayerStats current = globals.currentSession;
        assertTrue(globals.loadSessionFile());
        PlayerStats saved = globals.sessions.get(0);
        globals.sessions.clear();
        globals.sessions.addAll(live);
        globals.currentSession = current;
        return saved;
    }

    /** Ends every remaining frame with Next (and the info panel's OK before the last frame). */
    private static void playOut(GameActivity game) {
        // The frame index is read before Next, because Next on frame 9, the tenth, finishes the
        // game and shows no info panel. From frame 0 that is nine Next and OK pairs, then one last
        // Next.
        ScoreSheet sheet = ((Globals) game.getApplication()).currentSession.getCurrentGame();
        while (!sheet.finished) {
            boolean last = sheet.currentFrame == 9;
            tap(game, R.id.btnNext);
            if (!last) {
                tap(game, R.id.btnInfoOk);
            }
        }
    }

    /** Once the input panel has slid in for a frame, it lies over the start message. */
    static void assertInputPanelCoversStartMessage(Activity game) {
        // Three seconds of looper time let the input panel finish sliding in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Rect message = new Rect();
        Rect input = new Rect();
        game.findViewById(R.id.layMsgStart).getGlobalVisibleRect(message);
        assertTrue(game.findViewById(R.id.layGameInput).getGlobalVisibleRect(input));
        // The start message's whole visible rectangle must lie inside the input panel's; both
        // rectangles go into the failure message.
        assertTrue(message + " under " + input, input.contains(message));
    }

    private static int background(Activity a, int id) {
        // Reads the colour of a plain colour background, as the result panel's cells use.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    private File dataFile() {
        // Deleting first means exists() in savedSession only turns true after a new save; the same
        // File is returned for that polling.
        File data = globals.getFileStreamPath("Data.txt");
        data.delete();
        return data;
    }

    @Test
    public void modeSelectionOpensEasyOrProAndSavesTheChoice() {
        ListScoreActivity list = scoreList();
        SharedPreferences prefs = globals.getSharedPreferences("SettingData", 0);
        tap(list, R.id.fabAdd);
        SelectModeActivity select = follow(list, SelectModeActivity.class);
        // Choosing pro makes the session's one game a pro game and stores both isProModeSelect and
        // isProMode as true.
        tap(select, R.id.btnPro);
        follow(select, GameProActivity.class);
        assertEquals(1, globals.currentSession.games.size());
        assertTrue(globals.currentSession.getCurrentGame().proMode);
        assertTrue(prefs.getBoolean("isProModeSelect", false));
        assertTrue(prefs.getBoolean("isProMode", false));

        tap(list, R.id.fabAdd);
        select = follow(list, SelectModeActivity.class);
        // Tapping the checkbox before Easy stores isProModeSelect as false, so the next FAB tap
        // skips this screen.
        tap(select, R.id.cbModeSelect);
        tap(select, R.id.btnEasy);
        // peek leaves the intent queued for follow, and the test keeps it to deliver the game's
        // result back.
        Intent easy = shadowOf(select).peekNextStartedActivity();
        follow(select, GameActivity.class);
        assertEquals(2, globals.currentSession.games.size());
        assertFalse(globals.currentSession.getCurrentGame().proMode);
        assertFalse(prefs.getBoolean("isProModeSelect", true));
        assertFalse(prefs.getBoolean("isProMode", true));
        // Back from the game the selection screen hands "new" to the score list and closes.
        shadowOf(select).receiveResult(easy, Activity.RESULT_CANCELED, null);
        assertTrue(select.isFinishing());
        assertEquals("new", shadowOf(select).getResultIntent().getStringExtra("strMode"));

        // Without the selection screen the FAB opens the saved mode's game at once.
        tap(list, R.id.fabAdd);
        // Both flags are now false, so the FAB opens GameActivity at once and adds a third game to
        // the session.
        follow(list, GameActivity.class);
        assertEquals(3, globals.currentSession.games.size());
    }

    @Test
    public void ballButtonsScoreTheFramesUntilTheResultShows() throws Exception {
        GameActivity game = easyGame();
        // Each entered ball takes one point off the frame's 10: after 3 and 5 the display shows 10
        // − 2 = 8.
        assertInputPanelCoversStartMessage(game);
        File data = dataFile();
        tap(game, R.id.btn03);
        tap(game, R.id.btn05);
        // After 5, ball 4 is off and ball 5 stays on, so a frame's entries cannot fall below the
        // last one; the ten taps of ball 9 below show that a ball can repeat.
        assertFalse(game.findViewById(R.id.btn04).isEnabled());
        assertTrue(game.findViewById(R.id.btn05).isEnabled());
        assertEquals("8", text(game, R.id.tvPoint));
        tap(game, R.id.btnNext);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfo).getVisibility());
        tap(game, R.id.btnInfoOk);
        assertEquals(1, globals.currentSession.getCurrentGame().currentFrame);
        assertEquals("8", text(game, R.id.tvScr00));
        assertEquals("8", text(game, R.id.tvTotal00));
        // Moving to the next frame saves in the background, and the saved copy already stands on
        // frame 1.
        assertEquals(1, savedSession(data).getCurrentGame().currentFrame);

        // Break ball: 0 only as the first entry.
        tap(game, R.id.btn00);
        // After 0, the break ball, button 0 is disabled; one entry leaves 9, and the running total
        // is 8 + 9 = 17.
        assertFalse(game.findViewById(R.id.btn00).isEnabled());
        tap(game, R.id.btnNext);
        tap(game, R.id.btnInfoOk);
        assertEquals("9", text(game, R.id.tvScr01));
        assertEquals("17", text(game, R.id.tvTotal01));
        // Ten entries end a frame without Next.
        for (int i = 0; i < 10; i++) {
            tap(game, R.id.btn09);
        }
        // The tenth entry leaves a score of 0 and opens the info panel without Next.
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfo).getVisibility());
        tap(game, R.id.btnInfoOk);
        assertEquals("0", text(game, R.id.tvScr02));
        // Frames 3 to 8 take no entries and score 10 each, so the total before the last frame is
        // 17 + 0 + 60 = 77.
        for (int frame = 3; frame < 9; frame++) {
            tap(game, R.id.btnNext);
            tap(game, R.id.btnInfoOk);
        }
        // Deleted again so that savedSession waits for the save at the end of the game, not the
        // earlier one.
        dataFile();
        for (int i = 0; i < 10; i++) {
            tap(game, R.id.btn09);
        }
        ScoreSheet sheet = globals.currentSession.getCurrentGame();
        assertTrue(sheet.finished);
        // Ten entries in the last frame add 0, so the game ends at 77.
        assertEquals(77, sheet.scoreAt(sheet.frameCount));
        assertEquals("77", text(game, R.id.tvTotal09));
        assertEquals(3, globals.selectedIndex);
        // The result panel appears only after three seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, game.findViewById(R.id.layRecord).getVisibility());
        assertEquals("77", text(game, R.id.tvTotalScore_0));
        ScoreSheet saved = savedSession(data).getCurrentGame();
        assertEquals(10, saved.currentFrame);
        assertEquals(77, saved.scoreAt(saved.frameCount));
        assertTrue(saved.finished);
    }

    @Test
    public void ballsOfTheFrameBeingEnteredSurviveARecreatedScreen() {
        GameActivity first = easyGame();
        tap(first, R.id.btn03);
        tap(first, R.id.btn05);
        // recreate() rebuilds the activity as a configuration change would, and the balls entered
        // for the open frame must survive it.
        GameActivity game = gameScreen.recreate().get();
        assertEquals("8", text(game, R.id.tvPoint));
        assertFalse(game.findViewById(R.id.btn04).isEnabled());
        // The start button is tapped again on the rebuilt screen before scoring goes on.
        tap(game, R.id.btnGame);
        tap(game, R.id.btnNext);
        tap(game, R.id.btnInfoOk);
        assertEquals("8", text(game, R.id.tvScr00));
    }

    @Test
    public void closingTheScreenStopsTheInfoPanelCountdown() throws Exception {
        GameActivity game = easyGame();
        tap(game, R.id.btn03);
        tap(game, R.id.btnNext);
        // Next started the info panel's countdown; the screen is then destroyed, and a real 400 ms
        // wait, about five 80 ms ticks, must leave the counter unchanged.
        gameScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        int tick = game.counter;
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tick, game.counter);
    }

    @Test
    public void foulsAndIllegalBreaksComeBackFromThePenaltyScreenAndCountPerTheRules() throws Exception {
        GameActivity game = easyGame();
        File data = dataFile();
        tap(game, R.id.btnMB);
        tap(game, R.id.btnIB);
        // One tap each on the foul and illegal-break buttons shows -1 on both.
        assertEquals("-1", text(game, R.id.tvMB));
        assertEquals("-1", text(game, R.id.tvIB));
        // A long click on the button and a tap on its count both open the penalty screen; taking
        // the intent from the queue leaves it unfollowed.
        game.findViewById(R.id.btnIB).performLongClick();
        assertEquals(GamePenaltyActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        tap(game, R.id.tvIB);
        assertEquals(GamePenaltyActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        tap(game, R.id.tvMB);
        // Kept so the penalty screen's result can be delivered back to the game with
        // receiveResult.
        Intent sent = shadowOf(game).peekNextStartedActivity();
        GamePenaltyActivity penalty = follow(game, GamePenaltyActivity.class);
        assertEquals("-1", text(penalty, R.id.tvPenaltyPoint));
        // Up raises the foul count from 1 to 2, which the game keeps in tallyA and shows as -2;
        // the illegal break stays at 1 in tallyB.
        tap(penalty, R.id.btnPenaltyUp);
        tap(penalty, R.id.btnOk);
        assertTrue(penalty.isFinishing());
        shadowOf(game).receiveResult(sent, Activity.RESULT_OK, shadowOf(penalty).getResultIntent());
        assertEquals(2, game.frame.tallyA);
        assertEquals(1, game.frame.tallyB);
        assertEquals("-2", text(game, R.id.tvMB));

        tap(game, R.id.btnNext);
        tap(game, R.id.btnInfoOk);
        // With no balls entered the frame scores 10, and its two fouls and one illegal break
        // appear in their own cells.
        assertEquals("10", text(game, R.id.tvScr00));
        assertEquals("2", text(game, R.id.tvScrMB00));
        assertEquals("1", text(game, R.id.tvScrIB00));
        // Below 80 the illegal break is not subtracted, from 80 on it is.
        assertEquals("8", text(game, R.id.tvTotal00));
        dataFile();
        playOut(game);
        // Once the total reaches 80 the illegal break is subtracted too: frame 0 becomes 10 − 2 −
        // 1 = 7, and the game ends at 7 + 9 × 10 = 97.
        assertEquals("7", text(game, R.id.tvTotal00));
        assertEquals("97", text(game, R.id.tvTotal09));
        ScoreSheet saved = savedSession(data).getCurrentGame();
        assertEquals(2, saved.frames[0].tallyA);
        assertEquals(1, saved.frames[0].tallyB);
        assertEquals(97, saved.scoreAt(saved.frameCount));
    }

    @Test
    public void undoRemovesEntryThenIllegalBreakThenFoulThenStepsBackAFrame() {
        GameActivity game = easyGame();
        tap(game, R.id.btn02);
        tap(game, R.id.btnNext);
        tap(game, R.id.btnInfoOk);
        tap(game, R.id.btnMB);
        tap(game, R.id.btnIB);
        tap(game, R.id.btn04);
        tap(game, R.id.btn07);
        // Undo removes the last entry (7), which leaves one entry for 9 points and turns ball 5
        // back on because the floor falls back to 4.
        tap(game, R.id.btnUndo);
        assertEquals("9", text(game, R.id.tvPoint));
        assertTrue(game.findViewById(R.id.btn05).isEnabled());
        // The next two undos remove ball 4 and then the illegal break; the foul stays.
        tap(game, R.id.btnUndo);
        tap(game, R.id.btnUndo);
        assertEquals("", text(game, R.id.tvIB));
        assertEquals("-1", text(game, R.id.tvMB));
        tap(game, R.id.btnUndo);
        assertEquals("", text(game, R.id.tvMB));
        assertEquals(1, globals.currentSession.getCurrentGame().currentFrame);
        // With the frame empty, undo steps back to frame 0, clears its score cell and restores its
        // entry of ball 2: 9 points, with ball 1 disabled.
        tap(game, R.id.btnUndo);
        assertEquals(0, globals.currentSession.getCurrentGame().currentFrame);
        assertEquals("", text(game, R.id.tvScr00));
        assertEquals("9", text(game, R.id.tvPoint));
        assertFalse(game.findViewById(R.id.btn01).isEnabled());
    }

    @Test
    public void infoPanelShowsScoreAverageAndPaceAndCountsDownToTheNextFrame() throws Exception {
        GameActivity game = easyGame();
        // The first game ends at 100 with nothing entered, and its second start makes a second
        // game in the session.
        playOut(game);
        tap(game, R.id.btnGame);
        assertEquals(2, globals.currentSession.games.size());
        assertEquals(1, globals.selectedIndex);
        for (int id : new int[] {R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04}) {
            tap(game, id);
        }
        tap(game, R.id.btnNext);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfo).getVisibility());
        // Four entries score 6; the average is the earlier game's 100.0, and the pace is 6 × 10
        // frames = 60.0, shown in blue.
        assertEquals("6", text(game, R.id.tvInfoScore));
        assertEquals("100.0", text(game, R.id.tvInfoAve));
        assertEquals("60.0", text(game, R.id.tvInfoPace));
        assertEquals(Color.BLUE, ((TextView) game.findViewById(R.id.tvInfoPace)).getCurrentTextColor());
        // Far below the average and no ad-free period: the ad offer shows.
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfoAd).getVisibility());
        // Cancel hides the panel within a second and leaves the game on frame 0.
        tap(game, R.id.btnInfoCancel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.layInfo).getVisibility());
        assertEquals(0, globals.currentSession.getCurrentGame().currentFrame);

        // A reward time a day ahead counts as an ad-free period, so the panel shows the average
        // row instead of the ad offer.
        globals.rewardTime = System.currentTimeMillis() + 86400000L;
        tap(game, R.id.btnNext);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfoAve).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.layInfoAd).getVisibility());
        long end = System.currentTimeMillis() + 20000;
        // Short sleeps, so that no two 80 ms ticks wait in the queue when the count passes 100.
        while (globals.currentSession.getCurrentGame().currentFrame == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, globals.currentSession.getCurrentGame().currentFrame);
        // Advancing leaves the counter at a full 100 and enters the frame's 6.
        assertEquals(100, ((CircleView) game.findViewById(R.id.cvCounter)).progress);
        assertEquals("6", text(game, R.id.tvScr00));
    }

    @Test
    public void resultPanelComparesWithThePreviousGameAndReopensTheLastFrame() {
        GameActivity game = easyGame();
        // One foul in the first game makes it 100 − 1 = 99; the second game's four entries make it
        // 6 + 90 = 96, and the average is (96 + 99) / 2 = 97.50.
        tap(game, R.id.btnMB);
        playOut(game);
        tap(game, R.id.btnGame);
        for (int id : new int[] {R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04}) {
            tap(game, id);
        }
        playOut(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, game.findViewById(R.id.layRecord).getVisibility());
        int red = game.getColor(R.color.record_red);
        int blue = game.getColor(R.color.record_blue);
        int yellow = game.getColor(R.color.record_yellow);
        assertEquals("96", text(game, R.id.tvTotalScore_0));
        assertEquals("99", text(game, R.id.tvTotalScore_1));
        assertEquals("97.50", text(game, R.id.tvTotalScore_2));
        // 96 is below both 99 and 97.50, and those cells are blue.
        assertEquals(blue, background(game, R.id.tvTotalScore_1));
        assertEquals(blue, background(game, R.id.tvTotalScore_2));
        // Fewer fouls is better.
        assertEquals("0", text(game, R.id.tvPenalty_0));
        assertEquals("1", text(game, R.id.tvPenalty_1));
        // 0 fouls against 1 is better, and that cell is red; no illegal breaks in either game
        // gives an equal count, and that cell is yellow.
        assertEquals(red, background(game, R.id.tvPenalty_1));
        assertEquals(yellow, background(game, R.id.tvIllegal_1));
        // Easy games show the rows flagged for easy analysis only.
        assertEquals(View.VISIBLE, game.findViewById(R.id.trRunOutRate).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.trRunOutCnt).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.trPocketAve_B).getVisibility());

        // Tapping the last frame's cell reopens frame 9 and hides the result panel; with no
        // entries its display is back at 10.
        tap(game, R.id.layScr09);
        assertEquals(9, globals.currentSession.getCurrentGame().currentFrame);
        assertEquals(1, globals.selectedIndex);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.layRecord).getVisibility());
        assertEquals("10", text(game, R.id.tvPoint));
    }

    @Test
    public void clearKeepsTheMemoAndMemoDateAndTogglesAreKept() throws Exception {
        GameActivity game = easyGame();
        tap(game, R.id.btnMemo);
        // OK on the memo screen writes the text straight into the current game.
        MemoActivity memo = follow(game, MemoActivity.class);
        ((EditText) memo.findViewById(R.id.etMemo)).setText("left rail");
        tap(memo, R.id.btnOk);
        assertEquals("left rail", globals.currentSession.getCurrentGame().memo);

        tap(game, R.id.btn03);
        tap(game, R.id.btnClear);
        shadowOf(Looper.getMainLooper()).idle();
        // Clear asks first in a ConfirmDialog; idling shows it, and its positive button empties
        // frame 0's entries but keeps the memo.
        ConfirmDialog confirm = (ConfirmDialog) game.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", text(game, R.id.tvPoint));
        assertTrue(globals.currentSession.getCurrentGame().frames[0].items.isEmpty());
        assertEquals("left rail", globals.currentSession.getCurrentGame().memo);

        tap(game, R.id.tvName);
        Intent sent = shadowOf(game).peekNextStartedActivity();
        // Tapping the name opens the date and time screen; the intent is kept to hand a result
        // back.
        ChangeDateTimeActivity change = follow(game, ChangeDateTimeActivity.class);
        tap(change, R.id.btnDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 shows as 01 on the button.
        date.updateDate(2024, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(change, R.id.btnTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(21, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024 01/15", text(change, R.id.btnDate));
        assertEquals("21:05", text(change, R.id.btnTime));
        tap(change, R.id.btnOk);
        // The game takes the new date from a canceled, empty result, so the date reaches it
        // through shared state and not through the result intent.
        shadowOf(game).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertEquals("2024-01-15 21:05", text(game, R.id.tvName));

        SharedPreferences prefs = globals.getSharedPreferences("SettingData", 0);
        boolean light = globals.backLight;
        tap(game, R.id.ivBackLight);
        // The default is the old value, so only a saved toggle passes; the window's keep-screen-on
        // flag follows the light setting.
        assertEquals(!light, prefs.getBoolean("isBackLight", light));
        assertEquals(!light, (game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        boolean sound = globals.soundOn;
        tap(game, R.id.ivSound);
        assertEquals(!sound, prefs.getBoolean("isSound", sound));

        // Stopping the clock saves the game with its memo and date.
        File data = dataFile();
        // Stopping the clock saves the game, and the file read back keeps its memo and its changed
        // date.
        tap(game, R.id.btnGame);
        assertEquals(2, globals.selectedIndex);
        ScoreSheet saved = savedSession(data).getCurrentGame();
        assertEquals("left rail", saved.memo);
        assertEquals("2024-01-15 21:05", saved.formatDate());
    }
}
