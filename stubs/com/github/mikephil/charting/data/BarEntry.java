// Stand-in for the chart library (not served by any registry): the members the app calls.
package com.github.mikephil.charting.data;

/** One bar: its x position and height y. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    @Override
    public String toString() {
        return "BarEntry, x: " + getX() + " y: " + getY();
    }
}
