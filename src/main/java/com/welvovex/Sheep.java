/*
 * A sheep that is pushed away from given positions, wanders near a shared centre when idle, and
 * grows while eating. Each update picks one of three movement modes: a decaying push set by
 * sheepToDog or sheepToWolf, a walk to a destination through the inherited move(SPEED), or idle
 * wandering. It then advances the hop frame. grow and reduce change both the sheep's own growth
 * and the static SHEEP_AMOUNT shared by all sheep. Reaching MAX_GROWTH switches the sheep to the
 * full sprite rows, which are offset by 8. init must run before any draw.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Random;

public class Sheep extends MovingSprite {
	
	private static final long serialVersionUID = -282041723118712416L;
	
	static Bitmap indicator;
	static Bitmap indicatorFull;
	static HashMap<Integer, Integer> animation;
	static Bitmap[][] imageCache;
	
	static final int WIDTH = 28;
	static final int HEIGHT = 28;
	static final int HWIDTH = WIDTH/2;
	static final int HHEIGHT = HEIGHT/2;
	
	static final int GROWTH_RATE = 1;
	static final int MAX_GROWTH = 300;
	static final int DOG_BASE_RANGE = 50;
	static final int DOG_RANGE_BONUS = 3;
	/**
	 * Static, so every sheep reads the same range, and DOG_TEMP_RANGE collects the bonus from
	 * every sheep that reacts.
	 */
	static int DOG_RANGE = DOG_BASE_RANGE;
	static int DOG_TEMP_RANGE = 0;
	
	static final int ALLY = 40;
	static final int PUSH = ALLY * 2;
	private static final int DOG_MAX_SPEED = 8;
	
	static final int ranDistNX = -150;
	static final int ranDistNY = -150;
	static final int ranDistPX = 150;
	static final int ranDistPY = 150;
	
	static final int SPEED = 2;
	static final int RUN = 5;
	
	static int SOUND_ATTACK;
	static int SOUND_BARN;
	static int SOUND_EAT;
	static int SOUND_IDLE;
	
	// center of the area the idle sheep wander around
	static int xCenter;
	static int yCenter;
	static int radius = 25;
	
	private int _jumpTimer = 0;
	private double _speed;
	public double _growth;
	public boolean _isFull;
	public boolean _eating;
	
	static int SHEEP_AMOUNT;
	
	private static final Random _random = new Random();

	private transient double dx, dy;
	private transient int _idleDelay;
	private transient double tDist, tSpeed;
	
	private static transient double SPEED_DECAY = 0.5; 
	
	transient int ranDestX; 
	transient int ranDestY; 
	public Sheep(Coordinate coordinate) {
		super(coordinate, HWIDTH, HHEIGHT);
		_maxFrame = 2;
		_angle = 0;
		_growth = 0;
		_isFull = false;
		_health = 100;
		_isActive = true;
		_eating = false;
	}

	public static void init(Bitmap eatIndicator, Bitmap eatFullIndicator, Bitmap sheepImage, double scale) {
		setAnimation();
		indicator = eatIndicator;
		indicatorFull = eatFullIndicator;
		// Sixteen states with six frames each; sheet row is the state and column is the frame.
		imageCache = new Bitmap[animation.size()][6];
		
		int width = (int) (WIDTH * scale);
    int height = (int) (HEIGHT * scale);
    
    for (int state = 0; state < animation.size(); state++) {
    	
      for (int frame = 0; frame < 6; frame++) {
        imageCache[state][frame] = Bitmap.createBitmap(sheepImage, frame * width, state * height, width, height);
      }
    }
		
	}
	
	protected static void setAnimation() {
		animation = new HashMap<Integer, Integer>();
		for(int i = 0; i < 16; i++){
			animation.put(i, 5);
		}
	}
	
	
	public void move(){
		// Heads along _angle at _speed, then clamps x to 100..1400 and y to 100..762.
		changeState(facingCal(_angle)); //change to _face
		
		dx = Math.cos(_angle) * _speed;
		dy = Math.sin(_angle) * _speed;
				
		_coordinate.x += dx;
		if(_coordinate.x < 100) 
			_coordinate.x = 100;
		else if(_coordinate.x > 1400) 
			_coordinate.x = 1400;
		
		_coordinate.y += dy;
		if(_coordinate.y < 100)
			_coordinate.y = 100;
		else if(_coordinate.y > 762)
			_coordinate.y = 762;
	}

	@Override
	public boolean update() {

		// The push speed falls by 0.5 each tick, so a push at 8 moves the sheep on 16 ticks; above
		// RUN the extra timer step makes the hop frames advance twice as fast.
		if(_speed > 0){
			move();
			
			if(_speed > RUN){
				_jumpTimer++;
			}
			
			_speed -= SPEED_DECAY;
		}else if(_isMoving){
			// The inherited move(SPEED) returns whether the destination is still unreached.
			_isMoving = move(SPEED);
		}else{
			idle();
		}
		
		updateFrame();
		return _isAlive;
	}
	
	@Override
	protected void updateFrame(){
		
		// Keeps the frame in 0..5: the timer is at most 7 here, so 6 wraps to 0 and 7 wraps to 1.
		if (_jumpTimer > 5) {
			_jumpTimer -= 6;
		}
		_currentFrame = _jumpTimer;
		_jumpTimer++;
	} 
	

	public void idle() {
		--_idleDelay;
		_jumpTimer = 0;
		
		// Once the countdown passes zero, a new destination is picked and the next pick waits 25
		// to 74 ticks.
		if (_idleDelay < 0) {
			setRandomDest();
			_idleDelay = _random.nextInt(50) + 25;
		}
		
	}
	
	private void setRandomDest(){
		
		// Chooses a point within radius of the shared centre as an offset from the sheep, capped
		// at ±150 per axis; for example, a sheep at x=500 with xCenter 100 gets an offset of -425
		// to -376, clamped to -150, so it heads to x=350.
		ranDestX = (xCenter - radius) + _random.nextInt(radius*2) - _coordinate.x;
		ranDestY = (yCenter - radius) + _random.nextInt(radius*2) - _coordinate.y;
		
		if(ranDestX > ranDistPX) ranDestX = ranDistPX;
		else if (ranDestX < ranDistNX) ranDestX = ranDistNX;
		
		if(ranDestY > ranDistPY) ranDestY = ranDistPY;
		else if (ranDestY < ranDistNY) ranDestY = ranDistNY;
		
		
		setDestination(_coordinate.x + ranDestX, _coordinate.y + ranDestY);
		_isMoving = true;
		
	}
	
	public boolean sheepToDog(Coordinate coord){
		tDist = getDistance(coord);

			// Speed is 8 within 20 units and falls linearly beyond that; at distance 35 it is
			// 8-(15/50)*8=5.6. It only ever raises the current speed, so a stronger push is not
			// cut short.
			if(tDist < DOG_RANGE){
				_angle = Math.atan2(_coordinate.y - coord.y, _coordinate.x - coord.x);
							
				_isMoving = false;
				
				if(tDist > ALLY/2){
					tSpeed = DOG_MAX_SPEED - ((tDist - ALLY/2)  / DOG_RANGE)*DOG_MAX_SPEED;
					if(_speed < tSpeed) _speed = tSpeed;
				}else{
					_speed = DOG_MAX_SPEED;
				}
				
				DOG_TEMP_RANGE+=DOG_RANGE_BONUS;
				return true;
			}else{
				return false;
			}
	}
	
	public boolean sheepToWolf(Coordinate coord, int range, int speed){
		tDist = getDistance(coord);

			// The range check is inclusive, and unlike sheepToDog this sets the speed outright.
			if(tDist > range){
				return false;
			}else{
				_angle = Math.atan2(_coordinate.y - coord.y, _coordinate.x - coord.x);
				_speed = speed;
				_isMoving = false;
				return true;
			}
	}
	
	public void grow(){
	  SHEEP_AMOUNT++;
		_eating = true;
		_growth += GROWTH_RATE;
		if(_growth >= MAX_GROWTH){
			_growth = MAX_GROWTH;
			_isFull = true;
			changeState(facingCal(_angle));
		}
	}
	
	public void reduce(){
	  // Removes up to 100 growth and subtracts the same amount from SHEEP_AMOUNT; for example,
	  // growth 60 lowers the total by 60 and leaves 0.
	  if(_growth < 100){
	    SHEEP_AMOUNT -= _growth;
	    _growth = 0;
	  }else{
  		_growth -= 100;
  		SHEEP_AMOUNT -= 100;
	  }
		_isFull = false;
		changeState(facingCal(_angle));
	}
	
	@Override
	protected void changeState(int state){
		// Full sheep use rows 8 to 15, so facing state 3 becomes row 11.
		if(_isFull){
		  _state = state + 8;
		}else{
		  _state = state;
		}
		
	}
	
	@Override
	public void draw(Canvas canvas, Coordinate pos){
		canvas.drawBitmap(imageCache[_state][_currentFrame], (_coordinate.x - HWIDTH) * GameView.SCALE - pos.x, (_coordinate.y - HHEIGHT ) * GameView.SCALE - pos.y, null);
		// The eating indicator shows only while not yet full; the full indicator replaces it once
		// the cap is reached.
		if(!_isFull && _eating){
		  canvas.drawBitmap(indicator, (_coordinate.x ) * GameView.SCALE - pos.x, (_coordinate.y - HHEIGHT - 10) * GameView.SCALE - pos.y, null);
		} else if(_isFull){
		  canvas.drawBitmap(indicatorFull, (_coordinate.x - 8) * GameView.SCALE - pos.x, (_coordinate.y - HHEIGHT - 14) * GameView.SCALE - pos.y, null);
		}
		  
	}
	


}
