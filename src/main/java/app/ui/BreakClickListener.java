/*
 * Handles taps on the break screen by an action number fixed at construction, and ignores any tap
 * that Globals.isRecentClick(700) reports as too recent. Actions 0 to 5 each show a help snackbar,
 * picking help texts 3 and 11 to 15 in that order. Action 6 opens SettingBreakActivity through the
 * activity's result launcher, and any other number finishes the activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenritix.count9.BreakActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.SettingBreakActivity;

public final class BreakClickListener implements View.OnClickListener {
    /**
     * 0–5 choose a help text, 6 opens settings, and any other value closes the screen.
     */
    public final int action;
    public final BreakActivity activity;

    public BreakClickListener(BreakActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {


        switch (action) {
            case 0:
                activity.globals.getClass();
                // Each branch checks the same recent-click guard before acting, so a quick second
                // tap does nothing.
                if (!Globals.isRecentClick(700)){
                    Globals.showSnackbar(view,
                            activity.globals.getHelpText(3));
                }

                break;

            case 1:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    // Actions 1 to 5 map to help texts 11 to 15; only action 0 uses text 3.
                    Globals.showSnackbar(view,
                            activity.globals.getHelpText(11));
                }

                break;

            case 2:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    Globals.showSnackbar(view,
                            activity.globals.getHelpText(12));
                }

                break;

            case 3:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    Globals.showSnackbar(view,
                            activity.globals.getHelpText(13));
                }

                break;

            case 4:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    Globals.showSnackbar(view,
                            activity.globals.getHelpText(14));
                }

                break;

            case 5:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    Globals.showSnackbar(view,
                            activity.globals.getHelpText(15));
                }

                break;

            case 6:
                // 設定ボタン
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    Intent settingIntent = new Intent(activity.getApplicationContext(),
                            SettingBreakActivity.class);
                    settingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The result from the settings screen returns through resultLauncher, which
                    // the activity must have registered before this click.
                    activity.resultLauncher.launch(settingIntent);
                }

                break;

            default:
                // 完了
                activity.globals.getClass();
                // Even closing is guarded, so a double tap cannot reach finish() twice through
                // this listener.
                if (!Globals.isRecentClick(700)){
                   activity.finish();
                }

                break;
        }
    }
}
