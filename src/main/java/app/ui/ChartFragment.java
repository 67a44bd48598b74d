package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;

import axes.LeftAxisFormatter;
import webkit.support.DateAxisFormatter;
import formatters.RightAxisFormatter;
import utils.ViewUtils;

/**
 * Plots each score record's averageScore(false) as a dashed line, with the mean of all records
 * drawn as a red limit line.
 */
public class ChartFragment extends Fragment {
    public LineChart chart;
    public Globals globals;
    public View rootView;
    public AnalizeActivity activityHost;
	/**
	 * An alpha of 125 out of 255 makes the line roughly half transparent.
	 */
	public final int lineColor   = Color.argb(125, 180, 0, 180);
	private final int barColor   = Color.argb(255, 100, 0, 100); // 未使用

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container) {
        activityHost = (AnalizeActivity)l();
        globals      = (Globals)activityHost.getApplication();
        rootView     = inflater.inflate(R.layout.fragment_ana07, container, false);
        return rootView;
    }

    @Override
    public final void L(View view) {
        ((TextView)view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(7));
        double avg = getAverage();
        ((TextView)view.findViewById(R.id.tvAve))
                      .setText(String.format("%1$.2f", avg));
        setupChart(view);
    }

    public final void setupChart(View view) {
        chart = view.findViewById(R.id.line_chart);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setData(null);

        // 最大値最小値の設定
        float min = 100;
        float max = 0;
        // With no records, both charts and the average row are hidden and the no-data text is
        // shown. The method returns before any data set is built.
        if (activityHost.scoreRecords.size() <= 0) {
            ViewUtils.setVisibilities(chart, View.GONE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        } else {
            view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            ViewUtils.setVisibilities(chart, View.VISIBLE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);
        }
        ArrayList<Entry> vals = new ArrayList<>();
        for (int i = 0; i < activityHost.scoreRecords.size(); i++) {
            ScoreRecord ss = (ScoreRecord)activityHost.scoreRecords.get(i);
            float avg      = ss.averageScore(false);
            vals.add(new Entry(i, avg));
        }
        // Data was cleared just above, so getData is expected to be null and a fresh data set is
        // built.
        chart.setData(null);
        LineData cData = (LineData)chart.getData();
        if (cData != null && cData.c() > 0) {
            LineDataSet set = (LineDataSet)cData.b(0);
            set.k(vals);
            cData.a();
            chart.e();
        } else {
            LineDataSet set = new LineDataSet(vals, getString(R.string.analize_07));
            set.l = false;
            set.i(lineColor);
            set.l(lineColor);
            set.n();
            set.m();
            set.G = true;
            set.j();
            set.i = 1f;
            set.j = new DashPathEffect(new float[] { 10f, 5f }, 0f);
            set.h = 15f;
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set);
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
        for (int i = 0; i < activityHost.scoreRecords.size(); i++) {
            ScoreRecord ss = (ScoreRecord)activityHost.scoreRecords.get(i);
            float avg      = ss.averageScore(false);
            if (avg < min) min = avg;
            if (avg > max) max = avg;
        }
        // Adds 5 of padding on each side, with a floor of 0 and a ceiling of 100.5. For example,
        // scores 42 and 88 give 37..93, and a top score of 98 gives 100.5.
        min = (min > 5) ? (min - 5) : 0;
        max = (max <= 95) ? (max + 5) : 100.5f;

        chart.setDrawGridBackground(true);
        chart.getDescription().a = false;

        // X軸
        XAxis xAxis = chart.getXAxis();
        xAxis.d(10f);
        xAxis.E = 2;
        if (activityHost.scoreRecords.size() >= activityHost.visibleCount)
            xAxis.j(activityHost.visibleCount - 1);
        else
            xAxis.j(activityHost.scoreRecords.size() - 1);
        xAxis.f = new DateAxisFormatter(17, this);
        xAxis.D = 90f;

        // Y軸左
        YAxis y1 = chart.getAxisLeft();
        y1.g(max);
        y1.h(min);
        y1.d(10f);
        y1.E = true;
        // The integer span of the axis, e.g. 93 - 37 = 56. The same count is used on both Y axes.
        int count = (int)max - (int)min;
        y1.j(count);
        y1.f = new LeftAxisFormatter(17);

        // Y軸右
        YAxis y2 = chart.getAxisRight();
        y2.g(max);
        y2.h(min);
        y2.d(10f);
        y2.E = true;
        y2.j(count);
        y2.f = new RightAxisFormatter(17);
        chart.getAxisRight().a = true;

        if (activityHost.scoreRecords.size() >= activityHost.visibleCount) {
            chart.setVisibleXRangeMaximum(activityHost.visibleCount);
            chart.j(activityHost.scoreRecords.size());
        }

        // 平均値ライン
        double ave     = getAverage();
        LimitLine line = new LimitLine(getString(R.string.average), (float)ave);
        line.c(1f);
        line.b(10f);
        line.l = 3;
        line.a(10f);
        line.h = Color.RED;
        line.e = Color.RED;
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.u = true;
        leftAxis.b(line);

        if (((LineData)chart.getData()).d() >= 3) {
            chart.getXAxis().v = .1f;
            chart.getXAxis().w = .1f;
        } else if (((LineData)chart.getData()).d() == 2) {
            chart.getXAxis().i();
        }

        // 凡例非表示
        chart.getLegend().a = false;

        chart.e();
        chart.invalidate();
    }

    /**
     * Mean of averageScore(false) over all records. An empty list gives 0.0 instead of dividing by
     * zero.
     */
    public final double getAverage() {
        double sum = 0;
        int cnt    = activityHost.scoreRecords.size();
        for (int i = 0; i < cnt; i++) {
            ScoreRecord ss = (ScoreRecord)activityHost.scoreRecords.get(i);
            sum += ss.averageScore(false);
        }
        return (cnt != 0) ? (sum / (double)cnt) : 0.0;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the low 16 bits are compared, so bits set above them do not stop 1000 from
        // matching.
        if ((requestCode & 0xffff) == 1000) {
            setupChart(rootView);
            q();
            androidx.fragment.app.k0_2 fragMan = q();
            androidx.fragment.app.b_2 ft = new androidx.fragment.app.b_2(fragMan);
            ft.f(this);
            ft.c(this);
            ft.e(false);
        }
    }
}
