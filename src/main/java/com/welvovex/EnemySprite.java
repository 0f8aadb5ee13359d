/*
 * Base for enemies. It stores the run-away range and speed, the shootable and sheep-chasing flags,
 * a marker bitmap and a type. move steps toward _dest and returns true while still travelling. An
 * enemy that is being chased dies once it passes outside the play bounds.
 */
package com.welvovex;

import android.graphics.Bitmap;

abstract class EnemySprite extends MovingSprite {
	private static final long	serialVersionUID	= 1168648348886650629L;

	/**
	 * Subclasses change this at run time. Bear switches between 60 and 120.
	 */
	public int			_runAwayRange;
	/**
	 * Fixed when the enemy is constructed.
	 */
	public final int	_runAwaySpeed;
	public boolean		_shootable, _isChasingSheep;
	public boolean		_chased;
	public int			_type;
	public MovingSprite	_target		= null;
	public Bitmap		_marker;

	public EnemySprite(final Coordinate coordinate, final int hwidth,
			final int hheight, final int range, final int speed,
			final boolean shoot, final boolean sheep, final Bitmap marker,
			final int type) {
		super(coordinate, hwidth, hheight);
		_chased = false;
		_runAwayRange = range;
		_runAwaySpeed = speed;
		_shootable = shoot;
		_isChasingSheep = sheep;
		_marker = marker;
		_type = type;
	}

	public abstract void toDog(Coordinate coord);

	@Override
	public boolean move(final double speed) {
		_angle = Math.atan2(_dest.y - _coordinate.y, _dest.x - _coordinate.x);
		changeState(facingCal(_angle));

		final double dx = Math.cos(_angle) * speed;
		final double dy = Math.sin(_angle) * speed;

		// Snaps to the destination when within one step, so the enemy does not overshoot it.
		if (Math.abs(_coordinate.x - _dest.x) <= Math.abs(dx)) {
			_coordinate.x = _dest.x;
		} else {
			_coordinate.x += dx;
		}

		if (Math.abs(_coordinate.y - _dest.y) <= Math.abs(dy)) {
			_coordinate.y = _dest.y;
		} else {
			_coordinate.y += dy;
		}
		// Being out of bounds only matters while _chased is set. An enemy that is not chased can
		// leave without effect.
		if (_coordinate.x > 1528 || _coordinate.x < -28
				|| _coordinate.y > 928 || _coordinate.y < -28) {
			if (_chased) {
				_isAlive = false;
			}
		}
		// The opposite sense to Dog.move. true means the destination has not been reached yet.
		return !areWeThereYet();
	}
}
