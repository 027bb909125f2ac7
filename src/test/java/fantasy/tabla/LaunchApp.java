/*
 * Follows the app's own chain of screen starts: each explicit intent that a screen starts is built
 * into the next activity, and the loop ends at the first screen that starts none. HTTP goes
 * through a CatalogueServer on a free port, set by the http.proxy system properties. The finally
 * block clears these properties and stops the server, even when a step fails. The last screen's
 * visible texts are printed depth first, and its decor view is drawn into a bitmap under native
 * graphics mode.
 */
package fantasy.tabla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import catalogue.CatalogueServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device's launcher would, with the catalogue stand-in running: the package's
 * launch intent, then each screen that the app starts, until it rests. Prints the screen reached
 * and its texts, and writes it to target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the server choose a free port, which port() then reports for the proxy
        // setting.
        CatalogueServer catalogue = CatalogueServer.start(Paths.get("stubs/server/catalogue"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(catalogue.port()));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            while (intent != null) {
                Class<? extends Activity> next =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(next, intent).setup().get();
                // Thirty rounds of 200 ms looper time plus 100 ms of real sleep give six seconds
                // of scheduled main-thread work and three seconds of wall time for background
                // threads.
                for (int i = 0; i < 30; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                    Thread.sleep(100);
                }
                // Implicit intents carry no component and so name no class to build; they are
                // passed over.
                do {
                    intent = shadowOf(screen).getNextStartedActivity();
                } while (intent != null && intent.getComponent() == null);
            }
            System.out.println("Screen reached: " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist under the working directory, because
            // FileOutputStream creates no folders.
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/screen.png");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            catalogue.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree; empty texts
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
