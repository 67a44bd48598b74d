/*
 * Lets the user drag rows of one of three list adapters to reorder them: kind 0 serves
 * MatchListAdapter, kind 1 serves PlayerListAdapter and any other value serves ScoreAdapter. When
 * a drag starts, ItemTouchHelper calls onSelectedChanged, which dims the row to half opacity.
 * onMove then shifts the adapter's backing list one step per call and reports the move. clearView
 * restores full opacity and rebinds the whole list, and for kind 1 it also hands a
 * ListPlayerRefreshCallback to the adapter's globals. owner must be the adapter type that kind
 * names, or the casts throw ClassCastException.
 */
package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

// Drag-to-reorder callback; kind selects which adapter it serves.
public final class DragReorderCallback extends ItemTouchHelper.Callback {
    /**
     * Set once in the constructor and never changed, so an instance always serves the same adapter
     * type.
     */
    public final int kind;
    /**
     * Held as the base adapter type and cast on each callback according to kind.
     */
    public final RecyclerView.Adapter owner;

    public DragReorderCallback(RecyclerView.Adapter owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // ドラッグ方向のフラグ
        switch (kind) {
            // Every kind returns this same flag value, so drag behaviour is the same for all three
            // lists.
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
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder dest) {
        switch (kind) {
            case 0: {
                MatchListAdapter adapter = (MatchListAdapter) owner;
                int from = src.getAdapterPosition();
                int to = dest.getAdapterPosition();
                // アダプタ保持のリストアイテムを入れ替え
                ArrayList items = adapter.items;
                // Adjacent swaps carry the dragged item to its target while every item in between
                // keeps its order. For example, moving from 1 to 4 in [a,b,c,d,e] swaps 1-2, 2-3
                // and 3-4, giving [a,c,d,e,b]; a single swap of 1 and 4 would give [a,e,c,d,b]
                // instead.
                if (from < to) {
                    for (int i = from; i < to; ++i) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    // Moving upward runs the mirror loop: from 3 to 0 in [a,b,c,d] gives
                    // [d,a,b,c].
                    for (int i = from; i > to; --i) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                // Reporting a move rather than a full change lets RecyclerView animate the row,
                // and returning true tells ItemTouchHelper the move was applied.
                adapter.notifyItemMoved(from, to);
                return true;
            }
            case 1: {
                PlayerListAdapter adapter = (PlayerListAdapter) owner;
                int from = src.getAdapterPosition();
                // 移動先（ドロップ先）
                int to = dest.getAdapterPosition();
                // アダプタ保持のリストアイテムを入れ替え
                ArrayList players = adapter.players;
                // Same shifting swap as kind 0, applied to the players list.
                if (from < to) {
                    for (int i = from; i < to; ++i) {
                        Collections.swap(players, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; --i) {
                        Collections.swap(players, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(from, to);
                return true;
            }
            default: {
                ScoreAdapter adapter = (ScoreAdapter) owner;
                int from = src.getAdapterPosition();
                // 移動先（ドロップ先）
                int to = dest.getAdapterPosition();
                // アダプタ保持のリストアイテムを入れ替え
                ArrayList items = adapter.items;
                // Same shifting swap again, applied to the score items.
                if (from < to) {
                    for (int i = from; i < to; ++i) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; --i) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(from, to);
                return true;
            }
        }
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        switch (kind) {
            case 0: {
                // The parent's handling runs first, then the full opacity dimmed in onSelectedChanged is restored.
                super.clearView(recyclerView, viewHolder);
                // Because of the instanceof check, a holder of any other type gets no alpha reset
                // and no rebind.
                if (viewHolder instanceof MatchItemViewHolder) {
                    MatchListAdapter adapter = (MatchListAdapter) owner;
                    MatchItemViewHolder matchItemViewHolder = (MatchItemViewHolder) viewHolder;
                    matchItemViewHolder.itemView.setAlpha(1.0f);
                    // Rebinds every row once the drag ends, so each view reflects its final place
                    // in the reordered list.
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 1: {
                super.clearView(recyclerView, viewHolder);
                if (viewHolder instanceof PlayerListViewHolder) {
                    PlayerListAdapter adapter = (PlayerListAdapter) owner;
                    PlayerListViewHolder selfViewHolder = (PlayerListViewHolder) viewHolder;
                    // Kind 1 dims and restores root rather than itemView; onSelectedChanged and
                    // clearView must use the same view, or the row stays at half opacity.
                    selfViewHolder.root.setAlpha(1.0f);
                    adapter.notifyDataSetChanged();
                    // 並べ替えた globals.sessions を Data.txt に保存
                    adapter.globals.runTask(new ListPlayerRefreshCallback(adapter.playerActivity));
                }
                return;
            }
            default: {
                super.clearView(recyclerView, viewHolder);
                if (viewHolder instanceof ScoreViewHolder) {
                    ScoreAdapter adapter = (ScoreAdapter) owner;
                    ScoreViewHolder scoreViewHolder = (ScoreViewHolder) viewHolder;
                    // For scores only the highlight view is faded, matching onSelectedChanged.
                    scoreViewHolder.highlight.setAlpha(1.0f);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        switch (kind) {
            case 0: {
                // Any non-idle state dims the row, while the idle notification does nothing here
                // because clearView does the restoring.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder instanceof MatchItemViewHolder) {
                        MatchItemViewHolder matchItemViewHolder = (MatchItemViewHolder) viewHolder;
                        matchItemViewHolder.itemView.setAlpha(0.5f);
                    }
                }
                return;
            }
            case 1: {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder instanceof PlayerListViewHolder) {
                        PlayerListViewHolder playerViewHolder3 = (PlayerListViewHolder) viewHolder;
                        playerViewHolder3.root.setAlpha(0.5f);
                    }
                }
                return;
            }
            default: {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder instanceof ScoreViewHolder) {
                        ScoreViewHolder scoreViewHolder = (ScoreViewHolder) viewHolder;
                        scoreViewHolder.highlight.setAlpha(0.5f);
                    }
                }
                return;
            }
        }
    }

    // スワイプは使わない (移動フラグにスワイプ方向なし)
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

}
