/*
 * Bear is an enemy that switches between standing still and walking to random points near the
 * sheep area. Each time it stops, it shouts for a while and then stands. update() either calls
 * move at SPEED or calls idle(), then advances the animation frame. changeState turns a facing
 * value into an animation row. The length of that row comes from the static animation table, so
 * init must run before update or draw. Frames are stored in imageCache under the key
 * state*10+frame.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Random;

public class Bear extends EnemySprite {
	static final int	WIDTH	= 48;
	static final int	HHEIGHT	= WIDTH / 2;
	static final int	HEIGHT	= 48;
	static final int	HWIDTH	= HEIGHT / 2;

	private static final long	serialVersionUID	= -1938524565974093506L;

	static final int		SPEED	= 3;
	static int				SOUND_ATTACK, SOUND_DEAD, SOUND_BURP, SOUND_SPAWN;
	static HashMap<Integer, Bitmap>	imageCache;
	static HashMap<Integer, Integer>	animation;
	static Bitmap					marker;
	static int	posDist	= 200;
	static int	negDist	= -200;

	protected final Random	_random	= new Random();
	protected int			_idleDelay;
	private static final int	SHOUT_TIME	= 30;
	private int				_shouting;

	public Bear(Coordinate coordinate) {
		super(coordinate, HWIDTH, HHEIGHT, 60, 5, true, false, marker, 3);
		_angle = 0f;
		_health = 600;
		// The first idle spell lasts 10 to 59 ticks. Later spells are reset in idle() to 150 to
		// 199 ticks.
		_idleDelay = _random.nextInt(50) + 10;
		_isActive = true;
		_shouting = 0;
	}

	/**
	 * Cuts the sprite sheet so that row i is state i and column j is frame j. For example, state 3
	 * frame 2 gets key 32 and is cut at (2w, 3h), where w is 72 at scale 1.5.
	 */
	public static void init(final Bitmap image, final Bitmap icon,
			final double scale) {
		setAnimation();
		marker = icon;
		final int w = (int) (WIDTH * scale);
		final int h = (int) (HEIGHT * scale);
		imageCache = new HashMap<Integer, Bitmap>();
		for (int i = 0; i < animation.size(); ++i) {
			final int max = animation.get(i) + 1;
			for (int j = 0; j < max; ++j) {
				imageCache.put(i * 10 + j, Bitmap.createBitmap(image, w * j, h
						* i, w, h));
			}
		}
	}

	/**
	 * Rows 0 and 1 are single-frame standing poses. Rows 2 to 9 are walking rows with last frame
	 * index 4. Row 10 is the shouting animation.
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
	}

	@Override
	public void toDog(Coordinate coord) {
		// does not convert
	}

	@Override
	protected void changeState(int newState) {
		// While moving, the facing value moves up by 2 into a walking row. While stopped, 10 means
		// shouting, facing 3 to 6 gives pose 0 and anything else gives pose 1. For example, facing
		// 4 when stopped gives state 0.
		if (_isMoving) {
			_state = newState + 2;
		} else {
			if (newState == 10) {
				_state = 10;
			} else {
				if (newState < 7 && newState > 2) {
					_state = 0;
				} else {
					_state = 1;
				}
			}
		}

		_maxFrame = animation.get(_state);
	}

	/**
	 * Sets the row directly, without the facing mapping that changeState applies.
	 */
	protected void eatState(int state) {
		_state = state;
		_maxFrame = animation.get(_state);
	}

	/**
	 * For the first SHOUT_TIME+1 idle ticks the bear shouts with a run-away range of 120, then
	 * stands facing its angle with range 60. When _idleDelay drops below zero it starts a random
	 * walk, and clearing _shouting makes the next stop shout again.
	 */
	public void idle() {
		if (_shouting > SHOUT_TIME) {
			changeState(facingCal(_angle));
			_runAwayRange = 60;
		} else {
			changeState(10);
			_runAwayRange = 120;
			_shouting++;
		}
		--_idleDelay;
		if (_idleDelay < 0) {
			_runAwayRange = 60; // reset to run-away range
			_isMoving = true;
			_chased = false;
			_shouting = 0;
			setRandomDest();
			_idleDelay = _random.nextInt(50) + 150;
		}
	}

	/**
	 * Picks a point in a square of side 2*radius around the sheep centre and turns it into an
	 * offset from the bear. Each axis is then limited to plus or minus 200. For example, a bear at
	 * x=1000 with target 500 gets an offset of -500, limited to -200, so its destination is 800.
	 */
	protected void setRandomDest() {
		int ranDestX = Sheep.xCenter - Sheep.radius
				+ _random.nextInt(Sheep.radius * 2)
				- _coordinate.x;
		int ranDestY = Sheep.yCenter - Sheep.radius
				+ _random.nextInt(Sheep.radius * 2)
				- _coordinate.y;
		if (ranDestX > posDist) {
			ranDestX = posDist;
		} else if (ranDestX < negDist) {
			ranDestX = negDist;
		}
		if (ranDestY > posDist) {
			ranDestY = posDist;
		} else if (ranDestY < negDist) {
			ranDestY = negDist;
		}

		setDestination(_coordinate.x + ranDestX, _coordinate.y + ranDestY);
		_isMoving = true;
	}

	protected void normalUpdate() {

		// EnemySprite.move returns true while the bear is still travelling, so arriving sets
		// _isMoving to false and the next update idles.
		_isMoving = move(SPEED);
	}

	@Override
	public boolean update() {
		if (_isMoving) {
			normalUpdate();
		} else {
			idle();
		}
		updateFrame();
		return _isAlive;
	}

	@Override
	public void draw(Canvas c, Coordinate viewOffset) {
		// The top-left corner is the centre minus the half size in world units, scaled and then
		// shifted by viewOffset. HWIDTH serves both axes because both halves equal 24.
		c.drawBitmap(imageCache.get(_state * 10 + _currentFrame), (_coordinate.x - HWIDTH) * GameView.SCALE
				- viewOffset.x, (_coordinate.y - HWIDTH) * GameView.SCALE
				- viewOffset.y, null);
	}
}
