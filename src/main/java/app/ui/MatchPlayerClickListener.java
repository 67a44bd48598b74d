/*
 * Handles the buttons of MatchPlayerActivity, with one instance per button and action choosing the
 * behaviour. Actions 0 and 1 open the player name list for slot 0 or 1, 2 swaps the two players'
 * settings, 3 closes the screen, and any other value starts the match. Each branch first asks
 * globals.isRecentClick(700) and ignores the click when that returns true. The swap and the match
 * start read the activity's spinners and race counters directly, and the match start stores a new
 * MatchState in the shared globals before launching MatchActivity.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;

import com.zenritix.count9.MatchActivity;
import com.zenritix.count9.MatchPlayerActivity;
import com.zenritix.count9.MatchPlayerNameListActivity;
import com.zenritix.count9.R;

// action selects which button of MatchPlayerActivity this listener serves.
public final class MatchPlayerClickListener implements View.OnClickListener {
    public final MatchPlayerActivity activity;
    /**
     * Fixed per instance; every value above 3 falls through to the match-start branch.
     */
    public final int action;

    public MatchPlayerClickListener(MatchPlayerActivity owner, int action) {
        this.action = action;
        activity = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                if (activity.globals.isRecentClick(700) == true) {
                    return;
                }
                // The slot number is stored on the activity because cases 0 and 1 launch the same
                // name list activity and differ only in this value.
                activity.pendingIndex = 0;
                Intent i = new Intent(activity.getApplicationContext(), MatchPlayerNameListActivity.class);
                // CLEAR_TOP finishes any activities above an existing instance of the target in
                // the task instead of stacking a new one on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.nameLauncher.launch(i);
                return;
            }
            case 1: {
                if (activity.globals.isRecentClick(700) == true) {
                    return;
                }
                activity.pendingIndex = 1;
                Intent i = new Intent(activity.getApplicationContext(), MatchPlayerNameListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.nameLauncher.launch(i);
                return;
            }
            case 2: {
                if (activity.globals.isRecentClick(700) == true) {
                    return;
                }
                // プレイヤーの交換。
                Log.d("hay_MatchPlayer", "onBtnChange");

                Spinner spnPlayer0 = activity.findViewById(R.id.spnPlayer0);
                Spinner spnPlayer1 = activity.findViewById(R.id.spnPlayer1);
                Spinner spnRank0 = activity.findViewById(R.id.spnRank0);
                Spinner spnRank1 = activity.findViewById(R.id.spnRank1);

                // All four positions and both counters are read before anything is written, so
                // each side receives the other side's old values.
                int posPlayer0 = activity.getSpinnerPosition(R.id.spnPlayer0);
                int posPlayer1 = activity.getSpinnerPosition(R.id.spnPlayer1);
                int posRank0 = activity.getSpinnerPosition(R.id.spnRank0);
                int posRank1 = activity.getSpinnerPosition(R.id.spnRank1);
                int raceV0 = activity.readRaceCounter(R.id.layRace0);
                int raceV1 = activity.readRaceCounter(R.id.layRace1);
                // Each spinner's listener is removed while its selection changes and then put
                // back, so the swap does not also run that listener's race counter and rank
                // updates.
                spnPlayer0.setOnItemSelectedListener(null);
                activity.setSpinnerSelection(R.id.spnPlayer0, posPlayer1);
                spnPlayer0.setOnItemSelectedListener(activity.player0Listener);

                spnPlayer1.setOnItemSelectedListener(null);
                activity.setSpinnerSelection(R.id.spnPlayer1, posPlayer0);
                spnPlayer1.setOnItemSelectedListener(activity.player1Listener);

                spnRank0.setOnItemSelectedListener(null);
                // Passing false sets the selection without animation.
                spnRank0.setSelection(posRank1, false);
                spnRank0.setOnItemSelectedListener(activity.rank0Listener);

                spnRank1.setOnItemSelectedListener(null);
                spnRank1.setSelection(posRank0, false);
                spnRank1.setOnItemSelectedListener(activity.rank1Listener);

                // The counters are written last, after every spinner has changed, so they end up
                // holding the swapped values.
                activity.setRaceCounter(R.id.layRace0, raceV1);
                activity.setRaceCounter(R.id.layRace1, raceV0);
                return;
            }
            case 3: {
                if (activity.globals.isRecentClick(700) == true) {
                    return;
                }
                activity.finish();
                return;
            }
            default: {
                if (activity.globals.isRecentClick(700) == true) {
                    return;
                }
                // OKボタンが押されたらマッチに移行。
                activity.findViewById(R.id.pbOk).setVisibility(View.VISIBLE);

                // getSelectedItem returns null when a spinner has no selection, so a stored player
                // name can be null.
                MatchState current = new MatchState();
                String playerName;
                // プレイヤー
                playerName = (String) ((Spinner) activity.findViewById(R.id.spnPlayer0)).getSelectedItem();
                current.playerNames[0] = playerName;
                playerName = (String) ((Spinner) activity.findViewById(R.id.spnPlayer1)).getSelectedItem();
                current.playerNames[1] = playerName;
                // 持ち点
                current.points[0] = activity.readRaceCounter(R.id.layRace0);
                current.points[1] = activity.readRaceCounter(R.id.layRace1);
                activity.globals.currentMatch = current;
                // Inserting at index 0 puts the newest match at the head of globals.matches;
                // currentMatch and that entry are the same object, so a change through either is
                // seen through both.
                activity.globals.matches.add(0, current);

                Intent i = new Intent(activity, MatchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                // Finishing after starting MatchActivity removes this setup screen from the back
                // stack.
                activity.finish();
                return;
            }
        }
    }

}
