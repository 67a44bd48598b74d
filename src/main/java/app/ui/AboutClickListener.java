/*
 * Dispatches taps on the about screen's buttons. Each listener instance is built with a fixed
 * action number, and onClick switches on it to do one of four things: open a store page through
 * AboutActivity.openLink, open an https page directly, open the store page of the running package,
 * or swap the image in ivIcon. Cases 3 to 10 and 13 to 25 first consult Globals.isRecentClick(700)
 * and drop the tap when it reports true. Cases 0, 1, 2, 11, 12, 26, 27, 28 and the default act on
 * every tap. Nothing is kept between taps beyond the activity and action given to the constructor.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zenritix.count9.AboutActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

/**
 * アプリ情報画面のボタン用クリックリスナー
 * 関連アプリのストアページやWebページを開くボタン群を処理する
 */
public final class AboutClickListener implements View.OnClickListener {

    /**
     * Target of every case: its openLink, globals, views and lifecycle are all used. For cases 24
     * and 25 it must show a layout containing ivIcon, since findViewById returns null otherwise
     * and the following setImageResource call would throw.
     */
    public final AboutActivity activity;
    /**
     * Fixed per listener instance by whoever registers it. Values 0 to 28 select a case, and any
     * other value, negatives included, reaches the default branch.
     */
    public final int action;

    /**
     * @param activity 呼び出し元のActivity
     * @param action 押下されたボタンの識別子
     */
    public AboutClickListener(AboutActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every branch ends in return, so exactly one action runs per tap and no case falls
        // through into the next one.
        switch (action) {
            case 0:
                AboutActivity about = activity;
                // openLink receives the activity and a market: URI. How the link is launched, and
                // what happens if no app can open it, is left to AboutActivity.
                AboutActivity.openLink(about, "market://details?id=com.example.histpersons");
                return;
            case 1:
                AboutActivity about2 = activity;
                AboutActivity.openLink(about2, "market://details?id=com.example.gakusyuukraine");
                return;
            case 2:
                AboutActivity about3 = activity;
                AboutActivity.openLink(about3, "market://details?id=com.example.histpersons");
                return;
            case 3:
                // Most of the following cases share this gate. When Globals.isRecentClick(700)
                // returns true the tap is ignored, and the later return is the path taken.
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about4 = activity;
                    AboutActivity.openLink(about4, "market://details?id=com.example.japan9");
                    return;
                }
                return;
            case 4:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about5 = activity;
                    AboutActivity.openLink(about5, "market://details?id=com.example.pricecomp");
                    return;
                }
                return;
            case 5:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about6 = activity;
                    AboutActivity.openLink(about6, "market://details?id=com.example.onepool");
                    return;
                }
                return;
            case 6:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about7 = activity;
                    AboutActivity.openLink(about7, "market://details?id=com.example.gakusyus1_s1");
                    return;
                }
                return;
            case 7:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about8 = activity;
                    AboutActivity.openLink(about8, "market://details?id=com.example.gakusyus2_s1");
                    return;
                }
                return;
            case 8:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about9 = activity;
                    AboutActivity.openLink(about9, "market://details?id=com.example.gakusyus3_s1");
                    return;
                }
                return;
            case 9:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about10 = activity;
                    AboutActivity.openLink(about10, "market://details?id=com.example.gakusyus0_e1");
                    return;
                }
                return;
            case 10:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about11 = activity;
                    // Unlike the openLink cases, the ACTION_VIEW intent is built here with an
                    // https address and started directly. No catch surrounds startActivity, so an
                    // exception from it leaves onClick before finish runs.
                    Intent intent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://developer.example/app/app011/jp/details.html"));
                    about11.startActivity(intent);
                    // finish runs right after startActivity, so the about screen is closed once
                    // the view intent has been handed off.
                    about11.finish();
                    return;
                }
                return;
            case 11:
                AboutActivity about12 = activity;
                AboutActivity.openLink(about12, "market://details?id=com.example.cushionsystems");
                return;
            case 12:
                AboutActivity about13 = activity;
                AboutActivity.openLink(about13, "market://details?id=com.example.smartanki");
                return;
            case 13:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about14 = activity;
                    AboutActivity.openLink(about14, "market://details?id=com.example.roadslopemeter");
                    return;
                }
                return;
            case 14:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about15 = activity;
                    AboutActivity.openLink(about15, "market://details?id=com.example.fourteenone");
                    return;
                }
                return;
            case 15:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about16 = activity;
                    AboutActivity.openLink(about16, "market://details?id=com.example.bowlards");
                    return;
                }
                return;
            case 16:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about17 = activity;
                    AboutActivity.openLink(about17, "market://details?id=com.example.taxcalc");
                    return;
                }
                return;
            case 17:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about18 = activity;
                    AboutActivity.openLink(about18, "market://details?id=com.example.taxcalc");
                    return;
                }
                return;
            case 18:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about19 = activity;
                    AboutActivity.openLink(about19, "market://details?id=com.example.myschedule");
                    return;
                }
                return;
            case 19:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about20 = activity;
                    AboutActivity.openLink(about20, "market://details?id=com.example.agememo");
                    return;
                }
                return;
            case 20:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about21 = activity;
                    AboutActivity.openLink(about21, "market://details?id=com.example.anki");
                    return;
                }
                return;
            case 21:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about22 = activity;
                    // Same direct path as case 10, here for a second https page: startActivity,
                    // then finish.
                    Intent intent2 = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://developer.example/app/app011/privacy.html"));
                    about22.startActivity(intent2);
                    about22.finish();
                    return;
                }
                return;
            case 22:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about23 = activity;
                    AboutActivity.openLink(about23, "market://details?id=com.example.easytravelphoto");
                    return;
                }
                return;
            case 23:
                if (!activity.globals.isRecentClick(700)) {
                    AboutActivity about24 = activity;
                    // The URI is built from getPackageName at run time, so it targets whatever
                    // package name this build is installed under.
                    try {
                        Intent storeIntent = new Intent("android.intent.action.VIEW");
                        // This app's own store page (for a review).
                        storeIntent.setData(Uri.parse("market://details?id=" + about24.getPackageName()));
                        about24.startActivity(storeIntent);
                    } catch (Exception e) {
                        // Reached when startActivity throws, for example ActivityNotFoundException
                        // when no installed app handles market: URIs. A toast with the
                        // can_not_open string is shown instead.
                        about24.globals.showToast(about24.getResources().getString(R.string.can_not_open));
                    }
                    // finish sits after the try/catch, so the screen closes whether or not the
                    // store page opened.
                    about24.finish();
                    return;
                }
                return;
            case 24:
                AboutActivity about25 = activity;
                // Cases 24 and 25 act on the same ImageView: 24 shows the qr_code drawable and 25
                // puts back the round icon, so the two buttons toggle ivIcon between them. Only
                // these two call the gate through the Globals class name.
                if (!Globals.isRecentClick(700)) {
                    final ImageView ivImage = (ImageView) about25.findViewById(R.id.ivIcon);
                    ivImage.setImageResource(R.drawable.qr_code);
                    return;
                }
                return;
            case 25:
                AboutActivity about26 = activity;
                if (!Globals.isRecentClick(700)) {
                    ((ImageView) about26.findViewById(R.id.ivIcon)).setImageResource(R.drawable.count9_icon_round);
                    return;
                }
                return;
            case 26:
                AboutActivity about27 = activity;
                AboutActivity.openLink(about27, "market://details?id=com.example.feechartnow");
                return;
            case 27:
                AboutActivity about28 = activity;
                AboutActivity.openLink(about28, "market://details?id=com.example.rotationsmemo");
                return;
            case 28:
                AboutActivity about29 = activity;
                AboutActivity.openLink(about29, "market://details?id=com.example.cueskillrate");
                return;
            // Any action outside 0 to 28 opens this store page, with no gate.
            default:
                AboutActivity about30 = activity;
                AboutActivity.openLink(about30, "market://details?id=com.example.leaguemaker");
                return;
        }
    }
}
