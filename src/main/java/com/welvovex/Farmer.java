/*
 * Controls a farmer: it waits, wanders near a target point, and shoots at other sprites while
 * playing a state-based frame animation. The static tables are shared by every farmer. init cuts a
 * sprite sheet into frames keyed by state*10+frame, and draw looks up the same key. Each update
 * either counts down an active shot, moves, or idles until the next random destination is chosen.
 * After a shot, updateFrame plays the facing shot state, then state 9, and then returns to idle
 * state 0.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Random;

public class Farmer extends MovingSprite {

	// size for the actual sprite
	static final int WIDTH = 48;
	static final int HEIGHT = 48;
	static final int HWIDTH = 24;
	static final int HHEIGHT = 24;
	static final int SPEED = 3; // move at speed 3 all the time

	private static final long serialVersionUID = 1375937046203158417L;
	// Static data
	// maximum frames for each state, in order
	static HashMap<Integer, Integer> animation;
	// image
	static HashMap<Integer, Bitmap> imageCache;
	static int SOUND_SHOOT;
	/**
	 * Static, so every constructor and changeShoot overwrite it for all farmers at once.
	 */
	static int _shootDelayTime = 50;
	// random movement
	private final Random _random = new Random();
	// point the farmer wanders around
	private Coordinate _target;
	private int _shootDelay;
	private int _idleDelay;
	public boolean _isShooting;

	// constructor
	public Farmer(Coordinate aPoint, Coordinate target, int level) {
		super(aPoint, HWIDTH, HHEIGHT);
		_angle = 0f;
		_health = 150;
		_shootDelay = 0;
		// The first idle wait is 10 to 59 updates, so farmers created together start wandering at
		// different times.
		_idleDelay = _random.nextInt(50) + 10;
		_isShooting = false;
		_isActive = true;
		_target = target;

		// Level 5 gives 30 updates per shot; level 13 gives -2, so the first update of a shot ends
		// it.
		_shootDelayTime = 50 - (level * 4);

		setAnimation();
	}

	public static void init(Bitmap image, double size) {

		setAnimation();

		imageCache = new HashMap<Integer, Bitmap>();

		int w = (int) (WIDTH * size), h = (int) (HEIGHT * size);

		// one row per state, one column per frame
		for (int i = 0; i < animation.size(); i++) {
			// Row i holds state i and column j holds frame j; state 9's frames 10 and 11 get keys
			// 100 and 101, which are above every other key.
			int max = animation.get(i) + 1;
			for (int j = 0; j < max; j++) {
				imageCache.put(i * 10 + j, Bitmap.createBitmap(image, w * j, h
						* i, w, h));
			}
		}
	}

	protected static void setAnimation() {
		animation = new HashMap<Integer, Integer>();
		animation.put(0, 0);
		animation.put(1, 6);
		animation.put(2, 6);
		animation.put(3, 6);
		animation.put(4, 6);
		animation.put(5, 6);
		animation.put(6, 6);
		animation.put(7, 6);
		animation.put(8, 6);
		animation.put(9, 11);
	}

	// shooting
	public void shoot(MovingSprite unit) {
		// change state
		if(_state > 1)
			_state = 1;
		
		GameView.playSound(SOUND_SHOOT);
		GameView.playVibration(1);

		int diffX = unit._coordinate.x - _coordinate.x;
		int diffY = unit._coordinate.y - _coordinate.y;
		_angle = Math.atan2(diffY, diffX);

		// facingCal returns 1 to 4, so shot states are 5 to 8; aiming straight along +y gives
		// atan2 = pi/2, facing 2 and state 6.
		changeState(facingCal(_angle)+ 4);

		_isShooting = true;
		_shootDelay = 0;
		_currentFrame = 0;
		unit._health -= 200;
		if (unit._health <= 0) {
			unit._isAlive = false;
		}
	}

	@Override
	protected void changeState(int newState) {
		_state = newState;
		// maximum frames
		_maxFrame = animation.get(_state);
		// check
		if (_currentFrame > _maxFrame)
			_currentFrame = 0;
	}

	@Override
	public void draw(Canvas c, Coordinate viewOffset) {
		// offset to draw
		c.drawBitmap(
				imageCache.get(_state * 10 + _currentFrame),
				(_coordinate.x - HWIDTH) * GameView.SCALE - viewOffset.x,
				(_coordinate.y - HHEIGHT) * GameView.SCALE - viewOffset.y, null);
	}

	@Override
	protected int facingCal(double rad) {
		// Rounds the angle to a quarter turn in -2..2; -2 and -1 become 2 and 3, so the result is
		// 1 to 4.
		int index = (int) Math.round((rad * 180) / Math.PI / 90);
		// if negative turn it into positive
		if (index < 0)
			index += 4;

		return index + 1;
	}

	@Override
	public boolean update() {

		// state check
		if (this._isShooting) {

			// time
			_shootDelay++;
			// if still
			if (_shootDelay > _shootDelayTime) {
				// turn it off
				_isShooting = false;
			}

		} else if (_isMoving) {
			// move
			_isMoving = this.move(SPEED);
		} else {
			changeState(0);
			_idleDelay--;
			if (_idleDelay < 0) {

				int offSetX, offSetY;

				// The wander point is the target ±50. For target x 400, farmer x 100 and random
				// 70, the offset is 320, clamped to 200, so the destination x is 300.
				offSetX = _target.x - 50 + _random.nextInt(100) - _coordinate.x;
				offSetY = _target.y - 50 + _random.nextInt(100) - _coordinate.y;

				if (offSetX > 200)
					offSetX = 200;
				else if (offSetX < -200)
					offSetX = -200;

				if (offSetY > 200)
					offSetY = 200;
				else if (offSetY < -200)
					offSetY = -200;

				setDestination(_coordinate.x + offSetX, _coordinate.y
						+ offSetY);
				_idleDelay = 15;
			}
		}

		// update frame
		updateFrame();

		// position now within bound
		return isVisible();
	}

	@Override
	protected void updateFrame() {
		_currentFrame++;
		if (_currentFrame > _maxFrame) {
			// Once a shot state passes its last frame, state 9 plays from frame 0; when state 9
			// finishes, the farmer goes back to idle.
			if (_state > 4 && _state < 9) {
				changeState(9);
				_currentFrame = 0;
			} else if (_state == 9) {
				changeState(0);
			} else
				_currentFrame = 0;
		}
	}
	
	public static void changeShoot(int level){
		_shootDelayTime = 50 - (level * 4);
	}
}
