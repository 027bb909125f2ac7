/*
 * Turns the screen into a set of tabla pads with four extra sound effects and a microphone
 * recorder. The six pads share one player, tablaPlayer: each tap stops and releases the current
 * one and creates a new player for that pad's sound, so a new hit cuts off the previous one. The
 * chime, stick, alaap and whistle images each own a player and can sound over the pads. Record and
 * stop swap visibility so one of them is shown at a time, and recordings are written to the folder
 * that tablalisten lists.
 */
package fantasy.tabla.TablaApp;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fantasy.tabla.R;

import java.io.IOException;
import java.util.Random;

public class tabla extends AppCompatActivity {
    public Button recordButton,stopRecordButton;
    /**
     * Null when no recording is active: set on the record tap, cleared after stop, a failed start
     * or onDestroy.
     */
    public MediaRecorder recorder;
    /**
     * Each starts as an unprepared player and is replaced through MediaPlayer.create on the first
     * tap of its pad or image.
     */
    public MediaPlayer tablaPlayer,chimePlayer,stickPlayer,alaapPlayer,whistlePlayer;

    public InterstitialAd interstitialAd;



    public ImageView chimeImage,stickImage,alaapImage,whistleImage;




    /**
     * Set in onCreate to DCIM/pianorecording/Tabla, the same folder tablalisten scans for
     * recordings.
     */
    public String folderPath = null;

    /**
     * Path of the latest recording, rebuilt on each record tap.
     */
    public String recordingPath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabla);





        LinearLayout layoutone = findViewById(R.id.linearlayout_one);
        LinearLayout layouttwo = findViewById(R.id.linearlayout_two);
        LinearLayout layouthree = findViewById(R.id.linearlayout_three);
        LinearLayout layoutfour = findViewById(R.id.linearlayout_four);
        LinearLayout layoutfive = findViewById(R.id.linearlayout_five);
        LinearLayout layoutsix = findViewById(R.id.linearlayout_six);

        LinearLayout tablaonewhole = findViewById(R.id.tablaonewhole);

        tablaPlayer = new MediaPlayer();
        chimePlayer = new MediaPlayer();
        stickPlayer = new MediaPlayer();
        alaapPlayer = new MediaPlayer();
        whistlePlayer = new MediaPlayer();

        folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/pianorecording/Tabla";



        recordButton = findViewById(R.id.btnrecord);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // The name gets a random prefix from 0 to 99,999,999; for example 42 gives
                // folderPath/42TablaRecording.3gp.
                Random rm = new Random();
                int ran = rm.nextInt(100000000);
                recordingPath = folderPath+ "/"+ran+"TablaRecording.3gp";

                // The buttons swap before recording begins; the failure branch below swaps them
                // back.
                stopRecordButton.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.GONE);



                // A new recorder is built on each tap, since a released recorder cannot be reused.
                recorder = new MediaRecorder();
                // MediaRecorder requires this order: audio source, then output format, then
                // encoder and output file, all before prepare(); calling them out of order throws
                // IllegalStateException.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(recordingPath);

                // A failed prepare is swallowed here and shows up when start() throws below.
                try{
                    recorder.prepare();
                }catch(IOException e)
                {

                }

                // start() throws when prepare() failed or the microphone is busy: nothing records.
                try{
                    recorder.start();
                }
                catch(Exception e)
                {

                    e.toString();
                    recorder.release();
                    recorder=null;
                    recordButton.setVisibility(View.VISIBLE);
                    stopRecordButton.setVisibility(View.GONE);
                    android.widget.Toast.makeText(getApplicationContext(), "Recording failed",
                            android.widget.Toast.LENGTH_LONG).show();
                    // Returning skips the "Recording Started" toast, so only the failure message
                    // appears.
                    return;
                }


                android.widget.Toast.makeText(getApplicationContext(), "Recording Started",
                        android.widget.Toast.LENGTH_LONG).show();

            }
        });

        // The field is assigned here, after the record listener that uses it is set; that listener
        // reads it only when tapped, after onCreate has finished.
        stopRecordButton = findViewById(R.id.btnstop);
        stopRecordButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {


                try{
                    // stop() throws a RuntimeException when no valid audio was captured; the catch
                    // frees the recorder all the same.
                    recorder.stop();
                    recorder.release();
                    recorder=null;

                }
                catch(Exception e)
                {
                    recorder.release();
                    recorder=null;
                }
                android.widget.Toast.makeText(getApplicationContext(),"Recording Stopped",
                        android.widget.Toast.LENGTH_LONG).show();

                // The buttons swap back whether stop() succeeded or threw.
                recordButton.setVisibility(View.VISIBLE);
                stopRecordButton.setVisibility(View.GONE);


            }
        });

        chimeImage = findViewById(R.id.musicimg1);
        stickImage = findViewById(R.id.musicimg2);
        alaapImage = findViewById(R.id.musicimg3);
        whistleImage = findViewById(R.id.musicimg4);

        layoutone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // stop() and release() free the previous player before create() builds a new one
                // for this sound; without the release, every tap would leave another player
                // holding its resources.
                tablaPlayer.stop();
                tablaPlayer.release();

                // MediaPlayer.create returns a player that is already prepared, so start() can
                // follow at once.
                tablaPlayer = MediaPlayer.create(tabla.this, R.raw.tablaone);
                tablaPlayer.start();
                // The RubberBand animation runs for 10 ms and repeats once.
                YoYo.with(Techniques.RubberBand).duration(10).repeat(1).playOn(findViewById(R.id.linearlayout_one));
            }
        });

        layouttwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pads two and three animate layout one, and pads five and six animate layout
                // four, so each group of three shares one animated view.
                YoYo.with(Techniques.RubberBand).duration(10).repeat(1).playOn(findViewById(R.id.linearlayout_one));

                tablaPlayer.stop();
                tablaPlayer.release();
                // Pad two plays tablathree and pad three plays tablatwo.
                tablaPlayer = MediaPlayer.create(tabla.this, R.raw.tablathree);
                tablaPlayer.start();
            }
        });
        layouthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.RubberBand).duration(10).repeat(1).playOn(findViewById(R.id.linearlayout_one));

                tablaPlayer.stop();
                tablaPlayer.release();
                tablaPlayer = MediaPlayer.create(tabla.this, R.raw.tablatwo);
                tablaPlayer.start();
            }
        });


        layoutfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.RubberBand).duration(10).repeat(1).playOn(findViewById(R.id.linearlayout_four));

                tablaPlayer.stop();
                tablaPlayer.release();
                tablaPlayer = MediaPlayer.create(tabla.this, R.raw.tablafour);
                tablaPlayer.start();
            }
        });
        layoutfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.RubberBand).duration(10).repeat(1).playOn(findViewById(R.id.linearlayout_four));

                tablaPlayer.stop();
                tablaPlayer.release();
                tablaPlayer = MediaPlayer.create(tabla.this, R.raw.tablafive);
                tablaPlayer.start();
            }
        });
        layoutsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.RubberBand).duration(10).repeat(1).playOn(findViewById(R.id.linearlayout_four));

                tablaPlayer.stop();
                tablaPlayer.release();
                tablaPlayer = MediaPlayer.create(tabla.this, R.raw.rightmiddle);
                tablaPlayer.start();
            }
        });

        // The empty listener makes the whole layout clickable while a tap on it does nothing.
        tablaonewhole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        chimeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each effect image has its own player, so an effect cuts off only its own earlier
                // sound, never the pads or the other effects.
                chimePlayer.stop();
                chimePlayer.release();
                chimePlayer = MediaPlayer.create(tabla.this, R.raw.chime);
                chimePlayer.start();

            }
        });
        stickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickPlayer.stop();
                stickPlayer.release();
                stickPlayer = MediaPlayer.create(tabla.this, R.raw.stick);
                stickPlayer.start();

            }
        });
        alaapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alaapPlayer.stop();
                alaapPlayer.release();
                alaapPlayer = MediaPlayer.create(tabla.this, R.raw.alaap);
                alaapPlayer.start();

            }
        });
        whistleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whistlePlayer.stop();
                whistlePlayer.release();
                whistlePlayer = MediaPlayer.create(tabla.this, R.raw.whistle);
                whistlePlayer.start();

            }
        });

        // The interstitial starts loading as the screen opens, with a default ad request.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Admob_Interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());





    }

    @Override
    public void onDestroy() {
        // a recording still running ends with the screen and frees the microphone
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
