/*
 * Handles results from activities that ListScoreActivity launches, with mode picking one of three
 * behaviours. Mode 0 stores a chosen character in the open session. Mode 1 forwards a chosen
 * position as dialog result 3001. Any other mode saves the session and refreshes the sorted list.
 * Every branch first checks activity.globals.currentSession, and all work goes through that shared
 * session and the activity's public fields.
 */
package app.ui;

import android.content.Intent;

import com.zenritix.count9.ListScoreActivity;

/**
 * In every mode, if no session is open any more, the activity just finishes.
 */
public final class ListScoreEditCallback implements androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {

    /**
     * Picks the branch in onActivityResult: 0 and 1 have their own cases, and any other value
     * takes the save-and-refresh path.
     */
    public final int mode;

    public final ListScoreActivity activity;

    public ListScoreEditCallback(ListScoreActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(androidx.activity.result.ActivityResult obj) {
        androidx.activity.result.ActivityResult result;
        switch (mode) {
            case 0:
                result = obj;
                if (activity.globals.currentSession == null) {
                    activity.finish();
                } else {
                    Intent intent = result.getData();
                    if (result.getResultCode() == -1 && intent != null) {
                        // Copies the returned character into the open session only on RESULT_OK
                        // (-1). It defaults to 0 when the extra is missing.
                        activity.globals.currentSession.charaIndex = intent.getIntExtra("intChara", 0);
                        return;
                    }
                    return;
                }
                break;
            case 1:
                result = obj;
                if (activity.globals.currentSession == null) {
                    activity.finish();
                } else {
                    Intent intent = result.getData();
                    if (result.getResultCode() == -1) {
                        // A position of -1 means nothing was chosen, and then no command is sent.
                        int position = intent.getIntExtra("position", -1);
                        if (position != -1) {
                            // Reuses the activity's own dialog handler with request code 3001, so
                            // whatever that handler does for 3001 is what this result triggers.
                            activity.onDialogResult(3001, position);
                            return;
                        }
                        return;
                    }
                    return;
                }
                break;
            default:
                result = obj;
                if (activity.globals.currentSession == null) {
                    activity.finish();
                } else {
                    // The default mode ignores the result code and data entirely. It saves
                    // whenever a session is open, passing the content root view to
                    // saveSessionWithFeedback.
                    activity.globals.saveSessionWithFeedback (this.activity.findViewById(android.R.id.content));
                    // The list is re-sorted by the current sortIndex before the stats and adapter
                    // are updated, so they reflect the new order.
                    ListScoreActivity.sortGames(activity, activity.sortIndex);
                    activity.updateStats();
                    activity.scoreAdapter.notifyDataSetChanged();
                    return;
                }
                break;
        }
    }
}
