/*
 * A plain mutable holder pairing a player name with a float points value.
 */
package app.ui;

public final class MatchPlayer {
    public String name;
    /**
     * points defaults to 5.0. The no-arg constructor leaves name null.
     */
    public float points = 5.0f;

    public MatchPlayer() {}

    public MatchPlayer(String name) {
        this.name = name;
    }
}
