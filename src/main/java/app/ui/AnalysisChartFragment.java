/*
 * Draws every sheet's shoot rate from the hosting AnalizeActivity as a line chart, beside a help
 * text and the numeric mean. onCreateView stores the activity, its Globals application and the
 * inflated layout. onViewCreated then fills the texts and calls setupChart, which reads
 * activity.scoreSheets and activity.visibleCount to build the data, axis ranges, scroll window and
 * mean limit line. A result for request 1000 rebuilds the chart and recreates the fragment's view.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import format.LeftAxisFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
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
import java.util.List;

import app.util.ViewUtils;
import chart.DateAxisResultConsentCallback;
import format.RightAxisAndRewardListener;

/**
 * Plots one point per sheet, in list order, at its shootRate(true), with a red limit line at
 * the mean of those same values.
 */
public class AnalysisChartFragment extends androidx.fragment.app.Fragment {
        public LineChart chart;
        /**
         * About half-opaque magenta (alpha 125 of 255), shared by the line and its point circles.
         */
        public final int lineColor = Color.argb(125, 180, 0, 180);
        public AnalizeActivity activity;
        public View rootView;
        public Globals globals;

        public AnalysisChartFragment() {
            Color.argb(255, 100, 0, 100);
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
            // Requires the host to be an AnalizeActivity whose application is a Globals; any other
            // host fails on these casts. Both fields must be set here because onViewCreated and
            // setupChart read them.
            activity = (AnalizeActivity) getActivity();
            globals = (Globals) activity.getApplication();
            rootView = inflater.inflate(R.layout.fragment_ana06, container, false);
            return rootView;
        }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        // The mean is shown with two decimals, e.g. 72.456 as 72.46, and uses the same getAverage
        // value that setupChart later draws as the limit line.
        Log.d("app_analize", "Ana06Fragment_onViewCreated");
        ((TextView) view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(6));
        ((TextView) view.findViewById(R.id.tvAve)).setText(String.format("%1$.2f", getAverage()));
            setupChart(view);
        }

        /**
         * Rebuilds the chart from activity.scoreSheets. With an empty list it shows only the no-data
         * text and returns before any data, axis or limit line is set up.
         */
        public final void setupChart(View view) {
            chart = (LineChart) view.findViewById(R.id.line_chart);
            // Dragging is allowed but scaling and pinch zoom are not, so the user can only pan
            // through the window set further down.
            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(false);
            chart.setPinchZoom(false);

            // Clearing first means a rebuild from onActivityResult never keeps entries from an
            // earlier list, even when the list is now empty.
            chart.setData(null);
            if(activity.scoreSheets.size() <= 0)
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
            List values = new ArrayList<>();
            for (int i = 0; i < activity.scoreSheets.size(); i++)
            {
                // The x value is the list position, so the first sheet sits at 0 and the last at
                // size - 1.
                values.add(new Entry(i, ((ScoreSheet) activity.scoreSheets.get(i)).shootRate(true)));
            }
            chart.setData(null);
            // After the reset just above, getData() is null, so the new data set built in the else
            // branch is what the chart gets; the first branch would instead swap the values into
            // data set 0 in place.
            if(chart.getData() != null &&
                    ((LineData) chart.getData()).getDataSetCount()> 0) {
                LineDataSet dataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
                dataSet.setValues(values);
                ((LineData) chart.getData()).notifyDataChanged();
                chart.notifyDataSetChanged();
            } else {
                LineDataSet dataSet = new LineDataSet(values, getString(R.string.analize_06));
                dataSet.setDrawIcons(false);
                dataSet.setColor(lineColor);
                dataSet.setCircleColor(lineColor);
                dataSet.setLineWidth(1f);
                dataSet.setCircleRadius(3f);
                dataSet.setDrawCircleHole(true);

                dataSet.setValueTextSize(9f);

                dataSet.setFormLineWidth(1.0f);
                dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
                dataSet.setFormSize(15f);
                List dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                LineData data = new LineData(dataSets);
                chart.setData(data);
            }

            float min = 100f;
            float max = 0f;

            for (int i = 0; i < activity.scoreSheets.size(); i++)
            {
                float value = ((ScoreSheet) activity.scoreSheets.get(i)).shootRate(true);
                if (value < min) min = value;
                if (value > max) max = value;
            }
            // The range is padded by 5 on each side and clamped: values 42 to 88 give an axis of
            // 37 to 93, a lowest value of 3 gives 0, and a highest value of 97 gives 100.5.
            if (min > 5f) min -= 5f;
            else min = 0f;
            if (max <= 95f) max += 5f;
            else max = 100.5f;

            chart.setDrawGridBackground(true);
            chart.getDescription().setEnabled(false);

            XAxis x = chart.getXAxis();
            x.setTextSize(10f);
            x.setPosition(XAxis.XAxisPosition.BOTTOM);

            // Passes one less than the smaller of the sheet count and visibleCount, e.g. 3 sheets
            // with a range of 10 gives 2.
            if (activity.scoreSheets.size() >= activity.visibleCount)
            {
                x.setLabelCount(activity.visibleCount -1);
            }
            else
            {
                x.setLabelCount(activity.scoreSheets.size()-1);
            }
            x.setValueFormatter(new DateAxisResultConsentCallback(21, this));
            x.setLabelRotationAngle(90f);

            YAxis axisLeft = chart.getAxisLeft();
            axisLeft.setAxisMaximum(max);
            axisLeft.setAxisMinimum(min);
            axisLeft.setTextSize(10f);
            axisLeft.setDrawZeroLine(true);
            // The label count is the whole-number span, e.g. 37 to 93 asks for 56 labels;
            // MPAndroidChart clamps such requests to between 2 and 25.
            axisLeft.setLabelCount((int) max - (int) min);
            axisLeft.setValueFormatter(new LeftAxisFormatter(16));

            YAxis axisRight = chart.getAxisRight();
            axisRight.setAxisMaximum(max);
            axisRight.setAxisMinimum(min);
            axisRight.setTextSize(10f);
            axisRight.setDrawZeroLine(true);
            axisRight.setLabelCount((int) max - (int) min);
            axisRight.setValueFormatter(new RightAxisAndRewardListener(16));
            chart.getAxisRight().setEnabled(true);

            // Only lists at least visibleCount long are windowed; shorter lists stay fully
            // visible.
            if(activity.scoreSheets.size() >= activity.visibleCount) {
                // limit the number of visible entries
                chart.setVisibleXRangeMaximum(activity.visibleCount);
                // Moving to x = size scrolls to the right end, so the last entries show first,
                // e.g. 30 sheets with visibleCount 10 open on roughly entries 20 to 29.
                chart.moveViewToX(activity.scoreSheets.size());
            }
            // show a line at the average
            BarLineChartBase baseChart = this.chart;

            double average = getAverage();
            String label=getString(R.string.average);
            // The limit line is added to the left axis only; since both axes share min and max, it
            // matches the right scale too.
            LimitLine limitLine=new LimitLine((float)average,label);
            limitLine.setLineWidth(1f);
            limitLine.enableDashedLine(10f, 10f, 0f);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setTextSize(10F);
            limitLine.setLineColor(Color.RED);
            limitLine.setTextColor(Color.RED);
            AxisBase leftAxis=baseChart.getAxisLeft();
            leftAxis.setDrawLimitLinesBehindData(true);
            baseChart.getAxisLeft().addLimitLine(limitLine);

            // With three or more entries a 0.1 margin at each end keeps the end points off the
            // chart edges; with exactly two, granularity 1 stops the x axis from labelling
            // positions between 0 and 1; a single entry gets neither.
            if(((LineData) chart.getData()).getEntryCount() >= 3) {
                chart.getXAxis().setSpaceMin(0.1f);
                chart.getXAxis().setSpaceMax(0.1f);
            }
            else
            if(((LineData) chart.getData()).getEntryCount() == 2) {
                chart.getXAxis().setGranularity(1f);
            }

            chart.getLegend().setEnabled(false);

            chart.notifyDataSetChanged();
            chart.invalidate();
        }

        /**
         * Mean of shootRate(true) over all sheets. Returns 0 for an empty list instead of the
         * NaN that 0.0 / 0 would give.
         */
        public final double getAverage() {
            int size = activity.scoreSheets.size();
            double sum = 0;
            for (int i = 0; i < size; i++) {
                sum += ((ScoreSheet) activity.scoreSheets.get(i)).shootRate(true);
            }
            return (size != 0) ? (sum / size) : 0;
        }
        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Masking to the low 16 bits matches 1000 even when higher bits of the request code
            // are set, e.g. 0x103E8 & 0xffff is 1000.
            if((requestCode & 0xffff) == 1000) {
                setupChart(rootView);
                getParentFragmentManager();
                androidx.fragment.app.FragmentManager fm = getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                // Detaching and reattaching makes the fragment recreate its view, so onCreateView
                // and onViewCreated run again and the average text is refreshed along with the
                // chart.
                ft.detach(this);
                ft.attach(this);
                ft.commit();
            }
        }
    }
