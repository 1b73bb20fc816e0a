package stars.galacticcorehdlwp.dandy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

/**
 * Fully opaque looping animation, drawn at the given scale, whose frame hold time is random between
 * minzaderjh and maxzaderjh ticks.
 */
public class StatSprite implements Renderable {
	private Sprite _stat_sprite;
	public StatSprite(Bitmap statspriteBitmap, int fps, int totalFrames, Point startPoint, float scale, int minzaderjh, int maxzaderjh) {
	 	 _stat_sprite= new Sprite(true,  // horizontal strip
                 statspriteBitmap,  // image
                 fps,  // fps
                 totalFrames,  // total frames
                 startPoint ,
                 255,
                 scale,
                 minzaderjh,
                 maxzaderjh,
                 0,
                 0);		 

	}
	@Override
	public void render(Canvas canvas) {
		long currentTime = System.currentTimeMillis(); 
		_stat_sprite.render(canvas, currentTime);
}
}
