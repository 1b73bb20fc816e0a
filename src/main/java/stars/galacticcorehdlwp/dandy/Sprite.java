/*
 * Plays a frame-strip animation cut from one bitmap and draws it at a mutable position. The
 * constructor splits the bitmap into equal cells along its width or height. Each render call first
 * runs Update, which advances the frame on a time tick and a random hold count and selects that
 * cell as the source rectangle, then draws it into a scaled destination with the stored alpha. The
 * position Point is kept by reference, so anything else holding that Point moves the sprite too.
 */
package stars.galacticcorehdlwp.dandy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.PaintDrawable;

public class Sprite {
	 private PaintDrawable shapeDrawable;
	/**
	 * Ticks left before the frame advances; 0 means a new hold count is drawn on the next tick.
	 */
	private int count_cicle_tekzaderjhka = 0;
	 private int randnum_tekzaderjhka;
		private RectF _drawRectF;
		private int _angle = 0;
		private int	SYS_ROTATE = 0;
	private int _prozrach;
	private int _min_zaderjhka;
	private int _max_zaderjhka;
	private int _loopciclesprite;
	private boolean _horizontalSprite;
	private Point _position;
	private Bitmap _currentSpriteBitmap;
	private int _spriteHeight;
	private int _spriteWidth;
	private int _currentFrame;
	private float _currentScale;
	private Rect _drawRect;
	private int _framePeriod;
	private int _noOfFrames;
	private long _timer;
	private int _angle_be;
	public Sprite(boolean horizontalSprite, Bitmap spriteBitmap, int fps, int frameCount, Point startPoint, int prozrach, float scale_sprite, int min_zaderjhka, int max_zaderjhka, int loopciclesprite, int angle_be)
	{
		initialize();
		_prozrach = prozrach;
		_min_zaderjhka = min_zaderjhka;
		_max_zaderjhka = max_zaderjhka;
		_horizontalSprite = horizontalSprite;
		// Stores the caller's Point itself, and setXPos and setYPos change that object, so sprites
		// built from one Point share a position.
		_position = startPoint;
		_currentSpriteBitmap = spriteBitmap;
		if(_horizontalSprite)
		{
			_spriteHeight = spriteBitmap.getHeight();
			// Integer division: frameCount must be nonzero, and pixels past the last full cell are
			// ignored; e.g. a 1000 px strip of 3 frames gives 333 px cells.
			_spriteWidth = spriteBitmap.getWidth()/frameCount;
		}
		else
		{
			_spriteHeight = spriteBitmap.getHeight()/frameCount;
			_spriteWidth = spriteBitmap.getWidth();	
		}
		_drawRect = new Rect(0, 0, _spriteWidth, _spriteHeight);
		// Milliseconds per tick, by integer division: fps 25 gives 40 ms; fps must be nonzero.
		_framePeriod = 1000/fps;
		_noOfFrames = frameCount;
		_currentScale = scale_sprite;
		_loopciclesprite = loopciclesprite;
		_angle_be = angle_be;
	}
	private void initialize()
	{		
		_drawRect = new Rect(0, 0, 0, 0);
		_timer = 0;
		_currentFrame = 0;
	}
	private void Update(long currentTime)
	{
		// _timer starts at 0, so the first call with a wall-clock time always ticks.
		if(currentTime > _timer + _framePeriod)
		{
			_timer = currentTime;
			if(_min_zaderjhka > _max_zaderjhka){_min_zaderjhka = _max_zaderjhka;}					
			// hold the current frame for a random number of ticks between min and max
			if(count_cicle_tekzaderjhka == 0){
			// With min 2 and max 4 this yields 2, 3 or 4; a hold of 3 counts down 2, 1, 0 over
			// three ticks and the frame advances on the third, while a hold of 0 advances it on
			// every tick.
			randnum_tekzaderjhka = _min_zaderjhka + (int)(Math.random() * ((_max_zaderjhka - _min_zaderjhka) + 1));
			count_cicle_tekzaderjhka = randnum_tekzaderjhka;
			}
			if(count_cicle_tekzaderjhka > 0){
				count_cicle_tekzaderjhka--;
			}
			if(count_cicle_tekzaderjhka == 0){
				_currentFrame++;
			}
			// With _loopciclesprite 1 the animation stops on its last frame; any other value wraps
			// to frame 0.
			if(_currentFrame >= _noOfFrames)
			{
				if(_loopciclesprite == 1){
					_currentFrame--;
				}else{
					_currentFrame = 0;
				}				
			}
		}		
		// Runs on every call, not only on ticks, so the source rectangle always matches
		// _currentFrame; e.g. frame 2 of 64 px cells spans 128 to 192.
		if(_horizontalSprite)
		{
			_drawRect.left = _currentFrame * _spriteWidth;
			_drawRect.right = _drawRect.left + _spriteWidth;
		}
		else
		{
			_drawRect.top = _currentFrame * _spriteHeight;
			_drawRect.bottom = _drawRect.top + _spriteHeight;
		}
	}
	
	/**
	 * Draws at the sprite's position; only the size is scaled: the far corner is x + width * scale.
	 */
	public void render(Canvas canvas, long currentTime) {	    
		Update(currentTime);
		RectF dest = new RectF(getXPos(), getYPos(), getXPos() + _spriteWidth * _currentScale, getYPos() + _spriteHeight * _currentScale);		
		shapeDrawable = new PaintDrawable();
		Paint prozrachnost = shapeDrawable.getPaint();
		prozrachnost.setAlpha(_prozrach);
		if(SYS_ROTATE == 1){ 
			 Matrix m = new Matrix();
			  _drawRectF = new RectF(_drawRect);
			  m.setRectToRect(_drawRectF, dest, Matrix.ScaleToFit.START);	
			  if(_angle_be == 1){
				 m.preRotate(_angle, getXPos() + _spriteWidth / 2, getYPos() + _spriteHeight / 2);
				 if(_angle < 360){_angle++;}else{_angle = 0;}					
			  }
			  canvas.drawBitmap(_currentSpriteBitmap, m, prozrachnost);
			}else{ 
				canvas.drawBitmap(_currentSpriteBitmap, _drawRect, dest, prozrachnost);
			}
	}	
	public Point getPosition() {
		return _position;
	}
	public void setPosition(Point position) {
		this._position = position;
	}
	public int getYPos() {
		return _position.y;
	}
	public int getXPos() {
		return _position.x;
	}
	public void setYPos(int y) {
		this._position.y = y;
	}
	public void setXPos(int x) {
		this._position.x = x;
	}
	public int getWidth(){
		return _spriteWidth;
	}
	public int getHeight(){
		return _spriteHeight;
	}
	/**
	 * Restarts the animation at frame 0 and returns that 0.
	 */
	public int _setcurrentFrame(){
		_currentFrame = 0;
		return _currentFrame;
	}
}
