/*
 * Animates one sprite that crosses the screen sideways, turns at the side edges with a chosen
 * vertical drift, and reacts to touches by fleeing from the touch point or by switching to an
 * explosion animation. render draws the current sprite, then calls swim to move it. In normal
 * flight, swim calls getDirection, which does all edge checks, picks new rows and drift modes and
 * may flip _direction before the step is applied. getSprite chooses which of three sprites is
 * drawn and moved. The owner must pass touch coordinates through setCurrentMouseCordinates before
 * calling isTouched, _setTouch or _setTouch_Boom. Bounds come from the static screen size in
 * WallpaperShow.
 */
package stars.galacticcorehdlwp.dandy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

public class HorizontalObject implements Renderable{


	 /**
	  * Pixels moved per step along X in normal flight, and along both axes while fleeing a touch.
	  */
	 private int             _speedFraction;
	 /**
	  * A negative value selects the left-facing sprite. swim multiplies its value by
	  * _speedFraction, and getDirection resets it to 1 or -1 at the side edges.
	  */
	 private int             _direction;

	 private Sprite          _rightSprite;
	 private Sprite          _leftSprite;
	 private Sprite          _boomhorizSprite;
	 
	 /**
	  * Last touch point, read by isTouched and by the flee steps in swim.
	  */
	 private  float _currentMouseX;
	 private  float _currentMouseY;

	 /**
	  * Touch point saved by _setTouch_Boom; the first flee step after an explosion starts restores
	  * it, and later steps keep it equal to the current point.
	  */
	 private  float _currentMouseX_tmp;
	 private  float _currentMouseY_tmp;
	 
	 /**
	  * 1 while the object flees a touch. Drift and the wrap/respawn checks are skipped until swim
	  * clears it once the sprite is off screen.
	  */
	 private int _setTouch = 0;
	 /**
	  * 1 while the explosion sprite is in use; cleared when the object goes off screen or respawns
	  * at a side.
	  */
	 private int _setTouch_Boom = 0;
	 private int _setTouch_Boom_tmp = 0;
	 
	 /**
	  * 0 uses the full height with vertical wrap; 1 and 2 keep new rows within the top third; 2
	  * also clears drift at every bound and turn.
	  */
	 private int _sysscreen = 0;
	 
	 /**
	  * Vertical drift per step: 0 none, 1 up by 2 px, 2 down by 2 px, 3 up by 1 px, 4 down by 1
	  * px.
	  */
	 private int object_trek_Y = 0;
	 
	 public HorizontalObject(Bitmap leftBitmap,Bitmap rightBitmap, int fps, int totalFrames, Point initialPoint,
			                 int speedFraction, int prozrach, int direction, int sysscreen,
			                 Bitmap horizboomBitmap, int boom_fps, int boom_frames)
	 {
		_leftSprite       	= new Sprite(true, leftBitmap, fps, totalFrames, initialPoint, prozrach, 1,0,0,0,0);

		_rightSprite      	= new Sprite(true, rightBitmap, fps, totalFrames, initialPoint, prozrach, 1,0,0,0,0);
		
		// Uses its own frame rate and frame count, 255 where the flying sprites get prozrach, and
		// a 1 in the fourth trailing argument.
		_boomhorizSprite    = new Sprite(true, horizboomBitmap, boom_fps, boom_frames, initialPoint, 255, 1,0,0, 1,0);	 
		 
	    _speedFraction    	= speedFraction;
	    _direction        	= direction;

	    _sysscreen 			= sysscreen;
	 }
	  
	 /**
	  * The explosion sprite takes priority while _setTouch_Boom is 1; otherwise the sign of
	  * _direction chooses, and 0 gives the right sprite.
	  */
	 private Sprite getSprite()
	 {				
		 if (_setTouch_Boom == 1)
		 {
			 return _boomhorizSprite;
			 
		 }
	    return _direction < 0 ? _leftSprite : _rightSprite;
	 }

	  
	 /**
	  * Despite its name, this is the per-step steering routine. It respawns or wraps the sprite at
	  * the bounds, flips direction, applies drift and ends the explosion off screen, then returns
	  * the direction that swim multiplies by speed.
	  */
	 public int getDirection()
	 {	
		Sprite sprite = getSprite();
		
       int object_to_X = sprite.getXPos();
       
       
       int object_to_Y = sprite.getYPos();

	   // Moving left, the test uses the sprite's right edge, so it acts only once the whole sprite
	   // is gone; for example, x -130 with width 128 gives -2 < 0.
	   if(_direction < 0) 
	   {
		   object_to_X = sprite.getXPos() + sprite.getWidth();
	   }
	   
	   
		 //Если не нажимали на картинку, то срабатывают условия, при котором изображение
	   //будет продолжать движение.
	   if(_setTouch != 1)
	   {
	   
	   //Выход за экран.
	   //Расчет по ширине. (обход)
	   
	   //Начало (нахождение возле границ экрана).//
	   //Общий экран.
	   if(_sysscreen == 0)
	   {
      
	   //Начало  (нахождение возле границ экрана)//
	   if((object_to_X < 0) && (_direction < 0)) //Left
	   {
			
				
				// Random row from 0 to screen_height minus sprite height, inclusive; for example,
				// height 800 and sprite 100 give Math.random()*701 truncated to 0..700.
				int previos_image_trek_Y = (int) (0 + (Math.random() * ((WallpaperShow.screen_height - (getSprite().getHeight())) - 0 + 1))); //укладываемся в заданную высоту
				getSprite().setYPos(previos_image_trek_Y);
				_setTouch_Boom = 0;
		   	
	   }
	   else
		   
	   if((object_to_X > WallpaperShow.screen_width) && (_direction > 0)) //Right
	   {
				
				
				int previos_image_trek_Y = (int) (0 + (Math.random() * ((WallpaperShow.screen_height - (getSprite().getHeight())) - 0 + 1))); //укладываемся в заданную высоту
				getSprite().setYPos(previos_image_trek_Y);
				_setTouch_Boom = 0;
	   }
	   //Конец (нахождение возле границ экрана)//
	   
	   
	   
	   
	   
	   //Начало (в границах экрана)//
		   if(sprite.getYPos() > WallpaperShow.screen_height){
			 
			 // Vertical wrap in mode 0: below the bottom re-enters just above the top, and fully
			 // above the top re-enters at the bottom.
			 getSprite().setYPos(-sprite.getHeight());
			 
				_setTouch_Boom = 0;
		}
		
		if(sprite.getYPos() + sprite.getHeight() < 0){
			 
			 getSprite().setYPos(WallpaperShow.screen_height);
				_setTouch_Boom = 0;
		}
		//Конец (в границах экрана)//
	   }
	   
	   
	   
	   //Отдельная система координат.
	   else
	   if(_sysscreen == 1)
	   {
	      
		   //Начало  (нахождение возле границ экрана)//
		   if((object_to_X < 0) && (_direction < 0)) //Left
		   {
			
				
				// Same respawn as mode 0 but confined to the top third; for example, height 900
				// and sprite 100 give rows 0..200.
				int previos_image_trek_Y = (int) (0 + (Math.random() * ((WallpaperShow.screen_height / 3 - (getSprite().getHeight())) - 0 + 1))); //укладываемся в заданную высоту
				getSprite().setYPos(previos_image_trek_Y);
				_setTouch_Boom = 0;
		   	
		   }
		   else
			   
		   if((object_to_X > WallpaperShow.screen_width) && (_direction > 0)) //Right
		   {
				
				
				int previos_image_trek_Y = (int) (0 + (Math.random() * ((WallpaperShow.screen_height / 3 - (getSprite().getHeight())) - 0 + 1))); //укладываемся в заданную высоту
				getSprite().setYPos(previos_image_trek_Y);
				_setTouch_Boom = 0;
		   }
		   //Конец (нахождение возле границ экрана)//
		   
		   
		   
		   
		   
		   //Начало (в границах экрана)//
		   if(sprite.getYPos() > WallpaperShow.screen_height/3 - sprite.getHeight()){
			 
				 
				 // Reaching the bottom of the top third stops drift, and rising above the top
				 // switches to slow descent (4), keeping the object in that band.
				 object_trek_Y = 0;
		}
		
		if(sprite.getYPos() < 0){
			
			
			object_trek_Y = 4;
		}
		//Конец (в границах экрана)//
	   }
	   
	   else
	   if(_sysscreen == 2)
	   {
	      
		   //Начало  (нахождение возле границ экрана)//
		   if((object_to_X < 0) && (_direction < 0)) //Left
		   {
			
				
				int previos_image_trek_Y = (int) (0 + (Math.random() * ((WallpaperShow.screen_height / 3 - (getSprite().getHeight())) - 0 + 1))); //укладываемся в заданную высоту
				getSprite().setYPos(previos_image_trek_Y);
				_setTouch_Boom = 0;
		   	
		   }
		   else
			   
		   if((object_to_X > WallpaperShow.screen_width) && (_direction > 0)) //Right
		   {
				
				
				int previos_image_trek_Y = (int) (0 + (Math.random() * ((WallpaperShow.screen_height / 3 - (getSprite().getHeight())) - 0 + 1))); //укладываемся в заданную высоту
				getSprite().setYPos(previos_image_trek_Y);
				_setTouch_Boom = 0;
		   }
		   //Конец (нахождение возле границ экрана)//
		   
		   
		   
		   
		   
		   //Начало (в границах экрана)//
		   if(sprite.getYPos() > WallpaperShow.screen_height/3 - sprite.getHeight()){
			 
				 
				 // In mode 2, both band limits simply stop drift.
				 object_trek_Y = 0;
		}
		
		if(sprite.getYPos() < 0){
			
			
			object_trek_Y = 0;
		}
		//Конец (в границах экрана)//
	   }   
	   
		} 

	   //Не можем двигать вправо (влево).
	   //Поэтому разворачиваемся, выбирая направление -1 или 1
	   if(_sysscreen == 2)
	   {
	   //Уходим влево.
	   if(object_to_X < 0){
		   
		// These turns run in every mode, even while fleeing. In mode 0, an object that fully
		// leaves one side gets a new row and is then flipped, so it comes back in from that same
		// side. Drift is reset only on the step where the direction actually flips.
		if(_direction == -1)
		{
		  object_trek_Y = 0;
		}
		
		_direction = 1;
	}
	else 
	//Приходим вправо.
	if(object_to_X > WallpaperShow.screen_width){
		
		if(_direction == 1)
		{
		   object_trek_Y = 0;
		}
		
	   _direction = -1;
	}  
	   }
	   
	   
	  else 
	  {
	   //Уходим влево.
	   if(object_to_X < 0){

	    if(_direction == -1)
	    {
	    // Other modes pick drift 0, 1 or 2 at a turn (Math.random()*3 truncated), so modes 3 and 4
	    // never come from here.
	    object_trek_Y = (int) (0 + (Math.random() * 3));
	    }
		
	    _direction = 1;
	}
	else 
	//Приходим вправо.
	if(object_to_X > WallpaperShow.screen_width){
		
		if(_direction == 1)
		{
		   object_trek_Y = (int) (0 + (Math.random() * 3));
		}
		
	   _direction = -1;
	} 
	  }
	   
	  if(_setTouch != 1)
	  {
	   
	   // Drift applies only outside flee mode; mode 0 leaves the row as it is.
	   int y_Pos_next = getSprite().getYPos();
	   
	   //Изменение "Y" ("Летаем".)
	   if(object_trek_Y == 0)
	   {
		  getSprite().setYPos(y_Pos_next); 
	   }
	   else
	   //Вверх.
	   if(object_trek_Y == 1)
	   {
		   getSprite().setYPos(y_Pos_next - 2);
	   }
	   else
	   //Вниз.
	   if(object_trek_Y == 2)
	   {
		   getSprite().setYPos(y_Pos_next + 2);  
	   }
	   else
	   //Вверх в горку. 
	   if(object_trek_Y == 3)
	   {
		   getSprite().setYPos(y_Pos_next - 1);
	   }
	   //Вниз с горки.
	   else
	   if(object_trek_Y == 4)
	   {
		   getSprite().setYPos(y_Pos_next + 1);
	   }
	   
	  }
	   
	   // Взрыв закончен, когда объект ушел за экран.
	   if(_setTouch_Boom == 1 && (sprite.getYPos() > WallpaperShow.screen_height || sprite.getYPos() + sprite.getHeight() < 0 || sprite.getXPos() + sprite.getWidth() < 0 || sprite.getXPos() > WallpaperShow.screen_width))
	   {
		   // The explosion ends once the sprite captured at the start of this call is fully
		   // outside the screen on any side.
		   _setTouch_Boom = 0;
	   }
	   
   return _direction;
	 }

  
	    @Override
	    public void render(Canvas canvas)
		    {
		        // Wall-clock time drives the sprite's frame animation. The move comes after
		        // drawing, so each frame shows the position from the previous step.
		        long currentTime = System.currentTimeMillis();
		        getSprite().render(canvas, currentTime);

		        swim(currentTime);
		        
		    }
		    
		    
	 public void swim(long currentTime){
		 
		 
		 
		 // Position is read before getDirection runs, so a turn or new row on this step is applied
		 // to the stored X at once.
		 int currentX =  getSprite().getXPos();
		 
		 int currentY =  getSprite().getYPos();
		 
		 //Если не нажимали на изображение.
		 if(_setTouch != 1)
		 {
		 
		 //Меняем направление движения объекта.
		 //Обычное направление (системное).
		 getSprite().setXPos(currentX + (getDirection() * _speedFraction));
			
		 
		/* Достижение отслеживаемой цели. */
		 }
		 else
		 {
			
			// On the first flee step after an explosion starts, the target reverts to the point
			// saved at that moment, even if a newer touch arrived in between.
			if(_setTouch_Boom_tmp == 1)
			{
				_currentMouseX = _currentMouseX_tmp;
			    _currentMouseY = _currentMouseY_tmp;
			    
			    _setTouch_Boom_tmp = 0;
			}
			 
			 // Moves away from the touch on each axis; for example, sprite x 300, touch x 200 and
			 // speed 5 give x 305. A tie moves toward the smaller coordinate.
			 if(currentX > _currentMouseX  )
			 {
				    getSprite().setXPos(currentX + _speedFraction);
			 }
			 else
			 {
				 getSprite().setXPos(currentX - _speedFraction);
			 }
				 
			 
			
			 if(currentY > _currentMouseY)
			 {
				    getSprite().setYPos(currentY + _speedFraction);
			 }
			 else
			 {
			 getSprite().setYPos(currentY - _speedFraction);
			 }
			 
			 
			 
			 _currentMouseX_tmp = _currentMouseX;
			 _currentMouseY_tmp = _currentMouseY;

		 }
		 
		 
		 //Вернутся к взлетам, после катапультирования.
		 if(_setTouch == 1)
		 {
			 // While fleeing, once fully off screen vertically with no drift, the object gets a
			 // random row and is placed just outside the side it will fly in from. It then gets a
			 // random drift of 0..2 and resumes normal flight.
			 Sprite sprite = getSprite();
			 //"Летит наружу."
			 if((!((sprite.getYPos() <= WallpaperShow.screen_height) && (sprite.getYPos() + sprite.getHeight() >= 0))) && (object_trek_Y == 0))
			 {
				 
				  int previos_trek_Y = (int) (0 + (Math.random() * ((WallpaperShow.screen_height - (getSprite().getHeight())) - 0 + 1))); //укладываемся в заданную высоту
				  getSprite().setYPos(previos_trek_Y);
				  
					if(_direction > 0)
					{
					   getSprite().setXPos(0 - sprite.getWidth()); //Влево.;
					}
					else
					{
					   getSprite().setXPos(WallpaperShow.screen_width); //Вправо.
					}  
				 
			 /* Возвращаем к полету. */  
				  object_trek_Y = (int) (0 + (Math.random() * 3));
				  
				  _setTouch = 0;
			 } 
			 else if(sprite.getYPos() > WallpaperShow.screen_height || sprite.getYPos() + sprite.getHeight() < 0 || sprite.getXPos() + sprite.getWidth() < 0 || sprite.getXPos() > WallpaperShow.screen_width)
			 {
				  // Leaving by any other edge just ends fleeing, and getDirection handles the
				  // position from the next step.
				  _setTouch = 0;
			 }
		 }
		 
		 
		 if(_setTouch_Boom == 1)
		 {
			 
			 // This repeats the off-screen check from getDirection because swim does not call
			 // getDirection in flee mode.
			 Sprite sprite = getSprite();
			 
			 if(sprite.getYPos() > WallpaperShow.screen_height || sprite.getYPos() + sprite.getHeight() < 0 || sprite.getXPos() + sprite.getWidth() < 0 || sprite.getXPos() > WallpaperShow.screen_width)
			 {
			
				 _setTouch_Boom = 0;
						
			 }				
		 }
		 
		 
		 
		 
	    }
		
	 /**
	  * Only stores the point; nothing is tested until isTouched or a flee step runs.
	  */
	 public void setCurrentMouseCordinates(float mx, float my) {
		    this._currentMouseX = mx;
		    this._currentMouseY = my;
		   }

	  
	  
	/* Методы для тачей !*/
	
	//Для квадратов.
	 public boolean isTouched(){
		 
		 
	   // Hit test against the current sprite's bounding rectangle, with the touch rounded to whole
	   // pixels and right and bottom edges exclusive. For example, (163.4, 81.6) rounds to (163,
	   // 82) and misses a 64x32 sprite at (100, 50).
	   Sprite currentSprite = getSprite();
       float xPosSprite = currentSprite.getXPos();
       float yPosSprite = currentSprite.getYPos();

       RectF _RectFOfSprite = new RectF(xPosSprite, yPosSprite, xPosSprite + currentSprite.getWidth(), yPosSprite + currentSprite.getHeight());
       
       return _RectFOfSprite.contains(Math.round(_currentMouseX), Math.round(_currentMouseY));
   
    }
	 
	 
	 //Начало движения/
	 public int _setTouch(){
		    
		 // Enters flee mode; swim clears it once the sprite leaves the screen.
		 _setTouch = 1;
		 
		 return _setTouch;
	}
	 
	 //Начало взрыва/
	 public int _setTouch_Boom(){
		    
		 _setTouch_Boom = 1;
		 _setTouch_Boom_tmp = 1;
		 _currentMouseX_tmp = _currentMouseX;
		 _currentMouseY_tmp = _currentMouseY;
		 
		 // The flag set above already makes getSprite return the explosion sprite, so this frame
		 // reset hits that sprite, not the flying one.
		 getSprite()._setcurrentFrame(); //устанавливаем курсу на нулевую позицию.
		 
		 return _setTouch_Boom;
	}

	 
	    //Конец Методы для тачей !//
}
