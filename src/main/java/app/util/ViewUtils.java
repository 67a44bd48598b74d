package app.util;

/** Small view helpers shared by the screens. */
public final class ViewUtils {
    private ViewUtils() {
    }
}
