/*
 * A dialog click listener whose onClick ignores both the dialog and the button. INSTANCE is a
 * shared one built with code 3, which onClick never reads.
 */
package app.ui;

import android.content.DialogInterface;

/** Dialog button listener that does nothing. */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener(3);

    public final int code;

    public DialogDismissListener(int code) {
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
