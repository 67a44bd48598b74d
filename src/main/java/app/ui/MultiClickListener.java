/*
 * Routes clicks from three places through one listener class: the break toggle on the game screen,
 * a match row in the match list, and a score row in the score list. The action code picks the
 * branch, and owner and source are cast to the types that branch needs. Action 1 and the default
 * branch skip the click while Globals.isRecentClick(700) returns true. Action 0 does not check it.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritix.count9.GameProActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.ListMatchActivity;
import com.zenritix.count9.ListScoreActivity;
import com.zenritix.count9.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * The types of owner and source depend on the action. Action 0 expects GameProActivity and
 * ToggleButton. Action 1 expects MatchListAdapter and MatchItemViewHolder. Any other action expects
 * ScoreAdapter and ScoreViewHolder. A mismatched pair throws ClassCastException.
 */
public final class MultiClickListener implements View.OnClickListener {

    public final int action;
    public final Object owner;
    public final Object source;

    public MultiClickListener(Object owner, int action, Object source) {
        this.action = action;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                GameProActivity activity = (GameProActivity) owner;
                ToggleButton button = (ToggleButton) source;
                // Only switching the toggle on starts the break OK countdown. stopTimers runs
                // before a new Timer is stored in tmrBreakOk. The task fires immediately, then
                // every 80 ms, and progress restarts at 0.
                boolean checked = button.isChecked();
                if (checked) {
                    activity.globals.playSound(activity.globals.pocketedSoundId);
                    activity.stopTimers();
                    activity.cvBreakOk.setVisibility(View.VISIBLE);
                    activity.tmrBreakOk = new Timer();
                    PostTask progressTimerTask
                            = new PostTask(activity, 0);
                    activity.tmrBreakOk.schedule(progressTimerTask, 0, 80);
                    activity.breakOkCounter = 0;
                    activity.cvBreakOk.setProgress(0);
                } else {
                    // Switching the toggle off only plays the shoot sound. No timer is started or
                    // stopped.
                    activity.globals.playSound(activity.globals.shootSoundId);
                }
            }
            case 1 -> {
                MatchListAdapter listAdapter = (MatchListAdapter) owner;
                listAdapter.globals.getClass();
                if (!Globals.isRecentClick(700)) {
                    ListMatchActivity activity = listAdapter.activity;
                    MatchItemViewHolder holder = (MatchItemViewHolder) source;
                    // The item view's id is used as the index into filteredMatches, so it must
                    // hold the row's position in that list.
                    int position = holder.itemView.getId();
                    // The chosen match is stored in globals.currentMatch before the dialog opens.
                    // The dialog's title is that match's start time.
                    activity.globals.currentMatch = activity.filteredMatches.get(position);
                    Log.d("dlg_", "dlgDelete " + Integer.toString(2002));
                    Log.d("dlg_", "dlgDelete DLG_DELETE");
                    ConfirmDialog dialogFragment = ConfirmDialog.newInstance(0, true);
                    Date matchDate = activity.globals.currentMatch.startTime.getTime();
                    // The pattern gives year-month-day, two spaces, then the time on a 24-hour
                    // clock.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                    String strDate = dateFormat.format(matchDate);
                    dialogFragment.setTitle(strDate);
                    dialogFragment.setMessage(activity.getString(R.string.msg_delete));
                    dialogFragment.setPositiveText(activity.getString(R.string.yes));
                    dialogFragment.setNegativeText(activity.getString(R.string.no));
                    dialogFragment.requestCode = 2002;
                    dialogFragment.listener = activity;
                    dialogFragment.show(activity.getSupportFragmentManager());
                }
            }
            default -> {
                ScoreAdapter adapter = (ScoreAdapter) owner;
                Globals globals = (Globals) adapter.app;
                globals.getClass();
                if (!Globals.isRecentClick(700) && (ListScoreActivity) adapter.sourceIds != null) {
                    ScoreViewHolder holder = (ScoreViewHolder) source;
                    // The progress bar is shown before the position is checked.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The position comes from the view holder that contains the clicked view, not
                    // from this holder. When none is found, it is NO_POSITION (-1).
                    RecyclerView.ViewHolder vh = ((RecyclerView) adapter.recyclerView).findContainingViewHolder(v);
                    int position;
                    if (vh != null) {
                        position = vh.getAbsoluteAdapterPosition();
                    } else {
                        position = RecyclerView.NO_POSITION;
                    }
                    ListScoreActivity scoreActivity = (ListScoreActivity) adapter.activity;
                    PlayerStats session = scoreActivity.globals.currentSession;
                    // Rejects -1 and any index at or past games.size(). A valid index becomes
                    // currentIndex, and the game opens in "edit" mode.
                    if (session.games.size() > position && position >= 0) {
                        session.currentIndex = position;
                        scoreActivity.startGame("edit");
                    }
                }
            }
        }
    }
}
