package app.ui;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenritix.count9.MainActivity;

public final class ResultCallback implements ActivityResultCallback {
    public final int kind;
    public final MainActivity activity;

    public ResultCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 0 saves the session with feedback only when h equals -1. Any other kind finishes
     * MainActivity unless h equals -1, so only -1 keeps it open.
     */
    @Override
    public final void onActivityResult(Object result) {
		ActivityResult complianceResult;
        switch(this.kind) {
            case 0:
                complianceResult = (ActivityResult)result;
                if(complianceResult.h == -1) {
					MainActivity activity = this.activity;
					
					View contentView = activity.findViewById(android.R.id.content);
					activity.app.saveSessionWithFeedback(contentView);
                }
                return;
				
            default:
                complianceResult = (ActivityResult)result;
                if(complianceResult.h != -1) {
                    MainActivity activity = this.activity;
                    activity.finish();
                }
                return;
        }
    }
}
