package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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

import webkit.support.DateAxisFormatter;
import format.RightAxisFormatter;

import java.util.ArrayList;

public class ScoreChartFragment extends Fragment {
	public AnalizeActivity activity;
	public View rootView;
	public Globals globals;
	public LineChart chart;
	public final int lineColor = Color.argb(200, 80, 200, 150);
	private final int border = Color.argb(255, 100, 0, 100);

	@Override
	public final View C(LayoutInflater inflater, ViewGroup container) {
		activity = (AnalizeActivity) l();
		globals = (Globals) activity.getApplication();
		rootView = inflater.inflate(R.layout.fragment_ana09, container, false);
		return rootView;
	}

	@Override
	public final void L(View parent) {
		TextView tv = parent.findViewById(R.id.tvHelp);
		tv.setText(globals.getHelpText(9));
		tv = parent.findViewById(R.id.tvAve);
		// Shows two decimals: 72.456 becomes "72.46", and no sheets gives "0.00".
		tv.setText(String.format("%1$.2f", Double.valueOf(averageScore())));
		setupChart(parent);
	}

	public final void setupChart(View parent) {
		chart = parent.findViewById(R.id.line_chart);
		// タッチ可能に
		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);

		chart.setData((w2.h_2) null);

		// With no sheets, both charts are hidden and tvNoData is shown. The method returns before
		// any data is built, so nothing is plotted.
		if (activity.sheets.size() <= 0) {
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
		ArrayList values2 = new ArrayList<>();
		for (int i = 0; i < activity.sheets.size(); i++) {
			// X is the sheet's index in activity.sheets and Y is its maxScore(false), so points
			// follow list order.
			w2.g e = new w2.g(i, activity.sheets.get(i).maxScore(false));
			values2.add(e);
		}
		chart.setData((w2.h_2) null);
		w2.i_2 dataset2;

		if (chart.getData() != null && ((w2.h_2) chart.getData()).c() > 0) {
			dataset2 = (w2.i_2) ((w2.h_2) chart.getData()).b(0);
			dataset2.k(values2);
			((w2.h_2) chart.getData()).a();
			chart.e();
		} else {
			dataset2 = new w2.i_2(values2, getString(R.string.analize_09));
			dataset2.l = false;
			dataset2.i(lineColor);
			dataset2.l(lineColor);
			dataset2.n();
			dataset2.m();
			dataset2.G = true;
			dataset2.j();
			dataset2.i = 1f;
			dataset2.j = new DashPathEffect(new float[] { 10, 5 }, 0);
			dataset2.h = 15f;
			ArrayList dataSets1 = new ArrayList<>();
			dataSets1.add(dataset2);
			w2.h_2 data = new w2.h_2(dataSets1);
			chart.setData(data);
		}

		float minV = 100f;
		float maxV = 0f;
		for (int i = 0; i < activity.sheets.size(); i++) {
			float val = activity.sheets.get(i).maxScore(false);
			if (val < minV)
				minV = val;
			if (val > maxV)
				maxV = val;
		}
		// Pads the Y range by 5 on each side, floored at 0, with 100.5 as the top once the highest
		// score is above 95. For example, scores from 42 to 88 give an axis from 37 to 93.
		minV = minV > 5 ? minV - 5 : 0;
		maxV = maxV <= 95 ? maxV + 5 : 100.5f;

		chart.setDrawGridBackground(true);
		chart.getDescription().a = false;

		// Xの設定
		v2.h_2 xAxis = chart.getXAxis();
		xAxis.d(10f);
		xAxis.E = 2;
		// The value passed here never exceeds visibleCount - 1 or sheets.size() - 1.
		if (activity.sheets.size() >= activity.visibleCount)
			xAxis.j(activity.visibleCount - 1);
		else
			xAxis.j(activity.sheets.size() - 1);
		xAxis.f = new DateAxisFormatter(18, this);
		xAxis.D = 90.0f;

		// Yの設定
		v2.i_2 leftAxis = chart.getAxisLeft();
		leftAxis.g(maxV);
		leftAxis.h(minV);
		leftAxis.d(10f);

		leftAxis.E = true;
		// Uses the integer span of the padded range, so 37 to 93 passes 56.
		leftAxis.j(((int) maxV - (int) minV));
		leftAxis.f = new g4.i_2(19);

		v2.i_2 rightAxis = chart.getAxisRight();

		rightAxis.g(maxV);
		rightAxis.h(minV);
		rightAxis.d(10f);

		rightAxis.E = true;
		rightAxis.j(((int) maxV - (int) minV));

		rightAxis.f = new RightAxisFormatter(19);
		chart.getAxisRight().a = true;

		// The visible X range is capped only when there are at least visibleCount sheets. Fewer
		// sheets are shown whole.
		if (activity.sheets.size() >= activity.visibleCount) {
			chart.setVisibleXRangeMaximum(activity.visibleCount);
			chart.j(activity.sheets.size());
		}

		u2.a_2 target = chart;
		String label = getString(R.string.average);
		// The average line uses the same value as the tvAve text.
		float limit = (float) averageScore();
		v2.g llXAxis = new v2.g(label, limit);
		llXAxis.c(1f);
		llXAxis.b(10f);
		llXAxis.l = 3;
		llXAxis.a(10f);
		llXAxis.h = Color.RED;
		llXAxis.e = Color.RED;
		v2.a_2 left = target.getAxisLeft();
		left.u = true;
		left.b(llXAxis);
		if (((w2.h_2) chart.getData()).d() >= 3) {
			chart.getXAxis().v = 0.1f;
			chart.getXAxis().w = 0.1f;
		} else if (((w2.h_2) chart.getData()).d() == 2) {
			chart.getXAxis().i();
		}
		chart.getLegend().a = false;

		// prepare to draw
		chart.e();
		chart.invalidate();
	}

	/**
	 * Mean of maxScore(false) over all sheets. It is 0 when the list is empty.
	 */
	public final double averageScore() {
		int size = activity.sheets.size();
		double avg = 0;
		for (int i = 0; i < size; i++) {
			avg += activity.sheets.get(i).maxScore(false);
		}
		avg = size == 0 ? 0 : avg / size;
		return avg;
	}

	@Override
	public final void onActivityResult(int requestCode, int stat, Intent it) {
		super.onActivityResult(requestCode, stat, it);
		// Activityからの戻りのイベントが発生した場合の処理
		switch (requestCode & 0xffff) {
		case 1000:
			// The chart is rebuilt from activity.sheets as they stand when control comes back.
			setupChart(rootView);
			q();
			FragmentManager fm = q();
			BackStackRecord transaction = new BackStackRecord(fm);
			transaction.f(this);
			transaction.c(this);
			transaction.e(false);
			break;
		}
	}

}
