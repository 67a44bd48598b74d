/*
 * Receives the date chosen in the picker and writes year, month and day into activity.calendar,
 * leaving its time fields as they were. It then shows the new date on btnDate.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import com.zenritix.count9.ChangeDateTimeActivity;
import com.zenritix.count9.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class ChangeDateTimeDateListener implements DatePickerDialog.OnDateSetListener {
    public final ChangeDateTimeActivity activity;

    public ChangeDateTimeDateListener(ChangeDateTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.calendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based, like Calendar.MONTH, so no adjustment is needed.
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, day);

        // 日時表示テキストフィールドを更新
        Date date = activity.calendar.getTime();
        // Fixed pattern: four-digit year, a space, then two-digit month and day separated by a
        // slash.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM/dd");
        String dateString = sdf.format(date);
        Button btnDate = activity.findViewById(R.id.btnDate);
        btnDate.setText(dateString);
    }
}
