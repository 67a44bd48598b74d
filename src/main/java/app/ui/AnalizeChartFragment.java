package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.b_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.t_2;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import webkit.support.DateAxisFormatter;
import app.common.IndexedListener;
import app.util.RightAxisFormatter;
import app.util.ViewUtils;

import java.util.ArrayList;

/**
 * Draws each record's getPercent() in activity.records as one dashed line, with a red limit line
 * at the average.
 */
public class AnalizeChartFragment extends t_2 {

    public AnalizeActivity activity;
    public Globals globals;
    public View rootView;
    public LineChart chart;
    public final int chartColor = Color.argb(200, 140, 140, 0);

    public AnalizeChartFragment() {
        // result is not used
        Color.argb(255, 100, 100, 0);
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container) {
        // activity and globals are assigned here, so L, drawChart and averageScore rely on C
        // having run first.
        activity = (AnalizeActivity) l();
        globals = (Globals) activity.getApplication();
        rootView = inflater.inflate(R.layout.fragment_ana03, container, false);
        return rootView;
    }

    @Override
    public final void L(View view) {
        Log.d("count9_analize", "Ana03Fragment_onViewCreated");
        ((TextView) view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(3));
        ((TextView) view.findViewById(R.id.tvAve)).setText(String.format("%1$.2f", averageScore()));
        drawChart(view);
    }

    public final void drawChart(View view) {
        chart = view.findViewById(R.id.line_chart);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setData(null);
        // With no records, the chart is hidden and tvNoData is shown. layAve becomes INVISIBLE so
        // it keeps its space, and the method returns before any data is built.
        if (activity.records.size() > 0) {
            view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            ViewUtils.setVisibilities(chart, View.VISIBLE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);
        } else {
            ViewUtils.setVisibilities(chart, View.GONE, view, R.id.bar_chart, View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        }
        ArrayList chartEntries = new ArrayList();

        for (int i = 0; i < activity.records.size(); ++i) {
            // The x value is the zero-based record index.
            chartEntries.add(new Entry(i, ((AnalizeRecord) activity.records.get(i)).getPercent()));
        }

        chart.setData(null);
        LineDataSet setLowerLine;
        if (chart.getData() != null && ((LineData) chart.getData()).c() > 0) {
            setLowerLine = (LineDataSet) ((LineData) chart.getData()).b(0);
            setLowerLine.k(chartEntries);
            ((LineData) chart.getData()).a();
            chart.e();
        } else {
            setLowerLine = new LineDataSet(chartEntries, r(R.string.analize_03));
            setLowerLine.l = false;
            setLowerLine.i(chartColor);
            setLowerLine.l(chartColor);
            setLowerLine.n();
            setLowerLine.m();
            setLowerLine.G = true;
            setLowerLine.j();
            setLowerLine.i = 1.0F;
            setLowerLine.j = new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F);
            setLowerLine.h = 15.0F;
            ArrayList dataSets = new ArrayList();
            dataSets.add(setLowerLine);
            LineData lineData = new LineData(dataSets);
            chart.setData(lineData);
        }
        // The range starts inverted and is narrowed by the data. Example: values 40 and 97 give an
        // axis from 35 to 100.5. Values 3 and 60 give an axis from 0 to 65.
        float minValue = 100.0F;
        float maxValue = 0.0F;
        for (int i = 0; i < activity.records.size(); ++i) {
            float value = ((AnalizeRecord) activity.records.get(i)).getPercent();
            if (value < minValue)
                minValue = value;
            if (value > maxValue)
                maxValue = value;
        }
        // keep a margin of 5 around the data, clamped to the 0..100 range
        if (minValue > 5.0F)
            minValue -= 5.0F;
        else
            minValue = 0.0F;
        if (maxValue <= 95.0F)
            maxValue += 5.0F;
        else
            maxValue = 100.5F;
        chart.setDrawGridBackground(true);
        chart.getDescription().a = false;

        XAxis xAxis = chart.getXAxis();
        xAxis.d(10.0F);
        xAxis.E = 2;

        // The label count is displayCount - 1, or records - 1 when there are fewer records. A
        // single record therefore gives 0.
        if (activity.records.size() >= activity.displayCount) {
            xAxis.j(activity.displayCount - 1);
        } else {
            xAxis.j(activity.records.size() - 1);
        }

        xAxis.f = new DateAxisFormatter(15, this);
        xAxis.D = 90.0F;

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.g(maxValue);
        leftAxis.h(minValue);
        leftAxis.d(10.0F);
        leftAxis.E = true;
        // The label count equals the integer span of the axis. For example, 35 to 100.5 gives 100
        // - 35 = 65.
        leftAxis.j(((int) maxValue) - (int) minValue);
        leftAxis.f = new IndexedListener(13);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.g(maxValue);
        rightAxis.h(minValue);
        rightAxis.d(10.0F);
        rightAxis.E = true;
        rightAxis.j(((int) maxValue) - (int) minValue);
        rightAxis.f = new RightAxisFormatter(13);
        chart.getAxisRight().a = true;
        if (activity.records.size() >= activity.displayCount) {
            // When there are at least displayCount records, the visible x range is limited to
            // displayCount entries.
            chart.setVisibleXRangeMaximum(activity.displayCount);
            chart.j(activity.records.size());
        }
        double value = averageScore();
        String label = r(R.string.average);
        // The limit line uses the same averageScore() that tvAve shows.
        v2.g limitLine = new v2.g(label, (float) value);
        limitLine.c(1.0F);
        limitLine.b(10.0F);
        limitLine.l = 3;
        limitLine.a(10.0F);
        limitLine.h = 0xFFFF0000;
        limitLine.e = 0xFFFF0000;
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.u = true;
        yAxisLeft.b(limitLine);
        if (((LineData) chart.getData()).d() >= 3) {
            chart.getXAxis().v = 0.1F;
            chart.getXAxis().w = 0.1F;
        } else if (((LineData) chart.getData()).d() == 2) {
            chart.getXAxis().i();
        }
        chart.getLegend().a = false;
        chart.e();
        chart.invalidate();
    }

    /**
     * Mean of getPercent() over all records. For example, 40, 50 and 90 give 60. An empty list
     * returns 0 and skips the division, which would otherwise give NaN.
     */
    public final double averageScore() {
        int nGames = activity.records.size();
        double dAve = 0;
        for (int i = 0; i < nGames; ++i) {
            dAve = dAve + (double) ((AnalizeRecord) activity.records.get(i)).getPercent();
        }
        if (nGames != 0) {
            dAve = dAve / nGames;
        } else {
            dAve = 0;
        }
        return dAve;
    }

    @Override
    public final void z(int requestCode, int resultCode, Intent intent) {
        super.z(requestCode, resultCode, intent);
        // Only the low 16 bits of requestCode are compared with 1000. On a match the chart is
        // redrawn and a transaction on this fragment is run.
        if ((requestCode & 0xffff) == 1000) {
            drawChart(rootView);
            q();
            k0_2 fragmentManager = q();
            b_2 fragmentTransaction = new b_2(fragmentManager);
            fragmentTransaction.f(this);
            fragmentTransaction.c(this);
            fragmentTransaction.e(false);
        }
    }
}
