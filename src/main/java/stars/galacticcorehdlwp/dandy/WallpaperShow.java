/*
 * Runs a live wallpaper engine that redraws its scene every 40 ms on the main thread while the
 * wallpaper is visible. onSurfaceChanged stores the surface size in the static screen fields,
 * builds the scene once and draws. Each drawFrame posts the next one through the handler while
 * visible, and hiding or destroying the surface removes the pending frame. A touch-down is passed
 * to the horizontal and vertical objects, which decide for themselves whether they were hit. The
 * static size is shared by every engine in the process, so the last surface to change sets it.
 */
package stars.galacticcorehdlwp.dandy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The live wallpaper: the galactic core in the middle, a ship flying across and a comet falling,
 * drawn frame after frame while visible. A touch on the ship or the comet blows it up and sends it
 * away from the touch point.
 */
public class WallpaperShow extends WallpaperService {
	/** Size of the surface; the moving objects read it to wrap and turn at the edges. */
	public static int screen_width;
	public static int screen_height;
	/**
	 * 40 ms per frame gives about 25 frames per second.
	 */
	private static final int FRAME_MILLIS = 40;

	@Override
	public Engine onCreateEngine() {
		return new SceneEngine();
	}

	class SceneEngine extends Engine {
		/**
		 * Bound to the main looper, so drawFrame always runs on the main thread, however it is
		 * triggered.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};
		/**
		 * Drawn in insertion order, so the core lies under the ship and the comet.
		 */
		private final List<Renderable> scene = new ArrayList<Renderable>();
		private Bitmap background;
		/**
		 * Stays null until the first surface change; this keeps drawFrame from drawing before
		 * buildScene has set the background.
		 */
		private SurfaceHolder holder;
		private boolean visible;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this call the engine receives no onTouchEvent calls.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			visible = false;
			// A frame still pending after destruction would lock a surface that no longer exists.
			handler.removeCallbacks(drawRunner);
			super.onDestroy();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				drawFrame();
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			screen_width = width;
			screen_height = height;
			this.holder = holder;
			// The scene is built only once per engine. Later size changes update screen_width and
			// screen_height, which the moving objects read, but the core keeps its first position
			// and scale.
			if (scene.isEmpty()) {
				buildScene();
			}
			drawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			visible = false;
			this.holder = null;
			handler.removeCallbacks(drawRunner);
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				float x = event.getX();
				float y = event.getY();
				for (Renderable object : scene) {
					if (object instanceof HorizontalObject) {
						HorizontalObject horizontal = (HorizontalObject) object;
						// Every object receives the touch point and then judges with isTouched
						// whether it was hit.
						horizontal.setCurrentMouseCordinates(x, y);
						if (horizontal.isTouched()) {
							horizontal._setTouch();
							horizontal._setTouch_Boom();
						}
					} else if (object instanceof VerticalObject) {
						VerticalObject vertical = (VerticalObject) object;
						vertical.setCurrentMouseCordinates(x, y);
						if (vertical.isTouched()) {
							vertical._setTouch(1);
							vertical._setTouch_Boom();
						}
					}
				}
			}
			super.onTouchEvent(event);
		}

		private void buildScene() {
			background = bitmap(R.drawable.background);
			Bitmap core = bitmap(R.drawable.core);
			int coreFrames = 4;
			// The core image holds four frames side by side, so one frame is a quarter of its
			// width. Each frame is scaled to 60% of the screen width: a 400 px frame on a 1080 px
			// screen gives scale 648/400 = 1.62.
			int coreWidth = core.getWidth() / coreFrames;
			float scale = screen_width * 0.6f / coreWidth;
			// Centres the scaled frame; on that screen x = (1080 - 648) / 2 = 216.
			Point coreAt = new Point(Math.round((screen_width - coreWidth * scale) / 2),
					Math.round((screen_height - core.getHeight() * scale) / 2));
			scene.add(new StatSprite(core, 8, coreFrames, coreAt, scale, 0, 2));
			// The ship starts at the left edge, a quarter of the way down; the comet starts at two
			// thirds of the width on the top edge.
			scene.add(new HorizontalObject(bitmap(R.drawable.ship_left), bitmap(R.drawable.ship_right), 10, 2,
					new Point(0, screen_height / 4), 3, 255, 1, 0, bitmap(R.drawable.ship_boom), 12, 4));
			scene.add(new VerticalObject(bitmap(R.drawable.comet), 10, 2, new Point(screen_width * 2 / 3, 0), 2, 0,
					255, 0, 0, bitmap(R.drawable.comet_boom), 12, 4));
		}

		private Bitmap bitmap(int id) {
			return BitmapFactory.decodeResource(getResources(), id);
		}

		/** Draws one frame on the surface and, while visible, schedules the next. */
		private void drawFrame() {
			// drawFrame is called from several callbacks. Removing any pending frame first keeps
			// only one scheduled, so the loops neither stack nor speed up.
			handler.removeCallbacks(drawRunner);
			// lockCanvas may return null, for instance while the surface is not ready. The frame
			// is then skipped, but the loop still continues while visible.
			Canvas canvas = holder == null ? null : holder.lockCanvas();
			if (canvas != null) {
				try {
					// A null source rectangle stretches the whole background over the surface.
					canvas.drawBitmap(background, null, new Rect(0, 0, screen_width, screen_height), null);
					for (Renderable object : scene) {
						object.render(canvas);
					}
				} finally {
					// Unlocking in finally hands the canvas back even if a render throws.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			if (visible) {
				// Frames are scheduled only while visible, which stops the loop as soon as the
				// wallpaper is hidden.
				handler.postDelayed(drawRunner, FRAME_MILLIS);
			}
		}
	}
}
