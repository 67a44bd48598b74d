package listeners;

import android.view.View;
import android.widget.AdapterView;

/** List item taps picked by kind on target: 1 backup file list, 2 select dialog. */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            default:
                break;
        }
    }
}
