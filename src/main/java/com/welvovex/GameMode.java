package com.welvovex;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Base for game modes. Its state is serializable, and transient fields are rebuilt on use rather
 * than saved.
 */
public abstract class GameMode implements Serializable {

	private static final long serialVersionUID = 5777838792077117092L;

	// NOT NEEDED TO SAVE: just use for menial stuff rendering
	// marker rendering
	private transient PointF marker;
	// temp coordinate
	protected transient Coordinate aPoint;

	// dog, sheep, evac zone required on all modes
	protected int spawn;
	protected MovingSprite _dog;
	protected Sheep[] _sheeps;
	protected EvacZone _evacZone;

	protected int loopCounter;

	// Counting
	protected int _numberOfSheep;
	protected int _lostCount;
	protected int _killCount;
	protected int _score;
	protected final Random _random = new Random();
	protected final ArrayList<Sprite> _render = new ArrayList<Sprite>();

	protected Coordinate spawnPoint;
	protected int _curRound;
	protected int _time;
	protected int _goal;
	protected int _wave;
	protected boolean _missionState;
	protected boolean retry;

	protected SharedPreferences _pref;
	protected static final  int SCORE_SHEEP = 50;

	public GameMode(SharedPreferences pref) {
		_score = 0;
		_pref = pref;
	}

	// Getter
	public int getNumberOfSheep() {
		// Returns _goal, which in herding is the number of sheep delivered so far, not the total.
		return _goal;
	}

	public int getLostSheep() {
		return _lostCount;
	}

	public int getKilledWolf() {
		return _killCount;
	}

	public int getScore() {
		return _score;
	}

	public int getDogX() {
		return _dog._coordinate.x;
	}

	public int getDogY() {
		return _dog._coordinate.y;
	}

	public int getTime() {
		return _time;
	}
	
	public boolean isRoundSuccess()
	{
		return _missionState;
	}

	// Setter
	protected void addDog(Coordinate aPoint) {
		// The dog type comes from the "dog" preference, defaulting to 0 when unset.
		_dog = new Dog(aPoint, GameView._userInterface, _pref.getInt("dog", 0));
	}

	protected void addSheep(Coordinate aPoint, int index) {
		// index must be below the length of _sheeps, which the subclass allocates first.
		_sheeps[index] = new Sheep(aPoint);
	}

	public void setDestDog(int x, int y) {
		_dog.setDestination(x, y);
	}

	// Methods
	// draws the unit's marker where its direction crosses the screen edge
	protected void drawMarker(Canvas c, Coordinate viewOffset, Bitmap unit,
			Coordinate coord) {
		// A null result means there is no crossing with the screen edge, so nothing is drawn.
		marker = LineCollision.findRectIntersection(LineCollision
				.localToGlobal(coord, viewOffset));
		if (marker != null) {
			// The bitmap is shifted up and left by 16 scaled pixels from the crossing point.
			c.drawBitmap(unit, marker.x - 16 * GameView.SCALE, marker.y - 16
					* GameView.SCALE, null);
		}
	}

	/**
	 * Returns false once the round has ended.
	 */
	public abstract boolean update(Coordinate centerWindow, long root,
			UserInterface UI);

	public abstract void draw(Canvas c, Coordinate viewOffset);

	public abstract void newRound();

	public abstract void nextRound(int round);

	public abstract void endRound(); // required to use in every class

	public abstract void load();

	// goal: required to be used since every game mode has a goal needs to be meet
	public abstract int getTarget();

}
