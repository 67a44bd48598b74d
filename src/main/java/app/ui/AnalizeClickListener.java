/*
 * Handles the buttons of the analysis screen, with one listener per button told apart by the
 * action number given when it is built. Actions 0, 1 and 2 switch to the tab of that number, and
 * any other action closes the activity. Each action first calls Globals.isRecentClick(700) and
 * does nothing if it returns true.
 */
package app.ui;

import android.view.View;

import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;

// ボタンのクリック処理を定義
public final class AnalizeClickListener implements View.OnClickListener {
    /**
     * Set per button: only 0, 1 and 2 pick a tab, and every other value acts as the close button.
     */
    public final int action;
    public final AnalizeActivity activity;
    public AnalizeClickListener(AnalizeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // タブ 0
                AnalizeActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // The tab is stored in the activity as well as set on the pager, which keeps the
                // two in step.
                activity.currentTab = 0;
                activity.pager.setCurrentItem(0);
                return;
            }
            case 1: {
                // タブ 1
                AnalizeActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                activity.currentTab = 1;
                activity.pager.setCurrentItem(1);
                return;
            }
            case 2: {
                // タブ 2
                AnalizeActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                activity.currentTab = 2;
                activity.pager.setCurrentItem(2);
                return;
            }
            default: {
                // ============================================================
                // 終了ボタン
                // ============================================================
                AnalizeActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                activity.finish();
            }
        }
    }
}
