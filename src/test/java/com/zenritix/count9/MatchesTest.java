/*
 * End-to-end Robolectric tests for matches on a 360×640 dp screen. Each test writes matches to
 * DataMatch.txt with the app's own export, starts MainActivity, and moves from screen to screen
 * through the intents each one starts, using follow(). It then drives the match list, the
 * new-match setup, scoring and reopening with clicks, spinner selections and touch events sent
 * through the window. Saves run in the background, so a test deletes DataMatch.txt before an
 * action; awaitMatchFile() then waits for the file to return and for Globals.saving to clear, and
 * savedMatches() parses it without changing the live lists. Countdowns run on a real Timer and are
 * awaited in real time, while slides run by moving the paused main looper forward.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FrameState;
import app.ui.MatchState;
import app.ui.PlayerStats;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Match list, new match setup, scoring and reopening (issue 6), each run from the start screen on
 * a common phone's screen, where the scoring panels have their place below the player panels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MatchesTest {
    /**
     * The same Globals instance the activities use. Tests read and swap its matches, currentMatch
     * and saving fields directly.
     */
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    // ---- helpers ----

    private static boolean[] balls(int... numbers) {
        // Ball numbers 1 to 9 map to indices 0 to 8. A number outside that range throws
        // ArrayIndexOutOfBoundsException, and an empty call gives a record with no balls.
        boolean[] b = new boolean[9];
        for (int n : numbers) b[n - 1] = true;
        return b;
    }

    /**
     * Only the day differs between matches, so start times set the list order: the list test shows
     * the latest day in row 0. The winner goes into pendingTarget: 0 or 1 for a finished match,
     * and -1 for one still open, which the list draws green.
     */
    private static MatchState match(String p0, String p1, int day, int winner) {
        MatchState m = new MatchState();
        m.playerNames[0] = p0;
        m.playerNames[1] = p1;
        m.startTime.set(2024, Calendar.MARCH, day, 10, 30);
        m.pendingTarget = winner;
        return m;
    }

    /** Writes the matches with the app's own export, then starts the app. */
    private MainActivity startWith(MatchState... matches) throws Exception {
        // Exporting through globals keeps the file in the loader's own format. Clearing matches
        // and currentMatch afterwards means every screen shows only what startup loads from the
        // file.
        for (MatchState m : matches) globals.matches.add(m);
        try (FileOutputStream out = globals.openFileOutput("DataMatch.txt", 0)) {
            for (Object line : globals.buildMatchExport()) out.write((line + "\n").getBytes("UTF-8"));
        }
        globals.matches.clear();
        globals.currentMatch = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a frame pass, so lists lay out their rows. */
    private static void frame() {
        // Unlike idle(), this moves the paused clock 50 ms forward, so callbacks posted with a
        // short delay also run and a RecyclerView gets a layout pass that creates its view
        // holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void click(Activity a, int id) {
        // Zeroing lastActionTime before each click keeps the tap guard from dropping any test
        // input. idle() then runs whatever the click posted.
        Globals.lastActionTime = 0;
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Takes the next intent that `from` started, checks that it names the expected class, and
     * builds that activity with the intent so its extras arrive. The unchecked cast matches the
     * class the assertion just checked.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return a;
    }

    /**
     * Every list test enters the match list this way, from the start screen.
     */
    private ListMatchActivity openList(MainActivity main) {
        click(main, R.id.btnGameMatch);
        return follow(main, ListMatchActivity.class);
    }

    private static void select(Activity a, int spinnerId, String item) {
        Spinner s = a.findViewById(spinnerId);
        // getPosition returns -1 for an item the adapter lacks; the assertion message names that
        // item.
        int pos = ((ArrayAdapter<String>) s.getAdapter()).getPosition(item);
        assertTrue(item, pos >= 0);
        select(s, pos);
    }

    /**
     * Resets the guard so the selection listener's action is not dropped, then lets 50 ms pass so
     * the selection callback and any refresh it triggers can run.
     */
    private static void select(Spinner s, int pos) {
        Globals.lastActionTime = 0;
        s.setSelection(pos);
        frame();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Waits for the background save of DataMatch.txt (deleted before the action), then idles. */
    private List<String> awaitMatchFile() throws Exception {
        // getFileStreamPath points at the file openFileOutput writes. The wait is at most 400 × 25
        // ms = 10 s of real time, until the file exists and saving is false. Because the file was
        // deleted before the action, only a new save can end the wait.
        File file = globals.getFileStreamPath("DataMatch.txt");
        for (int i = 0; i < 400 && (!file.exists() || globals.saving); i++) Thread.sleep(25);
        // A save still queued behind the one seen may post its follow-up a little later.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("DataMatch.txt saved", file.exists());
        return Files.readAllLines(file.toPath());
    }

    /** Reads DataMatch.txt back with the app's own loader. */
    private ArrayList<MatchState> savedMatches(List<String> lines) {
        // parseMatchData fills globals.matches. The live list and the current match are set aside
        // before the parse and put back after it, so the open screens keep their own objects
        // whatever the loader changes.
        ArrayList<MatchState> now = new ArrayList<>(globals.matches);
        MatchState current = globals.currentMatch;
        globals.parseMatchData(new ArrayList<>(lines));
        ArrayList<MatchState> saved = new ArrayList<>(globals.matches);
        globals.matches = now;
        globals.currentMatch = current;
        return saved;
    }

    /**
     * Reads the three digit spinners as hundreds, tens and units; positions 0, 2, 0 give 20. This
     * assumes each position equals the digit it shows.
     */
    private static int race(Activity a, int layoutId) {
        LinearLayout lay = a.findViewById(layoutId);
        int value = 0;
        for (int i = 0; i < 3; i++) value = value * 10 + ((Spinner) lay.getChildAt(i)).getSelectedItemPosition();
        return value;
    }

    /** Sets the three race digits as a user turns them. */
    private static void setRace(Activity a, int layoutId, int value) {
        // The value is split into digits, e.g. 12 gives 0, 1, 2. Each digit goes through select(),
        // so its listener runs as if a user turned that spinner alone.
        LinearLayout lay = a.findViewById(layoutId);
        select((Spinner) lay.getChildAt(0), value / 100);
        select((Spinner) lay.getChildAt(1), value / 10 % 10);
        select((Spinner) lay.getChildAt(2), value % 10);
    }

    private static String selected(Activity a, int spinnerId) {
        return (String) ((Spinner) a.findViewById(spinnerId)).getSelectedItem();
    }

    /** Start screen, match list, FAB, setup with the given races, Start. */
    private MatchActivity newMatch(MainActivity main, int race0, int race1) {
        // The full path a user takes: the list's add button, then the setup screen with both races
        // set, then Start, ending on the match screen.
        ListMatchActivity list = openList(main);
        click(list, R.id.fabAdd);
        MatchPlayerActivity setup = follow(list, MatchPlayerActivity.class);
        setRace(setup, R.id.layRace0, race0);
        setRace(setup, R.id.layRace1, race1);
        click(setup, R.id.btnStart);
        return follow(setup, MatchActivity.class);
    }

    /** Polls (bounded, real time) until the match phase leaves the given one: the countdowns run on a Timer. */
    private void awaitPhaseLeaves(int phase) throws InterruptedException {
        // startingPlayer holds the match phase in these tests: 0 before the start, 1 on the break,
        // 2 while shooting, 3 during a foul countdown, 4 while choosing the balls of a break foul,
        // 5 during a push-out, 6 once the race is reached. The Timer thread does not use the
        // looper, so the loop waits up to 300 × 50 ms = 15 s of real time and idles each round to
        // run what the timer posted.
        for (int i = 0; i < 300 && globals.currentMatch.startingPlayer == phase; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("countdown confirmed", globals.currentMatch.startingPlayer != phase);
    }

    /** Lets the panels' two-second slides run out. */
    private static void slides() {
        // Three seconds of looper time is more than the two-second slides need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The middle of the part of a view that shows inside the window, in window coordinates. */
    private static float[] onScreen(Activity a, int id) {
        // getGlobalVisibleRect returns false when no part of the view shows, so the assertion also
        // proves the view is on screen.
        Rect shown = new Rect();
        assertTrue("on screen", a.findViewById(id).getGlobalVisibleRect(shown));
        return new float[] {shown.exactCenterX(), shown.exactCenterY()};
    }

    /** Touches the middle of a view through the window, as a finger does. */
    private static void touch(Activity a, int id) {
        // The down and up go to the decor view at the view's centre, so the view actually on top
        // at that point gets them. A cover over a button therefore takes the touch, while
        // performClick would skip it. Down and up are 50 ms apart, so the touch counts as a tap.
        float[] at = onScreen(a, id);
        View window = a.getWindow().getDecorView();
        Globals.lastActionTime = 0;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        idle();
    }

    /**
     * Checked state of a ball or break toggle, used to see which balls an input has marked.
     */
    private static boolean checked(Activity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    /**
     * Player 0 reads child 0 of the row and player 1 reads child 2; child 1 is never read.
     */
    private static String record(Activity a, int rowId, int player) {
        return ((TextView) ((LinearLayout) a.findViewById(rowId)).getChildAt(player * 2)).getText().toString();
    }

    // ---- job 1: the match list ----

    @Test
    public void listShowsFiltersCountsAndDeletesMatches() throws Exception {
        // This match's races are 20 and 14, and its one record holds balls 1, 2 and 9, which the
        // row shows as 4. The counts asserted in these tests fit one point per ball and two for
        // the nine: 1+1+2 = 4 here, and 3+2 = 5 in the scoring test.
        MatchState a = match("Alice", "Bob", 3, 0);
        a.points[0] = 20;
        a.points[1] = 14;
        a.addRecord(balls(1, 2, 9));
        MatchState b = match("Carol", "Alice", 2, 0);
        MatchState c = match("Bob", "", 1, -1); // a player without a name
        // Matches are passed in the order c, a, b, but the rows come out a, b, c, which is by
        // start time with the latest first.
        ListMatchActivity list = openList(startWith(c, a, b));

        RecyclerView rv = list.findViewById(R.id.rvFolder);
        frame();
        assertEquals(3, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Alice", text(row, R.id.tvPlayer0));
        assertEquals("Bob", text(row, R.id.tvPlayer1));
        assertEquals("2024-03-03  10:30", text(row, R.id.tvDate));
        assertEquals("4", text(row, R.id.tvScore0));
        assertEquals("0", text(row, R.id.tvScore1));
        // The ranks come from the races: 20 gives B and 14 gives SC.
        assertEquals("B", text(row, R.id.tvRank0));
        assertEquals("SC", text(row, R.id.tvRank1));
        // A finished match colours the winner's score red and the other blue. The unfinished match
        // colours side 0 green.
        assertEquals(R.drawable.waku_maru_red, shadowOf(row.findViewById(R.id.vwScore0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.waku_maru_blue, shadowOf(row.findViewById(R.id.vwScore1).getBackground()).getCreatedFromResId());
        rv.scrollToPosition(2);
        frame();
        View unfinished = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(R.drawable.waku_maru_green, shadowOf(unfinished.findViewById(R.id.vwScore0).getBackground()).getCreatedFromResId());
        // The win counter stays hidden until a player filter is set.
        assertEquals(View.GONE, visibility(list, R.id.layCounter));

        // The filter keeps the 2 matches where this player appears. tvWin0 counts the filtered
        // player's wins (1, as side 0 of the latest match) and tvWin1 the opponents' wins (1, from
        // the older match).
        select(list, R.id.spnPlayer0, "Alice");
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(list, R.id.layCounter));
        assertEquals("2", text(list, R.id.tvCount));
        assertEquals("1", text(list, R.id.tvWin0));
        assertEquals("1", text(list, R.id.tvWin1));
        assertEquals("0", text(list, R.id.tvDraw));

        // With both filters set only one match is left. That match's winner is side 0, which is
        // the second filtered player, so tvWin1 reads 1.
        select(list, R.id.spnPlayer1, "Carol");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("1", text(list, R.id.tvCount));
        assertEquals("0", text(list, R.id.tvWin0));
        assertEquals("1", text(list, R.id.tvWin1));

        // Delete the Carol-Alice match: the dialog asks, yes removes it and saves the file.
        globals.getFileStreamPath("DataMatch.txt").delete();
        Globals.lastActionTime = 0;
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The parse runs on the saved lines, while the live list already has the match removed.
        ArrayList<MatchState> saved = savedMatches(awaitMatchFile());
        assertEquals(2, globals.matches.size());
        // The list is empty because both filters are still set and the one matching match is gone;
        // the other two remain in globals.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("0", text(list, R.id.tvCount));
        assertEquals(2, saved.size());
        for (MatchState m : saved) assertFalse("Carol".equals(m.playerNames[0]));
    }

    // ---- job 2: new match setup ----

    @Test
    public void setupFillsPlayersSetsRacesAddsANameAndStartsTheMatch() throws Exception {
        // This player is written only to Data.txt, so she enters the setup lists as a session
        // player and never as a match player.
        PlayerStats eve = new PlayerStats();
        eve.name = "Eve";
        globals.sessions.add(eve);
        try (FileOutputStream out = globals.openFileOutput("Data.txt", 0)) {
            for (Object line : globals.buildSessionExport()) out.write((line + "\n").getBytes("UTF-8"));
        }
        globals.sessions.clear();
        MatchState last = match("Alice", "Bob", 3, 0);
        last.points[0] = 20;
        last.points[1] = 14;
        MatchState older = match("Carol", "Alice", 2, 0);
        older.points[0] = 30;
        ListMatchActivity list = openList(startWith(last, older));
        click(list, R.id.fabAdd);
        MatchPlayerActivity setup = follow(list, MatchPlayerActivity.class);

        // Players of the last match come first, then the others, then the session players.
        Spinner player0 = setup.findViewById(R.id.spnPlayer0);
        // The four names come in the order the comment above gives: the latest match's two players
        // first, then the other match player, then the session player at position 3.
        assertEquals(4, player0.getAdapter().getCount());
        assertEquals("Alice", selected(setup, R.id.spnPlayer0));
        assertEquals("Bob", selected(setup, R.id.spnPlayer1));
        assertEquals("Eve", player0.getAdapter().getItem(3));
        // Both races and the ranks come from the latest match (20 and 14).
        assertEquals(20, race(setup, R.id.layRace0));
        assertEquals(14, race(setup, R.id.layRace1));
        assertEquals("SC", selected(setup, R.id.spnRank1));

        // A player brings the race of the last match and its class; a class brings its race; the
        // digits bring their class.
        select(setup, R.id.spnPlayer0, "Carol");
        // The older match has this player on side 0 with race 30, so selecting her brings 30 and
        // rank SB. Rank position 7 then sets race 39, and typing 12 sets rank CC.
        assertEquals(30, race(setup, R.id.layRace0));
        assertEquals("SB", selected(setup, R.id.spnRank0));
        select((Spinner) setup.findViewById(R.id.spnRank1), 7);
        assertEquals(39, race(setup, R.id.layRace1));
        setRace(setup, R.id.layRace1, 12);
        assertEquals("CC", selected(setup, R.id.spnRank1));

        // The swap button exchanges the names, races and ranks of the two sides together.
        click(setup, R.id.btnChange);
        assertEquals("Bob", selected(setup, R.id.spnPlayer0));
        assertEquals("Carol", selected(setup, R.id.spnPlayer1));
        assertEquals(12, race(setup, R.id.layRace0));
        assertEquals(30, race(setup, R.id.layRace1));
        assertEquals("CC", selected(setup, R.id.spnRank0));
        assertEquals("SB", selected(setup, R.id.spnRank1));

        // The name list refuses a name it has and adds a new one for side 0.
        click(setup, R.id.btn_edit0);
        // The duplicate name raises a toast and keeps the screen open. The new name closes it.
        MatchPlayerNameListActivity names = follow(setup, MatchPlayerNameListActivity.class);
        ((EditText) names.findViewById(R.id.etName)).setText("Alice");
        click(names, R.id.btnAddName);
        assertEquals("すでに登録済みの名前です", ShadowToast.getTextOfLatestToast());
        assertFalse(names.isFinishing());
        ((EditText) names.findViewById(R.id.etName)).setText("Zed");
        click(names, R.id.btnAddName);
        assertTrue(names.isFinishing());
        // receiveResult needs the intent that started the name list, which names.getIntent()
        // supplies. The code is RESULT_CANCELED, yet setup selects the new name on side 0 with
        // race 5, so this path does not hang on the result code.
        shadowOf(setup).receiveResult(names.getIntent(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Zed", selected(setup, R.id.spnPlayer0));
        assertEquals("Carol", selected(setup, R.id.spnPlayer1));
        assertEquals(5, race(setup, R.id.layRace0));

        click(setup, R.id.btnStart);
        MatchActivity game = follow(setup, MatchActivity.class);
        assertTrue(setup.isFinishing());
        // The new match goes in at index 0, making 3 in all, and the same object becomes
        // currentMatch.
        MatchState started = globals.matches.get(0);
        assertEquals(3, globals.matches.size());
        assertTrue(started == globals.currentMatch);
        assertEquals("Zed", started.playerNames[0]);
        assertEquals("Carol", started.playerNames[1]);
        assertEquals(5, started.points[0]);
        assertEquals(30, started.points[1]);
        assertEquals("Zed", text(game, R.id.tvPlayer0_Name));
        assertEquals("30", text(game, R.id.tvPlayer1_Race));
        // The start message stays shown until the first Start.
        assertEquals(View.VISIBLE, visibility(game, R.id.layMsgStart));
    }

    // ---- job 3: scoring a match ----

    @Test
    public void scoringRunsAMatchToItsRaceAndSavesEachStep() throws Exception {
        // Both races are 5. The saved match fills the two name spinners, so the sides get
        // different players.
        MatchActivity game = newMatch(startWith(match("Ann", "Ben", 1, 0)), 5, 5);
        MatchState m = globals.currentMatch;
        assertNotEquals(text(game, R.id.tvPlayer0_Name), text(game, R.id.tvPlayer1_Name));
        assertEquals(0, m.startingPlayer);
        assertEquals("スタート", text(game, R.id.btnStart));

        // The first Start moves to phase 1, shows the break panel and changes the button label.
        click(game, R.id.btnStart);
        assertEquals(1, m.startingPlayer);
        assertEquals(View.VISIBLE, visibility(game, R.id.layMatchBreak));
        assertEquals("休憩", text(game, R.id.btnStart));

        // Player 0's clock runs, stops while paused, and runs again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time pass with the clock running; the pause then banks at least
        // 3000 ms into playTimes[0].
        click(game, R.id.btnStart);
        assertEquals("再開", text(game, R.id.btnStart));
        long banked = m.playTimes[0];
        assertTrue(banked >= 3000);
        // Another three seconds while paused. Resuming must leave the banked time unchanged and
        // player 1's clock at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(game, R.id.btnStart);
        assertEquals("休憩", text(game, R.id.btnStart));
        assertEquals(banked, m.playTimes[0]);
        assertEquals(0, m.playTimes[1]);

        // Ball 1 on the break: the countdown confirms it by itself.
        click(game, R.id.btnBreak01);
        // No confirm tap follows: the break countdown moves to phase 2 by itself. Ball 1 goes to
        // player 0, its input toggle is left checked and disabled, and push-out is offered.
        awaitPhaseLeaves(1);
        assertEquals(2, m.startingPlayer);
        assertEquals("1", text(game, R.id.tvPlayer0_Point));
        assertTrue(checked(game, R.id.btnInput01));
        assertFalse(game.findViewById(R.id.btnInput01).isEnabled());
        assertEquals(View.VISIBLE, visibility(game, R.id.btnPushOut));

        // Push-out, passed back: player 0 shoots on.
        click(game, R.id.btnPushOut);
        // The push-out panel names the other player, who decides. Passing returns to phase 2 with
        // player 0 still at the table.
        assertEquals(5, m.startingPlayer);
        frame();
        assertEquals(View.VISIBLE, visibility(game, R.id.layMatchPush));
        assertEquals("Ben", text(game, R.id.tvPushPlayer));
        click(game, R.id.btnPushPass);
        assertEquals(2, m.startingPlayer);
        assertEquals(0, m.currentPlayer);

        // Two balls, undone; one ball, then the turn passes and the match is saved.
        click(game, R.id.btnInput02);
        // A single undo removes both new balls (3 back to 1) and unchecks ball 2. Re-adding ball 2
        // gives 2.
        click(game, R.id.btnInput03);
        assertEquals("3", text(game, R.id.tvPlayer0_Point));
        click(game, R.id.btnInputUndo);
        assertEquals("1", text(game, R.id.tvPlayer0_Point));
        assertFalse(checked(game, R.id.btnInput02));
        click(game, R.id.btnInput02);
        globals.getFileStreamPath("DataMatch.txt").delete();
        // Changing the player saves the match, and the parsed file must hold player 0's 2 points.
        click(game, R.id.btnChangePlayer);
        assertEquals(1, m.currentPlayer);
        assertEquals("2", text(game, R.id.tvPlayer0_Point));
        assertEquals(2, savedMatches(awaitMatchFile()).get(0).getTotalPoints(0));

        // Player 1 fouls; the foul countdown confirms it and the turn comes back.
        click(game, R.id.btnFoul);
        // The foul starts the phase-3 countdown. When it ends, the table returns to player 0 and
        // player 1 has one foul.
        assertEquals(3, m.startingPlayer);
        awaitPhaseLeaves(3);
        assertEquals(2, m.startingPlayer);
        assertEquals(0, m.currentPlayer);
        assertEquals(1, m.getFoulCount(1));

        // The score list shows the innings so far, and closes again.
        click(game, R.id.btnInput);
        // The score list replaces the input panel and changes the button label; a second tap
        // closes it.
        frame();
        assertEquals(View.VISIBLE, visibility(game, R.id.layMatchList));
        assertEquals("もどる", text(game, R.id.btnInput));
        assertTrue(((RecyclerView) game.findViewById(R.id.rvMatchList)).getChildCount() > 0);
        click(game, R.id.btnInput);
        assertEquals("スコア", text(game, R.id.btnInput));

        // Ball 3 and the nine: 5 points reach the race of 5.
        click(game, R.id.btnInput03);
        // Ball 3 brings 3 points and the nine adds 2, making 5, the race. The match goes straight
        // to phase 6 with side 0 as winner.
        assertEquals("3", text(game, R.id.tvPlayer0_Point));
        globals.getFileStreamPath("DataMatch.txt").delete();
        // The two seconds passed before the nine must appear in the saved play time.
        long played = m.playTimes[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(game, R.id.btnInput09);
        assertEquals(6, m.startingPlayer);
        assertEquals(0, m.pendingTarget);
        assertEquals("5", text(game, R.id.tvPlayer0_Point));
        MatchState saved = savedMatches(awaitMatchFile()).get(0);
        assertEquals(6, saved.startingPlayer);
        assertEquals(0, saved.pendingTarget);
        assertEquals(5, saved.getTotalPoints(0));
        // The running clock's time is saved with the result, and no clock runs on afterwards.
        assertTrue(saved.playTimes[0] >= played + 2000);

        // Ten seconds of looper time let the end sequence run until the record panel shows on
        // screen, with totals of 5 and 0 and fouls of 0 and 1.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, visibility(game, R.id.layMatchRecord));
        onScreen(game, R.id.layMatchRecord);
        assertEquals("5", record(game, R.id.layTotalPoint, 0));
        assertEquals("0", record(game, R.id.layTotalPoint, 1));
        assertEquals("0", record(game, R.id.layFoulCnt, 0));
        assertEquals("1", record(game, R.id.layFoulCnt, 1));

        globals.getFileStreamPath("DataMatch.txt").delete();
        // Ending marks the match finished and saves again. The play time equal to the saved value
        // shows the clock stopped at the result.
        click(game, R.id.btnEnd);
        assertTrue(game.isFinishing());
        assertTrue(m.finished);
        assertEquals(saved.playTimes[0], m.playTimes[0]);
        awaitMatchFile();
    }

    @Test
    public void startUncoversTheBallsAndARestCoversThem() throws Exception {
        // Touches go through the window: Start, slides, then Start again puts up the rest cover,
        // which takes the touch meant for ball 1.
        MatchActivity game = newMatch(startWith(match("Ann", "Ben", 1, 0)), 5, 5);
        touch(game, R.id.btnStart);
        slides();
        touch(game, R.id.btnStart);
        slides();
        assertTrue(game.findViewById(R.id.layMsgRest).isShown());
        touch(game, R.id.btnBreak01);
        assertFalse("the rest cover takes the touch", checked(game, R.id.btnBreak01));

        // The third Start removes the cover. The break ball then responds, and the OK button moves
        // to phase 2 without waiting for the countdown.
        touch(game, R.id.btnStart);
        slides();
        touch(game, R.id.btnBreak01);
        assertTrue(checked(game, R.id.btnBreak01));
        click(game, R.id.btnBreakOk);
        assertEquals(2, globals.currentMatch.startingPlayer);
        assertEquals("1", text(game, R.id.tvPlayer0_Point));
    }

    @Test
    public void aThirdFoulInARowLosesTheMatch() throws Exception {
        // Both races are 9. Records alternate between sides: player 0 plays empty turns and player
        // 1 fouls twice in a row, then the turn passes back to player 1 in phase 2.
        MatchState saved = match("Ann", "Ben", 1, -1);
        saved.points[0] = 9;
        saved.points[1] = 9;
        for (int i = 0; i < 2; i++) {
            saved.addRecord(balls());
            saved.advanceTurn();
            saved.addFoulRecord(balls());
            saved.advanceTurn();
        }
        saved.addRecord(balls());
        saved.advanceTurn();
        saved.startingPlayer = 2;
        ListMatchActivity list = openList(startWith(saved));
        frame();
        Globals.lastActionTime = 0;
        ((RecyclerView) list.findViewById(R.id.rvFolder)).findViewHolderForAdapterPosition(0).itemView.performClick();
        MatchActivity game = follow(list, MatchActivity.class);
        // With two fouls in a row, the first foul icon shows and the second does not.
        assertEquals(View.VISIBLE, visibility(game, R.id.ivPlayer1_Foul1));
        assertEquals(View.GONE, visibility(game, R.id.ivPlayer1_Foul2));

        globals.getFileStreamPath("DataMatch.txt").delete();
        // The third foul in a row skips the countdown and ends the match at once in phase 6, with
        // side 0 as winner, which the save keeps.
        click(game, R.id.btnFoul);
        assertEquals(6, globals.currentMatch.startingPlayer);
        assertEquals(0, globals.currentMatch.pendingTarget);
        assertEquals("スリーファールです", text(game, R.id.tvMsgEnd));
        assertEquals(View.VISIBLE, visibility(game, R.id.ivPlayer1_Foul2));
        assertEquals(0, savedMatches(awaitMatchFile()).get(0).pendingTarget);
    }

    @Test
    public void aFoulOnTheBreakPassesTheTableAndUndoGoesBackToTheBreak() throws Exception {
        // startingPlayer 1 reopens the match on its break panel.
        MatchState saved = match("Ann", "Ben", 1, -1);
        saved.startingPlayer = 1;
        ListMatchActivity list = openList(startWith(saved));
        frame();
        Globals.lastActionTime = 0;
        ((RecyclerView) list.findViewById(R.id.rvFolder)).findViewHolderForAdapterPosition(0).itemView.performClick();
        MatchActivity game = follow(list, MatchActivity.class);
        MatchState m = globals.currentMatch;
        assertEquals(View.VISIBLE, visibility(game, R.id.layMatchBreak));

        // A break foul with ball 2 goes to phase 4 with ball 2 already marked. OK then hands the
        // table to player 1, gives player 0 a foul and no points, and hides push-out.
        click(game, R.id.btnBreak02);
        click(game, R.id.btnBreakFoul);
        assertEquals(4, m.startingPlayer);
        assertTrue(checked(game, R.id.btnFoul02));
        click(game, R.id.btnFoulOk);
        assertEquals(2, m.startingPlayer);
        assertEquals(1, m.currentPlayer);
        assertEquals(1, m.getFoulCount(0));
        assertEquals("0", text(game, R.id.tvPlayer0_Point));
        assertEquals(View.INVISIBLE, visibility(game, R.id.btnPushOut));

        // Undo returns to the break itself: phase 1, player 0, empty history and the break ball
        // unchecked.
        click(game, R.id.btnInputUndo);
        assertEquals(1, m.startingPlayer);
        assertEquals(0, m.currentPlayer);
        assertTrue(m.history.isEmpty());
        assertFalse(checked(game, R.id.btnBreak02));
    }

    // ---- job 4: reopening a match ----

    @Test
    public void aRowTapReopensTheMatchAtItsSavedState() throws Exception {
        // Races are 5 and 7, and 60000 ms of play shows as 01:00. The records, the first one
        // marked as the break, give player 0 2 points, so the rests are 5−2 = 3 and 7−0 = 7.
        // Player 1 is at the table in phase 2.
        MatchState saved = match("Ann", "Ben", 1, -1);
        saved.points[0] = 5;
        saved.points[1] = 7;
        saved.playTimes[0] = 60000;
        saved.addRecord(balls(1));
        ((FrameState) saved.history.get(0)).isBreak = true;
        saved.addRecord(balls(1, 2));
        saved.advanceTurn();
        saved.startingPlayer = 2;
        // The other match is on a later day, so it takes row 0 and this one row 1.
        ListMatchActivity list = openList(startWith(match("Cy", "Di", 2, 1), saved));
        frame();
        Globals.lastActionTime = 0;
        ((RecyclerView) list.findViewById(R.id.rvFolder)).findViewHolderForAdapterPosition(1).itemView.performClick();
        MatchActivity game = follow(list, MatchActivity.class);

        assertEquals("Ann", text(game, R.id.tvPlayer0_Name));
        assertEquals("Ben", text(game, R.id.tvPlayer1_Name));
        assertEquals("2", text(game, R.id.tvPlayer0_Point));
        assertEquals("3", text(game, R.id.tvPlayer0_Rest));
        assertEquals("7", text(game, R.id.tvPlayer1_Rest));
        assertEquals(View.VISIBLE, visibility(game, R.id.layMatchInput));
        assertEquals(View.GONE, visibility(game, R.id.layMatchBreak));
        assertEquals(View.GONE, visibility(game, R.id.layMsgStart));
        // Ball 2, already potted, stays checked and disabled; ball 3 is free.
        assertTrue(checked(game, R.id.btnInput02));
        assertFalse(game.findViewById(R.id.btnInput02).isEnabled());
        assertFalse(checked(game, R.id.btnInput03));
        assertEquals("休憩", text(game, R.id.btnStart));
        assertEquals(R.drawable.waku_player1_on, shadowOf(game.findViewById(R.id.layPlayer1).getBackground()).getCreatedFromResId());
        assertEquals("01:00", text(game, R.id.cmTime0));

        // Scoring goes on from there once resumed: player 1 pots the next ball and stops; back in
        // the list the row shows it.
        touch(game, R.id.btnStart);
        // Two Start touches with slides between, as in the cover test, come before ball 3 can be
        // touched.
        slides();
        touch(game, R.id.btnStart);
        slides();
        touch(game, R.id.btnInput03);
        assertEquals("1", text(game, R.id.tvPlayer1_Point));
        globals.getFileStreamPath("DataMatch.txt").delete();
        // Changing the player saves once; End saves again, and the parsed file must show player
        // 1's 1 point for this match at index 1.
        click(game, R.id.btnChangePlayer);
        awaitMatchFile();
        globals.getFileStreamPath("DataMatch.txt").delete();
        click(game, R.id.btnEnd);
        assertTrue(game.isFinishing());
        assertEquals(1, savedMatches(awaitMatchFile()).get(1).getTotalPoints(1));
        // Returning the result to the list makes it refresh; the row then shows 2 and 1.
        shadowOf(list).receiveResult(game.getIntent(), Activity.RESULT_CANCELED, null);
        frame();
        View row = ((RecyclerView) list.findViewById(R.id.rvFolder)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", text(row, R.id.tvScore0));
        assertEquals("1", text(row, R.id.tvScore1));
    }
}
