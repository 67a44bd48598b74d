/*
 * Runs when the consent form is dismissed and decides what the consent screen does next. It
 * reaches the ConsentActivity through owner.target. If hasValidConsent reports valid consent, it
 * closes the screen with a result; otherwise it hides the pbConsent progress bar. loadConsentForm
 * is called afterwards in both cases. Action 0 and every other action take the same steps.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.zenritix.count9.ConsentActivity;
import com.zenritix.count9.R;

import chart.DateAxisResultConsentCallback;

// 同意フォームが閉じられた時の処理
public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final int action;
    /**
     * owner.target must be a ConsentActivity, or the cast in onConsentFormDismissed throws
     * ClassCastException.
     */
    public final DateAxisResultConsentCallback owner;
    public ConsentDismissListener(DateAxisResultConsentCallback owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        switch (this.action) {
            case 0: {
                Log.d("app_consent", "onConsentFormDismissed");
                ConsentActivity activity = (ConsentActivity) this.owner.target;
                // formError is not read, so the outcome depends only on the stored consent state
                // checked here.
                if (ConsentActivity.hasValidConsent(activity.getApplicationContext())) {
                    // 有効な同意が取得できている
                    activity.closeWithResult();
                } else {
                    // まだ有効な同意がない → プログレスバー非表示のみ
                    activity.findViewById(R.id.pbConsent).setVisibility(View.GONE);
                }
                activity.loadConsentForm();
                return;
            }
            default: {
                Log.d("app_consent", "onConsentFormDismissed");
                ConsentActivity activity = (ConsentActivity) this.owner.target;
                if (ConsentActivity.hasValidConsent(activity.getApplicationContext())) {
                    // 有効な同意が取得できている
                    activity.closeWithResult();
                } else {
                    // まだ有効な同意がない → プログレスバー非表示のみ
                    activity.findViewById(R.id.pbConsent).setVisibility(View.GONE);
                }
                activity.loadConsentForm();
                return;
            }
        }
    }
}
