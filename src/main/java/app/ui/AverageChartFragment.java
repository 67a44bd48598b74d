/*
 * Shows a line chart with one point per score sheet of the hosting AnalizeActivity, using each
 * sheet's highRun(true) value, plus the mean of those values as two-decimal text and as a dashed
 * red limit line. onCreateView stores the activity, the Globals application and the root view;
 * onViewCreated then fills the help and mean texts and calls setupChart, which needs those fields
 * to be set first. When a result with request code 1000 comes back, the chart is rebuilt and the
 * fragment is detached and attached again so its view is recreated.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import chart.DateAxisResultConsentCallback;
import format.RightAxisAndRewardListener;

//平均スコアグラフ表示のためのフラグメントクラス
public class AverageChartFragment extends Fragment {
    /**
     * Assigned in setupChart, so it stays null until the view has been created.
     */
    public LineChart chart;
    /**
     * Host activity, cast in onCreateView; its scoreSheets list feeds both the chart points and
     * the mean.
     */
    public AnalizeActivity activity;
    public View rootView;
    public Globals globals;
    /**
     * Used for both the line and its circles; an alpha of 200 out of 255 makes them slightly
     * translucent.
     */
    public final int lineColor;

    public AverageChartFragment() {
        lineColor = Color.argb(200, 80, 200, 150);
        Color.argb(255, 100, 0, 100);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host is an AnalizeActivity, and the next
        // line likewise needs the application object to be Globals.
        this.activity = (AnalizeActivity) getActivity();
        globals = (Globals) activity.getApplication();
        // attachToRoot is false because the fragment manager adds the view itself; the view is
        // kept for the rebuild in onActivityResult.
        rootView = inflater.inflate(R.layout.fragment_ana08, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(8));
        ((TextView) view.findViewById(R.id.tvAve)).setText(String.format("%1$.2f", getAverage()));
        // Runs after both texts are set; activity and globals are already assigned by onCreateView
        // at this point.
        setupChart(view);
    }

    //グラフの設定
    public final void setupChart(View view) {
        chart = view.findViewById(R.id.line_chart);
        // タッチとドラッグを有効化
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        // With scaling and pinch zoom off, touch can only drag the chart sideways through the
        // visible window.
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        // Clearing the data first means a repeated call, such as the one from onActivityResult,
        // does not reuse the previous data object.
        chart.setData(null);
        // An empty list returns before any axis setup, so the chart keeps no data; layAve uses
        // INVISIBLE so it still takes its space, and the bar chart is hidden in both branches.
        if (activity.scoreSheets.size() <= 0) {//列が0の時はラベルを表示
            chart.setVisibility(View.GONE);
            view.findViewById(R.id.bar_chart).setVisibility(View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        } else {//データが存在する時はグラフを表示
            view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            view.findViewById(R.id.bar_chart).setVisibility(View.GONE);
            view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);
        }

        //データの準備
        int i;
        // One entry per sheet: x is the list index and y is the sheet's highRun(true), so three
        // sheets give points at x = 0, 1 and 2.
        ArrayList<Entry> values = new ArrayList<>();
        for (i = 0; i < activity.scoreSheets.size(); i++) {
            values.add(new Entry(i, activity.scoreSheets.get(i).highRun(true)));
        }
        chart.setData(null);

        LineDataSet dataSet;
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            dataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            dataSet.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // The data set is labelled with string analize_08, although the legend is switched off
            // further down.
            dataSet = new LineDataSet(values, getString(R.string.analize_08));
            dataSet.setDrawIcons(false);
            dataSet.setColor(lineColor);
            dataSet.setCircleColor(lineColor);
            dataSet.setLineWidth(1f);
            dataSet.setCircleRadius(3f);
            dataSet.setDrawCircleHole(true);
            dataSet.setValueTextSize(9f);
            dataSet.setFormLineWidth(1f);
            // The legend form uses dashes drawn 10 long with gaps of 5.
            dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            dataSet.setFormSize(15f);

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(dataSet); // データをArrayListに追加

            LineData data = new LineData(dataSets);//データをセット

            chart.setData(data);//データ書き込み
        }

        //Y軸の最大値と最小値を探す
        float max = 0.0f;
        // Starting at 100 for the minimum and 0 for the maximum makes the scan pick up the real
        // extremes whenever all values lie within 0..100.
        float min = 100.0f;
        for (i = 0; i < activity.scoreSheets.size(); i++) {
            float num = activity.scoreSheets.get(i).highRun(true);
            if (num < min) min = num;
            if (num > max) max = num;
        }
        // Pads the range by 5 on each side, clamped at 0 below and 100.5 above: values 42..58 give
        // bounds 37..63, and values 3..98 give 0..100.5.
        min = (min > 5.0f) ? (min - 5.0f) : 0;
        max = max <= 95.0f ? (max + 5.0f) : 100.5f;

        chart.setDrawGridBackground(true);
        chart.getDescription().setEnabled(false);//サブタイトル
        //x軸
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  // x軸のラベルの位置
        // The label count is one less than the number of points shown: visibleCount - 1 once there
        // are that many sheets, otherwise size - 1, so 4 sheets with visibleCount 10 ask for 3
        // labels.
        if (activity.scoreSheets.size() >= activity.visibleCount)
            xAxis.setLabelCount(activity.visibleCount - 1);
        else
            xAxis.setLabelCount(activity.scoreSheets.size() - 1);

        // X positions are turned into label text by this formatter, which receives the code 22 and
        // this fragment.
        xAxis.setValueFormatter(new DateAxisResultConsentCallback(22, this));
        xAxis.setLabelRotationAngle(90f);

        //左のy軸
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setAxisMaximum(max);
        yAxis.setAxisMinimum(min);
        yAxis.setTextSize(10f);
        int gridLineNum;
        // Asks for one label per whole unit between the bounds, for example 63 - 37 = 26;
        // MPAndroidChart clamps label counts to the range 2..25.
        gridLineNum = (int) (max) - (int) min;
        yAxis.setDrawZeroLine(true);
        yAxis.setLabelCount(gridLineNum);
        yAxis.setValueFormatter(new LeftAxisAndRewardListener(18));

        //Yaxis
        YAxis rightAxis = chart.getAxisRight();
        // The right axis gets the same bounds and label count as the left, so both scales line up.
        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawZeroLine(true);
        rightAxis.setLabelCount(gridLineNum);
        rightAxis.setValueFormatter(new RightAxisAndRewardListener(18));
        chart.getAxisRight().setEnabled(true);//表示ON

        // データ数が表示数以上の時は表示範囲を制限して最後へ移動
        if (activity.scoreSheets.size() >= activity.visibleCount) {
            chart.setVisibleXRangeMaximum(activity.visibleCount);
            chart.moveViewToX(activity.scoreSheets.size());
        }

        // The same mean as the tvAve text, recomputed from the same list.
        float limitValue = (float) getAverage();

        // 平均の水平線を作成
        LimitLine limitLine = new LimitLine(limitValue, getString(R.string.average));
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(10f);
        limitLine.setLineColor(Color.RED);
        limitLine.setTextColor(Color.RED);

        // プロットエリア（チャート）に限界線を追加
        AxisBase leftAxis = chart.getAxisLeft();
        // Drawing limit lines behind the data keeps the mean line from covering the points.
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.addLimitLine(limitLine);

        //データ数によってX軸を調整
        if (chart.getData().getEntryCount() >= 3) {
            chart.getXAxis().setSpaceMin(0.1f);
            chart.getXAxis().setSpaceMax(0.1f);
        } else if (chart.getData().getEntryCount() == 2) {
            chart.getXAxis().setGranularity(1f);
        }

        //凡例
        chart.getLegend().setEnabled(false);

        // Recomputes the axes from the new data and limit line before invalidate requests a
        // redraw.
        chart.notifyDataSetChanged();
        chart.invalidate(); // Refresh the chart
    }

    //平均スコア
    public final double getAverage() {
        // Sums highRun(true) over all sheets and divides by the count: 40, 50 and 60 give 50.0,
        // which is shown as 50.00. An empty list skips the division and returns 0.0 rather than
        // NaN.
        int i;
        double average = 0.0;
        int size = activity.scoreSheets.size();
        for (i = 0; i < size; i++) {
            average += activity.scoreSheets.get(i).highRun(true);
        }
        if (size != 0) average /= (double) size;
        return average;
    }

    //フラグメントからの復帰
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragment request codes reach the host in the low 16 bits, so the mask recovers 1000; the
        // result code is not checked.
        if ((requestCode & 0xFFFF) == 1000) {
            // Detaching and then attaching destroys and recreates the view, which runs
            // onCreateView and onViewCreated again and so redraws the chart and both texts.
            setupChart(rootView);
            //フラグメントの再設定
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.detach(this);
            ft.attach(this);
            ft.commit();
        }
    }

}
