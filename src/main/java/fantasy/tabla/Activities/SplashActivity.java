/*
 * Runs the home menu: four images lead to the piano screen, the tabla screen and TablaOrPiano, or
 * share a store link as text. onCreate asks for storage and microphone permissions, creates an
 * interstitial that is shown before each navigation, starts Mobile Ads, and defers the banner
 * until the container is laid out. The banner is resumed, paused and destroyed with the activity,
 * once loadBanner has created it.
 */
package fantasy.tabla.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import fantasy.tabla.R;
import fantasy.tabla.TablaApp.tabla;

public class SplashActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;

    public ImageView pianoImage, tablaImage, recordImage, shareImage;
    public static final int ZERO = 0;
    public AdView bannerAd;
    public FrameLayout adContainer;

    @Override
    public void onBackPressed() {
        // The fully qualified name picks fantasy.tabla.MainActivity, not the MainActivity in this
        // package that the piano image opens.
        startActivity(new Intent(SplashActivity.this, fantasy.tabla.MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // A request code that comes back with the permission result.
        int MY_PERMISSIONS = 100;

        // Only read access is checked. When it is denied, read, write and record-audio are
        // requested together; when it is granted, nothing is requested, even if the others are
        // missing.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS);
        }

        pianoImage = (ImageView) findViewById(R.id.imgpiano);
        tablaImage = (ImageView) findViewById(R.id.imgtabla);
        recordImage = (ImageView) findViewById(R.id.record);
        shareImage = (ImageView) findViewById(R.id.share);

        pianoImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // With an ad loaded, it is shown and navigation waits for onAdClosed. Otherwise
                // navigation happens at once and a new ad is requested. Each click replaces the
                // listener, so the close handler always leads to the screen that was tapped last.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // Without an import, MainActivity here means
                    // fantasy.tabla.Activities.MainActivity, the piano screen.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    loadAd();

                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        loadAd();
                    }
                });

            }
        });

        tablaImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // The tabla screen comes from fantasy.tabla.TablaApp.
                    Intent intent = new Intent(getApplicationContext(), tabla.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    loadAd();

                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getApplicationContext(), tabla.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        loadAd();
                    }
                });

            }
        });

        recordImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // Same pattern as the images above, leading to TablaOrPiano.
                    Intent intent = new Intent(getApplicationContext(), TablaOrPiano.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    loadAd();
                }

                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getApplicationContext(), TablaOrPiano.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        loadAd();
                    }
                });
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent("android.intent.action.SEND");
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MyPiano");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "fantasy.tabla" + "\n\n");
                    // Any failure, such as no app to handle the share, is swallowed, so the tap
                    // then does nothing.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                }
            }

        });


        // Created here, after the click listeners, but the listeners read it only when tapped, so
        // it is set by then.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Admob_Interstitial));
        loadAd();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }

        });

        adContainer = findViewById(R.id.ad_view_container);

        // post() runs after the container is laid out, so loadBanner can read its real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    public void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Load the banner ads.
     */
    private void loadBanner() {
        // Create a new ad view.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.Admob_Banner));

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        // Clearing the container first means it holds exactly one banner.
        adContainer.addView(bannerAd);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == ZERO) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp for the adaptive size. For example, 1080 px at a density of 2.75
        // is 392.7, which truncates to 392 dp. The SDK picks the height for the current
        // orientation.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SplashActivity.this, adWidth);
        bannerAd.setAdSize(adSize);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = builder.build();

        bannerAd.loadAd(adRequest);

    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerAd stays null until the posted loadBanner runs, so each lifecycle hook checks for
        // null first.
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    public static class ThrowingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Throwing null raises a NullPointerException, so every click on a view with this
            // listener throws.
            throw null;
        }
    }
}
