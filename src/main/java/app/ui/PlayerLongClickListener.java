/*
 * Handles long presses on rows of the player list (mode 0) and the score list (any other mode).
 * Each path first makes the pressed player or game current, then opens MyDialogSelectActivity
 * through the owning activity's menuLauncher. It passes a menu from string resources as lstStrList
 * and a title as strTitle. The player path is skipped when Globals.isRecentClick(700) returns
 * true, and the score path is skipped when the row does not map to an existing game. Returning
 * true in every case marks the long press as consumed, so no ordinary click follows it.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritix.count9.Globals;
import com.zenritix.count9.ListPlayerActivity;
import com.zenritix.count9.ListScoreActivity;
import com.zenritix.count9.MyDialogSelectActivity;
import com.zenritix.count9.R;

import java.util.ArrayList;

public final class PlayerLongClickListener implements View.OnLongClickListener {
    public final RecyclerView.Adapter owner;
    public final int mode;

    public PlayerLongClickListener(RecyclerView.Adapter owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        switch(mode) {
            case 0:
                Log.d("app", "LongClick");
                PlayerListAdapter adapter = (PlayerListAdapter) owner;
                ListPlayerActivity playerActivity = adapter.playerActivity;
                Globals globals = playerActivity.globals;
                // The pressed view's id is used as the index into globals.sessions.
                int id = view.getId();
                globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    playerActivity.globals.currentSession = (PlayerStats) playerActivity.globals.sessions.get(id);
                    // A fresh list is built on each long press from the select_list_player array.
                    ArrayList<String> lstStrList = new ArrayList();
                    Log.d("dlg_", "dlgSelect " + Integer.toString(2001));
                    Log.d("dlg_", "dlgSelect DLG_SELECT");
                    Intent intent = new Intent(playerActivity, MyDialogSelectActivity.class);
                    String[] playerMenu = playerActivity.getResources().getStringArray(R.array.select_list_player);
                    lstStrList.clear();
                    for (int i = 0; i < playerMenu.length; i++) {
                        lstStrList.add(playerMenu[i]);
                    }
                    intent.putStringArrayListExtra("lstStrList", lstStrList);
                    intent.putExtra("strTitle", playerActivity.globals.currentSession.name);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The menu result comes back through menuLauncher's callback. By then
                    // currentSession already points at the pressed player, so the chosen action
                    // applies to that player.
                    playerActivity.menuLauncher.launch(intent);
                }
                return true;
            default:
                ScoreAdapter scoreAdapter = (ScoreAdapter) owner;
                if (((ListScoreActivity) scoreAdapter.sourceIds) != null) {
                    ((RecyclerView) scoreAdapter.recyclerView).getClass();
                    // index stays -1 when no holder is found. getAdapterPosition can also return
                    // -1 (NO_POSITION) while the adapter has pending changes, and either way the
                    // range check below rejects it.
                    int index = -1;
                    RecyclerView.ViewHolder viewHolder = ((RecyclerView) scoreAdapter.recyclerView).getChildViewHolder(view);
                    if (viewHolder != null) {
                        index = viewHolder.getAdapterPosition();
                    }
                    ListScoreActivity scoreActivity = (ListScoreActivity) scoreAdapter.activity;
                    // scoreActivity.menuItems is reused and cleared first, so it ends up holding only the
                    // select_list_score entries.
                    ArrayList menuItems = scoreActivity.menuItems;
                    PlayerStats session = scoreActivity.globals.currentSession;
                    // With three games and a row at position 1, currentIndex becomes 1 and the
                    // dialog title is that game's formatted date. A position of 3 or more leaves
                    // currentIndex unchanged and opens nothing.
                    if (session.games.size() > index && index >= 0) {
                        session.currentIndex = index;
                        String title = scoreActivity.globals.currentSession.getCurrentGame().formatDate();
                        Intent scoreIntent = new Intent(scoreActivity, MyDialogSelectActivity.class);
                        String[] scoreMenu = scoreActivity.getResources().getStringArray(R.array.select_list_score);
                        menuItems.clear();
                        for (String strAdd : scoreMenu) {
                            menuItems.add(strAdd);
                        }
                        scoreIntent.putStringArrayListExtra("lstStrList", menuItems);
                        scoreIntent.putExtra("strTitle", title);
                        scoreActivity.menuLauncher.launch(scoreIntent);
                    }
                }
                return true;
        }
    }
}
