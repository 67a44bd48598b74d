/*
 * Applies a settings switch change to Globals and saves it, with the action code picking the
 * setting. Action 0 sets soundOn, action 1 sets fullScreen and applies it to the screen, and any
 * other code sets proModeSelect and refreshes the default-mode views. Every branch calls
 * saveSettings.
 */
package app.ui;

import android.widget.CompoundButton;

import com.zenritix.count9.SettingActivity;

public final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final SettingActivity activity;

    public SettingCheckListener(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (action) {
            case 0 -> {
                if (isChecked) {
                    activity.globals.soundOn = true;
                } else {
                    activity.globals.soundOn = false;
                }
                activity.globals.saveSettings();
            }
            case 1 -> {
                if (isChecked) {
                    activity.globals.fullScreen = true;
                } else {
                    activity.globals.fullScreen = false;
                }
                activity.globals.saveSettings();
                // fullScreen is saved first, then applied to the activity.
                activity.applyFullScreen();
            }
            default -> {
                activity.globals.proModeSelect = isChecked;
                // The visibility is refreshed before saving, which is the reverse of the order in
                // action 1.
                activity.updateDefModeVisibility();
                activity.globals.saveSettings();
            }
        }
    }
}
