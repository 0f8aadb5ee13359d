package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Random;

public class SickGoat extends EnemySprite {
	private static final long serialVersionUID = 5760825360979358312L;

	/**
	 * Frames are keyed state * 10 + frame; the keys stay distinct because each state row has RUN +
	 * 1 = 6 frames, fewer than 10.
	 */
	static HashMap<Integer, Bitmap> imageCache;
	static HashMap<Integer, Integer> animation;
	
	static int SOUND_ATTACK;
	static int SOUND_BURP;
	static int SOUND_DEAD;
	static int SOUND_SPAWN;
	
	static final int WIDTH = 28;
	static final int HEIGHT = 28;
	
	static final int HWIDTH = WIDTH >> 1;
	static final int HHEIGHT = HEIGHT >> 1;

	static final int SPEED = 3;
	static final int RUN = 5;
	
	static final int PUSH = 150;
	
	static Bitmap marker;
	static Bitmap skull;
	
	protected final Random _random = new Random();
	
	protected int _idleDelay;
	
	public SickGoat(Coordinate coordinate) {
		super(coordinate, HWIDTH, HHEIGHT, 0, 0, true, false, marker, 2);

		_angle = 0;
		
		_health = 150;

		_idleDelay = _random.nextInt(50) + 10;
		
		_isActive = true;
	}

	static public void init(Bitmap spriteImage, Bitmap markers, Bitmap dead, float scale) {
		
		setAnimation();

		// At scale 1.5 a frame is 42 by 42, so state 2 frame 3 is cut at x 126, y 84 and stored
		// under key 23.
		int width = (int) (WIDTH * scale);
		int height = (int) (HEIGHT * scale);
		
		imageCache = new HashMap<Integer, Bitmap>();
	
		marker = markers;
		skull = dead;
		
		for (int i = 0; i < SickGoat.animation.size(); i++) {
			for (int j = 0; j < SickGoat.animation.get(i) + 1; j++) {
				imageCache.put(i * 10 + j, Bitmap.createBitmap(
						spriteImage, j * width, i * height, width, height));
			}
		}

	}

	protected static void setAnimation() {
		animation = new HashMap<Integer, Integer>();

		animation.put(0, RUN);
		animation.put(1, RUN);
		animation.put(2, RUN);
		animation.put(3, RUN);
		animation.put(4, RUN);
		animation.put(5, RUN);
		animation.put(6, RUN);
		animation.put(7, RUN);

	}
	
	@Override
	public void toDog(Coordinate coord) {
		int dx = _coordinate.x - coord.x;
		int dy = _coordinate.y - coord.y;
		double angle = Math.atan2(dy, dx);
		double vx = PUSH * Math.cos(angle); 
		double vy = PUSH * Math.sin(angle);
		
		setDestination(_coordinate.x + (int) vx, _coordinate.y + (int) vy);
		
		_target = null;
		_chased = true;	
	}
	
	protected void changeState(int state) {
		if (_isMoving) {
			_state = state;
		}
		_maxFrame = animation.get(_state);
	}
	
	static int posDist = 200;
	static int negDist = -200;
	/**
	 * Goat at (500, 100) with the centre at (100, 150): the offset (-400, 50) is clamped to (-200,
	 * 50), giving the destination (300, 150).
	 */
	protected void setRandomDest() {
		
		int ranDestX = Sheep.xCenter - _coordinate.x;
		int ranDestY = Sheep.yCenter - _coordinate.y;
		
		if (ranDestX > posDist) ranDestX = posDist;
		else if (ranDestX < negDist) ranDestX = negDist;
		
		if (ranDestY > posDist) ranDestY = posDist;
		else if (ranDestY < negDist) ranDestY = negDist;
		
		setDestination(_coordinate.x + ranDestX, _coordinate.y + ranDestY);

		_isMoving = true;
	}

	protected void normalUpdate() {
		if (_chased) {
			_isMoving = move(RUN);
		} else _isMoving = move(SPEED);
	}

	public boolean update() {
		boolean result;
		if (_isMoving) {
			normalUpdate();
			updateFrame();
			
			// The bounds are strict, so the goat must be less than 20 units from the centre on
			// each axis.
			if (_coordinate.x < Sheep.xCenter + 20
					&& _coordinate.x > Sheep.xCenter - 20
					&& _coordinate.y < Sheep.yCenter + 20
					&& _coordinate.y > Sheep.yCenter - 20) {

				result = _isAlive = false;
				return result;
			}
		} else idle();

		result = _isAlive;
		
		return result;
	}

	public void idle() {
		if (_state != 11) changeState(facingCal(_angle));
		_idleDelay--;
		_currentFrame = 0;
		if (_idleDelay < 0) {
			_isMoving = true;
			_chased = false;

			setRandomDest();

			_idleDelay = _random.nextInt(25) + 50;
		}
	}

	public void draw(Canvas c, Coordinate viewOffset) {
		c.drawBitmap(imageCache.get(_state * 10 + _currentFrame) , (_coordinate.x - HWIDTH) * GameView.SCALE - viewOffset.x,
				(_coordinate.y - HWIDTH) * GameView.SCALE - viewOffset.y,
				null);

		// The skull sits a full HEIGHT above the centre, on top of the body frame, which is drawn
		// from HWIDTH above; HWIDTH equals HHEIGHT here because the goat is square.
		c.drawBitmap(skull , (_coordinate.x - HWIDTH) * GameView.SCALE - viewOffset.x,
				(_coordinate.y - HEIGHT) * GameView.SCALE - viewOffset.y,
				null);
	}

}
