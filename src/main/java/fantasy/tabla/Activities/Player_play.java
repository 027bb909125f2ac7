/*
 * Plays the single audio file named by the static filePath, which must be set before this screen
 * starts. onCreate loads and prepares the player. The play and stop buttons pause or start it and
 * swap gifLayout with gifImage. "next" shares the file, and "previous" deletes it and returns to
 * SplashActivity. Back releases the player, and onDestroy releases it if back has not already done
 * so.
 */
package fantasy.tabla.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import fantasy.tabla.R;

import java.io.File;
import java.io.IOException;

public class Player_play extends AppCompatActivity {

    public Button playButton, stopButton, nextButton, previousButton;
    public MediaPlayer mediaPlayer;
    public LinearLayout gifLayout;
    public ImageView gifImage;
    /**
     * Static and read in onCreate and in the share and delete handlers; the caller sets it before
     * starting this screen.
     */
    public static String filePath;


    @Override
    public void onBackPressed() {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_play);
        mediaPlayer = new MediaPlayer();
        playButton = (Button) findViewById(R.id.play);
        nextButton = (Button) findViewById(R.id.next);
        previousButton = (Button) findViewById(R.id.previous);
        stopButton = (Button) findViewById(R.id.stoppalyplayid);
        gifLayout = (LinearLayout) findViewById(R.id.lineargifid);
        gifImage = (ImageView) findViewById(R.id.maingifimage);


        // prepare() blocks until the file is ready. On an IOException the screen still opens, with
        // play disabled.
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            playButton.setEnabled(false);
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // The play button hides itself after a click, so it normally runs start(). Because
                // stop only pauses, start() resumes from the paused position.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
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
            public void onClick(View view) {

                // This only pauses, keeping the position, so the next play continues from the same
                // point.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                gifLayout.setVisibility(View.GONE);
                gifImage.setVisibility(View.VISIBLE);
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = null;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    file = new File(filePath);

                    if (file.exists()) {

                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                        startActivity(Intent.createChooser(intent, "Share File"));
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    file = new File(filePath);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Here is the file.");
                    // The authority is the package name plus ".provider"; a provider with that
                    // authority, whose paths cover the file, must be declared.
                    Uri uri = FileProvider.getUriForFile(Player_play.this,
                            getApplicationContext().getPackageName() + ".provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setDataAndType(uri, "*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            }
        });


        previousButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                File file = new File(filePath);

                File file1 = new File(file + "");
                // The file is deleted only when it is a writable regular file, and the result of
                // delete() is ignored. Navigation happens either way.
                if (file1.exists()) {
                    if (file1.isFile() && file1.canWrite()) {
                        file1.delete();
                    }
                }
                Intent intent = new Intent(Player_play.this, SplashActivity.class);
                // CLEAR_TOP removes the screens above SplashActivity when an instance of it is
                // already in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // back has released and nulled the player already
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
