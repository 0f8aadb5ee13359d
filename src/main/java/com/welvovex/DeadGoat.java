/*
 * Goat death with a cloud that damages nearby sheep. Update 0 to 5 show goat frames 0 to 5. From
 * update 11 the cloud appears, and update 15 applies damage once. From update 15 the goat frames
 * run 6 to 9 until update 18. Update 19 hides the goat, and update 25 returns false. Frame
 * counters start at -1, and draw only uses them once their flag is set.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class DeadGoat extends DeadBody {
	static final int			WIDTH			= 28;
	static final int			HHEIGHT			= WIDTH / 2;
	static final int			HEIGHT			= 28;
	static final int			HWIDTH			= HEIGHT / 2;

	private static final long	serialVersionUID	= 3133614623291949215L;

	static Bitmap[]				imageCache;
	static Bitmap[]				cloudImage;

	private boolean				_cloud			= false;
	private boolean				_goat			= true;
	private int					_goatFrame		= -1;
	private int					_cloudFrame		= -1;
	private Sheep[]				_sheeps;

	public DeadGoat(final Coordinate coordinate, final Sheep[] sheeps) {
		super(coordinate, HWIDTH, HHEIGHT);
		_sheeps = sheeps;
	}

	public static void init(final Bitmap image1, final Bitmap image2,
			final double scale) {
		// Ten square goat frames, since WIDTH equals HEIGHT, and eight cloud frames of 110 units
		// each, scaled.
		imageCache = new Bitmap[10];
		cloudImage = new Bitmap[8];
		final int w = (int) (WIDTH * scale);
		for (int j = 0; j < 10; j++) {
			imageCache[j] = Bitmap.createBitmap(image1, w * j, 0, w, w);
		}
		final int x = (int) (110 * scale);
		for (int j = 0; j < 8; j++) {
			cloudImage[j] = Bitmap.createBitmap(image2, x * j, 0, x, x);
		}
	}

	@Override
	public boolean update() {
		_currentFrame++;
		if (_currentFrame >= 25) {
			return false;
		} else if (_currentFrame == 19) {
			_goat = false;
		} else if (_currentFrame == 15) {
			areaEffect();
		}

		// Goat frames advance during updates 0 to 5 and from 15 on, and hold at 5 between them.
		// Cloud frames count from 0 at update 11, so at update 24 the counter is 13 and the drawn
		// image is 6.
		if (_currentFrame >= 15) {
			_goatFrame++;
		}
		if (_currentFrame >= 11) {
			_cloud = true;
			_cloudFrame++;
		} else if (_currentFrame < 6) {
			_goatFrame++;
		}
		return true;
	}

	/**
	 * Each sheep within 55 units, the cloud's half size, gets reduce() once, because this is only
	 * reached at update 15.
	 */
	public void areaEffect() {
		for (final Sheep unit : _sheeps) {
			if (getDistance(unit._coordinate) < 55) {
				unit.reduce();
			}
		}
	}

	@Override
	public void draw(Canvas c, Coordinate viewOffset) {
		if (_goat) {
			c.drawBitmap(imageCache[_goatFrame], _coordinate.x
					* GameView.SCALE - _hWidth * GameView.SCALE
					- viewOffset.x, _coordinate.y * GameView.SCALE
					- _hHeight * GameView.SCALE - viewOffset.y, null);
		}
		if (_cloud) {
			// Each cloud image is shown for two updates, centred with its 55-unit half size.
			c.drawBitmap(cloudImage[_cloudFrame / 2], _coordinate.x
					* GameView.SCALE - 55 * GameView.SCALE - viewOffset.x,
					_coordinate.y * GameView.SCALE - 55 * GameView.SCALE
					- viewOffset.y, null);
		}
	}
}
