/*
 * Calls onCreateView first to cache the hosting AnalizeActivity and Globals, because drawChart and
 * computeAverage both read activity.scoreSheets. onViewCreated fills the help text and a
 * two-decimal average label, then calls drawChart. drawChart rebuilds the chart on each call on a
 * 0–100 style scale: it hides the chart for an empty list, pads both y axes around the data, and
 * limits the visible x window once there are at least visibleCount sheets. onActivityResult
 * redraws on the cached rootView when request 1000 returns, then detaches and reattaches the
 * fragment.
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
import chart.DateAxisResultConsentCallback;
import format.RightAxisAndRewardListener;


/**
 * Charts runOutRate() of each entry in activity.scoreSheets in list order, with a red line at
 * their average.
 */
public class AnalizeSecondFragment extends androidx.fragment.app.Fragment {
    /**
     * Set in onCreateView; everything that reads scoreSheets depends on it, so nothing here may
     * run before the view exists.
     */
    public AnalizeActivity activity;
    public Globals globals;
    /**
     * Kept so onActivityResult can redraw without being handed a view.
     */
    public View rootView;

    /**
     * Semi-transparent green (alpha 180 of 255) for both the line and the circles.
     */
    public final int fillColor = Color.argb(180,0,180,0);
    public LineChart lineChart;

    public AnalizeSecondFragment() {
    }

    // フラグメントのUIを作成する  getルートを返す
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        // Assumes the host is AnalizeActivity; another host throws ClassCastException here.
        activity = ((AnalizeActivity)getActivity());
        globals = (Globals)activity.getApplication();
        // レイアウトを指定する
        rootView = inflater.inflate(R.layout.fragment_ana02, viewGroup, false);
        return rootView;
    }

    // フラグメント処理を実装する
    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Log.d("hay_analize", "Ana02Fragment_onViewCreated");
        // ヘルプ文を表示
        TextView textView = view.findViewById(R.id.tvHelp);
        textView.setText(globals.getHelpText(2));

        // 平均値
        textView = view.findViewById(R.id.tvAve);
        // Two decimals; an empty list shows 0.00 because computeAverage returns 0.
        textView.setText(String.format("%1$.2f", computeAverage()));

        drawChart(view);
    }

    /*
     * 計算をしてグラフ描画
     */
    public final void drawChart(View view){
        // 折れ線グラフ
        lineChart = view.findViewById(R.id.line_chart);

        // チャートにタッチを受け付ける
        lineChart.setTouchEnabled(true);
        // ドラッグできるように
        lineChart.setDragEnabled(true);
        // 拡大縮小
        lineChart.setScaleEnabled(false);
        // ズーム
        lineChart.setPinchZoom(false);
        // 描画のデータをクリア
        lineChart.setData(null);

        // Empty list: the chart is hidden, the no-data text is shown and the average block is made
        // INVISIBLE but keeps its space; returning here keeps the later size-1 arithmetic from
        // going negative.
        if (activity.scoreSheets.size() <= 0) {
            // 全グラフを非表示
            ViewUtils.setVisibilities(lineChart, View.GONE, view, R.id.bar_chart, View.GONE);

            // "データがありません"を表示
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            // 平均値
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        }
        // 表示を復帰
        view.findViewById(R.id.tvNoData).setVisibility(View.GONE);

        // Undoes an earlier empty-state hide, since onActivityResult can redraw the same view.
        ViewUtils.setVisibilities(lineChart, View.VISIBLE, view, R.id.bar_chart, View.GONE);

        view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);

        ArrayList<Entry> values = new ArrayList<>();

        // グラフデータの構築
        float val;
        for(int i = 0; i < activity.scoreSheets.size(); i++){
            // The x value is the list index, so point i belongs to scoreSheets.get(i); val is
            // reused by the min/max loop below.
            val = activity.scoreSheets.get(i).runOutRate();
            values.add(new Entry(i, val));
        }
        lineChart.setData(null);

        // チャートに設定データを持っているか
        if (lineChart.getData() != null && ((LineData)lineChart.getData()).getDataSetCount() > 0){
            ((LineDataSet)((LineData)lineChart.getData()).getDataSetByIndex(0)).setValues(values);

            ((LineData)lineChart.getData()).notifyDataChanged();
            lineChart.notifyDataSetChanged();
        }else{
            // new DataSetを作る
            LineDataSet lineDataSet = new LineDataSet(values, getString(R.string.analize_02));
            // The data set is styled once here; its label appears only in the legend, which is
            // disabled further down.
            lineDataSet.setDrawIcons(false);

            lineDataSet.setColor(fillColor);
            lineDataSet.setCircleColor(fillColor);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawCircleHole(true);
            lineDataSet.setValueTextSize(9f);
            // グラフの線の幅
            lineDataSet.setFormLineWidth(1f);
            // Legend form dash pattern of 10 on, 5 off.
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10,5}, 0));
            // 値のテキストの大きさ
            lineDataSet.setFormSize(15);

            // リスト型に変換
            ArrayList alIroDatas = new ArrayList<>();
            alIroDatas.add(lineDataSet);

            // grahDataを作成
            LineData grahData = new LineData(alIroDatas);
            // ChartのdataにgrahDataをセット
            lineChart.setData(grahData);
        }

        // 左右Y軸の最大値・最小値を設定
        float minY = 100;
        // minY starts at 100 and maxY at 0, so the scan below narrows them to the real extremes of
        // the data.
        float maxY = 0;
        // 最大値と最小値を取得しておく
        for(int i = 0; i < activity.scoreSheets.size(); i++){
            val = activity.scoreSheets.get(i).runOutRate();
            // 最小値
            if (val < minY){
                minY = val;
            }
            if(val > maxY){
                maxY = val;
            }
        }
        // Pads by 5 on each side, clamped at 0 below and fixed at 100.5 once the maximum passes
        // 95. Example: rates 40, 60, 97 give minY 35 and maxY 100.5; rates 20 and 50 give 15 and
        // 55.
        minY = (minY > 5f) ? minY-5f : 0f;
        maxY = (maxY > 95f) ? 100.5f : maxY+5f;

        lineChart.setDrawGridBackground(true);
        lineChart.getDescription().setEnabled(false);

        // X軸の指定
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // One less than the number of points shown at once, capped by visibleCount; never negative
        // after the early return.
        int visibleRange = (activity.scoreSheets.size() >= activity.visibleCount) ?
                activity.visibleCount-1 : activity.scoreSheets.size()-1;
        xAxis.setLabelCount(visibleRange);     // Xメモリ線の数
        xAxis.setValueFormatter(new DateAxisResultConsentCallback(19,
                AnalizeSecondFragment.this));
        xAxis.setLabelRotationAngle(90f);
        // Y軸の指定
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setAxisMaximum(maxY);           // 一番上の数値を規定
        axisLeft.setAxisMinimum(minY);                  // 一番下の数値を規定
        axisLeft.setTextSize(10f);
        axisLeft.setDrawZeroLine(true);
        // One label per whole unit: minY 35 and maxY 100.5 ask for 100 - 35 = 65 labels, the cast
        // dropping the .5.
        axisLeft.setLabelCount((int) maxY - (int) minY);		// Y線の数指定
        axisLeft.setValueFormatter(new LeftAxisAndRewardListener(12));
        // 右側のY軸の指定
        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setAxisMaximum(maxY);           // 一番上の数値を規定
        axisRight.setAxisMinimum(minY);                  // 一番下の数値を規定
        axisRight.setTextSize(10f);
        axisRight.setDrawZeroLine(true);
        // The right axis mirrors the left's bounds and count so both sides read the same.
        axisRight.setLabelCount((int) maxY - (int) minY);		// Y線の数指定
        axisRight.setValueFormatter(new RightAxisAndRewardListener(12));
        // 右側のY軸を表示
        lineChart.getAxisRight().setEnabled(true);
        // スクロールの範囲
        if (activity.scoreSheets.size() >= activity.visibleCount) {
            // Only with at least visibleCount sheets is the window limited, and the view then
            // scrolls to the last index so the newest sheets are visible.
            lineChart.setVisibleXRangeMaximum(activity.visibleCount);
            lineChart.moveViewToX(activity.scoreSheets.size());
        }

        // 平均値の直線
        LimitLine line = new LimitLine((float)computeAverage(), getString(R.string.average));	// 平均値がLineとなる
        // The line's value is recomputed from the current list here, so after onActivityResult it
        // can differ from the tvAve text.
        line.setLineWidth(1f);                            // 直線の幅の指定
        line.enableDashedLine(10f, 10f, 0f);
        line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        line.setTextSize(10f);
        line.setLineColor(Color.RED);
        line.setTextColor(Color.RED);
        // ラベルも設定
        AxisBase yAxis = lineChart.getAxisLeft();
        // Puts the average line beneath the data line so the points stay visible.
        yAxis.setDrawLimitLinesBehindData(true);
        yAxis.addLimitLine(line);


        // Three or more points get 0.1 of margin at both x ends; exactly two get granularity 1, so
        // labels sit only on whole indices; a single point gets neither.
        if(((LineData)lineChart.getData()).getEntryCount() >= 3){
            lineChart.getXAxis().setSpaceMin(0.1f);
            lineChart.getXAxis().setSpaceMax(0.1f);

        }else if(((LineData)lineChart.getData()).getEntryCount() == 2){
            lineChart.getXAxis().setGranularity(1f);
        }

        // 凡例を消す
        lineChart.getLegend().setEnabled(false);

        // 終了
        lineChart.notifyDataSetChanged();
        // invalidate schedules the redraw after notifyDataSetChanged has recomputed the axes.
        lineChart.invalidate();

    }
    /**
     *  Average関数
     */
    public final double computeAverage() {
        // Averages the same runOutRate() values that drawChart plots.
        int listSize = activity.scoreSheets.size();
        // 数値を足し込む合計
        double sum = 0;

        for(int i = 0; i < listSize; i++){
            // The sum is a double, so fractional rates are kept without any cast: 40, 60 and 97
            // give 197 / 3 = 65.67.
            sum += activity.scoreSheets.get(i).runOutRate();
        }

        // Returns 0 for an empty list rather than dividing by zero.
        return (listSize != 0) ? sum / (double)listSize : 0;
    }

    /**
     * 入力データが変更されたひょうじ
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the low 16 bits are compared, so a request code with high bits set still matches
        // 1000.
        switch(requestCode & 0xffff){
            case 1000: {
                // Only the chart is rebuilt here; the tvAve text is set only in onViewCreated().
                drawChart(rootView);
                getParentFragmentManager();
                // transaction開始
                androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
                // Detach and attach are queued in one transaction on the parent manager; commit()
                // schedules it instead of running it immediately.
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.detach(this);
                transaction.attach(this);

                transaction.commit();
                break;
            }
        }
    }
}
