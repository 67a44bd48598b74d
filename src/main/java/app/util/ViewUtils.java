/*
 * Static helpers that shorten repeated view calls: overshoot easing, paired visibility and alpha
 * changes, decimal text and rank frames. The private constructor keeps the class from being
 * instantiated. Each id lookup uses the result of findViewById directly, so an id missing from the
 * activity or root throws NullPointerException.
 */
package app.util;

/** Small view helpers shared by the screens. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Eases the animator with an overshoot of the given tension (setOvershoot is the same). */
    public static void applyInterpolator(float tension, android.animation.Animator animator) {
        // A larger tension overshoots further before settling, and 0 gives no overshoot.
        animator.setInterpolator(new android.view.animation.OvershootInterpolator(tension));
    }

    /** Sets the visibility of two views of the activity at once. */
    public static void setVisibilities(android.app.Activity activity, int id1, int visibility1, int id2, int visibility2) {
        activity.findViewById(id1).setVisibility(visibility1);
        activity.findViewById(id2).setVisibility(visibility2);
    }

    /** Sets the visibility of a view and of the view id found in root at once. */
    public static void setVisibilities(android.view.View view, int visibility, android.view.View root, int id, int visibility2) {
        view.setVisibility(visibility);
        // The second view is looked up under root, not under view, so it can sit anywhere in that
        // tree.
        root.findViewById(id).setVisibility(visibility2);
    }

    /** Sets the alpha of two views of the activity at once. */
    public static void setAlphas(android.app.Activity activity, int id1, float alpha1, int id2, float alpha2) {
        activity.findViewById(id1).setAlpha(alpha1);
        activity.findViewById(id2).setAlpha(alpha2);
    }

    /** Shows value with the given number of decimals (Globals.formatFloat) in the text view. */
    public static void setDecimalText(com.zenritix.count9.Globals globals, float value, int decimals, android.widget.TextView textView) {
        textView.setText(com.zenritix.count9.Globals.formatFloat(decimals, value));
    }

    /** Puts the rank frame drawable behind the text view and colours its text (applyFrame is the same). */
    public static void setFrame(android.widget.TextView textView, int frameId, android.content.Context context, int colorId) {
        textView.setBackgroundResource(frameId);
        // Context.getColor(int) needs API 23 or later.
        textView.setTextColor(context.getColor(colorId));
    }
}
