/*
 * Keeps the name and rank views of one player-name row for RecyclerView reuse. The itemView field
 * declared here hides the inherited one and reads null until it is assigned.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for MatchPlayerNameAdapter. That adapter sets the fields after construction.
 */
public final class PlayerNameViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText; // プレイヤー名
    public TextView rankText; // プレイヤーの級位
    public View itemView;
    public PlayerNameViewHolder(View itemView) {
        super(itemView);
    }
}
