/*
 * Looks up, once per inflated row, the views for two players' sides: icon arrays, containers and
 * layouts, foul icons and push texts. Slot i of the side-0 icons uses sourceIds[i]. Slot i of the
 * side-1 icons uses the i-th id read from adapter.activity.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenritix.count9.R;

public final class PlayerViewHolder extends RecyclerView.ViewHolder {

    /**
     * rootView is the same row view that is passed to the base class.
     */
    public final View rootView;
    public final ConstraintLayout container0;
    public final ConstraintLayout container1;
    public final ImageView[] playerIcons0;
    public final ImageView[] playerIcons1;

    public final RelativeLayout player0Layout;
    public final RelativeLayout player1Layout;
    public final TextView push0Text;
    public final TextView push1Text;
    public final ImageView foul0Icon;
    public final ImageView foul1Icon;


    public PlayerViewHolder(ScoreAdapter adapter, View itemView) {
        super(itemView);
        rootView = itemView;

        // One slot per id in sourceIds. The ids cast from adapter.activity must be at least as long.
        playerIcons0 = new ImageView[((int[]) adapter.sourceIds).length];
        playerIcons1 = new ImageView[((int[]) adapter.sourceIds).length];
        // findViewById returns null for an id that the row layout lacks, which leaves that icon
        // slot null.
        for (int i = 0; i < ((int[]) adapter.sourceIds).length; i++) {
            playerIcons0[i] = itemView.findViewById(((int[]) adapter.sourceIds)[i]);
            playerIcons1[i] = itemView.findViewById(((int[]) adapter.activity)[i]);
        }
        container0 = itemView.findViewById(R.id.layP0_2);
        container1 = itemView.findViewById(R.id.layP1_2);
        player0Layout = itemView.findViewById(R.id.layPlayer0);
        player1Layout = itemView.findViewById(R.id.layPlayer1);

        foul0Icon = itemView.findViewById(R.id.ivFoul0);
        foul1Icon = itemView.findViewById(R.id.ivFoul1);
        push0Text = itemView.findViewById(R.id.tvPush0);
        push1Text = itemView.findViewById(R.id.tvPush1);
    }
}
