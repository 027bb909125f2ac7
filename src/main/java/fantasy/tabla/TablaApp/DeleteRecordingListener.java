/*
 * Deletes one recording from the tabla list: the click builds the file's path from the adapter's
 * folder and the name at the stored position, and deletes the file if it exists, is a regular file
 * and is writable. It then drops that row from the adapter's list and refreshes the rows after it.
 */
package fantasy.tabla.TablaApp;

import android.annotation.SuppressLint;
import android.view.View;

import java.io.File;

import unnamed.CustomAdaptertabla;

public class DeleteRecordingListener implements View.OnClickListener {
    public final CustomAdaptertabla adapter;

    public final int position;

    public DeleteRecordingListener(CustomAdaptertabla adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        //Text file name with path
        String delfile =adapter.folderPath +"/"+ adapter.files.get(position);
        //Pass file to File
        File file = new File(delfile);
        //Pass File to a File
        File dFile = new File(String.valueOf(file));
        //Boolean check file before deleting.
        boolean deleted = false;
        if (dFile.exists()){
            if(dFile.isFile()){
                if(dFile.canWrite()){
                    deleted = dFile.delete();
                }
            }
        }

        // The row leaves the list on every click, whichever branch above ran.
        adapter.files.remove(position);

        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.files.size());


       android.widget.Toast.makeText(adapter.context,"File Deleted", android.widget.Toast.LENGTH_SHORT).show();

    }
}
