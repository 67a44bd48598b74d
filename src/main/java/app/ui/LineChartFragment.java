package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;

/**
 * Line chart of averagePins per entry of activity.averageSheets, with a red limit line at their
 * mean. tvAve shows the same mean.
 */
public class LineChartFragment extends androidx.fragment.app.t_2 {
    public Globals globals;
    public AnalizeActivity activity;
    public LineChart lineChart;
    public View rootView;

    public final int averageColor = Color.argb(125, 255, 165, 0);
    public LineChartFragment() {
        Color.argb(255, 100, 0, 100);
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container) {
        activity = (AnalizeActivity)l();
        globals = (Globals)activity.getApplication();

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ana11, container, false);
        return rootView;
    }

    @Override
    public final void L(View view) {
        // ヘルプ文の表示
        TextView tvHelp = view.findViewById(R.id.tvHelp);
        String s = globals.getHelpText(11);
        tvHelp.setText(s);

        TextView tvAve = view.findViewById(R.id.tvAve);
        // Two decimals, formatted with the default locale.
        tvAve.setText(String.format("%1$.2f", average()));

        drawChart(view);
    }

    public final void drawChart(View view) {
        lineChart = view.findViewById(R.id.line_chart);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setData(null);
        // An empty list hides the line chart and bar_chart and shows tvNoData. layAve is set
        // INVISIBLE, keeping its space, and the method returns before any data is set.
        if (activity.averageSheets.size() <= 0) {
            // データが０件の場合
            // GUIの表示・非表示
            e2.m_2.r(lineChart, View.GONE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        }

        // GUIの表示・非表示
        view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
        e2.m_2.r(lineChart, View.VISIBLE, view, R.id.bar_chart, View.GONE);
        view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);

        // データの作成
        ArrayList<w2.g> entries = new ArrayList<>();
        for (int i = 0; i < activity.averageSheets.size(); i++) {
            // x is the sheet index and y is that sheet's averagePins.
            w2.g v = new w2.g(i, activity.averageSheets.get(i).averagePins());
            entries.add(v);
        }

        // グラフ表示（LineDataとEntryリストで毎回再配置。Averageラインは別）
        lineChart.setData(null);
        if (lineChart.getData() != null && ((w2.h_2) lineChart.getData()).c() > 0) {
            // データがある場合（追加時）
            w2.i_2 iLineDataSet = (w2.i_2) ((w2.h_2) lineChart.getData()).b(0);
            iLineDataSet.k(entries);
            ((w2.h_2) lineChart.getData()).a();
            lineChart.e();
        } else {
            // LineDataSetに表示対象RowDataを設定
            w2.i_2 dataSet = new w2.i_2(entries, r(R.string.analize_07));
            dataSet.l = false;
            dataSet.i(averageColor);
            dataSet.l(averageColor);
            dataSet.n();
            dataSet.m();
            dataSet.G = true;
            dataSet.j();
            dataSet.i = 1;
            dataSet.j = new DashPathEffect(new float[]{10, 5}, 0);
            dataSet.h = 15;

            // グラフに表示するRowDataを保持するオブジェクト
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            // グラフに表示するRowDataを設定
            w2.h_2 lineData = new w2.h_2(dataSets);
            lineChart.setData(lineData);
        }

        // 最小値・最大値の計算
        float min = 100f;
        float max = 0f;
        for (int i = 0; i < activity.averageSheets.size(); i++) {
            float val = activity.averageSheets.get(i).averagePins();
            if (val < min) min = val;
            if (val > max) max = val;
        }
        // The range is padded: min drops by 5 but never below 0, and max rises by 2 but is capped
        // at 9 once it exceeds 7. Averages of 6.3 to 8.1 give 1.3 to 9, and averages of 2.0 to 5.5
        // give 0 to 7.5.
        min = ((min > 5) ? (min - 5) : 0);
        max = ((max <= 7) ? (max + 2) : 9);
        lineChart.setDrawGridBackground(true);

        lineChart.getDescription().a = false;
        v2.h_2 xAxis = lineChart.getXAxis();
        xAxis.d(10f);
        xAxis.E = 2;

        // グラフの表示レンジ数
        if (activity.averageSheets.size() >= activity.visibleCount)
            xAxis.j(activity.visibleCount - 1);
        else
            xAxis.j(activity.averageSheets.size() - 1);

        xAxis.f = new d2.j_2(19, this);

        xAxis.D = 90f;

        v2.i_2 leftAxis = lineChart.getAxisLeft();
        leftAxis.g(max);
        leftAxis.h(min);
        leftAxis.d(10f);
        leftAxis.E = true;

        // Both ends are truncated before subtracting; 1.3 to 9 gives 9 - 1 = 8.
        leftAxis.j((int) max - (int) min);

        leftAxis.f = new g4.i_2(21);

        v2.i_2 rightAxis = lineChart.getAxisRight();
        rightAxis.g(max);
        rightAxis.h(min);
        rightAxis.d(10f);
        rightAxis.E = true;

        rightAxis.j((int) max - (int) min);

        rightAxis.f = new x5.f_2(21);

        lineChart.getAxisRight().a = true;

        // The visible range is capped, and j(size) called, only once the sheets reach
        // visibleCount.
        if (activity.averageSheets.size() >= activity.visibleCount) {
            lineChart.setVisibleXRangeMaximum(activity.visibleCount);
            lineChart.j(activity.averageSheets.size());
        }

        // 平均線
        v2.g ll = new v2.g(r(R.string.average), (float) average());
        ll.c(1);
        ll.b(10);
        ll.l = 3;
        ll.a(10);
        ll.h = Color.RED;
        ll.e = Color.RED;

        v2.a_2 yAxis = lineChart.getAxisLeft();
        yAxis.u = true;
        yAxis.b(ll);

        // When d() is below 2, neither branch changes the x axis.
        if (((w2.h_2) lineChart.getData()).d() >= 3) {
            lineChart.getXAxis().v = 0.1f;
            lineChart.getXAxis().w = 0.1f;
        } else if (((w2.h_2) lineChart.getData()).d() == 2) {
            lineChart.getXAxis().i();
        }

        lineChart.getLegend().a = false;

        // 表示更新
        lineChart.e();
        lineChart.invalidate();
        // グラフ生成処理（ここまで） ---→↑↓--------------------------------------------------
    }

    /**
     * Mean of averagePins across averageSheets. An empty list returns 0 instead of dividing by
     * zero; 5.0, 6.0 and 7.0 give 6.0.
     */
    public final double average() {
        int sampleSize = activity.averageSheets.size();
        double average = 0;

        for (int i = 0; i < sampleSize; i++) {
            average += activity.averageSheets.get(i).averagePins();
        }

        if (sampleSize != 0)
            average = average / sampleSize;

        return average;
    }
    @Override
    public final void z(int requestCode, int resultCode, Intent data) {
        super.z(requestCode, resultCode, data);
        // Only the low 16 bits are compared, so 0x103E8 still matches 1000.
        int result = (requestCode & 0xffff);
        if (result == 1000) {
            // No view is passed here, so drawChart relies on the rootView kept from C.
            drawChart(rootView);
            q();
            androidx.fragment.app.k0_2 fm = q();
            // The transaction applies f(this), then c(this), then e(false) to this same fragment.
            androidx.fragment.app.b_2 fragmentTransaction = new androidx.fragment.app.b_2(fm);
            fragmentTransaction.f(this);
            fragmentTransaction.c(this);
            fragmentTransaction.e(false);
        }
    }

}
