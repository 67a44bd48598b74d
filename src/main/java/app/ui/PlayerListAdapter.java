/*
 * Binds each PlayerStats in the players list to an item_player row. A row shows the name, a colour
 * background, the finished-game count and a two-decimal average, plus a rank badge whose frame and
 * text colour follow Globals.rateLevel. Rows whose dirty flag is set play a one-off shrink
 * animation and have the flag cleared. Every bind attaches fresh listeners for the drag handle,
 * long press, tap, delete button and rank badge, each given this adapter. The list is kept by
 * reference, so callers change it and then notify the adapter.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenritix.count9.Globals;
import com.zenritix.count9.ListPlayerActivity;
import com.zenritix.count9.R;
import app.util.ViewUtils;

import java.util.ArrayList;

/**
 * プレイヤーリストのRecyclerViewアダプタ
 */
public final class PlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Globals globals;
    public final ArrayList<PlayerStats> players;
    public final ListPlayerActivity playerActivity;
    public final ListPlayerActivity listActivity;

    /**
     * @param players プレイヤー一覧
     * @param listActivity 呼び出し元のActivity
     * @param playerActivity 呼び出し元のActivity
     */
    public PlayerListAdapter(ArrayList<PlayerStats> players, ListPlayerActivity listActivity, ListPlayerActivity playerActivity) {
        this.listActivity = listActivity;
        this.players = players;
        this.playerActivity = playerActivity;
        // globals comes from playerActivity's Application, which must be a Globals instance or
        // this cast throws.
        this.globals = (Globals) playerActivity.getApplication();
    }

    /**
     * アイテム数を返す
     *
     * @return プレイヤー数
     */
    @Override
    public int getItemCount() {
        return this.players.size();
    }

    /**
     * ViewHolderとプレイヤー情報をデータバインドする
     *
     * @param holder ViewHolder
     * @param position 表示位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayerListViewHolder playerHolder = (PlayerListViewHolder) holder;
        TextView textName = playerHolder.nameText;
        TextView textValue = playerHolder.averageText;
        View layout = playerHolder.skillLayout;
        ArrayList<PlayerStats> sessions = this.players;

        textName.setText(sessions.get(position).name);

        View content = playerHolder.itemView;
        // colorIndex is used as an index into SkillBackgrounds.backgrounds, so every player's colorIndex
        // value must stay within that array.
        content.setBackgroundResource(SkillBackgrounds.backgrounds[sessions.get(position).colorIndex]);
        // The row's view id is overwritten with its adapter position on every bind, so it changes
        // whenever rows are rebound at new positions.
        content.setId(position);

        TextView tvCount = playerHolder.countText;
        // The finished-game count decides three things: the count text, whether an average or the
        // "-----" placeholder shows, and whether the rank badge is visible.
        tvCount.setText(Integer.toString(sessions.get(position).countFinishedGames()));

        float average = sessions.get(position).getAverageTotalScore();
        String placeholder = "-----";
        if (sessions.get(position).countFinishedGames() > 0) {
            ViewUtils.setDecimalText(this.globals, average, 2, textValue);
        } else {
            textValue.setText(placeholder);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a rank keep
        // the same layout.
        if (sessions.get(position).countFinishedGames() <= 0) {
            layout.setVisibility(View.INVISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
            TextView textSkill = playerHolder.skillText;
            // The average is truncated to int before rating. level indexes lst_class, so rateLevel
            // must return a valid index into it. The switch groups 0, 1–3, 4–6, 7–9 and 10. Any
            // other value sets no background or colour.
            int level = Globals.rateLevel((int)sessions.get(position).getAverageTotalScore());
            textSkill.setText(this.globals.getResources().getStringArray(R.array.lst_class)[level]);
            Context ctx = this.playerActivity;
            switch (level) {
                case 0:
                    layout.setBackgroundResource(R.drawable.waku_rank_4);
                    textSkill.setTextColor(ctx.getColor(R.color.class_0));
                    break;
                case 1:
                case 2:
                case 3:
                    layout.setBackgroundResource(R.drawable.waku_rank_3);
                    textSkill.setTextColor(ctx.getColor(R.color.class_c));
                    break;
                case 4:
                case 5:
                case 6:
                    layout.setBackgroundResource(R.drawable.waku_rank_2);
                    textSkill.setTextColor(ctx.getColor(R.color.class_b));
                    break;
                case 7:
                case 8:
                case 9:
                    layout.setBackgroundResource(R.drawable.waku_rank_1);
                    textSkill.setTextColor(ctx.getColor(R.color.class_a));
                    break;
                case 10:
                    layout.setBackgroundResource(R.drawable.waku_rank_0);
                    textSkill.setTextColor(ctx.getColor(R.color.class_p));
                    break;
            }
        }

        // フラグが立っているプレイヤー項目に拡大縮小アニメを適用し、フラグを戻す
        if (sessions.get(position).dirty) {
            // The flag is cleared before animating so that later rebinds of the same row, such as
            // while scrolling, do not replay the effect.
            sessions.get(position).dirty = false;
            Log.d("app_anime", "main");
            // ScaleAnimation Definieren
            ScaleAnimation scaleAnim = new ScaleAnimation(
                    1.3f, 1.0f,
                    1.3f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            // Scales from 1.3 down to 1.0 around the row's centre over 800 ms, plays once and does
            // not hold a transformed end state.
            scaleAnim.setDuration(800);
            scaleAnim.setRepeatCount(0);
            scaleAnim.setFillAfter(false);
            // Animation starten
            content.startAnimation(scaleAnim);
        }

        // イベントハンドラ ドラッグ・長押し・クリック・アクションを設定
        playerHolder.handleIcon.setOnTouchListener(new HandleTouchListener(this, playerHolder));
        // These listeners are created anew on every bind. The handle and item-button listeners
        // capture this holder, so they act on whatever row the holder currently shows.
        content.setOnLongClickListener(new PlayerLongClickListener(this, 0));
        content.setOnClickListener(new ClickAction(7, this));
        playerHolder.deleteButton.setOnClickListener(new PlayerItemClickListener(this, playerHolder, 0));
        layout.setOnClickListener(new PlayerItemClickListener(this, playerHolder, 1));
    }

    /**
     * プレイヤー項目のレイアウトからViewHolderを生成する
     *
     * @param parent 親ViewGroup
     * @param viewType ビュータイプ
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. parent is
        // still passed so the layout params from item_player apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player, parent, false);
        PlayerListViewHolder holder = new PlayerListViewHolder(view);
        // All child views are looked up once here and kept on the holder, so onBindViewHolder does
        // no findViewById calls.
        holder.root = view;
        holder.nameText = (TextView) view.findViewById(R.id.tvName);
        holder.handleIcon = (ImageView) view.findViewById(R.id.ivHandle);
        holder.deleteButton = (Button) view.findViewById(R.id.btnDelete);
        holder.countText = (TextView) view.findViewById(R.id.tvCount);
        holder.averageText = (TextView) view.findViewById(R.id.tvAve);
        holder.skillLayout = (LinearLayout) view.findViewById(R.id.laySkill);
        holder.skillText = (TextView) view.findViewById(R.id.tvSkill);
        return holder;
    }
}
