/*
 * Plots one point per score sheet of the host AnalizeActivity on a line chart, using
 * pocketAverage(false), and marks their mean with a red dashed limit line and a text field.
 * onCreateView keeps the host activity, the Globals application and the inflated root.
 * onViewCreated sets the help and mean texts and then calls setupChart, which redraws everything
 * from activity.scoreSheets each time. Request 1000 returning to onActivityResult triggers
 * setupChart plus a detach and reattach, so the screen reflects the current sheets.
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

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import format.RightAxisAndRewardListener;
import webkit.support.DateAxisResultSaveCallback;

/**
 * Same chart as AnalizeChart04Fragment, but it plots pocketAverage(false) for each sheet and uses its own help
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The host must be an AnalizeActivity and its application a Globals, or these casts throw.
        // Both are stored because the chart code reads scoreSheets and visibleCount through them.
        activity = (AnalizeActivity) getActivity();
        globals = (Globals) activity.getApplication();
        // Stored so onActivityResult can hand the same view back to setupChart.
        rootView = inflater.inflate(R.layout.fragment_ana05, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Log.d("hay_analize", "Ana05Fragment_onViewCreated");

        // ヘルプちょい出し
        TextView tvHelp = view.findViewById(R.id.tvHelp);
        tvHelp.setText(globals.getHelpText(5));

        // This mean is computed again for the limit line; an empty sheet list gives 0.00 here.
        double avg = computeAverage();
        TextView tv = view.findViewById(R.id.tvAve);
        tv.setText(String.format("%1$.2f", avg));

        setupChart(view);
    }

    // グラフ描画
    public final void setupChart(View v) {

        chart = v.findViewById(R.id.line_chart);
        // Touch and drag stay on while scaling and pinch zoom are off, so the visible window width
        // is fixed and the user pans instead of zooming.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        chart.setData(null);

        if (activity.scoreSheets.size() <= 0) {

            // The empty case hides both charts and shows the no-data text. layAve is made
            // INVISIBLE, not GONE, so the layout keeps its space.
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

        // These starting bounds are narrowed by the second loop below; for values 30, 45 and 60
        // they end as min 30 and max 60.
        float max = 0, min = 100;

        ArrayList<Entry> chartEntries = new ArrayList<>();

        // x is the sheet's list index, so points run from 0 to size - 1 in list order.
        for (int i = 0; i< activity.scoreSheets.size(); i++) {
            ScoreSheet sheet = (ScoreSheet) activity.scoreSheets.get(i);
            float ave = sheet.pocketAverage(false);
            chartEntries.add(new Entry(i, ave));
        }

        // データセットを設定する
        chart.setData(null);
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);

            set.setValues(chartEntries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {

            // The string resource names the data set, but it does not show because the legend is
            // disabled further down.
            LineDataSet set = new LineDataSet(chartEntries,  getString(R.string.analize_05));
            // 以下スタイル設定
            set.setDrawIcons(false);
            set.setColor(lineColor);
            set.setCircleColor(lineColor);
            set.setLineWidth(1f);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(true);
            set.setValueTextSize(9f);

            set.setFormLineWidth(1f);
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10f, 5f}, 0f);
            set.setFormLineDashEffect(dashPathEffect);
            set.setFormSize(15f);

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set);

            LineData data = new LineData(dataSets);
            chart.setData(data);
        }


        for (int i = 0; i< activity.scoreSheets.size(); i++) {
            ScoreSheet sheet = (ScoreSheet) activity.scoreSheets.get(i);

            float ave = sheet.pocketAverage(false);

            if (ave < min) {
                min = ave;
            }

            if (ave > max) {
                max = ave;
            }

        }

        // Adds 5 of padding at each end within limits. Min 30 and max 60 become 25 and 65. A min
        // of 5 or less becomes 0. A max above 95 is fixed at 100.5, so a value of 100 still lies
        // inside the axis.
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
        chart.getDescription().setEnabled(false);

        // X軸の設定
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(10);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Uses visibleCount - 1 when the sheets fill the window, otherwise the number of sheets
        // minus one.
        if (activity.scoreSheets.size() >= activity.visibleCount) {
            xAxis.setLabelCount(activity.visibleCount - 1);
        } else {
            xAxis.setLabelCount(activity.scoreSheets.size() - 1);
        }

        // The x labels use a formatter built from 16 and this fragment, and are rotated 90 degrees
        // so they do not overlap.
        xAxis.setValueFormatter(new DateAxisResultSaveCallback(16, this));
        xAxis.setLabelRotationAngle(90);

        // 左Y軸の設定
        YAxis axisLeft = chart.    getAxisLeft();
        axisLeft.setAxisMaximum(max);
        axisLeft.setAxisMinimum(min);
        axisLeft.setTextSize(10);
        axisLeft.setDrawZeroLine(true);
        // One label per whole unit of range: 25 to 65 asks for 40 labels. The right axis repeats
        // the same bounds and count so both sides match.
        axisLeft.setLabelCount((int)max - (int)min);

        axisLeft.setValueFormatter(new LeftAxisAndRewardListener(15));

        // 右Y軸の設定
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);

        rightAxis.setTextSize(10);
        rightAxis.setDrawZeroLine(true);
        rightAxis.setLabelCount((int)max - (int)min);

        rightAxis.setValueFormatter(new RightAxisAndRewardListener(15));

        chart.getAxisRight().setEnabled(true);

        // Only visibleCount points are visible at once when there are at least that many sheets.
        if (activity.scoreSheets.size() >= activity.visibleCount) {
            // This needs the data already set, since the visible range is based on its x span.
            // Moving to x equal to the sheet count scrolls to the right end, showing the last
            // sheets in the list.
            chart.setVisibleXRangeMaximum(activity.visibleCount);
            chart.moveViewToX(activity.scoreSheets.size());
        }

        // リミットライン設定
        double yAve = computeAverage();
        // Recomputed on every setupChart call, so the line follows the sheets present when the
        // chart is rebuilt.
        LimitLine ll = new LimitLine((float)yAve, getString(R.string.average));
        ll.setLineWidth(1f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll.setTextSize(10f);
        ll.setLineColor(Color.RED);
        ll.setTextColor(Color.RED);

        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.addLimitLine(ll);

        // Three or more points get a 0.1 margin at both x ends. Two points get granularity 1, so
        // labels fall only on the indices 0 and 1.
        if (chart.getData().getEntryCount() >= 3) {
            chart.getXAxis().setSpaceMin((float) (0.1));
            chart.getXAxis().setSpaceMax((float) (0.1));
        } else if (chart.getData().getEntryCount() == 2) {
            chart.getXAxis().setGranularity(1f);
        }

        //凡例の調整
        chart.getLegend().setEnabled(false);

        //チャートの変化を適応
        chart.notifyDataSetChanged();
        // After the notifyDataSetChanged call just above, which recomputes ranges from the new
        // data and settings, this redraws the chart.
        chart.invalidate();
    }

    /**
     * Mean of pocketAverage(false) across sheets. 30, 45 and 60 give 45.0. It returns 0.0 for an empty
     * list rather than NaN.
     */
    public final double computeAverage() {
        int k = activity.scoreSheets.size();
        double ave = 0.0;

        for (int i = 0; i<k; i++) {

            ScoreSheet sheet1 = (ScoreSheet) activity.scoreSheets.get(i);

            ave += sheet1.pocketAverage(false);
        }

        if (k != 0) {
            ave /= k;
        }

        return ave;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Masking to the low 16 bits lets 1000 match even when the upper bits carry the fragment
        // index of a request routed through the activity.
        switch (requestCode & 0xFFFF) {
            case 1000:

                // The chart is rebuilt, then the detach and reattach in one transaction recreate
                // the view, which runs onViewCreated again for the texts.
                setupChart(this.rootView);
                // リフレッシュする場合これで

                getParentFragmentManager();
                FragmentManager fragmentManager = getParentFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.detach(this);
                fragmentTransaction.attach(this);

                fragmentTransaction.commit();

                break;
        }
    }
}
