package app.ui;

import java.io.Serializable;

/** Screen state kept across a configuration change in the activity's Bundle; -1 means none. */
public class SavedState implements Serializable {
    public int sessionIndex = -1;
    public int matchIndex = -1;
}
