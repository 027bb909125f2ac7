/*
 * Robolectric tests of the piano screen, MainActivity in this package. They cover folder creation
 * under DCIM, key taps reaching the SoundPool, the seek bar stepped by the arrow buttons,
 * microphone recording, and the list and back buttons, which wait for a loaded interstitial. tap()
 * sends a down and an up event at a given x on the piano view's last pixel row, and reset() clears
 * the static pianoPath after each test.
 */
package fantasy.tabla.Activities;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import fantasy.tabla.R;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class PianoScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After public void reset() { MainActivity.pianoPath = null; }

    void tap(MainActivity a, float x) {
        for (int act : new int[] {ACTION_DOWN, ACTION_UP})
            a.pv.dispatchTouchEvent(obtain(0, 0, act, x, a.pv.getHeight() - 1, 0));
    }

    @Test
    public void opensMakesFoldersPlaysKeysReleasesPool() {
        // Points the public storage root at the temporary folder so the DCIM subfolders that the
        // screen creates land there.
        ShadowEnvironment.setExternalStoragePublicDirectory(tmp.getRoot().toPath());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertTrue(dir.getPath().startsWith(tmp.getRoot().getPath()));
        assertTrue(new File(dir, "pianorecording/Piano").isDirectory());
        assertTrue(new File(dir, "pianorecording/Tabla").isDirectory());

        ShadowSoundPool pool = shadowOf(a.pv.pianoAudio.soundPool);
        tap(a, 30);
        // x = 30 plays C4 but not D4, and x = 90 then plays D4, so the two taps land on different
        // keys.
        assertTrue(pool.wasResourcePlayed(R.raw.piano_c4));
        assertFalse(pool.wasResourcePlayed(R.raw.piano_d4));
        tap(a, 90);
        assertTrue(pool.wasResourcePlayed(R.raw.piano_d4));

        c.destroy();
        // Destroying the activity must drop both the pool and the key sound table.
        assertNull(a.pv.pianoAudio.soundPool);
        assertNull(a.pv.pianoAudio.keySounds);
    }

    @Test
    public void arrowsStepSeekBarAndJumpWhenUnmeasured() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The visible part is 38 percent of the piano's width, computed with integer division.
        assertEquals(38, a.pv.getLayoutWidth() * 100 / a.pv.getPianoWidth());
        // Three right clicks, then three left: 0+38=38, 76, then 114 capped to 100; then
        // 100-38=62, 24, and -14 floored to 0.
        int[] want = {38, 76, 100, 62, 24, 0};
        for (int i = 0; i < 6; i++) {
            (i < 3 ? a.iv_right : a.iv_left).performClick();
            assertEquals(want[i], a.sb.getProgress());
        }
        a.sb.setProgress(100);
        ShadowSoundPool pool = shadowOf(a.pv.pianoAudio.soundPool);
        // With progress at 100, the view's last pixel column plays B5.
        tap(a, a.pv.getWidth() - 1);
        assertTrue(pool.wasResourcePlayed(R.raw.piano_b5));

        // create() alone runs no layout, so the piano is unmeasured and the arrows jump straight
        // to 100 and to 0.
        MainActivity u = Robolectric.buildActivity(MainActivity.class).create().get();
        u.iv_right.performClick();
        assertEquals(100, u.sb.getProgress());
        u.iv_left.performClick();
        assertEquals(0, u.sb.getProgress());
    }

    @Test
    public void recordsMicrophoneUntilStopped() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.musicButton.performClick();
        ShadowMediaRecorder r = shadowOf(a.recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, r.getAudioSource());
        assertTrue(r.getOutputPath().startsWith(MainActivity.pianoPath + "/"));
        assertTrue(r.getOutputPath().endsWith(".3gp"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, r.getState());
        assertEquals(View.GONE, a.musicButton.getVisibility());
        assertEquals(View.VISIBLE, a.stopButton.getVisibility());

        a.stopButton.performClick();
        // Stop must take the recorder all the way to released and swap the buttons back.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, r.getState());
        assertEquals(View.VISIBLE, a.musicButton.getVisibility());
        assertEquals(View.GONE, a.stopButton.getVisibility());
    }

    void opens(Activity a, Class<?> c) {
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listBackAndBackOpenScreensThroughAd() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[] {R.id.listbtn, R.id.backbtn}) {
            a.findViewById(id).performClick();
            // With the ad loaded, the click alone starts nothing; the screen opens once the looper
            // has idled.
            assertNull(shadowOf(a).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            opens(a, id == R.id.listbtn ? ListenActivity.class : SplashActivity.class);
        }
        // An InterstitialAd that never loaded makes the list button and back open their screens at
        // once.
        a.interstitialAd = new InterstitialAd(a);
        a.listButton.performClick();
        opens(a, ListenActivity.class);
        a.onBackPressed();
        opens(a, SplashActivity.class);
    }
}
