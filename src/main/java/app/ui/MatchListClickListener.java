package app.ui;

import android.content.Intent;
import android.view.View;

import com.zenritix.count9.Globals;
import com.zenritix.count9.ListMatchActivity;
import com.zenritix.count9.MatchPlayerActivity;
import com.zenritix.count9.R;

public final class MatchListClickListener implements View.OnClickListener {
    public final int action;
    public final ListMatchActivity activity;
    public MatchListClickListener(final ListMatchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	// アクションボタンの制御
    	switch (action) {
    		case 0:
    			// Every action is skipped while Globals.isRecentClick(700) returns true.
    			if (!Globals.isRecentClick(700))
    				activity.finish();
    			break;
			case 1:
				if (!Globals.isRecentClick(700)) {
					Intent it = new Intent("android.intent.action.WEB_SEARCH");
					// 0x04000000 is the value of Intent.FLAG_ACTIVITY_CLEAR_TOP, the same flag
					// used below.
					int FLAG_ACTIVITY_CLEAR_TOP = 0x04000000;
					it.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
					it.putExtra("query", "カウントナインボール");
					activity.startActivity(it);
				}
				break;
			// Any action other than 0 or 1 lands here.
			default: // fAB_click
				if (!Globals.isRecentClick(700)) {
					View pb = activity.findViewById(R.id.pbFab);
					// The progress view is shown before launching and is not hidden here.
					pb.setVisibility(View.VISIBLE);
					Intent intent = new Intent(activity, MatchPlayerActivity.class);
					int j = Intent.FLAG_ACTIVITY_CLEAR_TOP;
					intent.setFlags(j);
					activity.newMatchLauncher.launch(intent);
				}
				break;
    	}
    }
}
