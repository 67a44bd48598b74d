package app.ui;

import com.zenritix.count9.AnalizeActivity;

/**
 * Only holds the AnalizeActivity it was built with.
 */
public final class AnalizeActivityRef implements z1.e_2 {
    public final AnalizeActivity activity;
    public AnalizeActivityRef(AnalizeActivity activity) {
        this.activity = activity;
    }
}
