/*
 * Base for death animations. It sets the frame to -1 so the first update shows frame 0, marks the
 * body active, and ignores state changes.
 */
package com.welvovex;

abstract class DeadBody extends MovingSprite {
	private static final long serialVersionUID = 7885887646944620296L;

	public DeadBody(Coordinate coordinate, int hWidth, int hHeight) {
		super(coordinate, hWidth, hHeight);
		_currentFrame = -1;
		_isActive = true;
	}

	@Override
	protected void changeState(int newState) {
	}

}
