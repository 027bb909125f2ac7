package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's initializer: there is nothing to set up, so it reports completion.
 */
public final class AdsInitializer {
    private AdsInitializer() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationComplete(new InitStatus());
    }
}
