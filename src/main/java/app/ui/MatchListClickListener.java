/*
 * Handles clicks on the list screen's action buttons, picking the action code given at
 * construction: 0 closes the activity, 1 opens a web search, and any other value shows a progress
 * view and starts the new-match screen through the activity's launcher. Each branch does nothing
 * when Globals.isRecentClick(700) reports a recent click.
 */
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
    			if (!Globals.isRecentClick(700))
    				activity.finish();
    			break;
			case 1:
				if (!Globals.isRecentClick(700)) {
					// The search uses the platform web-search action with a fixed query string.
					Intent searchIntent = new Intent("android.intent.action.WEB_SEARCH");
					searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					searchIntent.putExtra("query", "カウントナインボール");
					activity.startActivity(searchIntent);
				}
				break;
			default: // fAB_click
				if (!Globals.isRecentClick(700)) {
					View pb = activity.findViewById(R.id.pbFab);
					pb.setVisibility(View.VISIBLE);
					Intent intent = new Intent(activity, MatchPlayerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.newMatchLauncher.launch(intent);
				}
				break;
    	}
    }
}
