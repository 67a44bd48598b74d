/*
 * Robolectric tests for the break-stat settings screen and the break analysis screen. The first
 * test goes from the start screen through the settings into the break settings. It sets the five
 * spinners with select, confirms with OK and checks the "SettingData" preferences. It then resets
 * the Globals fields and reopens the screens to see the spinners read back. The second test plays
 * two pro games with ProGameTest helpers and checks the analysis figures per mode. It then hands a
 * changed setting back through receiveResult and checks that the ball table is redrawn.
 */
package com.zenritix.count9;

import static com.zenritix.count9.ProGameTest.breakWith;
import static com.zenritix.count9.ProGameTest.click;
import static com.zenritix.count9.ProGameTest.follow;
import static com.zenritix.count9.ProGameTest.nextFrame;
import static com.zenritix.count9.ProGameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Break-stat settings and the break analysis (issue 8, jobs 3 and 4). */
@RunWith(RobolectricTestRunner.class)
public class BreakStatsTest {
    /**
     * Spinner ids in the order that select takes its positions and that the first test's expected
     * array checks them.
     */
    static final int[] SPINNERS = {R.id.spBreakIn, R.id.spPickBall, R.id.spExceptIllegalBreakRate,
            R.id.spExceptIllegalBreakIn, R.id.spExceptIllegalPickBall};

    /**
     * Sets the spinner at each index to the position at the same index, so positions needs at
     * least SPINNERS.length entries or the loop throws ArrayIndexOutOfBoundsException.
     */
    static void select(Activity a, int... positions) {
        for (int i = 0; i < SPINNERS.length; i++) {
            ((Spinner) a.findViewById(SPINNERS[i])).setSelection(positions[i]);
        }
    }

    static int position(Activity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItemPosition();
    }

    @Test
    public void breakSettingsAreSavedReturnedAndReadBackOnTheNextStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.laySettingMain);
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting, R.id.btnSettingBreak);
        SettingBreakActivity breakSetting = follow(setting, SettingBreakActivity.class);
        // On a fresh start the break-in spinner sits at position 0 and the pick-ball spinner at
        // position 1.
        assertEquals(0, position(breakSetting, R.id.spBreakIn));
        assertEquals(1, position(breakSetting, R.id.spPickBall));

        // The preference checks below show that position 1 is stored as true and position 0 as
        // false for each of the five keys.
        select(breakSetting, 1, 0, 0, 1, 0);
        click(breakSetting, R.id.btnOk);
        assertEquals(Activity.RESULT_OK, shadowOf(breakSetting).getResultCode());
        assertTrue(breakSetting.isFinishing());
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the check.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SettingData", 0);
        assertTrue(prefs.getBoolean("isBreakInSuccess", false));
        assertFalse(prefs.getBoolean("isPickBallSuccess", true));
        assertFalse(prefs.getBoolean("isExceptIllegalBreakRate", true));
        assertTrue(prefs.getBoolean("isExceptIllegalBreakIn", false));
        assertFalse(prefs.getBoolean("isExceptIllegalPickBall", true));

        Globals.breakInSuccess = false; // a new process starts from the field defaults
        Globals.pickBallSuccess = true;
        // The fields were reset above, so the screens reopened by the same path must restore the
        // positions from what was saved.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.laySettingMain);
        setting = follow(main, SettingActivity.class);
        click(setting, R.id.btnSettingBreak);
        breakSetting = follow(setting, SettingBreakActivity.class);
        int[] expected = {1, 0, 0, 1, 0};
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals(expected[i], position(breakSetting, SPINNERS[i]));
        }
    }

    @Test
    public void breakAnalysisFollowsTheModeAndRedrawsAfterItsSettings() {
        GameProActivity game = ProGameTest.startProGame();
        ProGameTest.playTenFrames(game);
        click(game, R.id.btnGame); // continue: a second game of ten dry breaks
        // Each of the ten frames is a break with nothing in, followed by the move to the next
        // frame.
        for (int frame = 0; frame < 10; frame++) {
            breakWith(game);
            nextFrame(game);
        }
        click(game, R.id.btnResultBreak);
        BreakActivity analysis = follow(game, BreakActivity.class);
        // The analysis opens in mode 0, and here its figures come from the second, dry game alone:
        // 0 % rate, 0.00 average, and a dash for the pick rate because no break put a ball in.
        assertEquals("0.00 %", text(analysis, R.id.tvBrkRate));
        assertEquals("0.00", text(analysis, R.id.tvBrkInAve));
        assertEquals("-", text(analysis, R.id.tvBrkPickRate));

        click(analysis, R.id.rbMode1); // every finished pro game
        assertEquals(1, analysis.mode);
        // Across both games there are 20 breaks: 9 breaks with a ball in give 9 / 20 = 45.00 %,
        // and 10 balls give 10 / 20 = 0.50 per break.
        assertEquals("45.00 %", text(analysis, R.id.tvBrkRate));
        assertEquals("0.50", text(analysis, R.id.tvBrkInAve));
        assertEquals("100.00 %", text(analysis, R.id.tvBrkPickRate));
        // With every frame counted, ball 3's column 1 reads 8 / 20 = 40.00 %.
        assertEquals("40.00 %", ballCell(analysis, 3, 1));
        assertEquals("88.89 %", ballCell(analysis, 1, 2)); // ball 1 first after 8 of 9 breaks with a ball in

        // The settings screen is built from the intent that the analysis started, and its result
        // is handed back by hand, because the two separately built activities are not linked.
        click(analysis, R.id.btnSetting);
        Intent sent = shadowOf(analysis).getNextStartedActivity();
        SettingBreakActivity breakSetting = Robolectric.buildActivity(SettingBreakActivity.class, sent).setup().get();
        ((Spinner) breakSetting.findViewById(R.id.spBreakIn)).setSelection(1); // only frames with a ball in
        click(breakSetting, R.id.btnOk);
        shadowOf(analysis).receiveResult(sent, shadowOf(breakSetting).getResultCode(), shadowOf(breakSetting).getResultIntent());
        // Counting only the 9 frames with a ball in, the same 8 become 8 / 9 = 88.89 %, so the
        // analysis redraws when that result arrives.
        assertEquals("88.89 %", ballCell(analysis, 3, 1));
    }

    /** Cell column of the row for ball (1-9) in layBrkBalls. */
    static String ballCell(Activity a, int ball, int column) {
        // Rows are children in ball order, so ball 1 is child 0, and column is the child index
        // within that row.
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.layBrkBalls)).getChildAt(ball - 1);
        return ((TextView) row.getChildAt(column)).getText().toString();
    }
}
