// Stand-in for the Google Mobile Ads SDK (the ads service is not rebuilt): only the members the app calls.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
