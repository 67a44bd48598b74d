/*
 * Inflates one item_match_list row per match and binds it. onCreateViewHolder looks up each row's
 * views once into a MatchItemViewHolder. onBindViewHolder fills them from the MatchState at that
 * position: names, start time, total scores, frame colors for the pending player, and rank labels.
 * It also attaches click handlers. globals, activity and items are not set in this class and must
 * be assigned before the RecyclerView asks for rows.
 */
package app.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritix.count9.Globals;
import com.zenritix.count9.ListMatchActivity;
import com.zenritix.count9.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Lists matches, one MatchState per row.
 */
public final class MatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Globals globals;
    /**
     * activity supplies the resources from which the rank labels are read.
     */
    public ListMatchActivity activity;
    public ArrayList items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_match_list, parent, false);
        MatchItemViewHolder vh = new MatchItemViewHolder(view);

        // 各ビューのリンクを設定
        vh.player0Text = (TextView) view.findViewById(R.id.tvPlayer0);
        vh.player1Text = (TextView) view.findViewById(R.id.tvPlayer1);
        vh.dateText = (TextView) view.findViewById(R.id.tvDate);
        vh.score0Text = (TextView) view.findViewById(R.id.tvScore0);
        vh.score1Text = (TextView) view.findViewById(R.id.tvScore1);
        vh.score0View = (View) view.findViewById(R.id.vwScore0);
        vh.score1View = (View) view.findViewById(R.id.vwScore1);
        vh.rank0Text = (TextView) view.findViewById(R.id.tvRank0);
        vh.rank1Text = (TextView) view.findViewById(R.id.tvRank1);
        vh.deleteButton = (Button) view.findViewById(R.id.btnDelete);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchItemViewHolder vh = (MatchItemViewHolder) holder;
        // items must hold only MatchState instances.
        MatchState item = (MatchState) items.get(position);

        TextView player0Text = vh.player0Text;
        View score1View = vh.score1View;
        View score0View = vh.score0View;
        View itemView = vh.itemView;
        String[] playerNames = item.playerNames;
        int[] points = item.points;

        player0Text.setText(playerNames[0]);// プレイヤー名
        vh.player1Text.setText(item.playerNames[1]);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        // The pattern puts two spaces between the date part and the 24-hour time.
        vh.dateText.setText(sdf.format(item.startTime.getTime()));// 開始時刻

        // The displayed scores come from getTotalPoints, while the ranks below are computed from
        // the raw points array.
        int score0 = item.getTotalPoints(0);
        int score1 = item.getTotalPoints(1);
        vh.score0Text.setText(Integer.toString(score0));
        vh.score1Text.setText(Integer.toString(score1));

        // finished acts as a one-shot flag. It is cleared here, so the bump plays once and not on
        // every later rebind of this row.
        if (((MatchState) items.get(position)).finished) {
            ((MatchState) items.get(position)).finished = false;
            Log.d("app_anime", "main");
            // Bumpアニメーション
            ScaleAnimation scaleAnim = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // The row shrinks from 130% to its normal size around its center over 800 ms, plays
            // once and does not keep the scaled state.
            scaleAnim.setDuration(800);
            scaleAnim.setRepeatCount(0);
            scaleAnim.setFillAfter(false);
            itemView.startAnimation(scaleAnim);
        }

        // A pendingTarget of 0 marks player 0 red and player 1 blue, and 1 swaps the colors. Any
        // other value means the match has ended and paints both frames green.
        int target = item.pendingTarget;
        if (target == 0) {
            score0View.setBackgroundResource(R.drawable.waku_maru_red);
            score1View.setBackgroundResource(R.drawable.waku_maru_blue);
        } else if (target == 1) {
            score0View.setBackgroundResource(R.drawable.waku_maru_blue);
            score1View.setBackgroundResource(R.drawable.waku_maru_red);
        } else {// 終了
            score0View.setBackgroundResource(R.drawable.waku_maru_green);
            score1View.setBackgroundResource(R.drawable.waku_maru_green);
        }

        // スコアからクラスを取得
        String[] lstClass = activity.getResources().getStringArray(
                R.array.lst_class);
        // countLevel turns a player's points into an index into lst_class, so the result must lie
        // within that array's length.
        int rank0 = Globals.countLevel(points[0]);
        int rank1 = Globals.countLevel(points[1]);
        String rank0Text = lstClass[rank0];
        String rank1Text = lstClass[rank1];
        vh.rank0Text.setText(rank0Text);
        vh.rank1Text.setText(rank1Text);

        // Holders are recycled, so the position stored in the view id is rewritten on each bind
        // for the click handlers to read.
        itemView.setId(position);// アイテムビューにポジションを保持
        itemView.setOnLongClickListener(new LogLongClickListener());
        // New listeners are created on every bind, replacing those left from the previous position
        // this recycled row showed.
        itemView.setOnClickListener(new ClickAction(6, this));

        // 削除ボタンのクリックリスナー
        vh.deleteButton.setOnClickListener(new MultiClickListener(this, 1, vh));
    }

    @Override
    public int getItemCount() {
        // items must be assigned before the first layout pass, because its size is the row count.
        return items.size();
    }
}
