/*
 * Robolectric tests of the home screen, SplashActivity, and of the TablaOrPiano chooser. Helpers
 * build an activity through setup(), grant read storage, read the class name of the next started
 * activity and check the banner container. opens() drives each button twice. With the interstitial
 * loaded, the screen opens only after the main looper idles; with an unloaded interstitial, it
 * opens at once.
 */
package fantasy.tabla.Activities;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fantasy.tabla.R;
import fantasy.tabla.TablaApp.tabla;
import fantasy.tabla.TablaApp.tablalisten;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    // Each (view id, screen): via the loaded ad on close, then at once with no ad loaded.
    private static void opens(Activity a, Object... idScreen) throws Exception {
        // getField finds public fields only, so the screen must expose interstitialAd as public.
        // The value is read through the field each time because the loop replaces it.
        Field ad = a.getClass().getField("interstitialAd");
        // Arguments come as (view id, screen class) pairs, hence the step of 2.
        for (int i = 0; i < idScreen.length; i += 2) {
            View v = a.findViewById((Integer) idScreen[i]);
            String screen = ((Class<?>) idScreen[i + 1]).getName();
            assertTrue(((InterstitialAd) ad.get(a)).isLoaded());
            v.performClick();
            // The click alone starts nothing; the screen is expected only after queued main-looper
            // work has run, and afterwards a loaded ad must be ready for the next pass.
            assertNull(next(a));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen, next(a));
            assertTrue(((InterstitialAd) ad.get(a)).isLoaded());
            // A new InterstitialAd has never loaded, so the click must open the screen directly
            // and leave nothing queued.
            ad.set(a, new InterstitialAd(a));
            v.performClick();
            assertEquals(screen, next(a));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(next(a));
        }
    }

    private static void banner(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup c = a.findViewById(R.id.ad_view_container);
        assertTrue(c.getChildCount() == 1 && c.getChildAt(0) instanceof AdView);
    }

    @Test
    public void homeTapsOpenScreens() throws Exception {
        grant();
        opens(start(SplashActivity.class), R.id.imgpiano, MainActivity.class,
                R.id.imgtabla, tabla.class, R.id.record, TablaOrPiano.class);
    }

    @Test
    public void homeSharesShowsBannerAndBackOpensStart() {
        grant();
        SplashActivity a = start(SplashActivity.class);
        banner(a);
        a.findViewById(R.id.share).performClick();
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        assertTrue(((Intent) c.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=fantasy.tabla"));
        a.onBackPressed();
        assertEquals(fantasy.tabla.MainActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeAsksPermissionsOnlyWhenReadStorageDenied() {
        // Without the read-storage grant the home screen asks for these three permissions in this
        // order; once it is granted, a new instance asks for nothing.
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO},
                shadowOf(start(SplashActivity.class)).getLastRequestedPermission().requestedPermissions);
        grant();
        assertNull(shadowOf(start(SplashActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void chooserOpensPianoAndTablaLists() throws Exception {
        TablaOrPiano a = start(TablaOrPiano.class);
        banner(a);
        opens(a, R.id.pianolistid, ListenActivity.class, R.id.tablalistid, tablalisten.class);
    }
}
