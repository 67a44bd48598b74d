/*
 * Runs the consent step: onCreate asks the User Messaging Platform for fresh consent information,
 * optionally after wiping it, and a button loads the consent form. The static checks read the IAB
 * TCF strings kept in default shared preferences and decide whether the stored consent is
 * sufficient. When it already is, the activity finishes at once with RESULT_OK through
 * closeWithResult. The bit helpers treat each string as a run of '0' and '1' characters indexed
 * from 1.
 */
package com.zenritix.count9;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.ui.ConsentFailureListener;

import java.util.ArrayList;

import chart.DateAxisResultConsentCallback;

public class ConsentActivity extends AppCompatActivity {

    public static final int defaultCode = RESULT_CANCELED;

    public ConsentInformation consentInformation;
    public ConsentForm consentForm;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);
        EdgeToEdge.enable(this);

        // Pads the root by the system bar insets so content stays clear of the bars drawn over it
        // once edge-to-edge is on; returning the insets passes them on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.consent_main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Globals globals = (Globals) getApplication();

        Log.d("hay_consent","consent_onCreate");

        Intent intent = getIntent();
        // A caller sets isReset to make initConsent wipe stored consent before the update; when
        // the extra is absent it defaults to false.
        boolean resetConsent = intent.getBooleanExtra("isReset", false);

        initConsent(resetConsent);

        this.findViewById(R.id.btnConsent).setOnClickListener( (v)-> {
            loadConsentForm();
        } );

        // Checked after the update request is issued, so a stored consent that is already valid
        // closes the screen without waiting for the button.
        if (hasValidConsent(this)) {
            closeWithResult();
        }

    }

    /**
     * Gets the consent information object, resets it when asked, and requests an update; the
     * outcome arrives through the two listeners, and a failure is only logged.
     */
    public final void initConsent(boolean resetConsent) {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        if (resetConsent) {
            // Forget the cached form and every stored consent value
            consentInformation.reset();
        }

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .build();
        ConsentRequestParameters requestOptions = new ConsentRequestParameters.Builder().build();
        // On success the consent form is loaded (ConsentFailureListener serves both).
        ConsentFailureListener listener = new ConsentFailureListener(this);
        ConsentInformation.OnConsentInfoUpdateFailureListener errorListener =
                formError -> Log.d("hay_consent", "onConsentInfoUpdateFailure " + formError.getMessage());
        consentInformation.requestConsentInfoUpdate(this, requestOptions, listener, errorListener);
    }


    /**
     * Asks the platform to load the consent form; the load callback and the failure listener both
     * receive this activity.
     */
    public final void loadConsentForm() {

        DateAxisResultConsentCallback loadListener = new DateAxisResultConsentCallback(25, this);
        ConsentFailureListener failureListener = new ConsentFailureListener(this);
        UserMessagingPlatform.loadConsentForm(this, loadListener, failureListener);
    }


    /**
     * Hands RESULT_OK with an empty intent back to the caller, then closes this screen.
     */
    public final void closeWithResult() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * True only when every listed purpose bit is '1' in purposeConsent and vendorConsent is true;
     * an empty list leaves just vendorConsent. Example: purposes [1], purposeConsent "10" and
     * vendorConsent true give true.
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
     * A purpose passes when its legitimate-interest bit is set together with vendorLI, or its
     * consent bit together with vendorConsent; the result is true only if every purpose passes,
     * and true for an empty list. Example: purpose 2 with purposeLI "01" and vendorLI true passes
     * even though its consent bit is '0'.
     */
    public static boolean hasConsentOrLegitimateInterestFor(@NonNull ArrayList<Integer> purposes, String purposeConsent, String purposeLI,
                                              boolean vendorConsent, boolean vendorLI) {
        boolean hasConsentOrLI = true;
        for ( Integer p : purposes) {
            boolean purposeAllowed = (isBitSet(purposeLI,  p) && vendorLI) ||
                    (isBitSet(purposeConsent,  p) && vendorConsent);
            if (!purposeAllowed) {
                hasConsentOrLI = false;
            }
        }
        return hasConsentOrLI;
    }

    /**
     * Any missing or empty TCF string gives false. Otherwise purpose 1 needs consent, and purposes
     * 2, 7, 9 and 10 need consent or legitimate interest, each paired with the bit at position 755
     * of the matching vendor string.
     */
    public static boolean hasValidConsent(Context context) {
        boolean result = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String purposeConsents = prefs.getString("IABTCF_PurposeConsents","");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents","");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests","");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests","");

        if (purposeConsents.equals("")||vendorConsent.equals("")||vendorLI.equals("")||purposeLI.equals("")) {
            return false;
        }

        boolean vendorConsented = isBitSet(vendorConsent,  755);
        boolean vendorInterested = isBitSet(vendorLI,  755);

        ArrayList<Integer> purposes1 = new ArrayList<>();
        purposes1.add(1);
        ArrayList<Integer> purposes2710 = new ArrayList<>();
        purposes2710.add(2);
        purposes2710.add(7);
        purposes2710.add(9);
        purposes2710.add(10);

        boolean hasPurposeConsent = hasConsentFor(purposes1, purposeConsents, vendorConsented);
        Log.d("hay_consent", "hasConsentFor=" + Boolean.toString(hasPurposeConsent));

        boolean hasOtherPurposes = ConsentActivity.hasConsentOrLegitimateInterestFor(purposes2710, purposeConsents, purposeLI, vendorConsented, vendorInterested);
        Log.d("hay_consent", "hasConsentOrLegitimateInterestFor=" + Boolean.toString(hasOtherPurposes));

        if (hasPurposeConsent && hasOtherPurposes) {
            result = true;
        }
        return result;
    }

    /**
     * Tests the character at 1-based position pos: past the end gives false, otherwise only '1'
     * gives true. Example: "1011" gives true at 3, false at 2 (a '0') and false at 5 (beyond the
     * length).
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
