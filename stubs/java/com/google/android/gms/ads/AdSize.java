package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's adaptive banner size: the given width in dp, a fixed 50 dp high.
 */
public class AdSize {
    public final int widthDp;
    public final int heightDp = 50;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp);
    }
}
