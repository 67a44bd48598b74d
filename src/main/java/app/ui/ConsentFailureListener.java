package app.ui;

import android.util.Log;

import com.zenritix.count9.ConsentActivity;

// Listener for consent form load failures.
public final class ConsentFailureListener implements h6.a_2 {
    public final ConsentActivity activity;

    public ConsentFailureListener(ConsentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each load failure requests the form again, with no retry limit in this class.
     */
    @Override
    public void a(g6.q_2 formError) {
        Log.d("hay_consent", "onConsentFormLoadFailure");
        activity.loadConsentForm();
    }
}
