/*
 * Robolectric tests of the ad-free reward period, the consent screen shown only for EEA locales,
 * and ad loading on the backup screen. The helpers keep one order throughout: zero
 * Globals.lastActionTime, click, then drain the main looper so posted work has run. follow() then
 * builds the screen that the last tap started, checking its class first. Data reaches the app only
 * through Data.txt, written here with buildSessionExport and read back when the start screen is
 * created.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.PlayerStats;
import app.ui.ScoreSheet;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.ump.UserMessagingPlatform;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 12: the ad-free period, consent, and the screens that load banners and interstitials. */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {
    private Globals globals;

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every task queued on the main looper, so work posted by a click or by onCreate is done
     * before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void tap(View view) {
        // Zeroed so the app's check on the last action time never drops the test's click.
        Globals.lastActionTime = 0;
        view.performClick();
        idle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Fails with the screen's simple name when the tap started nothing.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // visible() attaches the window as well, so the new screen's views are laid out like on a
        // device.
        T child = Robolectric.buildActivity(screen, started).setup().visible().get();
        idle();
        return child;
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static String label(Activity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    /** Balls 1 to 5 and "next": a frame of 5, under 70% of a 9-per-frame average. */
    private static void lowFrame(GameActivity game) {
        // Five balls, then "next", close the frame; the info panel then has to be showing.
        for (int id : new int[] {R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05}) {
            tap(game, id);
        }
        tap(game, R.id.btnNext);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfo).getVisibility());
    }

    @Test
    public void rewardExtendsTheAdFreePeriodAndTheGameInfoPanelThenOffersNoAd() throws Exception {
        // One finished earlier game whose 10 frames each leave 9 gives the player the 9-per-frame
        // average that lowFrame falls under.
        PlayerStats player = new PlayerStats();
        player.name = "Alice";
        ScoreSheet earlier = new ScoreSheet();
        for (int i = 0; i < 10; i++) {
            earlier.frames[i].remaining = 9;
        }
        earlier.currentFrame = 10;
        earlier.finished = true;
        player.games.add(earlier);
        globals.sessions.add(player);
        // The player reaches the app only through Data.txt; the in-memory list is cleared right
        // after, so everything comes from the file.
        try (FileOutputStream out = globals.openFileOutput("Data.txt", 0)) {
            for (Object line : globals.buildSessionExport()) {
                out.write((line + "\n").getBytes("UTF-8"));
            }
        }
        globals.sessions.clear();
        // With this false, the game screen opened below is GameActivity.
        globals.getSharedPreferences("SettingData", 0).edit().putBoolean("isProModeSelect", false).commit();

        MainActivity main = start();
        tap(main, R.id.btnAdTitle);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layAdSettingInput).getVisibility());
        // Showing the ad only registers a listener; nothing is granted until the reward callback
        // fires, so the period is still 0 and the title plain.
        tap(main, R.id.btnAdShow);
        assertNotNull(main.rewardedAd.lastRewardListener);
        assertEquals(0, globals.rewardTime);
        assertEquals("動画広告設定", label(main, R.id.btnAdTitle));

        // The first reward ends the period at today's midnight plus 2 days; Globals.truncateToDay
        // is used to build the expected value the same way.
        main.rewardedAd.lastRewardListener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
        Calendar end = Calendar.getInstance();
        Globals.truncateToDay(end);
        end.add(Calendar.DATE, 2);
        assertEquals(end.getTimeInMillis(), globals.rewardTime);
        assertEquals("動画広告非表示 あと2日", label(main, R.id.btnAdTitle));
        // A second reward adds two days to the current end.
        tap(main, R.id.btnAdShow);
        main.rewardedAd.lastRewardListener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
        // The second reward moves that end 2 more days out, and the same value is stored under
        // "lngReward".
        end.add(Calendar.DATE, 2);
        assertEquals(end.getTimeInMillis(), globals.rewardTime);
        assertEquals(end.getTimeInMillis(), globals.getSharedPreferences("SettingData", 0).getLong("lngReward", 0));
        assertEquals("動画広告非表示 あと4日", label(main, R.id.btnAdTitle));

        // Start screen → player list → Alice → new easy game.
        tap(main, R.id.btnGameOne);
        ListPlayerActivity players = follow(main, ListPlayerActivity.class);
        RecyclerView rows = players.findViewById(R.id.rvFolder);
        // Row 0 is the only player, the one loaded from Data.txt.
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        ListScoreActivity scores = follow(players, ListScoreActivity.class);
        tap(scores, R.id.fabAdd);
        GameActivity game = follow(scores, GameActivity.class);
        tap(game, R.id.btnGame);
        lowFrame(game);
        // Inside the ad-free period, a low frame still shows the info panel but without its ad
        // offer.
        assertEquals(View.GONE, game.findViewById(R.id.layInfoAd).getVisibility());
        tap(game, R.id.btnInfoOk);
        // Once the period is over, the same low frame offers the ad.
        globals.rewardTime = 0;
        lowFrame(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layInfoAd).getVisibility());
    }

    @Test
    public void consentScreenOnlyForEeaLocalesAndTheAppStaysOnlyWithStoredConsent() {
        // Under the default locale no consent screen starts and the consent button stays hidden.
        MainActivity main = start();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, main.findViewById(R.id.btnConsent).getVisibility());

        // The qualifier switches the app to a German locale in Germany, an EEA country, before the
        // next start screen is built.
        RuntimeEnvironment.setQualifiers("de-rDE");
        main = start();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), request.getComponent().getClassName());
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class, request).setup().get();
        UserMessagingPlatform.StandInConsentForm form = UserMessagingPlatform.lastForm;
        // The form is shown on the consent screen itself.
        assertSame(consent, form.shownOn);
        // Closed with nothing stored: the form comes again and the screen stays.
        form.dismiss();
        assertFalse(consent.isFinishing());
        assertNotSame(form, UserMessagingPlatform.lastForm);
        // Passing the consent screen's result back makes the start screen finish, so the app does
        // not stay without stored consent.
        consent.finish();
        shadowOf(main).receiveResult(request, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        assertTrue(main.isFinishing());

        main = start();
        request = shadowOf(main).getNextStartedActivity();
        consent = Robolectric.buildActivity(ConsentActivity.class, request).setup().get();
        char[] vendors = new char[755];
        java.util.Arrays.fill(vendors, '0');
        vendors[754] = '1';
        // These IABTCF values are stored before the form is dismissed; with them present, the
        // dismissal closes the screen with RESULT_OK.
        PreferenceManager.getDefaultSharedPreferences(globals).edit()
                .putString("IABTCF_PurposeConsents", "1111111111")
                .putString("IABTCF_PurposeLegitimateInterests", "0000000000")
                .putString("IABTCF_VendorConsents", new String(vendors))
                .putString("IABTCF_VendorLegitimateInterests", "0")
                .commit();
        UserMessagingPlatform.lastForm.dismiss();
        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(consent).getResultIntent());
        // With consent stored, the start screen stays open after the result.
        assertFalse(main.isFinishing());

        // The consent button opens it again with isReset: the stored values are forgotten, so the
        // screen stays on the form instead of closing at once.
        tap(main, R.id.btnConsent);
        Intent again = shadowOf(main).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("isReset", false));
        consent = Robolectric.buildActivity(ConsentActivity.class, again).setup().get();
        assertFalse(consent.isFinishing());
        assertSame(consent, UserMessagingPlatform.lastForm.shownOn);
    }

    @Test
    public void backupScreenLoadsItsAdsAndShowsTheInterstitialOnlyOnItsExit() {
        MainActivity main = start();
        tap(main, R.id.btnMenu);
        tap(main, R.id.laySettingMain);
        SettingActivity settings = follow(main, SettingActivity.class);
        tap(settings, R.id.btnBackup);
        BackupExActivity backup = follow(settings, BackupExActivity.class);
        // The banner is the first child of the ad container.
        AdView banner = (AdView) ((ViewGroup) backup.findViewById(R.id.layAd)).getChildAt(0);
        assertNotNull(banner.lastRequest);
        // The banner's adaptive width equals the screen width in dp.
        assertEquals(Math.round(backup.getResources().getConfiguration().screenWidthDp), banner.getAdSize().getWidth());
        assertNotNull(backup.interstitialAd);
        // The interstitial is loaded when the screen opens but is not shown yet.
        assertEquals(0, backup.interstitialAd.showCount);

        tap(backup, R.id.btnBackup);
        Intent pick = shadowOf(backup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        Uri uri = Uri.parse("content://docs/backup.txt");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(backup.getContentResolver()).registerOutputStream(uri, written);
        // Kept in a local so the show count is checked on the same ad object once the result
        // arrives.
        com.google.android.gms.ads.interstitial.InterstitialAd ad = backup.interstitialAd;
        // The picked URI receives the backup; the interstitial is then shown once and the screen
        // finishes.
        shadowOf(backup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(written.size() > 0);
        assertEquals(1, ad.showCount);
        assertTrue(backup.isFinishing());
    }
}
