// Stand-in for the chart library (not served by any registry): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * A chart with an x axis and a left and right y axis, a window of visible x values that can be
 * dragged, limit lines and a plain drawing of the axes; the subclass draws the entries.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDrawGridBackground = false;
    protected final Paint mGridBackgroundPaint = new Paint();
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The widest x range shown at once; the rest is reached by dragging. */
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** The asked-for left edge of the visible window (kept inside the x axis range). */
    protected float mViewLowX = -Float.MAX_VALUE;
    /** The plot area of the last drawing. */
    protected final RectF mContentRect = new RectF();
    private float mLastTouchX;

    public BarLineChartBase(Context context) {
        super(context);
        initBase();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBase();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBase();
    }

    private void initBase() {
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Sets the axis ranges from the data's bounds (custom minimums and maximums stay). */
    protected void calcMinMax() {
        if (mData.getEntryCount() == 0) return;
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both y axes take the bounds of every data set here, while the library gives each axis
        // only the bounds of the data sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        invalidate();
    }

    /** The lowest value of both y axes. */
    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    /** The highest value of both y axes. */
    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    /** At most maxXRange x units are shown at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** The width of the visible window in x units. */
    public float getVisibleXRange() {
        return Math.min(mXAxis.mAxisRange, mVisibleXRangeMaximum);
    }

    /** Moves the window so that its left edge is at xValue, as far as the x range allows. */
    public void moveViewToX(float xValue) {
        mViewLowX = xValue;
        invalidate();
    }

    /** The x value at the left edge of the visible window. */
    public float getLowestVisibleX() {
        float low = Math.max(mViewLowX, mXAxis.mAxisMinimum);
        return Math.min(low, mXAxis.mAxisMaximum - getVisibleXRange());
    }

    /** The x value at the right edge of the visible window. */
    public float getHighestVisibleX() {
        return getLowestVisibleX() + getVisibleXRange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        // Only horizontal dragging is handled here. Pinch zoom, scaling and tap highlighting are
        // ignored even when enabled, while the library's touch listener handles them and
        // highlights a tapped entry by default.
        if (!mDragEnabled || getVisibleXRange() >= mXAxis.mAxisRange || mContentRect.width() <= 0) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - mLastTouchX;
                mLastTouchX = event.getX();
                float low = getLowestVisibleX() - dx / mContentRect.width() * getVisibleXRange();
                moveViewToX(low);
                return true;
            }
            default:
                return true;
        }
    }

    /** The pixel x of an x value inside the visible window. */
    protected float pixelX(float x) {
        return mContentRect.left + (x - getLowestVisibleX()) / getVisibleXRange() * mContentRect.width();
    }

    /** The pixel y of a value of the left axis. */
    protected float pixelY(float y) {
        float min = mAxisLeft.mAxisMinimum;
        float range = mAxisLeft.mAxisMaximum - min;
        if (range == 0f) range = 1f;
        return mContentRect.bottom - (y - min) / range * mContentRect.height();
    }

    /** Draws the entries of the data in the content area. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            super.onDraw(canvas);
            return;
        }
        calcMinMax();
        // Fixed dp margins size the plot area, while the library measures the axis labels and
        // legend to work out its offsets; no legend or description is drawn here.
        float labelRoom = dp(36f);
        float bottomRoom = mXAxis.isEnabled() ? (Math.abs(mXAxis.getLabelRotationAngle()) > 45f ? dp(48f) : dp(20f)) : dp(8f);
        mContentRect.set(mAxisLeft.isEnabled() ? labelRoom : dp(8f), dp(12f),
                getWidth() - (mAxisRight.isEnabled() ? labelRoom : dp(8f)), getHeight() - bottomRoom);
        if (mContentRect.width() <= 0 || mContentRect.height() <= 0) return;

        if (mDrawGridBackground) canvas.drawRect(mContentRect, mGridBackgroundPaint);
        // Axes get only a line and labels, while the library also draws grid lines at each label
        // by default.
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(mContentRect);
        drawLimitLines(canvas, true);
        drawData(canvas);
        drawLimitLines(canvas, false);
        canvas.restore();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        axis.computeEntries(axis.mAxisMinimum, axis.mAxisMaximum);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setPathEffect(null);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(dp(1f));
        float x = left ? mContentRect.left : mContentRect.right;
        canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mLinePaint);
        for (int i = 0; i < axis.mEntryCount; i++) {
            float y = pixelY(axis.mEntries[i]);
            canvas.drawText(axis.getFormattedLabel(i), left ? x - dp(4f) : x + dp(4f), y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0f && axis.mAxisMaximum >= 0f) {
            float y = pixelY(0f);
            canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mLinePaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        float low = getLowestVisibleX();
        mXAxis.computeEntries(low, low + getVisibleXRange());
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setPathEffect(null);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(dp(1f));
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float y = top ? mContentRect.top : mContentRect.bottom;
        canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mLinePaint);
        float angle = mXAxis.getLabelRotationAngle();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float x = pixelX(mXAxis.mEntries[i]);
            String label = mXAxis.getFormattedLabel(i);
            float ty = top ? y - dp(4f) : y + dp(4f);
            canvas.save();
            if (angle != 0f) {
                canvas.rotate(angle, x, ty);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, x, ty + mTextPaint.getTextSize() / 3f, mTextPaint);
            } else {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, x, top ? ty : ty + mTextPaint.getTextSize(), mTextPaint);
            }
            canvas.restore();
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behind) {
        for (AxisBase axis : new AxisBase[]{mAxisLeft, mAxisRight}) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behind) continue;
            for (LimitLine line : axis.getLimitLines()) {
                if (!line.isEnabled()) continue;
                // Right-axis limit lines are placed on the left axis's scale here, unlike the
                // library, which maps each through its own axis.
                float y = pixelY(line.getLimit());
                mLinePaint.setStyle(Paint.Style.STROKE);
                mLinePaint.setColor(line.getLineColor());
                mLinePaint.setStrokeWidth(dp(line.getLineWidth()));
                mLinePaint.setPathEffect(line.getDashPathEffect(getResources().getDisplayMetrics().density));
                canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mLinePaint);
                String label = line.getLabel();
                if (label == null || label.isEmpty()) continue;
                mTextPaint.setTextSize(dp(line.getTextSize()));
                mTextPaint.setColor(line.getTextColor());
                LimitLine.LimitLabelPosition pos = line.getLabelPosition();
                boolean leftSide = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
                boolean topSide = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_TOP;
                mTextPaint.setTextAlign(leftSide ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float x = leftSide ? mContentRect.left + dp(line.getXOffset()) : mContentRect.right - dp(line.getXOffset());
                float ty = topSide ? y - dp(line.getYOffset()) : y + dp(line.getYOffset()) + mTextPaint.getTextSize();
                canvas.drawText(label, x, ty, mTextPaint);
            }
        }
        mLinePaint.setPathEffect(null);
    }
}
