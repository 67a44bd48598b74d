// Stand-in for the chart library (not served by any registry): the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/** A horizontal line at a fixed value of an axis, with an optional label. */
public class LimitLine extends ComponentBase {

    /** Where the label goes relative to the line. */
    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float mLimit;
    private String mLabel = "";
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(237, 91, 91);
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;
    private float[] mDash = null;
    private float mDashPhase = 0f;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    /** Line width in dp, kept within 0.2..12. */
    public void setLineWidth(float width) {
        if (width < 0.2f) width = 0.2f;
        if (width > 12f) width = 12f;
        // Stored in dp here; the library converts the width to pixels when it is set.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    /** Draws the line dashed: lineLength drawn, spaceLength left out, starting at phase. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new float[]{lineLength, spaceLength};
        mDashPhase = phase;
    }

    public void disableDashedLine() {
        mDash = null;
    }

    /** True when a dash with a visible length was asked for. */
    public boolean isDashedLineEnabled() {
        // The library counts any dash that was set as enabled, even one whose lengths add up to
        // zero.
        return mDash != null && mDash[0] + mDash[1] > 0f;
    }

    /** The dash, scaled by the given factor (dp to pixels), or null for a solid line. */
    public DashPathEffect getDashPathEffect(float scale) {
        if (!isDashedLineEnabled()) return null;
        return new DashPathEffect(new float[]{mDash[0] * scale, mDash[1] * scale}, mDashPhase * scale);
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
