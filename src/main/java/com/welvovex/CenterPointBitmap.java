/*
 * Stores a bitmap with its negative half width and half height, which turn a centre point into a
 * top-left draw position.
 */
package com.welvovex;

import android.graphics.Bitmap;

public class CenterPointBitmap {
	final Bitmap _image;
	final int	_offsetX;
	final int	_offsetY;

	public CenterPointBitmap(final Bitmap image) {
		_image = image;
		_offsetX = _image.getWidth() / 2 * -1;
		_offsetY = _image.getHeight() / 2 * -1;
	}
}
