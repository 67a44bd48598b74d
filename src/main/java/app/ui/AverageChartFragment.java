package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import axis.AverageYAxisFormatter;
import chart.AverageXAxisFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import label.RightAxisFormatter;

import java.util.ArrayList;

//平均スコアグラフ表示のためのフラグメントクラス
public class AverageChartFragment extends Fragment {
    public LineChart chart;
    public AnalizeActivity activity;
    public View rootView;
    public Globals globals;
    public final int lineColor;

    public AverageChartFragment() {
        lineColor = Color.argb(200, 80, 200, 150);
        Color.argb(255, 100, 0, 100);
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container) {
        // The host must be an AnalizeActivity and the application a Globals, or these casts throw
        // ClassCastException; both are read later by setupChart and getAverage.
        this.activity = (AnalizeActivity) l();
        globals = (Globals) activity.getApplication();
        rootView = inflater.inflate(R.layout.fragment_ana08, container, false);
        return rootView;
    }

    @Override
    public final void L(View view) {
        ((TextView) view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(8));
        ((TextView) view.findViewById(R.id.tvAve)).setText(String.format("%1$.2f", getAverage()));
        setupChart(view);
    }

    //グラフの設定
    public final void setupChart(View view) {
        chart = view.findViewById(R.id.line_chart);
        // タッチとドラッグを有効化
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setData(null);
        // With no scores the method returns here, before the min/max search and the axis ranges,
        // so everything below may assume at least one score.
        if (activity.scoreList.size() <= 0) {//列が0の時はラベルを表示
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
        ArrayList<w2.g> values = new ArrayList<>();
        for (i = 0; i < activity.scoreList.size(); i++) {
            values.add(new w2.g(i, activity.scoreList.get(i).getScore(true)));
        }
        chart.setData(null);

        w2.i_2 set1;
        if (chart.getData() != null && chart.getData().c() > 0) {
            set1 = (w2.i_2) chart.getData().b(0);
            set1.k(values);
            chart.getData().a();
            chart.e();
        } else {
            set1 = new w2.i_2(values, getString(R.string.analize_08));
            set1.l = false;
            set1.i(lineColor);
            set1.l(lineColor);
            set1.n();
            set1.m();
            set1.G = true;
            set1.j();
            set1.i = 1f;
            set1.j = new DashPathEffect(new float[]{10f, 5f}, 0f);
            set1.h = 15f;

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1); // データをArrayListに追加

            w2.h_2 data = new w2.h_2(dataSets);//データをセット

            chart.setData(data);//データ書き込み
        }

        //Y軸の最大値と最小値を探す
        float max = 0.0f;
        // Start values assume scores in 0..100: any real score lowers min from 100 and raises max
        // from 0.
        float min = 100.0f;
        for (i = 0; i < activity.scoreList.size(); i++) {
            float num = activity.scoreList.get(i).getScore(true);
            if (num < min) min = num;
            if (num > max) max = num;
        }
        // Pads the range by 5 on each side, with 0 as the floor and 100.5 as the cap. For example,
        // scores 42 and 88 give a range of 37 to 93, and a top score of 97 gives 100.5.
        min = (min > 5.0f) ? (min - 5.0f) : 0;
        max = max <= 95.0f ? (max + 5.0f) : 100.5f;

        chart.setDrawGridBackground(true);
        chart.getDescription().a = false;//サブタイトル
        //x軸
        v2.h_2 xAxis = chart.getXAxis();
        xAxis.d(10f);
        xAxis.E = 2;  // x軸のラベルの位置
        // At least one score exists here, so size - 1 is never negative.
        if (activity.scoreList.size() >= activity.visibleCount)
            xAxis.j(activity.visibleCount - 1);
        else
            xAxis.j(activity.scoreList.size() - 1);

        xAxis.f = new AverageXAxisFormatter(22, this);
        xAxis.D = 90f;

        //左のy軸
        v2.i_2 yAxis = chart.getAxisLeft();
        yAxis.g(max);
        yAxis.h(min);
        yAxis.d(10f);
        int gridLineNum;
        // This is the integer span of the padded range: 93 and 37 give 56. Both Y axes get the
        // same value and the same max and min.
        gridLineNum = (int) (max) - (int) min;
        yAxis.E = true;
        yAxis.j(gridLineNum);
        yAxis.f = new AverageYAxisFormatter(18);

        //Yaxis
        v2.i_2 rightAxis = chart.getAxisRight();
        rightAxis.g(max);
        rightAxis.h(min);
        rightAxis.d(10f);
        rightAxis.E = true;
        rightAxis.j(gridLineNum);
        rightAxis.f = new RightAxisFormatter(18);
        chart.getAxisRight().a = true;//表示ON

        // データ数が表示数以上の時は表示範囲を制限して最後へ移動
        if (activity.scoreList.size() >= activity.visibleCount) {
            chart.setVisibleXRangeMaximum(activity.visibleCount);
            chart.j(activity.scoreList.size());
        }

        // The line sits at the same average as the tvAve text, from the same getAverage call.
        float limitValue = (float) getAverage();

        // 平均の水平線を作成
        v2.g limitLine = new v2.g(getString(R.string.average), limitValue);
        limitLine.c(1f);
        limitLine.b(10f);
        limitLine.l = 3;
        limitLine.a(10f);
        limitLine.h = Color.RED;
        limitLine.e = Color.RED;

        // プロットエリア（チャート）に限界線を追加
        v2.a_2 leftAxis = chart.getAxisLeft();
        leftAxis.u = true;
        leftAxis.b(limitLine);

        //データ数によってX軸を調整
        if (chart.getData().d() >= 3) {
            chart.getXAxis().v = 0.1f;
            chart.getXAxis().w = 0.1f;
        } else if (chart.getData().d() == 2) {
            chart.getXAxis().i();
        }

        //凡例
        chart.getLegend().a = false;

        chart.e();
        chart.invalidate(); // Refresh the chart
    }

    //平均スコア
    public final double getAverage() {
        // An empty list returns 0.0 instead of dividing by zero.
        int i;
        double average = 0.0;
        int size = activity.scoreList.size();
        for (i = 0; i < size; i++) {
            average += activity.scoreList.get(i).getScore(true);
        }
        if (size != 0) average /= (double) size;
        return average;
    }

    //フラグメントからの復帰
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the low 16 bits are compared, so a request code with higher bits set still matches
        // 1000.
        if ((requestCode & 0xFFFF) == 1000) {
            // Redraws on the stored rootView, then puts this fragment through a transaction on its
            // own manager.
            setupChart(rootView);
            //フラグメントの再設定
            FragmentManager fm = q();
            BackStackRecord ft = new BackStackRecord(fm);
            ft.f(this);
            ft.c(this);
            ft.e(false);
        }
    }

}
