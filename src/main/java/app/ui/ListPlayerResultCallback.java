/*
 * Receives activity results for the player list screen, with the action chosen when the callback
 * is built. Action 0 ignores the result's contents, saves the session data and redraws the list.
 * Any other action passes a returned position to onDialogResult, but only when the result is
 * valid.
 */
package app.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenritix.count9.ListPlayerActivity;
import com.zenritix.count9.R;

public final class ListPlayerResultCallback implements ActivityResultCallback {
    public final int action;
    public final ListPlayerActivity activity;
    public ListPlayerResultCallback(ListPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.action) {
            case 0: {
                ActivityResult result = (ActivityResult) obj;
                ListPlayerActivity activity = this.activity;
                // This callback only ever disables fabAdd; nothing here enables it again.
                if (activity.globals.nothingToSave) {
                    activity.findViewById(R.id.fabAdd).setEnabled(false);//無効化
                }
                // 保存
                activity.globals.saveSessionWithFeedback(activity.findViewById(android.R.id.content));
                // リストを更新
                activity.adapter.notifyDataSetChanged();
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) obj;
                Intent intent = result.getData();
                // Needs result code -1 (the value of Activity.RESULT_OK), data, and a "position"
                // extra other than -1. Then onDialogResult gets code 2001.
                if (result.getResultCode() == -1 && intent != null) {
                    int position = intent.getIntExtra("position", -1);
                    if (position != -1) {
                        // Example: result code -1 with "position" 3 calls onDialogResult(2001, 3).
                        // With no "position" extra, the default -1 stops the call.
                        activity.onDialogResult(2001, position);
                    }
                }
            }
        }
    }
}
