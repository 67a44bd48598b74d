package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one score row. The constructor only passes itemView to the superclass, so
 * every field starts as null.
 */
public final class ScoreViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layoutDetail;
    public TextView textPercent;
    public Button buttonDelete;
    public ProgressBar progressBar;
    public ViewGroup container;
    public TextView textName;
    public View highlight;
    public TextView textRank;
    public TextView textScore;
    public TextView textDate;
    public LinearLayout layoutInfo;

    public ScoreViewHolder(View itemView) {
        super(itemView);
    }
}
