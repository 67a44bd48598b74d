package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.util.ArrayList;

// プレイヤーリストのRecyclerView用
public final class MatchPlayerNameAdapter extends n1.d0_2 {
    /**
     * players and globals must both be assigned before rows are counted or bound.
     */
    public ArrayList<PlayerEntry> players;
    public Globals globals;

    public MatchPlayerNameAdapter() {
    }

    @Override
    public final int a() {
        return this.players.size();
    }

    @Override
    public final void e(RecyclerView recyclerView) {
    }

    @Override
    public final void f(n1.b1_2 viewHolder, int position) {
        PlayerViewHolder2 playerViewHolder = (PlayerViewHolder2) viewHolder;
        PlayerEntry player = this.players.get(position);
        playerViewHolder.nameText.setText(player.name);//名前を表示
        // The rank index is Globals.countLevel of player.count cut to int. It must fall inside
        // lst_class, or this throws ArrayIndexOutOfBoundsException.
        String[] rankClass = globals.getResources().getStringArray(R.array.lst_class);
        String rank = rankClass[Globals.countLevel((int) player.count)];
        playerViewHolder.rankText.setText(rank);
    }

    @Override
    public final n1.b1_2 g(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_match_player_name_list, viewGroup, false);
        PlayerViewHolder2 viewHolder = new PlayerViewHolder2(view);
        viewHolder.itemView = view;
        viewHolder.nameText = (TextView) view.findViewById(R.id.tvPlayerName);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivHandle);
        viewHolder.rankText = (TextView) view.findViewById(R.id.tvPlayerNameRank);
        return viewHolder;
    }

    @Override
    public final void h(RecyclerView recyclerView) {
    }
}
