package app.ui;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenritix.count9.MainActivity;

public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final MainActivity activity;

    public ResultCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 0 saves the session with feedback only when the result code is -1 (RESULT_OK). Any
     * other kind finishes MainActivity unless the result code is -1, so only -1 keeps it open.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
		ActivityResult activityResult;
        switch(this.kind) {
            case 0:
                activityResult = (ActivityResult)result;
                if(activityResult.getResultCode() == -1) {
					MainActivity activity = this.activity;
					
					View contentView = activity.findViewById(android.R.id.content);
					activity.globals.saveSessionWithFeedback(contentView);
                }
                return;
				
            default:
                activityResult = (ActivityResult)result;
                if(activityResult.getResultCode() != -1) {
                    MainActivity activity = this.activity;
                    activity.finish();
                }
                return;
        }
    }
}
