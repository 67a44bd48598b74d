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

import w2.a_2;
import w2.b_2;
import w2.c_2;
import w2.e_2;

/**
 * Bar chart of each ball kind's share of playable balls, as a percentage, over sheets with
 * countBonus set.
 */
public class WinRateChartFragment extends androidx.fragment.app.t_2 {
    public Globals globals;
    public AnalizeActivity analyzeActivity;
    public BarChart chart;

    public final ArrayList<Float> values = new ArrayList<Float>();

    // ARGB(透明度,R赤,G緑,B青)
    public final int barColor = Color.argb(0x7D, 0xFF, 0x14, 0x93);

    @Override
    public View C(LayoutInflater inflater, ViewGroup container) {
        analyzeActivity = (AnalizeActivity) l();
        globals = (Globals) analyzeActivity.getApplication();
        return inflater.inflate(R.layout.fragment_ana14, container, false);
    }

    @Override
    public void L(View view) {
        chart = (BarChart) view.findViewById(R.id.bar_chart);
        chart.setTouchEnabled(false);   // タッチを有効にするか
        chart.setDragEnabled(true);     // ドラッグを有効にするか
        chart.setScaleEnabled(false);    // 拡大縮小を有効にするか
        chart.setPinchZoom(false);
        chart.setData(null);
        // An empty sheet list shows the no-data text instead of the chart; sheets that are all
        // skipped still draw nine zero bars.
        if (analyzeActivity.scoreSheets.size() > 0) {
            view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);

            String[] labels = globals.ballNames;

            values.clear();
            // Nine bars, one per ball kind, matched by index to the labels from ballNames.
            for (int ix = 0; ix < 9; ix++) {
                float allSum = 0.0f;
                float spareSum = 0.0f;
                for (int ixs = 0; ixs < analyzeActivity.scoreSheets.size(); ixs++) {
                    ScoreSheet sheet = (ScoreSheet) analyzeActivity.scoreSheets.get(ixs);
                    if (sheet.countBonus == false)
                        continue;
                    spareSum += (float) sheet.countByKind(ix);
                    // This count doesn't depend on ix, so every kind shares the same denominator.
                    // Example: 3 balls of a kind among 12 playable gives 25.0.
                    allSum += (float) sheet.countPlayable(
                            Globals.pickBallSuccess,
                            Globals.exceptIllegalPickBall
                    );
                }
                // A zero denominator gives 0 rather than NaN or infinity.
                float rate = allSum > 0 ? spareSum / allSum * 100.0f : 0.0f;
                values.add(rate);
            }
            float minValue = 100.0f;
            float maxValue = 0.0f;

            ArrayList<c_2> entries = new ArrayList<>();
            for (int ix = 0; ix < values.size(); ix++) {
                entries.add(new c_2(ix, values.get(ix)));
            }
            // If the chart already holds a dataset, only its entries are replaced; otherwise a new
            // one is built with the dashed outline and text size.
            if (chart.getData() != null && ((a_2) chart.getData()).c() > 0) {
                ((b_2) ((a_2) chart.getData()).b(0)).k(entries);
                ((a_2) chart.getData()).a();
                chart.e();
            } else {
                e_2 dataSet = new b_2(entries, r(R.string.analize_10));
                dataSet.l = false;
                dataSet.i(barColor);
                dataSet.j();
                dataSet.i = 1.0f;  // 枠線の大きさ
                dataSet.j = new DashPathEffect(new float[]{10.0f, 5.0f}, 0); // 点線
                dataSet.h = 15.0f; // テキストサイズ
                ArrayList<e_2> dataSets = new ArrayList<e_2>();
                dataSets.add(dataSet);
                a_2 barData = new a_2(dataSets);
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
            chart.getDescription().a = false;

            // <X軸>
            v2.h_2 xAxis = chart.getXAxis();
            xAxis.d(0f);
            xAxis.E = 2;                                // 軸ラベルと線の位置を設定する
            xAxis.j(values.size());                     // X軸の項目数
            LabelFormatter indexAxisFormatter = new LabelFormatter(1, labels);
            xAxis.f = indexAxisFormatter;             // 軸ラベルの表示形式を指定する
            xAxis.D = 90f;                              // 軸ラベルを描画するときの回転角度

            // <Y軸の目盛り>
            v2.i_2 leftAxis = chart.getAxisLeft();       // 左側を取得
            // The axis top is the largest rate plus one, truncated: 37.5 gives 38, and all-zero
            // rates give 1, so the axis always has a positive span.
            leftAxis.g((int) (maxValue + 1.0f));    // Y軸の最大値
            leftAxis.h((int) (0.0f));   // Y軸の最小値
            // Because the minimum is 0, this value always equals the axis top.
            leftAxis.j((int) (maxValue + 1.0f) - (int) (0.0f)); // 目盛りの数
            g4.i_2 leftAxisFormatter = new g4.i_2(24);
            leftAxis.f = leftAxisFormatter;
            leftAxis.d(10f); //目盛りの最小間隔
            leftAxis.E = true;  //グラフ内に0ラインを描画する

            v2.i_2 rightAxis = chart.getAxisRight();       // 右側を取得
            rightAxis.g((int) (maxValue + 1.0f));    // Y軸の最大値
            rightAxis.h((int) (0.0f));   // Y軸の最小値
            rightAxis.j((int) (maxValue + 1.0f) - (int) (0.0f)); // 目盛りの数
            x5.f_2 rightAxisFormatter = new x5.f_2(24);
            rightAxis.f = rightAxisFormatter;
            rightAxis.d(10f); //目盛りの最小間隔
            rightAxis.E = true;  //グラフ内に0ラインを描画する
            chart.getAxisRight().a = true;

            chart.a();

            // 凡例を非表示にする
            chart.getLegend().a = false;

            chart.invalidate(); // グラフを表示
        } else {
            // データなし
            chart.setVisibility(View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
        }

        // ヘルプテキストの設定。
        ((TextView) view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(14));
    }
}
