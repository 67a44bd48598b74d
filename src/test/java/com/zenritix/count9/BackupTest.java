/*
 * Robolectric tests of backup and restore, driven through the same screens the app opens. Each
 * test starts with one player holding one new game and one match. answerPicker plays the document
 * picker: it registers a content URI whose streams go to a temp file and returns it as the
 * activity result. Saves run on their own executor, so awaitSaved polls for the files before
 * restartApp reloads them through a new start screen. The legacy tests use the backup folder under
 * external storage instead of a picked file.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.ui.MatchState;
import app.ui.PlayerResources;
import app.ui.PlayerStats;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings → backup screen: backup to a picked file, restore from one, and the legacy folder. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
        PlayerStats player = new PlayerStats();
        // The comma and space in the name make sure the writer escapes separators inside fields.
        player.name = "Alice, the first";
        player.startNewGame();
        globals.sessions.add(player);
        MatchState match = new MatchState();
        // Only index 1 is set; the restore checks read that same index.
        match.playerNames[1] = "Carol";
        globals.matches.add(match);
    }

    private void tap(Activity activity, int id) {
        Globals.lastActionTime = 0;
        activity.findViewById(id).performClick();
    }

    /** Start screen → settings row → Backup button: the backup screen as the app opens it. */
    private BackupExActivity openBackupScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.laySettingMain);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(setting, R.id.btnBackup);
        return Robolectric.buildActivity(BackupExActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    /** Answers the picker the screen opened with a file, as the activity result API receives it. */
    private Intent answerPicker(Activity activity, String action, File file) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Both backup and restore pickers must ask for plain-text documents.
        assertEquals(action, picker.getAction());
        assertEquals("text/plain", picker.getType());
        // The document provider's part: a content URI whose streams are the file.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/" + file.getName());
        ShadowContentResolver provider = shadowOf(activity.getContentResolver());
        // Suppliers open a new stream on each request, so a restore reads whatever an earlier
        // backup wrote to the same file.
        provider.registerOutputStreamSupplier(uri, () -> open(() -> new FileOutputStream(file)));
        provider.registerInputStreamSupplier(uri, () -> open(() -> new FileInputStream(file)));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private interface Opener<T> {
        T open() throws IOException;
    }

    /**
     * Wraps the checked IOException, since the stream suppliers cannot throw one.
     */
    private static <T> T open(Opener<T> opener) {
        try {
            return opener.open();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File backupFile() throws Exception {
        File file = File.createTempFile("backup", ".txt");
        BackupExActivity screen = openBackupScreen();
        tap(screen, R.id.btnBackup);
        Intent picker = answerPicker(screen, Intent.ACTION_CREATE_DOCUMENT, file);
        // The suggested name is "Count9_" plus four digits, a capitalised three-letter word, two
        // digits and ".txt".
        assertTrue(picker.getStringExtra(Intent.EXTRA_TITLE).matches("Count9_\\d{4}[A-Z][a-z]{2}\\d{2}\\.txt"));
        assertTrue(screen.isFinishing());
        return file;
    }

    /** Waits for the background saves (their own executor) and the posts they leave. */
    private void awaitSaved(String... names) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), until no save is running and every named
        // file exists.
        for (int i = 0; i < 100; i++) {
            boolean all = !globals.saving;
            for (String name : names) {
                all &= globals.getFileStreamPath(name).exists();
            }
            if (all) break;
            Thread.sleep(50);
        }
        // The extra pause and idle let work that the saves post to the main thread run before the
        // asserts.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads Data.txt and DataMatch.txt back the way the start screen does. */
    private void restartApp() {
        // Cleared first so anything found afterwards can only come from the saved files.
        globals.sessions.clear();
        globals.matches.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertRestored() {
        assertEquals(1, globals.sessions.size());
        assertEquals("Alice, the first", globals.sessions.get(0).name);
        assertEquals(1, globals.sessions.get(0).games.size());
        assertEquals(1, globals.matches.size());
        assertEquals("Carol", globals.matches.get(0).playerNames[1]);
    }

    @Test
    public void backupWritesAppNamePlayersAndMatchesScrambled() throws Exception {
        String text = new String(Files.readAllBytes(backupFile().toPath()), StandardCharsets.UTF_8);

        // A backup has exactly two parts, players and matches, split on the separator; each is
        // readable only through PlayerResources.decodeText.
        String[] parts = text.split("@DataMatch@");
        assertEquals(2, parts.length);
        String players = PlayerResources.decodeText(parts[0]);
        String matches = PlayerResources.decodeText(parts[1]);
        // Each decoded part opens with the app name and a header line naming the package and
        // "all".
        assertTrue(players, players.startsWith("Count9" + "7,com.zenritix.count9,all,"));
        assertTrue(players.contains(",Alice@comma@ the first,0,") && players.contains(",false@CoMMa@false@CoMMa@"));
        assertTrue(matches, matches.startsWith("Count9" + "1,com.zenritix.count9,all,"));
        assertTrue(matches.contains(",Carol,"));
        // The raw file must not contain the player's name in plain text.
        assertFalse(text.contains("Alice"));
    }

    @Test
    public void restoreFromABackupFileRestoresAndSavesBothLists() throws Exception {
        File file = backupFile();
        globals.sessions.clear();
        globals.matches.clear();

        BackupExActivity screen = openBackupScreen();
        tap(screen, R.id.btnRestore);
        answerPicker(screen, Intent.ACTION_OPEN_DOCUMENT, file);

        assertRestored();
        assertEquals("The data was restored.", ShadowToast.getTextOfLatestToast());
        // A successful restore closes the screen at once, before the background saves finish.
        assertTrue(screen.isFinishing());
        awaitSaved("Data.txt", "DataMatch.txt");
        restartApp();
        assertRestored();
    }

    @Test
    public void restoreRefusesAFileWithoutTheAppNamePrefix() throws Exception {
        File file = File.createTempFile("other", ".txt");
        Files.write(file.toPath(), "just some notes".getBytes(StandardCharsets.UTF_8));

        BackupExActivity screen = openBackupScreen();
        tap(screen, R.id.btnRestore);
        answerPicker(screen, Intent.ACTION_OPEN_DOCUMENT, file);

        // A file without the app-name prefix is refused: memory keeps its data and Data.txt is
        // never written.
        assertEquals("The data could not be restored.", ShadowToast.getTextOfLatestToast());
        assertEquals("Alice, the first", globals.sessions.get(0).name);
        assertFalse(globals.getFileStreamPath("Data.txt").exists());
    }

    private String[] listed(BackupActivity screen) {
        ListView list = screen.findViewById(R.id.lvFileList);
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            // Each adapter item is a backup's name without ".txt".
            names[i] = (String) list.getAdapter().getItem(i);
        }
        return names;
    }

    private void backupAs(BackupActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.etFname)).setText(name);
        tap(screen, R.id.onBackup);
    }

    private void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Backup screen → old backup button, with storage mounted: the legacy folder screen. */
    private BackupActivity openLegacyFolder() {
        // The legacy folder screen is reached only with external storage mounted.
        ShadowEnvironment.setExternalStorageState("mounted");
        BackupExActivity backupEx = openBackupScreen();
        tap(backupEx, R.id.btnBackupOld);
        return Robolectric.buildActivity(BackupActivity.class,
                shadowOf(backupEx).getNextStartedActivity()).setup().get();
    }

    @Test
    public void legacyFolderBacksUpListsRestoresAndDeletes() throws Exception {
        BackupActivity screen = openLegacyFolder();
        // Opening it asks for no runtime permission.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // Two backups; the older one is listed last though its name sorts first.
        backupAs(screen, "b_old");
        assertEquals("Backup completed.", ShadowToast.getTextOfLatestToast());
        File old = new File(globals.backupStorage.getDirectory(), "b_old.txt");
        // Moved 60 s into the past so "b_old" is older; the list is ordered newest first rather
        // than by name.
        assertTrue(old.setLastModified(old.lastModified() - 60_000));
        globals.matches.get(0).playerNames[1] = "Dave";
        backupAs(screen, "a_new");
        assertEquals("[a_new, b_old]", java.util.Arrays.toString(listed(screen)));

        // The same name asks first, then overwrites with players and matches.
        globals.matches.get(0).playerNames[1] = "Erin";
        // The same name brings up a confirmation; yes overwrites the file.
        backupAs(screen, "a_new");
        clickYes();
        String overwritten = new String(Files.readAllBytes(
                new File(globals.backupStorage.getDirectory(), "a_new.txt").toPath()), StandardCharsets.UTF_8);
        // The legacy file is plain lines, with the separator on its own line between players and
        // matches.
        assertTrue(overwritten.contains("\n@DataMatch@\n") && overwritten.contains("\nErin\n"));

        // Long press → first menu item → yes deletes the file and its row.
        ListView list = screen.findViewById(R.id.lvFileList);
        // Long press on row 0; menu item 0 deletes, and yes removes both the file and its row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        clickYes();
        assertFalse(new File(globals.backupStorage.getDirectory(), "a_new.txt").exists());
        assertEquals("[b_old]", java.util.Arrays.toString(listed(screen)));

        // Tap fills the name; restore asks, restores both lists, saves them and closes.
        shadowOf(list).performItemClick(0);
        assertEquals("b_old", ((EditText) screen.findViewById(R.id.etFname)).getText().toString());
        globals.sessions.clear();
        globals.matches.clear();
        tap(screen, R.id.onRestore);
        clickYes();
        assertRestored();
        // A legacy restore returns RESULT_OK to the caller, then the saves run as in the picker
        // case.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        awaitSaved("Data.txt", "DataMatch.txt");
        restartApp();
        assertRestored();
    }

    @Test
    public void legacyFolderReportsAFileItCannotReadOrWrite() throws Exception {
        BackupActivity screen = openLegacyFolder();
        backupAs(screen, "kept");
        File kept = new File(globals.backupStorage.getDirectory(), "kept.txt");

        // The file is gone by the time the restore is confirmed: nothing is restored.
        tap(screen, R.id.onRestore);
        // Deleted after the tap but before yes, so the confirmed restore finds no file.
        assertTrue(kept.delete());
        clickYes();
        assertEquals("The data could not be restored.", ShadowToast.getTextOfLatestToast());
        // A failed restore keeps the screen open and the players in memory unchanged.
        assertFalse(screen.isFinishing());
        assertEquals("Alice, the first", globals.sessions.get(0).name);

        // The folder is gone: the backup is not reported as done.
        assertTrue(new File(globals.backupStorage.getDirectory()).delete());
        backupAs(screen, "lost");
        assertEquals("The backup could not be saved.", ShadowToast.getTextOfLatestToast());
    }
}
