/*
 * Handles the player settings screen's buttons by action. Action 0 closes the screen unless
 * Globals.isRecentClick(700) reports true. Action 1 returns the chosen character to the caller and
 * closes. Any other value opens SettingActivity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.zenritix.count9.Globals;
import com.zenritix.count9.PlayerSettingActivity;
import com.zenritix.count9.R;
import com.zenritix.count9.SettingActivity;

public final class PlayerSettingClickListener implements View.OnClickListener {

    public final PlayerSettingActivity activity;
    public final int action;

    public PlayerSettingClickListener(PlayerSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                if (!Globals.isRecentClick(700)) {
                    activity.finish();
                    return;
                }
                return;
            case 1:
                int i = PlayerSettingActivity.DEFAULT_VALUE;
                Intent intent = new Intent();
                Spinner spinnerChara = (Spinner) activity.findViewById(R.id.spChara);
                intent.putExtra("intChara", spinnerChara.getSelectedItemPosition()); // キャラ選択を返す
                // -1 is RESULT_OK, delivered with the intChara extra holding the spinner's
                // zero-based selected position.
                activity.setResult(-1, intent);
                activity.finish();
                return;
            default:
                Intent settingIntent = new Intent(activity.getApplicationContext(), SettingActivity.class);
                // If SettingActivity is already in the task, CLEAR_TOP closes the activities above
                // it instead of stacking another copy on top.
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(settingIntent);
                return;
        }
    }
}
