package app.ui;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenritix.count9.CushionSystemsActivity;

// フラグメントの入れ物
public final class CushionPagerAdapter extends FragmentStateAdapter {
    public final CushionSystemsActivity activity;
    /**
     * activity and host are separate arguments. Only host goes to the superclass.
     */
    public CushionPagerAdapter(CushionSystemsActivity activity, CushionSystemsActivity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public final int a() {
        return CushionSystemsActivity.pageCount;
    }
}
