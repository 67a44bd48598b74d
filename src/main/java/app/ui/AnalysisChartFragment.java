package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import axis.AxisValueFormatter;
import format.LeftAxisFormatter;
import labels.RightAxisFormatter;
import util.ViewUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plots one point per sheet, in list order, at its averageScore(true), with a red limit line at
 * the mean of those same values.
 */
public class AnalysisChartFragment extends androidx.fragment.app.t_2 {
        public LineChart chart;
        /**
         * Alpha 125 of 255, so the line is drawn about half transparent.
         */
        public final int lineColor = Color.argb(125, 180, 0, 180);
        public AnalizeActivity activity;
        public View rootView;
        public Globals globals;

        public AnalysisChartFragment() {
            Color.argb(255, 100, 0, 100);
        }

        @Override
        public final View C(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
            activity = (AnalizeActivity) l();
            globals = (Globals) activity.getApplication();
            rootView = paramLayoutInflater.inflate(R.layout.fragment_ana06, paramViewGroup, false);
            return rootView;
        }

    @Override
    public final void L(View view) {
        // The average text uses two decimals in the default locale, e.g. 73.456 shows as "73.46";
        // with no sheets it shows "0.00".
        Log.d("app_analize", "Ana06Fragment_onViewCreated");
        ((TextView) view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(6));
        ((TextView) view.findViewById(R.id.tvAve)).setText(String.format("%1$.2f", getAverage()));
            setupChart(view);
        }

        /**
         * Rebuilds the chart from activity.sheets. With an empty list it shows only the no-data
         * text and returns before any data, axis or limit line is set up.
         */
        public final void setupChart(View view) {
            chart = (LineChart) view.findViewById(R.id.line_chart);
            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(false);
            chart.setPinchZoom(false);

            // Clearing first means an empty list never leaves the previous line on screen.
            chart.setData(null);
            if(activity.sheets.size() <= 0)
            {
                ViewUtils.setVisibilities(chart,View.GONE, view, R.id.bar_chart,View.GONE);
                view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
                return;
            }
            else
            {
                view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
                ViewUtils.setVisibilities(chart,View.VISIBLE, view, R.id.bar_chart,View.GONE);
                view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);
            }
            List valuesA = new ArrayList<>();
            for (int i = 0; i < activity.sheets.size(); i++)
            {
                valuesA.add(new w2.g(i, ((ScoreSheet) activity.sheets.get(i)).averageScore(true)));
            }
            chart.setData(null);
            if(chart.getData() != null &&
                    ((w2.h_2) chart.getData()).c()> 0) {
                w2.i_2 set1 = (w2.i_2) ((w2.h_2) chart.getData()).b(0);
                set1.k(valuesA);
                ((w2.h_2) chart.getData()).a();
                chart.e();
            } else {
                w2.i_2 set1 = new w2.i_2(valuesA, r(R.string.analize_06));
                set1.l = false;
                set1.i(lineColor);
                set1.l(lineColor);
                set1.n();
                set1.m();
                set1.G = true;

                set1.j();

                set1.i = 1.0f;
                set1.j = new DashPathEffect(new float[]{10, 5}, 0);
                set1.h = 15f;
                List dataSets = new ArrayList<>();
                dataSets.add(set1);
                w2.h_2 data = new w2.h_2(dataSets);
                chart.setData(data);
            }

            // Starting at 100 and 0 lets any value in 0..100 replace them. The range is then
            // padded by 5 on each side, so values 42..88 give 37..93. A minimum of 5 or less
            // becomes 0, and a maximum above 95 becomes 100.5.
            float mn = 100f;
            float mx = 0f;

            for (int i = 0; i < activity.sheets.size(); i++)
            {
                float value = ((ScoreSheet) activity.sheets.get(i)).averageScore(true);
                if (value < mn) mn = value;
                if (value > mx) mx = value;
            }
            if (mn > 5f) mn -= 5f;
            else mn = 0f;
            if (mx <= 95f) mx += 5f;
            else mx = 100.5f;

            chart.setDrawGridBackground(true);
            chart.getDescription().a = false;

            v2.h_2 x = chart.getXAxis();
            x.d(10f);
            x.E = 2;

            // Passes one less than the smaller of the sheet count and visibleRange, e.g. 3 sheets
            // with a range of 10 gives 2.
            if (activity.sheets.size() >= activity.visibleRange)
            {
                x.j(activity.visibleRange -1);
            }
            else
            {
                x.j(activity.sheets.size()-1);
            }
            x.f = new AxisValueFormatter(21, this);
            x.D = 90f;

            v2.i_2 leftA = chart.getAxisLeft();
            leftA.g(mx);
            leftA.h(mn);
            leftA.d(10f);
            leftA.E = true;
            // Both bounds are truncated before subtracting, so 37..93 gives 56 and 0..100.5 gives
            // 100.
            leftA.j((int) mx - (int) mn);
            leftA.f = new LeftAxisFormatter(16);

            v2.i_2 rightA = chart.getAxisRight();
            rightA.g(mx);
            rightA.h(mn);
            rightA.d(10f);
            rightA.E = true;
            rightA.j((int) mx - (int) mn);
            rightA.f = new RightAxisFormatter(16);
            chart.getAxisRight().a = true;

            // Only lists at least visibleRange long are windowed; shorter lists stay fully
            // visible.
            if(activity.sheets.size() >= activity.visibleRange) {
                // limit the number of visible entries
                chart.setVisibleXRangeMaximum(activity.visibleRange);
                chart.j(activity.sheets.size());
            }
            // show a line at the average
            u2.a_2 baseChart = this.chart;

            // getAverage walks the same values as the plotted points, so the line sits at their
            // mean.
            double average = getAverage();
            String str=r(R.string.average);
            v2.g limitLine=new v2.g(str,(float)average);
            limitLine.c(1f);
            limitLine.b(10f);
            limitLine.l = 3;
            limitLine.a(10F);
            limitLine.h = Color.RED;
            limitLine.e = Color.RED;
            v2.a_2 left=baseChart.getAxisLeft();
            left.u = true;
            baseChart.getAxisLeft().b(limitLine);

            if(((w2.h_2) chart.getData()).d() >= 3) {
                chart.getXAxis().v = 0.1f;
                chart.getXAxis().w = 0.1f;
            }
            else
            if(((w2.h_2) chart.getData()).d() == 2) {
                chart.getXAxis().i();
            }

            chart.getLegend().a = false;

            chart.e();
            chart.invalidate();
        }

        /**
         * Mean of averageScore(true) over all sheets. Returns 0 for an empty list instead of the
         * NaN that 0.0 / 0 would give.
         */
        public final double getAverage() {
            int size = activity.sheets.size();
            double sum = 0;
            for (int i = 0; i < size; i++) {
                sum += ((ScoreSheet) activity.sheets.get(i)).averageScore(true);
            }
            return (size != 0) ? (sum / size) : 0;
        }
        @Override
        public final void z(int requestCode, int resultCode, Intent data) {
            super.z(requestCode, resultCode, data);
            // Only the low 16 bits are compared, so a request code with extra high bits still
            // matches 1000.
            if((requestCode & 0xffff) == 1000) {
                setupChart(rootView);
                q();
                androidx.fragment.app.k0_2 fm = q();
                androidx.fragment.app.b_2 ft = new androidx.fragment.app.b_2(fm);
                ft.f(this);
                ft.c(this);
                ft.e(false);
            }
        }
    }
