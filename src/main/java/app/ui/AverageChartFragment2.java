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
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import e2.ViewUtils;
import o2.AxisValueFormatter;
import x5.RightAxisFormatter;

import java.util.ArrayList;

/**
 * Shows each sheet's spareRate as one point of a line chart, with the overall average shown as a
 * number and as a red limit line.
 */
public class AverageChartFragment2 extends androidx.fragment.app.t_2 {
    public LineChart lineChart;

    public AnalizeActivity activity;
    public Globals globals;
    public final int lineColor = Color.argb(125, 0x8A, 0x2B, 0xE2);// パープル
    public View thisView;

    public AverageChartFragment2() {
        Color.argb(255, 100, 0, 100);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final View C(@NonNull LayoutInflater inflater, ViewGroup container) {
        // The host must be an AnalizeActivity, or this cast throws.
        activity = (AnalizeActivity) l();
        globals = (Globals) activity.getApplication();

        // The root is kept so that z can rebuild the chart on it later.
        thisView = inflater.inflate(R.layout.fragment_ana12, container, false);
        return thisView;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final void L(@NonNull View root) {
        TextView tvHelp = (TextView) root.findViewById(R.id.tvHelp);
        tvHelp.setText(globals.getHelpText(12));

        double ave = calculateAverage();
        TextView tvAve = (TextView) root.findViewById(R.id.tvAve);
        String helpStr = String.format("%1$.2f", ave);
        tvAve.setText(helpStr);

        setupChart(root);

    }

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
        if (activity.sheetList.size() > 0) {
            root.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            ViewUtils.setVisibilities(lineChart, View.VISIBLE, root, R.id.bar_chart, View.GONE);
            root.findViewById(R.id.layAve).setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setVisibilities(lineChart, View.GONE, root, R.id.bar_chart, View.GONE);
            root.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            root.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        }
        // x is the sheet index, 0..n-1, and y is that sheet's spare rate.
        ArrayList<w2.g> values = new ArrayList<>();
        for (int i = 0; i < activity.sheetList.size(); i++) {
            values.add(new w2.g(i, ((ScoreSheet) activity.sheetList.get(i)).spareRate()));
        }
        w2.i_2 d; // LineDataSet
        lineChart.setData(null);
        // データセットを取得
        w2.f_2 data = lineChart.getData();

        if (data != null && (((w2.h_2) data).c() > 0)) {
            d = (w2.i_2) ((w2.h_2) data).b(0);

            // データを再度与える
            d.k(values);
            ((w2.h_2) data).a();
            lineChart.e();
        } else {
            d = new w2.i_2(values, r(R.string.analize_07));
            d.l = false;// 立ち上がり時のアニメ削除
            d.i(lineColor);
            d.l(lineColor);// 点の色
            d.n();// 点を表示しない
            d.m();// 輪っか表示しない
            d.G = true; // 各点の数字を表示
            d.j();// 面を表示しない
            d.i = 1f;// 太線
            // ダッシュ線
            d.j = new DashPathEffect(new float[]{10.0f, 5.0f}, 0f);
            d.h = 15f;// 文字大きめ

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(d); // add the data sets
            // create a data object with the data sets
            w2.h_2 lineData = new w2.h_2(dataSets);
            // set data
            lineChart.setData(lineData);
        }

        // データを変更する
        float min = 100f, max = 0f;
        for (int i = 0; i < activity.sheetList.size(); i++) {
            float ra = ((ScoreSheet) activity.sheetList.get(i)).spareRate();
            if (ra < min) {
                min = ra;
            }
            if (ra > max) {
                max = ra;
            }
        }
        if (min > 5f) {
            min -= 5f;
        } else {
            min = 0f;
        }
        if (max <= 95f) {
            max += 5f;
        } else {
            max = 100f;
        }

        lineChart.setDrawGridBackground(true);// グラフ背景
        lineChart.getDescription().a = false;// 右下のラベル

        v2.h_2 xAxis = lineChart.getXAxis();
        xAxis.d(10f);
        xAxis.E = 2;// 枠線ON
        // This sets the x label count to one less than the shown entries. With a single sheet it
        // becomes 0.
        if(activity.sheetList.size() >= activity.visibleCount){
            xAxis.j(activity.visibleCount - 1);
        }else{
            xAxis.j(activity.sheetList.size() - 1);
        }

        xAxis.f = new AxisValueFormatter(23, this);
        xAxis.D = 90f; // 縦向き

        // 水平軸の設定
        v2.i_2 axisLeft = lineChart.getAxisLeft();
        axisLeft.g(max);// 最大値
        axisLeft.h(min);// 最小値
        axisLeft.d(10f);// 文字大きさ
        axisLeft.E = true;
        // Labels come one per whole unit of the padded range, so 37..93 gives 56.
        axisLeft.j(((int) max) - ((int) min));
        axisLeft.f = new g4.i_2(22);
        v2.i_2 axisRight = lineChart.getAxisRight();
        axisRight.g(max);// 最大値
        axisRight.h(min);// 最小値
        axisRight.d(10f);// 文字大きさ
        axisRight.E = true;
        axisRight.j(((int) max) - ((int) min));
        axisRight.f = new RightAxisFormatter(22);
        lineChart.getAxisRight().a = true;// 右目盛り

        // The visible range is capped only when there are at least visibleCount sheets.
        if(activity.sheetList.size() >= activity.visibleCount){
            lineChart.setVisibleXRangeMaximum(activity.visibleCount);// 表示目盛数
            lineChart.j(activity.sheetList.size());// 現在表示
        }

        // The average is computed again here, from the same sheets as the text at the top.
        v2.g limitLine = new v2.g(r(R.string.average), (float) calculateAverage());
        limitLine.c(1f);
        limitLine.b(10f);
        limitLine.l = 3;
        limitLine.a(10f);
        limitLine.h = Color.RED;
        limitLine.e = Color.RED;
// Add limitLine to the chart
        v2.a_2 axis = lineChart.getAxisLeft();
        axis.u = true;
        axis.b(limitLine);


        if (((w2.h_2) lineChart.getData()).d() >= 3) {
            lineChart.getXAxis().v = 0.1f;
            lineChart.getXAxis().w = 0.1f;
        } else if (((w2.h_2) lineChart.getData()).d() == 2) {
            lineChart.getXAxis().i();
        }

        lineChart.getLegend().a = false;
        lineChart.e();
        lineChart.invalidate();
    }

    /**
     * 平均スコアを計算する
     *
     * @return 平均
     */
    public final double calculateAverage() {
        // This is the sum of totalScore over all sheets, divided by the summed playable counts,
        // times 100. For example, 6 over 8 gives 75.0. It returns 0 when the count is zero,
        // including when there are no sheets.
        double sum = 0;
        int count = 0;
        for (int i = 0; i < activity.sheetList.size(); i++) {
            ScoreSheet ss = (ScoreSheet) activity.sheetList.get(i);
            sum += ss.totalScore();// 合計スコアを加算
            count += ss.countPlayable(true, Globals.exceptIllegalPickBall); // カウント
        }
        double result = 0d;
        if (count != 0) {
            result = sum / count;
            result *= 100;
        }
        return result;
    }

    @Override
    public final void z(int reqCode, int arcCode, Intent data) {
        super.z(reqCode, arcCode, data);

        // Only the low 16 bits are compared, so a request code with extra high bits still matches
        // 1000.
        if ((reqCode & 0xFFFF) == 1000) {
            // The chart is rebuilt on the root view stored in C.
            setupChart(thisView);
            q();
            androidx.fragment.app.k0_2 fragmentManager = q();
            androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(fragmentManager);
            transaction.f(this);
            transaction.c(this);
            transaction.e(false);
        }

    }

}
