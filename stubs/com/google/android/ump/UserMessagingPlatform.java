// Stand-in for the Google User Messaging Platform SDK (the consent service is not rebuilt): only the members the app calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    /** Where the SDK keeps its own state; the stand-in reads and clears "consent_status" here. */
    public static final String PREFS_NAME = "__GOOGLE_FUNDING_CHOICE_SDK_INTERNAL__";

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(context.getApplicationContext());
    }

    /** The form most recently given by loadConsentForm (tests may read it). */
    public static StandInConsentForm lastForm;

    /** Gives at once a form that collects nothing (see StandInConsentForm). */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        // onFailure is never called here; the SDK's form load can fail.
        lastForm = new StandInConsentForm();
        onSuccess.onConsentFormLoadSuccess(lastForm);
    }

    /**
     * Shows nothing and writes nothing. show() keeps the dismissed listener: the form is closed
     * (with no error) only by a call to dismiss(), as a user's answer would close it; dismissing at
     * once would re-enter an app that loads and shows the form again on every dismissal.
     */
    public static final class StandInConsentForm implements ConsentForm {
        public ConsentForm.OnConsentFormDismissedListener dismissedListener;
        public Activity shownOn;

        @Override
        public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
            this.shownOn = activity;
            this.dismissedListener = onDismissed;
        }

        public void dismiss() {
            OnConsentFormDismissedListener listener = dismissedListener;
            dismissedListener = null;
            if (listener != null) {
                listener.onConsentFormDismissed(null);
            }
        }
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    /** Consent status from the preferences; nothing here ever grants consent. */
    private static final class StoredConsentInformation implements ConsentInformation {
        private final SharedPreferences prefs;
        private final SharedPreferences defaultPrefs;

        StoredConsentInformation(Context context) {
            this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // Succeeds at once, on the calling thread, and changes nothing: params (debug
            // geography, under-age tag) are ignored and onFailure is never called, whereas the SDK
            // asks its server and updates the status.
            onSuccess.onConsentInfoUpdateSuccess();
        }

        /** Forgets the status and the IAB TCF values the SDK writes to the default preferences. */
        @Override
        public void reset() {
            prefs.edit().remove("consent_status").commit();
            SharedPreferences.Editor editor = defaultPrefs.edit();
            for (String key : defaultPrefs.getAll().keySet()) {
                if (key.startsWith("IABTCF_")) {
                    editor.remove(key);
                }
            }
            editor.commit();
        }

        @Override
        public int getConsentStatus() {
            return prefs.getInt("consent_status", ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public boolean isConsentFormAvailable() {
            // Always true here; the SDK reports a form only when one is set up for the user.
            return true;
        }
    }
}
