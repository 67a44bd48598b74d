// Stand-in for the Google Mobile Ads SDK (the ads service is not rebuilt): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Anchored adaptive banner as the SDK sizes it: the width given (dp); the height is at most
     * 15% of the display height and 90 dp, bounded by the banner shape for the width, at least 50.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int displayHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int heightDp = Math.min(90, Math.round(0.15F * displayHeightDp));
        int maxHeightDp = width > 655 ? Math.round(width / 728.0F * 90.0F)
                : width > 632 ? 81
                : width > 526 ? Math.round(width / 468.0F * 60.0F)
                : width > 432 ? 68
                : Math.round(width / 320.0F * 50.0F);
        return new AdSize(width, Math.max(Math.min(maxHeightDp, heightDp), 50));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
