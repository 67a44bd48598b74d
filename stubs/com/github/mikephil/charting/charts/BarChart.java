// Stand-in for the chart library (not served by any registry): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** A bar chart: one bar from 0 (or the axis bottom) up to each entry's y. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars = false;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Widens the x range by half a bar on each side so that the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        notifyDataSetChanged();
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (mFitBars && mData.getEntryCount() > 0) {
            float half = mData.getBarWidth() / 2f;
            mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Fills plain rectangles only, while the library's renderer also draws each entry's value
        // text above its bar unless values are turned off.
        float half = mData.getBarWidth() / 2f;
        float base = pixelY(Math.max(0f, mAxisLeft.mAxisMinimum));
        for (BarDataSet set : mData.getDataSets()) {
            mBarPaint.setStyle(Paint.Style.FILL);
            mBarPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = pixelY(e.getY());
                canvas.drawRect(pixelX(e.getX() - half), Math.min(top, base), pixelX(e.getX() + half), Math.max(top, base), mBarPaint);
            }
        }
    }
}
