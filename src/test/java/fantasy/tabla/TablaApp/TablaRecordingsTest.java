/*
 * Tests the recordings list screen and the single-recording screen against files placed in a
 * temporary storage root. The list test checks which files are listed and that starting a second
 * row stops the first. It also checks that stop clears the adapter's player, that a row click
 * stores its path before opening TablaRecording, and that delete and back work. The recording test
 * seeds that static path, then covers play, stop, share, delete, back, destroy and a file that
 * fails to load.
 */
package fantasy.tabla.TablaApp;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import fantasy.tabla.Activities.SplashActivity;
import fantasy.tabla.Activities.TablaOrPiano;
import fantasy.tabla.R;
import fantasy.tabla.TestStorage;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.CustomAdaptertabla;
import unnamed.CustomAdaptertabla.ViewHolder;

@RunWith(RobolectricTestRunner.class)
public class TablaRecordingsTest {
    /**
     * A fresh folder for each test; JUnit deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs both before and after each test, because TablaRecording.recordingPath is static and
     * storage is redirected globally. TestStorage.use also clears FileProvider's cached roots, so
     * share URIs are built against the current folder.
     */
    @Before @After
    public void reset() throws Exception {
        TablaRecording.recordingPath = null;
        TestStorage.use(tmp.getRoot());
    }

    /**
     * Creates the file under DCIM/pianorecording/Tabla and registers 5000 ms of media info for its
     * path with the shadow player, so players can be pointed at it.
     */
    File put(String name) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "pianorecording/Tabla");
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return f;
    }

    @Test
    public void listFiltersPlaysStopsOpensDeletesAndGoesBack() throws Exception {
        // Only the .3gp and .mp3 files are expected in the list; notes.txt must be left out. Names
        // are compared as sets because the listing order is not asserted.
        File a = put("1TablaRecording.3gp"), b = put("2.mp3");
        put("notes.txt");
        tablalisten act = Robolectric.buildActivity(tablalisten.class).setup().get();
        // Runs the work posted to the main looper during setup before the adapter is read.
        shadowOf(getMainLooper()).idle();
        CustomAdaptertabla ad = (CustomAdaptertabla) act.adapter;
        assertEquals(new HashSet<>(Arrays.asList(a.getName(), b.getName())), new HashSet<>(ad.files));
        assertEquals(2, ad.getItemCount());
        RecyclerView rv = act.findViewById(R.id.rvtabla);
        // Holders are looked up by each file's index in the adapter's list, since the test does
        // not fix the order.
        ViewHolder h = (ViewHolder) rv.findViewHolderForAdapterPosition(ad.files.indexOf(a.getName()));

        h.playButton.performClick();
        assertTrue(ad.player.isPlaying());
        assertEquals(DataSource.toDataSource(a.getPath()), shadowOf(ad.player).getDataSource());
        assertEquals(VISIBLE, h.stopButton.getVisibility());
        assertEquals(GONE, h.playButton.getVisibility());
        // Kept so the test can check that starting another row takes this player to END and
        // restores the first row's buttons.
        MediaPlayer first = ad.player;
        ViewHolder hb = (ViewHolder) rv.findViewHolderForAdapterPosition(ad.files.indexOf(b.getName()));
        hb.playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(VISIBLE, h.playButton.getVisibility());
        assertEquals(GONE, h.stopButton.getVisibility());
        assertTrue(ad.player.isPlaying());
        assertEquals(DataSource.toDataSource(b.getPath()), shadowOf(ad.player).getDataSource());
        assertEquals(VISIBLE, hb.stopButton.getVisibility());
        hb.stopButton.performClick();
        assertNull(ad.player);
        assertEquals(VISIBLE, hb.playButton.getVisibility());
        assertEquals(GONE, hb.stopButton.getVisibility());

        // Clicking the row itself, not its play button, stores the file path in the static field
        // and starts TablaRecording.
        h.itemView.performClick();
        assertEquals(a.getPath(), TablaRecording.recordingPath);
        assertEquals(TablaRecording.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        ((ViewHolder) rv.findViewHolderForAdapterPosition(ad.files.indexOf(b.getName()))).deleteButton.performClick();
        // Delete removes the file from disk and from the adapter's list, leaving only the first
        // file.
        assertFalse(b.exists());
        assertEquals(1, ad.getItemCount());
        assertEquals(Arrays.asList(a.getName()), ad.files);

        // Back must clear the screen's player, start TablaOrPiano and finish the activity.
        act.onBackPressed();
        assertNull(act.player);
        assertEquals(TablaOrPiano.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void recordingPlaysStopsSharesDeletesAndReleases() throws Exception {
        File a = put("3TablaRecording.3gp");
        // Set before the activity is built, so the screen finds this file when it starts.
        TablaRecording.recordingPath = a.getPath();
        TablaRecording act = Robolectric.buildActivity(TablaRecording.class).setup().get();

        act.findViewById(R.id.playtabla).performClick();
        assertTrue(act.player.isPlaying());
        assertEquals(GONE, act.findViewById(R.id.playtabla).getVisibility());
        assertEquals(VISIBLE, act.findViewById(R.id.stoptablaid).getVisibility());
        act.findViewById(R.id.stoptablaid).performClick();
        // Here stop leaves the player in place, merely not playing, unlike the list screen's stop,
        // which clears it.
        assertFalse(act.player.isPlaying());
        assertEquals(VISIBLE, act.findViewById(R.id.playtabla).getVisibility());
        assertEquals(GONE, act.findViewById(R.id.stoptablaid).getVisibility());

        act.findViewById(R.id.nexttablaid).performClick();
        // The shared stream must be a content URI under the provider's dcim root. This is why
        // reset clears FileProvider's cache each time the storage folder changes.
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://fantasy.tabla.provider/dcim/pianorecording/Tabla/3TablaRecording.3gp"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The previous button deletes the recording file and opens SplashActivity.
        act.findViewById(R.id.previoustablaid).performClick();
        assertFalse(a.exists());
        assertEquals(SplashActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        act.onBackPressed();
        assertNull(act.player);
        assertTrue(act.isFinishing());

        // A second screen for the same path, once destroyed, must have released its player.
        ActivityController<TablaRecording> c = Robolectric.buildActivity(TablaRecording.class).setup();
        MediaPlayer p = c.get().player;
        c.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        // Setting this data source now throws IOException, so the next screen built for the file
        // must disable its play button.
        ShadowMediaPlayer.addException(DataSource.toDataSource(a.getPath()), new IOException());
        assertFalse(Robolectric.buildActivity(TablaRecording.class).setup().get().playButton.isEnabled());
    }
}
