package fantasy.tabla.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import fantasy.tabla.R;
import fantasy.tabla.TablaApp.tablalisten;

/**
 * Entry screen with two choices, piano recordings and tabla recordings; each choice may first go
 * through interstitialAd before its list opens.
 */
public class TablaOrPiano extends AppCompatActivity {
    public static final int defaultIndex = 0;
    public InterstitialAd interstitialAd;
    public LinearLayout tablaList,pianoList;
    public AdView bannerAd;
    public FrameLayout adContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabla_or_piano);

        pianoList = findViewById(R.id.pianolistid);
        tablaList = findViewById(R.id.tablalistid);

        // The listeners read interstitialAd only on click, which comes after onCreate has assigned
        // it further down, so the field is non-null by then.
        pianoList.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // When interstitialAd.isLoaded() is true, show() is called and ListenActivity is opened
                // from the onAdClosed callback below; otherwise it opens here at once.
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    Intent I = new Intent(getApplicationContext(),ListenActivity.class);
                    // NO_HISTORY keeps the opened list out of the back stack once the user leaves
                    // it.
                    I.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(I);
                    loadInterstitialAd();
                }
                // Registered again on every click, replacing the previous callback; its onAdClosed()
                // repeats the direct path: open the list, then load again.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                            public void onAdClosed() {
                        Intent I = new Intent(getApplicationContext(),ListenActivity.class);
                        I.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(I);
                        loadInterstitialAd();
                    }
                });
            }
        });

        // Same flow as the piano choice, but it opens tablalisten.
        tablaList.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    Intent I = new Intent(getApplicationContext(), tablalisten.class);
                    I.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(I);
                    loadInterstitialAd();
                }
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        Intent I = new Intent(getApplicationContext(), tablalisten.class);
                        I.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(I);
                        loadInterstitialAd();
                    }
                });
            }
        });


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Admob_Interstitial));
        loadInterstitialAd();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
}
        });


        adContainer = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the container's size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
    }
    /**
     * Called before the activity is destroyed. Destroys the banner ad.
     */
    @Override
    public void onDestroy() {
        // bannerAd is created only in the posted loadBanner(), so lifecycle callbacks can run
        // while it is still null.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called when the activity is paused. Use this to pause any resources (including ads) that
     * you may not need while the activity is paused.
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    /**
     * Called when the activity is resumed from its paused state. Use this to resume any resources
     * that were paused during the activity's paused state.
     */
    @Override
    public void onResume() {
        // Mirrors onPause: the banner call comes after super here and before it there.
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    public void loadInterstitialAd(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Builds a new banner sized to the container width. It must run after layout, hence the post()
     * in onCreate.
     */
    private void loadBanner() {
        // Create a new ad view.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.Admob_Banner));

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        // The container was cleared just before this, so it holds a single banner even if
        // loadBanner runs again.
        adContainer.addView(bannerAd);

        // Calculate the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adRequestBuilder.build();

        bannerAd.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Measured in pixels; it is 0 until the container has been laid out.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // Converts pixels to density-independent units and truncates: 1080 px at density 2.75
        // gives 392.
        int adWidth = (int) (adWidthPixels / density);

        // Get the adaptive banner size for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



}
