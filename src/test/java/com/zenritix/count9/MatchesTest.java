package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.GameState2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Match list, new match setup, scoring and reopening (issue 6), each run from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    // ---- helpers ----

    private static boolean[] balls(int... numbers) {
        boolean[] b = new boolean[9];
        for (int n : numbers) b[n - 1] = true;
        return b;
    }

    private static GameState2 match(String p0, String p1, int day, int winner) {
        GameState2 m = new GameState2();
        m.playerNames[0] = p0;
        m.playerNames[1] = p1;
        m.startTime.set(2024, Calendar.MARCH, day, 10, 30);
        m.pendingTarget = winner;
        return m;
    }

    /** Writes the matches with the app's own export, then starts the app. */
    private MainActivity startWith(GameState2... matches) throws Exception {
        for (GameState2 m : matches) globals.matches.add(m);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void click(Activity a, int id) {
        Globals.lastActionTime = 0;
        a.findViewById(id).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return a;
    }

    private ListMatchActivity openList(MainActivity main) {
        click(main, R.id.btnGameMatch);
        return follow(main, ListMatchActivity.class);
    }

    private static void select(Activity a, int spinnerId, String item) {
        Spinner s = a.findViewById(spinnerId);
        int pos = ((ArrayAdapter<String>) s.getAdapter()).getPosition(item);
        assertTrue(item, pos >= 0);
        select(s, pos);
    }

    private static void select(Spinner s, int pos) {
        Globals.lastActionTime = 0;
        s.setSelection(pos);
        idle();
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
        File file = globals.getFileStreamPath("DataMatch.txt");
        for (int i = 0; i < 400 && (!file.exists() || globals.saving); i++) Thread.sleep(25);
        Thread.sleep(50);
        idle();
        assertTrue("DataMatch.txt saved", file.exists());
        return Files.readAllLines(file.toPath());
    }

    /** Reads DataMatch.txt back with the app's own loader. */
    private ArrayList<GameState2> savedMatches(List<String> lines) {
        ArrayList<GameState2> now = new ArrayList<>(globals.matches);
        GameState2 current = globals.currentMatch;
        globals.parseMatchData(new ArrayList<>(lines));
        ArrayList<GameState2> saved = new ArrayList<>(globals.matches);
        globals.matches = now;
        globals.currentMatch = current;
        return saved;
    }

    // ---- job 1: the match list ----

    @Test
    public void listShowsFiltersCountsAndDeletesMatches() throws Exception {
        GameState2 a = match("Alice", "Bob", 3, 0);
        a.points[0] = 20;
        a.points[1] = 14;
        a.addRecord(balls(1, 2, 9));
        GameState2 b = match("Carol", "Alice", 2, 0);
        GameState2 c = match("Bob", "Dan", 1, -1);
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
        assertEquals("B", text(row, R.id.tvRank0));
        assertEquals("SC", text(row, R.id.tvRank1));
        assertEquals(R.drawable.waku_maru_red, shadowOf(row.findViewById(R.id.vwScore0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.waku_maru_blue, shadowOf(row.findViewById(R.id.vwScore1).getBackground()).getCreatedFromResId());
        View unfinished = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(R.drawable.waku_maru_green, shadowOf(unfinished.findViewById(R.id.vwScore0).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, visibility(list, R.id.layCounter));

        select(list, R.id.spnPlayer0, "Alice");
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(list, R.id.layCounter));
        assertEquals("2", text(list, R.id.tvCount));
        assertEquals("1", text(list, R.id.tvWin0));
        assertEquals("1", text(list, R.id.tvWin1));
        assertEquals("0", text(list, R.id.tvDraw));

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
        ArrayList<GameState2> saved = savedMatches(awaitMatchFile());
        assertEquals(2, globals.matches.size());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("0", text(list, R.id.tvCount));
        assertEquals(2, saved.size());
        for (GameState2 m : saved) assertFalse("Carol".equals(m.playerNames[0]));
    }
}
