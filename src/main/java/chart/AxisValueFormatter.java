package chart;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Small actions picked by kind on target: axis labels (19, 21, 23) and activity results (26, 27,
 * 28).
 */
public final class AxisValueFormatter implements IAxisValueFormatter, ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object target;

    public AxisValueFormatter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (kind) {
            default:
                return String.valueOf(value);
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            default:
                break;
        }
    }
}
