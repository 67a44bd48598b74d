/*
 * Caches the views of one player-list row so an adapter can fill them without looking them up
 * again. Every field starts null, so whoever builds the holder must assign them before a row is
 * bound.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a row's views as public fields. The constructor only passes rootView up and assigns none
 * of them.
 */
public final class PlayerListViewHolder extends RecyclerView.ViewHolder {
    public View root;
    public LinearLayout skillLayout;
    public TextView countText;
    public TextView averageText;
    public TextView nameText;
    public TextView skillText;
    public ImageView handleIcon;
    public Button deleteButton;

    public PlayerListViewHolder(View rootView) {
        super(rootView);
    }
}
