package app.ui;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.BarChart;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import x5.RightAxisFormatter;

import java.util.ArrayList;

/**
 * A bar chart of the hit percentage for each of the nine ball indexes, counted over ballSheetList.
 */
public class BarChartFragment2 extends androidx.fragment.app.t_2 {
    public BarChart barChart;

    public final int barBlue = Color.argb(125, 65, 105, 225);

    public AnalizeActivity activity;
    public Globals globals;
    public final ArrayList<Float> rates = new ArrayList<>();

    @Override
    public final View C(@NonNull LayoutInflater inflater, ViewGroup container) {
        activity = (AnalizeActivity) l();
        globals = (Globals) activity.getApplication();

        return inflater.inflate(R.layout.fragment_ana13, container, false);
    }

    @Override
    public final void L(@NonNull View root) {
        barChart = (BarChart) root.findViewById(R.id.bar_chart);

        // チャートの設定一般
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(true);// ドラッグ
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);

        barChart.setData(null);
        // With no sheets the chart is hidden and tvNoData is shown. The help text is still set
        // before returning.
        if (activity.ballSheetList.size() > 0) {
            root.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
        }else{
            barChart.setVisibility( View.GONE);
            root.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            TextView tvHelp = root.findViewById(R.id.tvHelp);
            tvHelp.setText(globals.getHelpText(13));
            return;
        }
        String[] labels = globals.ballNames;

        // 各球の確率を計算
        float ballCount[] = new float[9], numCount[] = new float[9];

        // Cleared first so that running L again does not append to the old rates.
        rates.clear();
        for (int i = 0; i < 9; i++) {
            int value = 0;
            for (int j = 0; j < activity.ballSheetList.size(); j++) {
                ScoreSheet ss = (ScoreSheet) activity.ballSheetList.get(j);
                // Only sheets with countBonus count. If none have it, every rate stays 0.
                if (ss.countBonus) {
                    value += ss.countHits(i);
                    // This denominator does not depend on i, so all nine balls share it.
                    numCount[i] += ss.countPlayable(Globals.ballRateOption, false);
                }
            }
            ballCount[i] = value;
            float r = 0;
            if (numCount[i] > 0) {
                // For example, 3 hits over 12 playable gives 25.0. A zero denominator leaves the
                // rate at 0.
                r = (ballCount[i] / numCount[i]) * 100;
            }
            rates.add(r);
        }

        ArrayList<w2.c_2> values = new ArrayList<>();

        for (int i = 0; i < rates.size(); i++) {
            values.add(new w2.c_2(i, rates.get(i)));
        }

        w2.b_2 d;
        // データセットを取得
        w2.a_2 data = (w2.a_2) barChart.getData();

        if (data != null && (data.c() > 0)) {
            d = (w2.b_2) data.b(0);

            // データを再度与える
            d.k(values);
            data.a();
            barChart.e();
        } else {
            d = new w2.b_2(values, r(R.string.analize_10));
            d.l = false;// 立ち上がり時のアニメ削除
            d.i(barBlue);
            d.j();
            d.i = 1f; // 白の下線なし
            d.j = new DashPathEffect(new float[]{10.0f, 5.0f}, 0f); // ダッシュ線
            d.h = 15f; // 文字大きめ

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(d); // add the data sets
            // create a data object with the data sets
            w2.a_2 barData = new w2.a_2(dataSets);
            // set data
            barChart.setData(barData);
        }

        // データを変更する
        float min = 100f, max = 0f;
        for (int i = 0; i < rates.size(); i++) {
            float ra = rates.get(i);
            if (ra < min) {
                min = ra;
            }
            if (ra > max) {
                max = ra;
            }
        }

        barChart.setDrawGridBackground(true);// グラフ背景
        barChart.getDescription().a = false;// 右下のラベル

        v2.h_2 xAxis = barChart.getXAxis();
        xAxis.d(0f);
        xAxis.E = 2;// 枠線ON
        // One label per rate, so nine.
        xAxis.j(rates.size());
        xAxis.f = new IndexAxisFormatter(0, labels);
        xAxis.D = 90f; // 縦向き


        // 水平軸の設定
        v2.i_2 axisLeft = barChart.getAxisLeft();
        // The top is the integer part of max + 1. For example, 25.0 gives 26 with labels per unit
        // from 0, and all-zero rates give 1.
        axisLeft.g((int) (max + 1));// 最大値
        axisLeft.h(0);// 最小値
        axisLeft.j(((int) (max + 1)) - (0)); // 目盛数 0を含める
        axisLeft.f = new g4.i_2(23);//単位を付ける
        axisLeft.d(10f);// 文字大きさ
        axisLeft.E = true;// 枠線
        v2.i_2 axisRight = barChart.getAxisRight();
        axisRight.g((int) (max + 1));// 最大値
        axisRight.h(0);// 最小値
        axisRight.j(((int) (max + 1)) - (0));
        axisRight.f = new RightAxisFormatter(23);
        axisRight.d(10f);// 文字大きさ
        axisRight.E = true;// 枠線
        barChart.getAxisRight().a = true;// 右目盛り

        barChart.a();
        barChart.getLegend().a = false;// 凡例非表示

        barChart.invalidate();

        TextView tvHelp = root.findViewById(R.id.tvHelp);
        tvHelp.setText(globals.getHelpText(13));
    }

}
