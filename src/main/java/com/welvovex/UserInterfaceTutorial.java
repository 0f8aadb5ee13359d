/*
 * Runs the tutorial overlay: between rounds it shows a centred card with a title, picture and
 * message, and during play it shows the current message at the top and a bar at the bottom. Each
 * setScreen call loads the entries for the current step and then advances _progress, so steps
 * appear in array order. Touch input follows down, move, up: down records the point and time, and
 * move then decides whether the gesture steers the dog or scrolls the map. The view offset
 * GameView.currentView is clamped to 0 through _scrollLimitX/_scrollLimitY both when scrolling and
 * when following the dog.
 */
package com.welvovex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import java.util.ArrayList;

public class UserInterfaceTutorial extends UserInterface {
	/**
	 * Parallel to _titles: the entries at index i in both arrays make up tutorial step i.
	 */
	private final static String[] _message = {
			"Tap on screen to move dog to the position", 
			"Hold down on screen. Drag your finger around once dog starts moving",
			"Hold down on screen, then quickly swipe your finger to scroll map",
			"Herd the sheep towards nearby grass patch",
			"When sheep is fully grown, bring them back to the fence",
			"You can chase wolf away with your dog",
			"The farmer will follow around your dog,and shoot any wolfs nearby"
		};
	
	private final static String[] _titles = {
		"Moving Dog 1/2", 
		"Moving Dog 2/2",
		"Scrolling Map",
		"Herding Sheep 1/2",
		"Herding Sheep 2/2",
		"Chasing Wolf Away",
		"Killing Wolf"
	};
	
	/**
	 * These paints are static and shared by all instances; the constructor sets their style and
	 * init sets their size.
	 */
	private final static Paint _textStyle = new Paint();
	private final static Paint _titleStyle = new Paint();
	
	private ArrayList<Bitmap> _tutorialPic;
	private Bitmap _picture, _infoPanel;
	private String _title;
	private String _curMessage;
	
	private Bitmap _lowerBar;
	private float _barPos;
	private float _infoPanelX, _infoPanelY;
	private int _tutoPicX, _tutoPicY;
	
	/**
	 * Time of the last down, in milliseconds, which move uses to tell a hold from a swipe.
	 */
	private long _time;
	
	private int _progress;
	
	/**
	 * Becomes true once a gesture turns into a scroll and is cleared only by the next down, so up
	 * will not also move the dog.
	 */
	private boolean _scroll;
	private final PointF _firstPoint = new PointF();
	private final PointF _scrollPoint = new PointF();
	
	
	public UserInterfaceTutorial(Context context){
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/anwik.ttf");
		_textStyle.setTypeface(tf);
		_textStyle.setStyle(Paint.Style.FILL);
		_textStyle.setAntiAlias(true);
		_textStyle.setColor(Color.BLACK);
		_textStyle.setTextAlign(Paint.Align.CENTER);
		
		_titleStyle.setTypeface(tf);
		_titleStyle.setStyle(Paint.Style.FILL);
		_titleStyle.setAntiAlias(true);
		_titleStyle.setColor(Color.BLACK);
		_titleStyle.setTextAlign(Paint.Align.CENTER);
		
		_lowerBar = BitmapFactory.decodeResource(context.getResources(), R.drawable.screenbar_lower);
		_tutorialPic = new ArrayList<Bitmap>();
		_progress = 0;
	
		// Loads step 0 and leaves _progress at 1.
		setScreen(true);
	}
	
	@Override
	public void setTimer(int value) {}
	
	@Override
	public void init(Bitmap image, int width, int height, float scale){
		_infoPanel = image;
		// Centres the panel using integer division; for example, width 800 and a 400-wide panel
		// give x 200.
		_infoPanelX = width/2 - _infoPanel.getWidth()/2;
		_infoPanelY = height/2 - _infoPanel.getHeight()/2;
		_tutoPicX = width/2;
		_tutoPicY = height/2;
		// For example, height 480 at scale 1 places the bar at y 430.
		_barPos = height - 50*scale;
		_textStyle.setTextSize(15*scale);
		_titleStyle.setTextSize(35*scale);
	}
	
	@Override
	protected boolean press(GameMode anUnitManager) {return true;}
 
	@Override
	public void setScreen(boolean roundSuccess){
		// Reads the current step before incrementing it; roundSuccess is not used.
		_title = _titles[_progress];
		_curMessage = _message[_progress];
		_picture = _tutorialPic.get(_progress);
		
		_progress++;
	}	
	@Override
	public void draw(Canvas c, GameMode anUnitManager, boolean roundEnd, float scale) {
		if (roundEnd){
			c.drawBitmap(_infoPanel, _infoPanelX, _infoPanelY, null);
			
			c.drawText(_title, _tutoPicX, _tutoPicY - 86*GameView.SCALE, _titleStyle);
			
			c.drawBitmap(_picture, _tutoPicX - _picture.getWidth()/2, _tutoPicY - _picture.getHeight()/2, null);
			
			c.drawText(_curMessage, _tutoPicX, _tutoPicY + 85*GameView.SCALE, _textStyle);
		} else {
			// During play the message is drawn at the fixed screen point (400, 30).
			c.drawText(_curMessage, 400,  30, _textStyle);
			c.drawBitmap(_lowerBar, 0, _barPos, null);
		}
		
	}
	
	@Override
	public boolean update(int time) {return false;}
	
	@Override
	public void down(MotionEvent e){
		_firstPoint.x = e.getX();
		_firstPoint.y = e.getY();
	
		_time = System.currentTimeMillis();
		_scroll = false;
	}

	@Override
	public void move(MotionEvent e){
		float x = e.getX();
		float y = e.getY();
		// Offset from the reference point to the finger in screen pixels; it is positive when the
		// finger moves left or up.
		_scrollPoint.set(_firstPoint.x - x, _firstPoint.y - y);
		if (!_scroll){
			// A finger held longer than 200 ms before moving steers the dog, and the view
			// re-centres whenever the finger leaves the min/max box.
			if (System.currentTimeMillis() - _time > 200){
				if (x < minX || x > maxX || y < minY || y > maxY){
					trackMap();
				}
				updateDestDog(e);
			} else if (Math.abs(_scrollPoint.x) + Math.abs(_scrollPoint.y) > 25){
				scrollMap(e);
			}
		} else {
			scrollMap(e);
		}
	}

	@Override
	public void up(MotionEvent e){
		// Because press always returns true here, any release after the round ends starts either
		// the next round or a repeat of this one.
		if (GameView._roundEnd && press(GameView.anUnitManager)) {
			if (GameView.anUnitManager.isRoundSuccess())
				GameView.anUnitManager.nextRound(GameView.anUnitManager._curRound+1);
			else GameView.anUnitManager.newRound();
		}else if (!_scroll){
			// A plain tap sets the dog's destination at the release point.
			updateDestDog(e);
		}
	}

	private void updateDestDog(MotionEvent e){
		// Adds the view offset to the touch point and divides by SCALE; for example, x 100 with
		// view 200 at SCALE 2 gives 150.
		GameView.anUnitManager._dog.setDestination(
			(int) ((e.getX() + GameView.currentView.x)/GameView.SCALE), 
			(int) ((e.getY() + GameView.currentView.y)/GameView.SCALE)
		);
	}

	private void scrollMap(MotionEvent e){
		double x = GameView.currentView.x + _scrollPoint.x/GameView.SCALE;
		double y = GameView.currentView.y + _scrollPoint.y/GameView.SCALE;
		_scroll = true;
		// Moving the reference point makes each later move scroll only by its new delta.
		_firstPoint.x = e.getX();
		_firstPoint.y = e.getY();
		// scroll map
		if (x < 0){
			GameView.currentView.x = 0;
		} else if (x > _scrollLimitX) {
			GameView.currentView.x = _scrollLimitX;
		} else {
			GameView.currentView.x = (int)x;
		}
		
		if (y < 0){
			GameView.currentView.y = 0;
		} else if (y > _scrollLimitY) {
			GameView.currentView.y = _scrollLimitY;
		} else {
			GameView.currentView.y = (int)y;
		}
	}

	@Override
	public void trackMap(){
		// The dog's position on screen; if it falls outside the min/max box, the view shifts by
		// the overshoot so the dog sits on the box edge.
		double x = GameView.anUnitManager.getDogX()*GameView.SCALE - GameView.currentView.x;
		double y = GameView.anUnitManager.getDogY()*GameView.SCALE - GameView.currentView.y;
		if (x < minX || x > maxX || y < minY || y > maxY){
			boolean xmove = true, ymove = true;
			// For example, with minX 100 and the dog at 60, x becomes -40 and the view moves 40
			// left.
			if (x < minX) x -= minX; else
			if (x > maxX) x -= maxX; else xmove = false;
			if (y < minY) y -= minY; else
			if (y > maxY) y -= maxY; else ymove = false;
			if (xmove){
				x += GameView.currentView.x;
				// The result is clamped the same way as in scrollMap.
				if (x < 0){
					GameView.currentView.x = 0;
				} else if (x > _scrollLimitX) {
					GameView.currentView.x = _scrollLimitX;
				} else {
					GameView.currentView.x = (int)x;
				}
			}
			if (ymove){
				y += GameView.currentView.y;
					
				if (y < 0){
					GameView.currentView.y = 0;
				} else if (y > _scrollLimitY) {
					GameView.currentView.y = _scrollLimitY;
				} else {
					GameView.currentView.y = (int)y;
				}
			}
		}
	}
	
	@Override
	public void setMessage(int arg) {
		
	}
}
