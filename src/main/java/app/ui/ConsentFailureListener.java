package app.ui;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.zenritix.count9.ConsentActivity;

// Listener for consent form load failures, and for a consent information update that succeeded:
// both load the form (again).
public final class ConsentFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener,
        ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final ConsentActivity activity;

    public ConsentFailureListener(ConsentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each load failure requests the form again, with no retry limit in this class.
     */
    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        Log.d("hay_consent", "onConsentFormLoadFailure");
        activity.loadConsentForm();
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        Log.d("hay_consent", "onConsentInfoUpdateSuccess");
        activity.loadConsentForm();
    }
}
