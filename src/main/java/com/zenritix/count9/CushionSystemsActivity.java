/*
 * Shows a swipeable set of pages built from a string array of names paired with a fixed list of
 * drawables, handed to CushionPagerAdapter along with this activity. The page last viewed is kept
 * in Globals: every page selection writes cushionPage and calls saveSettings, and onCreate reopens
 * that page. A banner ad appears only when Globals is initialized, and the window flags follow the
 * fullScreen setting each time focus returns.
 */
package com.zenritix.count9;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;

import app.ui.CushionPagerAdapter;
import app.ui.ItemEntry;

import java.util.ArrayList;

public class CushionSystemsActivity extends AppCompatActivity {

    /**
     * Drawable ids in page order; index i pairs with entry i of the cs_lst_name array, so that
     * array needs at least as many entries.
     */
    public final int[] iconIds = new int[]{
            R.drawable.cs_bankc,
            R.drawable.cs_banks,
            R.drawable.cs_five1,
            R.drawable.cs_five2,
            R.drawable.cs_five3,
            R.drawable.cs_seven,
            R.drawable.cs_plustwo
    };

    public final ArrayList<ItemEntry> items = new ArrayList<>();


    /**
     * Overwritten in onCreate with the number of built items, seven for the current icon list.
     */
    public static int itemCount = 5;
    public ViewPager2 pager;

    public Globals globals;

    /**
     * Fades out on every close, matching the fade applied on entry in onCreate.
     */
    @Override
    public final void finish() {
        super.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cushion_systems);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cushion_systems_main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        globals = (Globals)getApplication();

        String[] names = getResources().getStringArray(R.array.cs_lst_name);
        for (int i = 0; i < iconIds.length; i++) {
            String name = names[i];
            int icon = iconIds[i];
            ItemEntry entry = new ItemEntry();
            entry.label = name;
            // The drawable id goes into the entry's position field.
            entry.position = icon;
            items.add(entry);
        }
        itemCount = items.size();

        this.pager = findViewById(R.id.pager);
        CushionPagerAdapter adapter = new CushionPagerAdapter(this,this);
        this.pager.setAdapter(adapter);

        // Every page change, including the ones forced below, stores the page in Globals and calls
        // saveSettings.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                globals.cushionPage = position;
                globals.saveSettings();
            }
        });

        this.findViewById(R.id.btnBack).setOnClickListener( (v)->{
            finish();
        } );

        // Read before the calls below: each one reports its page to onPageSelected, which
        // overwrites globals.cushionPage.
        int page = globals.cushionPage;
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The last call wins, leaving the pager on the saved page.
        pager.setCurrentItem(page);

        if (globals.initialized) {
            AdRequest adRequest = Globals.createAdRequest();
            globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), adRequest,
                    (ViewGroup) this.findViewById(R.id.layAd), 320);
        }
    }

    /**
     * Reapplied whenever the window gains focus: with fullScreen the status and navigation bars
     * are hidden in sticky immersive mode, otherwise only immersive-sticky and a light navigation
     * bar are requested.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (globals.fullScreen) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

}
