/*
 * Binds each name in files to a row whose play button plays folderPath plus that name through a
 * new MediaPlayer. Stop, delete and row taps go to the listener classes, which get this adapter
 * and either the row's holder or its position. All rows share the player and playingHolder fields.
 * A play tap first passes the previous holder to StopPlayingListener when a player exists, then
 * records its own holder and creates the next player.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fantasy.tabla.R;
import fantasy.tabla.TablaApp.DeleteRecordingListener;
import fantasy.tabla.TablaApp.OpenRecordingListener;
import fantasy.tabla.TablaApp.StopPlayingListener;

import java.io.IOException;
import java.util.List;

/**
 * One row per tabla recording in DCIM/pianorecording/Tabla, with play, stop and delete buttons;
 * a tap on the row opens TablaRecording.
 */
public class CustomAdaptertabla extends RecyclerView.Adapter<CustomAdaptertabla.ViewHolder> {

    public Context context;
    public List<String> files;
    /**
     * Resolved once, when the adapter is built; a row named take.3gp plays
     * .../DCIM/pianorecording/Tabla/take.3gp.
     */
    public String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/pianorecording/Tabla";
    /** The row player; null when none is playing. */
    public MediaPlayer player;
    /** The row whose player is active, stopped before another row plays. */
    private ViewHolder playingHolder;

    public CustomAdaptertabla(Context context, List<String> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabla_recording_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final String name = files.get(position);
        holder.name.setText(name);
        // Holders are recycled, so each bind resets the row to its idle look; otherwise a row
        // reused from a playing one would still show stop.
        holder.stopButton.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.VISIBLE);

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the holder saved by the previous play tap to StopPlayingListener before
                // this row's holder replaces it.
                if (player != null) new StopPlayingListener(CustomAdaptertabla.this, playingHolder).onClick(v);
                playingHolder = holder;
                player = new MediaPlayer();
                try {
                    player.setDataSource(folderPath + "/" + name);
                    // prepare() runs synchronously and must finish before start(); an IOException
                    // from the file lands in the catch, and the buttons below are swapped either
                    // way.
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                holder.stopButton.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);
            }
        });
        // Delete and open capture the position as it is at bind time.
        holder.stopButton.setOnClickListener(new StopPlayingListener(this, holder));
        holder.deleteButton.setOnClickListener(new DeleteRecordingListener(this, position));
        holder.itemView.setOnClickListener(new OpenRecordingListener(this, position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public Button playButton, stopButton, deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tablaName);
            playButton = itemView.findViewById(R.id.tablaPlay);
            stopButton = itemView.findViewById(R.id.tablaStop);
            deleteButton = itemView.findViewById(R.id.tablaDelete);
        }
    }
}
