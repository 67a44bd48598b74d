/*
 * Keeps each side's race counter and rank spinner in step on MatchPlayerActivity, with one
 * instance per spinner and selector choosing the side and the source of the change. Selectors 0
 * and 1 derive the rank from the current race counter. Selectors 2 and 3 load the chosen player's
 * stored points into the counter and derive the rank from those points. Selector 4 and higher set
 * the counter to the threshold of the chosen rank. No selector reacts to an empty selection.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.zenritix.count9.Globals;
import com.zenritix.count9.MatchPlayerActivity;
import com.zenritix.count9.R;

// selector picks which spinner of MatchPlayerActivity this listener serves.
public final class MatchPlayerSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final MatchPlayerActivity activity;
    /**
     * Selectors 0, 2 and 4 act on side 0; selectors 1, 3 and any higher value act on side 1.
     */
    public final int selector;

    public MatchPlayerSpinnerListener(MatchPlayerActivity owner, int selector) {
        this.selector = selector;
        activity = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (selector) {
            case 0: {
                Log.d("hay_MatchPlayer", "lsnRace0");
                Spinner spnRank0 = activity.findViewById(R.id.spnRank0);

                int raceV0 = activity.readRaceCounter(R.id.layRace0);
                spnRank0.setOnItemSelectedListener(null);
                // countLevel turns the counter value into a rank position, which is selected with
                // the rank listener detached so the counter keeps its current value.
                activity.setSpinnerSelection(R.id.spnRank0, Globals.countLevel(raceV0));
                spnRank0.setOnItemSelectedListener(activity.rank0Listener);
                return;
            }
            case 1: {
                Log.d("hay_MatchPlayer", "rsnRace1");
                Spinner spnRank1 = activity.findViewById(R.id.spnRank1);

                int raceV1 = activity.readRaceCounter(R.id.layRace1);
                spnRank1.setOnItemSelectedListener(null);
                activity.setSpinnerSelection(R.id.spnRank1, Globals.countLevel(raceV1));
                spnRank1.setOnItemSelectedListener(activity.rank1Listener);
                return;
            }
            case 2: {
                Log.d("hay_MatchPlayer", "lsnPlayer0");
                Spinner spnRank0 = activity.findViewById(R.id.spnRank0);

                // The cast truncates any fractional points, and position must be a valid index
                // into matchPlayers.
                int points = (int) ((MatchPlayer) activity.globals.matchPlayers.get(position)).points;
                activity.setRaceCounter(R.id.layRace0, points);
                // This detach is needed because the race counter was just set from the player's
                // points and must not be replaced by the rank's threshold.
                spnRank0.setOnItemSelectedListener(null);
                activity.setSpinnerSelection(R.id.spnRank0, Globals.countLevel(points));
                spnRank0.setOnItemSelectedListener(activity.rank0Listener);
                return;
            }
            case 3: {
                Log.d("hay_MatchPlayer", "lsnPlayer1");
                Spinner spnRank1 = activity.findViewById(R.id.spnRank1);

                int points = (int) ((MatchPlayer) activity.globals.matchPlayers.get(position)).points;
                activity.setRaceCounter(R.id.layRace1, points);
                spnRank1.setOnItemSelectedListener(null);
                activity.setSpinnerSelection(R.id.spnRank1, Globals.countLevel(points));
                spnRank1.setOnItemSelectedListener(activity.rank1Listener);
                return;
            }
            case 4: {
                Log.d("hay_MatchPlayer", "lsnRank0");
                // position must lie within pickThresholds, so the rank spinner can have no more
                // entries than that array.
                int points = Globals.pickThresholds[position];
                activity.setRaceCounter(R.id.layRace0, points);
                return;
            }
            default: {
                Log.d("hay_MatchPlayer", "lsnRank1");
                // Side 1 logs the threshold before writing it; the value written is the same array
                // entry read a second time.
                int points = Globals.pickThresholds[position];
                Log.d("hay_MatchPlayer", Integer.toString(points));
                points = Globals.pickThresholds[position];
                activity.setRaceCounter(R.id.layRace1, points);
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Every selector returns without changes, leaving the counter and rank as they were.
        switch (selector) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                return;
            }
            default: {
                return;
            }
        }
    }

}
