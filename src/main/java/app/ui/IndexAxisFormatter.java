package app.ui;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Axis Value Formatter for the bar chart AnalizeActivity
 */
public final class IndexAxisFormatter implements IAxisValueFormatter {
	public final String[] axisLabels;
	public final int mode;

	public IndexAxisFormatter(int mode, String[] labels) {
		axisLabels = labels;
		this.mode = mode;
	}

	/**
	 * Both modes behave alike. The value is truncated to an index, and positions outside the
	 * labels show an empty string.
	 */
	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		switch (mode) {
			case 0:
				// "value" represents the position of the label on the axis (x or y)
				int i = (int) value;
				if (i >= 0 && i < axisLabels.length) {
					return axisLabels[i];
				} else {
					return "";
				}
			case 1:
			default:
				// "value" represents the position of the label on the axis (x or y)
				int j = (int) value;
				if (j >= 0 && j < axisLabels.length) {
					return axisLabels[j];
				} else {
					return "";
				}
		}
	}
}
