package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.zenritix.count9.ListScoreActivity;

import java.util.ArrayList;

/**
 * mode selects the handler: 0 refreshes after returning, 1 applies a move or copy, and anything
 * else applies a name and colour edit. refresh() lets an instance be passed to runTask.
 */
public final class ListScoreResultCallback implements ActivityResultCallback, Refreshable {

    public final ListScoreActivity activity;
    public final int mode;

    public ListScoreResultCallback(ListScoreActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (mode) {
            case 0:
            {
                ActivityResult activityResult = (ActivityResult) result;
                ListScoreActivity activity2 = activity;
                // If the current session was cleared while the other screen was open, there is
                // nothing to show, so this screen finishes.
                if (activity2.globals.currentSession != null) {
                    View view = activity2.findViewById(android.R.id.content);
                    activity2.globals.saveSessionWithFeedback(view);
                    ListScoreActivity.sortGames(activity2, activity2.sortIndex);
                    activity2.updateStats();
                    activity2.scoreAdapter.notifyDataSetChanged();
                    return;
                }
                activity2.finish();
                return;
            }
            case 1:
            {
                ActivityResult activityResult2 = (ActivityResult) result;
                ListScoreActivity activity3 = activity;
                if (activity3.globals.currentSession != null) {
                    Intent data = activityResult2.getData();
                    // -1 is RESULT_OK. A cancelled result or missing data leaves everything
                    // unchanged.
                    if (activityResult2.getResultCode() == -1 && data != null) {
                        int intData = data.getIntExtra("intMoveCopy", 0);
                        int intData2 = data.getIntExtra("indexPlayer", 0);
                        // intMoveCopy 0 moves the current game, removing it from this session; 1
                        // copies it and leaves the source in place.
                        if (intData == 0) {
                            // An out-of-range player index skips the transfer, but the list is
                            // still refreshed.
                            if (activity3.globals.sessions.size() > intData2) {
                                PlayerStats playerData = (PlayerStats) activity3.globals.sessions.get(intData2);
                                // The target receives a new ScoreSheet filled by copyFrom, not the
                                // source object itself.
                                ScoreSheet currentGame = new ScoreSheet();
                                ScoreSheet gameData = activity3.globals.currentSession.getCurrentGame();
                                currentGame.copyFrom(gameData);
                                PlayerStats sessionData = activity3.globals.currentSession;
                                // The removal must come after the copy, because it removes
                                // whatever getCurrentGame returns at that moment.
                                sessionData.games.remove(sessionData.getCurrentGame());
                                ArrayList<ScoreSheet> games = playerData.games;
                                games.add(currentGame);
                            }
                            activity3.scoreAdapter.notifyDataSetChanged();
                            activity3.updateStats();
                            // A mode-2 instance is handed to runTask; its refresh() only redraws
                            // the list.
                            Refreshable callback = new ListScoreResultCallback(activity3, 2);
                            activity3.globals.runTask(callback);
                        } else if (intData == 1) {
                            if (activity3.globals.sessions.size() > intData2) {
                                PlayerStats playerData2 = (PlayerStats) activity3.globals.sessions.get(intData2);
                                ScoreSheet currentGame2 = new ScoreSheet();
                                ScoreSheet gameData2 = activity3.globals.currentSession.getCurrentGame();
                                currentGame2.copyFrom(gameData2);
                                ArrayList<ScoreSheet> games2 = playerData2.games;
                                games2.add(currentGame2);
                            }
                            activity3.scoreAdapter.notifyDataSetChanged();
                            activity3.updateStats();
                            View view2 = activity3.findViewById(android.R.id.content);
                            activity3.globals.saveSessionWithFeedback(view2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                activity3.finish();
                return;
            }
            default:
            {
                ActivityResult activityResult3 = (ActivityResult) result;
                ListScoreActivity activity4 = activity;
                PlayerStats playerData3 = activity4.globals.currentSession;
                if (playerData3 != null) {
                    Intent data3 = activityResult3.getData();
                    if (activityResult3.getResultCode() == -1 && data3 != null) {
                        String sessionData2 = data3.getStringExtra("strName");
                        playerData3.name = sessionData2;
                        // The colour extra is stored in colorIndex, which PlayerListAdapter also uses
                        // as a background index, so it must stay within that range.
                        activity4.globals.currentSession.colorIndex = data3.getIntExtra("intColor", 0);
                        activity4.showPlayer();
                        return;
                    }
                    return;
                }
                activity4.finish();
                return;
            }
        }
    }

    @Override
    public void refresh() {
        // Only redraws; it does not re-sort, recompute stats or save.
        activity.scoreAdapter.notifyDataSetChanged();
    }
}
