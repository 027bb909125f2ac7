/*
 * Robolectric tests of the start screen, MainActivity in this package, against a CatalogueServer
 * that setUp starts on a free port and installs as the HTTP proxy. cache() seeds the shared
 * preferences with a splash list and a fetch time a chosen number of hours back. start() builds
 * the screen and idles the looper, and shown() polls until four icons have loaded. The tests cover
 * permission requests and ads, fetching versus reading the cached list, the rating dialogs on
 * back, and a server that answers with no body.
 */
package fantasy.tabla;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import catalogue.CatalogueServer;
import com.sun.net.httpserver.HttpServer;
import fantasy.tabla.Activities.SplashActivity;
import unnamed.PreferenceStore;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    static final String[] PERMS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.INTERNET",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
    static final String[] NAMES = {"Dholak Beats", "Sitar Tuner", "Flute Notes", "Harmonium Keys"};
    Application app = RuntimeEnvironment.getApplication();
    CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = CatalogueServer.start(Paths.get("stubs/server/catalogue"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
    }

    /**
     * The screen keeps its lists, activity and preference context in static fields, so they are
     * cleared here; otherwise the next test would see this one's data.
     */
    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        MainActivity.imageUrls.clear();
        MainActivity.appNames.clear();
        MainActivity.appLinks.clear();
        MainActivity.activity = null;
        PreferenceStore.instance = null;
        PreferenceStore.context = null;
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.app_name), 0);
    }

    // cached list fetched `hours` ago
    void cache(String json, int hours) {
        // The time is stored as dd-MM-yyyy HH:mm:ss; with hours = 7 it is 25200000 ms before now,
        // which falls outside the six-hour window used below.
        prefs().edit().putString("splash1_json", json).putString("time_of_get_app_splash",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis()
                        - hours * 3600000L))).commit();
    }

    MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void asksPermissionsStartsHomeWithAdAndHidesBannerOffline() {
        cache("[0]", 0);
        MainActivity a = start();
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.VISIBLE, a.adView.getVisibility());
        assertTrue(a.interstitialAd.isLoaded());
        // Start opens the home screen at once and uses up the loaded ad; idling the looper then
        // loads it again.
        a.startButton.performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.interstitialAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.interstitialAd.isLoaded());

        shadowOf(app).grantPermissions(PERMS);
        // With every permission granted and no active network, nothing is requested and the banner
        // is hidden.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a = start();
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(View.INVISIBLE, a.adView.getVisibility());
    }

    // waits for the grid to show the stand-in's splash apps, names and images
    GridView shown(MainActivity a) throws Exception {
        GridView g = a.splashGrid;
        int ok = 0;
        // Polls up to 100 times, 50 ms apart, idling the main looper each time so posted icons get
        // set.
        for (int t = 0; t < 100 && ok < 4; t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The loop with an empty body counts the leading cells whose icon has a bitmap and
            // stops at the first one without; four in a row ends the wait.
            for (ok = 0; ok < g.getChildCount() && ((BitmapDrawable) ((ImageView) g.getChildAt(ok)
                    .findViewById(R.id.app_icon)).getDrawable()).getBitmap() != null; ok++) ;
        }
        assertEquals(4, ok);
        for (int i = 0; i < 4; i++)
            assertEquals(NAMES[i], ((TextView) g.getChildAt(i).findViewById(R.id.app_title)).getText());
        return g;
    }

    @Test
    public void fetchesStoresAndShowsAppsThenReadsCacheWithinSixHours() throws Exception {
        // The first start, with nothing cached, makes one catalogue search and stores the list
        // with its fetch time.
        shown(start());
        assertEquals(1, server.searches());
        for (String name : NAMES)
            assertTrue(prefs().getString("splash1_json", "").contains(name));
        assertNotNull(prefs().getString("time_of_get_app_splash", null));

        MainActivity a = start();
        GridView grid = shown(a);
        // Within six hours, the cached list is shown without a new search.
        assertEquals(1, server.searches());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.flutenotes", view.getDataString());

        // An empty cached list counts as nothing cached, so a new list is still fetched.
        cache("[]", 0);
        shown(start());
        assertEquals(2, server.searches());
        // The same list stamped seven hours back is stale and is fetched again.
        cache(prefs().getString("splash1_json", ""), 7);
        shown(start());
        assertEquals(3, server.searches());
        // From here on, intents that resolve to no activity fail to start, so tapping an app shows
        // the toast instead.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksRatingThenFeedbackMarketOrExit() {
        cache("[0]", 0);
        MainActivity a = start();
        SharedPreferences rate = a.getSharedPreferences("rate", 0);
        // The first back shows the rating dialog; maybe leaves rateus false and is followed by a
        // dialog that holds an ad view.
        a.onBackPressed();
        dialog().findViewById(R.id.maybe).performClick();
        assertNotNull(dialog().findViewById(R.id.adView));
        assertFalse(rate.getBoolean("rateus", true));

        a.onBackPressed();
        // A low rating stores rateus and shows a dialog with btn_yes and no ad; once rated, back
        // goes straight to the ad dialog.
        dialog().findViewById(R.id.star123).performClick();
        assertTrue(rate.getBoolean("rateus", false));
        assertNull(dialog().findViewById(R.id.adView));
        assertNotNull(dialog().findViewById(R.id.btn_yes));
        a.onBackPressed();
        assertNotNull(dialog().findViewById(R.id.adView));

        rate.edit().putBoolean("rateus", false).commit();
        a.onBackPressed();
        // A high rating stores rateus and opens the store page through a market: URI.
        dialog().findViewById(R.id.star45).performClick();
        assertTrue(rate.getBoolean("rateus", false));
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=fantasy.tabla", market.getDataString());

        shadowOf(app).checkActivities(true);
        rate.edit().putBoolean("rateus", false).commit();
        a.onBackPressed();
        dialog().findViewById(R.id.star45).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAnswerIsFetchedOnce() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", e -> {
            asked.incrementAndGet();
            // A length of -1 sends a 200 with no body.
            e.sendResponseHeaders(200, -1);
            e.close();
        });
        empty.start();
        // Only the port changes; the proxy host from setUp still applies, and tearDown stops the
        // catalogue server as usual.
        System.setProperty("http.proxyPort", "" + empty.getAddress().getPort());
        start();
        for (int t = 0; t < 20; t++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idle();
        empty.stop(0);
        // About a second of polling must see exactly one request, so an empty answer is not
        // fetched again.
        assertEquals(1, asked.get());
    }
}
