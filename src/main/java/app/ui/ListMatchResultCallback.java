/*
 * Refreshes the match list when a launched activity returns, whatever the result. refresh
 * reapplies the filters and rebuilds the player spinners before notifying the adapter and updating
 * the counters.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenritix.count9.ListMatchActivity;

public final class ListMatchResultCallback implements ActivityResultCallback<ActivityResult>, Refreshable {
    public final ListMatchActivity activity;

    public ListMatchResultCallback(ListMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The result code and data are ignored; any return triggers a refresh.
        refresh();
    }

    @Override
    public void refresh() {
        // リスト更新（フィルタ再設定、スピナー更新）
        activity.filterMatches();
        activity.populatePlayerSpinners();

        // ▼▼▼ リスト・カウンターを更新 ▼▼▼
        activity.adapter.notifyDataSetChanged();
        activity.updateCounters();
    }
}
