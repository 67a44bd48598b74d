/*
 * Feeds a ViewPager2 with one CushionSystemFragment per page, and CushionSystemsActivity.itemCount
 * sets the page count. Each page gets its position, the item's label and the item's own position
 * field as param0, param1 and param2.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenritix.count9.CushionSystemsActivity;

// フラグメントの入れ物
public final class CushionPagerAdapter extends FragmentStateAdapter {
    public final CushionSystemsActivity activity;
    public CushionPagerAdapter(CushionSystemsActivity activity, CushionSystemsActivity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return CushionSystemsActivity.itemCount;
    }

    /** Page i: system i with its name and picture (activity.items[i]). */
    @Override
    public final Fragment createFragment(int position) {
        // activity.items must hold at least itemCount entries, or get throws
        // IndexOutOfBoundsException for the higher pages.
        ItemEntry item = activity.items.get(position);
        CushionSystemFragment fragment = new CushionSystemFragment();
        Bundle args = new Bundle();
        args.putInt("param0", position);
        args.putString("param1", item.label);
        args.putInt("param2", item.position);
        fragment.setArguments(args);
        return fragment;
    }
}
