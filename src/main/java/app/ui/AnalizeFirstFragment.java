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

import webkit.support.DateAxisFormatter;
import label.RightAxisFormatter;
import util.ViewUtils;

/**
 * Charts countZeroHits() of each entry in activity.scoreSheets in list order, with a red line at
 * their average.
 */
public class AnalizeFirstFragment extends androidx.fragment.app.t_2 {
    public AnalizeActivity activity;
    public Globals globals;
    public View rootView;

    /**
     * Alpha 125 of 255 makes this blue about half transparent; it is used for both the fill and
     * the line colour.
     */
    public final int fillColor = Color.argb(125,0,0,255);
    public LineChart lineChart;

    public AnalizeFirstFragment() {
    }

    // フラグメントのUIを作成する  getルートを返す
    @Override
    public final View C(LayoutInflater inflater, ViewGroup viewGroup) {
        // The host must be an AnalizeActivity and its application a Globals, or these casts throw.
        activity = ((AnalizeActivity)l());
        globals = (Globals)activity.getApplication();
        // レイアウトを指定する
        rootView = inflater.inflate(R.layout.fragment_ana01, viewGroup, false);
        return rootView;
    }

    // フラグメント処理を実装する
    @Override
    public final void L(View view) {
        Log.d("hay_analize", "Ana01Fragment_onViewCreated");

        // ヘルプ文を表示
        TextView textView = view.findViewById(R.id.tvHelp);
        textView.setText(globals.getHelpText(1));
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

        // With no sheets, the method returns before any data set is built, so no later step sees
        // an empty list.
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

        // The bar chart stays GONE in both branches; only the line chart is ever shown here.
        ViewUtils.setChartVisibility(lineChart, View.VISIBLE, view, R.id.bar_chart, View.GONE);

        view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);

        ArrayList<w2.g> values = new ArrayList<>();

        // グラフデータの構築
        for(int i = 0; i < activity.scoreSheets.size(); i++){
            // X is the list index, so points are evenly spaced by sheet order.
            float val = activity.scoreSheets.get(i).countZeroHits();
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
            w2.i_2 lineDataSet = new w2.i_2(values, r(R.string.analize_01));
            lineDataSet.l = false;

            lineDataSet.i(fillColor);
            // Linecolor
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
        float minY = 10;
        float maxY = 0;
        // 最大値と最小値を取得しておく
        for(int i = 0; i < activity.scoreSheets.size(); i++){
            float val = activity.scoreSheets.get(i).countZeroHits();
            // 最小値
            if (val < minY){
                minY = val;
            }
            if(val > maxY){
                maxY = val;
            }
        }
        // Pads the range by 2 on each side, clamped at 0. Example: values 3 to 7 give an axis of 1
        // to 9; a minimum of 1 gives a bottom of 0.
        minY = (minY > 2f) ? minY-2f : 0f;
        // Any maximum above 8 fixes the top at 10.5 instead of max + 2.
        maxY = (maxY > 8f) ? 10.5f : maxY+2f;

        lineChart.setDrawGridBackground(true);
        lineChart.getDescription().a = false;

        // X軸の指定
        v2.h_2 xAxis = lineChart.getXAxis();
        xAxis.d(10f);
        xAxis.E = 2;
        // One less than the number of points shown at once. Example: 5 sheets with maxVisibleX 10
        // gives 4; 15 sheets gives 9. The early return keeps this from going negative.
        int visibleRange = (activity.scoreSheets.size() >= activity.maxVisibleX)
                ? activity.maxVisibleX-1 : activity.scoreSheets.size()-1;
        xAxis.j(visibleRange);     // Xメモリ線の数
        xAxis.f = new DateAxisFormatter(14, this);
        xAxis.D = 90f;
        // Y軸の指定
        v2.i_2 axisLeft = lineChart.getAxisLeft();
        axisLeft.g(maxY);           // 一番上の数値を規定
        axisLeft.h(minY);                  // 一番下の数値を規定
        axisLeft.d(10f);
        axisLeft.E = true;
        // The label count is the truncated span. Example: 9.0 - 1.0 gives 8; 10.5 - 0 gives 10.
        axisLeft.j((int) maxY - (int) minY);		// Y線の数指定
        axisLeft.f = new g4.i_2(11);

        // 右側のY軸の指定
        v2.i_2 axisRight = lineChart.getAxisRight();
        axisRight.g(maxY);           // 一番上の数値を規定
        axisRight.h(minY);                  // 一番下の数値を規定
        axisRight.d(10f);
        axisRight.E = true;
        axisRight.j((int) maxY - (int) minY);
        axisRight.f = new RightAxisFormatter(11);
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

        lineChart.e();		// 終了
        lineChart.invalidate();
    }
    /**
     *  Average関数
     */
    public final double computeAverage() {
        // Cast to double before dividing so the result is not an integer quotient. Example: 2, 3
        // and 5 give 10 / 3 = 3.33. An empty list returns 0, not NaN.
        int listSize = activity.scoreSheets.size();
        // 数値を足し込む合計
        int sum = 0;

        for(int i = 0; i < listSize; i++){
            sum += activity.scoreSheets.get(i).countZeroHits();
        }

        return (listSize != 0) ? (double)sum / (double)listSize : 0;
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
