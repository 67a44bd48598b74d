/*
 * Implements three callback interfaces in one class; kind picks the behaviour in each, and target
 * is the object acted on. As an axis formatter, kinds 18 to 23 turn an x position into a date
 * label from the hosting AnalizeActivity, and other kinds print the raw number. As an activity
 * result callback it refreshes GameActivity's date text or MatchPlayerActivity's player spinners.
 * As a consent listener it stores the loaded form and shows it. target must be the type each kind
 * casts to, or the call throws ClassCastException.
 */
package chart;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Small actions picked by kind on target: axis labels (18 to 23), activity results (26, 27,
 * 28) and the consent form loaded (25).
 */
public final class DateAxisResultConsentCallback implements IAxisValueFormatter, ActivityResultCallback<ActivityResult>,
        com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    /**
     * All three callbacks check the same value, and a kind handled in one does nothing in the
     * others: 23 returns labels but ignores results.
     */
    public final int kind;
    /**
     * A Fragment for kinds 18 to 23, otherwise the activity named in each result or consent case.
     * It stays referenced for as long as this object lives.
     */
    public final Object target;

    public DateAxisResultConsentCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (kind) {
            // 分析の折れ線ページの X 軸: その位置のゲームの日付
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23: {
                // The host is read on every call, so a detached fragment yields null here and gets
                // an empty label instead of a failed cast.
                androidx.fragment.app.FragmentActivity host = ((androidx.fragment.app.Fragment) target).getActivity();
                return (host instanceof com.zenritix.count9.AnalizeActivity) ? ((com.zenritix.count9.AnalizeActivity) host).getDateLabel(value) : "";
            }
            default:
                // Other kinds show the float as Java prints it, for example 3.0 for 3.
                return String.valueOf(value);
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 28:
                // SettingActivity registers it but launches nothing through it: no result arrives.
                break;
            case 26: {
                // GameActivity: back from ChangeDateTimeActivity, show the game's (new) date
                com.zenritix.count9.GameActivity game = (com.zenritix.count9.GameActivity) target;
                ((android.widget.TextView) game.findViewById(com.zenritix.count9.R.id.tvName)).setText(game.globals.currentSession.getCurrentGame().formatDate());
                break;
            }
            case 27: {
                // MatchPlayerActivity: back from the name list, which puts a new name first in
                // matchPlayers; that side shows it and the other side keeps its player
                com.zenritix.count9.MatchPlayerActivity setup = (com.zenritix.count9.MatchPlayerActivity) target;
                int sideId = setup.pendingIndex == 0 ? com.zenritix.count9.R.id.spnPlayer0 : com.zenritix.count9.R.id.spnPlayer1;
                int otherId = setup.pendingIndex == 0 ? com.zenritix.count9.R.id.spnPlayer1 : com.zenritix.count9.R.id.spnPlayer0;
                // The other side's name is read before the rebuild so it can be selected again
                // afterwards.
                String other = (String) ((android.widget.Spinner) setup.findViewById(otherId)).getSelectedItem();
                setup.setupPlayerSpinners();
                setup.setSpinnerSelection(sideId, 0);
                // If that name is no longer found and the index is below 0, the other side falls
                // back to the first entry.
                setup.setSpinnerSelection(otherId, Math.max(setup.findPlayerIndex(other), 0));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConsentFormLoadSuccess(com.google.android.ump.ConsentForm consentForm) {
        switch (kind) {
            case 25: {
                // The consent form has loaded: keep it and show it; its dismissal
                // (ConsentDismissListener) checks the stored consent and loads the form again.
                com.zenritix.count9.ConsentActivity activity = (com.zenritix.count9.ConsentActivity) target;
                // Storing the form on the activity keeps it reachable after this callback returns.
                activity.consentForm = consentForm;
                consentForm.show(activity, new app.ui.ConsentDismissListener(this, 0));
                break;
            }
            default:
                break;
        }
    }
}
