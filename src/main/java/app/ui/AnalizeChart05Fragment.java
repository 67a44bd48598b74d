package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.LineChart;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;

/**
 * Same chart as the 04 screen, but it plots averageOf(false) for each sheet and uses its own help
 * text and axis formatters.
 */
public class AnalizeChart05Fragment extends Fragment {

    public View rootView;
    public LineChart chart;
    public AnalizeActivity activity;

    public final int lineColor = Color.argb(180, 0, 180, 180);
    private final int avgColor = Color.argb(255, 0, 100, 100);

    public Globals globals;

    public AnalizeChart05Fragment() {
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container) {
        activity = (AnalizeActivity) l();
        globals = (Globals) activity.getApplication();
        rootView = inflater.inflate(R.layout.fragment_ana05, container, false);
        return rootView;
    }

    @Override
    public final void L(View view) {
        Log.d("hay_analize", "Ana05Fragment_onViewCreated");

        // ヘルプちょい出し
        TextView tvHelp = view.findViewById(R.id.tvHelp);
        tvHelp.setText(globals.getHelpText(5));

        double avg = computeAverage();
        TextView tv = view.findViewById(R.id.tvAve);
        // The mean is shown with two decimals in the default locale, so 61.456 shows as "61.46".
        tv.setText(String.format("%1$.2f", avg));

        setupChart(view);
    }

    // グラフ描画
    public final void setupChart(View v) {

        chart = v.findViewById(R.id.line_chart);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        chart.setData(null);

        // No sheets hides the chart and shows the no-data text. The average row goes INVISIBLE, so
        // the layout doesn't shift.
        if (activity.scoreSheets.size() <= 0) {

            chart.setVisibility(View.GONE);
            v.findViewById(R.id.bar_chart).setVisibility(View.GONE);
            v.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            v.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;

        }

        v.findViewById(R.id.tvNoData).setVisibility(View.GONE);
        chart.setVisibility(View.VISIBLE);
        v.findViewById(R.id.bar_chart).setVisibility(View.GONE);
        v.findViewById(R.id.layAve).setVisibility(View.VISIBLE);

        // The bounds start inverted (min 100, max 0) so that the first average inside 0..100 sets
        // them.
        float max = 0, min = 100;

        ArrayList<w2.g> chartEntries = new ArrayList<>();

        for (int i = 0; i< activity.scoreSheets.size(); i++) {
            ScoreSheet sheet = (ScoreSheet) activity.scoreSheets.get(i);
            float ave = sheet.averageOf(false);
            chartEntries.add(new w2.g(i, ave));
        }

        // データセットを設定する
        chart.setData(null);
        if (chart.getData() != null && chart.getData().c() > 0) {
            w2.i_2 set = (w2.i_2) chart.getData().b(0);

            set.k(chartEntries);
            chart.getData().a();
            chart.e();

        } else {

            w2.i_2 set = new w2.i_2(chartEntries,  getString(R.string.analize_05));
            // 以下スタイル設定
            set.l = false;
            set.i(lineColor);
            set.l(lineColor);
            set.n();
            set.m();
            set.G = true;
            set.j();

            set.i = 1f;
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10f, 5f}, 0f);
            set.j = dashPathEffect;
            set.h = 15f;

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set);

            w2.h_2 data = new w2.h_2(dataSets);
            chart.setData(data);
        }


        for (int i = 0; i< activity.scoreSheets.size(); i++) {
            ScoreSheet sheet = (ScoreSheet) activity.scoreSheets.get(i);

            float ave = sheet.averageOf(false);

            if (ave < min) {
                min = ave;
            }

            if (ave > max) {
                max = ave;
            }

        }

        // Adds 5 of headroom on each side, clamped to 0 and 100.5. Averages 12.0 and 98.0 give 7.0
        // to 100.5.
        if (min > 5) {
            min -= 5;
        } else {
            min = 0;
        }

        if (max <= 95) {
            max += 5;
        } else {
            max = 100.5f;
        }

        // 背景色
        chart.setDrawGridBackground(true);

        // DescriptionのLabelを消す
        chart.getDescription().a = false;

        // X軸の設定
        v2.h_2 xAxis = chart.getXAxis();
        xAxis.d(10);
        xAxis.E = 2;
        // Uses displayCount - 1 when the sheets fill the window, otherwise the number of sheets
        // minus one.
        if (activity.scoreSheets.size() >= activity.displayCount) {
            xAxis.j(activity.displayCount - 1);
        } else {
            xAxis.j(activity.scoreSheets.size() - 1);
        }

        xAxis.f = new d2.j_2(16, this);
        xAxis.D = 90;

        // 左Y軸の設定
        v2.i_2 axisLeft = chart.    getAxisLeft();
        axisLeft.g(max);
        axisLeft.h(min);
        axisLeft.d(10);
        axisLeft.E = true;
        // Casting truncates each bound first. 7.0 and 100.5 give 100 - 7 = 93.
        axisLeft.j((int)max - (int)min);

        axisLeft.f = new g4.i_2(15);

        // 右Y軸の設定
        v2.i_2 rightAxis = chart.getAxisRight();
        rightAxis.g(max);
        rightAxis.h(min);

        rightAxis.d(10);
        rightAxis.E = true;
        rightAxis.j((int)max - (int)min);

        rightAxis.f = new x5.f_2(15);

        chart.getAxisRight().a = true;

        // Only displayCount points are visible at once when there are at least that many sheets.
        if (activity.scoreSheets.size() >= activity.displayCount) {
            chart.setVisibleXRangeMaximum(activity.displayCount);
            chart.j(activity.scoreSheets.size());
        }

        // リミットライン設定
        double yAve = computeAverage();
        v2.g ll = new v2.g(getString(R.string.average), (float)yAve);
        ll.c(1f);
        ll.b(10f);
        ll.l = 3;
        ll.a(10f);
        ll.h = Color.RED;
        ll.e = Color.RED;

        v2.a_2 leftAxis = chart.getAxisLeft();
        leftAxis.u = true;
        leftAxis.b(ll);

        if (chart.getData().d() >= 3) {
            chart.getXAxis().v = (float) (0.1);
            chart.getXAxis().w = (float) (0.1);
        } else if (chart.getData().d() == 2) {
            chart.getXAxis().i();
        }

        //凡例の調整
        chart.getLegend().a = false;

        //チャートの変化を適応
        chart.e();
        chart.invalidate();
    }

    /**
     * Mean of averageOf(false) across sheets. 30, 45 and 60 give 45.0. It returns 0.0 for an empty
     * list rather than NaN.
     */
    public final double computeAverage() {
        int k = activity.scoreSheets.size();
        double ave = 0.0;

        for (int i = 0; i<k; i++) {

            ScoreSheet sheet1 = (ScoreSheet) activity.scoreSheets.get(i);

            ave += sheet1.averageOf(false);
        }

        if (k != 0) {
            ave /= k;
        }

        return ave;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is masked to its low 16 bits before matching 1000. Other codes do
        // nothing.
        switch (requestCode & 0xFFFF) {
            case 1000:

                // The chart is rebuilt first, then the fragment transaction is committed.
                setupChart(this.rootView);
                // リフレッシュする場合これで

                q();
                FragmentManager fragmentManager = q();
                BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);

                fragmentTransaction.f(this);
                fragmentTransaction.c(this);

                fragmentTransaction.e(false);

                break;
        }
    }
}
