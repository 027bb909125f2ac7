/*
 * Plays, shares or deletes one recorded file whose path arrives in the static recordingPath, which
 * the caller sets before this activity starts. onCreate prepares one MediaPlayer on that path at
 * once, and the play and stop buttons pause and resume that same player while swapping which
 * button and which image are shown. Back stops, releases and nulls the player, so onDestroy
 * releases it only when back did not. Delete removes the file and returns to the splash screen.
 */
package fantasy.tabla.TablaApp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import fantasy.tabla.Activities.SplashActivity;
import fantasy.tabla.R;

import java.io.File;
import java.io.IOException;

public class TablaRecording extends AppCompatActivity {
    public MediaPlayer player;

    /**
     * Shared across activities: it must be set before TablaRecording starts, since onCreate reads
     * it once for setDataSource and the share and delete handlers read it again on each click.
     */
    public static String recordingPath;

    String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();


    public Button playButton,shareButton,deleteButton,stopButton;

    public LinearLayout gifLayout;

    public ImageView gifImage;

    @Override
    public void onBackPressed() {
        player.stop();
        player.release();
        player= null;

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabla_recording);



        player = new MediaPlayer();


        playButton = findViewById(R.id.playtabla);
        shareButton = findViewById(R.id.nexttablaid);
        deleteButton = findViewById(R.id.previoustablaid);
        stopButton = findViewById(R.id.stoptablaid);

        gifLayout = findViewById(R.id.lineargiftablaid);

        gifImage = findViewById(R.id.maingifimagetabla);

        // prepare() runs synchronously. On IOException the error is printed, player stays
        // unprepared and play is disabled.
        try {
            player.setDataSource(recordingPath);
            player.prepare();

        } catch (IOException e) {
            e.printStackTrace();
            playButton.setEnabled(false);
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {


                // Play toggles: a playing player is paused, otherwise start() resumes from the
                // current position, or from the beginning right after prepare. Either way the stop
                // button replaces the play button and the animated layout replaces the still
                // image.
                if (player.isPlaying()){
                    player.pause();
                }else{
                    player.start();
                }

                playButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);

                gifLayout.setVisibility(View.VISIBLE);
                gifImage.setVisibility(View.GONE);

            }
        });


        stopButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {



                // Stop only pauses, so the next play continues where it left off without another
                // prepare().
                if (player.isPlaying()){
                    player.pause();
                }

                playButton.setVisibility(View.VISIBLE);

                stopButton.setVisibility(View.GONE);

                gifLayout.setVisibility(View.GONE);
                gifImage.setVisibility(View.VISIBLE);


            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int currentapiVersion = Build.VERSION.SDK_INT;


                if (currentapiVersion < Build.VERSION_CODES.N) {

                    Intent share = new Intent(Intent.ACTION_SEND);
                    File recieveFile = new File(recordingPath);
                    if (recieveFile.exists()) {

                        share.setType("*/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + recieveFile));
                        share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");


                        startActivity(Intent.createChooser(share, "Share File"));

                    }


                }


                if (currentapiVersion >= Build.VERSION_CODES.N) {

                    File fileWithinMyDir = new File(recordingPath);

                    Intent intentShareFile = new Intent();

                    intentShareFile.setAction(Intent.ACTION_SEND);

                    intentShareFile.putExtra(Intent.EXTRA_SUBJECT,"Here is the file.");


                    // The authority is the package name plus ".provider"; getUriForFile throws
                    // IllegalArgumentException unless it matches a FileProvider declared for the
                    // app that covers this file.
                    Uri uri = FileProvider.getUriForFile(TablaRecording.this,
                            getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                    intentShareFile.setDataAndType(uri, "*/*");
                    // let the receiving app read the shared content URI
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Unlike the older branch, this intent is started directly, without a chooser.
                    startActivity(intentShareFile);
                }

            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                File file = new File(recordingPath);

                //Pass File to a File
                File dFile = new File(String.valueOf(file));
                //Boolean check file before deleting.
                boolean deleted = false;
                // The file is deleted only when it exists, is a regular file and is writable; in
                // every case the screen still moves on to the splash activity.
                if (dFile.exists()){
                    if(dFile.isFile()){
                        if(dFile.canWrite()){
                            deleted = dFile.delete();
                        }
                    }
                }
                Intent i = new Intent(TablaRecording.this, SplashActivity.class);
                // With CLEAR_TOP, an existing SplashActivity in this task is brought forward and
                // the activities above it, this one included, are finished; if there is none, a
                // new one starts.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });



    }

    @Override
    public void onDestroy() {
        // back has released and nulled the player already
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

}
