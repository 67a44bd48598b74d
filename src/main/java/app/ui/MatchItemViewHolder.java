package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class MatchItemViewHolder extends n1.b1_2 {
    public View itemView;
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
     * The fields stay null until MatchListAdapter.g fills them after construction.
     */
    public MatchItemViewHolder(View view) {
        super(view);
    }
}
