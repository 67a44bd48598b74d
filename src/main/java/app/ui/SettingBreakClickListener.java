/*
 * Handles clicks on the break settings screen, where the action number picks one of three
 * outcomes: close, save and close, or open the general settings screen. Each outcome is skipped
 * when Globals.isRecentClick(700) reports true.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import com.zenritix.count9.SettingActivity;
import com.zenritix.count9.SettingBreakActivity;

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
                SettingBreakActivity savingActivity = this.activity;
                savingActivity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    // Each spinner's hasSpinnerSelection result goes into a static Globals flag,
                    // and all five flags are assigned before saveSettings is called.
                    Globals.breakInSuccess = savingActivity.hasSpinnerSelection(R.id.spBreakIn);
                    Globals.pickBallSuccess = savingActivity.hasSpinnerSelection(R.id.spPickBall);
                    Globals.exceptIllegalBreakRate = savingActivity.hasSpinnerSelection(R.id.spExceptIllegalBreakRate);
                    Globals.exceptIllegalBreakIn = savingActivity.hasSpinnerSelection(R.id.spExceptIllegalBreakIn);
                    Globals.exceptIllegalPickBall = savingActivity.hasSpinnerSelection(R.id.spExceptIllegalPickBall);
                    savingActivity.globals.saveSettings();
                    // -1 is Activity.RESULT_OK, and the empty Intent carries no data. Case 0
                    // finishes without setting a result, so its caller sees RESULT_CANCELED.
                    savingActivity.setResult(-1, new Intent());
                    savingActivity.finish();
                    break;
                }
                break;
            // Any action other than 0 or 1 lands here and starts SettingActivity without finishing
            // this screen.
            default:
                SettingBreakActivity openingActivity = this.activity;
                openingActivity.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    Intent intent = new Intent(openingActivity.getApplicationContext(), SettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openingActivity.startActivity(intent);
                    break;
                }
                break;
        }
    }
}
