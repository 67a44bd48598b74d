package app.ui;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenritix.count9.Globals;

// フラグメントの入れ物
public final class CountingPagerAdapter extends z1.a_2 {

    public final FragmentManager fragmentManager;
    public BackStackRecord curTransaction = null;
    public Fragment currentPrimaryItem = null;
    /**
     * Static, so all instances share it. It stays 16 until updateSelectedCount runs.
     */
    public static int selectedCount = 16;
    public Globals globals;
    public boolean inTransaction;

    public CountingPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Gathers removals into one pending BackStackRecord, created on first use. It clears
     * currentPrimaryItem when that fragment is the one passed in.
     */
    @Override
    public final void a(Object o) {
        Fragment fragment = (Fragment) o;
        if (this.curTransaction == null) {
            this.curTransaction = new BackStackRecord(this.fragmentManager);
        }
        this.curTransaction.f(fragment);
        if (fragment.equals(this.currentPrimaryItem)) {
            this.currentPrimaryItem = null;
        }
    }

    /**
     * Commits the pending record at most once. inTransaction blocks a nested commit, and
     * curTransaction is cleared in every case. A record already being added to the back stack
     * throws.
     */
    @Override
    public final void b() {
        BackStackRecord fragmentTransaction = this.curTransaction;
        if (fragmentTransaction != null) {
            if (!this.inTransaction) {
                try {
                    this.inTransaction = true;
                    if (!fragmentTransaction.g) {
                        fragmentTransaction.p.A(fragmentTransaction, true);
                    } else {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                } finally {
                    this.inTransaction = false;
                }
            }
            this.curTransaction = null;
        }
    }

    /**
     * -1 is View.NO_ID, so a pager without an id throws.
     */
    @Override
    public final void d(ViewPager pager) {
        if (pager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    public final void updateSelectedCount() {
        // Counts the true entries of globals.analysisFlags. globals must be set first or this
        // throws NullPointerException.
        selectedCount = 0;
        for (int i = 0; i < globals.analysisFlags.length; i++) {
            if (globals.analysisFlags[i]) {
                selectedCount += 1;
            }
        }
    }

}
