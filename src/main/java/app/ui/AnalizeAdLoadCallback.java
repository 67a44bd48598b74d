package app.ui;

import com.google.android.gms.internal.ads.zq;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.BackupActivity;
import com.zenritix.count9.BackupExActivity;

/** Interstitial load callback for AnalizeActivity, BackupActivity and BackupExActivity. */
public final class AnalizeAdLoadCallback extends b4.b_2 {
    public final f.h_2 owner;
    /**
     * Any kind other than 0 or 1 is treated as BackupExActivity. A cast to the wrong activity type
     * throws ClassCastException.
     */
    public final int kind; // 0 = AnalizeActivity, 1 = BackupActivity, otherwise BackupExActivity

    public AnalizeAdLoadCallback(f.h_2 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * On b, the owner's interstitialAd is set to null. kind decides which activity type owner is
     * cast to.
     */
    @Override // b4.b_2
    public void b(f3.l_2 error) {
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
     * On d, the result is stored in the owner's interstitialAd and given a callback built with 1,
     * 2 or 3, a different number for each kind.
     */
    @Override // b4.b_2
    public void d(Object result) {
        switch (kind) {
            case 0: {
                r3.a_2 interstitialAd = (r3.a_2) result;
                AnalizeActivity analize = (AnalizeActivity) owner;
                analize.interstitialAd = (zq) interstitialAd;
                interstitialAd.b(new com.google.ads.mediation.d(this, 1));
                break;
            }
            case 1: {
                r3.a_2 interstitialAd = (r3.a_2) result;
                BackupActivity backup = (BackupActivity) owner;
                backup.interstitialAd = (zq) interstitialAd;
                interstitialAd.b(new com.google.ads.mediation.d(this, 2));
                break;
            }
            default: {
                r3.a_2 interstitialAd = (r3.a_2) result;
                BackupExActivity backupEx = (BackupExActivity) owner;
                backupEx.interstitialAd = (zq) interstitialAd;
                interstitialAd.b(new com.google.ads.mediation.d(this, 3));
                break;
            }
        }
    }
}
