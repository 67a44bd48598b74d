/*
 * Robolectric test of the cushion systems screen, opened from the start screen. It checks the
 * pager's pages, the web search for a system's name, and that the chosen page comes back on the
 * next start. open clicks the start screen's button and builds the started activity as visible. It
 * then idles the main looper so the pager's fragments exist before page looks them up by tag.
 */
package com.zenritix.count9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 11: the cushion systems pages, opened from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class CushionSystemsTest {

    private static CushionSystemsActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Zeroed before every click in these tests, so the click does not depend on the time of an
        // earlier action.
        Globals.lastActionTime = 0;
        main.findViewById(R.id.btnCushionSystem).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CushionSystemsActivity.class.getName(), started.getComponent().getClassName());
        // visible() attaches the window so the pager can lay out, and idling runs the fragment
        // transactions it posts.
        CushionSystemsActivity screen = Robolectric.buildActivity(CushionSystemsActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The page of system i (FragmentStateAdapter tags its fragments "f" + item id). */
    private static View page(CushionSystemsActivity screen, int i) {
        // findFragmentByTag returns null for a page that was never created, so the page must have
        // been shown and the looper idled first.
        return screen.getSupportFragmentManager().findFragmentByTag("f" + i).requireView();
    }

    @Test
    public void pagesShowEachSystemKeepTheChosenPageAndSearchItsName() {
        Globals globals = (Globals) RuntimeEnvironment.getApplication();
        String[] names = globals.getResources().getStringArray(R.array.cs_lst_name);
        CushionSystemsActivity screen = open();
        // Seven systems, and a fresh start opens on page 3.
        assertEquals(7, screen.pager.getAdapter().getItemCount());
        assertEquals(3, screen.pager.getCurrentItem());
        View three = page(screen, 3);
        assertEquals(names[3], ((TextView) three.findViewById(R.id.tvName)).getText().toString());
        // The page shows the system's picture and five formula rows.
        assertEquals(R.drawable.cs_five2,
                shadowOf(((ImageView) three.findViewById(R.id.ivSystem)).getDrawable()).getCreatedFromResId());
        assertEquals(5, ((LinearLayout) three.findViewById(R.id.layFormura)).getChildCount());

        // The page is changed without a smooth scroll, and idling creates page 5's fragment before
        // it is looked up.
        screen.pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        Globals.lastActionTime = 0;
        page(screen, 5).findViewById(R.id.btnSearch).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals(names[5], search.getStringExtra(SearchManager.QUERY));

        // The next start reads the page back from "SettingData" and opens there.
        globals.cushionPage = 3;
        // The field was set back to 3, so opening on page 5 shows the page was read from the saved
        // preference.
        screen = open();
        assertEquals(5, screen.pager.getCurrentItem());
        assertEquals(names[5], ((TextView) page(screen, 5).findViewById(R.id.tvName)).getText().toString());
    }
}
