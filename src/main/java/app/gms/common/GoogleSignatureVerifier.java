/*
 * Checks whether an installed package is signed with one of a known set of certificates, and also
 * serves as one shared implementation of several callback and factory interfaces. isGoogleSigned
 * reads the package's certificates (the single signature before API 28, the signing-certificate
 * history after) and compares each against KnownSignatures.RELEASE or KnownSignatures.DEBUG. If no
 * certificates can be read, it falls back to matchSignature. initialize creates the static
 * instance once under a class lock. The remaining instance methods are independent: a view-model
 * factory, an IHsdpService binder converter, an integer float formatter, a reward callback and a
 * profile-installer result logger.
 */
package app.gms.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.gms.internal.ads.RewardEvent;
import com.google.android.gms.internal.ads.RewardItem;

import checks.Preconditions;

import hsdp.HsdpProtocol;
import hsdp.HsdpService;
import hsdp.HsdpServiceProxy;

import arrays.ArrayHelper;

import text.Spannable;

import logging.Logger;

import collect.CertificateIterator;
import collect.CertificateList;
import collect.CertificateSet;

import java.util.Arrays;
import java.util.List;

public class GoogleSignatureVerifier implements ViewModelProvider.Factory, binder.BinderCallback, callbacks.Factory, format.FloatFormatter, diagnostics.Listener {
    /**
     * Set only by initialize, under the class lock; null until then.
     */
    public static GoogleSignatureVerifier instance;
    /**
     * Stored at construction and switched on by format; initialize passes 0.
     */
    public final int mode;

    public GoogleSignatureVerifier(int mode) {
        this.mode = mode;
    }

    public static void initialize(Context context) {
        Preconditions.checkNotNull(context);
        synchronized (GoogleSignatureVerifier.class) {
            // Repeated calls are harmless: only a call that finds instance still null prepares
            // SetLabelFormatter and creates the instance.
            if (instance == null) {
                SetLabelFormatter.prepare(context);
                GoogleSignatureVerifier googleSignatureVerifier = new GoogleSignatureVerifier(0);
                context.getApplicationContext();
                instance = googleSignatureVerifier;
            }
        }
    }

    /**
     * Returns false for null input. A package other than the two named below is always checked
     * against RELEASE, while either of those two is checked against RELEASE only if a system flag
     * is set, and against DEBUG otherwise.
     */
    public static final boolean isGoogleSigned(PackageInfo packageInfo) {
        boolean useRelease;
        if (packageInfo == null) {
            return false;
        }
        if ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName)) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
            useRelease = applicationInfo != null && (applicationInfo.flags & 129) != 0;
        } else {
            useRelease = true;
        }
        try {
            CertificateSet certificateSet = useRelease ? KnownSignatures.RELEASE : KnownSignatures.DEBUG;
            int sdkInt = Build.VERSION.SDK_INT;
            CertificateList certificateList;
            // Before API 28 only packageInfo.signatures is used, and only when it holds exactly
            // one entry; zero or several signatures give an empty list and so the fallback path.
            if (sdkInt < 28) {
                Signature[] signatures = packageInfo.signatures;
                byte[] signatureBytes = null;
                if (signatures != null && signatures.length == 1) {
                    signatureBytes = signatures[0].toByteArray();
                }
                if (signatureBytes != null) {
                    CertificateIterator emptyIterator = CertificateSet.EMPTY_ITERATOR;
                    Object[] elements = {signatureBytes};
                    ArrayHelper.checkElementsNotNull(elements, 1);
                    certificateList = new CertificateList(elements, 1);
                } else {
                    CertificateIterator emptyIterator = CertificateSet.EMPTY_ITERATOR;
                    certificateList = CertificateList.EMPTY;
                }
            } else {
                if (sdkInt < 28) {
                    throw new IllegalStateException();
                }
                SigningInfo signingInfo = packageInfo.signingInfo;
                // From API 28 on, a package with multiple signers or no history yields an empty
                // list, which leads to the fallback below.
                if (signingInfo != null && !signingInfo.hasMultipleSigners()
                        && signingInfo.getSigningCertificateHistory() != null) {
                    CertificateIterator emptyIterator = CertificateSet.EMPTY_ITERATOR;
                    Object[] elements = new Object[4];
                    int size = 0;
                    // Collect the certificate history, growing the buffer as needed
                    for (Signature signature : signingInfo.getSigningCertificateHistory()) {
                        byte[] bytes = signature.toByteArray();
                        // Throws NullPointerException if an encoding is null, before it is stored.
                        bytes.getClass();
                        int capacity = elements.length;
                        int newSize = size + 1;
                        // newSize only turns negative when size was Integer.MAX_VALUE, so the
                        // buffer can't grow further.
                        if (newSize < 0) {
                            throw new IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements");
                        }
                        int newCapacity;
                        if (newSize <= capacity) {
                            newCapacity = capacity;
                        } else {
                            // Grows by about half plus one: a full buffer of 4 becomes 7, then 11,
                            // then 17, so appends cost amortised constant time.
                            newCapacity = (capacity >> 1) + capacity + 1;
                            if (newCapacity < newSize) {
                                int highestOneBit = Integer.highestOneBit(size);
                                newCapacity = highestOneBit + highestOneBit;
                            }
                            // Growth that wraps past Integer.MAX_VALUE turns negative and is
                            // clamped to the maximum.
                            if (newCapacity < 0) {
                                newCapacity = Integer.MAX_VALUE;
                            }
                        }
                        if (newCapacity > capacity) {
                            elements = Arrays.copyOf(elements, newCapacity);
                        }
                        elements[size] = bytes;
                        size = newSize;
                    }
                    certificateList = size == 0 ? CertificateList.EMPTY : new CertificateList(elements, size);
                } else {
                    CertificateIterator emptyIterator = CertificateSet.EMPTY_ITERATOR;
                    certificateList = CertificateList.EMPTY;
                }
            }
            // An empty list becomes an IllegalArgumentException, so it shares the catch block
            // below and triggers the matchSignature fallback.
            if (certificateList.isEmpty()) {
                throw new IllegalArgumentException("Unable to obtain package certificate history.");
            }
            List certificates = certificateList.asList();
            int count = certificates.size();
            // Returns true on the first certificate, anywhere in the history, that equals byte for
            // byte any entry of the chosen set; the set's iterator restarts for each certificate.
            for (int index = 0; index < count; index++) {
                byte[] certificate = (byte[]) certificates.get(index);
                CertificateIterator it = certificateSet.listIterator(0);
                while (it.hasNext()) {
                    if (Arrays.equals(certificate, (byte[]) it.next())) {
                        return true;
                    }
                }
            }
        } catch (IllegalArgumentException unused) {
            Log.i("GoogleSignatureVerifier", "package info is not set correctly");
            // A release-eligible package may match any entry of KnownSignatures.ALL, others only
            // its first entry; a non-null match counts as signed.
            return (useRelease ? matchSignature(packageInfo, KnownSignatures.ALL) : matchSignature(packageInfo, KnownSignatures.ALL[0])) != null;
        }
        // Certificates were read but none matched.
        return false;
    }

    /**
     * Returns the first candidate equal to the package's signature, or null when signatures is
     * null or doesn't hold exactly one entry.
     */
    public static SignatureCertificate matchSignature(PackageInfo packageInfo, SignatureCertificate... signatureCertificateArr) {
        if (packageInfo.signatures == null) {
            return null;
        }
        if (packageInfo.signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        // Only the single signature is compared; equality is decided by each candidate's equals
        // against this wrapper.
        PackageSignature packageSignature = new PackageSignature(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < signatureCertificateArr.length; i++) {
            if (signatureCertificateArr[i].equals(packageSignature)) {
                return signatureCertificateArr[i];
            }
        }
        return null;
    }

    @Override
    public ViewModel create(Class cls) {
        // Ignores the requested class and returns a new FragmentManagerViewModel built with true
        // on every call.
        return new FragmentManagerViewModel(true);
    }

    @Override
    public Object asInterface(IBinder iBinder) {
        int marker = HsdpService.marker;
        if (iBinder == null) {
            return null;
        }
        // A binder from the same process returns its local object directly; a remote one is
        // wrapped in HsdpServiceProxy with the same descriptor.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHsdpService");
        if (localInterface instanceof HsdpProtocol) {
            return (HsdpProtocol) localInterface;
        }
        return new HsdpServiceProxy(iBinder, "com.google.android.play.core.hsdp.protocol.IHsdpService", 3);
    }

    @Override
    public String format(float value) {
        // No case matches, so every mode reaches the cast below.
        switch (this.mode) {
        }
        // The int cast truncates toward zero: 3.9f gives 3 and -2.7f gives -2, while NaN gives 0.
        return "" + ((int) value);
    }

    @Override
    public ViewModel create(Class cls, CreationExtras extras) {
        // Extras are ignored; both create overloads give the same result.
        return create(cls);
    }

    public boolean isSpannableText(CharSequence charSequence) {
        return charSequence instanceof Spannable;
    }

    @Override
    public void onRewarded(RewardEvent rewardEvent) {
        Log.d("hay_reward", "The user earned the reward.");
        // The item is cast from rewardEvent, so a value of another type throws ClassCastException,
        // while null skips both lookups.
        RewardItem rewardItem = (RewardItem) rewardEvent.rewardItem;
        if (rewardItem != null) {
            try {
                // The returned amount and type are discarded; a RemoteException from either is
                // logged and doesn't stop the other call.
                rewardItem.getAmount();
            } catch (RemoteException e) {
                Logger.error("Could not forward getAmount to RewardItem", e);
            }
        }
        if (rewardItem != null) {
            try {
                rewardItem.getType();
            } catch (RemoteException e) {
                Logger.error("Could not forward getType to RewardItem", e);
            }
        }
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResultCode(int code, Object data) {
        String str = "";
        // Maps each known profile-install result code to its name; code 0, code 9 and any unlisted
        // code log an empty string.
        if (code != 1) {
            if (code == 2) {
                str = "RESULT_ALREADY_INSTALLED";
            } else if (code == 3) {
                str = "RESULT_UNSUPPORTED_ART_VERSION";
            } else if (code == 4) {
                str = "RESULT_NOT_WRITABLE";
            } else if (code == 5) {
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            } else if (code == 6) {
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            } else if (code == 7) {
                str = "RESULT_IO_EXCEPTION";
            } else if (code == 8) {
                str = "RESULT_PARSE_EXCEPTION";
            } else if (code == 10) {
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            } else if (code == 11) {
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
            }
        } else {
            str = "RESULT_INSTALL_SUCCESS";
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so data must be a
        // Throwable or null there; code 7, for example, logs RESULT_IO_EXCEPTION with its
        // exception. All other codes log at debug level.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }
}
