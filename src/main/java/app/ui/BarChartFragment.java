/*
 * Shows a bar chart of how often each miss type occurs across the score sheets held by the hosting
 * AnalizeActivity. onCreateView captures the activity and its Globals application and inflates the
 * layout. onViewCreated then passes one int array through every sheet's getMissPoints, copies the
 * result into entries, turns each index into a BarEntry and sets up axes whose top follows the
 * largest count. With no sheets the chart is hidden and a no-data text is shown instead. The help
 * text for page 10 is set in both cases.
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
 * Bar chart of miss points collected over activity.scoreSheets, one bar per entry of globals.missNames.
 */
public class BarChartFragment extends androidx.fragment.app.Fragment {
    /**
     * Both are set in onCreateView from the hosting activity, and the casts fail with
     * ClassCastException if the activity is not an AnalizeActivity or its application is not a
     * Globals.
     */
    public Globals globals;
    public AnalizeActivity activity;
    public BarChart barChart;
    /**
     * Boxed copy of counts, rebuilt on each onViewCreated; the x label count and the y range both
     * come from it.
     */
    public final ArrayList<Integer> entries = new ArrayList<>();
    /**
     * One slot per entry of globals.missNames, so index k of counts, entries, the bars and the x
     * labels all refer to the same miss.
     */
    public int [] counts;

    public BarChartFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // activity and globals are set only here, so onViewCreated depends on onCreateView having run first.
        activity = (AnalizeActivity)getActivity();
        globals = (Globals)activity.getApplication();

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ana10, container, false);
    }

    @Override
    public final void onViewCreated(View rootView, android.os.Bundle savedInstanceState){
        barChart = rootView.findViewById(R.id.bar_chart);
        // Touch is off, so the chart does not react to gestures whatever the drag and zoom flags
        // below say.
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        // Clears data left from an earlier view before the branch below decides whether to build
        // new data.
        barChart.setData(null);
        // Any sheet at all shows the chart, even when every count is 0; in that case the y range
        // is 0 to 1.
        if(activity.scoreSheets.size() > 0) {
            // グラフ生成処理（開始） ---→↓↑--------------------------------------------------
            // GUIの表示・非表示
            rootView.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);

            // データの作成
            //   i. 配列を作成
            counts = new int[globals.missNames.length];
            int i = 0;

            //   ii. 各スコアシートのミス点をカウント
            while (i < activity.scoreSheets.size()) {
                // Each sheet gets the array built so far and returns the one passed to the next
                // sheet, starting from a zeroed array; whatever the last sheet returns is what
                // gets plotted.
                counts = activity.scoreSheets.get(i).getMissPoints(counts);
                i++;
            }

            // entries is a field, so it is cleared in case onViewCreated runs again on the same fragment.
            entries.clear();
            // カウントをリストに保持
            for (int k = 0; k < counts.length; k++) {
                entries.add(counts[k]);
            }

            // グラフ表示のエントリリストを作成
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            for (int k = 0; k < entries.size(); k++) {
                // x is the miss index, so bar k sits at position k and lines up with label k of
                // missNames.
                BarEntry entry = new BarEntry(k, (int) entries.get(k));
                barEntries.add(entry);
            }

            // データがあれば追加／なければ新規作成して表示
            if (barChart.getData() != null && ((BarData) barChart.getData()).getDataSetCount() > 0) {
                BarDataSet set = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
                set.setValues(barEntries);

                // 値が変わったことを通知
                ((BarData) barChart.getData()).notifyDataChanged();
                barChart.notifyDataSetChanged();
            } else {
// グラフにRowDataセットを設定
                BarDataSet dataSet = new BarDataSet(barEntries, getString(R.string.analize_10));
                dataSet.setDrawIcons(false);
                dataSet.setColor(Color.RED);
                dataSet.setValueTextSize(9f);
                dataSet.setFormLineWidth(1);
                dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
                dataSet.setFormSize(15);

// グラフに表示するRowDataを保持するオブジェクト
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(dataSet);

// グラフに表示するRowDataを設定
                BarData data = new BarData(dataSets);
                barChart.setData(data);
            }


            // 最小値・最大値の計算
            float min = 10000;
            float max = 0;
            for (int k = 0; k < entries.size(); k++) {
                float val = (float) entries.get(k);
                if (val < min) min = val;
                if (val > max) max = val;
            }

            // 表示設定
            barChart.setDrawGridBackground(true);

            barChart.getDescription().setEnabled(false);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setTextSize(0);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            // グラフの表示レンジ数
            xAxis.setLabelCount(entries.size());
            xAxis.setValueFormatter(new IndexAxisFormatter(0, globals.missNames)); // ミス点に対するラベル

            // Labels stand vertical, which leaves room for one label per miss name.
            xAxis.setLabelRotationAngle(90f);

            YAxis leftAxis = barChart.getAxisLeft();
            // The y range runs from 0 to the largest count plus one, with that same value passed
            // to setLabelCount. For example, a largest count of 4 gives setAxisMaximum(5),
            // setAxisMinimum(0) and setLabelCount(5). The counts are ints, so the cast loses nothing.
            leftAxis.setAxisMaximum((int) (max + 1));
            leftAxis.setAxisMinimum((int) 0.0f);
            leftAxis.setLabelCount((int) (max + 1) - 0);

            leftAxis.setValueFormatter(new LeftAxisAndRewardListener(20));
            leftAxis.setTextSize(10f);
            leftAxis.setDrawZeroLine(true);

            // The right axis repeats the left axis range and label count so both sides show the
            // same scale.
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setAxisMaximum((int) (max + 1));
            rightAxis.setAxisMinimum((int) 0.0f);
            rightAxis.setLabelCount((int) (max + 1) - 0);

            rightAxis.setValueFormatter(new RightAxisAndRewardListener(20));
            rightAxis.setTextSize(10f);
            rightAxis.setDrawZeroLine(true);

            barChart.getAxisRight().setEnabled(true);
            // Pads the x range by half a bar at each end so the first and last bars are not cut
            // off.
            barChart.setFitBars(true);
            barChart.getLegend().setEnabled(false);

            // 表示更新
            barChart.invalidate();
            // グラフ生成処理（ここまで） ---→↓↑--------------------------------------------------
        }
        else {
            // GUIの表示・非表示
            barChart.setVisibility(View.GONE);
            // With no sheets the chart is hidden and tvNoData shown; counts and entries keep
            // whatever they held before.
            rootView.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
        }

        // ヘルプ文の表示
        TextView tvHelp = rootView.findViewById(R.id.tvHelp);
        // Runs in both branches, so the help text shows even when there is no data.
        String helpText = globals.getHelpText(10);
        tvHelp.setText(helpText);
    }

}
