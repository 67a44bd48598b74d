package app.ui;

import com.zenritix.count9.MatchActivity;

import java.util.TimerTask;

public final class MatchTimerTask extends TimerTask {
    public final int mode;
    public final MatchActivity activity;

    public MatchTimerTask(MatchActivity activity, int mode) {
        this.mode   = mode;
        this.activity = activity;
    }

    /**
     * TimerTask runs on the Timer's own thread, so the work is posted to a handler: mode 0 goes to
     * breakOkHandler and any other mode goes to foulOkHandler.
     */
    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.breakOkHandler.post(new androidx.activity.CountdownOrSaveTask(23, this));
                break;
            default:
                activity.foulOkHandler.post(new androidx.activity.CountdownOrSaveTask(22, this));
                break;
        }
    }
}
