/*
 * Checks the live wallpaper under Robolectric with native graphics by reading exact pixel colours
 * off a 480x800 bitmap the engine draws on. Each test starts with a fresh engine made visible by
 * showWallpaper. Tests then advance the main looper with frames() and locate the ship, comet and
 * explosions with find(). Two tests call Sprite, VerticalObject and HorizontalObject directly,
 * using a two-frame red/blue strip and a 100x100 screen.
 */
package stars.galacticcorehdlwp.dandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * find compares whole ARGB ints with ==, so these must equal the drawn colours exactly; a
     * blended or translucent edge pixel never matches.
     */
    private static final int BACKGROUND = Color.rgb(12, 12, 48);
    private static final int CORE = Color.rgb(255, 200, 40);
    /** The ship's two frames. */
    private static final int[] SHIP = {Color.rgb(60, 220, 90), Color.rgb(60, 180, 90)};
    private static final int SHIP_BOOM = Color.rgb(255, 80, 30);
    private static final int COMET = Color.rgb(80, 200, 255);
    private static final int COMET_BOOM = Color.rgb(240, 60, 200);

    /**
     * JUnit makes a new test instance per test, so each test draws on a fresh bitmap.
     */
    private final Bitmap surface = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    private WallpaperService.Engine engine;

    @Before
    public void showWallpaper() {
        engine = Robolectric.buildService(WallpaperShow.class).create().get().onCreateEngine();
        SurfaceHolder holder = Host.surfaceOver(surface);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        engine.onVisibilityChanged(true);
    }

    /**
     * Time only moves when this is called, so the scene advances by exactly the given milliseconds
     * and no more.
     */
    private static void frames(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first point, row by row, drawn in one of those colours, or null when none is. */
    private Point find(int... colours) {
        // Scans row by row, so the result is the topmost, then leftmost, pixel matching any of the
        // colours.
        for (int y = 0; y < surface.getHeight(); y++) {
            for (int x = 0; x < surface.getWidth(); x++) {
                for (int colour : colours) {
                    if (surface.getPixel(x, y) == colour) {
                        return new Point(x, y);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void pickerFindsTheWallpaperWhichDrawsAndAnimatesTheSceneWhileVisible() {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // Throws IndexOutOfBoundsException if no service answers the wallpaper interface.
        assertEquals(WallpaperShow.class.getName(), found.get(0).serviceInfo.name);
        // Set through onSurfaceChanged in showWallpaper.
        assertEquals(800, WallpaperShow.screen_height);

        // A corner shows the background; the centre (240,400) shows the core.
        assertEquals(BACKGROUND, surface.getPixel(2, 2));
        assertEquals(CORE, surface.getPixel(240, 400));
        Point ship = find(SHIP);
        Point comet = find(COMET);
        assertNotNull(ship);
        assertNotNull(comet);

        frames(1000);
        // After one second the ship's first pixel is further right and the comet's lower; both
        // comparisons are strict.
        assertTrue(find(SHIP).x > ship.x);
        assertTrue(find(COMET).y > comet.y);

        engine.onVisibilityChanged(false);
        // Idle means no frame callback is left queued once hidden.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void touchedShipExplodesFliesAwayFromTheTouchAndComesBack() {
        frames(2000);
        Point ship = find(SHIP);
        // Offset from the ship's top-left pixel by (6,3), so the touch falls on the ship rather
        // than beside it.
        Point touch = new Point(ship.x + 6, ship.y + 3);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, touch.x, touch.y, 0));
        frames(80);
        assertNull(find(SHIP));
        assertNotNull(find(SHIP_BOOM));

        // The explosion holds its last frame from here on, so its drawn points move with it.
        frames(400);
        Point boom = find(SHIP_BOOM);
        frames(400);
        Point later = find(SHIP_BOOM);
        // Both coordinates shrink, so the explosion moves up and left, away from a touch below and
        // right of its first pixel.
        assertTrue(later.x < boom.x && later.y < boom.y);

        frames(8000);
        // After eight more seconds the explosion is gone and the ship is drawn again.
        assertNull(find(SHIP_BOOM));
        assertNotNull(find(SHIP));

        Point comet = find(COMET);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, comet.x + 10, comet.y + 20, 0));
        frames(480);
        // Null if no comet explosion is drawn, which would fail as a NullPointerException at the
        // comparison.
        boom = find(COMET_BOOM);
        frames(400);
        later = find(COMET_BOOM);
        assertTrue(later.x < boom.x && later.y < boom.y);
    }

    /** A strip of two 10x10 frames, red then blue. */
    private static Bitmap strip() {
        // eraseColor paints all 20 columns red; the loop then repaints columns 10 to 19 blue.
        Bitmap strip = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        strip.eraseColor(Color.RED);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                strip.setPixel(x, y, Color.BLUE);
            }
        }
        return strip;
    }

    @Test
    public void spriteStepsAFramePerPeriodWrapsOrHoldsTheLastAndScalesOnlyItsSize() {
        Bitmap target = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // Traced by the assertions: the first render at 1000 already shows the blue second frame,
        // covering (22,32) through (37,47) but not (42,52), so the 10x10 frame is drawn larger in
        // blue. At 1050 it is still blue; at 1101 it has wrapped back to red.
        Sprite looping = new Sprite(true, strip(), 10, 2, new Point(20, 30), 255, 2, 0, 0, 0, 0);
        looping.render(canvas, 1000);
        assertEquals(Color.BLUE, target.getPixel(22, 32));
        assertEquals(Color.BLUE, target.getPixel(37, 47));
        assertEquals(0, target.getPixel(42, 52));
        looping.render(canvas, 1050);
        assertEquals(Color.BLUE, target.getPixel(30, 40));
        looping.render(canvas, 1101);
        assertEquals(Color.RED, target.getPixel(30, 40));

        // Drawn at (0,0) with other arguments; after the same 101 ms it stays on the blue last
        // frame instead of wrapping to red.
        Sprite once = new Sprite(true, strip(), 10, 2, new Point(0, 0), 255, 1, 0, 0, 1, 0);
        once.render(canvas, 1000);
        once.render(canvas, 1101);
        assertEquals(Color.BLUE, target.getPixel(5, 5));
    }

    @Test
    public void objectsWrapAtTheBottomAndTurnAtTheSides() {
        // These statics are shared between tests; showWallpaper sets them again through
        // onSurfaceChanged, which the first test's check of 800 relies on.
        WallpaperShow.screen_width = 100;
        WallpaperShow.screen_height = 100;
        Point comet = new Point(50, 95);
        VerticalObject falling = new VerticalObject(strip(), 10, 2, comet, 10, 0, 255, 0, 0, strip(), 10, 2);
        falling.swim(0);
        // First step moves 95 to 105, past the 100-pixel bottom; the next step puts it back at
        // -10, above the top.
        assertEquals(105, comet.y);
        falling.swim(0);
        assertEquals(-10, comet.y);

        Point ship = new Point(95, 10);
        HorizontalObject flying = new HorizontalObject(strip(), strip(), 10, 2, ship, 10, 255, 1, 0, strip(), 10, 2);
        flying.swim(0);
        // 95 goes to 105, past the right edge; the next steps reverse to 95 and then 85, ten
        // pixels each.
        assertEquals(105, ship.x);
        flying.swim(0);
        assertEquals(95, ship.x);
        flying.swim(0);
        assertEquals(85, ship.x);
        // However the turn changes y, it stays between -2 and 92.
        assertFalse(ship.y < -2 || ship.y > 92);
    }
}
