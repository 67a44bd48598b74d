package app.ui;

import android.view.View;
import android.widget.EditText;

import com.zenritix.count9.Globals;
import com.zenritix.count9.MatchPlayerNameListActivity;
import com.zenritix.count9.R;

/**
 * Action 0 closes the screen. Any other value adds the typed name to matchPlayers.
 */
public final class MatchPlayerNameClickListener implements View.OnClickListener {
    public final int action;
    public final MatchPlayerNameListActivity activity;
    public MatchPlayerNameClickListener(MatchPlayerNameListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MatchPlayerNameListActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                activity.finish();
                return;
            }
            default: {
                MatchPlayerNameListActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                EditText nameEdit = activity.findViewById(R.id.etName);
                String name = nameEdit.getText().toString();
                // Empty input shows a toast and leaves matchPlayers unchanged.
                if (name.length() <= 0) {
                    activity.globals.showCenterToast("名前を入力してくださいね。", 0);
                    return;
                }
                // 同じ名前が無いかを調べる
                int found = -1;
                // Names are compared exactly with String.equals, so case and spacing count. found
                // ends as the last matching index, but only whether it is -1 matters.
                for (int i = 0; i < activity.globals.matchPlayers.size(); i++) {
                    MatchPlayer player = (MatchPlayer) activity.globals.matchPlayers.get(i);
                    if (player.name.equals(name)) {
                        found = i;
                    }
                }
                if (found != -1) {
                    activity.globals.showCenterToast("すでに登録済みの名前です", 0);
                    return;
                }
                // リストに追加
                MatchPlayer player = new MatchPlayer(name);
                // New players go to the front of matchPlayers, and the screen closes right after.
                activity.globals.matchPlayers.add(0, player);
                activity.playerAdapter.notifyDataSetChanged();
                activity.finish();
            }
        }
    }
}
