/*
 * Drives the tabla activity under Robolectric through its views and checks the public player and
 * recorder fields it exposes. The first test clicks each pad and effect image, then uses
 * reflection to read the player field that the row names. That lets it see both the player the
 * click put there and the one it replaced. The second test starts and stops recording and checks
 * the output path, audio source, recorder state and the swap of the two buttons.
 */
package fantasy.tabla.TablaApp;

import static android.os.Environment.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;
import static org.robolectric.shadows.ShadowMediaRecorder.*;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import fantasy.tabla.R;
import java.time.Duration;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class TablaPadTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh activity that has
     * already been taken through its start-up lifecycle.
     */
    tabla a = Robolectric.buildActivity(tabla.class).setup().get();

    // one frame per 1 ms clock step
    static void idle(int ms) {
        // Advancing the clock 1 ms at a time, rather than in one idleFor(ms) call, lets the paused
        // choreographer deliver a frame at every step.
        for (; ms > 0; ms--) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    @Test
    public void padsAndEffectsPlayTheirSoundsPadsBounce() throws Exception {
        // Every data source reports a 9000 ms duration, far beyond the 340 ms the loop idles in
        // total, so no sound completes and each started player stays STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(9000, 0));
        // With frames paused and spaced 1 ms apart, they come only from the clock steps in idle,
        // which makes the pad scale checkable at a known moment.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        int one = R.id.linearlayout_one, four = R.id.linearlayout_four;
        // Each row gives the view to click, the expected raw sound, the group view expected to
        // scale (0 for none), and the prefix of the player field.
        Object[][] rows = {
            {one, R.raw.tablaone, one, "tabla"},
            {R.id.linearlayout_two, R.raw.tablathree, one, "tabla"},
            {R.id.linearlayout_three, R.raw.tablatwo, one, "tabla"},
            {four, R.raw.tablafour, four, "tabla"},
            {R.id.linearlayout_five, R.raw.tablafive, four, "tabla"},
            {R.id.linearlayout_six, R.raw.rightmiddle, four, "tabla"},
            {R.id.musicimg1, R.raw.chime, 0, "chime"},
            {R.id.musicimg2, R.raw.stick, 0, "stick"},
            {R.id.musicimg3, R.raw.alaap, 0, "alaap"},
            {R.id.musicimg4, R.raw.whistle, 0, "whistle"}};
        for (Object[] r : rows) {
            java.lang.reflect.Field f = tabla.class.getField(r[3] + "Player");
            // Captured before the click, so afterwards the test can check that the player the
            // click replaced was released.
            MediaPlayer old = (MediaPlayer) f.get(a);
            a.findViewById((int) r[0]).performClick();
            idle(4);
            ShadowMediaPlayer p = shadowOf((MediaPlayer) f.get(a));
            assertEquals(r[0] + "", r[1], p.getSourceResId());
            assertEquals(STARTED, p.getState());
            // one sound per player at a time
            assertEquals(r[0] + "", END, shadowOf(old).getState());
            // Only pad rows have a group to scale; after 4 ms the scale must be 1.2 within 0.1.
            if ((int) r[2] != 0) {
                // RubberBand mid-way
                assertEquals(r[0] + "", 1.2f, a.findViewById((int) r[2]).getScaleX(), 0.1f);
            }
            idle(30);
        }
        // effects overlap the stroke
        assertTrue(a.tablaPlayer.isPlaying());
    }

    @Test
    public void recordButtonsRecordMicrophoneIntoTablaFolder() {
        View rec = a.findViewById(R.id.btnrecord), stop = a.findViewById(R.id.btnstop);
        rec.performClick();
        ShadowMediaRecorder r = shadowOf(a.recorder);
        // The path must be DCIM/pianorecording/Tabla/ followed by digits and TablaRecording.3gp;
        // Pattern.quote keeps the directory's characters literal in the regex.
        assertTrue(a.recordingPath, a.recordingPath.matches(Pattern.quote(
                getExternalStoragePublicDirectory(DIRECTORY_DCIM) + "/pianorecording/Tabla/")
                + "\\d+TablaRecording\\.3gp"));
        assertEquals(a.recordingPath, r.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, r.getAudioSource());
        assertEquals(STATE_RECORDING, r.getState());
        assertEquals(View.GONE, rec.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertEquals(STATE_RELEASED, r.getState());
        // Stopping must clear the recorder field as well as release the recorder.
        assertNull(a.recorder);
        assertEquals(View.VISIBLE, rec.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());
    }
}
