package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenritix.count9.Globals;
import com.zenritix.count9.ListPlayerActivity;
import com.zenritix.count9.R;
import com.zenritix.count9.SkillActivity;

/** Button taps on a player row in ListPlayerActivity: delete / view skill. */
public final class PlayerItemClickListener implements View.OnClickListener {
    public final PlayerListAdapter adapter;
    public final PlayerListViewHolder holder;
    public final int mode; // 0 = delete dialog, otherwise view skill

    public PlayerItemClickListener(PlayerListAdapter adapter, PlayerListViewHolder holder, int mode) {
        this.adapter = adapter;
        this.holder = holder;
        this.mode = mode;
    }

    /**
     * Both buttons ignore a tap flagged by Globals.isRecentClick(700). They then use the id of
     * holder.itemView as the index into sessions and make that player currentSession.
     */
    @Override
    public void onClick(View view) {
        PlayerListAdapter listAdapter = adapter;
        switch (mode) {
            case 0: {
                listAdapter.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                ListPlayerActivity playerActivity = listAdapter.playerActivity;
                int id = holder.itemView.getId();
                playerActivity.globals.currentSession = (PlayerStats) playerActivity.globals.sessions.get(id);
                Log.d("dlg_", "dlgDelete " + Integer.toString(2002));
                Log.d("dlg_", "dlgDelete DLG_DELETE");
                ConfirmDialog dialog = ConfirmDialog.newInstance(0, true);
                dialog.setTitle(playerActivity.globals.currentSession.name);
                dialog.setMessage(playerActivity.getString(R.string.msg_delete));
                dialog.setPositiveText(playerActivity.getString(R.string.yes));
                dialog.setNegativeText(playerActivity.getString(R.string.no));
                // 2002 is the same code logged as DLG_DELETE above. playerActivity is set as the dialog's
                // listener.
                dialog.requestCode = 2002;
                dialog.listener = playerActivity;
                dialog.show(playerActivity.getSupportFragmentManager());
                break;
            }
            default: {
                listAdapter.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                ListPlayerActivity playerActivity = listAdapter.playerActivity;
                int id = holder.itemView.getId();
                playerActivity.globals.currentSession = (PlayerStats) playerActivity.globals.sessions.get(id);
                float totalPoint = playerActivity.globals.currentSession.getAverageTotalScore();
                Intent intent = new Intent(playerActivity.getApplicationContext(), SkillActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // getAverageTotalScore() is evaluated before the activity starts and is sent as a float
                // under floatTotalPoint.
                intent.putExtra("floatTotalPoint", totalPoint);
                playerActivity.startActivity(intent);
                break;
            }
        }
    }
}
