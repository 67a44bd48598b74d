package app.ui;

import x2.b_2;

public final class LabelFormatter implements b_2 {
	public final String[] labels;
	public final int axisIndex;
    public LabelFormatter(int axisIndex, String[] labels) {
    	this.axisIndex = axisIndex;
        this.labels = labels;
    }
    @Override
    public final String d(float value) {

		switch (axisIndex) {
			case 0: {
				// The cast truncates toward zero, so 2.7 picks labels[2]. Out-of-range indices
				// give an empty label.
				int i = (int) value;
				if (i >= 0 && i < labels.length)
					return labels[i];
				else
					return "";
			}
			default: {
				int i = (int) value;
				if (i >= 0 && i < labels.length)
					return labels[i];
				else
					return "";
			}
		}
	}
    }
