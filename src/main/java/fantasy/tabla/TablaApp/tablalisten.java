/*
 * Lists the tabla recordings saved under DCIM/pianorecording/Tabla in a RecyclerView backed by
 * CustomAdaptertabla, and loads a banner ad. onCreate scans the folder once, keeping regular files
 * whose names contain .3gp or .mp3. Back stops and releases the player, returns to TablaOrPiano
 * and finishes this screen, so onDestroy releases the player only when back did not clear it.
 */
package fantasy.tabla.TablaApp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fantasy.tabla.Activities.TablaOrPiano;
import fantasy.tabla.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BannerAdListener;
import unnamed.CustomAdaptertabla;

public class tablalisten extends AppCompatActivity {


   public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public MediaPlayer player = new MediaPlayer();

    /**
     * Names only, without the folder; the row listeners join each name to the adapter's
     * folderPath.
     */
    public List<String>  files;

    String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();


    public AdView bannerAd ;

    @Override
    public void onBackPressed() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            android.widget.Toast.makeText(tablalisten.this, "Stop playing.", android.widget.Toast.LENGTH_SHORT).show();
        }

        // TablaOrPiano is opened explicitly and this screen finished, rather than relying on the
        // back stack.
        Intent i = new Intent(tablalisten.this, TablaOrPiano.class);
        startActivity(i);
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablalisten);


        player = new MediaPlayer();








        recyclerView = findViewById(R.id.rvtabla);

        // Fixed size lets RecyclerView skip re-measuring itself when rows change.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        files = new ArrayList<String>();


        AdRequest adRequest;

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/pianorecording/Tabla/";
        File file = new File(path);
        String filename = path;
        // When the folder is missing, cannot be listed or is empty, no adapter is set and the list
        // stays blank.
        if(file.exists() && file.listFiles() != null)
        {


            for (File f : file.listFiles()) {
                if (f.isFile()) {

                    // filename starts as the folder path and changes only for regular files, so
                    // the check below also tests isFile().
                    filename = f.getName();
                }

                // Matching is by substring, so any file name containing ".3gp" or ".mp3" is included,
                // for example "take.mp3.bak"; folders are not.
                if (f.isFile() && (filename.contains(".3gp") || filename.contains(".mp3"))) {
                    files.add(filename);
                }
                // A new adapter is built and set on every pass; all of them share the same files
                // list, and the one from the last pass stays.
                adapter = new CustomAdaptertabla(tablalisten.this, files);

                recyclerView.setAdapter(adapter);
            }


        }





        this.bannerAd = findViewById(R.id.banner_ad);
        adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new BannerAdListener(tablalisten.this));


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
