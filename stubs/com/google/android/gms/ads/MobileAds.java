// Stand-in for the Google Mobile Ads SDK (the ads service is not rebuilt): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private MobileAds() {}

    /** Nothing to start: reports completion at once with no adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // The listener runs before initialize returns; the SDK calls it later, once its setup
            // is done.
            listener.onInitializationComplete(Collections::emptyMap);
        }
    }
}
