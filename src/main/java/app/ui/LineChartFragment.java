/*
 * Plots each score sheet's breakInAverage as a line, one point per sheet in list order, and shows
 * their mean both as text in tvAve and as a dashed red limit line. onCreateView captures the
 * activity, the Globals application and the inflated root view. onViewCreated sets the help text
 * and the mean, then calls drawChart, which rebuilds the data set, pads the y range around the
 * values and scrolls to the newest points once there are visibleCount of them. onActivityResult
 * redraws through the saved rootView and then detaches and reattaches the fragment when the masked
 * request code is 1000.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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

import app.common.LeftAxisAndRewardListener;
import app.util.ViewUtils;
import format.RightAxisAndRewardListener;
import webkit.support.DateAxisResultSaveCallback;

/**
 * Line chart of breakInAverage per entry of activity.scoreSheets, with a red limit line at their
 * mean. tvAve shows the same mean.
 */
public class LineChartFragment extends androidx.fragment.app.Fragment {
    public Globals globals;
    public AnalizeActivity activity;
    public LineChart lineChart;
    /**
     * Kept from onCreateView because onActivityResult has no view to pass to drawChart.
     */
    public View rootView;

    /**
     * Orange at about half opacity (alpha 125 of 255), used for both the line and its point
     * circles.
     */
    public final int averageColor = Color.argb(125, 255, 165, 0);
    public LineChartFragment() {
        Color.argb(255, 100, 0, 100);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        activity = (AnalizeActivity)getActivity();
        globals = (Globals)activity.getApplication();

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ana11, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        // ヘルプ文の表示
        TextView tvHelp = view.findViewById(R.id.tvHelp);
        String helpText = globals.getHelpText(11);
        tvHelp.setText(helpText);

        TextView tvAve = view.findViewById(R.id.tvAve);
        // Two decimals in the default locale, so a mean of 6.0 shows as 6.00; average() gives 0
        // with no sheets, and layAve is hidden in that case.
        tvAve.setText(String.format("%1$.2f", average()));

        drawChart(view);
    }

    /**
     * Rebuilds the whole chart from activity.scoreSheets on each call, so calling it again after
     * the sheets change shows the new values; view is used only to find the chart, the no-data
     * text and the average layout.
     */
    public final void drawChart(View view) {
        lineChart = view.findViewById(R.id.line_chart);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setData(null);
        // With no sheets the chart and bar_chart are hidden, layAve is made INVISIBLE, which keeps
        // its space, and drawing stops here.
        if (activity.scoreSheets.size() <= 0) {
            // データが０件の場合
            // GUIの表示・非表示
            ViewUtils.setVisibilities(lineChart, View.GONE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        }

        // GUIの表示・非表示
        view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
        ViewUtils.setVisibilities(lineChart, View.VISIBLE, view, R.id.bar_chart, View.GONE);
        view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);

        // データの作成
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < activity.scoreSheets.size(); i++) {
            // x is the sheet index and y is that sheet's breakInAverage.
            Entry entry = new Entry(i, activity.scoreSheets.get(i).breakInAverage());
            entries.add(entry);
        }

        // グラフ表示（LineDataとEntryリストで毎回再配置。Averageラインは別）
        lineChart.setData(null);
        if (lineChart.getData() != null && ((LineData) lineChart.getData()).getDataSetCount() > 0) {
            // データがある場合（追加時）
            LineDataSet lineDataSet = (LineDataSet) ((LineData) lineChart.getData()).getDataSetByIndex(0);
            lineDataSet.setValues(entries);
            ((LineData) lineChart.getData()).notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // LineDataSetに表示対象RowDataを設定
            LineDataSet dataSet = new LineDataSet(entries, getString(R.string.analize_07));
            dataSet.setDrawIcons(false);
            dataSet.setColor(averageColor);
            dataSet.setCircleColor(averageColor);
            dataSet.setLineWidth(1f);
            dataSet.setCircleRadius(3f);
            dataSet.setDrawCircleHole(true);
            dataSet.setValueTextSize(9f);
            dataSet.setFormLineWidth(1);
            dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            dataSet.setFormSize(15);

            // グラフに表示するRowDataを保持するオブジェクト
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            // グラフに表示するRowDataを設定
            LineData lineData = new LineData(dataSets);
            lineChart.setData(lineData);
        }

        // 最小値・最大値の計算
        float min = 100f;
        float max = 0f;
        // Scans the same breakInAverage values as the entries to find the lowest and highest
        // before padding.
        for (int i = 0; i < activity.scoreSheets.size(); i++) {
            float val = activity.scoreSheets.get(i).breakInAverage();
            if (val < min) min = val;
            if (val > max) max = val;
        }
        // Pads the range: a lowest value of 6.5 gives min 1.5 and any value of 5 or less gives 0;
        // a highest value of 6 gives max 8, and anything above 7 fixes max at 9.
        min = ((min > 5) ? (min - 5) : 0);
        max = ((max <= 7) ? (max + 2) : 9);
        lineChart.setDrawGridBackground(true);

        lineChart.getDescription().setEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // グラフの表示レンジ数
        if (activity.scoreSheets.size() >= activity.visibleCount)
            xAxis.setLabelCount(activity.visibleCount - 1);
        else
            xAxis.setLabelCount(activity.scoreSheets.size() - 1);

        xAxis.setValueFormatter(new DateAxisResultSaveCallback(19, this));

        xAxis.setLabelRotationAngle(90f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        leftAxis.setTextSize(10f);
        leftAxis.setDrawZeroLine(true);

        // The label count comes from the truncated bounds: min 1.5 and max 8 give 8 - 1 = 7
        // labels.
        leftAxis.setLabelCount((int) max - (int) min);

        leftAxis.setValueFormatter(new LeftAxisAndRewardListener(21));

        YAxis rightAxis = lineChart.getAxisRight();
        // The right axis copies the left axis bounds and label count so both sides match.
        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawZeroLine(true);

        rightAxis.setLabelCount((int) max - (int) min);

        rightAxis.setValueFormatter(new RightAxisAndRewardListener(21));

        lineChart.getAxisRight().setEnabled(true);

        // The visible range is capped, and moveViewToX(size) called, only once the sheets reach
        // visibleCount.
        if (activity.scoreSheets.size() >= activity.visibleCount) {
            // Shows at most visibleCount x units at a time, and moveViewToX(size) scrolls to the
            // right end, where the latest sheet is.
            lineChart.setVisibleXRangeMaximum(activity.visibleCount);
            lineChart.moveViewToX(activity.scoreSheets.size());
        }

        // 平均線
        LimitLine averageLine = new LimitLine((float) average(), getString(R.string.average));
        averageLine.setLineWidth(1);
        averageLine.enableDashedLine(10, 10, 0f);
        averageLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        averageLine.setTextSize(10);
        averageLine.setLineColor(Color.RED);
        averageLine.setTextColor(Color.RED);

        AxisBase yAxis = lineChart.getAxisLeft();
        // The average line is drawn under the data line rather than over it.
        yAxis.setDrawLimitLinesBehindData(true);
        yAxis.addLimitLine(averageLine);

        // When getEntryCount() is below 2, neither branch changes the x axis.
        if (((LineData) lineChart.getData()).getEntryCount() >= 3) {
            // Adds 0.1 x units of space on each side so the end points do not sit on the chart
            // border.
            lineChart.getXAxis().setSpaceMin(0.1f);
            lineChart.getXAxis().setSpaceMax(0.1f);
        } else if (((LineData) lineChart.getData()).getEntryCount() == 2) {
            // With two points, granularity 1 keeps labels on whole steps, so no extra labels
            // appear between index 0 and 1.
            lineChart.getXAxis().setGranularity(1f);
        }

        lineChart.getLegend().setEnabled(false);

        // 表示更新
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
        // グラフ生成処理（ここまで） ---→↑↓--------------------------------------------------
    }

    /**
     * Mean of breakInAverage across activity.scoreSheets. An empty list returns 0 instead of dividing by
     * zero; 5.0, 6.0 and 7.0 give 6.0.
     */
    public final double average() {
        int sampleSize = activity.scoreSheets.size();
        double average = 0;

        for (int i = 0; i < sampleSize; i++) {
            average += activity.scoreSheets.get(i).breakInAverage();
        }

        if (sampleSize != 0)
            average = average / sampleSize;

        return average;
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the low 16 bits are compared with 1000, so higher bits in the request code do not
        // prevent a match.
        int result = (requestCode & 0xffff);
        if (result == 1000) {
            // No view is passed here, so drawChart relies on the rootView kept from onCreateView.
            drawChart(rootView);
            getParentFragmentManager();
            androidx.fragment.app.FragmentManager fm = getParentFragmentManager();
            // The transaction applies detach(this), then attach(this), then commit() to this same fragment.
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.detach(this);
            fragmentTransaction.attach(this);
            fragmentTransaction.commit();
        }
    }

}
