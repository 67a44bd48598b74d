/*
 * Handles message code 1 by re-checking Play services availability against
 * PlayServicesInfo.versionCode and, for status 1, 2, 3 or 9, posting an error notification through
 * GoogleApiAvailability. The notification gets a pending intent to the resolution activity when
 * one exists. The handler runs on the calling thread's looper, or on the main looper when that
 * thread has none, and keeps only the application context.
 */
package app.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.internal.ads.MessageHandler;

public final class ApiAvailabilityHandler extends MessageHandler {
    public final Context appContext;
    public final GoogleApiAvailability apiAvailability;

    public ApiAvailabilityHandler(GoogleApiAvailability googleApiAvailability, Context context) {
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 1, false);
        this.apiAvailability = googleApiAvailability;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        // Any other message code is logged as a warning and dropped.
        if (what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
            return;
        }
        int versionCode = PlayServicesInfo.versionCode;
        int status = this.apiAvailability.isGooglePlayServicesAvailable(this.appContext, versionCode);
        int marker = PlayServicesUtil.marker;
        // Success and any status outside these four return without a notification.
        if (status != 1 && status != 2 && status != 3 && status != 9) {
            return;
        }
        Intent errorResolutionIntent = this.apiAvailability.getErrorResolutionIntent(status, this.appContext, "n");
        // When no resolution intent exists the notification is still shown, with a null pending
        // intent.
        this.apiAvailability.showErrorNotification(this.appContext, status, errorResolutionIntent == null ? null : PendingIntent.getActivity(this.appContext, 0, errorResolutionIntent, 201326592));
    }
}
