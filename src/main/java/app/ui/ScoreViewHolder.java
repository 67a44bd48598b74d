/*
 * Holds the views of one score list row. The constructor only passes itemView up, so every field
 * stays null until other code assigns it.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ScoreViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout dataLayout;
    public TextView classText;
    public Button deleteButton;
    public ProgressBar progressBar;
    public ViewGroup scoreLayout;
    public TextView dateText;
    public View highlight;
    public TextView totalScoreText;
    public TextView rankText;
    public TextView memoText;
    public LinearLayout noDataLayout;

    public ScoreViewHolder(View itemView) {
        super(itemView);
    }
}
