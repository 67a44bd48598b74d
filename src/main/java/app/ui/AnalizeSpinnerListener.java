/*
 * Reacts to spinner selections on AnalizeActivity. The mode chosen at construction decides whether
 * a selection turns the pager page, changes selectedPlayer, or changes selectedRange. Each path
 * first asks Globals.isRecentClick(700) and drops the selection when it returns true. The two
 * selection modes rerun refreshSelection and rebuild the pager so the pages show the new choice,
 * then return to the page held in currentPage.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zenritix.count9.AnalizeActivity;
import com.zenritix.count9.Globals;

/** Spinner selection listeners on AnalizeActivity. */
public final class AnalizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AnalizeActivity activity;
    public final int mode; // 0 = page spinner, 1 = first selection, otherwise second selection

    public AnalizeSpinnerListener(AnalizeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Modes 1 and 2 differ only in which selection field they set. Both refresh the selection,
     * notify the adapter, then reattach the adapter to the pager, so every page draws again.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (mode) {
            case 0: {
                AnalizeActivity analize = activity;
                analize.globals.getClass();
                // Returning here leaves currentPage and the pager untouched, so a selection made
                // inside the window does not move the page.
                if (Globals.isRecentClick(700)) return;
                // currentPage is stored as well as set on the pager because modes 1 and 2 read it
                // back after setting the adapter again.
                analize.currentPage = position;
                analize.pager.setCurrentItem(position);
                break;
            }
            case 1: {
                AnalizeActivity analize = activity;
                analize.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                analize.selectedPlayer = position;
                analize.refreshSelection();
                analize.adapter.notifyDataSetChanged();
                analize.pager.setAdapter(analize.adapter);
                // After setAdapter the page is restored from currentPage, so changing a selection
                // keeps the user on the page they were viewing.
                analize.pager.setCurrentItem(analize.currentPage);
                break;
            }
            default: {
                AnalizeActivity analize = activity;
                analize.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                analize.selectedRange = position;
                analize.refreshSelection();
                analize.adapter.notifyDataSetChanged();
                analize.pager.setAdapter(analize.adapter);
                analize.pager.setCurrentItem(analize.currentPage);
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
