// Stand-in for the chart library (not served by any registry): the members the app calls.
package com.github.mikephil.charting.components;

/** The description text drawn in the chart's corner. */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
