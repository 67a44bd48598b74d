package app.ui;

import com.zenritix.count9.MatchActivity;

public final class MatchUpdateRunnable implements Runnable {
    public final int mode;
    public final MatchActivity activity;

    public MatchUpdateRunnable(MatchActivity activity, int mode) {
        this.mode   = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch(mode) {
            case 0:
            default:
                // Every mode takes this path and shows the last record. The item count is read when
                // the runnable runs, not when it is posted.
                activity.recyclerView.scrollToPosition(activity.adapter.items.size() - 1);
        }
    }
}
