/*
 * Lists the audio recordings found in the piano recording folder under the public DCIM directory
 * and shows them in a vertical list above a banner ad. onCreate scans that folder, keeps the names
 * of plain files whose names contain ".3gp" or ".mp3", and hands the list to RecordingsAdapter.
 * Back stops and releases the player held in the field, opens TablaOrPiano and finishes, and
 * onDestroy releases any player still held.
 */
package fantasy.tabla.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fantasy.tabla.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BannerAdListener;
import unnamed.RecordingsAdapter;

public class ListenActivity extends AppCompatActivity {


    public List<String> recordings;
    public RecyclerView.Adapter adapter;

    public RecyclerView recyclerView;
    public MediaPlayer mediaPlayer;
    public AdView adView;


    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(this, "Stop playing.", Toast.LENGTH_SHORT).show();
        }
        startActivity(new Intent(ListenActivity.this, TablaOrPiano.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);
        // A fresh, idle player; back and onDestroy are the two places that release it.
        mediaPlayer = new MediaPlayer();
        recyclerView = (RecyclerView) findViewById(R.id.rvmusic);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordings = new ArrayList<>();
        // This path is only a starting value: the loop replaces it with each plain file's bare
        // name, so the list holds names, not full paths.
        String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/pianorecording/Piano/";
        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

        File file = new File(absolutePath + "/pianorecording/Piano");
        if (file.exists()) {
            // listFiles() returns null when the path is not a readable directory, so an unreadable
            // folder leaves the list empty.
            if (file.listFiles() != null) {
                for (File file2 : file.listFiles()) {
                    if (file2.isFile()) {
                        filename = file2.getName();
                    }
                    // The extension is matched as a substring, so "a.mp3.bak" is listed too; folders
                    // are not.
                    if (file2.isFile() && (filename.contains(".3gp") || filename.contains(".mp3"))) {
                        recordings.add(filename);
                    }
                    // The adapter is rebuilt and set again for each entry, so the list that shows
                    // is the one built after the last entry. An empty or missing folder leaves the
                    // RecyclerView with no adapter at all.
                    adapter = new RecordingsAdapter(this, recordings);
                    recyclerView.setAdapter(adapter);
                }
            }
        }

        adView = (AdView) findViewById(R.id.banner_ad);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Banner events go to BannerAdListener, which is attached after the request has already
        // been sent.
        adView.setAdListener(new BannerAdListener(this));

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
