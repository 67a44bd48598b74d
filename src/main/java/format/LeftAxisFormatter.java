/*
 * Formats left Y-axis labels for MPAndroidChart. Kinds 16 and 17 go through
 * AnalizeActivity.formatAxisValue with page kind − 10, and any other kind prints the raw float.
 */
package format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Left-axis labels picked by kind (16, 17). */
public final class LeftAxisFormatter implements IAxisValueFormatter {
    public final int kind;

    public LeftAxisFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (kind) {
            // 分析ページの Y 軸 (kind = 10 + ページ)
            case 16:
            case 17:
                // For example, kind 16 becomes page 6, which formats 42.4 as "42%".
                return com.zenritix.count9.AnalizeActivity.formatAxisValue(kind - 10, value);
            default:
                return String.valueOf(value);
        }
    }
}
