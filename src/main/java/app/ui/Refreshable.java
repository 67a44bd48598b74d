/*
 * Declares one no-argument refresh method that implementing classes provide.
 */
package app.ui;

public interface Refreshable {
    void refresh();
}
