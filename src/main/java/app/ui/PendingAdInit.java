/*
 * Completion listener whose method ignores the status it receives, so the ads SDK finishing
 * initialization triggers nothing here.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Completion listener for the ads SDK's initialize in Globals.showBannerAd; nothing waits on it. */
public final class PendingAdInit implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
