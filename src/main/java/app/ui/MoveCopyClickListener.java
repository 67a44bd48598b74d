/*
 * Finishes MoveCopyActivity either with no result (mode 0) or with RESULT_OK carrying the chosen
 * move/copy option and player. The OK path reads the index of the checked radio button in
 * rgMoveCopy and the position selected in spPlayer, and puts both into a result Intent for the
 * caller.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zenritix.count9.Globals;
import com.zenritix.count9.MoveCopyActivity;
import com.zenritix.count9.R;

/** OK / cancel buttons in MoveCopyActivity (move vs copy score). */
public final class MoveCopyClickListener implements View.OnClickListener {
    public final MoveCopyActivity activity;
    public final int mode; // 0 = cancel, otherwise OK

    public MoveCopyClickListener(MoveCopyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        MoveCopyActivity moveCopyActivity = activity;
        switch (mode) {
            case 0: {
                moveCopyActivity.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                moveCopyActivity.finish();
                break;
            }
            default: {
                moveCopyActivity.globals.getClass();
                if (Globals.isRecentClick(700)) return;
                Intent data = new Intent();
                RadioGroup radioGroup = (RadioGroup) moveCopyActivity.findViewById(R.id.rgMoveCopy);
                // Child count when no button is checked
                int moveCopy = radioGroup.getChildCount();
                // The first checked child wins. With two buttons and the second one checked,
                // moveCopy is 1; with neither checked it stays 2.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    if (((RadioButton) radioGroup.getChildAt(i)).isChecked()) {
                        moveCopy = i;
                        break;
                    }
                }
                Spinner spPlayer = (Spinner) moveCopyActivity.findViewById(R.id.spPlayer);
                data.putExtra("intMoveCopy", moveCopy);
                // getSelectedItemPosition returns -1 (INVALID_POSITION) when the spinner has
                // nothing selected, and that value is passed on as it is.
                data.putExtra("indexPlayer", spPlayer.getSelectedItemPosition());
                // -1 is Activity.RESULT_OK, so the caller receives a successful result together
                // with these extras.
                moveCopyActivity.setResult(-1, data);
                moveCopyActivity.finish();
                break;
            }
        }
    }
}
