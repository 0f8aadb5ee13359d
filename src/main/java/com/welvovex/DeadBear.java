/*
 * Bear death animation. Frames advance one per update up to 11, pause, then step on to frame 13,
 * after which update returns false to signal the end.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

public class DeadBear extends DeadBody {
	static final int	WIDTH	= 48;
	static final int	HHEIGHT	= WIDTH / 2;
	static final int	HEIGHT	= 48;
	static final int	HWIDTH	= HEIGHT / 2;

	private static final long	serialVersionUID	= 7150388578223770311L;

	static HashMap<Integer, Bitmap>	imageCache;
	private int			_timer		= 0;

	public DeadBear(final Coordinate coordinate) {
		super(coordinate, HWIDTH, HHEIGHT);
	}

	/**
	 * Cuts 14 frames from one horizontal strip, with keys 0 to 13.
	 */
	public static void init(final Bitmap image1, final double scale) {
		imageCache = new HashMap<Integer, Bitmap>();
		final int w = (int) (WIDTH * scale);
		final int h = (int) (HEIGHT * scale);

		for (int j = 0; j < 14; j++) {
			imageCache.put(j, Bitmap.createBitmap(image1, w * j, 0, w, h));
		}
	}

	@Override
	public void draw(Canvas c, Coordinate viewOffset) {
		c.drawBitmap(imageCache.get(_currentFrame), _coordinate.x
				* GameView.SCALE - _hWidth * GameView.SCALE
				- viewOffset.x, _coordinate.y * GameView.SCALE
				- _hHeight * GameView.SCALE - viewOffset.y, null);
	}

	@Override
	public boolean update() {
		// Frames below 11 just advance, and the start at -1 makes the first shown frame 0. After
		// that _timer counts up. Past 13 ticks the frame follows (_timer+7)/2, so timer 17 gives
		// frame 12, and timer 19 ends the animation.
		if (_currentFrame > 10) {
			++_timer;
			if (_timer > 13) {
				_currentFrame = (_timer + 7) / 2;
				if (_timer >= 19) {
					return false;
				}
			}
		} else {
			_currentFrame++;
		}
		return true;
	}
}
