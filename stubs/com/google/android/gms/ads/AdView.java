// Stand-in for the Google Mobile Ads SDK (the ads service is not rebuilt): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

/** A banner that never loads anything: it stays empty. */
public final class AdView extends ViewGroup {
    private String adUnitId;
    private AdSize adSize;
    /** The last request given to loadAd (tests may read it). */
    public AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest adRequest) {
        // Only keeps the request: no ad loads and nothing is told of a load or a failure, unlike
        // the SDK's banner.
        lastRequest = adRequest;
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}

    /** Measured as the SDK's banner with no ad loaded: the ad size once set, else nothing. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.getWidth() * density);
        int height = adSize == null ? 0 : Math.round(adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}
}
