package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Row holder for MatchPlayerNameAdapter. That adapter sets the fields after construction.
 */
public final class PlayerViewHolder2 extends n1.b1_2 {
    public TextView nameText; // プレイヤー名
    public TextView rankText; // プレイヤーの級位
    public View itemView;
    public PlayerViewHolder2(View itemView) {
        super(itemView);
    }
}
