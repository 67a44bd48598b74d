package app.ui;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zenritix.count9.GameActivity;
import com.zenritix.count9.GameProActivity;
import com.zenritix.count9.MainActivity;

/** Ad load callback for GameActivity, GameProActivity and MainActivity. */
public final class RewardAdCallback extends RewardedAdLoadCallback {
    public final AppCompatActivity owner;
    /**
     * Any kind other than 0 or 1 is treated as MainActivity, where the ad goes into
     * rewardedAd.
     */
    public final int kind; // 0 = GameActivity, 1 = GameProActivity, otherwise MainActivity
    public final String tag;
    public final AdRequest request;

    public RewardAdCallback(AppCompatActivity owner, String tag, AdRequest request, int kind) {
        this.owner = owner;
        this.kind = kind;
        this.tag = tag;
        this.request = request;
    }

    /**
     * On error the error's text is logged, then the owner's ad field is set to null.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            case 0: {
                LoadAdError adError = error;
                String message = adError.toString();
                Log.d("app_reward", message);
                ((GameActivity) this.owner).rewardedAd = null;
                break;
            }
            case 1: {
                LoadAdError adError = error;
                String message = adError.toString();
                Log.d("app_reward", message);
                ((GameProActivity) this.owner).rewardedAd = null;
                break;
            }
            default: {
                LoadAdError adError = error;
                String message = adError.toString();
                Log.d("app_reward", message);
                ((MainActivity) this.owner).rewardedAd = null;
                break;
            }
        }
    }

    /**
     * On load the ad is stored on the owner and gets a full-screen callback built with 4, 5 or 6
     * by kind. These differ from the 1 to 3 used in InterstitialLoadCallback.
     */
    @Override
    public void onAdLoaded(RewardedAd loaded) {
        switch (this.kind) {
            case 0: {
                RewardedAd ad = loaded;
                Log.d("app_reward", "onAdLoaded");
                ((GameActivity) this.owner).rewardedAd = ad;
                AdContentCallback fullScreenContentCallback = new AdContentCallback(this, 4);
                ad.setFullScreenContentCallback(fullScreenContentCallback);
                break;
            }
            case 1: {
                RewardedAd ad = loaded;
                Log.d("app_reward", "onAdLoaded");
                ((GameProActivity) this.owner).rewardedAd = ad;
                AdContentCallback fullScreenContentCallback = new AdContentCallback(this, 5);
                ad.setFullScreenContentCallback(fullScreenContentCallback);
                break;
            }
            default: {
                RewardedAd ad = loaded;
                Log.d("app_reward", "onAdLoaded");
                ((MainActivity) this.owner).rewardedAd = ad;
                AdContentCallback fullScreenContentCallback = new AdContentCallback(this, 6);
                ad.setFullScreenContentCallback(fullScreenContentCallback);
                break;
            }
        }
    }
}
