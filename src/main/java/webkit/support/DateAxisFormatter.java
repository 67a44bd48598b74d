package webkit.support;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.Refreshable;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Small actions picked by kind on target: axis labels (14, 15, 17, 18), activity results (20, 21,
 * 23, 24, 25) and a refresh after a save (22).
 */
public final class DateAxisFormatter implements IAxisValueFormatter, ActivityResultCallback<ActivityResult>, Refreshable, Runnable {
    public final int kind;
    public final Object target;

    public DateAxisFormatter(int kind, Object target) {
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

    @Override
    public void refresh() {
        switch (kind) {
            default:
                break;
        }
    }

    @Override
    public void run() {
        refresh();
    }
}
