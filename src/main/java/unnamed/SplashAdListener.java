package unnamed;

import com.google.android.gms.ads.AdListener;

import fantasy.tabla.Splash_screen;

/**
 * Shows the splash screen's interstitial as soon as it has loaded.
 */
public class SplashAdListener extends AdListener {
    public final Splash_screen splash;

    public SplashAdListener(Splash_screen splash) {
        this.splash = splash;
    }

    @Override
    public void onAdLoaded() {
        splash.interstitialAd.show();
    }
}
