/*
 * Serves as the base for serializable game objects, each with a centre coordinate and half-sizes
 * in unscaled units. setVisibleRange sets one static rectangle shared by all sprites. isVisible
 * tests a sprite's scaled bounds against that rectangle shifted by GameView.currentView. compareTo
 * orders sprites by bottom edge.
 */
package com.welvovex;

import android.graphics.Canvas;

import java.io.Serializable;

abstract class Sprite implements Comparable<Sprite>, Serializable {

	private static final long serialVersionUID = 1430577370120980403L;
	
	protected final int _hWidth;
	protected final int _hHeight;
	   
	protected Coordinate _coordinate;

    private static int TOP;
    private static int LEFT;
    private static int RIGHT;
    private static int BOTTOM;
    private static float SCALE;
    
    public boolean _isActive;
    public boolean _isVisible;
    
    public Sprite(Coordinate coordinate, int hwidth, int hheight) {
       _coordinate = coordinate;
       _hHeight = hheight;
       _hWidth = hwidth;
    }

    public static void setVisibleRange(int right, int bottom) {
    	TOP = 0;
    	LEFT = 0;
    	RIGHT = right;
    	BOTTOM = bottom;
    	// Copies GameView.SCALE at call time, so the range must be set after the scale is known.
    	SCALE = GameView.SCALE;
    }
    
    public boolean isVisible() {
    	boolean result;
    	// With SCALE 2, the view at (0, 0), a range 480 wide and a half-width of 14, a sprite at x
    	// 250 has its left edge at 472 and counts as visible. At x 255 the edge is 482, so it does
    	// not.
    	if (_isActive &&
    	   !((_coordinate.x + _hWidth) * SCALE < LEFT + GameView.currentView.x) && 
    	   !((_coordinate.y + _hHeight) * SCALE < TOP + GameView.currentView.y) &&
    	   !((_coordinate.x - _hWidth) * SCALE > RIGHT + GameView.currentView.x) &&
    	   !((_coordinate.y - _hHeight) * SCALE > BOTTOM + GameView.currentView.y) ) {
    		_isVisible = true;
    		result = true;
    	}
    	else {
    		_isVisible = false;
    		result = false;
    	}
    	
    	return result;
    }
    
    public void draw(Canvas c, Coordinate viewOffset) {
    }
    
    public void reset() {
    	
    }
    
    public void reset(int x, int y) {
    	_coordinate.x = x;
    	_coordinate.y = y;
    }
    

	@Override
	public int compareTo(Sprite another) {
	       // Sorts ascending by bottom edge (y + half-height); ties return 0.
	       return Integer.compare(_coordinate.y + _hHeight, another._coordinate.y + another._hHeight);
	}
	
}
