/*
 * Closes MemoActivity from one of its buttons, and saves the memo text first when the mode is
 * neither 0 nor 1. Each branch drops the tap when Globals.isRecentClick(700) returns true.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.zenritix.count9.Globals;
import com.zenritix.count9.MemoActivity;
import com.zenritix.count9.R;

/** Handles the close and save button taps in MemoActivity. */
public final class MemoClickListener implements View.OnClickListener {
    public final MemoActivity activity;
    public final int mode; // 0, 1 = close, otherwise save memo and close

    public MemoClickListener(MemoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        MemoActivity memoActivity = activity;
        switch (mode) {
            case 0: { // close, memo unchanged
                memoActivity.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                memoActivity.finish();
                break;
            }
            case 1: { // close, memo unchanged (duplicate)
                memoActivity.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                memoActivity.finish();
                break;
            }
            default: { // save
                memoActivity.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                EditText etMemo = (EditText) memoActivity.findViewById(R.id.etMemo);
                // The text goes into the session's current game before finish, so that game object
                // already holds it when the previous screen resumes. An empty field stores an
                // empty string, and the first two modes leave the earlier memo as it was.
                memoActivity.globals.currentSession.getCurrentGame().memo = etMemo.getText().toString();
                memoActivity.finish();
                break;
            }
        }
    }
}
