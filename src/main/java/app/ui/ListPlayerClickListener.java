/*
 * Handles the buttons of the player list screen. Action 0 closes it, and action 1 starts a web
 * search with a fixed query. Any other action creates a new session and opens the score list for
 * it.
 */
package app.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

import com.zenritix.count9.Globals;
import com.zenritix.count9.ListPlayerActivity;
import com.zenritix.count9.ListScoreActivity;

public final class ListPlayerClickListener implements View.OnClickListener {
    public final int action;
    public final ListPlayerActivity activity;
    public ListPlayerClickListener(ListPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // ============================================================
                // 終了ボタン
                // ============================================================
                ListPlayerActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                activity.finish();
                return;
            }
            case 1: {
                if (Globals.isRecentClick(700)) return;
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(SearchManager.QUERY, "セルフカウントナインボール");
                activity.startActivity(intent);
                return;
            }
            default: {
                if (Globals.isRecentClick(700)) return;
                // The new PlayerStats becomes currentSession and is also put at index 0 of
                // sessions. The score screen is then started through scoreLauncher, so its result
                // goes to that launcher's callback and not to onActivityResult.
                activity.globals.currentSession = new PlayerStats();
                activity.globals.sessions.add(0, activity.globals.currentSession);
                Intent intent = new Intent(activity, ListScoreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.scoreLauncher.launch(intent);
            }
        }
    }
}
