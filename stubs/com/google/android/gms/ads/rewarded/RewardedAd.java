// Stand-in for the Google Mobile Ads SDK (the ads service is not rebuilt): only the members the app calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A rewarded ad that shows nothing and grants nothing by itself: show() only keeps the app's
 * listener in lastRewardListener, so that only a test's own call can deliver a reward.
 */
public class RewardedAd {
    public final String adUnitId;
    public FullScreenContentCallback fullScreenContentCallback;
    public OnUserEarnedRewardListener lastRewardListener;

    public RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an empty ad: onAdLoaded is posted to the main thread, as the SDK does. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // No full-screen callback is called, so shown and dismissed events never arrive, unlike
        // the SDK; load never reports a failure either.
        this.lastRewardListener = listener;
    }
}
