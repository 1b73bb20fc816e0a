/*
 * Runs the app under Robolectric as a one-off driver that prints and saves pictures but asserts
 * nothing. It starts a GcmServer through Host and optionally adds a Google account. It launches
 * the package's launcher activity, prints its title, button labels and banner text, and draws its
 * window to a PNG. It then drives one wallpaper engine through its lifecycle and saves the drawn
 * surface. The server is stopped in a finally block, so a step that throws still shuts it down.
 */
package stars.galacticcorehdlwp.dandy;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import gcm_server.GcmServer;

/**
 * Starts the app the way Android does, with Robolectric as the host: `mvn -q test -Dtest=Start`,
 * optionally with `-Daccount=<e-mail>` for a device account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GcmServer server = Host.startServer();
        try {
            // Null unless -Daccount is given, in which case the device has no account;
            // "com.google" is the account type added.
            String account = System.getProperty("account");
            if (account != null) {
                shadowOf(AccountManager.get(app)).addAccount(new Account(account, "com.google"));
            }

            // The launcher
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class comes from the launch intent's component, so this follows
            // whatever the manifest marks as launcher. The window must be visible and laid out, or
            // the decor view keeps a zero size and createBitmap below throws.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().visible().get();
            Host.runStartedServices();
            System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
            // A missing id gives null here and a NullPointerException on getText.
            for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3}) {
                System.out.println("  button: " + ((Button) screen.findViewById(id)).getText());
            }
            System.out.println("  banner: " + ((TextView) screen.findViewById(R.id.adView)).getText());
            View root = screen.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            Host.save(shot, "startwindow.png");
            System.out.println("Saved target/start/startwindow.png");

            // The wallpaper picker
            WallpaperService wallpaper = Robolectric.buildService(WallpaperShow.class).create().get();
            WallpaperService.Engine engine = wallpaper.onCreateEngine();
            Bitmap surface = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            SurfaceHolder holder = Host.surfaceOver(surface);
            // Same order the system uses: create, surface created, surface sized to the 480x800
            // bitmap, then shown.
            engine.onCreate(holder);
            engine.onSurfaceCreated(holder);
            engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
            engine.onVisibilityChanged(true);
            // Advances the paused main looper's clock by two seconds, running every callback that
            // falls due in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Hidden before saving, so no later frame is drawn over what is saved.
            engine.onVisibilityChanged(false);
            Host.save(surface, "wallpaper.png");
            System.out.println("Saved target/start/wallpaper.png");
            engine.onDestroy();
        } finally {
            // Releases the server's socket even when a step above threw.
            server.stop();
        }
    }
}
