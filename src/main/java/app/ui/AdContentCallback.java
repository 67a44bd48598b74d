/*
 * Clears the ad field on the owning activity when a full-screen ad is dismissed or fails to show.
 * After that the owner has no ad to show again until it loads a new one. source is the load
 * callback that created this object. kind tells both which callback type source is and which
 * activity its owner is. Dismissal and failure take the same path, so both leave the same state.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.BackupActivity;
import com.zenritix.count9.BackupExActivity;

/**
 * Full-screen callback of a loaded ad, picked by kind on source: 1, 2, 3 the interstitials that
 * InterstitialLoadCallback loaded for AnalizeActivity, BackupActivity and BackupExActivity (once shown
 * or failed, the owner's ad is dropped, as an interstitial shows only once); 4, 5, 6 the rewarded
 * ads that RewardAdCallback loaded for GameActivity, GameProActivity and MainActivity (dropped the
 * same way).
 */
public final class AdContentCallback extends FullScreenContentCallback {
    public final Object source;
    /**
     * Kinds 1 to 3 pair source with InterstitialLoadCallback and 4 to 6 with RewardAdCallback. Any
     * other kind makes both callbacks do nothing.
     */
    public final int kind;

    public AdContentCallback(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 1:
            case 2:
            case 3:
                clearInterstitial();
                break;
            case 4:
            case 5:
            case 6:
                clearRewarded();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            case 1:
            case 2:
            case 3:
                clearInterstitial();
                break;
            case 4:
            case 5:
            case 6:
                clearRewarded();
                break;
            default:
                break;
        }
    }

    private void clearRewarded() {
        // This cast relies on kind being 4, 5 or 6, as routed by the two callbacks above.
        RewardAdCallback callback = (RewardAdCallback) source;
        switch (kind) {
            case 4:
                ((com.zenritix.count9.GameActivity) callback.owner).rewardedAd = null;
                break;
            case 5:
                ((com.zenritix.count9.GameProActivity) callback.owner).rewardedAd = null;
                break;
            // Only kind 6 reaches this default, because only kinds 4 to 6 are routed here, so the
            // owner must be a MainActivity.
            default:
                ((com.zenritix.count9.MainActivity) callback.owner).rewardedAd = null;
                break;
        }
    }

    private void clearInterstitial() {
        // This cast relies on kind being 1, 2 or 3, which is the only routing the two callbacks
        // use.
        InterstitialLoadCallback callback = (InterstitialLoadCallback) source;
        switch (kind) {
            case 1:
                ((AnalizeActivity) callback.owner).interstitialAd = null;
                break;
            case 2:
                ((BackupActivity) callback.owner).interstitialAd = null;
                break;
            // Only kind 3 reaches this default, so the owner must be a BackupExActivity.
            default:
                ((BackupExActivity) callback.owner).interstitialAd = null;
                break;
        }
    }
}
