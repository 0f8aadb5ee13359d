/*
 * A rectangular zone drawn as a fixed bitmap around its centre. hitTest checks whether a point
 * lies inside that rectangle, shrunk by MARGIN on each side. The class also gives a 16-frame
 * marker animation that advances on every second call to getMarkerFrame.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

public class EvacZone extends Sprite {
	private static final int MARGIN = 5;
	private int left;
	private int right;
	private int top;
	private int bottom;
	private static Bitmap _zone;
	static final int		HWIDTH			= 63;
	static final int		HHEIGHT			= 48;
	private static final int	markerMaxFrame	= 16;
	public static HashMap<Integer, Bitmap> _marker;

	private int markerFrame;
	private boolean updateFrame;

	private static final long	serialVersionUID	= -3778850654099297488L;

	float xpos, ypos;

	public EvacZone(final Coordinate coordinate) {
		super(coordinate, HWIDTH, HHEIGHT);
		_isActive = true;
		updateFrame = false;

		// The bounds are fixed at construction, so later changes to _coordinate do not move the
		// hit area. For example, centre (200,300) gives left 142, right 258, top 257 and bottom
		// 343.
		left = _coordinate.x - HWIDTH + MARGIN;
		right = _coordinate.x + HWIDTH - MARGIN;
		top = _coordinate.y - HHEIGHT + MARGIN;
		bottom = _coordinate.y + HHEIGHT - MARGIN;
	}

	/**
	 * Each call flips updateFrame, so the frame advances once every two calls and wraps from 16 to
	 * 0. A full cycle takes 32 calls, and each call has that side effect.
	 */
	public int getMarkerFrame() {
		if (updateFrame) {
			++markerFrame;
			updateFrame = false;
		} else {
			updateFrame = true;
		}
		if (markerFrame >= markerMaxFrame) {
			markerFrame = 0;
		}
		return markerFrame;
	}

	/**
	 * Cuts markerMaxFrame frames of 32 units each, scaled, from one strip. The zone bitmap is used
	 * as given.
	 */
	public static void init(Bitmap zone, Bitmap marker, final double scale) {
		_zone = zone;

		final int w = (int) (32 * scale);
		final int h = (int) (32 * scale);
		_marker = new HashMap<Integer, Bitmap>();
		for (int i = 0; i < markerMaxFrame; ++i) {
			_marker.put(i, Bitmap.createBitmap(marker, w * i, 0, w, h));
		}
	}

	@Override
	public void draw(Canvas c, Coordinate viewOffset) {
		// The top-left corner is the centre minus the half size, scaled and shifted by the view
		// offset.
		xpos = (_coordinate.x - HWIDTH) * GameView.SCALE - viewOffset.x;
		ypos = (_coordinate.y - HHEIGHT) * GameView.SCALE - viewOffset.y;
		c.drawBitmap(_zone, xpos, ypos, null);
	}

	public boolean hitTest(Coordinate coord) {
		// All four edges count as inside.
		return right >= coord.x && bottom >= coord.y && left <= coord.x && top <= coord.y;
	}
}
