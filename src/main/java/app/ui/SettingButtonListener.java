/*
 * Handles clicks on the settings screen's buttons for the SettingActivity it holds, using the
 * action code given at construction. Each branch drops the click when globals.isRecentClick(700)
 * returns true. Code 0 opens the break settings screen and code 1 the backup screen. Code 2 and
 * any other code both open the init dialog and differ only in whether they set mode to 0 or 1
 * first.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenritix.count9.BackupExActivity;
import com.zenritix.count9.SettingActivity;
import com.zenritix.count9.SettingBreakActivity;

public final class SettingButtonListener implements View.OnClickListener {
    public final int action;
    public final SettingActivity activity;

    public SettingButtonListener(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                if (activity.globals.isRecentClick(700))
                    break;

                Intent nextScreen = new Intent(activity.getApplicationContext(), SettingBreakActivity.class);
                // CLEAR_TOP reuses an existing instance of the target in the task and closes what
                // is above it, rather than stacking another copy.
                nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(nextScreen);

                break;
            }

            case 1: {
                if (activity.globals.isRecentClick(700))
                    break;

                Intent nextScreen = new Intent(activity.getApplicationContext(), BackupExActivity.class);
                nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(nextScreen);

                break;
            }

            case 2: {
                if (activity.globals.isRecentClick(700))
                    break;

                // mode is assigned before showInitDialog is called, so the value is already in
                // place when the dialog is opened; the default branch does the same with 1.
                activity.mode = 0;
                SettingActivity.showInitDialog(activity);

                break;
            }

            default: {
                if (activity.globals.isRecentClick(700))
                    break;

                activity.mode = 1;
                SettingActivity.showInitDialog(activity);

                break;
            }
        }
    }
}
