package unnamed;

import fantasy.tabla.Splash_screen;

/**
 * Shows the splash screen's interstitial as soon as it has loaded.
 */
public class SplashAdListener extends AdEventListener {
    public final Splash_screen splash;

    public SplashAdListener(Splash_screen splash) {
        this.splash = splash;
    }

    @Override
    public void onAdLoaded() {
        splash.interstitialAd.show();
    }
}
