/*
 * Applies a spinner selection to the screen chosen by kind. The two game screens store the
 * position as the session's charaIndex and show that character's start image. The score list
 * re-sorts its games, and the move/copy screen refreshes its options. The sort and move/copy kinds
 * skip the change while Globals.isRecentClick(700) reports true, but the game kinds apply every
 * selection.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenritix.count9.GameActivity;
import com.zenritix.count9.GameProActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.ListScoreActivity;
import com.zenritix.count9.MoveCopyActivity;
import com.zenritix.count9.R;

/**
 * One listener class shared by several spinners. kind decides how target is cast: 0 GameActivity,
 * 1 GameProActivity, 2 ListScoreActivity, 3 MoveCopyActivity; other kinds do nothing. A target
 * that does not match its kind throws ClassCastException.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final int kind;
    public final Object target;

    public SpinnerSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
            {
                GameActivity activity = (GameActivity) target;
                // position must be a valid row of charaImages, and each row needs at least four
                // entries because index 3 is read for the start image.
                activity.globals.currentSession.charaIndex = position;
                ((ImageView) activity.findViewById(R.id.ivMsgStart)).setImageResource(activity.charaImages[position][3]);
                return;
            }
            case 1:
            {
                GameProActivity activity = (GameProActivity) target;
                // Same as kind 0, except the session comes from the activity's own currentSession
                // field rather than from globals.
                activity.currentSession.charaIndex = position;
                ((ImageView) activity.findViewById(R.id.ivMsgStart)).setImageResource(activity.charaImages[position][3]);
                return;
            }
            case 2:
            {
                ListScoreActivity activity = (ListScoreActivity) target;
                if (!Globals.isRecentClick(700)) {
                    // sortIndex is stored before sorting, so onNothingSelected and the score-list
                    // result handling can re-sort with the same order later.
                    activity.sortIndex = position;
                    ListScoreActivity.sortGames(activity, position);
                }
                return;
            }
            case 3:
            {
                MoveCopyActivity activity = (MoveCopyActivity) target;
                if (!Globals.isRecentClick(700)) {
                    activity.updateMoveOption();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        switch (kind) {
            case 0:
            case 1:
                return;
            case 2:
            {
                // When the selection is cleared, the games are re-sorted with the last stored
                // sortIndex, which itself stays unchanged.
                ListScoreActivity activity = (ListScoreActivity) target;
                ListScoreActivity.sortGames(activity, activity.sortIndex);
                return;
            }
            default:
                return;
        }
    }

    private void handleNothingSelectedGame(AdapterView<?> parent) {
    }

    private void handleNothingSelectedGamePro(AdapterView<?> parent) {
    }

    private void handleNothingSelectedMoveCopy(AdapterView<?> parent) {
    }

    private void handleNothingSelectedPopup(AdapterView<?> parent) {
    }
}
