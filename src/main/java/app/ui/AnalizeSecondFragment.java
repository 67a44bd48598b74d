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
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;

import axis.AxisValueFormatter;
import label.RightAxisFormatter;
import util.ViewUtils;

/**
 * Charts zeroHitRate() of each entry in activity.scoreSheets in list order, with a red line at
 * their average.
 */
public class AnalizeSecondFragment extends androidx.fragment.app.t_2 {
    public AnalizeActivity activity;
    public Globals globals;
    public View rootView;

    /**
     * Alpha 180 of 255 gives a mostly opaque green, used for both the fill and the line colour.
     */
    public final int fillColor = Color.argb(180,0,180,0);
    public LineChart lineChart;

    public AnalizeSecondFragment() {
    }

    // フラグメントのUIを作成する  getルートを返す
    @Override
    public final View C(LayoutInflater inflater, ViewGroup viewGroup) {
        // The host must be an AnalizeActivity and its application a Globals, or these casts throw.
        activity = ((AnalizeActivity)l());
        globals = (Globals)activity.getApplication();
        // レイアウトを指定する
        rootView = inflater.inflate(R.layout.fragment_ana02, viewGroup, false);
        return rootView;
    }

    // フラグメント処理を実装する
    @Override
    public final void L(View view) {
        Log.d("hay_analize", "Ana02Fragment_onViewCreated");
        // ヘルプ文を表示
        TextView textView = view.findViewById(R.id.tvHelp);
        textView.setText(globals.getHelpText(2));

        // 平均値
        textView = view.findViewById(R.id.tvAve);
        // Two decimals, using the default locale's decimal mark; an empty list shows 0.00 because
        // computeAverage() returns 0.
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

        // With no sheets, the method returns before any data set is built.
        if (activity.scoreSheets.size() <= 0) {
            // 全グラフを非表示
            ViewUtils.setChartVisibility(lineChart, View.GONE, view, R.id.bar_chart, View.GONE);

            // "データがありません"を表示
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            // 平均値
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        }
        // 表示を復帰
        view.findViewById(R.id.tvNoData).setVisibility(View.GONE);

        // The bar chart stays GONE; only the line chart is shown.
        ViewUtils.setChartVisibility(lineChart, View.VISIBLE, view, R.id.bar_chart, View.GONE);

        view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);

        ArrayList<w2.g> values = new ArrayList<>();

        // グラフデータの構築
        float val;
        for(int i = 0; i < activity.scoreSheets.size(); i++){
            // X is the list index, so points are evenly spaced by sheet order.
            val = activity.scoreSheets.get(i).zeroHitRate();
            values.add(new w2.g(i, val));
        }
        lineChart.setData(null);

        // チャートに設定データを持っているか
        if (lineChart.getData() != null && ((w2.h_2)lineChart.getData()).c() > 0){
            ((w2.i_2)((w2.h_2)lineChart.getData()).b(0)).k(values);

            ((w2.h_2)lineChart.getData()).a();
            lineChart.e();
        }else{
            // new DataSetを作る
            w2.i_2 lineDataSet = new w2.i_2(values, r(R.string.analize_02));
            lineDataSet.l = false;

            lineDataSet.i(fillColor);
            lineDataSet.l(fillColor);
            lineDataSet.n();
            lineDataSet.m();
            lineDataSet.G = true;
            lineDataSet.j();
            // グラフの線の幅
            lineDataSet.i = 1f;
            lineDataSet.j = new DashPathEffect(new float[]{10,5}, 0);
            // 値のテキストの大きさ
            lineDataSet.h = 15;

            // リスト型に変換
            ArrayList alIroDatas = new ArrayList<>();
            alIroDatas.add(lineDataSet);

            // grahDataを作成
            w2.h_2 grahData = new w2.h_2(alIroDatas);
            // ChartのdataにgrahDataをセット
            lineChart.setData(grahData);
        }

        // 左右Y軸の最大値・最小値を設定
        float minY = 100;
        float maxY = 0;
        // 最大値と最小値を取得しておく
        for(int i = 0; i < activity.scoreSheets.size(); i++){
            val = activity.scoreSheets.get(i).zeroHitRate();
            // 最小値
            if (val < minY){
                minY = val;
            }
            if(val > maxY){
                maxY = val;
            }
        }
        // Pads by 5 on each side, clamped at 0. Example: rates 40 to 70 give an axis of 35 to 75.
        minY = (minY > 5f) ? minY-5f : 0f;
        // Any maximum above 95 fixes the top at 100.5 instead of max + 5.
        maxY = (maxY > 95f) ? 100.5f : maxY+5f;

        lineChart.setDrawGridBackground(true);
        lineChart.getDescription().a = false;

        // X軸の指定
        v2.h_2 xAxis = lineChart.getXAxis();
        xAxis.d(10f);
        xAxis.E = 2;
        // One less than the number of points shown at once, capped by maxVisibleX; never negative
        // after the early return.
        int visibleRange = (activity.scoreSheets.size() >= activity.maxVisibleX) ?
                activity.maxVisibleX-1 : activity.scoreSheets.size()-1;
        xAxis.j(visibleRange);     // Xメモリ線の数
        xAxis.f = new AxisValueFormatter(19,
                AnalizeSecondFragment.this);
        xAxis.D = 90f;
        // Y軸の指定
        v2.i_2 axisLeft = lineChart.getAxisLeft();
        axisLeft.g(maxY);           // 一番上の数値を規定
        axisLeft.h(minY);                  // 一番下の数値を規定
        axisLeft.d(10f);
        axisLeft.E = true;
        // The label count is the truncated span. Example: 75 - 35 gives 40; 100.5 - 0 gives 100.
        axisLeft.j((int) maxY - (int) minY);		// Y線の数指定
        axisLeft.f = new g4.i_2(12);
        // 右側のY軸の指定
        v2.i_2 axisRight = lineChart.getAxisRight();
        axisRight.g(maxY);           // 一番上の数値を規定
        axisRight.h(minY);                  // 一番下の数値を規定
        axisRight.d(10f);
        axisRight.E = true;
        axisRight.j((int) maxY - (int) minY);		// Y線の数指定
        axisRight.f = new RightAxisFormatter(12);
        // 右側のY軸を表示
        lineChart.getAxisRight().a = true;
        // スクロールの範囲
        if (activity.scoreSheets.size() >= activity.maxVisibleX) {
            lineChart.setVisibleXRangeMaximum(activity.maxVisibleX);
            lineChart.j(activity.scoreSheets.size());
        }

        // 平均値の直線
        v2.g line = new v2.g(r(R.string.average), (float)computeAverage());	// 平均値がLineとなる
        line.c(1f);                            // 直線の幅の指定
        line.b(10f);
        line.l = 3;
        line.a(10f);
        line.h = Color.RED;
        line.e = Color.RED;
        // ラベルも設定
        v2.a_2 yAxis = lineChart.getAxisLeft();
        yAxis.u = true;
        yAxis.b(line);


        if(((w2.h_2)lineChart.getData()).d() >= 3){
            lineChart.getXAxis().v = 0.1f;
            lineChart.getXAxis().w = 0.1f;

        }else if(((w2.h_2)lineChart.getData()).d() == 2){
            lineChart.getXAxis().i();
        }

        // 凡例を消す
        lineChart.getLegend().a = false;

        // 終了
        lineChart.e();
        lineChart.invalidate();

    }
    /**
     *  Average関数
     */
    public final double computeAverage() {
        // A double sum keeps fractional rates. Example: 40, 55 and 70 give 165 / 3 = 55.00. An
        // empty list returns 0, not NaN.
        int listSize = activity.scoreSheets.size();
        // 数値を足し込む合計
        double sum = 0;

        for(int i = 0; i < listSize; i++){
            sum += activity.scoreSheets.get(i).zeroHitRate();
        }

        return (listSize != 0) ? sum / (double)listSize : 0;
    }

    /**
     * 入力データが変更されたひょうじ
     */
    @Override
    public final void z(int requestCode, int resultCode, Intent data) {
        super.z(requestCode, resultCode, data);

        // Only the low 16 bits are compared, so a code with higher bits set still matches 1000.
        switch(requestCode & 0xffff){
            case 1000: {
                // Only the chart is rebuilt here; the tvAve text is set only in L().
                drawChart(rootView);
                q();
                // transaction開始
                androidx.fragment.app.k0_2 fragmentManager = q();
                androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(fragmentManager);
                transaction.f(this);
                transaction.c(this);

                transaction.e(false);
                break;
            }
        }
    }
}
