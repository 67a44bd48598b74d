/*
 * Feeds a RecyclerView in one of two kinds, and the constructor used decides the kind. Kind 0
 * shows one card per ScoreSheet with its date, rank, total, class badge and a frame-by-frame grid,
 * and uses the sheet's changed and finished flags for a pop animation and for colours. Kind 1
 * shows FrameState records in two view types split by isBreak, and both types go through
 * bindBreakRow. That method first hides every icon slot and then fills only the acting player's
 * side with pocketed-ball images. The untyped Object fields mean different things in each kind, so
 * each path casts them to the type it expects.
 */
package app.ui;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritix.count9.Globals;
import com.zenritix.count9.ListScoreActivity;
import com.zenritix.count9.R;

import app.util.ViewUtils;

import java.util.ArrayList;

/**
 * スコア一覧用のアダプター
 *
 * kind = 0 : 得点リスト用。ArrayList<ScoreSheet>を表示。アニメーションと動的なUI更新
 * kind = 1 : 試合のブレイク経過リスト用。ArrayList<FrameState>を表示。画像IDはアクティビティからの注入に依存
 */
public final class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 selects the score list and 1 the break history; the field is final, so an adapter keeps
     * one kind for its whole life.
     */
    public final int kind;
    /**
     * Raw list holding ScoreSheet entries in kind 0 and FrameState entries in kind 1; its size is
     * the item count in both kinds.
     */
    public ArrayList items;
    /**
     * Typed Object because its meaning depends on kind. In kind 0 it holds the RecyclerView. In
     * kind 1, bindBreakRow reads it as an int[] of normal ball image IDs.
     */
    public Object recyclerView;
    /**
     * Kind 0: the ListScoreActivity used to style the class badges. Kind 1: an int[] of view IDs
     * for the right-side ball icons, read with the same index as sourceIds.
     */
    public Object activity;
    /**
     * Kind 0: the first constructor argument. Kind 1: an int[] of view IDs for the left-side ball
     * icons, and its length sets how many icon slots each GameViewHolder gets.
     */
    public Object sourceIds;
    /**
     * In kind 0 this is the Globals application. In kind 1 it is an int[] of foul ball image IDs,
     * indexed by ball number like recyclerView.
     */
    public Object app;

    /**
     * Sets kind 0 and casts the activity's application to Globals, so that application must be a
     * Globals instance.
     */
    public ScoreAdapter(ArrayList scores, ListScoreActivity sourceActivity, ListScoreActivity listScoreActivity) {
        this.kind = 0;
        this.sourceIds = sourceActivity;
        this.items = scores;
        this.activity = listScoreActivity;
        this.app = (Globals) listScoreActivity.getApplication();
    }

    /**
     * Sets kind 1 and leaves items, recyclerView, activity, sourceIds and app null. They must be
     * set through the public fields before the RecyclerView binds rows, because every kind-1 path
     * casts them.
     */
    public ScoreAdapter() {
        this.kind = 1;
    }

    // ViewHolderの生成
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kind 0 always builds a ScoreViewHolder; any other kind builds one of two holders chosen
        // by viewType.
        switch (this.kind) {
            case 0: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View itemView = inflater.inflate(R.layout.item_score2, parent, false);
                // Kind 0 stores the parent here as well as in onAttachedToRecyclerView.
                this.recyclerView = ((RecyclerView) parent);
                ScoreViewHolder holder = new ScoreViewHolder(itemView);
                // The whole row view is the target of the pop animation in onBindViewHolder.
                holder.highlight = itemView;
                holder.dateText = itemView.findViewById(R.id.tvName);
                holder.rankText = itemView.findViewById(R.id.tvRank);
                holder.totalScoreText = itemView.findViewById(R.id.tvTotalScore);
                holder.classText = itemView.findViewById(R.id.tvClass);
                TextView tableName = itemView.findViewById(R.id.tvTableName);
                holder.dataLayout = itemView.findViewById(R.id.layData);
                holder.noDataLayout = itemView.findViewById(R.id.layNoData);
                holder.memoText = itemView.findViewById(R.id.tvMemo);
                holder.deleteButton = itemView.findViewById(R.id.btnDelete);
                ImageView tenkiView = itemView.findViewById(R.id.ivTenki);
                holder.progressBar = itemView.findViewById(R.id.pgbScore);
                holder.scoreLayout = itemView.findViewById(R.id.layScore);
                return holder;
            }
            default: {
                // Both layouts are inflated on every call, and only the one the chosen view type
                // needs ends up in a holder.
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View summaryView = inflater.inflate(R.layout.item_match_score, parent, false);
                View breakView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_score_break, parent, false);
                RecyclerView.ViewHolder holder;

                // View type 1 gets a GameViewHolder on the break layout; 0 and any other value get
                // a PlayerViewHolder on the summary layout.
                if (viewType != 0) {
                    if (viewType != 1) {
                        holder = new PlayerViewHolder(this, summaryView);
                    } else {
                        GameViewHolder gameHolder = new GameViewHolder(breakView);
                        // One slot per ID in sourceIds; activity must hold at least as many IDs.
                        gameHolder.leftIcons = new ImageView[((int[]) this.sourceIds).length];
                        gameHolder.rightIcons = new ImageView[((int[]) this.sourceIds).length];
                        gameHolder.itemView = breakView;

                        for (int i = 0; i < ((int[]) this.sourceIds).length; ++i) {
                            gameHolder.leftIcons[i] = breakView.findViewById(((int[]) this.sourceIds)[i]);
                            // activity holds the right-side IDs and is read with the same i, so it
                            // needs at least as many entries as sourceIds.
                            gameHolder.rightIcons[i] = breakView.findViewById(((int[]) this.activity)[i]);
                        }

                        // The other views are looked up by fixed IDs in item_match_score_break.
                        gameHolder.leftContainer = breakView.findViewById(R.id.layP0_2);
                        gameHolder.rightContainer = breakView.findViewById(R.id.layP1_2);
                        gameHolder.titleText = breakView.findViewById(R.id.tvBreak0);
                        gameHolder.nameText = breakView.findViewById(R.id.tvBreak1);
                        gameHolder.leftLayout = breakView.findViewById(R.id.layPlayer0);
                        gameHolder.rightLayout = breakView.findViewById(R.id.layPlayer1);
                        gameHolder.leftIcon = breakView.findViewById(R.id.ivFoul0);
                        gameHolder.rightIcon = breakView.findViewById(R.id.ivFoul1);
                        gameHolder.infoText = breakView.findViewById(R.id.tvRack);
                        gameHolder.summaryLayout = breakView.findViewById(R.id.layRack);
                        holder = gameHolder;
                    }
                } else {
                    holder = new PlayerViewHolder(this, summaryView);
                }

                return holder;
            }
        }
    }

    // ViewHolderへのデータ設定
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Kind 0 binds a ScoreSheet card; any other kind binds a FrameState row by its view type.
        switch (kind) {
            case 0: {
                // The cast relies on onCreateViewHolder, which always returns a ScoreViewHolder in
                // kind 0.
                ScoreViewHolder scoreHolder = (ScoreViewHolder) holder;
                ArrayList items = this.items;
                ScoreSheet sheet = (ScoreSheet) items.get(position);
                // rateLevel turns the sheet's score at frameCount into a class level. The level
                // indexes lst_class, so that array needs an entry for every level rateLevel
                // returns.
                int level = Globals.rateLevel(sheet.scoreAt(sheet.frameCount));
                Globals app = (Globals) this.app;
                String[] strings = app.getResources().getStringArray(R.array.lst_class);
                TextView dateText = scoreHolder.dateText;
                View noDataLayout = scoreHolder.noDataLayout;
                View dataLayout = scoreHolder.dataLayout;
                TextView memoText = scoreHolder.memoText;
                View itemView = scoreHolder.itemView;
                ViewGroup scoreLayout = scoreHolder.scoreLayout;
                dateText.setText(((ScoreSheet) items.get(position)).formatDate());
                // The rank comes from currentSession.rankOf for this sheet and not from the list
                // position.
                scoreHolder.rankText.setText(Integer.toString(app.currentSession.rankOf((ScoreSheet) items.get(position))));
                TextView totalScoreText = scoreHolder.totalScoreText;
                ScoreSheet scoreSheet = (ScoreSheet) items.get(position);
                // The total shown comes from the same scoreAt(frameCount) call that fed rateLevel
                // above.
                totalScoreText.setText(Integer.toString(scoreSheet.scoreAt(scoreSheet.frameCount)));
                TextView classText = scoreHolder.classText;
                classText.setText(strings[level]);
                // The progress bar is hidden on every bind.
                scoreHolder.progressBar.setVisibility(View.INVISIBLE);
                ListScoreActivity activity = (ListScoreActivity) this.activity;
                scoreSheet = (ScoreSheet) items.get(position);
                // Levels fall into five badge groups: 0 gets rank_4 with class_0, 1 to 3 get
                // rank_3 with class_c, 4 to 6 get rank_2 with class_b, 7 to 9 get rank_1 with
                // class_a, and 10 gets rank_0 with class_p. A level outside 0 to 10 matches no
                // case and leaves the frame from the recycled view.
                switch (Globals.rateLevel(scoreSheet.scoreAt(scoreSheet.frameCount))) {
                    case 0:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_4, activity, R.color.class_0);
                        break;
                    case 1:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_3, activity, R.color.class_c);
                        break;
                    case 2:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_3, activity, R.color.class_c);
                        break;
                    case 3:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_3, activity, R.color.class_c);
                        break;
                    case 4:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_2, activity, R.color.class_b);
                        break;
                    case 5:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_2, activity, R.color.class_b);
                        break;
                    case 6:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_2, activity, R.color.class_b);
                        break;
                    case 7:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_1, activity, R.color.class_a);
                        break;
                    case 8:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_1, activity, R.color.class_a);
                        break;
                    case 9:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_1, activity, R.color.class_a);
                        break;
                    case 10:
                        ViewUtils.setFrame(classText, R.drawable.waku_rank_0, activity, R.color.class_p);
                        break;
                }

                // The grid reads its frames from currentSession.games at the same position, so
                // that list must line up index for index with items.
                ScoreSheet sessionSheet = (ScoreSheet) ((Globals) this.app).currentSession.games.get(position);
                int i = 0;

                // Walks the grid rows and returns from inside the loop once i passes the last row,
                // after it has set the animation, colours, memo, visibility and listeners.
                while (true) {
                    int count = scoreLayout.getChildCount();
                    String text;
                    if (i >= count) {
                        // The changed flag is cleared before animating, so the pop plays once
                        // rather than on every rebind. The scale runs from 1.3 down to 1.0 around
                        // the centre over 800 ms and is not held afterwards.
                        if (((ScoreSheet) items.get(position)).changed) {
                            ((ScoreSheet) items.get(position)).changed = false;
                            View highlight = scoreHolder.highlight;
                            Log.d("hay_anime", "main");
                            Animation anim = new ScaleAnimation(1.3F, 1.0F, 1.3F, 1.0F,
                                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                            anim.setDuration(800L);
                            anim.setRepeatCount(0);
                            anim.setFillAfter(false);
                            highlight.startAnimation(anim);
                        }

                        if (((ScoreSheet) items.get(position)).finished) {
                            // Finished cards get a pale blue background and unfinished ones a pale
                            // pink. The colour is set on every bind, so a recycled row never keeps
                            // the old one.
                            itemView.setBackgroundColor(Color.rgb(240, 248, 255));
                        } else {
                            itemView.setBackgroundColor(Color.rgb(255, 230, 235));
                        }

                        // An empty memo hides the memo line; any other text shows it.
                        if (((ScoreSheet) items.get(position)).memo.equals("")) {
                            memoText.setVisibility(View.GONE);
                        } else {
                            memoText.setVisibility(View.VISIBLE);
                            memoText.setText(((ScoreSheet) items.get(position)).memo);
                        }

                        // The delete listener is built again on each bind so it holds the position
                        // being bound now.
                        scoreHolder.deleteButton.setOnClickListener(new GameButtonClickListener(position, 2, this));
                        // Only a finished sheet shows its details (rank, total, class) and a full-opacity grid.
                        // An unfinished one shows layNoData and dims the grid to 20%.
                        if (((ScoreSheet) items.get(position)).finished) {
                            dataLayout.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            scoreLayout.setAlpha(1.0F);
                        } else {
                            dataLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            scoreLayout.setAlpha(0.2F);
                        }

                        // The long-click and click listeners are also built again per bind, and
                        // the click listener also gets this holder.
                        itemView.setOnLongClickListener(new PlayerLongClickListener(this, 1));
                        itemView.setOnClickListener(new MultiClickListener(this, 2, scoreHolder));
                        return;
                    }

                    // frames must have at least as many entries as the scoreLayout has rows. Each
                    // row needs TextViews at child indexes 1, 3, 4 and 5.
                    GameState frame = sessionSheet.frames[i];
                    // Row i of the layout goes with frames[i] and scoreAt(i).
                    ViewGroup row = (ViewGroup) scoreLayout.getChildAt(i);
                    TextView remainingView = (TextView) row.getChildAt(1);
                    TextView tallyAView = (TextView) row.getChildAt(3);
                    TextView tallyBView = (TextView) row.getChildAt(4);
                    TextView scoreView = (TextView) row.getChildAt(5);
                    // Rows before currentFrame show played data, and the rest are blanked so a
                    // recycled row shows no old numbers. For example, with currentFrame 3, rows 0
                    // to 2 get values and row 3 onward is empty.
                    if (i < sessionSheet.currentFrame) {
                        remainingView.setText(Integer.toString(frame.remaining));
                        // A zero tally shows as blank instead of 0, while remaining is shown even
                        // when it is 0.
                        text = frame.tallyA == 0 ? "" : Integer.toString(frame.tallyA);
                        tallyAView.setText(text);
                        text = frame.tallyB == 0 ? "" : Integer.toString(frame.tallyB);
                        tallyBView.setText(text);
                        text = Integer.toString(sessionSheet.scoreAt(i));
                        scoreView.setText(text);
                    } else {
                        remainingView.setText("");
                        tallyAView.setText("");
                        tallyBView.setText("");
                        scoreView.setText("");
                    }

                    ++i;
                }
            }
            default: {
                // Type 1 rows first set the rack background by player and then bind; type 0 rows
                // go straight to bindBreakRow.
                if (holder.getItemViewType() != 0) {
                    if (holder.getItemViewType() == 1) {
                        GameViewHolder rowHolder = (GameViewHolder) holder;
                        View layRack = rowHolder.summaryLayout;
                        // The rack background uses rack0 when player is 0 and rack1 for any
                        // other value.
                        if (((FrameState) this.items.get(position)).player == 0) {
                            layRack.setBackgroundResource(R.drawable.waku_skill_score_rack0);
                        } else {
                            layRack.setBackgroundResource(R.drawable.waku_skill_score_rack1);
                        }

                        this.bindBreakRow(holder, position);
                    }
                } else {
                    PlayerViewHolder rowHolder = (PlayerViewHolder) holder;
                    this.bindBreakRow(holder, position);
                }
            }
        }
    }

    /**
     * Binds one FrameState into either holder type. player picks the side: 0 is the left or
     * player-0 side, 1 the right or player-1 side. Any other value leaves both sides empty.
     */
    public void bindBreakRow(RecyclerView.ViewHolder holder, int position) {
        // Both image tables are indexed by ball number, so each needs at least pocketed.length entries.
        int[] frameImgIds = (int[]) this.recyclerView;
        int[] frameImgIdsFoul = (int[]) this.app;
        FrameState frameState = (FrameState) this.items.get(position);
        // The holder type is read again from getItemViewType, so this branch follows the same
        // isBreak split that chose the holder class.
        if (holder.getItemViewType() == 0) {
            // --- PlayerViewHolder ---
            PlayerViewHolder rowHolder = (PlayerViewHolder) holder;
            View push1Text = rowHolder.push1Text;
            View push0Text = rowHolder.push0Text;
            ImageView foul1Icon = rowHolder.foul1Icon;
            ImageView foul0Icon = rowHolder.foul0Icon;
            View player1Layout = rowHolder.player1Layout;
            View player0Layout = rowHolder.player0Layout;
            View container1 = rowHolder.container1;
            View container0 = rowHolder.container0;
            ImageView[] playerIcons1 = rowHolder.playerIcons1;
            ImageView[] playerIcons0 = rowHolder.playerIcons0;
            int i = 0;

            // Phase one hides every icon on both sides. On exit, phase two resets the containers,
            // backgrounds, foul marks and push labels and then fills only the acting side. This
            // reset keeps a recycled row from showing the previous record's balls.
            while (true) {
                if (i >= playerIcons0.length) {
                    container0.setVisibility(View.GONE);
                    container1.setVisibility(View.GONE);
                    player0Layout.setBackground(null);
                    player1Layout.setBackground(null);
                    foul0Icon.setImageBitmap(null);
                    foul1Icon.setImageBitmap(null);
                    push0Text.setVisibility(View.INVISIBLE);
                    push1Text.setVisibility(View.INVISIBLE);
                    // The acting player's side gets this pale yellow, and the other side keeps the
                    // null background set just above.
                    int baseBg = Color.parseColor("#FDF6BA");

                    switch (frameState.player) {
                        case 0: {
                            rowHolder.player0Layout.setBackgroundColor(baseBg);
                            // The foul mark and the push label are set independently, so one
                            // record can show both.
                            if (frameState.isFoul) {
                                rowHolder.foul0Icon.setImageResource(R.drawable.foul_red);
                            }

                            if (frameState.isPush) {
                                rowHolder.push0Text.setVisibility(View.VISIBLE);
                            }

                            int visIndex = 0;

                            // Icons are packed because visIndex advances only for pocketed balls. For
                            // example, balls 2 and 7 fill slots 0 and 1. The icon array needs as
                            // many slots as there can be pocketed balls.
                            for (int ball = 0; ball < frameState.pocketed.length; ++ball) {
                                if (frameState.pocketed[ball]) {
                                    // A foul record draws every ball from the foul image table
                                    // and shows foul_red.
                                    if (frameState.isFoul) {
                                        rowHolder.playerIcons0[visIndex].setImageResource(frameImgIdsFoul[ball]);
                                        rowHolder.playerIcons0[visIndex].setVisibility(View.VISIBLE);
                                    } else {
                                        rowHolder.playerIcons0[visIndex].setImageResource(frameImgIds[ball]);
                                        rowHolder.playerIcons0[visIndex].setVisibility(View.VISIBLE);
                                    }
                                    ++visIndex;
                                }
                            }

                            // The second container opens only past five icons. For example, six
                            // pocketed balls show it and five do not.
                            if (visIndex > 5) {
                                rowHolder.container0.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        case 1: {
                            // Mirror of case 0 on the right side, using playerIcons1, foul1Icon,
                            // push1Text and container1.
                            rowHolder.player1Layout.setBackgroundColor(baseBg);
                            if (frameState.isFoul) {
                                rowHolder.foul1Icon.setImageResource(R.drawable.foul_red);
                            }

                            if (frameState.isPush) {
                                rowHolder.push1Text.setVisibility(View.VISIBLE);
                            }

                            int visIndex = 0;

                            for (int ball = 0; ball < frameState.pocketed.length; ++ball) {
                                if (frameState.pocketed[ball]) {
                                    if (frameState.isFoul) {
                                        rowHolder.playerIcons1[visIndex].setImageResource(frameImgIdsFoul[ball]);
                                        rowHolder.playerIcons1[visIndex].setVisibility(View.VISIBLE);
                                    } else {
                                        rowHolder.playerIcons1[visIndex].setImageResource(frameImgIds[ball]);
                                        rowHolder.playerIcons1[visIndex].setVisibility(View.VISIBLE);
                                    }
                                    ++visIndex;
                                }
                            }

                            if (visIndex > 5) {
                                rowHolder.container1.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                    return;
                }

                // Both arrays are indexed by i up to playerIcons0.length, so playerIcons1 needs at
                // least as many slots.
                playerIcons0[i].setVisibility(View.INVISIBLE);
                playerIcons1[i].setVisibility(View.INVISIBLE);
                ++i;
            }
        } else if (holder.getItemViewType() == 1) {
            // --- GameViewHolder ---
            GameViewHolder rowHolder = (GameViewHolder) holder;
            ImageView rightIcon = rowHolder.rightIcon;
            ImageView leftIcon = rowHolder.leftIcon;
            View rightLayout = rowHolder.rightLayout;
            View leftLayout = rowHolder.leftLayout;
            View nameText = rowHolder.nameText;
            View titleText = rowHolder.titleText;
            View rightContainer = rowHolder.rightContainer;
            View leftContainer = rowHolder.leftContainer;
            ImageView[] rightIcons = rowHolder.rightIcons;
            ImageView[] leftIcons = rowHolder.leftIcons;

            // The same two-phase reset as the player holder. This layout has no push label;
            // titleText or nameText becomes visible to mark which side acted.
            int i = 0;
            while (true) {
                if (i >= leftIcons.length) {
                    leftContainer.setVisibility(View.GONE);
                    rightContainer.setVisibility(View.GONE);
                    titleText.setVisibility(View.INVISIBLE);
                    nameText.setVisibility(View.INVISIBLE);
                    leftLayout.setBackground(null);
                    rightLayout.setBackground(null);
                    leftIcon.setImageBitmap(null);
                    rightIcon.setImageBitmap(null);
                    // The rack number is written for every break record, whatever its player
                    // value.
                    rowHolder.infoText.setText(Integer.toString(frameState.rack));
                    switch (frameState.player) {
                        case 0: {
                            titleText.setVisibility(View.VISIBLE);
                            // Break rows use a blue side background instead of the pale yellow of
                            // player rows.
                            leftLayout.setBackgroundColor(Color.parseColor("#229DFF"));
                            if (frameState.isFoul) {
                                leftIcon.setImageResource(R.drawable.foul_red);
                            }

                            int visIndex = 0;

                            // Same packing as the player holder: slots fill in order of pocketed balls,
                            // and the container opens only past five.
                            for (int ball = 0; ball < frameState.pocketed.length; ++ball) {
                                if (frameState.pocketed[ball]) {
                                    if (frameState.isFoul) {
                                        leftIcons[visIndex].setImageResource(frameImgIdsFoul[ball]);
                                        leftIcons[visIndex].setVisibility(View.VISIBLE);
                                    } else {
                                        leftIcons[visIndex].setImageResource(frameImgIds[ball]);
                                        leftIcons[visIndex].setVisibility(View.VISIBLE);
                                    }
                                    ++visIndex;
                                }
                            }

                            if (visIndex > 5) {
                                leftContainer.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        // Mirror of case 0 on the right side, using nameText, rightLayout,
                        // rightIcon, rightIcons and rightContainer.
                        case 1: {
                            nameText.setVisibility(View.VISIBLE);
                            rightLayout.setBackgroundColor(Color.parseColor("#229DFF"));
                            if (frameState.isFoul) {
                                rightIcon.setImageResource(R.drawable.foul_red);
                            }

                            int visIndex = 0;

                            for (int ball = 0; ball < frameState.pocketed.length; ++ball) {
                                if (frameState.pocketed[ball]) {
                                    if (frameState.isFoul) {
                                        rightIcons[visIndex].setImageResource(frameImgIdsFoul[ball]);
                                        rightIcons[visIndex].setVisibility(View.VISIBLE);
                                    } else {
                                        rightIcons[visIndex].setImageResource(frameImgIds[ball]);
                                        rightIcons[visIndex].setVisibility(View.VISIBLE);
                                    }
                                    ++visIndex;
                                }
                            }

                            if (visIndex > 5) {
                                rightContainer.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                    return;
                }

                // leftIcons and rightIcons were both sized from sourceIds in onCreateViewHolder,
                // so one bound covers both arrays.
                leftIcons[i].setVisibility(View.INVISIBLE);
                rightIcons[i].setVisibility(View.INVISIBLE);
                ++i;
            }
        }
    }

    // 件数
    @Override
    public final int getItemCount() {
        // Both kinds return items.size(), so in kind 1 items must be set before the list is shown.
        switch (this.kind) {
            case 0:
                return items.size();
            default:
        }
        return this.items.size();
    }

    // ビュータイプ（kind = 1 のみ独自判定）
    @Override
    public int getItemViewType(int position) {
        // Kind 0 falls through to super, which returns 0 for every position, so kind 0 has a
        // single view type.
        switch (this.kind) {
            case 1:
                // In kind 1 a break record maps to view type 1 (GameViewHolder in onCreateViewHolder) and anything else to
                // 0 (PlayerViewHolder). The inner default cannot be reached.
                switch (((FrameState) this.items.get(position)).isBreak ? 1 : 0) {
                    case 0:
                        return 0;
                    case 1:
                        return 1;
                    default:
                }
            default:
        }
        return super.getItemViewType(position);
    }

    // RecyclerViewへの追加時
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only kind 0 tracks the attached RecyclerView. In kind 1 this field holds the normal ball
        // image table, and overwriting it would break the int[] cast in bindBreakRow.
        switch (this.kind) {
            case 0:
                this.recyclerView = recyclerView;
            default:
        }
    }

    // RecyclerViewからの削除時
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Kind 0 drops its reference on detach, while kind 1 keeps its image table in the field.
        switch (this.kind) {
            case 0:
                this.recyclerView = null;
            default:
        }
    }
}
