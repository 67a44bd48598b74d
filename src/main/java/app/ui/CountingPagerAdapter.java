/*
 * Supplies the analysis pager with one page for each analysis type switched on in
 * globals.analysisFlags. getCount reports selectedCount, which updateSelectedCount recomputes from
 * the flags. getItem maps a pager position to the flag that sits at that place among the set
 * flags. globals has to be assigned before either method runs.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenritix.count9.Globals;

// フラグメントの入れ物
public final class CountingPagerAdapter extends FragmentPagerAdapter {

    public final FragmentManager fragmentManager;
    /**
     * Static, so every adapter instance reads and writes the same count; its start value of 16
     * holds until updateSelectedCount runs.
     */
    public static int selectedCount = 16;
    public Globals globals;

    public CountingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    /**
     * The page at position: the position-th of the pages analysisFlags turns on (0 = fragment_ana00
     * ... 15 = fragment_ana15).
     */
    @Override
    public Fragment getItem(int position) {
        int page = 0;
        // Example: flags are set at indexes 2, 5 and 9, and position is 1. Index 2 drops position
        // to 0, then index 5 matches, so page becomes 5. If position reaches past the last set
        // flag, page stays 0.
        for (int i = 0; i < globals.analysisFlags.length; i++) {
            if (globals.analysisFlags[i]) {
                if (position == 0) {
                    page = i;
                    break;
                }
                position--;
            }
        }
        switch (page) {
            case 0: return new AnalysisFragment();
            case 1: return new AnalizeFirstFragment();
            case 2: return new AnalizeSecondFragment();
            case 3: return new AnalizeChartFragment();
            case 4: return new AnalizeChart04Fragment();
            case 5: return new AnalizeChart05Fragment();
            case 6: return new AnalysisChartFragment();
            case 7: return new ChartFragment();
            case 8: return new AverageChartFragment();
            case 9: return new ScoreChartFragment();
            case 10: return new BarChartFragment();
            case 11: return new LineChartFragment();
            case 12: return new PickRateChartFragment();
            case 13: return new BreakInRateChartFragment();
            case 14: return new PickBallRateChartFragment();
            default: return new PickBallSuccessChartFragment();
        }
    }

    @Override
    public int getCount() {
        return selectedCount;
    }

    public final void updateSelectedCount() {
        selectedCount = 0;
        for (int i = 0; i < globals.analysisFlags.length; i++) {
            if (globals.analysisFlags[i]) {
                selectedCount += 1;
            }
        }
    }

}
