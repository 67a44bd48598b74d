/*
 * Shows a two-button AlertDialog and sends the choice to a listener field rather than to the host
 * activity. The caller creates it with newInstance; sets the title, message, button texts,
 * requestCode and listener; then calls show. onCreateDialog reads those fields when the dialog is
 * built, so they must be set before it is shown.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenritix.count9.R;

/**
 * Yes/no dialog. The answer goes to listener as onDialogResult(requestCode, 2) for the positive
 * button and (requestCode, 3) for the negative one. Without any button text the buttons read yes
 * and no; otherwise a button without text is not shown.
 */
public class ConfirmDialog extends DialogFragment {
    public int requestCode;
    /**
     * Set by the caller before showing. When it is null, answer() drops the choice.
     */
    public DialogResultListener listener;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    public static ConfirmDialog newInstance(int index, boolean cancelable) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        dialog.setArguments(args);
        // With cancelable false, back and outside taps do not close the dialog, so only a button
        // ends it.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    public void show(FragmentManager manager) {
        show(manager, "ConfirmDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (positiveText == null && negativeText == null) {
            positiveText = getString(R.string.yes);
            negativeText = getString(R.string.no);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(message);
        if (positiveText != null) {
            // The positive button reports 2 and the negative reports 3, whatever text either
            // shows.
            builder.setPositiveButton(positiveText, (d, w) -> answer(2));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (d, w) -> answer(3));
        }
        return builder.create();
    }

    private void answer(int which) {
        if (listener != null) {
            // requestCode lets one listener tell apart several dialogs it has opened.
            listener.onDialogResult(requestCode, which);
        }
    }
}
