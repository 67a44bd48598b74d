/*
 * Shows a line chart of breakRate() for each record in the hosting AnalizeActivity's scoreSheets,
 * together with a text of their average. onCreateView stores the activity and Globals and inflates
 * the layout. onViewCreated fills the help and average texts, then calls drawChart. drawChart
 * either shows a no-data view or builds one data set, fits both y axes to the data, and adds the
 * average as a limit line. averageScore feeds both the text and the limit line. When a result with
 * request code 1000 arrives, onActivityResult redraws the chart and detaches and reattaches the
 * fragment so its view is built again.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import webkit.support.DateAxisResultSaveCallback;
import app.common.LeftAxisAndRewardListener;
import app.util.ViewUtils;

import java.util.ArrayList;

import format.RightAxisAndRewardListener;

/**
 * Draws each record's breakRate() in activity.scoreSheets as one dashed line, with a red limit line
 * at the average.
 */
public class AnalizeChartFragment extends Fragment {

    /**
     * Set in onCreateView. Its scoreSheets and visibleCount drive the chart, the axis setup and
     * the average.
     */
    public AnalizeActivity activity;
    public Globals globals;
    public View rootView;
    /**
     * Assigned by drawChart from the inflated layout, so it is null until the first draw.
     */
    public LineChart chart;
    /**
     * Alpha 200 of 255. The same color is used for the line and for its circles.
     */
    public final int chartColor = Color.argb(200, 140, 140, 0);

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public AnalizeChartFragment() {
        // result is not used
        Color.argb(255, 100, 100, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // activity and globals are assigned here, so onViewCreated, drawChart and averageScore rely on onCreateView
        // having run first.
        activity = (AnalizeActivity) getActivity();
        // The cast requires the app's Application object to be a Globals, otherwise it throws
        // ClassCastException.
        globals = (Globals) activity.getApplication();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_ana03, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        // The help text at index 3 and the average are set before the chart is drawn. The average
        // uses two decimals, so 60 shows as "60.00". All three read fields that onCreateView set.
        Log.d("count9_analize", "Ana03Fragment_onViewCreated");
        ((TextView) view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(3));
        ((TextView) view.findViewById(R.id.tvAve)).setText(String.format("%1$.2f", averageScore()));
        drawChart(view);
    }

    /**
     * Rebuilds the chart on every call. It clears old data, and for an empty list it returns early
     * with the no-data view. Otherwise it adds one entry per record, sets both axes and the
     * average line, then redraws. It is called from onViewCreated and onActivityResult, both of
     * which run after onCreateView.
     */
    public final void drawChart(View view) {
        chart = view.findViewById(R.id.line_chart);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        // Clearing first means an empty list shows no line left over from an earlier draw.
        chart.setData(null);
        if (activity.scoreSheets.size() > 0) {
            view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            ViewUtils.setVisibilities(chart, View.VISIBLE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setVisibilities(chart, View.GONE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            // Returns before any axis, range or limit line setup.
            return;
        }
        ArrayList chartEntries = new ArrayList();

        // x is the record's index, so points are one unit apart in list order, starting at 0.
        for (int i = 0; i < activity.scoreSheets.size(); ++i) {
            chartEntries.add(new Entry(i, ((ScoreSheet) activity.scoreSheets.get(i)).breakRate()));
        }

        chart.setData(null);
        LineDataSet setLowerLine;
        if (chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            setLowerLine = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            setLowerLine.setValues(chartEntries);
            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // A fresh data set is built with the line width, circle size and a dashed legend form.
            // Its label comes from a string resource.
            setLowerLine = new LineDataSet(chartEntries, getString(R.string.analize_03));
            setLowerLine.setDrawIcons(false);
            setLowerLine.setColor(chartColor);
            setLowerLine.setCircleColor(chartColor);
            setLowerLine.setLineWidth(1f);
            setLowerLine.setCircleRadius(3f);
            setLowerLine.setDrawCircleHole(true);
            setLowerLine.setValueTextSize(9f);
            setLowerLine.setFormLineWidth(1.0F);
            setLowerLine.setFormLineDashEffect(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
            setLowerLine.setFormSize(15.0F);
            ArrayList dataSets = new ArrayList();
            dataSets.add(setLowerLine);
            LineData lineData = new LineData(dataSets);
            chart.setData(lineData);
        }
        // Starting at 100 and 0 lets any rate in 0..100 replace them. For example, rates 40, 50
        // and 90 give a min of 40 and a max of 90, which become 35 and 95 after the margin below.
        float minValue = 100.0F;
        float maxValue = 0.0F;
        for (int i = 0; i < activity.scoreSheets.size(); ++i) {
            float value = ((ScoreSheet) activity.scoreSheets.get(i)).breakRate();
            if (value < minValue)
                minValue = value;
            if (value > maxValue)
                maxValue = value;
        }
        // keep a margin of 5 around the data, clamped to the 0..100 range
        if (minValue > 5.0F)
            minValue -= 5.0F;
        else
            minValue = 0.0F;
        // At or below 95, the top gets a margin of 5. Above 95, the top becomes 100.5 instead, and
        // (int) 100.5 is 100 in the label counts below.
        if (maxValue <= 95.0F)
            maxValue += 5.0F;
        else
            maxValue = 100.5F;
        chart.setDrawGridBackground(true);
        chart.getDescription().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(10.0F);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The label count is visibleCount - 1, or records - 1 when there are fewer records. A
        // single record therefore gives 0.
        if (activity.scoreSheets.size() >= activity.visibleCount) {
            xAxis.setLabelCount(activity.visibleCount - 1);
        } else {
            xAxis.setLabelCount(activity.scoreSheets.size() - 1);
        }

        xAxis.setValueFormatter(new DateAxisResultSaveCallback(15, this));
        xAxis.setLabelRotationAngle(90.0F);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setAxisMinimum(minValue);
        leftAxis.setTextSize(10.0F);
        leftAxis.setDrawZeroLine(true);
        // Asks for one label per whole unit between the bounds, so 35 to 95 asks for 60 labels.
        // The right axis uses the same bounds and count.
        leftAxis.setLabelCount(((int) maxValue) - (int) minValue);
        leftAxis.setValueFormatter(new LeftAxisAndRewardListener(13));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setAxisMaximum(maxValue);
        rightAxis.setAxisMinimum(minValue);
        rightAxis.setTextSize(10.0F);
        rightAxis.setDrawZeroLine(true);
        rightAxis.setLabelCount(((int) maxValue) - (int) minValue);
        rightAxis.setValueFormatter(new RightAxisAndRewardListener(13));
        chart.getAxisRight().setEnabled(true);
        if (activity.scoreSheets.size() >= activity.visibleCount) {
            // When there are at least visibleCount records, the visible x range is limited to
            // visibleCount entries.
            chart.setVisibleXRangeMaximum(activity.visibleCount);
            // Scrolls toward the highest x values so the newest records are in view.
            chart.moveViewToX(activity.scoreSheets.size());
        }
        // This is the same value shown in tvAve. It becomes a red dashed line on the left axis,
        // drawn behind the data.
        double value = averageScore();
        String label = getString(R.string.average);
        LimitLine limitLine = new LimitLine((float) value, label);
        limitLine.setLineWidth(1.0F);
        limitLine.enableDashedLine(10.0F, 10.0F, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(10.0F);
        limitLine.setLineColor(0xFFFF0000);
        limitLine.setTextColor(0xFFFF0000);
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setDrawLimitLinesBehindData(true);
        yAxisLeft.addLimitLine(limitLine);
        // With three or more entries, the x axis gets 0.1 of padding at each end. With exactly
        // two, granularity 1 keeps the x axis on whole indices. A single entry gets neither.
        if (((LineData) chart.getData()).getEntryCount() >= 3) {
            chart.getXAxis().setSpaceMin(0.1F);
            chart.getXAxis().setSpaceMax(0.1F);
        } else if (((LineData) chart.getData()).getEntryCount() == 2) {
            chart.getXAxis().setGranularity(1f);
        }
        chart.getLegend().setEnabled(false);
        // The chart is told its data and axes changed, then redrawn.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Mean of breakRate() over all records. For example, 40, 50 and 90 give 60. An empty list
     * returns 0 and skips the division, which would otherwise give NaN.
     */
    public final double averageScore() {
        int nGames = activity.scoreSheets.size();
        double dAve = 0;
        for (int i = 0; i < nGames; ++i) {
            dAve = dAve + (double) ((ScoreSheet) activity.scoreSheets.get(i)).breakRate();
        }
        if (nGames != 0) {
            dAve = dAve / nGames;
        } else {
            dAve = 0;
        }
        return dAve;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the low 16 bits are compared, so a code of 1000 matches even when upper bits are
        // set.
        if ((requestCode & 0xffff) == 1000) {
            // The chart is redrawn on the current rootView first. The detach and attach, committed
            // in one transaction, then rebuild the view, so onCreateView and onViewCreated run
            // again.
            drawChart(rootView);
            getParentFragmentManager();
            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.detach(this);
            fragmentTransaction.attach(this);
            fragmentTransaction.commit();
        }
    }
}
