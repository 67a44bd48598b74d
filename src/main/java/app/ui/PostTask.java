/*
 * Runs on a Timer's thread and hands each tick to a Handler on the host activity. It does this by
 * posting a CountdownOrSaveTask built with a per-kind code and this task, so that work runs on the
 * handler's thread. Kinds 0 and 1 need a GameProActivity host (breakOkHandler and paceHandler
 * respectively); any other kind needs a GameActivity and its paceHandler.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.zenritix.count9.GameActivity;
import com.zenritix.count9.GameProActivity;

import java.util.TimerTask;

public final class PostTask extends TimerTask {
	public final int kind;
	public final AppCompatActivity host;

	public PostTask(AppCompatActivity host, int kind) {
		this.kind = kind;
		this.host = host;
	}

	@Override
	public final void run() {
		switch(kind) {
			case 0:
				GameProActivity breakOkActivity = (GameProActivity)host;
				
				Runnable breakOkTick = new androidx.activity.CountdownOrSaveTask(21, this);
				
				breakOkActivity.breakOkHandler.post(breakOkTick);
				break;

			case 1:
				GameProActivity paceActivity = (GameProActivity)host;
				
				Runnable paceTick = new androidx.activity.CountdownOrSaveTask(20, this);
				
				paceActivity.paceHandler.post(paceTick);
				break;

			default:
				GameActivity gameActivity = (GameActivity)host;
				
				Runnable timerTick = new androidx.activity.CountdownOrSaveTask(19, this);
				
				gameActivity.paceHandler.post(timerTick);
				break;
		}
	}
}
