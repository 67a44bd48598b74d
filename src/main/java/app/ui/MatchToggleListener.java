/*
 * Plays a sound when a toggle button is clicked: the pocketed sound when it is now checked, the
 * shoot sound otherwise. Mode 0 does only that. Any other mode, on checking, also restarts the
 * activity's break-ok countdown: it cancels the timers, shows the progress circle and resets it to
 * 0, then starts a new Timer that runs MatchTimerTask with code 0 every 80 ms, starting at once.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zenritix.count9.Globals;
import com.zenritix.count9.MatchActivity;

import java.util.Timer;

public final class MatchToggleListener implements View.OnClickListener {
    public final ToggleButton toggle;
    public final MatchActivity activity;
    public final int mode;
    public MatchToggleListener(final MatchActivity activity, ToggleButton toggle, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
    	// アクションボタンの制御
    	switch (mode) {
    		case 0:
    			if (toggle.isChecked()) {
    				activity.globals.playSound(activity.globals.pocketedSoundId);
    			}
    			else {
    				activity.globals.playSound(activity.globals.shootSoundId);
    			}
    			break;
    		default:
    		{
    			if (toggle.isChecked()) {
    				activity.globals.playSound(activity.globals.pocketedSoundId);
    				// Existing timers are cancelled before breakOkTimer is replaced.
    				activity.cancelTimers();
    				activity.breakOkCircle.setVisibility(View.VISIBLE);
    				// java.util.Timer runs the scheduled task on its own background thread, not
    				// the UI thread.
    				activity.breakOkTimer = new Timer();
    				activity.breakOkTimer.schedule(new MatchTimerTask(activity, 0), 0, 80);
    				activity.breakOkCounter = 0;
    				activity.breakOkCircle.setProgress(0);
    			}
    			else {
    				activity.globals.playSound(activity.globals.shootSoundId);
    			}
    		}
    	}
    }

}
