/*
 * Normal wolf corpse. It draws from its own frame cache using the timing in DeadWolf.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

public class DeadWolfNormal extends DeadWolf {
	private static final long	serialVersionUID	= 8742081022697688193L;

	static HashMap<Integer, Bitmap>	imageCache;

	public DeadWolfNormal(final Coordinate coordinate) {
		super(coordinate);
	}

	/**
	 * Cuts 11 frames, 0 to 10, from one strip. Call this before any instance draws.
	 */
	public static void init(final Bitmap image1, final double scale) {
		imageCache = new HashMap<Integer, Bitmap>();
		final int w = (int) (WIDTH * scale);
		final int h = (int) (HEIGHT * scale);

		for (int j = 0; j < 11; j++) {
			imageCache.put(j, Bitmap.createBitmap(image1, w * j, 0, w, h));
		}
	}

	@Override
	public void draw(Canvas c, Coordinate viewOffset) {
		// The top-left corner is the centre minus the half size, both scaled, minus the view
		// offset.
		c.drawBitmap(imageCache.get(_currentFrame), _coordinate.x
				* GameView.SCALE - _hWidth * GameView.SCALE - viewOffset.x,
				_coordinate.y * GameView.SCALE - _hHeight * GameView.SCALE
						- viewOffset.y, null);
	}
}
