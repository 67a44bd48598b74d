/*
 * Shows the host activity's score records as a line chart. onCreateView takes the hosting
 * AnalizeActivity and its Globals application. onViewCreated fills in the help text and the mean
 * to two decimals, then setupChart builds the data set, both y axes and the mean limit line from
 * activityHost.scoreSheets. When a result with request code 1000 comes back, the chart is rebuilt
 * and the fragment is detached and reattached so its view is created again. Any method that reads
 * activityHost needs onCreateView to have run first.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;

import webkit.support.DateAxisResultSaveCallback;

import app.util.ViewUtils;
import format.LeftAxisFormatter;
import format.RightAxisAndRewardListener;

/**
 * Plots each score record's shootRate(false) as a dashed line, with the mean of all records
 * drawn as a red limit line.
 */
public class ChartFragment extends Fragment {
    public LineChart chart;
    public Globals globals;
    public View rootView;
    /**
     * Assigned in onCreateView; setupChart and getAverage read scoreSheets and visibleCount
     * through it, so calling them earlier fails.
     */
    public AnalizeActivity activityHost;
	/**
	 * An alpha of 125 out of 255 makes the line and its circles about half transparent.
	 */
	public final int lineColor   = Color.argb(125, 180, 0, 180);
	private final int barColor   = Color.argb(255, 100, 0, 100); // 未使用

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The cast requires the host to be an AnalizeActivity, and the next line requires its
        // Application to be Globals; either mismatch throws ClassCastException.
        activityHost = (AnalizeActivity)getActivity();
        globals      = (Globals)activityHost.getApplication();
        rootView     = inflater.inflate(R.layout.fragment_ana07, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        ((TextView)view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(7));
        // For a mean of 62.345 the text reads "62.35".
        double avg = getAverage();
        ((TextView)view.findViewById(R.id.tvAve))
                      .setText(String.format("%1$.2f", avg));
        setupChart(view);
    }

    public final void setupChart(View view) {
        chart = view.findViewById(R.id.line_chart);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setData(null);

        // 最大値最小値の設定
        float min = 100;
        float max = 0;
        // With no records the chart and the average row are hidden and the no-data text is shown,
        // and the method returns before any data or axis is set.
        if (activityHost.scoreSheets.size() <= 0) {
            ViewUtils.setVisibilities(chart, View.GONE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        } else {
            view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            ViewUtils.setVisibilities(chart, View.VISIBLE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);
        }
        ArrayList<Entry> values = new ArrayList<>();
        // Each record's list index becomes its x value, so point i is the i-th sheet in
        // scoreSheets order.
        for (int i = 0; i < activityHost.scoreSheets.size(); i++) {
            ScoreSheet sheet = (ScoreSheet)activityHost.scoreSheets.get(i);
            float avg      = sheet.shootRate(false);
            values.add(new Entry(i, avg));
        }
        chart.setData(null);
        LineData chartData = (LineData)chart.getData();
        if (chartData != null && chartData.getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet)chartData.getDataSetByIndex(0);
            set.setValues(values);
            chartData.notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // Styles the single data set with a thin line, 3-pixel hollow circles and a dashed
            // legend form, although the legend is switched off further down.
            LineDataSet set = new LineDataSet(values, getString(R.string.analize_07));
            set.setDrawIcons(false);
            set.setColor(lineColor);
            set.setCircleColor(lineColor);
            set.setLineWidth(1f);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(true);
            set.setValueTextSize(9f);
            set.setFormLineWidth(1f);
            set.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set.setFormSize(15f);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set);
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
        for (int i = 0; i < activityHost.scoreSheets.size(); i++) {
            ScoreSheet sheet = (ScoreSheet)activityHost.scoreSheets.get(i);
            float avg      = sheet.shootRate(false);
            if (avg < min) min = avg;
            if (avg > max) max = avg;
        }
        // Pads the y range by 5 on each side and clamps it: a min of 42.3 gives 37.3 and a min of
        // 4 gives 0; a max of 80 gives 85, while any max above 95 gives 100.5.
        min = (min > 5) ? (min - 5) : 0;
        max = (max <= 95) ? (max + 5) : 100.5f;

        chart.setDrawGridBackground(true);
        chart.getDescription().setEnabled(false);

        // X軸
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Asks for one fewer label than the points shown: visibleCount - 1 when the list fills the
        // window, otherwise size - 1.
        if (activityHost.scoreSheets.size() >= activityHost.visibleCount)
            xAxis.setLabelCount(activityHost.visibleCount - 1);
        else
            xAxis.setLabelCount(activityHost.scoreSheets.size() - 1);
        xAxis.setValueFormatter(new DateAxisResultSaveCallback(17, this));
        xAxis.setLabelRotationAngle(90f);

        // Y軸左
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setAxisMaximum(max);
        axisLeft.setAxisMinimum(min);
        axisLeft.setTextSize(10f);
        axisLeft.setDrawZeroLine(true);
        // Gives one y label per whole unit of range: with min 37.3 and max 85 the count is 85 - 37
        // = 48. The right axis uses the same bounds and count so both sides line up.
        int count = (int)max - (int)min;
        axisLeft.setLabelCount(count);
        axisLeft.setValueFormatter(new LeftAxisFormatter(17));

        // Y軸右
        YAxis axisRight = chart.getAxisRight();
        axisRight.setAxisMaximum(max);
        axisRight.setAxisMinimum(min);
        axisRight.setTextSize(10f);
        axisRight.setDrawZeroLine(true);
        axisRight.setLabelCount(count);
        axisRight.setValueFormatter(new RightAxisAndRewardListener(17));
        chart.getAxisRight().setEnabled(true);

        // With at least visibleCount records, the window is limited to visibleCount x units and
        // scrolled to the end, so the last sheets are shown first.
        if (activityHost.scoreSheets.size() >= activityHost.visibleCount) {
            chart.setVisibleXRangeMaximum(activityHost.visibleCount);
            chart.moveViewToX(activityHost.scoreSheets.size());
        }

        // 平均値ライン
        double ave     = getAverage();
        LimitLine line = new LimitLine((float)ave, getString(R.string.average));
        line.setLineWidth(1f);
        line.enableDashedLine(10f, 10f, 0f);
        line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        line.setTextSize(10f);
        line.setLineColor(Color.RED);
        line.setTextColor(Color.RED);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.addLimitLine(line);

        // Three or more points get a 0.1 margin at each end of the x axis; exactly two points get
        // granularity 1 so labels fall only on whole indices.
        if (((LineData)chart.getData()).getEntryCount() >= 3) {
            chart.getXAxis().setSpaceMin(.1f);
            chart.getXAxis().setSpaceMax(.1f);
        } else if (((LineData)chart.getData()).getEntryCount() == 2) {
            chart.getXAxis().setGranularity(1f);
        }

        // 凡例非表示
        chart.getLegend().setEnabled(false);

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Mean of shootRate(false) over all records. An empty list gives 0.0 instead of dividing by
     * zero.
     */
    public final double getAverage() {
        double sum = 0;
        int size    = activityHost.scoreSheets.size();
        for (int i = 0; i < size; i++) {
            ScoreSheet sheet = (ScoreSheet)activityHost.scoreSheets.get(i);
            sum += sheet.shootRate(false);
        }
        return (size != 0) ? (sum / (double)size) : 0.0;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the low 16 bits are compared, so request code 1000 matches even when higher bits
        // are set.
        if ((requestCode & 0xffff) == 1000) {
            // setupChart refreshes the chart at once; detaching and reattaching then recreates the
            // view, which runs onCreateView and onViewCreated again and refreshes the help and
            // average text too.
            setupChart(rootView);
            getParentFragmentManager();
            androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.detach(this);
            ft.attach(this);
            ft.commit();
        }
    }
}
