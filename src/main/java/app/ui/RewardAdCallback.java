package app.ui;

import android.util.Log;

import com.google.android.gms.internal.ads.kw;
import com.zenritix.count9.GameActivity;
import com.zenritix.count9.GameProActivity;
import com.zenritix.count9.MainActivity;

/** Ad load callback for GameActivity, GameProActivity and MainActivity. */
public final class RewardAdCallback extends b4.b_2 {
    public final f.h_2 owner;
    /**
     * Any kind other than 0 or 1 is treated as MainActivity, where the ad goes into
     * interstitialAd.
     */
    public final int kind; // 0 = GameActivity, 1 = GameProActivity, otherwise MainActivity
    public final String tag;
    public final f3.g request;

    public RewardAdCallback(f.h_2 owner, String tag, f3.g request, int kind) {
        this.owner = owner;
        this.kind = kind;
        this.tag = tag;
        this.request = request;
    }

    /**
     * On error the string held in adError.c is logged, then the owner's ad field is set to null.
     * The cast throws ClassCastException if c is not a String.
     */
    @Override
    public void b(f3.l_2 error) {
        switch (this.kind) {
            case 0: {
                f3.l_2 adError = error;
                String errorJson = (String) adError.c;
                Log.d("app_reward", errorJson);
                ((GameActivity) this.owner).rewardedAd = null;
                break;
            }
            case 1: {
                f3.l_2 adError = error;
                String errorJson = (String) adError.c;
                Log.d("app_reward", errorJson);
                ((GameProActivity) this.owner).rewardAd = null;
                break;
            }
            default: {
                f3.l_2 adError = error;
                String errorJson = (String) adError.c;
                Log.d("app_reward", errorJson);
                ((MainActivity) this.owner).interstitialAd = null;
                break;
            }
        }
    }

    /**
     * On load the ad is stored on the owner, and ads.c.h gets a callback built with 4, 5 or 6 by
     * kind. These differ from the 1 to 3 used in AnalizeAdLoadCallback.
     */
    @Override
    public void d(Object loaded) {
        switch (this.kind) {
            case 0: {
                kw ads = (kw) loaded;
                Log.d("app_reward", "onAdLoaded");
                ((GameActivity) this.owner).rewardedAd = ads;
                com.google.ads.mediation.d fullScreenContentCallback = new com.google.ads.mediation.d(this, 4);
                ads.c.h = fullScreenContentCallback;
                break;
            }
            case 1: {
                kw ads = (kw) loaded;
                Log.d("app_reward", "onAdLoaded");
                ((GameProActivity) this.owner).rewardAd = ads;
                com.google.ads.mediation.d fullScreenContentCallback = new com.google.ads.mediation.d(this, 5);
                ads.c.h = fullScreenContentCallback;
                break;
            }
            default: {
                kw ads = (kw) loaded;
                Log.d("app_reward", "onAdLoaded");
                ((MainActivity) this.owner).interstitialAd = ads;
                com.google.ads.mediation.d fullScreenContentCallback = new com.google.ads.mediation.d(this, 6);
                ads.c.h = fullScreenContentCallback;
                break;
            }
        }
    }
}
