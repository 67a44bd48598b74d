package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import com.zenritix.count9.SettingActivity;
import com.zenritix.count9.SettingBreakActivity;

/**
 * Action 0 closes without saving, and action 1 saves and returns. Any other action opens
 * SettingActivity. Every branch is skipped on a recent click.
 */
public final class SettingBreakClickListener implements View.OnClickListener {
    public final int action;
    public final SettingBreakActivity activity;

    public SettingBreakClickListener(SettingBreakActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                SettingBreakActivity activity = this.activity;
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    activity.finish();
                    break;
                }
                break;
            case 1:
                SettingBreakActivity activity1 = this.activity;
                activity1.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // The static Globals fields must be set before saveSettings, or the stored
                    // settings would miss this screen's choices.
                    Globals.breakInSuccess = activity1.hasSpinnerSelection(R.id.spBreakIn);
                    Globals.pickBallSuccess = activity1.hasSpinnerSelection(R.id.spPickBall);
                    Globals.exceptIllegalBreakRate = activity1.hasSpinnerSelection(R.id.spExceptIllegalBreakRate);
                    Globals.exceptIllegalBreakIn = activity1.hasSpinnerSelection(R.id.spExceptIllegalBreakIn);
                    Globals.exceptIllegalPickBall = activity1.hasSpinnerSelection(R.id.spExceptIllegalPickBall);
                    activity1.globals.saveSettings();
                    // -1 is Activity.RESULT_OK, which tells the caller that settings changed.
                    activity1.setResult(-1, new Intent());
                    activity1.finish();
                    break;
                }
                break;
            default:
                SettingBreakActivity activity2 = this.activity;
                activity2.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Intent intent = new Intent(activity2.getApplicationContext(), SettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity2.startActivity(intent);
                    break;
                }
                break;
        }
    }
}
