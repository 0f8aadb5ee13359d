/*
 * Base for in-game interfaces: subclasses supply pressing, timing, messages, drawing and touch
 * handling. setScreenSize derives shared touch bounds and scroll limits from GameView's screen
 * size and scale and from Map's size.
 */
package com.welvovex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

abstract class UserInterface {
	
	protected static final int MARGIN = 125;
	protected int maxX;
	protected int maxY;
	protected int minX;
	protected int minY;
	protected int _scrollLimitX;
	protected int _scrollLimitY;
	 
    abstract protected boolean press(GameMode mode);
    abstract public void init(Bitmap bitmap, int width, int height, float scale);
    abstract public void setTimer(int totalTime);
    abstract public boolean update(int time);
    abstract public void setMessage(int which);
    abstract public void draw(Canvas canvas, GameMode mode, boolean roundEnd, float scale);
    abstract public void setScreen(boolean fullScreen);
	abstract public void up(MotionEvent e);
	abstract public void move(MotionEvent e);
	abstract public void down(MotionEvent e);
	public void trackMap() {}

	public void setScreenSize() {
		// E.g. scale 1 on an 800x480 screen gives x from 125 to 645 and y from 125 to 355; the
		// right side loses 30 extra pixels.
		maxX = (int)(GameView.SCREEN_WIDTH - MARGIN * GameView.SCALE - 30 * GameView.SCALE);
    	maxY = (int)(GameView.SCREEN_HEIGHT - MARGIN * GameView.SCALE);
    	minX = (int)(MARGIN * GameView.SCALE);
    	minY = (int)(MARGIN * GameView.SCALE);
    	
    	// How far the scaled map can scroll past the screen; negative when the map is smaller than
    	// the screen.
    	_scrollLimitX = (int)(Map.WIDTH * GameView.SCALE - GameView.SCREEN_WIDTH);
    	_scrollLimitY = (int)(Map.HEIGHT * GameView.SCALE - GameView.SCREEN_HEIGHT);
	}
}
