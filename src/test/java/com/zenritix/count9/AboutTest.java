/*
 * Robolectric tests of the About screen as the app reaches it. openAbout builds the start screen,
 * taps its icon, and builds About from the Intent that tap started. open() taps one link button
 * and returns the ACTION_VIEW data of the Intent it started. The screen must finish after every
 * link, and when no app can take the link it must show a toast.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app icon on the start screen opens the About screen and its links. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up start screen.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private AboutActivity openAbout() {
        // Every tap in these tests zeroes this time first, so the app's check against the last
        // action time cannot drop the click.
        Globals.lastActionTime = 0;
        main.findViewById(R.id.ivIcon).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Zeroed again so the first tap on the About screen is not dropped as coming too soon
        // after the icon tap.
        Globals.lastActionTime = 0;
        return about;
    }

    /** Taps the button on a fresh About screen and gives the ACTION_VIEW address it opened. */
    private String open(int button) {
        // A new screen is built for each link because every link tap finishes the screen.
        AboutActivity about = openAbout();
        about.findViewById(button).performClick();
        assertTrue(about.isFinishing());
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        AboutActivity about = openAbout();
        assertEquals("Ver. 6.3", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        ImageView icon = about.findViewById(R.id.ivIcon);
        about.findViewById(R.id.btnQrCode).performClick();
        // The QR button swaps the icon's drawable, and the shadow reports which resource id it
        // came from.
        assertEquals(R.drawable.qr_code, shadowOf(icon.getDrawable()).getCreatedFromResId());

        assertEquals("market://details?id=com.zenritix.count9", open(R.id.btnReview));
        assertEquals("https://developer.example/app/app011/privacy.html", open(R.id.btnPrivacy));
        assertEquals("market://details?id=com.example.cushionsystems", open(R.id.btnLink11));
    }

    @Test
    public void linkWithNoAppToOpenItGivesAMessage() {
        // With this set, Robolectric makes startActivity throw ActivityNotFoundException when
        // nothing resolves the Intent, as on a device with no store or browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity about = openAbout();
        about.findViewById(R.id.btnLink11).performClick();
        assertEquals(about.getString(R.string.can_not_open), ShadowToast.getTextOfLatestToast());
        // The screen closes even when the link could not be opened.
        assertTrue(about.isFinishing());
    }
}
