/*
 * Drives the player list and score list through Robolectric the way a user would. Each test writes
 * players to Data.txt with the app's own export, starts the main screen and taps through to the
 * screen under test. Each child screen is built from the intent its parent started, which is kept
 * in requests, and giveBack later hands the child's result back, so every step runs in the order
 * act, follow, act, give back. Changes are checked both on screen and in Data.txt: forgetSave
 * deletes the file, awaitSave polls until the background save writes it again, and saved rereads
 * it while keeping the in-memory players intact.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PlayerResources;
import app.ui.PlayerStats;
import app.ui.ScoreSheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Players and their score lists, run from the start screen (issue 3, jobs 1-8). */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    /**
     * The running application object; tests read and restore its sessions list, currentSession and
     * saving flag.
     */
    private Globals globals;
    /**
     * Maps each child activity built by follow() to the intent that started it, because
     * receiveResult must be given that same intent to route a result back.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    @Before
    public void setUp() {
        // The Robolectric application is the app's own Globals class, so the cast reaches its
        // players and save state.
        globals = (Globals) RuntimeEnvironment.getApplication();
        // lastActionTime is static and outlives the test instance, so it is zeroed here as well as
        // before each simulated action.
        Globals.lastActionTime = 0;
    }

    // ---- helpers ----

    /** A finished game whose total is score, played on the first of January of year. */
    private static ScoreSheet game(int score, int year, String memo) {
        ScoreSheet sheet = new ScoreSheet();
        // Only the first frame's remaining value is set, and the score list shows it as the game's
        // total, so 88 here appears both as the total and in frame one.
        sheet.frames[0].remaining = score;
        // A current frame of 10 together with finished marks a completed game; tests that need an
        // unfinished game clear finished afterwards.
        sheet.currentFrame = 10;
        sheet.finished = true;
        sheet.memo = memo;
        // Calendar months count from 0, so 0 is January; the noon time shows up in the score
        // list's row title.
        sheet.calendar.set(year, 0, 1, 12, 0);
        return sheet;
    }

    private static PlayerStats player(String name, int colour, ScoreSheet... games) {
        PlayerStats p = new PlayerStats();
        p.name = name;
        p.colorIndex = colour;
        // Games keep the order given, so the first sheet passed is the first in the player's list.
        for (ScoreSheet g : games) p.games.add(g);
        return p;
    }

    /** Writes the players to Data.txt with the app's own export, starts the app and opens the player list. */
    private ListPlayerActivity openPlayerList(PlayerStats... players) throws IOException {
        // Players reach the app only through the file: they are added, exported, then cleared, so
        // MainActivity must load them from Data.txt as on a real start.
        for (PlayerStats p : players) globals.sessions.add(p);
        try (FileOutputStream out = globals.openFileOutput("Data.txt", 0)) {
            // One export entry per line, each followed by a newline and written as UTF-8 bytes.
            for (Object line : globals.buildSessionExport()) out.write((line + "\n").getBytes("UTF-8"));
        }
        globals.sessions.clear();
        // currentSession is cleared too, so no player is selected before the app loads the file.
        globals.currentSession = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The start screen's btnGameOne leads to the player list.
        return open(main, R.id.btnGameOne, ListPlayerActivity.class);
    }

    /** Runs what is due on the main thread, including layout passes and short animations. */
    private static void settle() {
        // idleFor moves the paused main looper's clock on by 50 ms and runs every task due by
        // then, which covers layout passes and short animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View view) {
        // Zeroed before every tap so each action starts from the same lastActionTime, however
        // quickly it follows the previous one.
        Globals.lastActionTime = 0;
        // performClick returns false when the view has no click listener, so the assert catches a
        // tap on a view that does nothing.
        assertTrue(view.performClick());
        settle();
    }

    /** Follows the activity started last, checks its class and brings it up. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the parent's queue, so each started
        // screen can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, so rows are measured and laid out; row() and the drag
        // test rely on that.
        T child = Robolectric.buildActivity(screen, intent).setup().visible().get();
        // Kept for giveBack, which must pass this exact intent back to the parent.
        requests.put(child, intent);
        settle();
        return child;
    }

    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        tap(from, id);
        return follow(from, screen);
    }

    /** Hands the finished child's result back to parent, as the system does. */
    private void giveBack(Activity parent, Activity child) {
        // The child must already have called finish(); a screen that stayed open has no result to
        // hand back.
        assertTrue(child.isFinishing());
        // Result code and data come from the child and the request intent from requests, so
        // giveBack only works for children built by follow().
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Long-presses row, picks entry in MyDialogSelectActivity and hands the answer back. */
    private void pickFromMenu(Activity parent, View row, int entry) {
        Globals.lastActionTime = 0;
        // The long press must be consumed; the menu it opens is an activity, which follow() then
        // builds.
        assertTrue(row.performLongClick());
        MyDialogSelectActivity menu = follow(parent, MyDialogSelectActivity.class);
        ListView list = menu.findViewById(R.id.lvList);
        // The entry index is passed as both the position and the row id of the clicked item.
        list.performItemClick(null, entry, entry);
        giveBack(parent, menu);
    }

    /** Answers the ConfirmDialog shown by activity. */
    private static void answer(FragmentActivity activity, int button) {
        // settle() first, so a dialog posted by the last action is attached before the fragments
        // are searched.
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first DialogFragment found is taken as the confirmation, and its dialog must be
            // an AppCompat AlertDialog for the cast below.
            if (f instanceof DialogFragment) {
                ((AlertDialog) ((DialogFragment) f).getDialog()).getButton(button).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView binds only rows near its viewport, so the row is scrolled into view and
        // laid out before its holder is looked up.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int drawableOf(View view) {
        // The shadow records which drawable resource built the background, so rows and buttons are
        // compared by resource id rather than by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Clears Data.txt, so that awaitSave() can tell when the next save has been written. */
    private void forgetSave() {
        // delete() returns false when the file is absent, so this also asserts that a save had
        // already been written.
        assertTrue(globals.getFileStreamPath("Data.txt").delete());
    }

    /** Waits for the background save to write Data.txt and runs what it posts back. */
    private void awaitSave() throws InterruptedException {
        File file = globals.getFileStreamPath("Data.txt");
        // Up to 250 rounds 20 ms apart, about five seconds of real time, until the file exists and
        // the saving flag is down; a real sleep is needed because the save runs off the main
        // looper.
        for (int i = 0; i < 250 && !(file.exists() && !globals.saving); i++) Thread.sleep(20);
        assertTrue("Data.txt not saved", file.exists());
        // settle() then runs whatever the save posted back to the main thread.
        settle();
    }

    /** The players as a restart reads them from Data.txt. */
    private List<PlayerStats> saved() {
        // loadSessionFile refills globals.sessions from the file, so the live list and the current
        // player are copied first and put back afterwards; the open screens still hold the
        // original objects.
        List<PlayerStats> now = new ArrayList<>(globals.sessions);
        PlayerStats current = globals.currentSession;
        assertTrue(globals.loadSessionFile());
        List<PlayerStats> read = new ArrayList<>(globals.sessions);
        globals.sessions.clear();
        globals.sessions.addAll(now);
        globals.currentSession = current;
        return read;
    }

    private static String names(List<PlayerStats> players) {
        StringBuilder b = new StringBuilder();
        // Each name ends in a semicolon, so three players give a string such as X;Y;Z; and an
        // empty list gives an empty string.
        for (PlayerStats p : players) b.append(p.name).append(';');
        return b.toString();
    }

    private static String memos(List<ScoreSheet> games) {
        StringBuilder b = new StringBuilder();
        for (ScoreSheet g : games) b.append(g.memo).append(';');
        return b.toString();
    }

    // ---- jobs ----

    @Test
    public void playerListShowsEachPlayerAndTheAddButtonSavesANewOne() throws Exception {
        ScoreSheet open = game(30, 2023, "");
        // The unfinished game is kept so the row can be seen to skip it: two games, yet a count of
        // 1 and an average of 88.00.
        open.finished = false;
        ListPlayerActivity list = openPlayerList(player("Alice", 3, game(88, 2022, ""), open), player("Bob", 0));

        View alice = row(list.recyclerView, 0);
        assertEquals("Alice", text(alice, R.id.tvName));
        assertEquals("1", text(alice, R.id.tvCount));
        assertEquals("88.00", text(alice, R.id.tvAve));
        assertEquals("SA", text(alice, R.id.tvSkill));
        // Colour index 3 picks the row background player_item_03.
        assertEquals(R.drawable.player_item_03, drawableOf(alice));
        View bob = row(list.recyclerView, 1);
        assertEquals("0", text(bob, R.id.tvCount));
        // A player with no finished games shows dashes in place of an average and hides the skill
        // box.
        assertEquals("-----", text(bob, R.id.tvAve));
        assertEquals(View.INVISIBLE, bob.findViewById(R.id.laySkill).getVisibility());

        // Deleted now, so awaitSave passes only once closing the new player's screen has saved
        // again.
        forgetSave();
        ListScoreActivity scores = open(list, R.id.fabAdd, ListScoreActivity.class);
        // The new player is inserted at the front of the list and made current before the score
        // list opens.
        assertSame(globals.sessions.get(0), globals.currentSession);
        assertEquals("New Player", text(scores, R.id.tvName));
        assertEquals("0 / 0", text(scores, R.id.tvCount));
        assertEquals("--", text(scores, R.id.tvAve));
        assertEquals(View.INVISIBLE, scores.findViewById(R.id.tvSkill).getVisibility());
        tap(scores, R.id.btnClose);
        giveBack(list, scores);
        awaitSave();

        assertEquals("New Player", text(row(list.recyclerView, 0), R.id.tvName));
        // The new player heads the saved order, ahead of the two players loaded from the file.
        assertEquals("New Player;Alice;Bob;", names(saved()));
    }

    @Test
    public void longPressMenuRenamesAndRecoloursAPlayer() throws Exception {
        ListPlayerActivity list = openPlayerList(player("Alice", 0), player("Bob", 1));
        // Cancel keeps the name.
        pickFromMenu(list, row(list.recyclerView, 1), 1);
        // Menu entry 1 opens the rename screen for the pressed row; after Cancel only the result
        // is handed back and no save is awaited.
        ChangeNameActivity change = follow(list, ChangeNameActivity.class);
        ((EditText) change.findViewById(R.id.etName)).setText("Zed");
        tap(change, R.id.btnCancel);
        giveBack(list, change);
        assertEquals("Bob", globals.sessions.get(1).name);

        forgetSave();
        pickFromMenu(list, row(list.recyclerView, 1), 1);
        change = follow(list, ChangeNameActivity.class);
        EditText name = change.findViewById(R.id.etName);
        // The rename screen starts from the player's current name.
        assertEquals("Bob", name.getText().toString());

        SelectColorActivity colours = open(change, R.id.ivIcon, SelectColorActivity.class);
        // The nine colour buttons are checked in order against PlayerResources.itemIcons, so
        // button i must show colour i with no tint laid over it.
        int[] buttons = {R.id.btn00, R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05, R.id.btn06, R.id.btn07, R.id.btn08};
        for (int i = 0; i < buttons.length; i++) {
            View button = colours.findViewById(buttons[i]);
            assertEquals(PlayerResources.itemIcons[i], drawableOf(button));
            assertNull("no tint over colour " + i, ViewCompat.getBackgroundTintList(button));
        }
        // Colour 5 is picked, and the icon on the rename screen must switch to itemIcons[5] before
        // OK is pressed.
        colours.findViewById(R.id.btn05).performClick();
        giveBack(change, colours);
        assertEquals(PlayerResources.itemIcons[5], shadowOf(((android.widget.ImageView) change.findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId());

        // An empty name is not handed back: the screen stays open for a name.
        name.setText("");
        tap(change, R.id.btnOk);
        assertFalse(change.isFinishing());
        // The comma and space in the name must survive the export and reload unchanged.
        name.setText("Bobby, Jr");
        tap(change, R.id.btnOk);
        giveBack(list, change);
        awaitSave();

        View bob = row(list.recyclerView, 1);
        assertEquals("Bobby, Jr", text(bob, R.id.tvName));
        // The recoloured row uses the matching list background player_item_05.
        assertEquals(R.drawable.player_item_05, drawableOf(bob));
        PlayerStats saved = saved().get(1);
        assertEquals("Bobby, Jr", saved.name);
        // Both the name and the colour index are read back from the saved file, not from memory.
        assertEquals(5, saved.colorIndex);
    }

    @Test
    public void deleteAsksFirstAndOnlyYesRemovesAndSaves() throws Exception {
        ListPlayerActivity list = openPlayerList(player("Alice", 0), player("Bob", 1), player("Carol", 2));
        // The row's delete button and the menu's entry 2 both ask first; No on the first leaves
        // all three players.
        tap(row(list.recyclerView, 0).findViewById(R.id.btnDelete));
        answer(list, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Alice;Bob;Carol;", names(globals.sessions));

        forgetSave();
        pickFromMenu(list, row(list.recyclerView, 1), 2);
        answer(list, DialogInterface.BUTTON_POSITIVE);
        awaitSave();
        // After Yes the adapter holds two players and the third player moves up to position 1.
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Carol", text(row(list.recyclerView, 1), R.id.tvName));
        assertEquals("Alice;Carol;", names(saved()));
    }

    @Test
    public void draggingTheHandleReordersAndSavesThePlayers() throws Exception {
        ListPlayerActivity list = openPlayerList(player("Alice", 0), player("Bob", 1), player("Carol", 2));
        RecyclerView rv = list.recyclerView;
        View first = row(rv, 0);
        View handle = first.findViewById(R.id.ivHandle);
        // Touch coordinates are relative to the RecyclerView: the handle's offset inside its row
        // plus the row's top gives the handle's centre.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Alice's row goes down past Bob's, staying clear of the edge where the list would scroll.
        float toY = y + first.getHeight() * 1.3f;
        forgetSave();

        long t = SystemClock.uptimeMillis();
        // All events share downTime t; each move is 20 ms later on the event clock and the release
        // comes at t + 500.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty small steps, each followed by settle(), let the drag helper follow the finger and
        // swap the rows as it goes.
        for (int i = 1; i <= 20; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 20, 0));
            settle();
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, toY, 0));
        // One second of looper time lets the drop animation end before the save is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitSave();

        // The live list itself is reordered, not only the rows shown.
        assertEquals("Bob;Alice;Carol;", names(globals.sessions));
        assertEquals("Alice", text(row(rv, 1), R.id.tvName));
        assertEquals("Bob;Alice;Carol;", names(saved()));
    }

    @Test
    public void rowTapOpensTheScoreListWithHeaderRowsAndEachSortOrder() throws Exception {
        ScoreSheet open = game(20, 2021, "");
        // An unfinished game sits between the two finished ones in the list.
        open.finished = false;
        ListPlayerActivity list = openPlayerList(player("Alice", 2, game(88, 2022, ""), open, game(50, 2020, "windy")));
        tap(row(list.recyclerView, 0));
        ListScoreActivity scores = follow(list, ListScoreActivity.class);

        assertEquals("Alice", text(scores, R.id.tvName));
        // Colour index 2 picks titleIcons[2] for the header.
        assertEquals(PlayerResources.titleIcons[2], drawableOf(scores.findViewById(R.id.layPlayer)));
        assertEquals("B", text(scores, R.id.tvSkill));   // (50 + 88) / 2 = 69
        assertEquals("69.00", text(scores, R.id.tvAve));
        // Finished games over all games: two of three.
        assertEquals("2 / 3", text(scores, R.id.tvCount));

        View top = row(scores.recyclerView, 0);
        // The row title is the game's date and time.
        assertEquals("2022-01-01 12:00", text(top, R.id.tvName));
        assertEquals("1", text(top, R.id.tvRank));
        assertEquals("88", text(top, R.id.tvTotalScore));
        assertEquals("SA", text(top, R.id.tvClass));
        // The first frame cell is child 0 of layScore; inside it children 1 and 5 both show 88,
        // because the whole score sits in frame one.
        ViewGroup frame1 = (ViewGroup) ((ViewGroup) top.findViewById(R.id.layScore)).getChildAt(0);
        assertEquals("88", ((TextView) frame1.getChildAt(1)).getText().toString());
        assertEquals("88", ((TextView) frame1.getChildAt(5)).getText().toString());
        // An empty memo hides the memo line, while the third row's memo is shown.
        assertEquals(View.GONE, top.findViewById(R.id.tvMemo).getVisibility());
        View last = row(scores.recyclerView, 2);
        assertEquals("windy", text(last, R.id.tvMemo));
        assertEquals("2", text(last, R.id.tvRank));
        // The unfinished game's row shows layNoData.
        assertEquals(View.VISIBLE, row(scores.recyclerView, 1).findViewById(R.id.layNoData).getVisibility());

        Spinner sort = scores.findViewById(R.id.spnSort);
        // Expected totals for each sort kind, given totals 88, 20 and 50 dated newest to oldest:
        // kind 0 matches newest first, 1 oldest first, 2 highest total first and 3 lowest first.
        String[] orders = {"88;20;50;", "50;20;88;", "88;50;20;", "20;50;88;"};
        // Counting down from 3 makes every setSelection a change from the kind just tested, since
        // a Spinner reports no selection when set to the position it already holds.
        for (int kind = 3; kind >= 0; kind--) {
            Globals.lastActionTime = 0;
            sort.setSelection(kind);
            settle();
            StringBuilder totals = new StringBuilder();
            // The player's games list is read directly, so sorting must reorder that list and not
            // only the rows; scoreAt(frameCount) gives each game's total.
            for (ScoreSheet g : globals.currentSession.games) totals.append(g.scoreAt(g.frameCount)).append(';');
            assertEquals("sort " + kind, orders[kind], totals.toString());
            // The first two characters of the expected string are the total the top row must show.
            assertEquals(orders[kind].substring(0, 2), text(row(scores.recyclerView, 0), R.id.tvTotalScore));
        }
    }

    @Test
    public void gameMenuEditsDeletesAndMovesAGame() throws Exception {
        ListPlayerActivity list = openPlayerList(
                player("Alice", 0, game(88, 2022, "c"), game(70, 2021, "b"), game(50, 2020, "a")), player("Bob", 1));
        tap(row(list.recyclerView, 0));
        ListScoreActivity scores = follow(list, ListScoreActivity.class);
        // Kept as a single reference, so the later checks pass only if the app changes this list
        // in place.
        List<ScoreSheet> games = globals.currentSession.games;
        assertEquals("c;b;a;", memos(games));

        // Menu entry 0 opens GameActivity in edit mode and makes the pressed game current.
        pickFromMenu(scores, row(scores.recyclerView, 0), 0);
        Intent edit = shadowOf(scores).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("strMode"));
        assertEquals("c", globals.currentSession.getCurrentGame().memo);

        // Entry 1 deletes after a confirmation; No keeps all three games.
        pickFromMenu(scores, row(scores.recyclerView, 1), 1);
        answer(scores, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("c;b;a;", memos(games));
        forgetSave();
        pickFromMenu(scores, row(scores.recyclerView, 1), 1);
        answer(scores, DialogInterface.BUTTON_POSITIVE);
        awaitSave();
        assertEquals("c;a;", memos(games));
        // Both the list and the header count drop to two.
        assertEquals("2 / 2", text(scores, R.id.tvCount));
        assertEquals("c;a;", memos(saved().get(0).games));

        forgetSave();
        // Entry 2 opens the move/copy screen for the top game.
        pickFromMenu(scores, row(scores.recyclerView, 0), 2);
        MoveCopyActivity move = follow(scores, MoveCopyActivity.class);
        Spinner target = move.findViewById(R.id.spPlayer);
        // The target list starts on the current player, where moving is hidden.
        assertEquals(0, target.getSelectedItemPosition());
        assertEquals(View.GONE, move.findViewById(R.id.rbMove).getVisibility());
        Globals.lastActionTime = 0;
        target.setSelection(1);
        settle();
        // With another player chosen, the move option can be picked: the game leaves this player
        // and joins the second one.
        move.findViewById(R.id.rbMove).performClick();
        tap(move, R.id.btnOk);
        giveBack(scores, move);
        awaitSave();
        assertEquals("a;", memos(games));
        assertEquals("a;", memos(saved().get(0).games));
        assertEquals("c;", memos(saved().get(1).games));
    }

    @Test
    public void moveCopyOntoTheSamePlayerOnlyCopies() throws Exception {
        ListPlayerActivity list = openPlayerList(player("Alice", 0, game(88, 2022, "c")), player("Bob", 1));
        tap(row(list.recyclerView, 0));
        ListScoreActivity scores = follow(list, ListScoreActivity.class);
        forgetSave();
        pickFromMenu(scores, row(scores.recyclerView, 0), 2);
        MoveCopyActivity copy = follow(scores, MoveCopyActivity.class);
        // With the target left on the same player only copying is offered, so OK appends a
        // duplicate of the game.
        assertEquals(View.GONE, copy.findViewById(R.id.rbMove).getVisibility());
        tap(copy, R.id.btnOk);
        giveBack(scores, copy);
        awaitSave();
        assertEquals("c;c;", memos(globals.currentSession.games));
        assertEquals("2 / 2", text(scores, R.id.tvCount));
        assertEquals("c;c;", memos(saved().get(0).games));
    }

    @Test
    public void playerSettingsStoreTheChosenCharacterOnThePlayer() throws Exception {
        PlayerStats alice = player("Alice", 0);
        alice.charaIndex = 1;
        ListPlayerActivity list = openPlayerList(alice);
        tap(row(list.recyclerView, 0));
        ListScoreActivity scores = follow(list, ListScoreActivity.class);

        PlayerSettingActivity setting = open(scores, R.id.btnSetting, PlayerSettingActivity.class);
        Spinner chara = setting.findViewById(R.id.spChara);
        // The character spinner opens on the stored charaIndex.
        assertEquals(1, chara.getSelectedItemPosition());
        chara.setSelection(3);
        tap(setting, R.id.btnOk);
        giveBack(scores, setting);
        // The choice is on the player as soon as the setting screen returns, but it reaches
        // Data.txt only when the score list closes.
        assertEquals(3, globals.currentSession.charaIndex);

        forgetSave();
        tap(scores, R.id.btnClose);
        giveBack(list, scores);
        awaitSave();
        assertEquals(3, saved().get(0).charaIndex);
    }

    @Test
    public void skillScreenHighlightsTheClassOfTheAverageAndDrawsTheGauge() throws Exception {
        // One player with a single 50 game and one with a single 88 game give two different skill
        // classes to compare.
        ListPlayerActivity list = openPlayerList(player("Alice", 0, game(50, 2020, "")), player("Bob", 1, game(88, 2020, "")));

        // From the skill box of the player list.
        tap(row(list.recyclerView, 0).findViewById(R.id.laySkill));
        SkillActivity low = follow(list, SkillActivity.class);
        assertEquals("SC", text(low, R.id.tvSkill));
        // The bounds of the highlighted class are shown beside it.
        assertEquals("47", text(low, R.id.tvSkillLow));
        assertEquals("62", text(low, R.id.tvSkillHigh));
        assertTrue(highlighted(low, R.id.trClassSC));
        assertFalse(highlighted(low, R.id.trClassSA));
        ViewGroup gauge = low.findViewById(R.id.laySlillPosition);
        // The lower class's gauge has 16 cells, with cell 3 lit and cell 2 dark; the higher class
        // below gets a 2-cell gauge with its last cell lit.
        assertEquals(16, gauge.getChildCount());
        assertEquals(R.drawable.skill_position_on, drawableOf(gauge.getChildAt(3)));
        assertEquals(R.drawable.skill_position_off, drawableOf(gauge.getChildAt(2)));

        // From the class label of the score list.
        tap(row(list.recyclerView, 1));
        ListScoreActivity scores = follow(list, ListScoreActivity.class);
        // The skill screen also opens from the class label in the score list's header.
        SkillActivity high = open(scores, R.id.tvSkill, SkillActivity.class);
        assertEquals("SA", text(high, R.id.tvSkill));
        assertNotEquals(text(low, R.id.tvSkill), text(high, R.id.tvSkill));
        assertTrue(highlighted(high, R.id.trClassSA));
        assertFalse(highlighted(high, R.id.trClassSC));
        gauge = high.findViewById(R.id.laySlillPosition);
        assertEquals(2, gauge.getChildCount());
        assertEquals(R.drawable.skill_position_on, drawableOf(gauge.getChildAt(1)));
    }

    private static boolean highlighted(Activity skill, int rowId) {
        TableRow row = skill.findViewById(rowId);
        // A row counts as highlighted when its first cell's background is a plain colour equal to
        // opaque red, ARGB 0xFFFF0000.
        return row.getChildAt(0).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getChildAt(0).getBackground()).getColor() == 0xFFFF0000;
    }
}
