/*
 * A dog that walks straight toward _dest inside the map bounds and stands facing its last angle
 * when stopped. Every update also calls trackMap on the UI and returns whether the dog is visible.
 * SPEED is static, so the constructor and changeSpeed set it for all dogs from the level.
 * setAnimation, called through init, must run before a dog is constructed, because the constructor
 * reads the animation table.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Random;

public class Dog extends MovingSprite {
	static final int				WIDTH			= 40;
	static final int				HHEIGHT			= 20;
	static final int				HEIGHT			= 40;
	static final int				HWIDTH			= HEIGHT / 2;

	private static final long		serialVersionUID	= 6296444239284999083L;

	static int						SOUND_BARKING1;
	/**
	 * Level 3 gives 5 + 3 = 8 units per update.
	 */
	static int						SPEED			= 5;
	private UserInterface			_ui;
	/**
	 * The cache is created once, and each call to init replaces entries by key.
	 */
	final static HashMap<Integer, Bitmap>	imageCache		= new HashMap<Integer, Bitmap>();
	final static Random				RANDOM			= new Random();
	static HashMap<Integer, Integer>		animation;

	public Dog(final Coordinate coordinate, final UserInterface ui,
			final int level) {
		super(coordinate, HWIDTH, HWIDTH);
		// move reads _dest, so a destination must be set before _isMoving becomes true.
		_dest = null;
		_angle = 0;
		_maxFrame = animation.get(_state);
		_isActive = true;
		_ui = ui;
		SPEED = level + 5;
	}

	public static void init(final Bitmap image, final double scale) {
		setAnimation();

		final int w = (int) (WIDTH * scale);
		final int h = (int) (HEIGHT * scale);
		for (int i = 0; i < animation.size(); ++i) {
			final int max = animation.get(i) + 1;
			for (int j = 0; j < max; ++j) {
				imageCache.put(i * 10 + j, Bitmap.createBitmap(image, w * j, h
						* i, w, h));
			}
		}
	}

	/**
	 * The same layout as the bear, except that row 11 is walking and there is no shouting row.
	 */
	protected static void setAnimation() {
		animation = new HashMap<Integer, Integer>();
		animation.put(0, 0);
		animation.put(1, 0);
		animation.put(2, 4);
		animation.put(3, 4);
		animation.put(4, 4);
		animation.put(5, 4);
		animation.put(6, 4);
		animation.put(7, 4);
		animation.put(8, 4);
		animation.put(9, 4);
		animation.put(10, 4);
		animation.put(11, 4);
	}

	@Override
	protected void changeState(int face) {
		if (_isMoving) {
			_state = face + 2;
		} else {
			if (face < 7 && face > 2) {
				_state = 0;
			} else {
				_state = 1;
			}
		}
		_maxFrame = animation.get(_state);
	}

	@Override
	public void draw(final Canvas c, final Coordinate viewOffset) {
		c.drawBitmap(imageCache.get(_state * 10 + _currentFrame),
				(_coordinate.x - HWIDTH) * GameView.SCALE
						- viewOffset.x, (_coordinate.y - HWIDTH)
						* GameView.SCALE - viewOffset.y, null);
	}

	@Override
	public boolean move(final double speed) {
		// The angle is recomputed every step, so the dog heads straight at _dest even after the
		// destination changes.
		_angle = Math.atan2(_dest.y - _coordinate.y, _dest.x - _coordinate.x);
		changeState(facingCal(_angle));

		final double dx = Math.cos(_angle) * speed;
		final double dy = Math.sin(_angle) * speed;

		// If the remaining gap is within one step, the dog snaps to the destination so it cannot
		// overshoot. For example, at x=100 with destination 103 and dx=5, it lands on 103.
		if (Math.abs(_coordinate.x - _dest.x) <= Math.abs(dx)) {
			_coordinate.x = _dest.x;
		} else {
			// Compound assignment to an int cuts off the fraction, so 100 plus 4.7 becomes 104.
			_coordinate.x += dx;
			// Clamping to the map also moves the destination to the clamped point, so the arrival
			// test succeeds and the dog stops at the edge.
			if (_coordinate.x > Map.WIDTH) {
				_coordinate.x = Map.WIDTH;
				_dest.x = _coordinate.x;
			} else if (_coordinate.x < 0) {
				_coordinate.x = 0;
				_dest.x = _coordinate.x;
			}
		}

		if (Math.abs(_coordinate.y - _dest.y) <= Math.abs(dy)) {
			_coordinate.y = _dest.y;
		} else {
			_coordinate.y += dy;
			if (_coordinate.y > Map.HEIGHT) {
				_coordinate.y = Map.HEIGHT;
				_dest.y = _coordinate.y;
			} else if (_coordinate.y < 0) {
				_coordinate.y = 0;
				_dest.y = _coordinate.y;
			}
		}
		// Returns true on arrival, the opposite sense to EnemySprite.move, which is why update
		// negates it.
		return areWeThereYet();
	}

	@Override
	public boolean update() {
		if (_isMoving) {
			_isMoving = !move(SPEED);
		} else {
			changeState(facingCal(_angle));
		}
		updateFrame();
		_ui.trackMap();
		return isVisible();
	}

	public static void changeSpeed(final int level) {
		SPEED = level + 5;
	}
}
