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

	/**
	 * Runs on the timer thread and only posts work to a handler. Kinds 0 and 1 need a
	 * GameProActivity host and any other kind a GameActivity, otherwise the cast throws.
	 */
	@Override
	public final void run() {
		switch(kind) {
			case 0:
				GameProActivity gameProActivity = (GameProActivity)host;
				
				Runnable action = new androidx.activity.CountdownOrSaveTask(21, this);
				
				gameProActivity.breakOkHandler.post(action);
				break;

			case 1:
				GameProActivity gameProActivity2 = (GameProActivity)host;
				
				Runnable action2 = new androidx.activity.CountdownOrSaveTask(20, this);
				
				gameProActivity2.paceHandler.post(action2);
				break;

			default:
				GameActivity gameActivity = (GameActivity)host;
				
				Runnable action3 = new androidx.activity.CountdownOrSaveTask(19, this);
				
				gameActivity.paceHandler.post(action3);
				break;
		}
	}
}
