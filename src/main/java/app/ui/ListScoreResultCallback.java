/*
 * Receives results from screens launched by the score list and applies them to the session state
 * held in activity.globals. mode picks the handling: 0 saves, re-sorts and redraws after a return,
 * 1 moves or copies the current game to another player, and any other value renames and recolours
 * the current player. Each result branch first checks globals.currentSession and closes the list
 * screen when it is null. The same class also serves as a Refreshable whose refresh only notifies
 * the score adapter.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.zenritix.count9.ListScoreActivity;

import java.util.ArrayList;

/**
 * ActivityResultCallback is used without a type argument, so onActivityResult takes Object and
 * each branch casts it to ActivityResult.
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
                // Mode 0 ignores the result code and data entirely; it only persists and redraws.
                ActivityResult activityResult = (ActivityResult) result;
                ListScoreActivity listActivity = activity;
                if (listActivity.globals.currentSession != null) {
                    View view = listActivity.findViewById(android.R.id.content);
                    listActivity.globals.saveSessionWithFeedback(view);
                    // Re-sorting with the stored sortIndex before updateStats and
                    // notifyDataSetChanged keeps the list in the order last chosen on the sort
                    // spinner after the other screen changed the games.
                    ListScoreActivity.sortGames(listActivity, listActivity.sortIndex);
                    listActivity.updateStats();
                    listActivity.scoreAdapter.notifyDataSetChanged();
                    return;
                }
                listActivity.finish();
                return;
            }
            case 1:
            {
                ActivityResult activityResult = (ActivityResult) result;
                ListScoreActivity listActivity = activity;
                if (listActivity.globals.currentSession != null) {
                    Intent data = activityResult.getData();
                    // -1 is Activity.RESULT_OK. A cancelled result or a missing data intent leaves
                    // everything unchanged.
                    if (activityResult.getResultCode() == -1 && data != null) {
                        // intMoveCopy 0 means move and 1 means copy, and any other value leads to
                        // the return below with no change. Both extras default to 0 when absent,
                        // so an OK result without them moves the game to player 0.
                        int moveCopy = data.getIntExtra("intMoveCopy", 0);
                        int playerIndex = data.getIntExtra("indexPlayer", 0);
                        if (moveCopy == 0) {
                            // When indexPlayer is at or past the end of sessions the transfer is
                            // skipped, but the adapter refresh and stats update below still run.
                            if (listActivity.globals.sessions.size() > playerIndex) {
                                PlayerStats target = (PlayerStats) listActivity.globals.sessions.get(playerIndex);
                                // A fresh ScoreSheet is filled by copyFrom from the current game
                                // before the game is removed, so the target list receives a new
                                // object rather than the removed one.
                                ScoreSheet copy = new ScoreSheet();
                                ScoreSheet source = listActivity.globals.currentSession.getCurrentGame();
                                copy.copyFrom(source);
                                PlayerStats session = listActivity.globals.currentSession;
                                session.games.remove(session.getCurrentGame());
                                ArrayList<ScoreSheet> games = target.games;
                                games.add(copy);
                            }
                            listActivity.scoreAdapter.notifyDataSetChanged();
                            listActivity.updateStats();
                            // The move branch does not save directly. Instead a mode-2 instance of
                            // this class is handed to runTask as a Refreshable, and its refresh
                            // notifies the score adapter.
                            Refreshable callback = new ListScoreResultCallback(listActivity, 2);
                            listActivity.globals.runTask(callback);
                        } else if (moveCopy == 1) {
                            if (listActivity.globals.sessions.size() > playerIndex) {
                                PlayerStats target = (PlayerStats) listActivity.globals.sessions.get(playerIndex);
                                ScoreSheet copy = new ScoreSheet();
                                ScoreSheet source = listActivity.globals.currentSession.getCurrentGame();
                                copy.copyFrom(source);
                                ArrayList<ScoreSheet> games = target.games;
                                games.add(copy);
                            }
                            listActivity.scoreAdapter.notifyDataSetChanged();
                            listActivity.updateStats();
                            // The copy branch leaves the current session's games untouched and
                            // saves at once through saveSessionWithFeedback.
                            View view = listActivity.findViewById(android.R.id.content);
                            listActivity.globals.saveSessionWithFeedback(view);
                            return;
                        }
                        return;
                    }
                    return;
                }
                listActivity.finish();
                return;
            }
            default:
            {
                ActivityResult activityResult = (ActivityResult) result;
                ListScoreActivity listActivity = activity;
                PlayerStats session = listActivity.globals.currentSession;
                if (session != null) {
                    Intent data = activityResult.getData();
                    if (activityResult.getResultCode() == -1 && data != null) {
                        // getStringExtra returns null when strName is absent, so the player's name
                        // can become null here.
                        String name = data.getStringExtra("strName");
                        session.name = name;
                        // The colour extra is stored in colorIndex, which PlayerListAdapter also uses
                        // as a background index, so it must stay within that range.
                        listActivity.globals.currentSession.colorIndex = data.getIntExtra("intColor", 0);
                        listActivity.showPlayer();
                        return;
                    }
                    return;
                }
                listActivity.finish();
                return;
            }
        }
    }

    /**
     * refresh ignores mode; it is what the mode-2 instance built in the move branch supplies to
     * runTask.
     */
    @Override
    public void refresh() {
        activity.scoreAdapter.notifyDataSetChanged();
    }
}
