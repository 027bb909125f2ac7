/*
 * Shows a splash layout while an interstitial loads, then after five seconds opens MainActivity
 * and finishes itself so back does not return here. A Handler posts the delayed launch and
 * SplashAdListener receives the ad events.
 */
package fantasy.tabla;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.SplashAdListener;

public class Splash_screen extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    /**
     * Created along with the activity on the main thread, so the delayed runnable runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Interstitial));
        interstitialAd.setAdListener(new SplashAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        // The delay is 5000 ms, whether or not the ad has loaded by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_screen.this,MainActivity.class));
                // Finishing removes the splash from the back stack.
                finish();
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        // a splash left before its five seconds opens nothing
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
