/*
 * Red wolf corpse with its own static cache. Static fields belong to each class separately, so the
 * red and normal sheets can both be loaded at once.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

public class DeadWolfRed extends DeadWolf {
	private static final long	serialVersionUID	= 8593253415442885183L;

	static HashMap<Integer, Bitmap> imageCache;

	public DeadWolfRed(final Coordinate coordinate) {
		super(coordinate);
	}

	/**
	 * Cuts 11 frames, 0 to 10, from one strip. This must run before any red corpse draws.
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
		c.drawBitmap(imageCache.get(_currentFrame), _coordinate.x
				* GameView.SCALE - _hWidth * GameView.SCALE - viewOffset.x,
				_coordinate.y * GameView.SCALE - _hHeight * GameView.SCALE
						- viewOffset.y, null);
	}
}
