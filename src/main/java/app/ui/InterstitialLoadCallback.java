/*
 * Routes interstitial ad load results back to one of three activities, chosen by kind, by writing
 * that activity's interstitialAd field. A failed load clears the field. A successful load stores
 * the ad and attaches a full-screen content callback built from this object and a number for each
 * kind. kind is fixed at construction, and both methods use the same switch shape, so a new
 * activity type needs a case in each.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.BackupActivity;
import com.zenritix.count9.BackupExActivity;

/** Interstitial load callback for AnalizeActivity, BackupActivity and BackupExActivity. */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * The activity whose interstitialAd field is written; it must be the class that kind selects,
     * because each branch casts it.
     */
    public final AppCompatActivity owner;
    /**
     * Any kind other than 0 or 1 is treated as BackupExActivity. A cast to the wrong activity type
     * throws ClassCastException.
     */
    public final int kind; // 0 = AnalizeActivity, 1 = BackupActivity, otherwise BackupExActivity

    /**
     * Nothing is checked here, so a mismatched owner and kind only fails later, at the cast inside
     * a load callback.
     */
    public InterstitialLoadCallback(AppCompatActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * On a failed load, the owner's interstitialAd is set to null. kind decides which activity type
     * owner is cast to.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        switch (kind) {
            case 0:
                ((AnalizeActivity) owner).interstitialAd = null;
                break;
            case 1:
                ((BackupActivity) owner).interstitialAd = null;
                break;
            default:
                ((BackupExActivity) owner).interstitialAd = null;
                break;
        }
    }

    /**
     * On load, the result is stored in the owner's interstitialAd and given a callback built with
     * 1, 2 or 3, a different number for each kind.
     */
    @Override
    public void onAdLoaded(InterstitialAd result) {
        switch (kind) {
            case 0: {
                InterstitialAd interstitialAd = result;
                AnalizeActivity analize = (AnalizeActivity) owner;
                analize.interstitialAd = interstitialAd;
                // The content callback is handed this object, whose public owner and kind fields
                // remain reachable through it.
                interstitialAd.setFullScreenContentCallback(new AdContentCallback(this, 1));
                break;
            }
            case 1: {
                InterstitialAd interstitialAd = result;
                BackupActivity backup = (BackupActivity) owner;
                backup.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new AdContentCallback(this, 2));
                break;
            }
            default: {
                InterstitialAd interstitialAd = result;
                BackupExActivity backupEx = (BackupExActivity) owner;
                backupEx.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new AdContentCallback(this, 3));
                break;
            }
        }
    }
}
