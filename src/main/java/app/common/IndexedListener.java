package app.common;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/** Axis labels for kind 13; kind 27 takes the reward of a rewarded ad. */
public final class IndexedListener implements IAxisValueFormatter, OnUserEarnedRewardListener {
    public final int kind;

    public IndexedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (kind) {
            default:
                return String.valueOf(value);
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        switch (kind) {
            default:
                break;
        }
    }
}
