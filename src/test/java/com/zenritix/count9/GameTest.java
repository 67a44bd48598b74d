package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

/** Issue 4: mode selection and easy scoring, run from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    private static void tap(Activity a, int id) {
        Globals.lastActionTime = 0;
        a.findViewById(id).performClick();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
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

    /** A new easy game, started with its start button. */
    private GameActivity easyGame() {
        globals.getSharedPreferences("SettingData", 0).edit().putBoolean("isProModeSelect", false).commit();
        ListScoreActivity list = scoreList();
        tap(list, R.id.fabAdd);
        GameActivity game = follow(list, GameActivity.class);
        tap(game, R.id.btnGame);
        return game;
    }

    /** Waits for the background save of Data.txt and reloads the sessions from it. */
    private PlayerStats savedSession(File data) throws InterruptedException {
        for (int i = 0; i < 200 && (!data.exists() || globals.saving); i++) {
            Thread.sleep(50);
        }
        assertTrue("Data.txt saved", data.exists());
        shadowOf(Looper.getMainLooper()).idle();
        List<PlayerStats> live = new ArrayList<>(globals.sessions);
        PlayerStats current = globals.currentSession;
        assertTrue(globals.loadSessionFile());
        PlayerStats saved = globals.sessions.get(0);
        globals.sessions.clear();
        globals.sessions.addAll(live);
        globals.currentSession = current;
        return saved;
    }

    private File dataFile() {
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
        tap(select, R.id.btnPro);
        follow(select, GameProActivity.class);
        assertEquals(1, globals.currentSession.games.size());
        assertTrue(globals.currentSession.getCurrentGame().countBonus);
        assertTrue(prefs.getBoolean("isProModeSelect", false));
        assertTrue(prefs.getBoolean("isProMode", false));

        tap(list, R.id.fabAdd);
        select = follow(list, SelectModeActivity.class);
        tap(select, R.id.cbModeSelect);
        tap(select, R.id.btnEasy);
        follow(select, GameActivity.class);
        assertEquals(2, globals.currentSession.games.size());
        assertFalse(globals.currentSession.getCurrentGame().countBonus);
        assertFalse(prefs.getBoolean("isProModeSelect", true));
        assertFalse(prefs.getBoolean("isProMode", true));

        // Without the selection screen the FAB opens the saved mode's game at once.
        tap(list, R.id.fabAdd);
        follow(list, GameActivity.class);
        assertEquals(3, globals.currentSession.games.size());
    }

    @Test
    public void ballButtonsScoreTheFramesUntilTheResultShows() throws Exception {
        GameActivity game = easyGame();
        File data = dataFile();
        tap(game, R.id.btn03);
        tap(game, R.id.btn05);
        assertFalse(game.findViewById(R.id.btn04).isEnabled());
        assertTrue(game.findViewById(R.id.btn05).isEnabled());
        assertEquals("8", text(game, R.id.tvPoint));
        tap(game, R.id.btnNext);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfo).getVisibility());
        tap(game, R.id.btnInfoOk);
        assertEquals(1, globals.currentSession.getCurrentGame().currentFrame);
        assertEquals("8", text(game, R.id.tvScr00));
        assertEquals("8", text(game, R.id.tvTotal00));
        assertEquals(1, savedSession(data).getCurrentGame().currentFrame);

        // Break ball: 0 only as the first entry.
        tap(game, R.id.btn00);
        assertFalse(game.findViewById(R.id.btn00).isEnabled());
        tap(game, R.id.btnNext);
        tap(game, R.id.btnInfoOk);
        assertEquals("9", text(game, R.id.tvScr01));
        assertEquals("17", text(game, R.id.tvTotal01));
        for (int frame = 2; frame < 9; frame++) {
            tap(game, R.id.btnNext);
            tap(game, R.id.btnInfoOk);
        }
        dataFile();
        tap(game, R.id.btnNext);
        ScoreSheet sheet = globals.currentSession.getCurrentGame();
        assertTrue(sheet.finished);
        assertEquals(97, sheet.scoreAt(sheet.frameCount));
        assertEquals("97", text(game, R.id.tvTotal09));
        assertEquals(3, globals.selectedIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, game.findViewById(R.id.layRecord).getVisibility());
        assertEquals("97", text(game, R.id.tvTotalScore_0));
        ScoreSheet saved = savedSession(data).getCurrentGame();
        assertEquals(10, saved.currentFrame);
        assertEquals(97, saved.scoreAt(saved.frameCount));
    }
}
