/*
 * A plain serializable holder of screen fields that is put into a Bundle and read back as one
 * object. Its defaults describe a fresh screen: nothing paused, nothing pending and all nine ball
 * flags false.
 */
package app.ui;

import java.io.Serializable;

/** Screen state kept across a configuration change in the activity's Bundle; -1 means none. */
public class SavedState implements Serializable {
    public int sessionIndex = -1;
    public int matchIndex = -1;
    public int sortIndex = 0;
    public boolean paused = false;
    public boolean listVisible = false;
    public boolean[] ballFlags = new boolean[9];
    public int pendingPoints = 0;
    public boolean threeFoul = false;
    public int tick = 0;
    public int selectedIndex = 0;
}
