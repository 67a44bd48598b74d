// Stand-in for the chart library (not served by any registry): the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The data of a bar chart, with the bar width in x units. */
public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(List<BarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
