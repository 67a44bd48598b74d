/*
 * Long-click handler that only logs a debug line and returns true, which consumes the event.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class LogLongClickListener implements View.OnLongClickListener{

    @Override
    public boolean onLongClick(View v) {
        Log.d("app", "LongClick");
        return true;
    }
}
