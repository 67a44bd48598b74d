package app.ui;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.hl0;
import com.google.android.gms.internal.ads.xv;
import com.zenritix.count9.Globals;
import com.zenritix.count9.MainActivity;

import java.util.Calendar;

/**
 * Extends the ad-free period when a reward is earned, and starts the load task when an activity
 * result code is -1.
 */
public final class MainRewardListener implements androidx.activity.result.c_2,
        f3.o_2 {
    public final MainActivity activity;

    public MainRewardListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reading the reward item happens only when it is present. A RemoteException is just logged,
     * and the ad-free extension below still runs.
     */
    @Override
    public void h(hl0 reward) {
        Log.d("app_reward", "The user earned the reward.");
        xv rewardItem = (xv) reward.i;
        if (rewardItem != null) {
            try {
                rewardItem.d();
            } catch (RemoteException e) {
                q3.i_2.g("Could not forward getAmount to RewardItem", e);
            }
        }

        if (rewardItem != null) {
            try {
                rewardItem.b();
            } catch (RemoteException e) {
                q3.i_2.g("Could not forward getType to RewardItem", e);
            }
        }
        Globals g = activity.globals;

        // extend the reward period by two days, starting no earlier than today
        Calendar today = Calendar.getInstance();
        Globals.normalizeDate(today);
        long now = today.getTimeInMillis();
        if (g.adFreeUntil < now) {
            g.adFreeUntil = now;
        }
        // Two days are added to the later of today and the current end: an end three days ahead
        // moves to five, and a past end becomes two days from today.
        Calendar until = Calendar.getInstance();
        until.setTimeInMillis(g.adFreeUntil);
        until.add(Calendar.DATE, 2);
        Globals.normalizeDate(until);
        g.adFreeUntil = until.getTimeInMillis();
        activity.updateAdSettingVisibility(true);
        activity.globals.saveSettings();
    }

    @Override
    public void f(Object o) {
        androidx.activity.result.b_2 result = (androidx.activity.result.b_2) o;
        if (result.h == -1) { // Activity.RESULT_OK
            activity.globals.startLoadTask();
        }
    }
}
