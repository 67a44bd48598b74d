/*
 * Renders a one-game score sheet from the game screen's share button under Robolectric's native
 * graphics, then checks the picture and what each sheet button does with it. setUp makes a player
 * with ten frames and a memo the current session in Globals. openSheet builds GameActivity in edit
 * mode, clicks share and builds ShearActivity from the started intent. Before a sheet button is
 * clicked, mediaStore must register the stream for the next MediaStore insert, and install must
 * add the target packages, or the share path reports a missing app.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import app.ui.PlayerStats;
import app.ui.ScoreSheet;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The score sheet picture of the game screen and its share buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
        PlayerStats player = new PlayerStats();
        // startNewGame runs before getCurrentGame is read; that sheet's ten frames and memo are
        // what the picture and share text checks look for.
        player.startNewGame();
        ScoreSheet sheet = player.getCurrentGame();
        for (int i = 0; i < 10; i++) {
            sheet.frames[i].remaining = 7;
        }
        sheet.memo = "Good night";
        globals.sessions.add(player);
        globals.currentSession = player;
    }

    /** The game screen's share button opens the sheet (GameClickListener 28). */
    private ShearActivity openSheet() {
        Intent game = new Intent(globals, GameActivity.class).putExtra("strMode", "edit");
        GameActivity gameActivity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        // Zeroed before the share click and again before returning, so neither that click nor the
        // test's first click on the sheet depends on an earlier stored time.
        Globals.lastActionTime = 0;
        gameActivity.findViewById(R.id.btnShear).performClick();
        // Robolectric records the started intent without launching it, so the sheet is built from
        // it here; this line throws if the click started nothing.
        ShearActivity sheet = Robolectric.buildActivity(ShearActivity.class,
                shadowOf(gameActivity).getNextStartedActivity()).setup().get();
        Globals.lastActionTime = 0;
        return sheet;
    }

    /**
     * Counts pixels in the half-open box [left, right) × [top, bottom) whose red channel is below
     * 128, marking dark ink on light paper. Black text and the header blue (red 50) count, while
     * white (255) and the score box yellow (255, 255, 210) do not.
     */
    private static int inked(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                count += Color.red(bitmap.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * The JPEG stream of the image row the next insert makes in Robolectric's media provider (its
     * own file streams can't be closed unless java.io is opened to the tests).
     */
    private ByteArrayOutputStream mediaStore(ShearActivity sheet) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The row id is taken as the inserts so far plus one, so with none yet the stream goes to
        // EXTERNAL_CONTENT_URI/1; this must be called before the click that inserts.
        int next = shadowOf(sheet.getContentResolver()).getInsertStatements().size() + 1;
        shadowOf(sheet.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + next), jpeg);
        return jpeg;
    }

    private static void install(String packageName) {
        // A package with only a name is enough for the sheet to find it as installed; it declares
        // no activities.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void sheetShowsTheGameAndEachButtonSendsTheSavedPicture() {
        ShearActivity sheet = openSheet();
        // resultBitmap is read straight after setup, so the sheet has already drawn the picture
        // while being created.
        Bitmap picture = sheet.resultBitmap;
        assertEquals(810, picture.getWidth());
        assertEquals(505, picture.getHeight());
        assertEquals(Color.rgb(50, 50, 255), picture.getPixel(120, 60));      // game number header
        assertEquals(Color.rgb(255, 255, 210), picture.getPixel(710, 190));   // final score box
        assertTrue(inked(picture, 40, 95, 76, 115) > 0);                      // frame 1 balls
        assertTrue(inked(picture, 300, 230, 400, 420) > 0);                   // statistics
        assertTrue(inked(picture, 30, 235, 130, 285) > 0);                    // class
        // Expected to be set already on opening, before any button is clicked.
        assertTrue(sheet.saveRequested);

        // Save: the JPEG goes to MediaStore and the screen closes.
        ByteArrayOutputStream jpeg = mediaStore(sheet);
        sheet.findViewById(R.id.btn_save).performClick();
        // The caught bytes must decode to the full 810-pixel width, so the whole picture was
        // written as JPEG.
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        assertEquals(810, saved.getWidth());
        try (Cursor row = sheet.getContentResolver().query(sheet.savedImageUri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
            // IS_PENDING 0 means the row was released from the pending state after writing, so
            // other apps can see it.
            assertEquals(0, row.getInt(row.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_PENDING)));
        }
        assertEquals("The image was saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());

        // The missing-app test below clicks a share button without installing any package.
        install("com.instagram.android");
        install("com.twitter.android");
        install("jp.naver.line.android");
        int[] buttons = {R.id.btn_instagram, R.id.btn_twitter, R.id.btn_mail};
        // Each button gets a fresh sheet, since the last one is finishing, and a fresh stream,
        // since each share first saves the picture as a new insert whose uri the send intent must
        // carry.
        for (int button : buttons) {
            sheet = openSheet();
            jpeg = mediaStore(sheet);
            sheet.findViewById(button).performClick();
            assertTrue(sheet.isFinishing());
            Intent chooser = shadowOf(sheet).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(sheet.savedImageUri, stream);
            assertTrue(jpeg.size() > 1000);
            // Only the first button aims the send intent at one package; the other two put the
            // memo into EXTRA_TEXT.
            if (button == R.id.btn_instagram) assertEquals("com.instagram.android", send.getPackage());
            if (button != R.id.btn_instagram) assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Good night"));
        }

        sheet = openSheet();
        mediaStore(sheet);
        // This button sends no chooser but a view intent; its stream is registered though the test
        // never reads it.
        sheet.findViewById(R.id.btn_line).performClick();
        Intent line = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertTrue(line.getDataString().startsWith("line://msg/image/"));
        assertTrue(sheet.isFinishing());
    }

    /** A media provider that takes no row, as one does that refuses the values. */
    public static class RefusingMediaProvider extends ContentProvider {
        /**
         * Every call returns null or 0, so an insert yields no uri and a query no cursor.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void saveThatTheMediaStoreRefusesSaysSoAndCloses() {
        ShearActivity sheet = openSheet();
        // Swapped in after the sheet is open, so only the save click meets it; the sheet must then
        // show could_not_save and still close.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new RefusingMediaProvider());
        sheet.findViewById(R.id.btn_save).performClick();
        assertEquals(sheet.getString(R.string.could_not_save), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void missingShareAppGivesAMessageAndSendsNothing() {
        ShearActivity sheet = openSheet();
        mediaStore(sheet);
        sheet.findViewById(R.id.btn_twitter).performClick();
        // With no package installed, the click starts no activity and only a toast reports the
        // missing app.
        assertNull(shadowOf(sheet).getNextStartedActivity());
        assertEquals(sheet.getString(R.string.twitter_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }
}

