/*
 * Hides a floating action button while a RecyclerView moves vertically and shows it again once
 * scrolling stops. onScrolled hides it for any nonzero vertical move, and onScrollStateChanged
 * shows it at SCROLL_STATE_IDLE. Both switch branches on kind run the same code.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Fabが常に表示されないようにするためのListener
 */
public final class FabScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final FloatingActionButton fab;

    public FabScrollListener(FloatingActionButton fab, int kind){
        super();
        this.kind = kind;
        this.fab = fab;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind){
            case 0:
                // dy：移動してる方向
                if ((dy > 0 || (dy < 0 && fab.isShown()))){
                    fab.hide();
                }

                break;

            default:
                // dy：移動してる方向
                if ((dy > 0 || (dy < 0 && fab.isShown()))){
                    fab.hide();
                }

                break;
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (kind) {
            case 0:
                // newState：現在のstate
                if ((newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    // Shown again only at IDLE; dragging and settling leave it hidden.
                    fab.show();
                }

                break;

            default:
                // newState：現在のstate
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.show();
                }

                break;
        }

    }
}
