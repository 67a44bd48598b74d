/*
 * Reads activity.scoreSheets to build the chart and a two-decimal average label, so onCreateView
 * must cache the hosting AnalizeActivity and Globals before anything else runs. onViewCreated
 * fills the help and average texts and then calls drawChart. drawChart rebuilds the chart from
 * scratch on every call: it hides the chart when the list is empty, fits both y axes to the data,
 * and limits the visible x window once there are enough sheets. onActivityResult calls drawChart
 * again on the cached rootView when request 1000 returns, then detaches and reattaches the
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

import webkit.support.DateAxisResultSaveCallback;

import app.common.LeftAxisAndRewardListener;
import app.util.ViewUtils;
import format.RightAxisAndRewardListener;

/**
 * Charts countRunOuts() of each entry in activity.scoreSheets in list order, with a red line at
 * their average.
 */
public class AnalizeFirstFragment extends androidx.fragment.app.Fragment {
    /**
     * Set in onCreateView; drawChart and computeAverage dereference it, so neither may run before
     * the view is created.
     */
    public AnalizeActivity activity;
    public Globals globals;
    /**
     * Kept so onActivityResult can redraw without being handed a view.
     */
    public View rootView;

    /**
     * Semi-transparent blue (alpha 125 of 255) used for both the line and the point circles.
     */
    public final int fillColor = Color.argb(125,0,0,255);
    public LineChart lineChart;

    public AnalizeFirstFragment() {
    }

    // フラグメントのUIを作成する  getルートを返す
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        // The cast assumes the host is AnalizeActivity; any other host throws ClassCastException
        // here.
        activity = ((AnalizeActivity)getActivity());
        globals = (Globals)activity.getApplication();
        // レイアウトを指定する
        rootView = inflater.inflate(R.layout.fragment_ana01, viewGroup, false);
        return rootView;
    }

    // フラグメント処理を実装する
    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Log.d("hay_analize", "Ana01Fragment_onViewCreated");

        // ヘルプ文を表示
        TextView textView = view.findViewById(R.id.tvHelp);
        textView.setText(globals.getHelpText(1));
        // 平均値
        textView = view.findViewById(R.id.tvAve);
        // Two decimals, so sheets with 2, 3 and 5 show 3.33, and an empty list shows 0.00 because
        // computeAverage returns 0.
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
        // INVISIBLE so it keeps its layout space; returning here keeps the later size-1 arithmetic
        // from going negative.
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

        // Undoes the hiding from an earlier empty draw, since onActivityResult can redraw the same
        // view.
        ViewUtils.setVisibilities(lineChart, View.VISIBLE, view, R.id.bar_chart, View.GONE);

        view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);

        ArrayList<Entry> values = new ArrayList<>();

        // グラフデータの構築
        for(int i = 0; i < activity.scoreSheets.size(); i++){
            // The x value is the sheet's list position, so point i matches scoreSheets.get(i).
            float val = activity.scoreSheets.get(i).countRunOuts();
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
            LineDataSet lineDataSet = new LineDataSet(values, getString(R.string.analize_01));
            // The data set is styled once here; its label text only appears in the legend, which
            // is turned off further down.
            lineDataSet.setDrawIcons(false);

            lineDataSet.setColor(fillColor);
            // Linecolor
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
        float minY = 10;
        // minY starts at 10 and maxY at 0, so if every value is above 10, minY stays at 10 while
        // maxY rises to the real maximum.
        float maxY = 0;
        // 最大値と最小値を取得しておく
        for(int i = 0; i < activity.scoreSheets.size(); i++){
            float val = activity.scoreSheets.get(i).countRunOuts();
            // 最小値
            if (val < minY){
                minY = val;
            }
            if(val > maxY){
                maxY = val;
            }
        }
        // Pads the range by 2 on each side, clamped to 0 at the bottom and fixed at 10.5 once the
        // maximum passes 8. Example: values 3, 5, 7 give minY 1 and maxY 9, and a maximum of 9
        // gives 10.5.
        minY = (minY > 2f) ? minY-2f : 0f;
        maxY = (maxY > 8f) ? 10.5f : maxY+2f;

        lineChart.setDrawGridBackground(true);
        lineChart.getDescription().setEnabled(false);

        // X軸の指定
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // One less than the number of points shown at once. Example: 5 sheets with visibleCount 10
        // gives 4; 15 sheets gives 9. The early return keeps this from going negative.
        int visibleRange = (activity.scoreSheets.size() >= activity.visibleCount)
                ? activity.visibleCount-1 : activity.scoreSheets.size()-1;
        xAxis.setLabelCount(visibleRange);     // Xメモリ線の数
        xAxis.setValueFormatter(new DateAxisResultSaveCallback(14, this));
        xAxis.setLabelRotationAngle(90f);
        // Y軸の指定
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setAxisMaximum(maxY);           // 一番上の数値を規定
        axisLeft.setAxisMinimum(minY);                  // 一番下の数値を規定
        axisLeft.setTextSize(10f);
        axisLeft.setDrawZeroLine(true);
        // One label per whole unit of range: minY 1 and maxY 9 ask for 8 labels, and with maxY
        // 10.5 the int cast drops the .5.
        axisLeft.setLabelCount((int) maxY - (int) minY);		// Y線の数指定
        axisLeft.setValueFormatter(new LeftAxisAndRewardListener(11));

        // 右側のY軸の指定
        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setAxisMaximum(maxY);           // 一番上の数値を規定
        axisRight.setAxisMinimum(minY);                  // 一番下の数値を規定
        axisRight.setTextSize(10f);
        axisRight.setDrawZeroLine(true);
        // The right axis gets the same bounds and count as the left, so both sides show one scale.
        axisRight.setLabelCount((int) maxY - (int) minY);
        axisRight.setValueFormatter(new RightAxisAndRewardListener(11));
        // 右側のY軸を表示
        lineChart.getAxisRight().setEnabled(true);

        // スクロールの範囲
        if (activity.scoreSheets.size() >= activity.visibleCount) {
            // The window is limited only when there are at least visibleCount sheets; moveViewToX
            // then scrolls to the last index so the newest sheets are in view.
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
        // Draws the average line beneath the data line so the points stay visible over it.
        yAxis.setDrawLimitLinesBehindData(true);
        yAxis.addLimitLine(line);

        // Three or more points get a 0.1 margin at both x ends; exactly two get granularity 1, so
        // axis labels fall only on the two whole indices; a single point gets neither.
        if(((LineData)lineChart.getData()).getEntryCount() >= 3){
            lineChart.getXAxis().setSpaceMin(0.1f);
            lineChart.getXAxis().setSpaceMax(0.1f);

        }else if(((LineData)lineChart.getData()).getEntryCount() == 2){
            lineChart.getXAxis().setGranularity(1f);
        }

        // 凡例を消す
        lineChart.getLegend().setEnabled(false);

        // Recomputes the axes from the settings above before invalidate schedules the redraw.
        lineChart.notifyDataSetChanged();		// 終了
        lineChart.invalidate();
    }
    /**
     *  Average関数
     */
    public final double computeAverage() {
        // Averages the same countRunOuts() values that drawChart plots.
        int listSize = activity.scoreSheets.size();
        // 数値を足し込む合計
        int sum = 0;

        for(int i = 0; i < listSize; i++){
            // The sum is an int, so the division below is done in double to keep the fraction: 2,
            // 3 and 5 give 10/3 = 3.333…
            sum += activity.scoreSheets.get(i).countRunOuts();
        }

        // Returns 0 for an empty list instead of dividing by zero.
        return (listSize != 0) ? (double)sum / (double)listSize : 0;
    }

    /**
     * 入力データが変更されたひょうじ
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Compares only the low 16 bits, so a request code with extra high bits set still matches
        // 1000.
        switch(requestCode & 0xffff){
            case 1000: {
                // Only the chart is rebuilt here; the tvAve text is set only in onViewCreated().
                drawChart(rootView);
                getParentFragmentManager();
                // transaction開始
                androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
                // Detach and attach go into one transaction on the parent manager; commit()
                // schedules it rather than running it at once.
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.detach(this);
                transaction.attach(this);

                transaction.commit();
                break;
            }
        }
    }
}
