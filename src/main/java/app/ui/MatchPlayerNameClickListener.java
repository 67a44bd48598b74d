package app.ui;

import android.view.View;
import android.widget.EditText;

import com.zenritix.count9.Globals;
import com.zenritix.count9.MatchPlayerNameListActivity;
import com.zenritix.count9.R;

/**
 * Action 0 closes the screen. Any other value adds the typed name to pendingList.
 */
public final class MatchPlayerNameClickListener implements View.OnClickListener {
    public final int action;
    public final MatchPlayerNameListActivity activity;
    public MatchPlayerNameClickListener(MatchPlayerNameListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View _v) {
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
                EditText _et = activity.findViewById(R.id.etName);
                String _name = _et.getText().toString();
                // Empty input shows a toast and leaves pendingList unchanged.
                if (_name.length() <= 0) {
                    activity.globals.showCenterToast("名前を入力してくださいね。", 0);
                    return;
                }
                // 同じ名前が無いかを調べる
                int _point = -1;
                // Names are compared exactly with String.equals, so case and spacing count. _point
                // ends as the last matching index, but only whether it is -1 matters.
                for (int _i = 0; _i < activity.globals.pendingList.size(); _i++) {
                    Setting _player = (Setting) activity.globals.pendingList.get(_i);
                    if (_player.text.equals(_name)) {
                        _point = _i;
                    }
                }
                if (_point != -1) {
                    activity.globals.showCenterToast("すでに登録済みの名前です", 0);
                    return;
                }
                // リストに追加
                Setting _player = new Setting(_name);
                // New players go to the front of pendingList, and the screen closes right after.
                activity.globals.pendingList.add(0, _player);
                activity.playerAdapter.notifyDataSetChanged();
                activity.finish();
            }
        }
    }
}
