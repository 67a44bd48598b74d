/*
 * Robolectric tests of the start screen. Each test seeds the Globals application object, writes
 * the app's own export files into private storage, builds MainActivity through its full lifecycle
 * and then checks one behaviour: what it loaded, which screen each control starts, the saved
 * full-screen flag, or how an unreadable data file is handled. The test and the activity share one
 * Globals instance, so lists and flags set before start() are what the activity sees, and what it
 * loads can be read back from the same object.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;


import app.ui.MatchState;
import app.ui.PlayerStats;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application instance that the activity also uses. Its lists keep whatever a test puts
     * into them until the test clears them.
     */
    private Globals globals;

    @Before
    public void setUp() {
        // The cast works because Robolectric installs the manifest's application class, which is
        // Globals. lastActionTime is zeroed so the first click of a test is not dropped by the tap
        // guard checked at the end of eachStartButtonOpensItsScreen.
        globals = (Globals) RuntimeEnvironment.getApplication();
        Globals.lastActionTime = 0;
    }

    /**
     * Writes each element's toString() and a newline as UTF-8 into app-private storage. Mode 0
     * replaces any older file, so each call leaves exactly the given lines, in the form the export
     * methods build and the start screen reads back.
     */
    private void writeFile(String name, List<?> lines) throws IOException {
        try (FileOutputStream out = globals.openFileOutput(name, 0)) {
            for (Object line : lines) {
                out.write((line + "\n").getBytes("UTF-8"));
            }
        }
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs anything the activity posted during startup, such as a dialog, before the test asserts
     * on it.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Round trip through the files: the export lines are built from objects in memory, the lists
     * are cleared, and the start screen must rebuild them. The name contains a comma, so a field
     * split on commas would break it. The timestamp 3_000_000_000 is above Integer.MAX_VALUE
     * (2_147_483_647), so an int parse would fail or wrap.
     */
    @Test
    public void startLoadsPlayersAndMatchesFromTheFiles() throws IOException {
        PlayerStats player = new PlayerStats();
        player.name = "Alice, the first";
        player.startNewGame();
        player.getCurrentGame().timestamp = 3_000_000_000L; // play time past the int range
        globals.sessions.add(player);
        MatchState match = new MatchState();
        match.playerNames[0] = "Bob";
        match.playerNames[1] = "Carol";
        globals.matches.add(match);
        // Both exports are built before the lists are cleared, so the files hold exactly one
        // player and one match.
        writeFile("Data.txt", globals.buildSessionExport());
        writeFile("DataMatch.txt", globals.buildMatchExport());
        // With the lists empty, every asserted value must come from reading the files on start.
        globals.sessions.clear();
        globals.matches.clear();

        start();

        assertEquals(1, globals.sessions.size());
        assertEquals("Alice, the first", ((PlayerStats) globals.sessions.get(0)).name);
        assertEquals(1, ((PlayerStats) globals.sessions.get(0)).games.size());
        assertEquals(3_000_000_000L, ((PlayerStats) globals.sessions.get(0)).getCurrentGame().timestamp);
        assertEquals(1, globals.matches.size());
        assertEquals("Carol", ((MatchState) globals.matches.get(0)).playerNames[1]);
    }

    /**
     * ids[i] and screens[i] are parallel arrays: control i must start screen i. lastActionTime is
     * zeroed before every click because the clicks follow each other faster than the tap guard
     * allows.
     */
    @Test
    public void eachStartButtonOpensItsScreen() {
        MainActivity activity = start();
        int[] ids = {R.id.btnGameOne, R.id.btnGameMatch, R.id.btnAnalize, R.id.btnCushionSystem, R.id.ivIcon, R.id.laySettingMain};
        Class<?>[] screens = {ListPlayerActivity.class, ListMatchActivity.class, AnalizeActivity.class,
                CushionSystemsActivity.class, AboutActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Globals.lastActionTime = 0;
            activity.findViewById(ids[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(screens[i].getSimpleName(), started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The options menu's setting item must reach the same settings screen as the settings row.
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second tap within 700 ms is dropped.
        Globals.lastActionTime = 0;
        // After one reset, the first click starts a screen and the second falls inside the guard
        // window. getNextStartedActivity removes the intent it returns, so the first call sees one
        // intent and the second sees none.
        activity.findViewById(R.id.btnGameOne).performClick();
        activity.findViewById(R.id.btnGameOne).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The flag is compared with its value before the click, so the test holds whichever way it
     * starts. The preference default is that old value, so a key that was never written fails the
     * check.
     */
    @Test
    public void fullScreenRowFlipsAndSavesTheSetting() {
        MainActivity activity = start();
        boolean before = globals.fullScreen;
        activity.findViewById(R.id.layFullScreen).performClick();
        assertEquals(!before, globals.fullScreen);
        SharedPreferences prefs = globals.getSharedPreferences("SettingData", 0);
        assertEquals(!before, prefs.getBoolean("isFullScreen", before));
    }

    /**
     * Data.txt holds only a few header-like lines with nothing after them. Loading must not crash
     * and must leave the session list empty.
     */
    @Test
    public void unreadableDataFileLeavesAnEmptyListAndWarnsAfterTheFirstOpen() throws IOException {
        List<String> truncated = new ArrayList<>();
        truncated.add("7");
        truncated.add(globals.getPackageName());
        truncated.add("all");
        truncated.add("3");
        writeFile("Data.txt", truncated);

        // First start: only the empty list is checked here, not whether a warning appears.
        start();
        assertTrue(globals.sessions.isEmpty());

        // commit() writes synchronously, so the second start reads isFirstOpen as false.
        globals.getSharedPreferences("SettingData", 0).edit().putBoolean("isFirstOpen", false).commit();
        MainActivity second = start();
        assertTrue(globals.sessions.isEmpty());
        assertFalse(globals.firstOpen);
        boolean dialogShown = false;
        // Any DialogFragment counts; which dialog it is, is not checked.
        for (Fragment f : second.getSupportFragmentManager().getFragments()) {
            dialogShown |= f instanceof DialogFragment;
        }
        assertTrue(dialogShown);
    }
}
