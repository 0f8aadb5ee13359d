/*
 * Runs the herding mode. Each round places the dog, scatters sheep across the map, and puts the
 * barn zone at (750, 450). Each update moves the dog and every active sheep, adds visible ones to
 * the render list, and counts a sheep as herded when it is next to the dog inside the zone. A
 * round ends when its time runs out or no sheep stays active. It is won only if every sheep
 * reached the barn.
 */
package com.welvovex;

import android.content.SharedPreferences;
import android.graphics.Canvas;

public class GameModeHerding extends GameMode {

	private static final long serialVersionUID = 2565003140261624515L;
	static int LENGTH_OF_ROUND;
	private int sheepActive;

	public GameModeHerding(SharedPreferences _pref) {
		super(_pref);
	}

	
	public void spawnSheep(){
		
		// These statics are set once before any sheep is created, so all sheep share one centre
		// and radius.
		Sheep.radius = 1300;
		Sheep.xCenter = 750;
		Sheep.yCenter = 450;
		for (int i = 0; i < _numberOfSheep; i++) {

			aPoint = new Coordinate(_random.nextInt(Map.WIDTH), _random.nextInt(Map.HEIGHT));
			addSheep(aPoint, i);
			_sheeps[i]._isFull = _random.nextBoolean();
		}
	}
	
	@Override
	public boolean update(Coordinate centerWindow, long reduceRate,
			UserInterface UI) {

		if (_dog.update())
			_render.add(_dog);

		updateSheeps();

		// length of round
		_time++;

		boolean result;
		
		// sheepActive is counted before this update's sheep are removed, so the round ends one
		// update after the last sheep leaves.
		if (_time <= LENGTH_OF_ROUND && sheepActive > 0)
			result = true;
		else {
			// The goal grows only for sheep put in the barn, so a single lost sheep makes this
			// false.
			if (_goal >= _numberOfSheep) {
				_missionState = true; // win this round
			} else
				_missionState = false; // game over
			endRound();
			result = false;
		}

		return result;
	}

	private void updateSheeps() {
		sheepActive = 0;
		for (Sheep unit : _sheeps) {
			if (unit._isActive) {
				sheepActive++;
					// A sheep put in the barn skips its own update that tick.
					if (!sheepToDog(unit)) {
						if (!unit.update()) {
							// sheep lost!!!
							_lostCount++;
							unit._isActive = false;
						} else if (unit.isVisible()) {
							_render.add(unit);
						}
					}
			}
		}
	}

	private boolean sheepToDog(Sheep unit) {

		boolean result;
		if (unit.sheepToDog(_dog._coordinate)) {
			if (_evacZone.hitTest(unit._coordinate)) {
				_score += SCORE_SHEEP;
				_goal++;
				GameView.playSound(Sheep.SOUND_BARN);
				unit._isActive = false;
				// sheep into barn
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;

	}

	
	
	@Override
	public void nextRound(int round) {

		// more sheep each round
		_numberOfSheep = _numberOfSheep + 50;

		_curRound = round;
		newRound();
	}

	@Override
	public void endRound() {
	}

	@Override
	public void newRound() {

		// reset
		GameView._roundEnd = false;
		_time = 0;

		_goal = 0;
		_score = 0;

		// sheep count
		_sheeps = new Sheep[_numberOfSheep];
		// dog
		aPoint = new Coordinate(650, 450);
		addDog(aPoint);

		//spawn Sheep
		spawnSheep();
		
		// evac zone
		aPoint = new Coordinate(750, 450);
		_evacZone = new EvacZone(aPoint);
		
		
		
	}

	@Override
	public void draw(Canvas c, Coordinate viewOffset) {
	}

	@Override
	public void load() {

	}

	@Override
	public int getTarget() {
		return _numberOfSheep;
	}
}
