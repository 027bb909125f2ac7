/*
 * Shows each entry of names as a row. A tap hands the chosen file to Player_play through its
 * static filePath field and then starts that activity. The adapter keeps no playback state, and
 * the path is built from the public DCIM directory when the row is tapped, not when it is bound.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fantasy.tabla.Activities.Player_play;
import fantasy.tabla.R;

import java.util.List;

/**
 * One row per piano recording name; a tap opens Player_play on that file in DCIM/pianorecording/Piano.
 */
public class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.ViewHolder> {

    public Context context;
    public List<String> names;

    public RecordingsAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recording_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String name = names.get(position);
        holder.name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before startActivity, since Player_play gets the path from this
                // static field and the intent carries no extra; a row named a.3gp gives
                // .../DCIM/pianorecording/Piano/a.3gp.
                Player_play.filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + "/pianorecording/Piano/" + name;
                context.startActivity(new Intent(context, Player_play.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows names, so a change to that list shows only after the adapter is
        // notified of it.
        return names.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.recordingName);
        }
    }
}
