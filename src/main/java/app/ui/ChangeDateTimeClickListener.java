/*
 * Handles clicks on the date and time change screen, with mode choosing the action. Modes 0 and 3
 * close the activity. Mode 1 opens a date picker and mode 2 a time picker, both seeded from
 * activity.calendar. Any other mode writes that calendar into the current game before closing.
 * Each branch first checks globals.isRecentClick(700) and does nothing when it returns true.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import com.zenritix.count9.ChangeDateTimeActivity;
import com.zenritix.count9.R;

import java.util.Calendar;

public final class ChangeDateTimeClickListener implements View.OnClickListener {
    public final int mode;
    public final ChangeDateTimeActivity activity;

    public ChangeDateTimeClickListener(ChangeDateTimeActivity activity, int mode) {
        this.mode   = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                if (!activity.globals.isRecentClick(700)) {
                    activity.finish();
                }
                break;

            case 1:
                if (!activity.globals.isRecentClick(700)) {
                    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed
                    // unchanged.
                    new DatePickerDialog(activity, R.style.MyDialogTheme, new ChangeDateTimeDateListener(activity), activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;
            case 2:
                if (!activity.globals.isRecentClick(700)) {
                    int hour = activity.calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = activity.calendar.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog;
                    // The last argument true selects the 24-hour clock.
                    timePickerDialog = new TimePickerDialog(activity, new ChangeTimeListener(activity), hour, minute, true);
                    timePickerDialog.show();
                }
                break;
            case 3:
                if (!activity.globals.isRecentClick(700)) {
                activity.finish();
                }
                break;

            default:
                if (!activity.globals.isRecentClick(700)) {
                    // 日付時刻を更新する
                    activity.globals.currentSession.getCurrentGame().calendar = activity.calendar;
                    activity.finish();
                }
                break;
        }
    }
}
