package app.ui;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;

/**
 * Bar chart of miss points collected over activity.sheets, one bar per entry of globals.missNames.
 */
public class BarChartFragment extends androidx.fragment.app.t_2 {
    public Globals globals;
    public AnalizeActivity activity;
    public BarChart barChart;
    public final ArrayList<Integer> entries = new ArrayList<>();
    public int [] counts;

    public BarChartFragment() {
        // Required empty public constructor
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container) {
        // activity and globals are set only here, so L depends on C having run first.
        activity = (AnalizeActivity)l();
        globals = (Globals)activity.getApplication();

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ana10, container, false);
    }

    @Override
    public final void L(View rootView){
        barChart = rootView.findViewById(R.id.bar_chart);
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setData(null);
        // An empty sheet list hides the chart and shows tvNoData. The help text below is set in
        // both cases.
        if(activity.sheets.size() > 0) {
            // グラフ生成処理（開始） ---→↓↑--------------------------------------------------
            // GUIの表示・非表示
            rootView.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);

            // データの作成
            //   i. 配列を作成
            counts = new int[globals.missNames.length];
            int i = 0;

            //   ii. 各スコアシートのミス点をカウント
            while (i < activity.sheets.size()) {
                counts = activity.sheets.get(i).getMissPoints(counts);
                i++;
            }

            // entries is a field, so it is cleared in case L runs again on the same fragment.
            entries.clear();
            // カウントをリストに保持
            for (int k = 0; k < counts.length; k++) {
                entries.add(counts[k]);
            }

            // グラフ表示のエントリリストを作成
            ArrayList<w2.c_2> labels = new ArrayList<>();
            for (int k = 0; k < entries.size(); k++) {
                // x is the index k and y is the count for missNames[k].
                w2.c_2 entry2 = new w2.c_2(k, (int) entries.get(k));
                labels.add(entry2);
            }

            // データがあれば追加／なければ新規作成して表示
            if (barChart.getData() != null && ((w2.a_2) barChart.getData()).c() > 0) {
                w2.b_2 set = (w2.b_2) ((w2.a_2) barChart.getData()).b(0);
                set.k(labels);

                // 値が変わったことを通知
                ((w2.a_2) barChart.getData()).a();
                barChart.e();
            } else {
// グラフにRowDataセットを設定
                w2.e_2 dataSet = new w2.b_2(labels, r(R.string.analize_10));
                dataSet.l = false;
                dataSet.i(Color.RED);
                dataSet.j();
                dataSet.i = 1;
                dataSet.j = new DashPathEffect(new float[]{10, 5}, 0);
                dataSet.h = 15;

// グラフに表示するRowDataを保持するオブジェクト
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(dataSet);

// グラフに表示するRowDataを設定
                w2.a_2 data = new w2.a_2(dataSets);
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

            barChart.getDescription().a = false;
            v2.h_2 xAxis = barChart.getXAxis();
            xAxis.d(0);
            xAxis.E = 2;

            // グラフの表示レンジ数
            xAxis.j(entries.size());
            xAxis.f = new LabelFormatter(0, globals.missNames); // ミス点に対するラベル

            xAxis.D = 90f;

            v2.i_2 leftAxis = barChart.getAxisLeft();
            // The y range runs from 0 to the largest count plus one, with that same value passed
            // to j. For example, a largest count of 4 gives g(5), h(0) and j(5). The counts are
            // ints, so the cast loses nothing.
            leftAxis.g((int) (max + 1));
            leftAxis.h((int) 0.0f);
            leftAxis.j((int) (max + 1) - 0);

            leftAxis.f = new g4.i_2(20);
            leftAxis.d(10f);
            leftAxis.E = true;

            v2.i_2 rightAxis = barChart.getAxisRight();
            // The right axis uses the same bounds as the left so both sides line up.
            rightAxis.g((int) (max + 1));
            rightAxis.h((int) 0.0f);
            rightAxis.j((int) (max + 1) - 0);

            rightAxis.f = new x5.f_2(20);
            rightAxis.d(10f);
            rightAxis.E = true;

            barChart.getAxisRight().a = true;
            barChart.a();
            barChart.getLegend().a = false;

            // 表示更新
            barChart.invalidate();
            // グラフ生成処理（ここまで） ---→↓↑--------------------------------------------------
        }
        else {
            // GUIの表示・非表示
            barChart.setVisibility(View.GONE);
            rootView.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
        }

        // ヘルプ文の表示
        TextView tvHelp = rootView.findViewById(R.id.tvHelp);
        String s = globals.getHelpText(10);
        tvHelp.setText(s);
    }

}
