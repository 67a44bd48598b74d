package app.ui;

public final class Setting {
    public String text;
    /**
     * threshold defaults to 5.0. The no-arg constructor leaves text null.
     */
    public float threshold = 5.0f;

    public Setting() {}

    public Setting(String str) {
        this.text = str;
    }
}
