/*
 * Draws the in-round heads-up display and the end-of-round screens, and turns touches into dog
 * movement and round changes. During play, draw shows the lower bar, the timer, a five-digit
 * score, current and target counts built from digit bitmaps, a timed two-line message that can
 * chain to a follow-up, and a drag indicator animation. At round end, setScreen picks a result
 * image, a later tap makes press swap in a summary with a snapshot of the stats, and a further tap
 * makes up start the next round, the ending or a retry. State is shared with GameView statics such
 * as the unit manager and the scroll position. init must run before draw, because it sets every
 * position and fills the drag frames.
 */
package com.welvovex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import java.util.HashMap;

public class UserInterfaceNormal extends UserInterface{

	private static final String _message1 = "Sheep Saved:";
	private static final String _message2 = "Sheep Lost:";
	private static final String _message3 = "Wolf Killed:";
	private static final String _message4 = "Score:";
	/**
	 * Prompt under the summary; press sets it to match the success or failure summary.
	 */
	private String _message5;
	
	/**
	 * Stats captured as text by press when the summary is chosen, so the summary shows the values
	 * from that moment.
	 */
	private String _number1;
	private String _number2;
	private String _number3;
	private String _number4;
	
	/**
	 * Last touch position in screen pixels, written by down and move; the drag indicator is drawn
	 * around it.
	 */
	private final PointF _firstPoint = new PointF();
	
	private float _drawX;
	private float _drawY;
	private float _lineHeight;
	private float _lineStart;
	private float _margin;
	private float _barPos;
	
	private final Paint _textStyle = new Paint();
	private final Paint _textRound = new Paint();
	private final Paint _textRound2 = new Paint();
	
	public Timer _timer;
	/**
	 * Keys 0 to 9 hold digit images; key 10 holds the eleventh template cell, drawn between the
	 * current and target counts.
	 */
	private HashMap<Integer, Bitmap> _numbers;
	
	/**
	 * X positions measured back from the right edge: icon, current tens and ones, the key-10
	 * glyph, target tens and ones.
	 */
	private float _pos1;
	private float _pos2;
	private float _pos3;
	private float _pos4;
	private float _pos5;
	private float _pos6;
	
	private float _textSize;
	
	private Bitmap _icon;
	private Bitmap _missionSuccess;
	private Bitmap _missionFail;
	private Bitmap _successSummary;
	private Bitmap _failSummary;
	/**
	 * Null, a result image or a summary image; press, draw and setScreen decide the end-of-round
	 * step by comparing this reference against the two summary bitmaps.
	 */
	private Bitmap _currentSummary;
	private Bitmap _lowerBar;
	private final Bitmap _farmerHead;
	private final Bitmap _speechBubble;
	
	/**
	 * Milliseconds after setScreen before a tap may replace the result image with the summary.
	 */
	private static final long MIN_DISPLAY_TIME = 1000;
	private long _displayTime;
	
	private CenterPointBitmap[] _dragIndicator;
	private float _dragOffset;
	
	private int _width;
	private int _height;
	
	private boolean _drawDrag;
	private int _dragFrame;

	/**
	 * The counter grows once per draw call, not per millisecond, so a message stays for 136 frames
	 * whatever the frame rate.
	 */
	private boolean _message;
	private int _messageTimeCounter;
	private static final int MESSAGE_TIME = 135;
	private boolean _followMessage;
	private int _followMessageId;
	
	private String line1;
	private String line2;
	
	public UserInterfaceNormal(Context context){
		// set paint
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/anwik.ttf");
		_textStyle.setTypeface(tf);
		_textStyle.setStyle(Style.FILL);
		_textStyle.setAntiAlias(true);
		
		_textRound.setTypeface(tf);
		_textRound.setStyle(Style.FILL_AND_STROKE);
		_textRound.setAntiAlias(true);
		_textRound.setColor(Color.WHITE);
		_textRound.setTextAlign(Align.CENTER);
		
		_textRound2.setStyle(Style.STROKE);
		_textRound2.setAntiAlias(true);
		_textRound2.setColor(Color.BLACK);
		_textRound2.setStrokeWidth(1);
		_textRound2.setTextAlign(Align.CENTER);
		
		_timer = new Timer(context);
		_drawDrag = false;
		_dragFrame = 0;
		_message = false;
		//create empty number slot
		_numbers = new HashMap<Integer, Bitmap>();
		
		//set number width
		int size = (int) (26 * GameView.SCALE);

		//create numbers from template
		Bitmap numberTemplate = BitmapFactory.decodeResource(context.getResources(), R.drawable.number);
		// Cell i starts at x = size * i; with SCALE 1.5, size is 39 and cell 10 starts at x = 390,
		// so the template must be at least 11 cells wide or createBitmap throws.
		for(int i = 0; i <11; i++){
			_numbers.put(i, Bitmap.createBitmap(numberTemplate, size*i, 0, size, size));
		}

		//decode icon
		_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_sheepcount);
		//decode round completed screen
		_missionSuccess = BitmapFactory.decodeResource(context.getResources(), R.drawable.roundcompleted);
		//decode gameover screen
		_missionFail = BitmapFactory.decodeResource(context.getResources(), R.drawable.gameover);
		
		//decode summary screens
		_successSummary = BitmapFactory.decodeResource(context.getResources(), R.drawable.roundcompleted_summary);
		_failSummary = BitmapFactory.decodeResource(context.getResources(), R.drawable.gameover_summary);
		
		//decode lower_bar
		_lowerBar = BitmapFactory.decodeResource(context.getResources(), R.drawable.screenbar_lower);
		
		// Only allocated here; init fills the ten frames once the sprite sheet and scale are
		// known.
		_dragIndicator = new CenterPointBitmap[10];

		_farmerHead = BitmapFactory.decodeResource(context.getResources(), R.drawable.farmerhead);
		_speechBubble = BitmapFactory.decodeResource(context.getResources(), R.drawable.speech_bubble);
	}
	
	@Override
	public void init(Bitmap image, int width, int height, float scale) {
		_width = width;
		_height = height;
		
		_timer.setPos(_width, _height);
		_drawY = 5 * scale;
		_drawX = 20 * scale;
		_barPos = height - 50 * scale;
		_lineHeight = 30 * scale;
		_lineStart = 120 * scale;
		_margin = 45 * scale;
		
		_textStyle.setTextSize(25*scale);
		
		_textRound.setTextSize(25*scale);
		_textRound2.setTextSize(25*scale);
		// With width 800 and scale 1, these come to 674, 707, 727, 740, 754 and 774.
		_pos1 = _width - 126 * scale;
		_pos2 = _width - 93 * scale;
		_pos3 = _width - 73 * scale;
		_pos4 = _width - 60 * scale;
		_pos5 = _width - 46 * scale;
		_pos6 = _width - 26 * scale;
		
		_textSize = 17 * scale;
		
		int w = (int) (100 * scale);
		int h = (int) (100 * scale);
		
		// Frames 0 to 4 come from the top row of the sheet and 5 to 9 from the second row, each a
		// square of 100 * scale pixels.
		for(int i = 0; i < _dragIndicator.length; i++){
			
			if(i > 4){
				_dragIndicator[i] = new CenterPointBitmap(Bitmap.createBitmap(image, w * (i - 5), h, w, h));
			}else{
				_dragIndicator[i] = new CenterPointBitmap(Bitmap.createBitmap(image, w * i, 0, w, h));	
			}
		}
		
		// Lifts both the indicator and the dog's destination above the finger by this many pixels.
		_dragOffset = 70 * scale;
	}
	
	@Override
	public boolean update(int delta) {
		return _timer.update(delta);
	}
	
	/**
	 * Each helper picks one decimal digit; for 12345 they give 1, 2, 3, 4 and 5, and above 99999
	 * the higher digits are dropped, so 123456 shows as 23456.
	 */
	private int getOnes(int number){
		return number % 10;
	}
	
	private int getTens(int number){
		return (number % 100) / 10;
	}

	private int getHundreds(int number){
		return number % 1000 / 100;
	}
	
	private int getThousands(int number){
		return number % 10000 / 1000;
	}
	
	private int getTenThousands(int number){
		return number % 100000 / 10000;
	}

	/**
	 * Two-step tap handler: if a summary is showing it clears it and returns true so the caller
	 * moves on; otherwise it may switch to a summary and always returns false.
	 */
	@Override
	protected boolean press(GameMode gameMode) {
		if (_currentSummary == _failSummary || _currentSummary == _successSummary){
			
			_currentSummary = null;
			
			return true;
		}else{
			// Taps during the first second after setScreen are ignored so the result image stays
			// visible.
			if(System.currentTimeMillis() - _displayTime > MIN_DISPLAY_TIME){
				if(gameMode.isRoundSuccess()){
					_currentSummary = _successSummary;
					_message5 = "Tap screen to advance";
				}else{
					_currentSummary = _failSummary;
					_message5 = "Tap screen to retry";
				}
			
				_number1 = Integer.toString(gameMode.getNumberOfSheep());
				_number2 = Integer.toString(gameMode.getLostSheep());
				_number3 = Integer.toString(gameMode.getKilledWolf());
				_number4 = Integer.toString(gameMode.getScore());
			}
			return false;
		}
	}
	
	/**
	 * The roundEnd branch needs a non-null _currentSummary, so setScreen must have run first; the
	 * image is centred with integer halves.
	 */
	@Override
	public void draw(Canvas c, GameMode gameMode, boolean roundEnd, float scale) {
		
		if(roundEnd){
			c.drawBitmap(_currentSummary, _width/2 - _currentSummary.getWidth() / 2, _height/2 - _currentSummary.getHeight() / 2, null);
			
			if (_currentSummary == _failSummary || _currentSummary == _successSummary){
				
				// _textStyle is shared by both branches, so colour, alignment and size are set
				// again before each use.
				_textStyle.setColor(Color.BLACK);
				_textStyle.setTextSize(25 * scale);
				_textStyle.setTextAlign(Align.LEFT);
				// With width 800, summary width 400 and margin 45, labels start at x = 245 and
				// numbers end at x = 555.
				float textLeft = _width/2 - _currentSummary.getWidth() / 2 + _margin;
				float textRight = _width/2 + _currentSummary.getWidth() / 2 - _margin;
				
				c.drawText(_message1, textLeft, _lineStart, _textStyle);
				c.drawText(_message2, textLeft, _lineStart + _lineHeight, _textStyle);
				c.drawText(_message3, textLeft, _lineStart + _lineHeight * 2, _textStyle);
				c.drawText(_message4, textLeft, _lineStart + _lineHeight * 3, _textStyle);
				
				_textStyle.setTextAlign(Align.RIGHT);
				c.drawText(_number1, textRight, _lineStart, _textStyle);
				c.drawText(_number2, textRight, _lineStart + _lineHeight, _textStyle);
				c.drawText(_number3, textRight, _lineStart + _lineHeight * 2, _textStyle);

				// Score is drawn blue and the prompt dark red, the prompt half a line lower than a
				// normal step.
				_textStyle.setARGB(255, 0, 0, 200);
				c.drawText(_number4, textRight, _lineStart + _lineHeight * 3, _textStyle);
				
				_textStyle.setARGB(255, 160, 0, 0);
				_textStyle.setTextAlign(Align.CENTER);
				c.drawText(_message5, _width/2, (float) (_lineStart + _lineHeight * 4.5), _textStyle);
			}
		
		}else{
			int target = gameMode.getTarget();
			int current = gameMode.getNumberOfSheep();
			int score = gameMode.getScore();
			
			c.drawBitmap(_lowerBar, 0, _barPos, null);
			_timer.draw(c);
			// Leading zeros are drawn, so a score of 42 shows as 00042, stepping _drawX to the
			// right from x = 0.
			c.drawBitmap(_numbers.get(getTenThousands(score)), 0, _drawY, null);
			c.drawBitmap(_numbers.get(getThousands(score)), _drawX, _drawY, null);
			c.drawBitmap(_numbers.get(getHundreds(score)), _drawX * 2, _drawY, null);
			c.drawBitmap(_numbers.get(getTens(score)), _drawX * 3, _drawY, null);
			c.drawBitmap(_numbers.get(getOnes(score)), _drawX * 4, _drawY, null);

			c.drawBitmap(_icon, _pos1, _drawY, null);
			// Only two digits per count: 7 of 12 shows as 07 and 12, and a count of 100 or more
			// loses its hundreds.
			c.drawBitmap(_numbers.get(getTens(current)), _pos2, _drawY, null);
			c.drawBitmap(_numbers.get(getOnes(current)), _pos3, _drawY, null);
			c.drawBitmap(_numbers.get(10), _pos4, _drawY, null);
			c.drawBitmap(_numbers.get(getTens(target)), _pos5, _drawY, null);
			c.drawBitmap(_numbers.get(getOnes(target)), _pos6, _drawY, null);
			
			if(_message){

				c.drawBitmap(_speechBubble, 0, 0, null);
				c.drawBitmap(_farmerHead, 0, 0, null);

				_textStyle.setColor(Color.WHITE);
				_textStyle.setTextAlign(Align.CENTER);
				_textStyle.setTextSize(_textSize);
				// _textSize already includes scale and the baseline multiplies by scale again;
				// with scale 2 the size is 34 and the lines sit at y = 68 and y = 136.
				c.drawText(line1, _width / 2, _textSize * scale, _textStyle);
				c.drawText(line2, _width / 2, _textSize * 2.0f * scale, _textStyle);
				
				_messageTimeCounter++;
				if(_messageTimeCounter > MESSAGE_TIME){
					_message = false;
					if(_followMessage){
						// setMessage resets the flag and counter, so messages chain; for example
						// id 1 leads to 11, then 12, then 13, where the chain stops.
						setMessage(_followMessageId);
					}
				}
			}
			
			// move sets the flag and this block clears it after one frame, so the indicator
			// animates only while move events keep arriving, cycling frames 0 to 9.
			if(_drawDrag){
				c.drawBitmap(_dragIndicator[_dragFrame]._image, _firstPoint.x + _dragIndicator[_dragFrame]._offsetX, _firstPoint.y + _dragIndicator[_dragFrame]._offsetY - _dragOffset, null);
				_drawDrag = false;
				_dragFrame++;
				if(_dragFrame > 9){
					_dragFrame = 0;
				}
			}
		}
	}
	
	/**
	 * Calls made while a summary is showing are ignored so it is not replaced; any other call
	 * restarts the one-second wait.
	 */
	@Override
	public void setScreen(boolean missionSuccess) {
		if (_currentSummary == _failSummary || _currentSummary == _successSummary){
			//just pass
		}else{
			_displayTime = System.currentTimeMillis();
			if(missionSuccess){
				_currentSummary = _missionSuccess;
			}else{
				_currentSummary = _missionFail;
			}
		}
	}
	
	@Override
	public void setTimer(int time) {
		_timer.setTimer(time);
	}
	
	/**
	 * Fills the two lines and an optional follow-up id; any id without a case gets the default
	 * text and no follow-up.
	 */
	@Override
	public void setMessage(int id) {
		_message = true;
		_messageTimeCounter = 0;
		switch(id){
		  case 1: 
			  line1 = "Welcome to Doggy Style!";
			  line2 = "Let's run through basics of the game";
			  _followMessageId = 11;
			  _followMessage = true;
			  break;
		  case 2:
			  line1 = "Wolfs are coming to eat your sheep!";
			  line2 = "Keep them away with your dog.";
			  _followMessage = true;
			  _followMessageId = 21;
			  break;
		  case 3:
			  line1 = "Some wolfs are hiding under sheep skin!";
			  line2 = "Farmer can't shot them unless dog reveal them";
			  _followMessage = false;
			  break;
		  case 4:
			  line1 = "Look out for the bears!";
			  line2 = "They are not scared of dogs";
			  _followMessage = true;
			  _followMessageId = 41;
			  break;
		  case 5:
			  line1 = "Those goats will spread diseases when they die!";
			  line2 = "Make sure to chase them away from sheep!";
			  _followMessage = true;
			  _followMessageId = 51;
			  break;
		  case 6:
			  line1 = "Well done! you've come so far!";
			  line2 = "This is final round!";
			  _followMessage = false;
			  break;
		  case 7:
			  line1 = "Well done! Keep the herd on grass patch to grow";
			  line2 = "Dollar sign will appear when they are fully grown";
			  _followMessageId = 71;
			  _followMessage = true;
			  break;
		  case 11: 
			  line1 = "Place your finger on screen,";
			  line2 = "then move your finger around screen";
			  _followMessage = true;
			  _followMessageId = 12;
			  break;
		  case 12:
			  line1 = "You will notice the dog follows your finger";
			  line2 = "Farmer will follow around dog";
			  _followMessageId = 13;
			  _followMessage = true;
			  break;
		  case 13:
			  line1 = "Let's herd sheep with your dog";
			  line2 = "Herd sheep to nearby grass patch";
			  _followMessage = false;
			  break;
		  case 21: 
			  line1 = "Farmer can shot them";
			  line2 = "or you can chase them out of map.";
			  _followMessage = false;
			  break;
		  case 41: 
			  line1 = "Only farmer can take them down";
			  line2 = "Fortunately, they don't chase your sheep";
			  _followMessage = false;
			  break;
		  case 51: 
			  line1 = "They will come near sheep and die.";
			  line2 = "or careless shot from farmer will kill it.";
			  _followMessage = true;
			  _followMessageId = 52;
			  break;
		  case 52: 
			  line1 = "Any sheep near dead goat will";
			  line2 = "turn back to skinny sheep";
			  _followMessage = false;
			  break;
		  case 71: 
			  line1 = "Bring grown sheep back in the fence.";
			  line2 = "You don't have to grow all sheep at once.";
			  _followMessage = false;
			  break;
		  default: 
			  line1 = "Hello Dear!";
			  line2 = "I am Sam Morino!";
			  _followMessage = false;
			  break;
		  }
	}
	
	/**
	 * A press steers the dog at once but does not show the drag indicator.
	 */
	@Override
	public void down(MotionEvent event) {
		_firstPoint.x = event.getX();
		_firstPoint.y = event.getY();
		updateDestDog(event);
	}
	@Override
	public void move(MotionEvent event) {
		_drawDrag = true;
		_firstPoint.x = event.getX();
		_firstPoint.y = event.getY();
		updateDestDog(event);
	}
	/**
	 * Acts only at round end, and only when press reports that a summary was just dismissed.
	 */
	@Override
	public void up(MotionEvent event) {
		if (GameView._roundEnd) {
			if (press(GameView.anUnitManager)) {
				if (GameView.anUnitManager.isRoundSuccess()) {
					// so until we finish level 12, we move and create new rounds...
					if (GameView.anUnitManager._curRound < 12) {
						// this is where we load upgrades...
						GameView._context.startActivity(new Intent("com.welvovex.UpgradeActivity"));
						// advance to next round
						GameView.anUnitManager.nextRound(GameView.anUnitManager._curRound + 1);
					}else{
						// otherwise, enter ending, started after the title so that it shows on top.
						GameView.quit();
						GameView._context.startActivity(new Intent("com.welvovex.EndingActivity"));
					}
				} else {
					// A failed round is replayed through newRound instead of advancing.
					GameView.anUnitManager.newRound();
				}
			}
		}
		
	}	

	/**
	 * Converts screen to world units: adds the scroll offset, lifts y by _dragOffset, then divides
	 * by SCALE; with x = 300, view x = 100 and SCALE 2 the x target is 200.
	 */
	private void updateDestDog(MotionEvent event) {
		GameView.anUnitManager._dog.setDestination(
				(int) ((event.getX() + GameView.currentView.x) / GameView.SCALE),
				(int) ((event.getY() + GameView.currentView.y - _dragOffset) / GameView.SCALE));
	}
	
	
	/**
	 * Scrolls the view only on the axes where the dog's screen position is outside the minX..maxX,
	 * minY..maxY box, by the amount it is outside.
	 */
	@Override
	public void trackMap() {
		double x = GameView.anUnitManager.getDogX() * GameView.SCALE - GameView.currentView.x;
		double y = GameView.anUnitManager.getDogY() * GameView.SCALE - GameView.currentView.y;
		
		if(x < minX || x > maxX || y < minY || y > maxY){
			boolean xmove = true;
			boolean ymove = true;
			
			// Example: minX 100, dog at screen x 60 and view x 500 gives an excess of -40 and a
			// new view x of 460.
			if(x < minX){
				x = x - minX;
			}else if(x > maxX){
				x = x - maxX;
			}else{
				xmove = false;
			}
			
			if(y < minY){
				y = y - minY;
			}else if(y > maxY){
				y = y - maxY;
			}else{
				ymove = false;
			}
			
			if(xmove){
				x += GameView.currentView.x;
				// The new scroll position is clamped to 0.._scrollLimitX so the view stays inside
				// the map.
				if(x < 0){
					GameView.currentView.x = 0;
				}else if(x > _scrollLimitX){
					GameView.currentView.x = _scrollLimitX;
				}else{
					GameView.currentView.x = (int) x;
				}
			}
			
			if(ymove){
				y += GameView.currentView.y;
				if(y < 0){
					GameView.currentView.y = 0;
				}else if(y > _scrollLimitY){
					GameView.currentView.y = _scrollLimitY;
				}else{
					GameView.currentView.y = (int) y;
				}
			}
		}
	}
}
