/*
 * Runs the start screen. On creation it takes the shared Globals from the application, registers
 * three activity-result launchers and loads settings, then the session and match files. Each file
 * load falls back to an empty list if it throws a RuntimeException. The menu, game and ad views
 * are wired to MainMenuClickListener, each with its own integer code. The consent screen is
 * launched when the locale's country is in a fixed list, and a rewarded ad is loaded once
 * globals.initialized is set. globals.fullScreen drives both the system bar flags applied on focus
 * and the label of the menu entry that toggles full screen.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ui.MainMenuClickListener;
import app.ui.MainRewardListener;
import app.ui.ResultCallback;
import app.ui.RewardAdCallback;
import app.ui.ConfirmDialog;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the settings, sessions, matches and flags that this screen reads and resets, shared
     * through the application object.
     */
    public Globals globals;
    public RewardedAd rewardedAd;
    public ActivityResultLauncher<Intent> consentLauncher;
    public ActivityResultLauncher<Intent> settingLauncher;
    public ActivityResultLauncher<Intent> matchLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EdgeToEdge.enable(this);
        // Apply the window insets to the root layout
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_main), new WindowInsetsListener(16));
        this.globals = (Globals) getApplication();
        // Registration happens in onCreate because launchers must be registered before the
        // activity reaches STARTED. The two ResultCallback launchers differ only in their integer
        // code: 1 for consent, 0 for settings.
        this.consentLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 1));
        this.settingLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 0));
        this.matchLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainRewardListener(this));
        // Settings load before the two files because both catch blocks below read
        // globals.firstOpen.
        this.globals.loadSettings();

        // Each file is loaded in its own try block, so a broken session file still lets the match
        // file load. If both fail, showDataErrorDialog runs twice, but on a first open it is not
        // shown at all.
        try {
            this.globals.loadSessionFile();
        } catch (RuntimeException e) {
            // A failed load leaves an empty list rather than null, so later screens can iterate it
            // safely.
            this.globals.sessions = new ArrayList<>();
            if (!this.globals.firstOpen) {
                this.showDataErrorDialog();
            }
        }

        try {
            this.globals.loadMatchFile();
        } catch (RuntimeException e) {
            this.globals.matches = new ArrayList<>();
            if (!this.globals.firstOpen) {
                this.showDataErrorDialog();
            }
        }

        ((TextView) this.findViewById(R.id.tvVersion)).setText("Ver. 6.3");
        // Starts with the menu rows collapsed and the full-screen entry labelled for the current
        // mode.
        this.updateFullScreenMenu(false);
        this.updateAdSettingVisibility(false);
        // Every tappable view shares MainMenuClickListener. The second argument selects the
        // action, and codes 0 to 13 are each used once. Code 4 is assigned only when the consent
        // button is made visible.
        this.findViewById(R.id.ivIcon).setOnClickListener(new MainMenuClickListener(this, 5));
        this.findViewById(R.id.btnMenu).setOnClickListener(new MainMenuClickListener(this, 6));
        this.findViewById(R.id.laySettingMain).setOnClickListener(new MainMenuClickListener(this, 7));
        this.findViewById(R.id.layReviewMain).setOnClickListener(new MainMenuClickListener(this, 8));
        this.findViewById(R.id.layMailMain).setOnClickListener(new MainMenuClickListener(this, 9));
        this.findViewById(R.id.layFullScreen).setOnClickListener(new MainMenuClickListener(this, 10));
        this.findViewById(R.id.btnGameOne).setOnClickListener(new MainMenuClickListener(this, 11));
        this.findViewById(R.id.btnGameMatch).setOnClickListener(new MainMenuClickListener(this, 12));
        this.findViewById(R.id.btnAnalize).setOnClickListener(new MainMenuClickListener(this, 13));
        this.findViewById(R.id.btnCushionSystem).setOnClickListener(new MainMenuClickListener(this, 0));
        this.findViewById(R.id.btnAdTitle).setOnClickListener(new MainMenuClickListener(this, 1));
        this.findViewById(R.id.btnDownClose).setOnClickListener(new MainMenuClickListener(this, 2));
        this.findViewById(R.id.btnAdShow).setOnClickListener(new MainMenuClickListener(this, 3));
        // Countries where the consent screen is shown
        String[] euCountries = new String[]{"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "LI", "IS", "NO", "GB", "CH"};
        boolean isEEA = false;
        Log.d("hay_consent", this.getResources().getConfiguration().locale.getCountry());
        // The locale's country code must match a list entry exactly and case-sensitively. For
        // example, "DE" sets isEEA, while "US" or an empty code matches nothing and leaves it
        // false.
        for (String country : euCountries) {
            if (country.equals(this.getResources().getConfiguration().locale.getCountry())) {
                isEEA = true;
                break;
            }
        }

        // For listed countries the consent screen opens on every onCreate with isReset false, and
        // its result goes to ResultCallback code 1. The consent button is shown only here;
        // elsewhere it is removed from the layout with GONE.
        if (isEEA) {
            Log.d("hay_consent", "isEEA true");
            Intent intent = new Intent(this.getApplicationContext(), ConsentActivity.class);
            intent.putExtra("isReset", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.consentLauncher.launch(intent);
            this.findViewById(R.id.btnConsent).setVisibility(View.VISIBLE);
            this.findViewById(R.id.btnConsent).setOnClickListener(new MainMenuClickListener(this, 4));
        } else {
            this.findViewById(R.id.btnConsent).setVisibility(View.GONE);
        }

        // Nothing is loaded until globals.initialized is true. The unit id and request are also
        // passed to RewardAdCallback together with code 2.
        if (this.globals.initialized) {
            AdRequest adRequest = Globals.createAdRequest();
            String adUnitId = this.getString(R.string.ADMOB_REWARD_ID);
            RewardedAd.load(this, adUnitId, adRequest, new RewardAdCallback(this, adUnitId, adRequest, 2));
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled, and it is opened with startActivity rather than
        // settingLauncher, so no result comes back. Every item still falls through to the
        // superclass.
        if (item.getItemId() == R.id.menu_setting) {
            Intent intent = new Intent(this.getApplicationContext(), SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        // On each return to this screen, the four progress indicators are hidden and the menu rows
        // collapse again.
        super.onResume();
        this.findViewById(R.id.pgbGameOne).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.pgbGameMatch).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.pgbAnalize).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.pgbCushionSystem).setVisibility(View.INVISIBLE);
        this.updateFullScreenMenu(false);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on every focus gain, so the chosen bar mode comes back after a
        // dialog or another window has taken focus.
        if (hasFocus) {
            this.applyFullScreenFlags();
        }

    }

    /**
     * In full screen, both the status bar and the navigation bar are hidden with sticky immersive
     * mode. Otherwise the bars stay visible and the navigation bar uses light styling.
     */
    public final void applyFullScreenFlags() {
        if (this.globals.fullScreen) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

    }

    public final void showDataErrorDialog() {
        String title = this.getString(R.string.data_error_title);
        String msg = this.getString(R.string.data_error_msg);
        // The dialog gets only a positive button, and it is shown through the support fragment
        // manager.
        ConfirmDialog dialog = ConfirmDialog.newInstance(6, false);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveText(this.getString(R.string.ok));
        dialog.show(this.getSupportFragmentManager());
    }

    /**
     * show expands or collapses the ad setting input and swaps the frame drawable. The button
     * label shows the remaining days. For example, daysLeft() of 3 gives "動画広告非表示 あと3日". Any value
     * other than 0, including a negative one, is printed as it is.
     */
    public final void updateAdSettingVisibility(boolean show) {
        ViewGroup layAdSettingInput = this.findViewById(R.id.layAdSettingInput);
        ViewGroup layAdSetting = this.findViewById(R.id.layAdSetting);
        if (!show) {
            layAdSettingInput.setVisibility(View.GONE);
            this.findViewById(R.id.btnDownClose).setVisibility(View.GONE);
            layAdSetting.setBackgroundResource(R.drawable.waku_white_line_off);
        } else {
            layAdSettingInput.setVisibility(View.VISIBLE);
            this.findViewById(R.id.btnDownClose).setVisibility(View.VISIBLE);
            layAdSetting.setBackgroundResource(R.drawable.waku_white_line);
        }

        Button btn = this.findViewById(R.id.btnAdTitle);
        // daysLeft() is read once for this test and once more to build the label text.
        if (this.globals.daysLeft() == 0) {
            btn.setText("動画広告設定");
        } else {
            StringBuilder label = new StringBuilder();
            label.append("動画広告非表示 あと");
            label.append(Integer.toString(this.globals.daysLeft()));
            label.append("日");
            btn.setText(label.toString());
        }

    }

    /**
     * The label and icon name the action to take. While fullScreen is true the entry offers to
     * turn it off, and while false it offers to turn it on. show controls the four menu rows.
     */
    public final void updateFullScreenMenu(boolean show) {
        String strFullScreen;
        if (this.globals.fullScreen) {
            strFullScreen = this.getString(R.string.menu_fullscreen_off);
            ((TextView) this.findViewById(R.id.tvFullScreen)).setText(strFullScreen);
            ((ImageView) this.findViewById(R.id.ivFullScreen)).setImageResource(R.drawable.menu_fullscreen_off);
        } else {
            strFullScreen = this.getString(R.string.menu_fullscreen_on);
            ((TextView) this.findViewById(R.id.tvFullScreen)).setText(strFullScreen);
            ((ImageView) this.findViewById(R.id.ivFullScreen)).setImageResource(R.drawable.menu_fullscreen_on);
        }

        if (show) {
            this.findViewById(R.id.laySetting).setVisibility(View.VISIBLE);
            this.findViewById(R.id.layReview).setVisibility(View.VISIBLE);
            this.findViewById(R.id.layMail).setVisibility(View.VISIBLE);
            this.findViewById(R.id.layFullScreen).setVisibility(View.VISIBLE);
            // The three menu progress bars are hidden only when the rows open; collapsing the rows
            // leaves them as they are.
            this.findViewById(R.id.pbSetting).setVisibility(View.GONE);
            this.findViewById(R.id.pbReview).setVisibility(View.GONE);
            this.findViewById(R.id.pbMail).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.laySetting).setVisibility(View.GONE);
            this.findViewById(R.id.layReview).setVisibility(View.GONE);
            this.findViewById(R.id.layMail).setVisibility(View.GONE);
            this.findViewById(R.id.layFullScreen).setVisibility(View.GONE);
        }

    }
}
