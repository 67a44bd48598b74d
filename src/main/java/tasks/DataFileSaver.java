/*
 * Runs one data-file save off the main thread and reports back on it. start stores globals and
 * then submits a CountdownOrSaveTask, handing this saver to the task. finished is the completion
 * callback: it posts afterSave to the main looper, so the refresh touches views only on the UI
 * thread.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import app.ui.Refreshable;

import com.zenritix.count9.Globals;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background save: kind 12 writes DataMatch.txt, kind 13 Data.txt (CountdownOrSaveTask kinds 24
 * and 25). afterSave, when set, runs on the main thread after the save.
 */
public final class DataFileSaver {
    public final int kind;
    public Refreshable afterSave;
    public Globals globals;
    /** One thread for all saves, one after another as AsyncTask ran them: two at once would meet
     * Globals.saving and the second file would not be written. */
    static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    /**
     * Every instance shares SERIAL, so saves queue and run in the order they were submitted.
     */
    public final ExecutorService executor = SERIAL;

    public DataFileSaver(int kind) {
        this.kind = kind;
    }

    public void start(Globals globals) {
        this.globals = globals;
        // kind 12 maps to task 24, and every other kind, not only 13, maps to 25. globals is
        // assigned before the submit so that the task can read it.
        executor.submit(new androidx.activity.CountdownOrSaveTask(kind == 12 ? 24 : 25, this));
    }

    /** Posts afterSave to the main looper; called by the save when it is done. */
    public void finished() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The null check runs when the post executes, so afterSave is picked up even if it was
            // assigned after start; assigning it before start is the sure way.
            if (afterSave != null) {
                afterSave.refresh();
            }
        });
    }
}
