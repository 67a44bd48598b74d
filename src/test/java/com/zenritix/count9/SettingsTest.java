/*
 * Opens the settings screen the way a user does, through the start screen's menu. It checks that
 * switch and radio choices come back on the next start, and that the two clear buttons ask first,
 * then empty and save the lists. Every click goes through tap and every screen through
 * openSettings, so the Globals application object and the app's private files are the only state
 * carried between steps.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import app.ui.ConfirmDialog;
import app.ui.MatchState;
import app.ui.PlayerStats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 8, jobs 1-2: the settings screen, reached from the start screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    private static void tap(Activity a, int id) {
        // Zeroed before every click so that no tap depends on the time stored by the tap before
        // it.
        Globals.lastActionTime = 0;
        a.findViewById(id).performClick();
        // Runs the tasks the click posted to the paused main looper, such as showing a dialog or
        // starting an activity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(Activity a, int id) {
        // Works for switches and radio buttons alike, both being CompoundButtons; any other view
        // type throws ClassCastException.
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /** Start screen → menu → settings row. */
    private SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.btnMenu);
        tap(main, R.id.laySettingMain);
        // Robolectric records the started intent without launching it, so the settings screen is
        // built from that intent here. The assertion fails if the row started another screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, started).setup().get();
    }

    private void writeFile(String name, List<?> lines) throws IOException {
        // Mode 0 is MODE_PRIVATE, which replaces any existing file; each element is written as its
        // toString plus a newline in UTF-8.
        try (FileOutputStream out = globals.openFileOutput(name, 0)) {
            for (Object line : lines) {
                out.write((line + "\n").getBytes("UTF-8"));
            }
        }
    }

    private static void answer(SettingActivity settings, int button) {
        // Expects the confirmation fragment under the tag ConfirmDialog with an AppCompat
        // AlertDialog inside; button is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        ConfirmDialog dialog = (ConfirmDialog) settings.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesAndRadiosAreSavedAndReadBackOnTheNextStart() {
        SettingActivity settings = openSettings();
        // On a first start all three switches are on, the default mode row is hidden while mode
        // select is on, and the first break radio is chosen.
        assertTrue(checked(settings, R.id.swSound));
        assertTrue(checked(settings, R.id.swFullScreen));
        assertTrue(checked(settings, R.id.swModeSelect));
        assertEquals(View.GONE, settings.findViewById(R.id.layDefMode).getVisibility());
        assertTrue(checked(settings, R.id.rbAnaBreak0));

        tap(settings, R.id.swSound);
        tap(settings, R.id.swFullScreen);
        tap(settings, R.id.swModeSelect);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layDefMode).getVisibility());
        tap(settings, R.id.rbPro);
        tap(settings, R.id.rbAnaBreak2);

        // A new start reads "SettingData" back over whatever the fields hold.
        globals.soundOn = true;
        globals.fullScreen = true;
        globals.proModeSelect = true;
        globals.proMode = false;
        globals.anaBreak = 0;
        settings = openSettings();
        assertFalse(checked(settings, R.id.swSound));
        assertFalse(checked(settings, R.id.swFullScreen));
        assertFalse(checked(settings, R.id.swModeSelect));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layDefMode).getVisibility());
        assertTrue(checked(settings, R.id.rbPro));
        assertTrue(checked(settings, R.id.rbAnaBreak2));
        // The restart wrote the saved values back into Globals as well as into the views.
        assertFalse(globals.soundOn || globals.fullScreen || globals.proModeSelect);
        assertTrue(globals.proMode);
        assertEquals(2, globals.anaBreak);
    }

    @Test
    public void clearingAllPlayersOrMatchesAsksFirstAndSavesTheEmptyList() throws Exception {
        PlayerStats player = new PlayerStats();
        player.name = "Alice";
        globals.sessions.add(player);
        globals.matches.add(new MatchState());
        // Both lists are written as export files and then dropped from memory, so the count of 1
        // after opening can only come from reading Data.txt.
        writeFile("Data.txt", globals.buildSessionExport());
        writeFile("DataMatch.txt", globals.buildMatchExport());
        globals.sessions.clear();
        globals.matches.clear();
        SettingActivity settings = openSettings();
        assertEquals(1, globals.sessions.size());

        tap(settings, R.id.btnInitData);
        answer(settings, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, globals.sessions.size());

        File data = globals.getFileStreamPath("Data.txt");
        // Data.txt is deleted so that its reappearance shows the confirmed clear has saved.
        assertTrue(data.delete());
        tap(settings, R.id.btnInitData);
        answer(settings, DialogInterface.BUTTON_POSITIVE);
        assertTrue(globals.sessions.isEmpty());
        // Waits in 50 ms steps, at most 100 of them (about 5 seconds), for Data.txt to appear, and
        // gives up silently. The extra 100 ms and idle below let any follow-up posted to the main
        // looper run before the next tap.
        for (int i = 0; i < 100 && !data.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        tap(settings, R.id.btnInitMatch);
        answer(settings, DialogInterface.BUTTON_POSITIVE);
        assertTrue(globals.matches.isEmpty());

        // Refilling memory and then loading both files must empty the lists again, which proves
        // the files now hold no player and no match.
        globals.sessions.add(player);
        globals.matches.add(new MatchState());
        assertTrue(globals.loadSessionFile());
        globals.loadMatchFile();
        assertTrue(globals.sessions.isEmpty());
        assertTrue(globals.matches.isEmpty());
    }
}
