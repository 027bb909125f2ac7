/*
 * Opens the playback screen for one listed recording: the click writes the file's full path into
 * the static TablaRecording.recordingPath and then starts TablaRecording, which reads that field
 * in onCreate, so the write must come before startActivity.
 */
package fantasy.tabla.TablaApp;

import android.content.Intent;
import android.view.View;

import unnamed.CustomAdaptertabla;

public class OpenRecordingListener implements View.OnClickListener {
    public final CustomAdaptertabla adapter;

    public final int position;

    public OpenRecordingListener(CustomAdaptertabla adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String path = adapter.folderPath + "/" + adapter.files.get(position);

        // open the recording screen for this file
        TablaRecording.recordingPath = path;
        adapter.context.startActivity(new Intent(adapter.context, TablaRecording.class));
    }

}
