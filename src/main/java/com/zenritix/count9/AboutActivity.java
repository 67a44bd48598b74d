/*
 * Shows the app information screen: a version label and a set of buttons, each wired to an
 * AboutClickListener whose action number is that button's position in linkButtonIds. onCreate
 * takes the Globals application object before it wires any listener. openLink, which receives this
 * activity, uses that object for its failure toast, so globals must be set before any button can
 * be tapped. onWindowFocusChanged reapplies the system UI flags every time the window regains
 * focus, choosing them from globals.fullScreen.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.AboutClickListener;
import app.ui.WindowInsetsListener;

/**
 * アプリ情報画面。バージョンを表示し、関連アプリのストアページやWebページを開くボタンを持つ。
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Set in onCreate from getApplication(). Read by openLink for its toast and by
     * onWindowFocusChanged for the fullScreen setting.
     */
    public Globals globals;

    /**
     * The buttons, indexed by the AboutClickListener action each one gets: 10 the details page,
     * 21 the privacy policy, 23 this app's store page, 24 and 25 switch ivIcon to the QR code and
     * back to the icon; the others open the store pages of related apps.
     */
    public final int[] linkButtonIds = {
            R.id.btnLink00, R.id.btnLink01, R.id.btnLink02, R.id.btnLink03, R.id.btnLink04,
            R.id.btnLink05, R.id.btnLink06, R.id.btnLink07, R.id.btnLink08, R.id.btnLink09,
            R.id.btnDetails, R.id.btnLink11, R.id.btnLink12, R.id.btnLink13, R.id.btnLink14,
            R.id.btnLink15, R.id.btnLink16, R.id.btnLink17, R.id.btnLink18, R.id.btnLink19,
            R.id.btnLink20, R.id.btnPrivacy, R.id.btnLink22, R.id.btnReview, R.id.btnQrCode,
            R.id.btnAppIcon, R.id.btnLink26, R.id.btnLink27, R.id.btnLink28, R.id.btnLink29
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        EdgeToEdge.enable(this);

        //システムバーへの対応
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.about_main), new WindowInsetsListener(0));

        //グローバル変数の取得
        globals = (Globals) getApplication();

        ((TextView) findViewById(R.id.tvVersion)).setText("Ver. 6.3");

        // The loop index is the action, so reordering linkButtonIds changes what each button does;
        // for example, R.id.btnPrivacy sits at position 21 and therefore gets action 21.
        for (int action = 0; action < linkButtonIds.length; action++) {
            findViewById(linkButtonIds[action]).setOnClickListener(new AboutClickListener(this, action));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Nothing changes when focus is lost. Both branches keep IMMERSIVE_STICKY, but only the
        // full-screen branch hides the status and navigation bars and lays the content out behind
        // them.
        if (hasFocus) {
            if (globals.fullScreen) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * Opens url (a store page) with ACTION_VIEW; when nothing can open it the can_not_open toast
     * shows instead. The screen closes either way.
     */
    public static void openLink(AboutActivity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.globals.showToast(activity.getResources().getString(R.string.can_not_open));
        }
        // This runs after both the success and the failure path, so the About screen never stays
        // open after a link is tapped.
        activity.finish();
    }
}
