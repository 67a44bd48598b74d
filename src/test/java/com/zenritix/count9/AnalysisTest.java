/*
 * Robolectric tests of the analysis screen opened from the start screen. openAnalysis writes two
 * players' games to Data.txt, clears memory, builds the start screen so the file is reloaded,
 * optionally sets the current player, and opens the screen through its button. The pager shows
 * only the pages whose flags are on; page() brings one into view and looks up its fragment, and
 * values() reads a chart's first data set. Games are written out of date order, so the expected
 * values alternate by kind only if the screen sorts games by date and drops unfinished ones.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;

import app.ui.AnalizeChart04Fragment;
import app.ui.AnalizeChartFragment;
import app.ui.AnalysisFragment;
import app.ui.AverageChartFragment;
import app.ui.BarChartFragment;
import app.ui.PlayerStats;
import app.ui.ScoreSheet;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The analysis screen, opened from the start screen on games written to Data.txt. Ann has 11
 * finished games on 03/01 .. 03/11 (kind A on odd days, kind B on even days; written out of date
 * order) and one unfinished game; Bob has only an unfinished game. Both kinds have two frames:
 * A: frame 1 clear (ball 1 in on the break), frame 2 one miss on the break (item 0);
 * B: frame 1 misses at balls 2 and 5, frame 2 balls 1, 2, 4 in on the break, a miss at ball 3,
 * one foul (tallyA).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
        Globals.lastActionTime = 0;
    }

    /**
     * Builds a two-frame pro-mode game at noon on the given day of the month; kind A and kind B
     * are the fixed frames described in the class comment.
     */
    private static ScoreSheet game(boolean kindA, int day, boolean finished) {
        ScoreSheet s = new ScoreSheet();
        s.frameCount = 2;
        s.proMode = true;
        s.finished = finished;
        s.calendar.set(2024, Calendar.MARCH, day, 12, 0, 0);
        if (kindA) {
            s.frames[0].remaining = 10;
            s.frames[0].flags[0] = true;
            s.frames[1].items.add(0);
            s.frames[1].remaining = 9;
        } else {
            s.frames[0].items.add(2);
            s.frames[0].items.add(5);
            s.frames[0].remaining = 8;
            s.frames[1].items.add(3);
            s.frames[1].remaining = 9;
            s.frames[1].tallyA = 1;
            s.frames[1].flags[0] = s.frames[1].flags[1] = s.frames[1].flags[3] = true;
        }
        return s;
    }

    /** Writes the games, starts the app and opens the analysis with its button. */
    private AnalizeActivity openAnalysis(int current) throws Exception {
        PlayerStats ann = new PlayerStats();
        ann.name = "Ann";
        // Odd days are written newest first and even days oldest first, with an unfinished kind-A
        // game in between; only sorting by date gives the alternating A, B, A order the tests
        // expect.
        for (int day = 11; day >= 1; day -= 2) ann.games.add(game(true, day, true));
        ann.games.add(game(true, 5, false));
        for (int day = 2; day <= 10; day += 2) ann.games.add(game(false, day, true));
        PlayerStats bob = new PlayerStats();
        bob.name = "Bob";
        // The second player has only an unfinished game, so selecting them leaves no data.
        bob.games.add(game(true, 1, false));
        globals.sessions.add(ann);
        globals.sessions.add(bob);
        try (FileOutputStream out = globals.openFileOutput("Data.txt", 0)) {
            for (Object line : globals.buildSessionExport()) out.write((line + "\n").getBytes("UTF-8"));
        }
        // Cleared so the start screen rebuilds both lists from the file.
        globals.sessions.clear();
        globals.currentSession = null;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Set after loading because loading replaces the session list; -1 leaves no current
        // player.
        if (current >= 0) globals.currentSession = globals.sessions.get(current);
        Globals.lastActionTime = 0;
        main.findViewById(R.id.btnAnalize).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalizeActivity.class.getName(), intent.getComponent().getClassName());
        AnalizeActivity activity = Robolectric.buildActivity(AnalizeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(AnalizeActivity activity, int position) {
        activity.pager.setCurrentItem(position);
        idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the
        // fragment exists only after setCurrentItem and an idle.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private static void select(Spinner spinner, int position) {
        Globals.lastActionTime = 0;
        spinner.setSelection(position);
        idle();
    }

    private static float[] values(View root) {
        BarLineChartBase<?> chart = root.findViewById(R.id.line_chart);
        if (chart == null) chart = root.findViewById(R.id.bar_chart);
        // Reads whichever chart the page has, line or bar.
        List<? extends Entry> entries = chart.getData().getDataSetByIndex(0).getValues();
        float[] ys = new float[entries.size()];
        for (int i = 0; i < ys.length; i++) {
            // Each point's x must equal its index, so the values come back in game order with no
            // gaps.
            assertEquals(i, entries.get(i).getX(), 0f);
            ys[i] = entries.get(i).getY();
        }
        return ys;
    }

    @Test
    public void openingOffersTheFlaggedPagesAndTheFiltersRebuildTheGameList() throws Exception {
        // The pro preset 1 (set on the game screen) turns on pages 0, 2, 3, 4, 6, 8 and 10..15.
        globals.anaBreak = 1;
        globals.applyAnalysisPreset(true);
        // Bob is the current player (as after picking him in the player list): no finished game.
        AnalizeActivity activity = openAnalysis(1);

        // Preset 1 flags 12 pages, so both the pager and the page spinner hold 12 entries.
        assertEquals(12, activity.pager.getAdapter().getCount());
        assertEquals(12, activity.spnPage.getCount());
        String[] titles = activity.getResources().getStringArray(R.array.lst_analize);
        // Spinner position 5 is the sixth flagged page; the flagged list starts 0, 2, 3, 4, 6, 8,
        // so it shows title 8.
        assertEquals(titles[8], activity.spnPage.getItemAtPosition(5));
        // The current player is preselected in the player spinner, and with no finished game page
        // 0 shows its no-data text.
        assertEquals(1, activity.spnPlayer.getSelectedItemPosition());
        assertEquals(0, activity.scoreSheets.size());
        assertEquals(View.VISIBLE, page(activity, 0).getView().findViewById(R.id.tvNoData).getVisibility());

        select(activity.spnPlayer, 0);
        // Only the 11 finished games of the first player are kept; the unfinished one is left out.
        assertEquals(11, activity.scoreSheets.size());
        Globals.lastActionTime = 0;
        activity.findViewById(R.id.btnTab2).performClick();
        assertEquals(2, activity.pager.getCurrentItem());
        assertTrue(page(activity, 2) instanceof AnalizeChartFragment);
        assertTrue(page(activity, 3) instanceof AnalizeChart04Fragment);
        select(activity.spnPage, 5);
        // Positions in the spinner and the pager agree, both counting only flagged pages.
        assertEquals(5, activity.pager.getCurrentItem());
        Fragment shown = page(activity, 5);
        assertTrue(shown instanceof AverageChartFragment);
        assertEquals(11, values(shown.getView()).length);

        // Last 10 games: the oldest (03/01) drops out and the shown page redraws.
        select(activity.spnRange, 1);
        // Range position 1 keeps only the newest 10 games.
        assertEquals(10, activity.scoreSheets.size());
        shown = page(activity, 5);
        assertEquals(5, activity.pager.getCurrentItem());
        assertEquals(10, values(shown.getView()).length);
        // With the oldest game gone, the first point is a kind-B game, whose score on page 0 is
        // 16.
        assertEquals(16f, values(page(activity, 0).getView())[0], 0f); // 03/02, a kind-B game
        assertTrue(page(activity, 6) instanceof BarChartFragment);

        Globals.lastActionTime = 0;
        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Per line page: the value of a kind-A game, of a kind-B game, and its y-axis label of 50. */
    private static final Object[][] LINE_PAGES = {
            {0, 19f, 16f, "50"},                 // score at the last frame
            {1, 1f, 0f, "50"},                   // frames without a miss
            {2, 50f, 0f, "50%"},                 // share of frames without a miss
            {3, 50f, 100f, "50%"},               // share of frames without a miss on the break
            {4, 9f, 4.5f, "50.0"},               // mean run, break misses count
            {5, 17f, 3.75f, "50.0"},             // mean run, break misses left out
            {6, 1800f / 19, 1800f / 21, "50%"},  // runs 9, 9 / runs 1, 3, 8, 6
            {7, 100f, 1500f / 18, "50%"},        // runs 17 / runs 1, 3, 5, 6
            {8, 9f, 8f, "50"},                   // longest run
            {9, 17f, 6f, "50"},
            {11, 0.5f, 1.5f, "50.0"},            // balls in on the break per frame
            {12, 100f, 0f, "50%"},               // first ball after the break made
    };

    @Test
    public void eachLinePageDrawsOnePointPerGameWithItsAverageAndScrollsToTheEnd() throws Exception {
        // With every flag on, all 16 pages are in the pager, so positions here are the page
        // numbers.
        java.util.Arrays.fill(globals.analysisFlags, true);
        AnalizeActivity activity = openAnalysis(-1);
        assertEquals(16, activity.pager.getAdapter().getCount());
        for (Object[] row : LINE_PAGES) {
            int p = (Integer) row[0];
            View root = page(activity, p).getView();
            float[] ys = values(root);
            float[] expected = new float[11];
            double sum = 0;
            for (int i = 0; i < 11; i++) {
                // Sorted by date, games alternate A, B, A, …, so even indexes are kind A: 6 A
                // games and 5 B games.
                expected[i] = (Float) row[i % 2 == 0 ? 1 : 2];
                sum += expected[i];
            }
            String name = "page " + p;
            assertArrayEquals(name, expected, ys, 0.001f);
            // Page 0's sum is 6·19 + 5·16 = 194, so the average shown is 194/11 ≈ 17.636, printed
            // as "17.64".
            assertEquals(name, String.format("%.2f", sum / 11), ((TextView) root.findViewById(R.id.tvAve)).getText().toString());
            BarLineChartBase<?> chart = root.findViewById(R.id.line_chart);
            LimitLine average = null;
            for (LimitLine line : chart.getAxisLeft().getLimitLines()) {
                // The average limit line is found by its label among the left axis's limit lines.
                if (line.getLabel().equals(activity.getString(R.string.average))) average = line;
            }
            assertNotNull(name, average);
            assertEquals(name, sum / 11, average.getLimit(), 0.001);
            // The x formatter gives the first and last game's day labels, and an empty string one
            // past the end.
            assertEquals(name, "03/01", chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis()));
            assertEquals(name, "03/11", chart.getXAxis().getValueFormatter().getFormattedValue(10f, chart.getXAxis()));
            assertEquals(name, "", chart.getXAxis().getValueFormatter().getFormattedValue(11f, chart.getXAxis()));
            // Both y axes format the same way, with a "%" or one decimal depending on the page.
            assertEquals(name, row[3], chart.getAxisLeft().getValueFormatter().getFormattedValue(50f, chart.getAxisLeft()));
            assertEquals(name, row[3], chart.getAxisRight().getValueFormatter().getFormattedValue(50f, chart.getAxisRight()));
            // 10 of the 11 games show, the newest at the right edge.
            assertEquals(name, 10f, chart.getHighestVisibleX() - chart.getLowestVisibleX(), 0.001f);
            assertEquals(name, chart.getXAxis().getAxisMaximum(), chart.getHighestVisibleX(), 0.001f);
            assertTrue(name, chart.getLowestVisibleX() > 0f);
        }

        // Switching to the player with no finished game turns every line page into its no-data
        // text with the chart hidden.
        select(activity.spnPlayer, 1);
        for (Object[] row : LINE_PAGES) {
            View root = page(activity, (Integer) row[0]).getView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.tvNoData).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.line_chart).getVisibility());
        }
    }

    @Test
    public void barPagesCountMissesAndRatesPerBall() throws Exception {
        java.util.Arrays.fill(globals.analysisFlags, true);
        AnalizeActivity activity = openAnalysis(-1);
        // n is one break with a ball in out of 11, h one frame out of all 22.
        float n = 100f / 11, h = 100f / 22;
        // Misses per missed ball (B = break): A misses on the break, B at 2, 5 and 3.
        assertArrayEquals(new float[]{6, 0, 5, 5, 0, 5, 0, 0, 0, 0}, values(page(activity, 10).getView()), 0.001f);
        // Balls in on the break, over all 22 frames: ball 1 in every A and B, balls 2 and 4 in B.
        assertArrayEquals(new float[]{11 * h, 5 * h, 0, 5 * h, 0, 0, 0, 0, 0}, values(page(activity, 13).getView()), 0.001f);
        // First ball after the break, over the 11 breaks with a ball in: 2 in A, 3 in B.
        assertArrayEquals(new float[]{0, 6 * n, 5 * n, 0, 0, 0, 0, 0, 0}, values(page(activity, 14).getView()), 0.001f);
        // That first ball made: always in A, missed in B.
        assertArrayEquals(new float[]{0, 100, 0, 0, 0, 0, 0, 0, 0}, values(page(activity, 15).getView()), 0.001f);

        BarLineChartBase<?> misses = page(activity, 10).getView().findViewById(R.id.bar_chart);
        // Bar index 0 is labelled "B" for the break, and later indexes by ball number.
        assertEquals("B", misses.getXAxis().getValueFormatter().getFormattedValue(0f, misses.getXAxis()));
        assertEquals("9", misses.getXAxis().getValueFormatter().getFormattedValue(9f, misses.getXAxis()));
        BarLineChartBase<?> firstBall = page(activity, 14).getView().findViewById(R.id.bar_chart);
        assertEquals("2", firstBall.getXAxis().getValueFormatter().getFormattedValue(1f, firstBall.getXAxis()));
        assertEquals("50%", firstBall.getAxisLeft().getValueFormatter().getFormattedValue(50f, firstBall.getAxisLeft()));
    }

    @Test
    public void skillBoxOpensTheSkillScreenWithTheAverageScore() throws Exception {
        AnalizeActivity activity = openAnalysis(-1);
        AnalysisFragment first = (AnalysisFragment) page(activity, 0);
        Globals.lastActionTime = 0;
        first.getView().findViewById(R.id.laySkill).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkillActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries page 0's average score, 194/11, which the skill screen prints as
        // "17.64".
        assertEquals(194f / 11, intent.getFloatExtra("floatTotalPoint", -1f), 0.001f);
        SkillActivity skill = Robolectric.buildActivity(SkillActivity.class, intent).setup().get();
        assertEquals("17.64", ((TextView) skill.findViewById(R.id.tvTotalPoint)).getText().toString());
    }
}
