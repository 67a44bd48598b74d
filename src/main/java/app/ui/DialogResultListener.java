package app.ui;

/** Receives a dialog's answer together with the request code the dialog was opened with. */
public interface DialogResultListener {
    /**
     * Called with the request code and the chosen answer or position. This interface enforces no
     * range on them.
     */
    void onDialogResult(int requestCode, int which);
}
