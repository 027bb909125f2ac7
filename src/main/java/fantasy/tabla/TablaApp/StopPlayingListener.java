/*
 * Stops playback started from a list row: the click releases the adapter's shared player, clears
 * that field, shows a toast and swaps the row's buttons back so play is shown and stop is hidden.
 */
package fantasy.tabla.TablaApp;

import android.annotation.SuppressLint;
import android.view.View;

import unnamed.CustomAdaptertabla;

public class StopPlayingListener implements View.OnClickListener {
    public final CustomAdaptertabla adapter;

    public final CustomAdaptertabla.ViewHolder holder;

    public StopPlayingListener(CustomAdaptertabla adapter, CustomAdaptertabla.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        adapter.player.release();

        // A released MediaPlayer cannot be used again, so the field is cleared to mark that no
        // player is active.
        adapter.player= null;

        android.widget.Toast.makeText(adapter.context.getApplicationContext(), "Playing Audio Stopped",android.widget.Toast.LENGTH_SHORT).show();

        holder.playButton.setVisibility(View.VISIBLE);
        holder.stopButton.setVisibility(View.GONE);

    }
}
