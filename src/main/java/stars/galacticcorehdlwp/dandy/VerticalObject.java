/*
 * Moves a sprite vertically across the screen, with optional sideways drift, and swaps in an
 * explosion sprite that flees a touch point. render draws the current sprite and then calls swim,
 * which steps the position once per frame and wraps it around edges measured by
 * WallpaperShow.screen_width and screen_height. Both sprites are built from the same startPoint,
 * so moving _vertSprite moves the explosion sprite as well. A caller stores the touch through
 * setCurrentMouseCordinates, can test it with isTouched, and sets the flags through _setTouch and
 * _setTouch_Boom; the wrap branches in swim clear both flags.
 */
package stars.galacticcorehdlwp.dandy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.Date;
import java.util.Random;

public class VerticalObject implements Renderable {
	private Sprite _vertSprite;
	private int _setTouch;
	private int _speedFraction;
	private int _object_trek;
	private int _down_up;
	private int _sysugolvert;
	private float _currentMouseX;
	private float _currentMouseY;
	private float _currentMouseX_tmp;
	private float _currentMouseY_tmp;
	private int _setTouch_Boom;
	private int _setTouch_Boom_tmp;
	private Sprite _boomvertSprite;
	public VerticalObject(Bitmap vertBitmap, int fps, int totalFrames, Point startPoint, int speed, int object_trek, int prozrach, int down_up, int sysugolvert, Bitmap vertboomBitmap, int boom_fps, int boom_frames) {
	 	 // Normal sprite: alpha prozrach, scale 1, no hold between frames, looping.
	 	 _vertSprite= new Sprite(true,  // horizontal strip
                vertBitmap,  // image
                fps,  // fps
                totalFrames,  // total frames
                startPoint ,
                prozrach,
                1,
                0,
                0,
                0,
                0);		
	 		// Explosion sprite: opaque and, with loop value 1, stops on its last frame until
	 		// _setTouch_Boom restarts it.
	 		_boomvertSprite= new Sprite(true,  // horizontal strip
                vertboomBitmap,  // image
                boom_fps,  // fps
                boom_frames,  // total frames
                startPoint ,
                255,
                1,
                0,
                0,
                1,
                0);		
		_speedFraction = speed;
		_object_trek = object_trek;
		_down_up = down_up;
		_sysugolvert = sysugolvert;
	}
	@Override
	public void render(Canvas canvas) {
		long currentTime = System.currentTimeMillis();      
		// Draws before moving, so each frame shows the position left by the previous swim.
		getSprite().render(canvas, currentTime);	
		swim(currentTime);
}
	public void swim(long currentTime){ 
		int currentY = _vertSprite.getYPos();
		int currentX = _vertSprite.getXPos();
		if(_setTouch != 1){
		 // _down_up 0 moves down and any other value moves up; once the sprite is wholly past one
		 // edge it reappears just outside the opposite one.
		 if(_down_up == 0){
				if(currentY > WallpaperShow.screen_height)
				{
					_vertSprite.setYPos(-_vertSprite.getHeight());
					_setTouch_Boom = 0;
				}else{
				_vertSprite.setYPos(currentY + _speedFraction);
				}
		 }else{
				if(_vertSprite.getHeight() + currentY < 0)
				{
					_vertSprite.setYPos(WallpaperShow.screen_height);
					_setTouch_Boom = 0;
				}else{
				_vertSprite.setYPos(currentY - _speedFraction);
				}
		 }
		 }else{
			 // While fleeing, vertical motion comes from the flee block below; here only leaving
			 // the screen ends the flee.
			 if(_setTouch == 1){
				 if(currentY > WallpaperShow.screen_height)
					{
						_vertSprite.setYPos(-_vertSprite.getHeight());
						_setTouch = 0;
						_setTouch_Boom = 0;
					}else{
						 if(_vertSprite.getHeight() + currentY < 0)
							{
								_vertSprite.setYPos(WallpaperShow.screen_height);
								_setTouch = 0;
								_setTouch_Boom = 0;
							}
					}

			}
		 }
		if(_vertSprite.getWidth() + currentX < 0)
		{
			// A fleeing object with _object_trek 0 respawns at a random x just above the top, and
			// nextInt needs screen_width to exceed the sprite width; otherwise the sprite wraps to
			// the opposite side.
			if (_object_trek == 0 && _setTouch == 1){
				Random generator = new Random(new Date().getTime());
				_vertSprite.setXPos(generator.nextInt(WallpaperShow.screen_width - _vertSprite.getWidth()));
				_vertSprite.setYPos(-_vertSprite.getHeight());
		}else{
			_vertSprite.setXPos(WallpaperShow.screen_width);
		}
			_setTouch = 0;
			_setTouch_Boom = 0;
			
		}else if(currentX > WallpaperShow.screen_width){
			if (_object_trek == 0 && _setTouch == 1){
				Random generator = new Random(new Date().getTime());
				_vertSprite.setXPos(generator.nextInt(WallpaperShow.screen_width - _vertSprite.getWidth()));
				_vertSprite.setYPos(-_vertSprite.getHeight());
		}else{
			_vertSprite.setXPos(-_vertSprite.getWidth());
		}
			_setTouch = 0;
			_setTouch_Boom = 0;
		}else
			if(_setTouch != 1){
	// Drift per tick: _sysugolvert 0 gives none, left or right for _object_trek 0, 1 or 2;
	// _sysugolvert 1 gives right for each of these; _sysugolvert 2 gives none.
	if(_sysugolvert == 0){
				if(_object_trek == 0){
					_vertSprite.setXPos(currentX);
				}else
					if(_object_trek == 1){
						_vertSprite.setXPos(currentX - _speedFraction);
					}else
						if(_object_trek == 2){
							_vertSprite.setXPos(currentX + _speedFraction);
						}	
	}else
		if(_sysugolvert == 1){
				if(_object_trek == 0){
					_vertSprite.setXPos(currentX + _speedFraction);
				}else
					if(_object_trek == 1){
						_vertSprite.setXPos(currentX + _speedFraction);
					}else
						if(_object_trek == 2){
							_vertSprite.setXPos(currentX + _speedFraction);
						}												
		}else
			if(_sysugolvert == 2){
				if(_object_trek == 0){
					_vertSprite.setXPos(currentX);
				}else
					if(_object_trek == 1){
						_vertSprite.setXPos(currentX);
					}else
						if(_object_trek == 2){
							_vertSprite.setXPos(currentX);
						}												
			}
	
	}else if(_setTouch == 1){
		// Restores the touch point saved when the explosion started, so the flee direction follows
		// the touch that triggered it rather than later touches.
		if(_setTouch_Boom_tmp == 1){				
			_currentMouseX = _currentMouseX_tmp;
			_currentMouseY = _currentMouseY_tmp;
			_setTouch_Boom_tmp = 0;
		}
		// Moves away from the touch on each axis, with ties going left or up; e.g. sprite at (100,
		// 200), touch at (150, 50), speed 3 gives (97, 203).
		if (currentX > _currentMouseX)
		{
			_vertSprite.setXPos(currentX + _speedFraction);
		}else{
			_vertSprite.setXPos(currentX - _speedFraction);			
		}
		if (currentY > _currentMouseY)
		{
			_vertSprite.setYPos(currentY + _speedFraction);
		}else{
			_vertSprite.setYPos(currentY - _speedFraction);			
		}
			_currentMouseX_tmp = _currentMouseX;
			_currentMouseY_tmp = _currentMouseY;
				}
		}
	private Sprite getSprite() {
		return  _setTouch_Boom != 1 ? _vertSprite : _boomvertSprite;
	}
	public void setCurrentMouseCordinates(float x, float y) {
        this._currentMouseX = x;
        this._currentMouseY = y;

    }
	/**
	 * Tests against whichever sprite is showing; RectF.contains includes the left and top edges
	 * but not the right and bottom, and the touch is rounded first.
	 */
	public boolean isTouched() {
        Sprite sprite = getSprite();

        float xPosSprite = sprite.getXPos();
        float yPosSprite = sprite.getYPos();

        RectF _RectFOfSprite = new RectF( xPosSprite, yPosSprite, (sprite.getWidth() + xPosSprite) , (sprite.getHeight() + yPosSprite));
        return _RectFOfSprite.contains(Math.round(_currentMouseX), Math.round(_currentMouseY));
    }
	public int _setTouch(int value){
		this._setTouch = value;
		return this._setTouch;
	}
	/**
	 * Setting the flag first makes getSprite return the explosion sprite, so the frame reset
	 * restarts the explosion rather than the normal animation; the touch is copied for swim to
	 * restore once.
	 */
	public int _setTouch_Boom(){
		this._setTouch_Boom = 1;
		_setTouch_Boom_tmp = 1;
		_currentMouseX_tmp = _currentMouseX;
		_currentMouseY_tmp = _currentMouseY;
		this.getSprite()._setcurrentFrame();
		return this._setTouch_Boom;
	}
}
