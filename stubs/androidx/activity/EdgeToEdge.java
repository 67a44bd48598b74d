// Stand-in for androidx.activity.EdgeToEdge (activity 1.8, whose AndroidX needs API 31 resources
// that Debian's framework-res lacks): the one call the app makes.
package androidx.activity;

import androidx.core.view.WindowCompat;

/** Lets the activity draw behind the system bars; the screens pad themselves by the insets. */
public final class EdgeToEdge {
    private EdgeToEdge() {
    }

    public static void enable(ComponentActivity activity) {
        // Only stops decor fitting; the library also makes both system bars transparent.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }
}
