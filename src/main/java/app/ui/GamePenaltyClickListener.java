/*
 * Handles taps on the penalty screen using an action number fixed at construction, mostly editing
 * the activity's penaltyPoint and illegalPoint counters. The +/- actions use
 * Globals.isRecentClick(10), a much shorter window than the 700 used elsewhere, so repeated taps
 * register. Actions 4 and 5 start fixed web searches. Action 6 cancels, and any other number
 * returns both counters as an OK result.
 */
package app.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

import com.zenritix.count9.GamePenaltyActivity;
import com.zenritix.count9.Globals;

public final class GamePenaltyClickListener implements View.OnClickListener {
    /**
     * 0/1 raise and lower penaltyPoint, 2/3 raise and lower illegalPoint, 4/5 search, 6 cancels,
     * and any other value confirms.
     */
    public final int action;
    public final GamePenaltyActivity activity;

    public GamePenaltyClickListener(GamePenaltyActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                activity.globals.getClass();
                if (!Globals.isRecentClick(10)){
                    // Pre-increment stores the new value in the activity first, then displays it;
                    // no bound is applied here.
                    activity.showPenaltyPoint(++activity.penaltyPoint);
                }
                break;

            case 1:
                activity.globals.getClass();
                if (!Globals.isRecentClick(10)){
                    activity.showPenaltyPoint(--activity.penaltyPoint);
                }
                break;

            case 2:
                activity.globals.getClass();
                if (!Globals.isRecentClick(10)){
                    activity.showIllegalPoint(++activity.illegalPoint);
                }
                break;

            case 3:
                activity.globals.getClass();
                if (!Globals.isRecentClick(10)){
                    // Decrements the stored count before display; the value passed is already the
                    // new one.
                    activity.showIllegalPoint(--activity.illegalPoint);
                }
                break;

            case 4:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                    searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    searchIntent.putExtra(SearchManager.QUERY, "ビリヤード ファール");
                    // The query string is fixed, so the result depends only on the device's web
                    // search handler.
                    activity.startActivity(searchIntent);
                }
                break;

            case 5:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                    searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    searchIntent.putExtra(SearchManager.QUERY, "イリーガルブレーク");
                    activity.startActivity(searchIntent);
                }
                break;

            case 6:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    Intent backIntent = new Intent();
                    // Cancel returns an empty intent with RESULT_CANCELED, so the counters edited
                    // here are not passed back.
                    activity.setResult(Activity.RESULT_CANCELED, backIntent);
                    activity.finish();
                }
                break;

            default:
                activity.globals.getClass();
                if (!Globals.isRecentClick(700)){
                    Intent closeIntent = new Intent();
                    // The caller reads the counts under the keys "intMB" (penaltyPoint) and
                    // "intIB" (illegalPoint), so those key strings must match on the receiving
                    // side.
                    closeIntent.putExtra("intMB", activity.penaltyPoint);
                    closeIntent.putExtra("intIB", activity.illegalPoint);
                    activity.setResult(Activity.RESULT_OK, closeIntent);
                    activity.finish();
                }
                break;
        }
    }
}
