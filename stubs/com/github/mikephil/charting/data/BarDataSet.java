// Stand-in for the chart library (not served by any registry): the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The entries of one row of bars. */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
