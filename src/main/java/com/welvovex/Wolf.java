/*
 * Models a wolf that wanders around the sheep centre, runs at a target within 150 units, eats it
 * when closer than 10, and then runs off. Static init must run first, because changeState and
 * eatState read the animation map it builds. That map gives each state's highest frame index:
 * states 0 and 1 idle, 2 to 9 moving, 10 and 11 eating, 12 to 19 running. init cuts the sprite
 * sheet into imageCache using the key row*10+frame.
 */
package com.welvovex;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Random;

public class Wolf extends EnemySprite{
	static final int RUN = 7;
	static final int SPEED = 3;
	static final int PUSH = 150;
	static final int HWIDTH = 24, HHEIGHT = 24, WIDTH = 48, HEIGHT = 48; 
	private final static long serialVersionUID = 8172081962768126991L;
	protected final Random _random = new Random();
	private boolean _isRunning = false;
	protected int _idleDelay;
	
	static HashMap<Integer, Integer> animation;
	static HashMap<Integer, Bitmap> imageCache;
	
	static int SOUND_SPAWN, SOUND_ATTACK, SOUND_DEAD, SOUND_BURP;
	
	static Bitmap marker;
	public Wolf(Coordinate coordinate, int runAwayRange, int runAwaySpeed, boolean shoot, int type){
		super (coordinate, HWIDTH, HHEIGHT, runAwayRange, runAwaySpeed, shoot, true, marker, type);
		_angle = 0;
		_health = 150;
		// The idle pause lasts from 10 to 59 ticks.
		_idleDelay = _random.nextInt(50) + 10;
		_isActive = true;
	}

	public static void init(Bitmap image, Bitmap icon, double scale){	
		setAnimation();
		marker = icon;
		imageCache = new HashMap<Integer, Bitmap>();
		
		int w = (int)(WIDTH * scale);
    	int h = (int)(HEIGHT * scale);
    	
		for (int i = 0; i < animation.size(); i++){
			// The loop covers frames 0 through max inclusive; for example, state 11 frame 8 gets
			// key 118, and keys stay distinct because no max exceeds 9.
			int max = animation.get(i)+1;
			for (int j = 0; j < max; j++){
				imageCache.put(i * 10 + j, Bitmap.createBitmap(image, j * w, i * h, w, h));				
			} 	
		}
	}
	
	static protected void setAnimation(){
		animation = new HashMap<Integer, Integer>();
		//idle
		animation.put(0, 0);
		animation.put(1, 0);
		//moving
		animation.put(2, 4);
		animation.put(3, 4);
		animation.put(4, 4);
		animation.put(5, 4);
		animation.put(6, 4);
		animation.put(7, 4);
		animation.put(8, 4);
		animation.put(9, 4);
		//eating
		animation.put(10, 4);
		animation.put(11, 8);
		//running
		animation.put(12, 4);
		animation.put(13, 4);
		animation.put(14, 4);
		animation.put(15, 4);
		animation.put(16, 4);
		animation.put(17, 4);
		animation.put(18, 4);
		animation.put(19, 4);
	}
	
	protected void eatTarget(){
		// The attack sound and state 10 start only on the first bite, while the target is still
		// active.
		if ((_state != 10) && (_state != 11) && _target._isActive){
			GameView.playSound(SOUND_ATTACK);
			GameView.playVibration(3);
			eatState(10);
		}
		// Each call deals 2 damage; once health drops below 0 the wolf plays state 11, kills the
		// target, stops, and flees after a pause of 50 to 99 ticks.
		_target._isActive = false;
		_target._health -= 2;
		if (_target._health<0){
			GameView.playSound(SOUND_BURP);
			eatState(11);
			_target._isAlive = false;
			_target = null;
			_isMoving = false;	
			_chased = true;
			_idleDelay = _random.nextInt(50) + 50;
		}
	}
	
	public void idle(){
		// State 11 is kept so the finished eating animation is not replaced.
		if (_state != 11) changeState(facingCal(_angle));

		_idleDelay--;
		if (_idleDelay < 0){
			_isMoving = true;
			_chased = false;
			setRandomDest();
			_idleDelay = _random.nextInt(50) + 10;
		} 
	}
	
	protected void setRandomDest(){
		// Each axis gets an offset from -300 to 299 around Sheep's centre.
		setDestination(new Coordinate(
				Sheep.xCenter - 300 + _random.nextInt(600), 
				Sheep.yCenter - 300 + _random.nextInt(600)));
	}
	
	protected void eatState (int state){
		_state = state;
		_maxFrame = animation.get(_state);
	}
	
	@Override
	protected void changeState(int face){
		if (_isMoving){
			// The facing value is added as an offset; for example, face 3 gives state 5 when
			// walking and state 15 when running. While standing, faces 5 to 8 use state 0.
			if (_isRunning) _state = face+12; 
			else _state = face+2;
		} else {
			if (face < 9 && face > 4) _state = 0;
			else  _state = 1;
		}
		_maxFrame = animation.get(_state);
	}
	
	@Override
	public boolean update(){
		if (_isMoving) {
			if (_target != null){
				if (_target._health<0){
					_target = null;
					normalUpdate();
				} else {
					double dist = getDistance(_target._coordinate);
					if (dist < 10){
						eatTarget();
					} else {
						// Within 150 units the wolf moves at RUN speed.
						if (dist < 150) {
							_isMoving = move(RUN);
							_isRunning = true;
						} else normalUpdate();
					}
				}
			} else normalUpdate();
		} else idle();
		updateFrame();
		return _isAlive;
	}
	
	protected void normalUpdate(){
		if (_chased){
			_isMoving = move(RUN);
			_isRunning = true;
		} else {
			_isMoving = move(SPEED);
			_isRunning = false;
		}
	}
	
	@Override
	public void toDog(Coordinate coord){
		int diffX = _coordinate.x - coord.x;
		int diffY = _coordinate.y - coord.y;
		// The angle points from the dog to the wolf, and the destination lies PUSH units further
		// along it; a dog 100 units to the left sends the wolf 150 units right.
		double angle = Math.atan2(diffY, diffX);
		double dx = Math.cos(angle)*PUSH;
		double dy = Math.sin(angle)*PUSH;
		setDestination(
				_coordinate.x + (int)(dx),
				_coordinate.y + (int)(dy)
			);
		_target = null;
		_chased = true;
	}
}
