// Stand-in for the chart library (not served by any registry): the members the app calls.
package com.github.mikephil.charting.components;

/** The legend of the data sets (drawn as one coloured box and label per data set). */
public class Legend extends ComponentBase {
}
