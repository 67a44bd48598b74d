/*
 * Dispatches clicks from the main menu's views, with a fixed action number choosing the branch in
 * onClick. Branches toggle panels on MainActivity, show a rewarded ad, flip and persist the
 * full-screen setting, or start other screens. Some screens start through the activity's result
 * launchers so that MainActivity gets their result back. Several navigation branches first check
 * Globals.isRecentClick(700) and do nothing when it reports true, and many close the full-screen
 * menu before leaving. Every branch reads state owned by the activity, so globals and the
 * launchers must be set before a click arrives.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenritix.count9.AboutActivity;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.ConsentActivity;
import com.zenritix.count9.CushionSystemsActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.ListMatchActivity;
import com.zenritix.count9.ListPlayerActivity;
import com.zenritix.count9.MainActivity;
import com.zenritix.count9.R;
import com.zenritix.count9.SettingActivity;

import java.util.Objects;

public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Actions 0 to 12 each have their own case, and any other value, negative included, falls to
     * the default branch that opens AnalizeActivity.
     */
    public final int action;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.globals.getClass();
                // When Globals.isRecentClick(700) reports true, the click is dropped with no
                // change; cases 11, 12 and the default use the same guard.
                if (!Globals.isRecentClick(700)) {
                    activity.updateFullScreenMenu(false);
                    // The progress indicator shows while the next screen starts.
                    activity.findViewById(R.id.pgbCushionSystem).setVisibility(View.VISIBLE);
                    Intent intent = new Intent(activity.getApplicationContext(), CushionSystemsActivity.class);
                    // Intent.FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance
                    // of the target and drops the screens above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    break;
                }
                break;
            // Cases 1 and 2 run the same toggle: a VISIBLE layAdSettingInput leads to
            // updateAdSettingVisibility(false), and INVISIBLE or GONE leads to true.
            case 1:
                if (activity.findViewById(R.id.layAdSettingInput).getVisibility() == View.VISIBLE) {
                    activity.updateAdSettingVisibility(false);
                } else {
                    activity.updateAdSettingVisibility(true);
                }
                break;
            case 2:
                if (activity.findViewById(R.id.layAdSettingInput).getVisibility() == View.VISIBLE) {
                    activity.updateAdSettingVisibility(false);
                } else {
                    activity.updateAdSettingVisibility(true);
                }
                break;
            case 3:
                RewardedAd interstitialAd = activity.rewardedAd;
                // When rewardedAd is null the tap only writes a debug log; otherwise the ad is
                // shown on this activity with a MainRewardListener built for it.
                if (interstitialAd != null) {
                    interstitialAd.show(activity, new MainRewardListener(activity));
                    break;
                } else {
                    Log.d("hay_reward", "The rewarded ad wasn't ready yet.");
                    break;
                }
            case 4:
                Intent intent = new Intent(activity.getApplicationContext(), ConsentActivity.class);
                // Launching through consentLauncher rather than startActivity routes
                // ConsentActivity's result back to MainActivity, and the menu closes only after
                // the launch call.
                intent.putExtra("isReset", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.consentLauncher.launch(intent);
                activity.updateFullScreenMenu(false);
                break;
            case 5:
                activity.updateFullScreenMenu(false);
                activity.getClass();
                // Unlike the other intents, this one is built on the activity itself rather than
                // on its application context.
                Intent aboutIntent = new Intent(activity, AboutActivity.class);
                aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(aboutIntent);
                break;
            case 6:
                // The current visibility of laySetting decides the toggle: VISIBLE passes false to
                // updateFullScreenMenu, and INVISIBLE or GONE passes true.
                if (activity.findViewById(R.id.laySetting).getVisibility() == View.VISIBLE) {
                    activity.updateFullScreenMenu(false);
                } else {
                    activity.updateFullScreenMenu(true);
                }
                break;
            case 7:
                Log.d("hay_test", "onClick Menu Setting");
                // Cases 7, 8 and 9 show their own progress bar and leave the full-screen menu as
                // it is.
                activity.findViewById(R.id.pbSetting).setVisibility(View.VISIBLE);
                activity.getClass();
                Intent settingIntent = new Intent(activity.getApplicationContext(), SettingActivity.class);
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(settingIntent);
                break;
            case 8:
                Log.d("hay_test", "onClick Menu Review");
                activity.findViewById(R.id.pbReview).setVisibility(View.VISIBLE);
                try {
                    Intent reviewIntent = new Intent("android.intent.action.VIEW");
                    // The store page of this app.
                    reviewIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                    activity.startActivity(reviewIntent);
                } catch (Exception exception) {
                    activity.globals.showToast(activity.getResources().getString(R.string.can_not_open));
                }
                break;
            case 9:
                Log.d("hay_test", "onClick Menu Mail");
                activity.findViewById(R.id.pbMail).setVisibility(View.VISIBLE);
                activity.globals.showCenterToast("送信するメールアプリを選んでください", 1);
                Intent mailIntent = new Intent("android.intent.action.SEND");
                mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{activity.getString(R.string.MAIL_ADDRESS)});
                mailIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_name) + "について");
                mailIntent.putExtra("android.intent.extra.TEXT", "");
                // STREAM is put as null and the body text is empty, so the chooser offers a
                // message with no attachment, typed as image/jpeg.
                mailIntent.putExtra("android.intent.extra.STREAM", (Parcelable) null);
                mailIntent.setType("image/jpeg");
                activity.startActivity(Intent.createChooser(mailIntent, "メールを送信するアプリを選んでください。\nChoose Email Client"));
                break;
            case 10:
                activity.updateFullScreenMenu(false);
                Globals globals = activity.globals;
                // The stored flag is flipped, persisted with saveSettings, and then applied by
                // applyFullScreenFlags, so two taps return the setting to where it started.
                globals.fullScreen = !globals.fullScreen;
                globals.saveSettings();
                activity.applyFullScreenFlags();
                break;
            case 11:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    activity.updateFullScreenMenu(false);
                    activity.findViewById(R.id.pgbGameOne).setVisibility(View.VISIBLE);
                    Intent playerListIntent = new Intent(activity.getApplicationContext(), ListPlayerActivity.class);
                    playerListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // settingLauncher, not startActivity, opens ListPlayerActivity so that its
                    // result returns to MainActivity.
                    activity.settingLauncher.launch(playerListIntent);
                    break;
                }
                break;
            case 12:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    activity.updateFullScreenMenu(false);
                    activity.findViewById(R.id.pgbGameMatch).setVisibility(View.VISIBLE);
                    Intent matchListIntent = new Intent(activity.getApplicationContext(), ListMatchActivity.class);
                    matchListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // In the same way, matchLauncher carries ListMatchActivity's result back to
                    // MainActivity.
                    activity.matchLauncher.launch(matchListIntent);
                    break;
                }
                break;
            default:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    activity.updateFullScreenMenu(false);
                    activity.findViewById(R.id.pgbAnalize).setVisibility(View.VISIBLE);
                    Intent analizeIntent = new Intent(activity.getApplicationContext(), AnalizeActivity.class);
                    analizeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(analizeIntent);
                    break;
                }
                break;
        }
    }
}
