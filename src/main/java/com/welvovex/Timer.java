/*
 * Draws a time bar inside a centered container image and shrinks the bar as elapsed time grows.
 * setPos must run before setTimer and update, because it fixes the bar's pixel box and the red
 * threshold. setTimer converts a total time into time units per pixel. update moves the bar's left
 * edge and picks a drawable, and draw renders that choice, fading a bonus sign after the edge
 * moves back.
 */
package com.welvovex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public class Timer {
	private BitmapDrawable _timerIn;
	private BitmapDrawable _timerRed;
	private float _quarter;
	private int _alpha;
	//container
	static Bitmap _container;
	/**
	 * _container, _timer and _containerPos are static, so constructing another Timer replaces what
	 * every instance draws.
	 */
	static BitmapDrawable _timer; 
	static float _containerPos;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int lastLeft;
	private int newLeft;
	private float timeDivider;
	private boolean _timeRed;
	static final Paint paint = new Paint();
	//timebonus
	private boolean _bonus;
	private Bitmap _timeBonus;
	static float _bonusPosX;
	static float _bonusPosY;
	//scale
	private float scale;
	
	public Timer(Context context) {
		_container = BitmapFactory.decodeResource(context.getResources(), R.drawable.timer_container);
	    _timer = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.timer));
	    _timerIn = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.timer_in));
	    _timerRed = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.timer_red));
	    _timeBonus = BitmapFactory.decodeResource(context.getResources(), R.drawable.time_bonus_sign);
	    _bonus = false;
	}
	
	public void setPos(int width, int height) {
		scale = GameView.SCALE;
		_containerPos = width / 2 - _container.getWidth() / 2;
		_bonusPosX = width / 2 - _timeBonus.getWidth() / 2;
		_bonusPosY = _container.getHeight() / 2 - _timeBonus.getHeight() / 2;
		
		left = (int)(_containerPos + 14 * scale);
		lastLeft = left;
		top = (int)(10 * scale);
		right = (int)(_containerPos + 122 * scale); //left + width
		bottom = (int)(18 * scale);
		// Red starts in the last 27 of the bar's 108 scaled pixels, that is once 75% of the time
		// has passed.
		_quarter = right - 27 * scale;
		
		_timer.setBounds(left, top, right, bottom);
		_timerIn.setBounds(left, top, right, bottom);
	}

	public void setTimer(int totalTime) {
		//draw from left to right over the 108 scaled pixels of the bar
		timeDivider = totalTime / (108 * GameView.SCALE);
		// Zero keeps the first update after a reset from reading as a backward jump, as long as
		// newLeft is not negative.
		lastLeft = 0;
	}

	public boolean update(int time) {
		newLeft = (int)(left + time / timeDivider);
		
		// The edge only moves left when time went down, which starts the bonus fade at full
		// opacity.
		if (newLeft < lastLeft) {
			_bonus = true;
			_alpha = 255;
		}
		
		lastLeft = newLeft;
		
		if (newLeft > _quarter) { //red time
			_timeRed = true;
		} else {
			_timeRed = false;
		}
		
		if (_bonus) {
			_timerIn.setBounds(newLeft, top, right, bottom);
		} else if (_timeRed) {
			_timerRed.setBounds(newLeft, top, right, bottom);
		} else {
			_timer.setBounds(newLeft, top, right, bottom);
		}
		
		return true;
	}
	
	public void draw(Canvas canvas) {
		canvas.drawBitmap(_container, _containerPos, 0, null);
		
		if (_bonus) {
    		// Alpha drops by 5 per frame from 255, so the sign shows for 51 frames before _bonus
    		// clears; paint is static and shared.
    		paint.setAlpha(_alpha);
    		_alpha -= 5;
    		
    		if (_alpha < 1) {
    			_bonus = false;
    		}
    		
    		_timerIn.draw(canvas);
    		canvas.drawBitmap(_timeBonus, _bonusPosX, _bonusPosY, paint);
    	} else if (_timeRed) {
    		_timerRed.draw(canvas);
    	} else {
    		_timer.draw(canvas);
    	}
	}
}
