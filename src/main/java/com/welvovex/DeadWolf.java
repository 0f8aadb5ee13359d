/*
 * Wolf death timing shared by both wolf colours, which supply their own images. Frames advance to
 * 7, hold for 13 ticks, then follow _timer/2 until the end at timer 22.
 */
package com.welvovex;

public class DeadWolf extends DeadBody {
	static final int	WIDTH	= 48;
	static final int	HHEIGHT	= WIDTH / 2;
	static final int	HEIGHT	= 48;
	static final int	HWIDTH	= HEIGHT / 2;

	private static final long	serialVersionUID	= 1181692205041433511L;

	private int					_timer				= 0;

	public DeadWolf(final Coordinate coordinate) {
		super(coordinate, HWIDTH, HHEIGHT);

	}

	@Override
	public boolean update() {
		if (_currentFrame > 6) {
			++_timer;
			if (_timer > 13) {
				// For example, timer 18 gives frame 9. At timer 14 the result is 7, so there is no
				// jump from the held frame.
				_currentFrame = _timer / 2;
				if (_timer >= 22) {
					return false;
				}
			}
		} else {
			_currentFrame++;
		}
		return true;
	}
}
