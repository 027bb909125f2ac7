package unnamed;

/**
 * Stand-in for the ad SDK's ad listener: callers override the events they need.
 */
public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
