/*
 * Applies a player filter when one of two spinners on the match list changes. spinnerId 0 sets
 * player0Name, and then the filter is run again, the adapter notified and the counters updated. A
 * selection is dropped when globals.isRecentClick(700) returns true.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zenritix.count9.ListMatchActivity;

public final class ListMatchSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int spinnerId;
    public final ListMatchActivity activity;

    public ListMatchSpinnerListener(ListMatchActivity activity, int spinnerId) {
        this.spinnerId = spinnerId;
        this.activity = activity;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (spinnerId) {
            case 0:
                if (!activity.globals.isRecentClick(700)) {
                    // Position 0 stands for no filter and is stored as an empty string; any other
                    // position stores the selected item's text.
                    if (position == 0)
                        activity.player0Name = "";
                    else
                        activity.player0Name = parent.getSelectedItem().toString();
                    activity.filterMatches();
                    activity.adapter.notifyDataSetChanged();
                    activity.updateCounters();
                }
                break;

            // Any spinnerId other than 0 filters on player1Name, with the same handling of
            // position 0.
            default:
                if (!activity.globals.isRecentClick(700)) {
                    if (position == 0)
                        activity.player1Name = "";
                    else
                        activity.player1Name = parent.getSelectedItem().toString();
                    activity.filterMatches();
                    activity.adapter.notifyDataSetChanged();
                    activity.updateCounters();
                }
                break;
        }
    }
}
