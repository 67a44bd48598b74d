/*
 * Writes the hour and minute chosen in a TimePickerDialog into the activity's shared calendar and
 * leaves its date fields as they were. It then shows that calendar's time on the btnTime button.
 */
package app.ui;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import com.zenritix.count9.ChangeDateTimeActivity;
import com.zenritix.count9.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 時間を選択するTimePickerDialogのリスナー登録
public final class ChangeTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final ChangeDateTimeActivity activity;

    public ChangeTimeListener(ChangeDateTimeActivity activity) {
        this.activity = activity;
    }

    // 選択した時間をボタンと記録に表示
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.calendar.set(Calendar.MINUTE, minute);
        Date date = activity.calendar.getTime();
        Button btnTime = (Button) activity.findViewById(R.id.btnTime);
        String strTime = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(strTime);
        // The pattern gives a zero-padded 24-hour time, so 9 h 5 min shows as 09:05.
        btnTime.setText(sdf.format(date));
    }
}
