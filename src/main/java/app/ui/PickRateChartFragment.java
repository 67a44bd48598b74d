/*
 * Plots each score sheet's pick success rate as a line chart and shows the pooled average as text
 * and as a limit line. onCreateView stores the host AnalizeActivity, its Globals and the inflated
 * root. onViewCreated then fills the help and average text and calls setupChart. setupChart
 * returns early with no sheets; otherwise it pads the Y range by 5 around the extreme rates and
 * limits the visible X window to visibleCount sheets. A result with request code 1000 rebuilds the
 * chart, then detaches and reattaches the fragment.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;

import app.common.LeftAxisAndRewardListener;
import app.util.ViewUtils;
import chart.DateAxisResultConsentCallback;
import format.RightAxisAndRewardListener;

/**
 * Shows each sheet's pickSuccessRate as one point of a line chart, with the overall average shown as a
 * number and as a red limit line.
 */
public class PickRateChartFragment extends androidx.fragment.app.Fragment {
    /**
     * Set in setupChart, so it is null until the view has been built.
     */
    public LineChart lineChart;

    public AnalizeActivity activity;
    public Globals globals;
    /**
     * Alpha 125 of 255 makes the line and its points semi-transparent.
     */
    public final int lineColor = Color.argb(125, 0x8A, 0x2B, 0xE2);// パープル
    public View rootView;

    public PickRateChartFragment() {
        Color.argb(255, 100, 0, 100);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The host must be an AnalizeActivity, or this cast throws.
        activity = (AnalizeActivity) getActivity();
        globals = (Globals) activity.getApplication();

        // The root is kept so that onActivityResult can rebuild the chart on it later.
        rootView = inflater.inflate(R.layout.fragment_ana12, container, false);
        return rootView;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final void onViewCreated(@NonNull View root, android.os.Bundle savedInstanceState) {
        TextView tvHelp = (TextView) root.findViewById(R.id.tvHelp);
        tvHelp.setText(globals.getHelpText(12));

        double ave = calculateAverage();
        TextView tvAve = (TextView) root.findViewById(R.id.tvAve);
        // Two decimals, so an average of 75 shows as 75.00. The default locale is used, so the
        // decimal separator follows the device.
        String aveText = String.format("%1$.2f", ave);
        tvAve.setText(aveText);

        setupChart(root);

    }

    /**
     * Runs from onViewCreated and again from onActivityResult, so it must cope with a chart that
     * already holds data and limit lines.
     */
    public final void setupChart(View root) {
        lineChart = root.findViewById(R.id.line_chart);

        // SPAREレートのグラフ
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);// ドラッグ
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setData(null);
        // With no sheets the chart is hidden and tvNoData is shown, and no data set is built.
        // layAve becomes INVISIBLE, not GONE, so it keeps its space.
        if (activity.scoreSheets.size() > 0) {
            root.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            // The bar chart in the same layout is hidden in both branches, so only the line chart
            // ever shows here.
            ViewUtils.setVisibilities(lineChart, View.VISIBLE, root, R.id.bar_chart, View.GONE);
            root.findViewById(R.id.layAve).setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setVisibilities(lineChart, View.GONE, root, R.id.bar_chart, View.GONE);
            root.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            root.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        }
        // x is the sheet index, 0..n-1, and y is that sheet's pick success rate.
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < activity.scoreSheets.size(); i++) {
            values.add(new Entry(i, ((ScoreSheet) activity.scoreSheets.get(i)).pickSuccessRate()));
        }
        LineDataSet dataSet; // LineDataSet
        // Because the data is cleared here, getData() returns null and the else branch always
        // creates a new LineDataSet.
        lineChart.setData(null);
        // データセットを取得
        ChartData data = lineChart.getData();

        if (data != null && (((LineData) data).getDataSetCount() > 0)) {
            dataSet = (LineDataSet) ((LineData) data).getDataSetByIndex(0);

            // データを再度与える
            dataSet.setValues(values);
            ((LineData) data).notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            dataSet = new LineDataSet(values, getString(R.string.analize_07));
            dataSet.setDrawIcons(false);
            dataSet.setColor(lineColor);
            dataSet.setCircleColor(lineColor);// 点の色
            dataSet.setLineWidth(1f);// 線の太さ
            dataSet.setCircleRadius(3f);// 点の大きさ
            dataSet.setDrawCircleHole(true); // 点を白抜き
            dataSet.setValueTextSize(9f);// 数値の文字の大きさ
            dataSet.setFormLineWidth(1f);// 凡例の線の太さ
            // ダッシュ線
            dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10.0f, 5.0f}, 0f));
            dataSet.setFormSize(15f);// 凡例の大きさ

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(dataSet); // add the data sets
            // create a data object with the data sets
            LineData lineData = new LineData(dataSets);
            // set data
            lineChart.setData(lineData);
        }

        // データを変更する
        float min = 100f, max = 0f;
        // Scans the rates a second time to find the range for both Y axes.
        for (int i = 0; i < activity.scoreSheets.size(); i++) {
            float rate = ((ScoreSheet) activity.scoreSheets.get(i)).pickSuccessRate();
            if (rate < min) {
                min = rate;
            }
            if (rate > max) {
                max = rate;
            }
        }
        // Pads the lowest rate by 5 but never below 0: 42 gives 37 and 3 gives 0.
        if (min > 5f) {
            min -= 5f;
        } else {
            min = 0f;
        }
        // Pads the highest rate by 5 but never above 100: 88 gives 93 and 97 gives 100.
        if (max <= 95f) {
            max += 5f;
        } else {
            max = 100f;
        }

        lineChart.setDrawGridBackground(true);// グラフ背景
        lineChart.getDescription().setEnabled(false);// 右下のラベル

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// ラベルを下に
        // This sets the x label count to one less than the shown entries. With a single sheet it
        // becomes 0.
        if(activity.scoreSheets.size() >= activity.visibleCount){
            xAxis.setLabelCount(activity.visibleCount - 1);
        }else{
            xAxis.setLabelCount(activity.scoreSheets.size() - 1);
        }

        // Built with this fragment as target, the formatter asks the host activity for the date
        // label at each x position.
        xAxis.setValueFormatter(new DateAxisResultConsentCallback(23, this));
        xAxis.setLabelRotationAngle(90f); // 縦向き

        // 水平軸の設定
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setAxisMaximum(max);// 最大値
        axisLeft.setAxisMinimum(min);// 最小値
        axisLeft.setTextSize(10f);// 文字大きさ
        axisLeft.setDrawZeroLine(true);
        // Labels come one per whole unit of the padded range, so 37..93 gives 56.
        axisLeft.setLabelCount(((int) max) - ((int) min));
        axisLeft.setValueFormatter(new LeftAxisAndRewardListener(22));
        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setAxisMaximum(max);// 最大値
        axisRight.setAxisMinimum(min);// 最小値
        axisRight.setTextSize(10f);// 文字大きさ
        axisRight.setDrawZeroLine(true);
        axisRight.setLabelCount(((int) max) - ((int) min));
        axisRight.setValueFormatter(new RightAxisAndRewardListener(22));
        lineChart.getAxisRight().setEnabled(true);// 右目盛り

        // The visible range is capped only when there are at least visibleCount sheets.
        if(activity.scoreSheets.size() >= activity.visibleCount){
            // With more sheets than fit, at most visibleCount points show at once, and the view
            // moves toward the last sheet at the right end.
            lineChart.setVisibleXRangeMaximum(activity.visibleCount);// 表示目盛数
            lineChart.moveViewToX(activity.scoreSheets.size());// 現在表示
        }

        // The average is computed again here, from the same sheets as the text at the top.
        LimitLine limitLine = new LimitLine((float) calculateAverage(), getString(R.string.average));
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(10f);
        limitLine.setLineColor(Color.RED);
        limitLine.setTextColor(Color.RED);
// Add limitLine to the chart
        AxisBase axis = lineChart.getAxisLeft();
        // The average line is drawn behind the data so it does not cover any points.
        axis.setDrawLimitLinesBehindData(true);
        axis.addLimitLine(limitLine);


        // Three or more points get 0.1 of padding at each X end. Exactly two points get
        // granularity 1, so labels fall only on whole sheet indexes. A single point gets neither.
        if (((LineData) lineChart.getData()).getEntryCount() >= 3) {
            lineChart.getXAxis().setSpaceMin(0.1f);
            lineChart.getXAxis().setSpaceMax(0.1f);
        } else if (((LineData) lineChart.getData()).getEntryCount() == 2) {
            lineChart.getXAxis().setGranularity(1f);
        }

        lineChart.getLegend().setEnabled(false);
        // Makes the chart recompute its ranges from the new data before invalidate redraws it.
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * 平均スコアを計算する
     *
     * @return 平均
     */
    public final double calculateAverage() {
        // This is the sum of countAllPickSuccesses over all sheets, divided by the summed playable counts,
        // times 100. For example, 6 over 8 gives 75.0. It returns 0 when the count is zero,
        // including when there are no sheets.
        double sum = 0;
        // sum and count are pooled across sheets. A sheet with more breaks therefore weighs more
        // than it would in an average of per-sheet rates.
        int count = 0;
        for (int i = 0; i < activity.scoreSheets.size(); i++) {
            ScoreSheet sheet = (ScoreSheet) activity.scoreSheets.get(i);
            sum += sheet.countAllPickSuccesses();// スペア数を加算
            // Globals.exceptIllegalPickBall is a static setting, and changing it changes this
            // denominator and so the average.
            count += sheet.countBreaks(true, Globals.exceptIllegalPickBall); // カウント
        }
        double result = 0d;
        if (count != 0) {
            // sum is a double, so the division keeps its fraction even though count is an int.
            result = sum / count;
            result *= 100;
        }
        return result;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the low 16 bits are compared, so a request code with extra high bits still matches
        // 1000.
        if ((requestCode & 0xFFFF) == 1000) {
            // The chart is rebuilt on the root view stored in onCreateView.
            setupChart(rootView);
            getParentFragmentManager();
            androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Detaching and reattaching in one transaction destroys and recreates this fragment's
            // view, which runs onCreateView and onViewCreated again.
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        }

    }

}
