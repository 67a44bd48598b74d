/*
 * Shows one bar for each ball index from 0 to 8. Each bar is a percentage: sheet.countBreakIns(i)
 * summed over the proMode score sheets of the hosting AnalizeActivity, divided by
 * countBreaks(Globals.breakInSuccess, false) summed over the same sheets. onCreateView sets
 * activity and globals, which onViewCreated then reads. The fragment must therefore be attached to
 * an AnalizeActivity whose application is Globals. onViewCreated computes rates, fills the chart's
 * single data set, scales both Y axes to the largest rate and sets the page-13 help text.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;

import app.common.LeftAxisAndRewardListener;
import format.RightAxisAndRewardListener;

/**
 * A bar chart of the hit percentage for each of the nine ball indexes, counted over activity.scoreSheets.
 */
public class BreakInRateChartFragment extends androidx.fragment.app.Fragment {
    public BarChart barChart;

    /**
     * Royal blue at alpha 125 out of 255, so the bars are about half transparent.
     */
    public final int barBlue = Color.argb(125, 65, 105, 225);

    public AnalizeActivity activity;
    public Globals globals;
    /**
     * Holds one entry per ball in index order. It supplies both the bar values and the axis range.
     */
    public final ArrayList<Float> rates = new ArrayList<>();

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // getActivity() is cast without a check, so hosting this fragment in another activity
        // fails with ClassCastException.
        activity = (AnalizeActivity) getActivity();
        globals = (Globals) activity.getApplication();

        return inflater.inflate(R.layout.fragment_ana13, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View root, android.os.Bundle savedInstanceState) {
        barChart = (BarChart) root.findViewById(R.id.bar_chart);

        // チャートの設定一般
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(true);// ドラッグ
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);

        barChart.setData(null);
        // With no sheets the chart is hidden and tvNoData is shown. The help text is still set
        // before returning.
        if (activity.scoreSheets.size() > 0) {
            root.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
        }else{
            barChart.setVisibility( View.GONE);
            root.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            TextView tvHelp = root.findViewById(R.id.tvHelp);
            tvHelp.setText(globals.getHelpText(13));
            return;
        }
        // ballNames supplies the bottom-axis labels and is indexed like rates.
        String[] labels = globals.ballNames;

        // 各球の確率を計算
        float hitCounts[] = new float[9], breakCounts[] = new float[9];

        // Cleared first so that running onViewCreated again does not append to the old rates.
        rates.clear();
        for (int i = 0; i < 9; i++) {
            int hits = 0;
            for (int j = 0; j < activity.scoreSheets.size(); j++) {
                ScoreSheet sheet = (ScoreSheet) activity.scoreSheets.get(j);
                // Only sheets with proMode count. If none have it, every rate stays 0.
                if (sheet.proMode) {
                    hits += sheet.countBreakIns(i);
                    // This denominator does not depend on i, so all nine balls share it.
                    breakCounts[i] += sheet.countBreaks(Globals.breakInSuccess, false);
                }
            }
            // The int total is widened to float so the division below keeps its fraction.
            hitCounts[i] = hits;
            float rate = 0;
            if (breakCounts[i] > 0) {
                // For example, 3 hits over 12 playable gives 25.0. A zero denominator leaves the
                // rate at 0.
                rate = (hitCounts[i] / breakCounts[i]) * 100;
            }
            // rates gets exactly nine entries, one per pass of the outer loop, zeros included.
            rates.add(rate);
        }

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < rates.size(); i++) {
            // x is the ball index, so the bar for ball i sits at x = i.
            values.add(new BarEntry(i, rates.get(i)));
        }

        BarDataSet dataSet;
        // データセットを取得
        BarData data = (BarData) barChart.getData();

        if (data != null && (data.getDataSetCount() > 0)) {
            dataSet = (BarDataSet) data.getDataSetByIndex(0);

            // データを再度与える
            dataSet.setValues(values);
            data.notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // The label comes from the analize_10 string, though the legend is hidden further
            // down.
            dataSet = new BarDataSet(values, getString(R.string.analize_10));
            dataSet.setDrawIcons(false);
            dataSet.setColor(barBlue);
            dataSet.setValueTextSize(9f);
            dataSet.setFormLineWidth(1f); // 凡例の線の太さ
            dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10.0f, 5.0f}, 0f)); // ダッシュ線
            dataSet.setFormSize(15f); // 凡例の大きさ

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(dataSet); // add the data sets
            // create a data object with the data sets
            BarData barData = new BarData(dataSets);
            // set data
            barChart.setData(barData);
        }

        // データを変更する
        float min = 100f, max = 0f;
        for (int i = 0; i < rates.size(); i++) {
            float rate = rates.get(i);
            if (rate < min) {
                min = rate;
            }
            if (rate > max) {
                max = rate;
            }
        }

        barChart.setDrawGridBackground(true);// グラフ背景
        barChart.getDescription().setEnabled(false);// 右下のラベル

        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextSize(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// ラベルを下に
        // One label per rate, so nine.
        xAxis.setLabelCount(rates.size());
        xAxis.setValueFormatter(new IndexAxisFormatter(0, labels));
        xAxis.setLabelRotationAngle(90f); // 縦向き


        // 水平軸の設定
        YAxis axisLeft = barChart.getAxisLeft();
        // The top is the integer part of max + 1. For example, 25.0 gives 26 with labels per unit
        // from 0, and all-zero rates give 1.
        axisLeft.setAxisMaximum((int) (max + 1));// 最大値
        axisLeft.setAxisMinimum(0);// 最小値
        axisLeft.setLabelCount(((int) (max + 1)) - (0)); // 目盛数 0を含める
        // Kind 23 makes the formatter call AnalizeActivity.formatAxisValue with page 13.
        axisLeft.setValueFormatter(new LeftAxisAndRewardListener(23));//単位を付ける
        axisLeft.setTextSize(10f);// 文字大きさ
        axisLeft.setDrawZeroLine(true);// 0 の線
        YAxis axisRight = barChart.getAxisRight();
        // The right axis repeats the left axis range and label count, so both sides show the same
        // scale.
        axisRight.setAxisMaximum((int) (max + 1));// 最大値
        axisRight.setAxisMinimum(0);// 最小値
        axisRight.setLabelCount(((int) (max + 1)) - (0));
        axisRight.setValueFormatter(new RightAxisAndRewardListener(23));
        axisRight.setTextSize(10f);// 文字大きさ
        axisRight.setDrawZeroLine(true);// 0 の線
        barChart.getAxisRight().setEnabled(true);// 右目盛り

        barChart.setFitBars(true);
        barChart.getLegend().setEnabled(false);// 凡例非表示

        // invalidate redraws the chart with the data and the axis settings made above.
        barChart.invalidate();

        TextView tvHelp = root.findViewById(R.id.tvHelp);
        // This sets the same help text as the empty case, so both paths end with it.
        tvHelp.setText(globals.getHelpText(13));
    }

}
