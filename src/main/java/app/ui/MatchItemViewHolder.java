/*
 * Holds the views of one match row: both player names, the start date, scores, score frames, ranks
 * and a delete button.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MatchItemViewHolder extends RecyclerView.ViewHolder {
    public TextView player0Text;
    public TextView player1Text;
    public TextView dateText;
    public TextView score0Text;
    public TextView score1Text;
    public View score0View;
    public View score1View;
    public TextView rank0Text;
    public TextView rank1Text;
    public Button deleteButton;

    /**
     * The fields stay null until MatchListAdapter.onCreateViewHolder fills them after construction.
     */
    public MatchItemViewHolder(View view) {
        super(view);
    }
}
