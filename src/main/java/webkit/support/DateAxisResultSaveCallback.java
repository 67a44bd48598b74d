/*
 * Bundles several small Android callbacks into one object whose int kind picks the behaviour and
 * whose target is cast to the type that branch needs. One instance can serve as an MPAndroidChart
 * axis formatter, an activity-result callback, a Refreshable, or a Runnable. A kind with no case
 * in the interface being called falls to that method's default: the formatter returns the plain
 * number, and the other methods do nothing. run() only forwards to refresh(), so the kind-22
 * branch can be posted as a Runnable.
 */
package webkit.support;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.Refreshable;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Small actions picked by kind on target: axis labels (14 to 19), activity results (20, 21,
 * 23, 24, 25) and a refresh after a save (22).
 */
public final class DateAxisResultSaveCallback implements IAxisValueFormatter, ActivityResultCallback<ActivityResult>, Refreshable, Runnable {
    /**
     * Chooses the branch in every interface method, so it must match a case of the method that
     * will actually be called.
     */
    public final int kind;
    /**
     * Cast without a check in each branch, so a mismatched target throws ClassCastException. Kinds
     * 14 to 19 need a Fragment, 20 a GameActivity, 21 a GameProActivity, 22 a Globals, 23 a
     * ListMatchActivity, 24 a SelectModeActivity and 25 a ShearActivity.
     */
    public final Object target;

    public DateAxisResultSaveCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (kind) {
            // 分析の折れ線ページの X 軸: その位置のゲームの日付
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19: {
                // getActivity() is null for a detached fragment; instanceof is false for null, so
                // such a fragment gets an empty label instead of a crash.
                androidx.fragment.app.FragmentActivity host = ((androidx.fragment.app.Fragment) target).getActivity();
                // The analysis tests expect position 0 to give the first game's day, position 10
                // the eleventh game's, and 11 (past the last game) an empty string.
                return (host instanceof com.zenritix.count9.AnalizeActivity) ? ((com.zenritix.count9.AnalizeActivity) host).getDateLabel(value) : "";
            }
            default:
                // Any kind without a label case prints the raw float, e.g. 2.5f gives "2.5".
                return String.valueOf(value);
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 21: {
                // GameProActivity: the penalty screen's counts become the frame's tallies
                com.zenritix.count9.GameProActivity pro = (com.zenritix.count9.GameProActivity) target;
                // A cancelled screen or a result with no Intent leaves both tallies untouched; a
                // missing extra reads as 0.
                if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null) {
                    pro.frame.tallyA = result.getData().getIntExtra("intMB", 0);
                    pro.frame.tallyB = result.getData().getIntExtra("intIB", 0);
                    // The board is redrawn only after both tallies are written.
                    pro.updateScoreBoard(false);
                }
                break;
            }
            case 20: {
                // GameActivity: the penalty screen's counts become the frame's tallies
                com.zenritix.count9.GameActivity game = (com.zenritix.count9.GameActivity) target;
                // Same rule as kind 21: only RESULT_OK with data changes the frame.
                if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null) {
                    game.frame.tallyA = result.getData().getIntExtra("intMB", 0);
                    game.frame.tallyB = result.getData().getIntExtra("intIB", 0);
                    game.updateBallsAndScore(false);
                }
                break;
            }
            case 24: {
                // SelectModeActivity: back from the game screen, tell the caller a new game was made
                com.zenritix.count9.SelectModeActivity select = (com.zenritix.count9.SelectModeActivity) target;
                // Runs on any result code, cancel included, so the caller always receives
                // RESULT_OK with "strMode" set to "new".
                android.content.Intent intent = new android.content.Intent();
                intent.putExtra("strMode", "new");
                select.setResult(android.app.Activity.RESULT_OK, intent);
                // finish() returns this screen's result to whatever started it.
                select.finish();
                break;
            }
            case 23: {
                // ListMatchActivity: back from a match, the list and its counters are rebuilt
                com.zenritix.count9.ListMatchActivity list = (com.zenritix.count9.ListMatchActivity) target;
                // The four steps run on every return, whatever the result code.
                list.filterMatches();
                list.populatePlayerSpinners();
                list.adapter.notifyDataSetChanged();
                list.updateCounters();
                break;
            }
            case 25:
                // ShearActivity: saving and sharing only once PermissionActivity granted storage
                ((com.zenritix.count9.ShearActivity) target).saveRequested = result.getResultCode() == android.app.Activity.RESULT_OK;
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {
        switch (kind) {
            case 22: {
                // After a Data.txt save: close the indefinite "saving" snackbar of showSaveMessage.
                com.zenritix.count9.Globals globals = (com.zenritix.count9.Globals) target;
                // The null check covers the case where no snackbar was shown.
                if (globals.currentSnackbar != null) {
                    globals.currentSnackbar.dismiss();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Lets the kind-22 dismissal be posted as a Runnable; for every other kind it does
        // nothing.
        refresh();
    }
}
