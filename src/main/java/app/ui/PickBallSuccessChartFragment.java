/*
 * Turns the host AnalizeActivity's score sheets into a bar chart of nine pick success percentages,
 * one bar per ball kind. onCreateView has to run first, because it stores the host and its Globals
 * application, and onViewCreated reads both. onViewCreated adds up successes and picks per kind
 * over pro-mode sheets and keeps the nine rates in values. It then turns them into BarEntry
 * objects at x 0 to 8 and scales both Y axes to the highest rate. The help text is set whether or
 * not any data exists.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * Bar chart of each ball kind's pick success rate, as a percentage, over sheets with proMode set.
 */
public class PickBallSuccessChartFragment extends androidx.fragment.app.Fragment {
    /**
     * Application-wide state. It supplies the ball names used as X labels and help text 15.
     */
    public Globals globals;
    /**
     * The host whose scoreSheets list is the only data source. It is null until onCreateView has
     * run.
     */
    public AnalizeActivity analyzeActivity;
    public BarChart chart;

    /**
     * The nine rates, indexed by ball kind 0 to 8. They are cleared and refilled on every
     * onViewCreated, so a recreated view never appends to old rates.
     */
    public final ArrayList<Float> values = new ArrayList<Float>();

    // ARGB(透明度,R赤,G緑,B青)
    public final int barColor = Color.argb(0x7D, 0xD2, 0x69, 0x1E);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The cast throws ClassCastException if another activity hosts this fragment.
        analyzeActivity = (AnalizeActivity) getActivity();
        globals = (Globals) analyzeActivity.getApplication();
        return inflater.inflate(R.layout.fragment_ana15, container, false);
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        chart = (BarChart) view.findViewById(R.id.bar_chart);
        // With touch off the chart takes no gestures, so the drag, scale and pinch settings only
        // matter if touch is turned on again.
        chart.setTouchEnabled(false);   // タッチを有効にするか
        chart.setDragEnabled(true);     // ドラッグを有効にするか
        chart.setScaleEnabled(false);    // 拡大縮小を有効にするか
        chart.setPinchZoom(false);
        // Clearing the data here means getData() below is always null, so the branch that builds a
        // new dataset is the one taken.
        chart.setData(null);
        // An empty sheet list shows the no-data text; if every sheet is skipped, nine zero bars
        // are still drawn.
        if (analyzeActivity.scoreSheets.size() > 0) {
            view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);

            // The names are handed to IndexAxisFormatter, which labels the X axis by bar position.
            String[] labels = globals.ballNames;

            values.clear();
            // The kind index runs 0 to 8 and goes straight to countPickSuccesses and
            // countPickBalls.
            for (int ix = 0; ix < 9; ix++) {
                float allSum = 0.0f;
                float successSum = 0.0f;
                for (int ixs = 0; ixs < analyzeActivity.scoreSheets.size(); ixs++) {
                    // Each element is cast, so a list element that is not a ScoreSheet throws
                    // here.
                    ScoreSheet sheet = (ScoreSheet) analyzeActivity.scoreSheets.get(ixs);
                    if (sheet.proMode == false)
                        continue;
                    successSum += (float) sheet.countPickSuccesses(ix);
                    // Unlike the pick ball rate chart, the denominator here is the count of that kind
                    // alone, so each bar has its own base. Example: 4 successes of 10 picks gives
                    // 40.0.
                    allSum += (float) sheet.countPickBalls(ix);
                }
                // A kind with no balls shows 0 instead of dividing by zero.
                float rate = allSum > 0 ? successSum / allSum * 100.0f : 0.0f;
                values.add(rate);
            }
            float minValue = 100.0f;
            float maxValue = 0.0f;

            ArrayList<BarEntry> entries = new ArrayList<>();
            // The bar positions are the kind indexes, so bar 0 sits under the first ball name.
            for (int ix = 0; ix < values.size(); ix++) {
                entries.add(new BarEntry(ix, values.get(ix)));
            }
            // If the chart already holds a dataset, only its entries are replaced; otherwise a new
            // dashed-outline dataset is built.
            if (chart.getData() != null && ((BarData) chart.getData()).getDataSetCount() > 0) {
                ((BarDataSet) ((BarData) chart.getData()).getDataSetByIndex(0)).setValues(entries);
                ((BarData) chart.getData()).notifyDataChanged();
                chart.notifyDataSetChanged();
            } else {
                // The label only names the dataset; the legend is turned off further down, so it
                // is never shown.
                BarDataSet dataSet = new BarDataSet(entries, getString(R.string.analize_10));
                dataSet.setDrawIcons(false);
                dataSet.setColor(barColor);
                dataSet.setValueTextSize(9f);
                dataSet.setFormLineWidth(1.0f);  // 凡例の線の太さ
                dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10.0f, 5.0f}, 0)); // 点線
                dataSet.setFormSize(15.0f); // 凡例の大きさ
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(dataSet);
                BarData barData = new BarData(dataSets);
                chart.setData(barData);
            }

            for (int ix = 0; ix < values.size(); ix++) {
                float val = values.get(ix);
                if (val < minValue) minValue = val;
                if (val > maxValue) maxValue = val;
            }

            // 表背景色に反映
            chart.setDrawGridBackground(true);

            // 説明は非表示
            chart.getDescription().setEnabled(false);

            // <X軸>
            XAxis xAxis = chart.getXAxis();
            xAxis.setTextSize(0f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);                                // 軸ラベルと線の位置を設定する
            // One label per bar, nine in all.
            xAxis.setLabelCount(values.size());                     // X軸の項目数
            IndexAxisFormatter indexAxisFormatter = new IndexAxisFormatter(1, labels);
            xAxis.setValueFormatter(indexAxisFormatter);             // 軸ラベルの表示形式を指定する
            xAxis.setLabelRotationAngle(90f);                              // 軸ラベルを描画するときの回転角度

            // <Y軸の目盛り>
            YAxis leftAxis = chart.getAxisLeft();       // 左側を取得
            // The axis top is the highest rate plus one, truncated: 99.5 gives 100, and all zeros
            // give 1.
            leftAxis.setAxisMaximum((int) (maxValue + 1.0f));    // Y軸の最大値
            leftAxis.setAxisMinimum((int) (0.0f));   // Y軸の最小値
            // With the minimum fixed at 0, this value equals the axis top.
            leftAxis.setLabelCount((int) (maxValue + 1.0f) - (int) (0.0f)); // 目盛りの数
            LeftAxisAndRewardListener leftAxisFormatter = new LeftAxisAndRewardListener(25);
            leftAxis.setValueFormatter(leftAxisFormatter);
            leftAxis.setTextSize(10f); //文字の大きさ
            leftAxis.setDrawZeroLine(true);  //グラフ内に0ラインを描画する

            // The right axis copies the left axis range and label count so the two scales line up.
            YAxis rightAxis = chart.getAxisRight();       // 右側を取得
            rightAxis.setAxisMaximum((int) (maxValue + 1.0f));    // Y軸の最大値
            rightAxis.setAxisMinimum((int) (0.0f));   // Y軸の最小値
            rightAxis.setLabelCount((int) (maxValue + 1.0f) - (int) (0.0f)); // 目盛りの数
            RightAxisAndRewardListener rightAxisFormatter = new RightAxisAndRewardListener(25);
            rightAxis.setValueFormatter(rightAxisFormatter);
            rightAxis.setTextSize(10f); //文字の大きさ
            rightAxis.setDrawZeroLine(true);  //グラフ内に0ラインを描画する
            chart.getAxisRight().setEnabled(true);

            // Pads the X range by half a bar at each end so the outer bars are not clipped.
            chart.setFitBars(true);

            // 凡例を非表示にする
            chart.getLegend().setEnabled(false);

            // Triggers a redraw so that all the settings above take effect.
            chart.invalidate(); // グラフを表示
        } else {
            // データなし
            chart.setVisibility(View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
        }

        // ヘルプテキストの設定。
        ((TextView) view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(15));
    }
}
