package com.zenritix.count9;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.internal.consent_sdk.a7_2;
import com.google.android.gms.internal.consent_sdk.b_2;
import com.google.android.gms.internal.consent_sdk.c_2;
import com.google.android.gms.internal.consent_sdk.g;
import com.google.android.gms.internal.consent_sdk.g0_2;
import com.google.android.gms.internal.consent_sdk.l_2;
import com.google.android.gms.internal.consent_sdk.m1_2;
import com.google.android.gms.internal.consent_sdk.n_2;
import com.google.android.gms.internal.consent_sdk.o_2;
import com.google.android.gms.internal.consent_sdk.r_2;
import com.google.android.gms.internal.consent_sdk.v_2;
import com.google.android.gms.internal.consent_sdk.x2_2;
import com.google.android.gms.internal.consent_sdk.x5_2;
import com.google.android.gms.internal.consent_sdk.z_2;

import f.h_2;

import app.gms.common.i_2;

import app.ui.ConsentFailureListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Queue;

import m.i3_2;

import o2.f_2;

/**
 * Collects consent through the consent SDK and returns RESULT_OK once the stored TCF strings grant
 * everything hasValidConsent requires.
 */
public class ConsentActivity extends h_2 {

    public static final int defaultCode = RESULT_CANCELED;

    public x2_2 consentInformation;
    public l_2 consentForm;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.consent_main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Globals glb = (Globals) getApplication();

        Log.d("hay_consent","consent_onCreate");

        Intent intent = getIntent();
        boolean resetConsent = intent.getBooleanExtra("isReset", false);

        // Consent information is requested on every start, before the stored-consent check below.
        initConsent(resetConsent);

        this.findViewById(R.id.btnConsent).setOnClickListener( (v)-> {
            loadConsentForm();
        } );

        // If the stored consent is already valid, the screen closes at once with RESULT_OK and the
        // form is never shown.
        if (hasValidConsent(this)) {
            closeWithResult();
        }

    }

    /**
     * When resetConsent is true, the stored consent state is wiped before consent information is
     * requested again.
     */
    public final void initConsent(boolean resetConsent) {
        c_2 q = c_2.q(this);
        consentInformation = (x2_2) ((a7_2) q.h).c();
        if (resetConsent) {
            // Forget the cached form and every stored consent value
            consentInformation.c.c.set(null);
            g store = consentInformation.a;
            Application application = store.a;
            HashSet writtenKeys = store.c;
            g0_2.e(application, writtenKeys);
            // The key set is emptied only after g0_2.e has received it.
            writtenKeys.clear();
            // commit() writes synchronously, so the removals are on disk before this method
            // continues.
            store.b.edit().remove("stored_info").remove("consent_status").remove("consent_type")
                    .remove("privacy_options_requirement_status").remove("is_pub_misconfigured")
                    .remove("written_values").commit();
            synchronized (consentInformation.d) {
                consentInformation.f = false;
            }
        }

        v_2 debugSettings = new v_2(this);
        debugSettings.a = 1;
        debugSettings.b();
        i_2 requestOptions = new i_2(9);
        ConsentFailureListener listener = new ConsentFailureListener(this);
        i_2 errorListener = new i_2(26);
        consentInformation.b(this, requestOptions, listener, errorListener);
    }


    /**
     * Builds and loads the consent form. loadListener gets the result and failureListener gets any
     * error.
     */
    public final void loadConsentForm() {

        f_2 loadListener = new f_2(25,this);
        ConsentFailureListener failureListener = new ConsentFailureListener(this);
        c_2 q = c_2.q(this);

        // Remember when a form was requested
        ((Queue) ((z_2) ((a7_2) q.g).c()).g.get()).add(System.currentTimeMillis());

        n_2 n = (n_2) ((a7_2) q.e).c();
        // This must run on the main thread, otherwise it throws IllegalStateException. The request
        // time has already been queued by that point.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        o_2 form = (o_2) n.c.get();
        // With no cached form, the failure listener is notified and nothing is loaded.
        if (form == null) {
            m1_2 e = new m1_2("No available form can be built.", 3);
            failureListener.a(e.a());
            return;
        }
        b_2 loader = (b_2) n.a.c();
        c_2 c = loader.h;
        x5_2 rootProvider = (x5_2) c.b;
        a7_2 wrappedRoot = a7_2.a(new x5_2(3, rootProvider));
        x5_2 formProvider = new x5_2(7, form);
        x5_2 formSlot = new x5_2(6);
        x5_2 rootProviderRef = (x5_2) c.b;
        a7_2 mainProvider = (a7_2) c.f;
        com.google.android.gms.internal.consent_sdk.f_2 executor = (com.google.android.gms.internal.consent_sdk.f_2) c.i;
        a7_2 baseProvider = (a7_2) c.c;
        l3.n_2 loaderClient = new l3.n_2(rootProviderRef, wrappedRoot, mainProvider, executor, formSlot, baseProvider);
        r_2 formFactory = new r_2(wrappedRoot, loaderClient);
        a7_2 stateProvider = (a7_2) c.d;
        a7_2 timestampProvider = (a7_2) c.g;
        a7_2 cachedLoader = a7_2.a(new i3_2(rootProviderRef, stateProvider, wrappedRoot, baseProvider, formProvider, formFactory, timestampProvider));

        // formSlot was created just above, so it is still empty here. The check guards the single
        // assignment.
        if ( (a7_2) formSlot.i != null ) {
            throw new IllegalStateException();
        }
        formSlot.i = cachedLoader;
        l_2 formLoader = (l_2) formSlot.c();
        formLoader.b(loadListener, failureListener);
    }


    /**
     * This is the only place that sets a result, so any other close leaves the default
     * RESULT_CANCELED.
     */
    public final void closeWithResult() {
        Intent returnIntent = new Intent();
        int mResultCode = RESULT_OK;
        setResult(mResultCode, returnIntent);
        finish();
    }

    /**
     * True only if every listed purpose bit is "1" and vendorConsent holds. An empty list reduces
     * to vendorConsent. Example: purposes [1], purposeConsent "10", vendorConsent true gives true.
     */
    public static boolean hasConsentFor(@NonNull ArrayList<Integer> purposes, String purposeConsent, boolean vendorConsent) {
        boolean hasConsent = true;
        for ( Integer p : purposes) {
            if (!isBitSet(purposeConsent,  p)) {
                hasConsent = false;
            }
        }
        return hasConsent && vendorConsent;
    }

    /**
     * Each purpose passes either by legitimate interest (its LI bit plus vendorLI) or by consent
     * (its consent bit plus vendorConsent). All purposes must pass, and an empty list returns
     * true.
     */
    public static boolean hasConsentOrLegitimateInterestFor(@NonNull ArrayList<Integer> purposes, String purposeConsent, String perposeLI,
                                              boolean vendorConsent, boolean vendorLI) {
        boolean hasConsentOrLI = true;
        for ( Integer p : purposes) {
            boolean purposeAllowed = (isBitSet(perposeLI,  p) && vendorLI) ||
                    (isBitSet(purposeConsent,  p) && vendorConsent);
            if (!purposeAllowed) {
                hasConsentOrLI = false;
            }
        }
        return hasConsentOrLI;
    }

    /**
     * Reads the IAB TCF strings from the default SharedPreferences. A missing or empty string
     * means no decision has been stored yet, so the result is false.
     */
    public static boolean hasValidConsent(Context context) {
        boolean result = false;
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);

        String purposeConsents = p.getString("IABTCF_PurposeConsents","");
        String vendorConsent = p.getString("IABTCF_VendorConsents","");
        String vendorLI = p.getString("IABTCF_VendorLegitimateInterests","");
        String perposeLI = p.getString("IABTCF_PurposeLegitimateInterests","");

        if (purposeConsents.equals("")||vendorConsent.equals("")||vendorLI.equals("")||perposeLI.equals("")) {
            return false;
        }

        // Position 755 is read from both vendor strings. A string shorter than 755 characters
        // gives false.
        boolean vendorConsented = isBitSet(vendorConsent,  755);
        boolean vendorInterested = isBitSet(vendorLI,  755);

        // Purpose 1 needs explicit consent. Purposes 2, 7, 9 and 10 accept either consent or
        // legitimate interest. Both checks must hold.
        ArrayList<Integer> purposes1 = new ArrayList<>();
        purposes1.add(1);
        ArrayList<Integer> purposes2710 = new ArrayList<>();
        purposes2710.add(2);
        purposes2710.add(7);
        purposes2710.add(9);
        purposes2710.add(10);

        boolean b1 = hasConsentFor(purposes1, purposeConsents, vendorConsented);
        Log.d("hay_consent", "hasConsentFor=" + Boolean.toString(b1));

        boolean b2 = ConsentActivity.hasConsentOrLegitimateInterestFor(purposes2710, purposeConsents, perposeLI, vendorConsented, vendorInterested);
        Log.d("hay_consent", "hasConsentOrLegitimateInterestFor=" + Boolean.toString(b2));

        if (b1 && b2) {
            result = true;
        }
        return result;
    }

    /**
     * pos is 1-based: isBitSet("0101", 2) is true, and a pos past the end returns false. A pos
     * below 1 makes substring throw StringIndexOutOfBoundsException.
     */
    public static boolean isBitSet(String s, int pos) {
        int validSize = pos; //1-based
        if (validSize > s.length()) {
            return false;
        }
        String sub = s.substring(validSize-1,validSize);
        if ((s.length()>=pos) && sub.equals("1")) {
            return true;
        }
        return false;
    }

}
