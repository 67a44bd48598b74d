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
            default:
                return String.valueOf(value);
        }
    }
}
