/*
 * Mutable holder pairing an int position with a String label.
 */
package app.ui;

public final class ItemEntry {

    public int position;
    public String label;

}
