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
        PlayerListAdapter a = adapter;
        switch (mode) {
            case 0: {
                a.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                ListPlayerActivity pa = a.playerActivity;
                int id = holder.itemView.getId();
                pa.globals.currentSession = (PlayerStats) pa.globals.sessions.get(id);
                Log.d("dlg_", "dlgDelete " + Integer.toString(2002));
                Log.d("dlg_", "dlgDelete DLG_DELETE");
                ConfirmDialog dialog = ConfirmDialog.newInstance(0, true);
                dialog.setTitle(pa.globals.currentSession.name);
                dialog.setMessage(pa.getString(R.string.msg_delete));
                dialog.setPositiveText(pa.getString(R.string.yes));
                dialog.setNegativeText(pa.getString(R.string.no));
                // 2002 is the same code logged as DLG_DELETE above. pa is set as the dialog's
                // listener.
                dialog.requestCode = 2002;
                dialog.listener = pa;
                dialog.show(pa.getSupportFragmentManager());
                break;
            }
            default: {
                a.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                ListPlayerActivity pa = a.playerActivity;
                int id = holder.itemView.getId();
                pa.globals.currentSession = (PlayerStats) pa.globals.sessions.get(id);
                float totalPoint = pa.globals.currentSession.getAverageTotalScore();
                Intent intent = new Intent(pa.getApplicationContext(), SkillActivity.class);
                intent.setFlags(67108864);
                // getAverageTotalScore() is evaluated before the activity starts and is sent as a float
                // under floatTotalPoint.
                intent.putExtra("floatTotalPoint", totalPoint);
                pa.startActivity(intent);
                break;
            }
        }
    }
}
