package app.ui;

/** Callback taking two indexes. */
public interface IndexPairListener {
    /**
     * Called with two indexes. This interface enforces no range on them.
     */
    void onIndexesChanged(int a, int b);
}
