/*
 * Robolectric tests of the piano recordings list, ListenActivity, and of the single-recording
 * screen Player_play, over files created in a temporary DCIM/pianorecording/Piano folder. The list
 * tests check which rows are shown and where a tap and back lead. The player tests check play and
 * stop toggling, sharing through a content URI, deleting, releasing the MediaPlayer on destroy,
 * and a disabled play button when the file cannot be prepared.
 */
package fantasy.tabla.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fantasy.tabla.R;
import fantasy.tabla.TestStorage;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.TreeSet;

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

@RunWith(RobolectricTestRunner.class)
public class PianoRecordingsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File dir;

    /**
     * Runs both before and after each test because Player_play.filePath is static and would
     * otherwise carry one test's path into the next; TestStorage.use gets the temporary root each
     * time.
     */
    @Before @After
    public void reset() throws Exception {
        Player_play.filePath = null;
        TestStorage.use(tmp.getRoot());
        dir = new File(tmp.getRoot(), "DCIM/pianorecording/Piano");
    }

    /**
     * Creates the folder on demand, then an empty file in it, and returns that file.
     */
    File file(String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        return f;
    }

    @Test
    public void listShowsRecordingsOpensPlayerAndGoesBack() throws Exception {
        for (String n : new String[] {"a.3gp", "b.mp3", "c.txt"}) file(n);
        ListenActivity a = Robolectric.buildActivity(ListenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.rvmusic);
        // Three files give two rows: c.txt is left out of the listing.
        assertEquals(2, rv.getAdapter().getItemCount());
        TreeSet<String> shown = new TreeSet<>();
        // Names are gathered into a TreeSet so the check does not depend on the order in which
        // rows are laid out.
        for (int i = 0; i < rv.getChildCount(); i++)
            shown.add(((TextView) rv.getChildAt(i).findViewById(R.id.recordingName)).getText().toString());
        assertEquals(new TreeSet<>(Arrays.asList("a.3gp", "b.mp3")), shown);

        // The row is picked by index, and its own text gives the expected path, again without
        // assuming an order.
        View row = rv.getChildAt(1);
        String name = ((TextView) row.findViewById(R.id.recordingName)).getText().toString();
        assertTrue(row.performClick());
        assertEquals(new File(dir, name).getPath(), Player_play.filePath);
        assertEquals(Player_play.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.onBackPressed();
        assertEquals(TablaOrPiano.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void playerPlaysStopsSharesAndDeletes() throws Exception {
        File f = file("a.3gp");
        Player_play.filePath = f.getPath();
        // The shadow player prepares only data sources that have registered media info; this one
        // has a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<Player_play> c = Robolectric.buildActivity(Player_play.class).setup();
        Player_play p = c.get();
        View play = p.findViewById(R.id.play), stop = p.findViewById(R.id.stoppalyplayid);

        play.performClick();
        assertTrue(p.mediaPlayer.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertFalse(p.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());

        p.findViewById(R.id.next).performClick();
        Intent share = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared file must arrive as a content URI under the fantasy.tabla.provider authority,
        // not as a file path.
        assertEquals(Uri.parse("content://fantasy.tabla.provider/dcim/pianorecording/Piano/a.3gp"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        p.findViewById(R.id.previous).performClick();
        assertFalse(f.exists());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        c.destroy();
        // Destroying the screen must release its player, which the shadow reports as the END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(p.mediaPlayer).getState());

        // a file that can't be prepared can't be played
        ShadowMediaPlayer.addException(DataSource.toDataSource(f.getPath()), new IOException());
        assertFalse(Robolectric.buildActivity(Player_play.class).setup().get().playButton.isEnabled());
    }

    @Test
    public void missingFolderListsNothing() {
        ListenActivity a = Robolectric.buildActivity(ListenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no Piano folder, the list never gets an adapter.
        assertNull(a.recyclerView.getAdapter());
    }
}
