/*
 * Acts either as a chart axis formatter or as a rewarded-ad listener, depending on the kind it is
 * built with. Each instance is used only in the role its kind fits. As a formatter, kinds 10 to 15
 * and 18 to 25 pass the value and page number kind - 10 to AnalizeActivity.formatAxisValue, and
 * any other kind shows the raw float. As a listener, only kind 27 does anything.
 */
package app.common;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/** Axis labels for kinds 10 to 25 (left axes of the analysis pages); kind 27 takes the reward of a rewarded ad. */
public final class LeftAxisAndRewardListener implements IAxisValueFormatter, OnUserEarnedRewardListener {
    public final int kind;

    public LeftAxisAndRewardListener(int kind) {
        this.kind = kind;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (kind) {
            // 分析ページの Y 軸 (kind = 10 + ページ)
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                // For example, kind 23, which BreakInRateChartFragment uses for its left axis,
                // formats with page 13.
                return com.zenritix.count9.AnalizeActivity.formatAxisValue(kind - 10, value);
            default:
                // Kinds 16, 17 and any others fall back to the float's default text; for example,
                // 25.0 prints as "25.0".
                return String.valueOf(value);
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        switch (kind) {
            case 27:
                // GameProActivity's rewarded ad: the reward is only logged, as the listener holds
                // no screen or Globals to change
                android.util.Log.d("count9_reward", "The user earned the reward: " + item.getAmount() + " " + item.getType());
                break;
            default:
                // Every kind other than 27 ignores the reward.
                break;
        }
    }
}
