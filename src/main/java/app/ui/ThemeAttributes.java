/*
 * Holds a shared static array of seven attribute resource ids; it is abstract, so it cannot be
 * instantiated directly.
 */
package app.ui;

/**
 * 属性リソースIDの配列
 */
public abstract class ThemeAttributes {

    public static final int[] attributeIds = {
        2130969012,
        2130969254,
        2130969628,
        2130969672,
        2130969678,
        2130969751,
        2130969769
    };
}
