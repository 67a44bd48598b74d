/*
 * Draws a line chart of each score sheet's highest run, highRun(false), taken from the owning
 * AnalizeActivity. The mean is drawn as a dashed red limit line and also printed with two
 * decimals. onCreateView inflates the layout and caches the activity and Globals. onViewCreated
 * fills the help and average texts and calls setupChart, which runs again when a result with
 * request code 1000 comes back. When the activity has no sheets, the chart is hidden and a no-data
 * view is shown.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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

import webkit.support.DateAxisResultSaveCallback;
import format.RightAxisAndRewardListener;

import java.util.ArrayList;

import app.common.LeftAxisAndRewardListener;

public class ScoreChartFragment extends Fragment {
	public AnalizeActivity activity;
	public View rootView;
	public Globals globals;
	public LineChart chart;
	/**
	 * Semi-transparent color shared by the data set's line and circles.
	 */
	public final int lineColor = Color.argb(200, 80, 200, 150);
	private final int border = Color.argb(255, 100, 0, 100);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		// The cast has no check, so the fragment must be hosted by AnalizeActivity, and that
		// activity's application must be a Globals.
		activity = (AnalizeActivity) getActivity();
		globals = (Globals) activity.getApplication();
		rootView = inflater.inflate(R.layout.fragment_ana09, container, false);
		return rootView;
	}

	@Override
	public final void onViewCreated(View parent, android.os.Bundle savedInstanceState) {
		TextView tv = parent.findViewById(R.id.tvHelp);
		tv.setText(globals.getHelpText(9));
		tv = parent.findViewById(R.id.tvAve);
		// Two decimals, so a mean of 7.333 shows as 7.33. String.format without a locale uses the
		// device's default locale.
		tv.setText(String.format("%1$.2f", Double.valueOf(averageHighRun())));
		setupChart(parent);
	}

	public final void setupChart(View parent) {
		chart = parent.findViewById(R.id.line_chart);
		// タッチ可能に
		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);

		// Data is cleared before the empty check, so an empty list leaves no old line on the
		// chart.
		chart.setData((LineData) null);

		// All four views are switched so that only the no-data text remains visible.
		if (activity.scoreSheets.size() <= 0) {
			// データがない場合
			chart.setVisibility(View.GONE);
			parent.findViewById(R.id.bar_chart).setVisibility(View.GONE);
			parent.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
			parent.findViewById(R.id.layAve).setVisibility(View.INVISIBLE);
			return;
		}
		parent.findViewById(R.id.tvNoData).setVisibility(View.GONE);
		chart.setVisibility(View.VISIBLE);
		parent.findViewById(R.id.bar_chart).setVisibility(View.GONE);
		parent.findViewById(R.id.layAve).setVisibility(View.VISIBLE);

		// ラインのデータを作成
		ArrayList values = new ArrayList<>();
		for (int i = 0; i < activity.scoreSheets.size(); i++) {
			// X is the sheet's index in activity.scoreSheets and Y is its highRun(false), so points
			// follow list order.
			Entry e = new Entry(i, activity.scoreSheets.get(i).highRun(false));
			values.add(e);
		}
		chart.setData((LineData) null);
		LineDataSet dataSet;

		if (chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
			dataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
			dataSet.setValues(values);
			((LineData) chart.getData()).notifyDataChanged();
			chart.notifyDataSetChanged();
		} else {
			// The legend is disabled further down, so the form settings only matter if it is
			// turned back on.
			dataSet = new LineDataSet(values, getString(R.string.analize_09));
			dataSet.setDrawIcons(false);
			dataSet.setColor(lineColor);
			dataSet.setCircleColor(lineColor);
			dataSet.setLineWidth(1f);
			dataSet.setCircleRadius(3f);
			dataSet.setDrawCircleHole(true);
			dataSet.setValueTextSize(9f);
			dataSet.setFormLineWidth(1f);
			dataSet.setFormLineDashEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
			dataSet.setFormSize(15f);
			ArrayList dataSets = new ArrayList<>();
			dataSets.add(dataSet);
			LineData data = new LineData(dataSets);
			chart.setData(data);
		}

		// Min and max start at 100 and 0, so for runs within 0..100 the loop gives the real range
		// of the same values that were plotted.
		float minV = 100f;
		float maxV = 0f;
		for (int i = 0; i < activity.scoreSheets.size(); i++) {
			float val = activity.scoreSheets.get(i).highRun(false);
			if (val < minV)
				minV = val;
			if (val > maxV)
				maxV = val;
		}
		// Pads the Y range by 5 on each side, clamped to 0 below and to 100.5 above. For example,
		// runs 12..40 give 7..45, and runs 3..98 give 0..100.5.
		minV = minV > 5 ? minV - 5 : 0;
		maxV = maxV <= 95 ? maxV + 5 : 100.5f;

		chart.setDrawGridBackground(true);
		chart.getDescription().setEnabled(false);

		// Xの設定
		XAxis xAxis = chart.getXAxis();
		xAxis.setTextSize(10f);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// One label fewer than the points on screen, so 4 sheets under visibleCount ask for 3
		// labels.
		if (activity.scoreSheets.size() >= activity.visibleCount)
			xAxis.setLabelCount(activity.visibleCount - 1);
		else
			xAxis.setLabelCount(activity.scoreSheets.size() - 1);
		xAxis.setValueFormatter(new DateAxisResultSaveCallback(18, this));
		xAxis.setLabelRotationAngle(90.0f);

		// Yの設定
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setAxisMaximum(maxV);
		leftAxis.setAxisMinimum(minV);
		leftAxis.setTextSize(10f);

		leftAxis.setDrawZeroLine(true);
		// Asks for one label per unit of range, so 7..45 asks for 38. The int cast drops the .5 of
		// 100.5.
		leftAxis.setLabelCount(((int) maxV - (int) minV));
		leftAxis.setValueFormatter(new LeftAxisAndRewardListener(19));

		YAxis rightAxis = chart.getAxisRight();

		rightAxis.setAxisMaximum(maxV);
		rightAxis.setAxisMinimum(minV);
		rightAxis.setTextSize(10f);

		rightAxis.setDrawZeroLine(true);
		rightAxis.setLabelCount(((int) maxV - (int) minV));

		rightAxis.setValueFormatter(new RightAxisAndRewardListener(19));
		chart.getAxisRight().setEnabled(true);

		// With at least visibleCount sheets, only visibleCount points are shown at once and the
		// view scrolls to the right end, so the latest sheets are on screen.
		if (activity.scoreSheets.size() >= activity.visibleCount) {
			chart.setVisibleXRangeMaximum(activity.visibleCount);
			chart.moveViewToX(activity.scoreSheets.size());
		}

		BarLineChartBase target = chart;
		String label = getString(R.string.average);
		// Same mean as the text view, computed again from the current list.
		float limit = (float) averageHighRun();
		LimitLine averageLine = new LimitLine(limit, label);
		averageLine.setLineWidth(1f);
		averageLine.enableDashedLine(10f, 10f, 0f);
		averageLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		averageLine.setTextSize(10f);
		averageLine.setLineColor(Color.RED);
		averageLine.setTextColor(Color.RED);
		AxisBase left = target.getAxisLeft();
		left.setDrawLimitLinesBehindData(true);
		left.addLimitLine(averageLine);
		// Three or more points get a 0.1 margin at both X ends. Exactly two get granularity 1, so
		// X labels fall only on whole indices.
		if (((LineData) chart.getData()).getEntryCount() >= 3) {
			chart.getXAxis().setSpaceMin(0.1f);
			chart.getXAxis().setSpaceMax(0.1f);
		} else if (((LineData) chart.getData()).getEntryCount() == 2) {
			chart.getXAxis().setGranularity(1f);
		}
		chart.getLegend().setEnabled(false);

		// prepare to draw
		chart.notifyDataSetChanged();
		chart.invalidate();
	}

	/**
	 * Mean of highRun(false) over all sheets. It is 0 when the list is empty.
	 */
	public final double averageHighRun() {
		int size = activity.scoreSheets.size();
		double avg = 0;
		for (int i = 0; i < size; i++) {
			avg += activity.scoreSheets.get(i).highRun(false);
		}
		avg = size == 0 ? 0 : avg / size;
		return avg;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activityからの戻りのイベントが発生した場合の処理
		switch (requestCode & 0xffff) {
		case 1000:
			// The chart is rebuilt from activity.scoreSheets as they stand when control comes back.
			setupChart(rootView);
			getParentFragmentManager();
			FragmentManager fm = getParentFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// Detaching and then attaching in one transaction rebuilds the fragment's view, so
			// onCreateView and onViewCreated run again and the help and average texts refresh too.
			transaction.detach(this);
			transaction.attach(this);
			transaction.commit();
			break;
		}
	}

}
