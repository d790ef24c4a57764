// Stand-in for the ad service (not rebuilt here): no ad server, only what MainActivity calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size; the adaptive one keeps the width it is given, in dp. */
public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }

    public int getWidth() {
        return width;
    }
}
