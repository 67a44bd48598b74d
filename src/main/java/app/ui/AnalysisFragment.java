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
import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;

/**
 * Shows the analysis chart, average and skill class of the host activity's records. It needs the
 * host to be an AnalizeActivity.
 */
public class AnalysisFragment extends androidx.fragment.app.t_2 {

    public LineChart lineChart;
    public final int highlightColor = Color.argb(125, 255,0,0);

    public AnalizeActivity activity;
    public Globals globals;
    public View rootView;

    /**
     * Fills a horizontal band by adding one limit line per whole unit from `from` up to `to`,
     * clamped to the chart's current y range. For example 0..30 adds 31 lines at 0, 1, ..., 30. A
     * fractional start such as 2.5..5 adds 2.5, 3.5 and 4.5.
     */
    public static void addRangeBand(LineChart chart, float from, float to, int color) {
        float yMin = chart.getYChartMin();
        float yMax = chart.getYChartMax();
        if(yMin>from) from = yMin;
        if(yMax<to) to = yMax;
        float val = from;
        // The do-while always adds at least one line at `from`, even when clamping leaves `from`
        // above `to`.
        do{
            v2.g lml = new v2.g("",val);
            lml.h = color;
            lml.c(9f);
            if(val==from || val==to)
                lml.c(9f);
            chart.getAxisLeft().b(lml);
            val++;
        }while(!(val>to));
        chart.getAxisLeft().u= true;
    }

    /**
     * Adds one labelled white line at `val` on the left axis. It is used for the class boundaries.
     */
    public static void addLimitLine(LineChart chart,float val, String text){
        v2.g lml = new v2.g(text,val);
        lml.c(1f);
        lml.b(0f);
        lml.l = 1;
        lml.a(30f);
        lml.h =  Color.WHITE;
        lml.e = Color.WHITE;
        v2.a_2 leftAxis = chart.getAxisLeft();
        leftAxis.u = true;
        leftAxis.b(lml);
    }

    public AnalysisFragment() {
        Color.argb(255,255,0,0);
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container) {
        activity = (AnalizeActivity) l();
        globals = (Globals)activity.getApplication();
        rootView = inflater.inflate(R.layout.fragment_ana00, container, false);
        return rootView;
    }

    @Override
    public final void L(View view) {
        Log.d("app_analize","Ana00Fragment_onViewCreated");

        view.findViewById(R.id.laySkill).setOnClickListener(new com.google.android.material.datepicker.j_2(3, this));
        ((TextView)view.findViewById(R.id.tvHelp)).setText(globals.getHelpText(0));
        ((TextView)view.findViewById(R.id.tvAve)).setText(String.format("%1$.2f", getAverage()));

        // The average is truncated before ranking, so 72.9 is ranked as 72. cls indexes lst_class,
        // so it has to stay within that array.
        int cls = Globals.skillLevel((int) getAverage());
        LinearLayout lySkill = view.findViewById(R.id.laySkill);
        TextView tvSkill = view.findViewById(R.id.tvSkill);

        tvSkill.setText(O().getResources().getStringArray(R.array.lst_class)[cls]);

        // The 11 classes share 5 looks: 0; 1-3 (class_c); 4-6 (class_b); 7-9 (class_a); 10
        // (class_p). Any other value keeps the layout defaults.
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

    public final void setupChart(View view){
        lineChart = (LineChart)view.findViewById(R.id.line_chart);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setData(null);

        // With zero records the chart and average are hidden and nothing below runs.
        if(activity.records.size()<=0) {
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

        ArrayList values = new ArrayList<>();

        for (int i = 0; i < activity.records.size(); i++) {
            ScoreRecord record = (ScoreRecord) activity.records.get(i);
            // x is the record's position in the list. y is its score at its last frame.
            values.add(new w2.g(i, record.scoreAt(record.frameCount)));
        }

        w2.i_2 lineDataSet;
        w2.h_2 data;
        lineChart.setData(null);
        if (lineChart.getData() != null && ((w2.h_2) lineChart.getData()).c() > 0) {
            lineDataSet = (w2.i_2) ((w2.h_2) lineChart.getData()).b(0);
            lineDataSet.k(values);
            ((w2.h_2) lineChart.getData()).a();
            lineChart.e();
        } else {
            lineDataSet = new w2.i_2(values, r(R.string.analize_00));
            lineDataSet.l = false;
            lineDataSet.i(highlightColor);
            lineDataSet.l(highlightColor);
            lineDataSet.n();
            lineDataSet.m();

            lineDataSet.G = true;
            lineDataSet.j();
            lineDataSet.i  = 1f;
            lineDataSet.j  = new DashPathEffect(new float[]{10, 5}, 0);

            lineDataSet.h=15f;
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            data = new w2.h_2(dataSets);
            lineChart.setData(data);
        }

        // The start values are swapped extremes, so any score from 0 to 100 replaces them.
        float minY = 100f;
        float maxY = 0f;

        for (int i = 0; i < activity.records.size(); i++) {
            ScoreRecord record = (ScoreRecord) activity.records.get(i);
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
        // For example, scores 42..97 give an axis of 37..100.5, and scores 3..60 give 0..65.
        if(maxY<=95)
            maxY += 5;
        else
            maxY = 100.5f;

        lineChart.setDrawGridBackground(true);
        lineChart.getDescription().a = false;

        v2.h_2 xAxis = lineChart.getXAxis();
        xAxis.d(10f);
        xAxis.E = 2;
        // The argument is one less than the number of points shown, capped by visibleCount.
        if(activity.records.size()>=activity.visibleCount)
            xAxis.j(activity.visibleCount-1);
        else
            xAxis.j(activity.records.size()-1);
        xAxis.f = new o2.f_2(18, this);
        xAxis.D = 90f;

        v2.i_2 yAxis = lineChart.getAxisLeft();
        // Both axes get the same bounds and step count so their scales line up.
        yAxis.g(maxY);
        yAxis.h(minY);
        yAxis.d(10f);
        yAxis.E = true;
        // This is the integer span of the axis. For 37..100.5 it is 100 - 37 = 63.
        yAxis.j((int)maxY - (int)minY);
        yAxis.f=new g4.i_2(10);

        v2.i_2 yAxisR = lineChart.getAxisRight();
        yAxisR.g(maxY);
        yAxisR.h(minY);
        yAxisR.d(10f);
        yAxisR.E = true;
        yAxisR.j((int)maxY - (int)minY);
        yAxisR.f = new x5.f_2(10);

        lineChart.getAxisRight().a=true;

        // When there are at least visibleCount records, only visibleCount points fit in the view
        // at once.
        if(activity.records.size()>=activity.visibleCount) {
            lineChart.setVisibleXRangeMaximum(activity.visibleCount);
            lineChart.j(activity.records.size());
        }

        // addRangeBand clamps to the chart's y range, so the bands are added after the axis bounds
        // are set. rateThresholds needs at least 10 entries, because indexes 3, 6 and 9 mark the
        // B, A and P boundaries.
        float base = 0f;
        int[] data2 = Globals.rateThresholds;

        // colored background bands for each skill class
        addRangeBand(lineChart,  base, data2[3], Color.argb(20, 135, 206, 250));  addRangeBand(lineChart, data2[3], data2[6], Color.argb(20, 192, 192, 192));
        addRangeBand(lineChart,  data2[6], data2[9], Color.argb(20, 255, 215, 0));
        addRangeBand(lineChart,  data2[9], 100f, Color.argb(20, 255, 105, 180));

        // This uses the same average as the tvAve text.
        v2.g averageLine = new v2.g(r(R.string.average), (float)getAverage());
        averageLine.c(1f);
        averageLine.b(10f);
        averageLine.l = 3;
        averageLine.a(10f);
        averageLine.h = Color.RED;
        averageLine.e = Color.RED;
        v2.a_2 averageAxis = lineChart.getAxisLeft();
        averageAxis.u = true;
        averageAxis.b(averageLine);

        addLimitLine(lineChart, 0f, "C");
        addLimitLine(lineChart, data2[3], "B");
        addLimitLine(lineChart, data2[6], "A");
        addLimitLine(lineChart, data2[9], "P");

        if(((w2.h_2)lineChart.getData()).d()>=3){
            lineChart.getXAxis().v=0.1f;
            lineChart.getXAxis().w=0.1f;
        }
        else if(((w2.h_2)lineChart.getData()).d()==2){
            lineChart.getXAxis().i();
        }
        lineChart.getLegend().a = false;
        lineChart.e();

        lineChart.invalidate();
    }

    /**
     * Returns the mean of each record's final score, or 0 when there are no records so nothing is
     * divided by zero. For example, 70, 80 and 95 give 81.67.
     */
    public final double getAverage(){
        double dblSum = 0;
        int recordSize = activity.records.size();
        for (int kazu = 0; kazu< recordSize; kazu++) {
            ScoreRecord con = (ScoreRecord) activity.records.get(kazu);
            int score = con.scoreAt(con.frameCount);
            dblSum += score;
        }
        if(recordSize !=0)
            dblSum = dblSum / recordSize;
        else
            dblSum = 0;
        return dblSum;
    }

    @Override
    public final void z(int requestCode, int resultCode, Intent data) {
        super.z(requestCode, resultCode, data);
        // Only the low 16 bits are compared, so a code with higher bits set still matches 1000.
        int key = requestCode & 0xffff;

        switch (key){
            case 1000:
                // Redraws from rootView, which C stores, so the view has to have been created
                // first.
                setupChart(rootView);

                androidx.fragment.app.k0_2 fmManager = q();
                androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(fmManager);
                transaction.f(this);
                transaction.c(this);
                transaction.e(false);

                break;
        }
    }
}
