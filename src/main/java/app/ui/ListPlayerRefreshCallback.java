/*
 * Takes the result of an edit screen and writes the returned name and color into the current
 * session. It then saves the data in the background with a DataFileSaver. The refresh method,
 * handed to the saver as afterSave through a new callback on the same activity, redraws the player
 * list.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenritix.count9.Globals;
import com.zenritix.count9.ListPlayerActivity;
import tasks.DataFileSaver;

import java.util.concurrent.ExecutorService;

public final class ListPlayerRefreshCallback implements ActivityResultCallback, Refreshable {
    public final ListPlayerActivity activity;
    public ListPlayerRefreshCallback(ListPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        Intent intent = result.getData();
        // -1 is Activity.RESULT_OK. A cancelled result, or one with no data, leaves the session
        // untouched.
        if (result.getResultCode() != -1 || intent == null) return;
        ListPlayerActivity activity = this.activity;
        // セッションの名前と色を反映
        activity.globals.currentSession.name = intent.getStringExtra("strName");
        // A missing "intColor" extra gives color 0, and a missing "strName" extra gives a null
        // name.
        activity.globals.currentSession.colorIndex = intent.getIntExtra("intColor", 0);
        Globals globals = activity.globals;
        ListPlayerRefreshCallback callback = new ListPlayerRefreshCallback(activity);
        // busy is cleared before the save task is queued.
        globals.busy = false;
        // バックグラウンドで処理を実行する
        DataFileSaver task = new DataFileSaver(13);
        task.afterSave = callback;
        task.globals = globals;
        Log.d("debug", "onPreExecute()");
        ((ExecutorService) task.executor).submit(new androidx.activity.CountdownOrSaveTask(25, task));
    }

    @Override
    public void refresh() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
