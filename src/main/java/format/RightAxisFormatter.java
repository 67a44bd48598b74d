package format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/** Right-axis labels picked by kind (11 to 23); kind 26 takes the reward of a rewarded ad. */
public final class RightAxisFormatter implements IAxisValueFormatter, OnUserEarnedRewardListener {
    public final int kind;

    public RightAxisFormatter(int kind) {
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
