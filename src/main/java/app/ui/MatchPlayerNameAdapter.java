/*
 * Shows each match player as a row with the name and a rank label taken from the lst_class string
 * array. players and globals start out null, so both must be set before the RecyclerView asks for
 * rows. Otherwise getItemCount and onBindViewHolder throw NullPointerException.
 */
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
public final class MatchPlayerNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MatchPlayer> players;
    public Globals globals;

    public MatchPlayerNameAdapter() {
    }

    @Override
    public final int getItemCount() {
        return this.players.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast works because onCreateViewHolder only ever builds PlayerNameViewHolder objects.
        PlayerNameViewHolder playerViewHolder = (PlayerNameViewHolder) viewHolder;
        MatchPlayer player = this.players.get(position);
        playerViewHolder.nameText.setText(player.name);//名前を表示
        // The rank index is Globals.countLevel of player.points cut to int. It must fall inside
        // lst_class, or this throws ArrayIndexOutOfBoundsException.
        String[] rankClass = globals.getResources().getStringArray(R.array.lst_class);
        // Example: points of 12.9 become 12 before countLevel, so fractions are cut off, not
        // rounded.
        String rank = rankClass[Globals.countLevel((int) player.points)];
        playerViewHolder.rankText.setText(rank);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_match_player_name_list, viewGroup, false);
        PlayerNameViewHolder viewHolder = new PlayerNameViewHolder(view);
        viewHolder.nameText = (TextView) view.findViewById(R.id.tvPlayerName);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivHandle);
        viewHolder.rankText = (TextView) view.findViewById(R.id.tvPlayerNameRank);
        return viewHolder;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }
}
