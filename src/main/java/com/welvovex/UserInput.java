/*
 * Contract for receiving touch up, move and down events and recomputing screen sizes.
 */
package com.welvovex;

import android.view.MotionEvent;

public interface UserInput {
	public abstract void up(MotionEvent e);
	public abstract void move(MotionEvent e);
	public abstract void down(MotionEvent e);
	public abstract void setScreenSize();
}
