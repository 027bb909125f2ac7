package unnamed;

import fantasy.tabla.MainActivity;

/**
 * Loads the start screen's next interstitial once the shown one is closed.
 */
public class MainAdListener extends AdEventListener {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.interstitialAd.loadAd(new AdLoadRequest(new AdLoadRequest.Builder()));
    }
}
