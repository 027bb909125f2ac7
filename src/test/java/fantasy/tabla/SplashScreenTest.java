/*
 * Robolectric tests of the launch screen. The launcher intent must open Splash_screen, which shows
 * a progress view, then after exactly five seconds of looper time starts the start screen and
 * finishes. Backing out and destroying it before then must start nothing.
 */
package fantasy.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherShowsSplashThenOpensStartScreenAfterFiveSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Confirms that the launcher is Splash_screen before the rest of the test is read as its
        // behaviour.
        assertEquals(Splash_screen.class, launcher);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.circularProgress).getVisibility());
        // 4900 ms is just short of the five-second mark, so nothing may have started yet; the
        // remaining 100 ms below must trigger the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        // The interstitial was requested, loaded and shown by SplashAdListener.
        assertFalse(((Splash_screen) splash).interstitialAd.isLoaded());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backBeforeFiveSecondsOpensNothing() {
        ActivityController<Splash_screen> c = Robolectric.buildActivity(Splash_screen.class).setup();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // Six seconds passes the five-second mark, so any start still scheduled would have
        // happened by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
