/*
 * Shows an analysis screen for the host activity's score sheets: the average final score, a skill
 * class derived from it, and a line chart of each sheet's final score. onCreateView captures the
 * host activity, its Globals application and the inflated root view. onViewCreated then fills the
 * average and class views and calls setupChart, which rebuilds the chart from activity.scoreSheets
 * on each call. The left axis carries translucent class bands, an average line and labeled class
 * boundaries, all added as limit lines drawn behind the data. Returning from request 1000 redraws
 * the chart and re-attaches the fragment so its views are rebuilt.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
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

import app.common.LeftAxisAndRewardListener;
import chart.DateAxisResultConsentCallback;
import format.RightAxisAndRewardListener;

public class AnalysisFragment extends androidx.fragment.app.Fragment {

    /**
     * Set by setupChart, so it stays null until the view has been created.
     */
    public LineChart lineChart;
    /**
     * Semi-transparent red (alpha 125 of 255), used for both the score line and its point circles.
     */
    public final int highlightColor = Color.argb(125, 255,0,0);

    /**
     * Set in onCreateView; setupChart, getAverage and onViewCreated read scoreSheets and
     * visibleCount through it, so they need onCreateView to have run first.
     */
    public AnalizeActivity activity;
    public Globals globals;
    /**
     * Kept so onActivityResult can redraw the chart without being handed a view.
     */
    public View rootView;

    /**
     * Shades the y range from..to by stacking 9-wide limit lines one unit apart on the left axis.
     * Both ends are first clamped to the chart's current y bounds, so setupChart calls it only
     * after setting the axis limits. Example: from 10 and to 12.5 give lines at 10, 11 and 12,
     * because 13 exceeds 12.5. The do-while draws one line at from even when from ends above to.
     */
    public static void addRangeBand(LineChart chart, float from, float to, int color) {
        float yMin = chart.getYChartMin();
        float yMax = chart.getYChartMax();
        if(yMin>from) from = yMin;
        if(yMax<to) to = yMax;
        float val = from;
        do{
            LimitLine limitLine = new LimitLine(val,"");
            limitLine.setLineColor(color);
            limitLine.setLineWidth(9f);
            if(val==from || val==to)
                limitLine.setLineWidth(9f);
            chart.getAxisLeft().addLimitLine(limitLine);
            val++;
        }while(!(val>to));
        // Keeps the bands under the score line rather than over it.
        chart.getAxisLeft().setDrawLimitLinesBehindData(true);
    }

    /**
     * Adds a thin white boundary line at val with a large label at its top left, drawn behind the
     * data; setupChart uses it for the class boundary labels.
     */
    public static void addLimitLine(LineChart chart,float val, String text){
        LimitLine limitLine = new LimitLine(val,text);
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(0f, 0f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.setTextSize(30f);
        limitLine.setLineColor(Color.WHITE);
        limitLine.setTextColor(Color.WHITE);
        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.addLimitLine(limitLine);
    }

    /**
     * The public no-argument constructor is what the framework uses when it recreates the
     * fragment.
     */
    public AnalysisFragment() {
        Color.argb(255,255,0,0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // Assumes the host is an AnalizeActivity and its application a Globals; any other host
        // fails these casts.
        activity = (AnalizeActivity) getActivity();
        globals = (Globals)activity.getApplication();
        rootView = inflater.inflate(R.layout.fragment_ana00, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Log.d("app_analize","Ana00Fragment_onViewCreated");

        // The average is printed with two decimals, e.g. 84.666 as 84.67.
        view.findViewById(R.id.laySkill).setOnClickListener(new ClickAction(3, this));
        ((TextView)view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(0));
        ((TextView)view.findViewById(R.id.tvAve)).setText(String.format("%1$.2f", getAverage()));

        // The average is truncated before rating, so 84.67 is rated as 84. The result indexes the
        // lst_class string array, so it has to stay within that array's bounds.
        int cls = Globals.rateLevel((int) getAverage());
        LinearLayout lySkill = view.findViewById(R.id.laySkill);
        TextView tvSkill = view.findViewById(R.id.tvSkill);

        tvSkill.setText(requireContext().getResources().getStringArray(R.array.lst_class)[cls]);

        // Class 0 uses rank_4 with class_0, classes 1 to 3 rank_3 with class_c, 4 to 6 rank_2 with
        // class_b, 7 to 9 rank_1 with class_a, and 10 rank_0 with class_p; any other value keeps
        // the layout's defaults.
        switch (cls){
            case 0:
                lySkill.setBackgroundResource(R.drawable.waku_rank_4);
                tvSkill.setTextColor(activity.getColor(R.color.class_0));
                break;
            case 1:
                lySkill.setBackgroundResource(R.drawable.waku_rank_3);
                tvSkill.setTextColor(activity.getColor(R.color.class_c));
                break;
            case 2:
                lySkill.setBackgroundResource(R.drawable.waku_rank_3);
                tvSkill.setTextColor(activity.getColor(R.color.class_c));
                break;
            case 3:
                lySkill.setBackgroundResource(R.drawable.waku_rank_3);
                tvSkill.setTextColor(activity.getColor(R.color.class_c));
                break;
            case 4:
                lySkill.setBackgroundResource(R.drawable.waku_rank_2);
                tvSkill.setTextColor(activity.getColor(R.color.class_b));
                break;
            case 5:
                lySkill.setBackgroundResource(R.drawable.waku_rank_2);
                tvSkill.setTextColor(activity.getColor(R.color.class_b));
                break;
            case 6:
                lySkill.setBackgroundResource(R.drawable.waku_rank_2);
                tvSkill.setTextColor(activity.getColor(R.color.class_b));
                break;
            case 7:
                lySkill.setBackgroundResource(R.drawable.waku_rank_1);
                tvSkill.setTextColor(activity.getColor(R.color.class_a));
                break;
            case 8:
                lySkill.setBackgroundResource(R.drawable.waku_rank_1);
                tvSkill.setTextColor(activity.getColor(R.color.class_a));
                break;
            case 9:
                lySkill.setBackgroundResource(R.drawable.waku_rank_1);
                tvSkill.setTextColor(activity.getColor(R.color.class_a));
                break;
            case 10:
                lySkill.setBackgroundResource(R.drawable.waku_rank_0);
                tvSkill.setTextColor(activity.getColor(R.color.class_p));
                break;
        }

        setupChart(view);
    }

    /**
     * Rebuilds the chart from activity.scoreSheets and clears its data first, so it can run again
     * on the same view. bar_chart stays hidden whether or not there are sheets.
     */
    public final void setupChart(View view){
        lineChart = (LineChart)view.findViewById(R.id.line_chart);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setData(null);

        // With no sheets, tvNoData is shown and layAve made invisible while still keeping its
        // space, and setup stops before any data is built.
        if(activity.scoreSheets.size()<=0) {
            lineChart.setVisibility(View.GONE);
            view.findViewById(R.id.bar_chart).setVisibility(View.GONE);
            view.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
            return;
        }
        else{
            view.findViewById(R.id.tvNoData).setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);
            view.findViewById(R.id.bar_chart).setVisibility(View.GONE);
            view.findViewById(R.id.layAve).setVisibility(View.VISIBLE);
        }

        // One entry per sheet: x is the sheet's position in scoreSheets and y its score at its
        // frameCount, the same value getAverage sums.
        ArrayList values = new ArrayList<>();

        for (int i = 0; i < activity.scoreSheets.size(); i++) {
            ScoreSheet record = (ScoreSheet) activity.scoreSheets.get(i);
            values.add(new Entry(i, record.scoreAt(record.frameCount)));
        }

        LineDataSet lineDataSet;
        LineData data;
        lineChart.setData(null);
        if (lineChart.getData() != null && ((LineData) lineChart.getData()).getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) ((LineData) lineChart.getData()).getDataSetByIndex(0);
            lineDataSet.setValues(values);
            ((LineData) lineChart.getData()).notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // A fresh data set styled with highlightColor; its label never shows because the
            // legend is disabled further down.
            lineDataSet = new LineDataSet(values, getString(R.string.analize_00));
            lineDataSet.setDrawIcons(false);
            lineDataSet.setColor(highlightColor);
            lineDataSet.setCircleColor(highlightColor);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);

            lineDataSet.setDrawCircleHole(true);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));

            lineDataSet.setFormSize(15f);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            data = new LineData(dataSets);
            lineChart.setData(data);
        }

        // Starts at the opposite ends of the 0..100 range so the first score sets both bounds.
        float minY = 100f;
        float maxY = 0f;

        for (int i = 0; i < activity.scoreSheets.size(); i++) {
            ScoreSheet record = (ScoreSheet) activity.scoreSheets.get(i);
            float score = record.scoreAt(record.frameCount);
            if (score < minY) {
                minY = score;
            }
            if (score > maxY) {
                maxY = score;
            }
        }

        // leave a 5 point margin around the data, clamped to the 0..100 range
        if(minY>5)
            minY-=5;
        else
            minY = 0;
        // Example: scores from 42 to 90 give a 37..95 axis; a low of 3 gives 0 and a high of 97
        // gives 100.5.
        if(maxY<=95)
            maxY += 5;
        else
            maxY = 100.5f;

        lineChart.setDrawGridBackground(true);
        lineChart.getDescription().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With at least visibleCount sheets, visibleCount-1 labels are requested; fewer sheets ask
        // for one less than the sheet count, e.g. 4 sheets give 3.
        if(activity.scoreSheets.size()>=activity.visibleCount)
            xAxis.setLabelCount(activity.visibleCount-1);
        else
            xAxis.setLabelCount(activity.scoreSheets.size()-1);
        xAxis.setValueFormatter(new DateAxisResultConsentCallback(18, this));
        xAxis.setLabelRotationAngle(90f);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setAxisMaximum(maxY);
        yAxis.setAxisMinimum(minY);
        yAxis.setTextSize(10f);
        yAxis.setDrawZeroLine(true);
        // One label per whole unit of the range, so a 37..95 axis asks for 58.
        yAxis.setLabelCount((int)maxY - (int)minY);
        yAxis.setValueFormatter(new LeftAxisAndRewardListener(10));

        // Mirrors the left axis's bounds and label count, with its own formatter.
        YAxis yAxisR = lineChart.getAxisRight();
        yAxisR.setAxisMaximum(maxY);
        yAxisR.setAxisMinimum(minY);
        yAxisR.setTextSize(10f);
        yAxisR.setDrawZeroLine(true);
        yAxisR.setLabelCount((int)maxY - (int)minY);
        yAxisR.setValueFormatter(new RightAxisAndRewardListener(10));

        lineChart.getAxisRight().setEnabled(true);

        // When the sheets fill the window, only visibleCount entries are shown and the view
        // scrolls to the last one, so the newest scores are on screen.
        if(activity.scoreSheets.size()>=activity.visibleCount) {
            lineChart.setVisibleXRangeMaximum(activity.visibleCount);
            lineChart.moveViewToX(activity.scoreSheets.size());
        }

        float base = 0f;
        // Entries 3, 6 and 9 mark the band edges and the B, A and P boundary labels below.
        int[] thresholds = Globals.rateThresholds;

        // colored background bands for each skill class
        addRangeBand(lineChart,  base, thresholds[3], Color.argb(20, 135, 206, 250));  addRangeBand(lineChart, thresholds[3], thresholds[6], Color.argb(20, 192, 192, 192));
        addRangeBand(lineChart,  thresholds[6], thresholds[9], Color.argb(20, 255, 215, 0));
        // The top band ends at 100 and is cut down to the axis maximum inside addRangeBand.
        addRangeBand(lineChart,  thresholds[9], 100f, Color.argb(20, 255, 105, 180));

        // Dashed red line at the average, labeled at top right and drawn behind the data like the
        // bands.
        LimitLine averageLine = new LimitLine((float)getAverage(), getString(R.string.average));
        averageLine.setLineWidth(1f);
        averageLine.enableDashedLine(10f, 10f, 0f);
        averageLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        averageLine.setTextSize(10f);
        averageLine.setLineColor(Color.RED);
        averageLine.setTextColor(Color.RED);
        AxisBase averageAxis = lineChart.getAxisLeft();
        averageAxis.setDrawLimitLinesBehindData(true);
        averageAxis.addLimitLine(averageLine);

        // Boundary labels C, B, A and P sit at 0 and at thresholds 3, 6 and 9.
        addLimitLine(lineChart, 0f, "C");
        addLimitLine(lineChart, thresholds[3], "B");
        addLimitLine(lineChart, thresholds[6], "A");
        addLimitLine(lineChart, thresholds[9], "P");

        // Three or more points get a 0.1 margin at each x end; exactly two get granularity 1 so
        // labels fall only on whole indices; a single point gets neither.
        if(((LineData)lineChart.getData()).getEntryCount()>=3){
            lineChart.getXAxis().setSpaceMin(0.1f);
            lineChart.getXAxis().setSpaceMax(0.1f);
        }
        else if(((LineData)lineChart.getData()).getEntryCount()==2){
            lineChart.getXAxis().setGranularity(1f);
        }
        lineChart.getLegend().setEnabled(false);
        // The chart recomputes from its changed data before invalidate redraws it.
        lineChart.notifyDataSetChanged();

        lineChart.invalidate();
    }

    /**
     * Mean of each sheet's score at its frameCount, summed as a double and 0 when there are no
     * sheets. Example: 80, 85 and 89 give 254 / 3 = 84.67.
     */
    public final double getAverage(){
        double dblSum = 0;
        int recordSize = activity.scoreSheets.size();
        for (int i = 0; i< recordSize; i++) {
            ScoreSheet sheet = (ScoreSheet) activity.scoreSheets.get(i);
            int score = sheet.scoreAt(sheet.frameCount);
            dblSum += score;
        }
        if(recordSize !=0)
            dblSum = dblSum / recordSize;
        else
            dblSum = 0;
        return dblSum;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the low 16 bits, so a request code that carries higher bits still matches 1000.
        int key = requestCode & 0xffff;

        switch (key){
            case 1000:
                // Redraws from rootView, which onCreateView stores, so the view has to have been created
                // first.
                setupChart(rootView);

                // Detaching and reattaching makes the fragment rebuild its view, which reruns
                // onCreateView and onViewCreated and so also refreshes the average and class.
                androidx.fragment.app.FragmentManager fmManager = getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fmManager.beginTransaction();
                transaction.detach(this);
                transaction.attach(this);
                transaction.commit();

                break;
        }
    }
}
