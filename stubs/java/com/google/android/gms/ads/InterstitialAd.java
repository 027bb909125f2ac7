package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's interstitial: no ads are fetched or shown. loadAd marks it loaded and
 * tells the listener on the main looper; show() hands the close to the listener that is set when
 * the main looper runs next.
 */
public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
