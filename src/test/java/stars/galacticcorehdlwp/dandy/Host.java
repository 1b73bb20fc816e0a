package stars.galacticcorehdlwp.dandy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import gcm_server.GcmServer;

/** The host's part, which Android plays on a device: shared by Start and the tests. */
final class Host {
    private Host() {
    }

    /** Starts the push server on loopback and points the app's server URLs at it. */
    static GcmServer startServer() throws IOException {
        // Port 0 lets the system pick a free port.
        GcmServer server = new GcmServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Builds and starts each service the app asked for, as Android would, until none is left. */
    static void runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Start ids count up from 1 across all services, as Android numbers them.
        int startId = 0;
        // Loops because a started service can start further services.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
            // Runs the work the service posted before the next service starts.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Waits up to five seconds for work on other threads, such as a request to the server. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 waits of 50 ms, about five seconds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Checked once more, so the answer reflects the state after the last wait.
        return done.getAsBoolean();
    }

    static void save(Bitmap bitmap, String name) throws IOException {
        // The path is relative to the working directory of the test run.
        File file = new File("target/start", name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A surface over a bitmap, as the wallpaper picker hands the engine one. */
    static SurfaceHolder surfaceOver(final Bitmap bitmap) {
        return new SurfaceHolder() {
            // Every lock gives a new canvas onto the same bitmap, and posting does nothing, so
            // drawings stay in the bitmap.
            @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
            @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
            @Override public void unlockCanvasAndPost(Canvas canvas) { }
            @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
            @Override public void addCallback(Callback callback) { }
            @Override public void removeCallback(Callback callback) { }
            @Override public boolean isCreating() { return false; }
            @Override public void setType(int type) { }
            @Override public void setFixedSize(int width, int height) { }
            @Override public void setSizeFromLayout() { }
            @Override public void setFormat(int format) { }
            @Override public void setKeepScreenOn(boolean screenOn) { }
            // There is no real surface; WallpaperShow's engine draws only through lockCanvas and
            // unlockCanvasAndPost.
            @Override public Surface getSurface() { return null; }
        };
    }
}
