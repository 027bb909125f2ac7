package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * The list screens' banner listener: it logs which screen's banner has loaded.
 */
public class BannerAdListener extends AdListener {
    public final Context context;

    public BannerAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
        Log.d("BannerAd", "banner loaded on " + context.getClass().getSimpleName());
    }
}
