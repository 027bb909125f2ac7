/*
 * Runs the piano screen: a keyboard view that the seek bar and two arrow buttons scroll, a
 * microphone recorder that writes 3GP files, and back and list buttons that show an interstitial
 * ad before they move on. onCreate makes the Piano and Tabla recording folders, wires up the views
 * and listeners, applies an auto-play setting read from the assets, and loads the first
 * interstitial. The record button, the stop button and onDestroy share the recorder field: record
 * creates it, and stop and onDestroy release it and set it to null. The arrow step is worked out
 * on the first arrow click.
 */
package fantasy.tabla.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.chengtao.pianoview.listener.OnLoadAudioListener;
import com.chengtao.pianoview.listener.OnPianoAutoPlayListener;
import com.chengtao.pianoview.listener.OnPianoListener;
import com.chengtao.pianoview.utils.AudioUtils;
import com.chengtao.pianoview.view.PianoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fantasy.tabla.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

import unnamed.AutoPlayConfig;
import unnamed.ConfigReader;
import unnamed.CustomToast;

public class MainActivity extends Activity implements OnPianoListener, OnPianoAutoPlayListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, OnLoadAudioListener {

    public PianoView pv;
    public SeekBar sb;
    public Button iv_left, iv_right, stopButton, listButton, musicButton, backButton;

    /**
     * Percent of the seek bar's 0 to 100 range that one arrow click moves; 0 means not yet
     * computed.
     */
    public int step = 0;
    public MediaRecorder recorder;
    /**
     * Static, so it is shared by all instances; it is set in onCreate and again on every record
     * click.
     */
    public static String pianoPath;
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // Opens SplashActivity without finishing this screen, so this screen stays in the back
        // stack.
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(intent);
    }

    /**
     * Requests a fresh interstitial. Each navigation path calls it, so that another ad may be
     * ready by the next click.
     */
    public void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        String SaveLoc = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File direct = new File(SaveLoc + "/pianorecording/Piano");

        // mkdirs also creates the missing parent "pianorecording" folder; its result is not
        // needed, since the folder may already exist.
        direct.mkdirs();

        if (!direct.exists()) {
            direct.mkdirs();
        }

        String SaveLocs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File direction = new File(SaveLocs + "/pianorecording/Tabla");

        direction.mkdirs();

        if (!direction.exists()) {
            direction.mkdirs();
        }


        backButton = (Button) findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {


                // With an ad loaded, the ad is shown and the move to SplashActivity waits for
                // onAdClosed. Without one, the move happens at once and another ad is requested.
                // The listener is attached after show(), but the user still has to close the ad,
                // so the listener is in place by then.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    // NO_HISTORY keeps the started screen out of the back stack once the user
                    // leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    loadAd();

                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        loadAd();
                    }
                });

            }
        });

        listButton = (Button) findViewById(R.id.listbtn);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {


                // Same ad-then-navigate pattern as the back button, leading to ListenActivity.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ListenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    loadAd();

                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onAdClosed() {
                        Intent intent = new Intent(getApplicationContext(), ListenActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        loadAd();
                    }
                });

            }
        });


        stopButton = (Button) findViewById(R.id.iv_stop);
        musicButton = (Button) findViewById(R.id.iv_music);

        pv = (PianoView) findViewById(R.id.pv);
        pv.setSoundPollMaxStream(10);


        sb = (SeekBar) findViewById(R.id.sb);

        // Converts -12 dp to pixels with densityDpi / 160. For example, 480 dpi gives a factor of
        // 3.0 and an offset of -36 px.
        sb.setThumbOffset((int) (-12 * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT)));
        iv_left = (Button) findViewById(R.id.iv_left_arrow);
        iv_right = (Button) findViewById(R.id.iv_right_arrow);

        pv.setPianoListener(this);
        pv.setAutoPlayListener(this);
        pv.setLoadAudioListener(this);
        // This activity is the listener for the piano, the seek bar and both arrow buttons; the
        // arrows are told apart by view id in onClick.
        sb.setOnSeekBarChangeListener(this);
        iv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);

        pianoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/pianorecording/piano";

        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pianoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/pianorecording/piano";
                // Gives a number from 0 to 99,999,999 that prefixes the file name. For example,
                // 4213 gives ".../piano/4213painoRecording.3gp".
                String random = new Random().nextInt(100000000) + "";

                String playId = pianoPath + "/" + random + "painoRecording.3gp";
                // The buttons swap before recording starts; the failure path below swaps them
                // back.
                stopButton.setVisibility(View.VISIBLE);
                musicButton.setVisibility(View.GONE);
                recorder = new MediaRecorder();
                // MediaRecorder needs this order: first the source, then the output format, then
                // the encoder and the output file, and only after that prepare().
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(playId);

                // An exception from prepare() is dropped, as start() then throws too. When start()
                // throws (a busy microphone too), the recorder is freed, the buttons swap back and a
                // toast tells.
                try {
                    recorder.prepare();
                } catch (IOException e) {
                }

                try {
                    recorder.start();
                } catch (Exception e) {
                    e.toString();
                    recorder.release();
                    recorder = null;
                    musicButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    CustomToast.makeText(MainActivity.this, "Recording failed", Toast.LENGTH_SHORT, false).show();
                    return;
                }
                CustomToast.makeText(MainActivity.this, "Recording started", Toast.LENGTH_SHORT, true).show();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // If stop() throws, the recorder is released all the same. The buttons are swapped
                // back either way.
                try {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                } catch (Exception e) {
                    recorder.release();
                    recorder = null;
                }
                CustomToast.makeText(MainActivity.this.getApplicationContext(), "Recording Stopped", Toast.LENGTH_LONG, true).show();
                musicButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);

            }
        });

        // try-with-resources closes the asset stream. Any failure in reading or applying the
        // config is swallowed, so the screen opens without the auto-play setting.
        try (InputStream configStream = getAssets().open("simple_little_star_config")) {
            try {
                // Element 2 of the parsed result is the list handed to AutoPlayConfig.
                Object[] auto_play_setting = ConfigReader.read(configStream);
                AutoPlayConfig.apply((List) auto_play_setting[2]);

            } catch (Throwable e) {
                e.getMessage();
            }
        } catch (IOException e) {
            e.getMessage();
        }

        // The interstitial is created at the end of onCreate. Buttons only use it when clicked,
        // and by then it exists.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Admob_Interstitial));
        loadAd();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pv != null) {
            // Release the piano's audio resources.
            AudioUtils audio = pv.pianoAudio;
            // Releasing the SoundPool frees its loaded sounds. The lists and the context are then
            // cleared and set to null so that the view keeps no references to them.
            if (audio != null) {
                audio.context = null;
                audio.soundPool.release();
                audio.soundPool = null;
                audio.keySounds.clear();
                audio.keySounds = null;
                audio.keyStreams.clear();
                audio.keyStreams = null;
            }
        }
        // A recording still running ends with the screen and frees the microphone.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on programmatic changes as well, so the arrow buttons scroll the piano through
        // setProgress and this callback.
        pv.scroll(progress);

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        // The check skips a needless request when the orientation is already landscape; every
        // resume forces landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (step == 0) {
            try {
                // Visible width as a percent of the full piano width. For example, a 1080 px view
                // over a 4320 px piano gives 25, so each click moves a quarter. A zero piano width
                // throws, which is caught, and step stays 0 until a later click.
                step = pv.getLayoutWidth() * 100 / (pv.getPianoWidth());
            } catch (Exception e) {
            }
        }

        switch (view.getId()) {

            case R.id.iv_right_arrow:
                if (step != 0) {
                    // Clamps at 100: progress 90 plus a step of 25 would be 115, so it becomes
                    // 100. With step still 0, the click jumps straight to the end.
                    int next_step = sb.getProgress() + step <= 100 ? sb.getProgress() + step : 100;
                    sb.setProgress(next_step);
                } else {
                    sb.setProgress(100);
                }

                break;
            case R.id.iv_left_arrow:
                if (step != 0) {
                    // Clamps at 0: progress 10 minus a step of 25 becomes 0.
                    int next_step = sb.getProgress() - step > 0 ? sb.getProgress() - step : 0;
                    sb.setProgress(next_step);
                } else {
                    sb.setProgress(0);
                }
                break;
        }
    }


}
