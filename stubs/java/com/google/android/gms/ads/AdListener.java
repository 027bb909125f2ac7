package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener: callers override the events they need.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
