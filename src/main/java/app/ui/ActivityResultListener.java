/*
 * Forwards an activity result to GameProActivity and lets the mode fixed at construction pick the
 * follow-up; the ActivityResult itself is never read.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenritix.count9.GameProActivity;

public final class ActivityResultListener implements ActivityResultCallback<ActivityResult> {
    public final int mode;
    public final GameProActivity activity;

    public ActivityResultListener(GameProActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        int mode = this.mode;
        GameProActivity activity = this.activity;
        // Mode 0 calls updatePlayerName, and every other value, not only 1, calls
        // showRecordPanel(true, false).
        switch (mode) {
            case 0:
                activity.updatePlayerName();
                break;
            default:
                activity.showRecordPanel(true, false);
                break;
        }
    }
}
