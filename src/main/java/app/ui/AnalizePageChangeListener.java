/*
 * Keeps AnalizeActivity's stored page number and its page spinner in step with the ViewPager. Only
 * onPageSelected acts; scroll progress and scroll state are ignored.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import com.zenritix.count9.AnalizeActivity;

/**
 * Page listener of the AnalizeActivity it was built with: a page reached by swiping is kept in
 * currentPage and shown in the page spinner.
 */
public final class AnalizePageChangeListener implements ViewPager.OnPageChangeListener {
    public final AnalizeActivity activity;
    public AnalizePageChangeListener(AnalizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The ViewPager position is used directly as the spinner index, so pages and spinner items
        // must be in the same order.
        activity.currentPage = position;
        activity.spnPage.setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
