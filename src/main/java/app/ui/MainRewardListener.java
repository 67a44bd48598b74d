/*
 * Receives two callbacks for MainActivity. An earned rewarded-ad reward moves the shared
 * Globals.rewardTime forward, refreshes the ad setting display and saves settings. An activity
 * result starts the Globals load task only on RESULT_OK.
 */
package app.ui;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.zenritix.count9.Globals;
import com.zenritix.count9.MainActivity;

import java.util.Calendar;

public final class MainRewardListener implements ActivityResultCallback<ActivityResult>,
        OnUserEarnedRewardListener {
    public final MainActivity activity;

    public MainRewardListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The reward's amount and type are read but not used: any earned reward extends the ad-free
     * period below.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("app_reward", "The user earned the reward.");
        int rewardAmount = rewardItem.getAmount();
        String rewardType = rewardItem.getType();
        Globals g = activity.globals;

        // extend the reward period by two days, starting no earlier than today
        Calendar today = Calendar.getInstance();
        Globals.truncateToDay(today);
        long now = today.getTimeInMillis();
        // An expired period restarts from the truncated current day rather than stacking on a past
        // time, while an active one is extended from its end: a rewardTime three days ago becomes
        // today plus two days, one ending tomorrow becomes tomorrow plus two.
        if (g.rewardTime < now) {
            g.rewardTime = now;
        }
        Calendar until = Calendar.getInstance();
        until.setTimeInMillis(g.rewardTime);
        until.add(Calendar.DATE, 2);
        Globals.truncateToDay(until);
        g.rewardTime = until.getTimeInMillis();
        activity.updateAdSettingVisibility(true);
        activity.globals.saveSettings();
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == -1) { // Activity.RESULT_OK
            activity.globals.startLoadTask();
        }
    }
}
