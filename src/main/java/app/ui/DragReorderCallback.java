package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import n1.b1_2;
import n1.d0_2;
import n1.q_2;

// Drag-to-reorder callback; kind selects which adapter it serves.
public final class DragReorderCallback extends q_2 {
    /**
     * kind 0 serves MatchListAdapter, 1 PlayerListAdapter, and any other value ScoreAdapter; owner
     * must be that type or the casts throw ClassCastException.
     */
    public final int kind;
    public final d0_2 owner;

    public DragReorderCallback(d0_2 owner, int kind) {
        super();
        this.kind = kind;
        // This is set before owner is assigned, and no other method reassigns it.
        a = -1;
        this.owner = owner;
    }

    /**
     * Every kind returns the same flags, so all three lists allow the same movement.
     */
    @Override
    public final int d() {
        // ドラッグ方向のフラグ
        switch (kind) {
            case 0: {
                return 196611;
            }
            case 1: {
                return 196611;
            }
            default: {
                return 196611;
            }
        }
    }

    @Override
    public final void g(b1_2 src, b1_2 dest) {
        switch (kind) {
            case 0: {
                MatchListAdapter self = (MatchListAdapter) owner;
                int from = src.c();
                int to = dest.c();
                // アダプタ保持のリストアイテムを入れ替え
                ArrayList items = self.items;
                // Adjacent swaps move the dragged item to `to` and shift the ones between by one,
                // keeping their order. Example: from 1 to 4 swaps (1,2), (2,3), (3,4).
                if (from < to) {
                    for (int ix = from; ix < to; ++ix) {
                        Collections.swap(items, ix, ix + 1);
                    }
                } else {
                    for (int ix = from; ix > to; --ix) {
                        Collections.swap(items, ix, ix - 1);
                    }
                }
                // This runs only after the list is already in its new order.
                self.a.c(from, to);
                return;
            }
            case 1: {
                PlayerListAdapter self = (PlayerListAdapter) owner;
                int from = src.c();
                // 移動先（ドロップ先）
                int to = dest.c();
                // アダプタ保持のリストアイテムを入れ替え
                ArrayList players = self.players;
                if (from < to) {
                    for (int ix = from; ix < to; ++ix) {
                        Collections.swap(players, ix, ix + 1);
                    }
                } else {
                    for (int ix = from; ix > to; --ix) {
                        Collections.swap(players, ix, ix - 1);
                    }
                }
                self.a.c(from, to);
                return;
            }
            default: {
                ScoreAdapter self = (ScoreAdapter) owner;
                int from = src.c();
                // 移動先（ドロップ先）
                int to = dest.c();
                // アダプタ保持のリストアイテムを入れ替え
                ArrayList items = self.items;
                if (from < to) {
                    for (int ix = from; ix < to; ++ix) {
                        Collections.swap(items, ix, ix + 1);
                    }
                } else {
                    for (int ix = from; ix > to; --ix) {
                        Collections.swap(items, ix, ix - 1);
                    }
                }
                self.a.c(from, to);
                return;
            }
        }
    }

    @Override
    public final void a(RecyclerView recyclerView, b1_2 viewHolder) {
        switch (kind) {
            case 0: {
                // The parent's handling runs first, then the full opacity dimmed in h is restored.
                super.a(recyclerView, viewHolder);
                if (viewHolder instanceof MatchItemViewHolder) {
                    MatchListAdapter self = (MatchListAdapter) owner;
                    MatchItemViewHolder matchItemViewHolder = (MatchItemViewHolder) viewHolder;
                    matchItemViewHolder.itemView.setAlpha(1.0f);
                    self.d();
                }
                return;
            }
            case 1: {
                super.a(recyclerView, viewHolder);
                if (viewHolder instanceof PlayerViewHolder3) {
                    PlayerListAdapter self = (PlayerListAdapter) owner;
                    PlayerViewHolder3 selfViewHolder = (PlayerViewHolder3) viewHolder;
                    selfViewHolder.root.setAlpha(1.0f);
                    self.d();
                }
                return;
            }
            default: {
                super.a(recyclerView, viewHolder);
                if (viewHolder instanceof ScoreViewHolder) {
                    ScoreAdapter self = (ScoreAdapter) owner;
                    ScoreViewHolder scoreViewHolder = (ScoreViewHolder) viewHolder;
                    scoreViewHolder.highlight.setAlpha(1.0f);
                    self.d();
                }
                return;
            }
        }
    }

    @Override
    public final void h(b1_2 viewHolder, int actionState) {
        switch (kind) {
            case 0: {
                if (actionState != 0) {
                    if (viewHolder instanceof MatchItemViewHolder) {
                        MatchItemViewHolder matchItemViewHolder = (MatchItemViewHolder) viewHolder;
                        matchItemViewHolder.itemView.setAlpha(0.5f);
                    }
                }
                return;
            }
            case 1: {
                if (actionState != 0) {
                    if (viewHolder instanceof PlayerViewHolder3) {
                        PlayerViewHolder3 playerViewHolder3 = (PlayerViewHolder3) viewHolder;
                        playerViewHolder3.root.setAlpha(0.5f);
                    }
                }
                return;
            }
            default: {
                if (actionState != 0) {
                    if (viewHolder instanceof ScoreViewHolder) {
                        ScoreViewHolder scoreViewHolder = (ScoreViewHolder) viewHolder;
                        scoreViewHolder.highlight.setAlpha(0.5f);
                    }
                }
                return;
            }
        }
    }

}
