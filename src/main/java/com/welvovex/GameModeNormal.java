/*
 * Runs the normal game mode one round at a time. nextRound sets the sheep target and count, the
 * spawn delay, the first wave time and the enemy mix, then newRound resets every counter and
 * places the dog, farmer, grass, sheep, evac zone and sign post. Each update tick advances every
 * actor, queues visible ones into _render, spawns waves and decides whether the round has ended.
 * draw then sorts, paints and empties _render, so update must run before draw each frame. Sprites
 * due for deletion are gathered in _remove and dropped only after the loops over them finish.
 */
package com.welvovex;

import android.content.SharedPreferences;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GameModeNormal extends GameMode {

	private static final long serialVersionUID = 610904276415642130L;

	/**
	 * _nextSpawnTime is the tick after which the next wave appears; each wave moves it forward by
	 * _spawnDelay, and each kill's time bonus moves it back.
	 */
	private int _nextSpawnTime, _spawnDelay;

	private Farmer _farmer;

	protected GrassPatch[] _grasses;

	protected int _target;

	private int _firstWaveTime, _numberOfGrass;
	
	/**
	 * Set in newRound to _numberOfSheep*100+3000 ticks, so 5 sheep give a 3500-tick round.
	 */
	private int LENGTH_OF_ROUND;

	/**
	 * Running sums of active sheep positions and their count, rebuilt on every pass; they feed
	 * sheepGrouping and the round-end test in update.
	 */
	private int sheepx, sheepy, sheepActive;

	/**
	 * Scratch values for the nearest-enemy search; dist2 is reset to 10000 before each search, so
	 * enemies at 10000 or farther are never picked.
	 */
	private double dist1, dist2 = 10000;
	
	private Sprite _signPost;
	
	private boolean _message;
	
	private int _messageCounter;
	
	/**
	 * Time of the last bark, in the units of update's time argument; barks play at most once per
	 * 1500.
	 */
	private long _lastBark = 0;

	protected final static int SCORE_WOLF = 25;

	protected final static int TIME_BONUS_WOLF = 75;

	private HashMap<Integer, Integer> spawnQueue;

	protected final ArrayList<Sprite> _remove = new ArrayList<Sprite>();

	private final ArrayList<EnemySprite> _enemies = new ArrayList<EnemySprite>();

	private final ArrayList<MovingSprite> _staticAnimation = new ArrayList<MovingSprite>();
	
	public GameModeNormal(SharedPreferences pref){
		super(pref);
	}
	
	private void addFarmer(Coordinate spawn) {
		_farmer = new Farmer(spawn, _dog._coordinate, _pref.getInt("farmer", 0));
	}
	
	private void addGrass(Coordinate spawn, int i) {
		_grasses[i] = new GrassPatch(spawn);
	}

	/**
	 * The type index matches the spawnQueue keys 0 to 4; any other value adds a NormalWolf.
	 */
	private void addEnemy(Coordinate spawn, int type) {

	    switch (type) {

    	    case 0:
    	        _enemies.add(new NormalWolf(spawn));
    	        break;

    	    case 1:
    	        _enemies.add(new SheepSkinWolf(spawn));
    	        break;

    	    case 2:
    	        _enemies.add(new RedWolf(spawn));
    	        break;

    	    case 3:
    	        _enemies.add(new Bear(spawn));
    	        break;

    	    case 4:
    	        _enemies.add(new SickGoat(spawn));
    	        break;

    	    default:
    	        _enemies.add(new NormalWolf(spawn));
    	        break;

	    }

	}
	
	// grass patches are placed on rings around the field center (750, 450)
	public void spawnGrassPatch() {

		double xPos, yPos, degree;

		_grasses = new GrassPatch[_numberOfGrass];

		for(int j = 0; j < _numberOfGrass ; j++) {

			// nextInt(16)+1 gives 1 to 16, so the angle is a multiple of 20 degrees from 20 to
			// 320.
			degree = (_random.nextInt(16) + 1) * 20 * Math.PI / 180;
            
			// The first patch sits on a 240 by 150 ellipse (the 1.6 factor stretches x); later
			// patches use radius 100*(m+1) with m capped at 2, so j=1 lands on 320 by 200 and
			// every patch from j=2 on shares the 480 by 300 ring.
			if(j == 0){
				xPos = 750 + Math.cos(degree) * 150 * 1.6;
				yPos = 450 + Math.sin(degree) * 150;
			}else{

				int m = j;
				if(j > 2){
					m = 2;
				}
				xPos = 750 + Math.cos(degree) * 100 * 1.6 * (m + 1);
				yPos = 450 + Math.sin(degree) * 100 * (m + 1);

			}

			aPoint = new Coordinate((int)xPos, (int)yPos);
			addGrass(aPoint,j);

		}

	}

//	this function generates a new set of three grass patches on the outer ring around the field center
	public void spawnGrassPatch2() {

		double xPos, yPos, degree;

		// The three new patches replace the whole array and sit on the 320 by 200 ellipse, the
		// same ring as j=1 in spawnGrassPatch.
		_grasses = new GrassPatch[3];

		for(int j = 0; j < 3 ; j++) {

			degree = (_random.nextInt(16) + 1) * 20 * Math.PI / 180;

			xPos = 750 + Math.cos(degree) * 100 * 1.6 * 2;
			yPos = 450 + Math.sin(degree) * 100 * 2;

			aPoint = new Coordinate((int)xPos, (int)yPos);

			addGrass(aPoint,j);

		}

	}

	public void spawnSheep() {

		sheepx = 0;
		sheepy = 0;
		sheepActive = 0;

		for (int i = 0; i < _numberOfSheep; i++) {

			// Sheep start in a 50 by 40 box near the field center; their positions are summed so
			// sheepGrouping has a group center before the first update.
			aPoint = new Coordinate(725+_random.nextInt(50), 430+_random.nextInt(40));

			sheepActive++;
			sheepx += aPoint.x;
			sheepy += aPoint.y;

			addSheep(aPoint, i);

		}

		sheepGrouping();

	}

	public void spawnEnemies() {

        // At most one wave per call, because _nextSpawnTime moves forward by _spawnDelay as soon
        // as a wave fires.
        if (_time > _nextSpawnTime) {
        	
			_nextSpawnTime += _spawnDelay;

			GameView.playSound(Wolf.SOUND_SPAWN);

			for (int j = 0; j < 5; j++) {
				// spawnQueue.get is unboxed, so nextRound must have filled all five keys first; a
				// missing key would throw a NullPointerException.
				for (int i = 0; i < spawnQueue.get(j); i++) {

					// Each enemy picks one of four corners: x is 100 or 1700 and y is 100 or 800.
					spawnPoint = new Coordinate(100 + _random.nextInt(2)*1600,100 + _random.nextInt(2)*700);
					addEnemy(spawnPoint, j);

				}
			}
	    }
	}

	/**
	 * Returns false once the round is over. Dead enemies are queued in _remove during updateWolfs
	 * and stay in _enemies until the removal step, so the empty check passed to updateSheeps still
	 * counts them this tick.
	 */
	public boolean update(Coordinate pos, long time, UserInterface UI) {

		if (_dog.update()) _render.add(_dog);

		if (_farmer.update()) _render.add(_farmer);

		updateWolfs(time);

		updateSheeps(_enemies.isEmpty());

		for(MovingSprite sprite : _staticAnimation){

			if (!sprite.update()) {
				_remove.add(sprite);
			}else if (sprite.isVisible()) {
				_render.add(sprite);
			}

		}

		// Removal waits until every loop above has finished, so no list changes while it is being
		// iterated.
		if (!_remove.isEmpty()) {
			_enemies.removeAll(_remove);
			_staticAnimation.removeAll(_remove);
			_remove.clear();
		}

		spawnEnemies();
		
		_time++;
		
		if (_signPost.isVisible()) _render.add(_signPost);
		
		UI.update(_time);

	
		// The round ends when time runs out, when no sheep remain, or when too few remain to reach
		// the target. For example, with a target of 4 and a goal of 1, three more are needed, so
		// two active sheep end the round. Only a met target calls endRound and records progress.
		if (_time > LENGTH_OF_ROUND || sheepActive < 1 || (_target - _goal > 0 && sheepActive < _target - _goal)) {
			if (_goal >= _target) {
				endRound();
				_missionState = true;
			}else{
				_missionState = false;
			}
			return false;
		}
		
		return true;

	}

	private void updateSheeps(boolean dogCheck) {

		sheepx = 0;
		sheepy = 0;
		sheepActive = 0;

		for(Sheep sheep : _sheeps){

			if (sheep._isActive) {

				sheep._eating = false;

				sheepActive++;
				sheepx += sheep._coordinate.x;
				sheepy += sheep._coordinate.y;

				// With enemies present, sheepToWolf is always evaluated first, and herding into
				// the barn is tried only if the sheep is not fleeing. A delivered sheep skips its
				// own update. Otherwise the sheep feeds only if it is not full, whereas with no
				// enemies it feeds even when full.
				if(!dogCheck) {
				    if (!sheepToWolf(sheep) && _dog._isMoving && sheepToDog(sheep)) 
				        continue;
					else if(!sheep._isFull) sheepToGrassPatch(sheep);
				} else {
					if (_dog._isMoving && sheepToDog(sheep)) continue;
					else sheepToGrassPatch(sheep);
				}

				// A sheep whose update fails is deactivated here, but the branch below reactivates
				// any inactive sheep with health above 0 on the next pass. Delivered sheep keep
				// health -10 and stay out.
				if (!sheep.update()) {
					sheep._isActive = false;
				} else if (sheep.isVisible()){
					_render.add(sheep);
				}

			} else if (sheep._health > 0){
			    sheep._isActive = true;
			    sheepActive++;
			}
		}

		sheepGrouping();
		
		// The temporary bonus is folded into DOG_RANGE and then zeroed, so it lasts only one pass
		// unless it is set again.
		Sheep.DOG_RANGE = Sheep.DOG_TEMP_RANGE + Sheep.DOG_BASE_RANGE;
		Sheep.DOG_TEMP_RANGE = 0;

	}

	private void sheepGrouping() {

		// The guard avoids division by zero, and the last center is kept when no sheep are active;
		// the radius grows 1.5 per sheep, so 10 sheep give 35.
		if(sheepActive>0){
			Sheep.xCenter = sheepx/sheepActive;
			Sheep.yCenter = sheepy/sheepActive;
			Sheep.radius = (int)(20 + sheepActive*1.5);
		}

	}

	private boolean sheepToDog(Sheep sheep) {

		// Delivery needs the sheep to respond to the dog, be full and stand inside the evac zone.
		// Health -10 marks a delivered sheep, and endRound counts only health in (-10, 0] as lost.
		if (sheep.sheepToDog(_dog._coordinate) && sheep._isFull && (_evacZone.hitTest(sheep._coordinate))) {

			_score += SCORE_SHEEP;
			
			_goal++;
			
			GameView.playSound(Sheep.SOUND_BARN);
			
			sheep._health = -10;
			sheep._isActive = false;
			_staticAnimation.add(new SheepPuff(sheep._coordinate));
			
			return true;

		}

		return false;

	}

	private void sheepToGrassPatch(Sheep sheep) {

		int grassCounter = 0;

		// A sheep that eats returns at once, so the replacement patches appear only when no patch
		// at all is active.
		for (GrassPatch grass : _grasses) {
			if (grass._isActive) {

			    grassCounter++;

				if (grass.hitTest(sheep._coordinate) && grass.deductNutrition(1)) {

				    sheep.grow();

				    if (_message){

				    	callMessage();

				    }

				    return;
				}
			}
		}

		if (grassCounter == 0) spawnGrassPatch2();

	}

	private boolean sheepToWolf(Sheep sheep){

		dist2 = 10000;
		EnemySprite nearest = null;

		for(EnemySprite enemy : _enemies) {

		    if(enemy._isActive){
    			dist1 = sheep.getDistance(enemy._coordinate);

    			if (dist1 < dist2) {
    				nearest = enemy;
    				dist2 = dist1;
    			}
		    }
		}

		if(nearest != null){
		    // A chasing enemy with no target that is not being chased takes the first sheep this
		    // tick that finds it nearest.
		    if(nearest._isChasingSheep && nearest._target == null && !nearest._chased){
		        nearest._target = sheep;
		        nearest._isMoving = true;
		        nearest.setDestination(sheep._coordinate);
		    }

		    if(sheep.sheepToWolf(nearest._coordinate, nearest._runAwayRange, nearest._runAwaySpeed)) return true;
		}

		return false;

	}

	private void updateWolfs(long time) {

		for (EnemySprite wolf : _enemies) {

		    // Enemies within 70 of the dog react to it.
		    if(wolf.getDistance(_dog._coordinate) < 70){
		        wolf.toDog(_dog._coordinate);
		        if(time-_lastBark > 1500 ){
		        	GameView.playSound(Dog.SOUND_BARKING1);
		        	_lastBark = time;
		        }
		    }

			// The farmer takes one shot at a time, at a shootable enemy within 125 of him.
			if(!_farmer._isShooting && wolf._shootable && wolf.getDistance(_farmer._coordinate) < 125){
                _farmer.shoot(wolf);
            }

			// A failed update means the enemy died: it leaves a corpse, adds to the kill count and
			// score, grants the time bonus and is queued for removal.
			if (!wolf.update()) {
				GameView.playSound(Wolf.SOUND_DEAD);
				addDeadBody(wolf);
				_killCount++;
				_score += SCORE_WOLF;
				addTimeBonus();
				_remove.add(wolf);
			} else if (wolf.isVisible()) {
  			        _render.add(wolf);
			}

		}

	}

	private void addDeadBody(EnemySprite wolf){
    	
    	// The corpse is chosen by the enemy's own _type field; DeadGoat also receives the sheep
    	// array.
    	switch(wolf._type){
    	    case 0: _staticAnimation.add(new DeadWolfNormal(wolf._coordinate));break;
    	    
    	    case 1: _staticAnimation.add(new DeadWolfRed(wolf._coordinate));break;
    	    
    	    case 2: _staticAnimation.add(new DeadGoat(wolf._coordinate, _sheeps));break;
    	    
    	    case 3: _staticAnimation.add(new DeadBear(wolf._coordinate));break;

    	    default: _staticAnimation.add(new DeadWolfNormal(wolf._coordinate));break;
    	}
    	
    }

	private void addTimeBonus() {

		// Moving both values back by 75 lengthens the round and keeps the gap to the next wave;
		// for example, 1000 and 1050 become 925 and 975.
		_time -= TIME_BONUS_WOLF;

		_nextSpawnTime -= TIME_BONUS_WOLF;

	}

	public void draw(Canvas canvas, Coordinate view) {

		for(GrassPatch grass : _grasses) 
			if (grass.isVisible()) grass.draw(canvas, view);

		if(_evacZone.isVisible()) _evacZone.draw(canvas, view);

		retry = true;

		loopCounter = 0;

		// Collections.sort can throw IllegalArgumentException when the sprite ordering is
		// inconsistent; after the fourth failed attempt the sprites are drawn in their current
		// order.
		do {

			try {

				Collections.sort(_render);
				retry = false;

			} catch (IllegalArgumentException e) {
				loopCounter++;
				if (loopCounter > 3) {
					retry = false;
				}
			}

		} while (retry);

		for(Sprite sprite : _render) sprite.draw(canvas, view);

		_render.clear();

		// Off-screen markers are drawn for the evac zone, each active grass patch and each enemy.
		if(!_evacZone._isVisible)
		    drawMarker(canvas, view, EvacZone._marker.get(_evacZone.getMarkerFrame()), _evacZone._coordinate);

		for(GrassPatch grass : _grasses) 
			if(grass._isActive && !grass._isVisible)
			    drawMarker(canvas, view, GrassPatch.marker, grass._coordinate);
		
		for(EnemySprite enemy : _enemies)
		    if(!enemy._isVisible)
		        drawMarker(canvas, view, enemy._marker, enemy._coordinate);

	}
	
	private void setSheep(int t, int s){

		_target = t;
		_numberOfSheep = s;

	}

	/**
	 * The argument order follows the enemy type indices used by addEnemy.
	 */
	private void addSpawnQueue(int n, int st, int r, int b, int sg) {
        // update this to adjust the amount of enemies for each round.


        spawnQueue.put(0, n);   // normal wolf
        spawnQueue.put(1, st);  // sheepskin wolf
        spawnQueue.put(2, r);   // red wolf
        spawnQueue.put(3, b);   // bear
        spawnQueue.put(4, sg);  // sick goat

    }

	/**
	 * Must run before update, since it creates spawnQueue and sets the round's actors. Rounds past
	 * 12 use the default settings and pin _curRound to 12, so unlocks and high scores are recorded
	 * as round 12.
	 */
	public void nextRound(int rounds) {
		spawnQueue = new HashMap<Integer, Integer>();
		_curRound = rounds;
		switch (rounds) {
			case 0:
				setSheep(2, 5);
				_spawnDelay = 300;
				_firstWaveTime = 100000;// keeps the first wave from arriving in this round
				_message = true;
				_messageCounter = 1;// index of the message to show
				addSpawnQueue(0, 0, 0, 0, 0);
				break;
			case 1:
				setSheep(2, 5);
				_spawnDelay = 300;
				_firstWaveTime = 150;
				_message = true;
				_messageCounter = 2;
				addSpawnQueue(2, 0, 0, 0, 0);
				break;
			case 2:
				setSheep(3, 6);
				_spawnDelay = 300;
				_firstWaveTime = 150;
				_message = false;
				addSpawnQueue(3, 0, 0, 0, 0);
				break;
			case 3:
				setSheep(4, 7);
				_spawnDelay = 300;
				_firstWaveTime = 150;
				_message = true;
				_messageCounter = 3;
				addSpawnQueue(2, 1, 0, 0, 0);
				break;
			case 4:
				setSheep(5, 8);
				_spawnDelay = 375;
				_firstWaveTime = 150;
				_message = false;
				addSpawnQueue(3, 1, 0, 0, 0);
				break;
			case 5:
				setSheep(7, 10);
				_spawnDelay = 450;
				_firstWaveTime = 150;
				_message = false;
				addSpawnQueue(3, 2, 0, 0, 0);
				break;
			case 6:
				setSheep(8, 14);
				_spawnDelay = 750;
				_firstWaveTime = 225;
				_message = true;
				_messageCounter = 4;
				addSpawnQueue(3, 3, 0, 1, 0);
				break;
			case 7:
				setSheep(9, 15);
				_spawnDelay = 750;
				_firstWaveTime = 150;
				_message = true;
				_messageCounter = 5;
				addSpawnQueue(5,2, 0, 1, 1);
				break;
			case 8:
				setSheep(10, 16);
				_spawnDelay = 750;
				_firstWaveTime = 150;
				_message = false;
				addSpawnQueue(4, 2, 0, 1, 2);
				break;
			case 9:
				setSheep(12, 17);
				_spawnDelay = 750;
				_firstWaveTime = 150;
				_message = false;
				addSpawnQueue(5, 2, 1, 1, 2);
				break;
			case 10:
				setSheep(13, 18);
				_spawnDelay = 750;
				_firstWaveTime = 150;
				_message = false;
				addSpawnQueue(4, 2, 2, 1, 2);
				break;
			case 11:
				setSheep(14, 19);
				_spawnDelay = 750;
				_firstWaveTime = 150;
				_message = false;
				addSpawnQueue(4, 3, 4, 1, 2);
				break;
			case 12:
				setSheep(15, 20);
				_spawnDelay = 750;
				_firstWaveTime = 150;
				_message = true;
				_messageCounter = 6;
				addSpawnQueue(2, 4, 6, 1, 3);
				break;
			default:
				setSheep(15, 20);
				_spawnDelay = 825;
				_firstWaveTime = 150;
				_message = false;
				addSpawnQueue(0, 4, 5, 1, 5);
				_curRound = 12;
				break;
		}
		newRound();
	}

	public void newRound() {
	    // Centers the camera on the scaled map.
	    GameView.currentView = new Coordinate((int)(Map.WIDTH*GameView.SCALE/2f-GameView.SCREEN_WIDTH/2),(int)(Map.HEIGHT*GameView.SCALE/2f-GameView.SCREEN_HEIGHT/2));  
	    
		LENGTH_OF_ROUND = _numberOfSheep*100+3000;
		
		GameView._userInterface.setTimer(LENGTH_OF_ROUND);
		
		Sheep.SHEEP_AMOUNT = 0;

		// Uses integer division, so 7 sheep give 1+2 = 3 patches and 20 sheep give 7, plus one
		// more after round 8.
		_numberOfGrass = (int)Math.ceil(_numberOfSheep/4)+2;
		
		if(_curRound > 8){
			_numberOfGrass++;
		}
		
		_score = 0;
		
		GameView._roundEnd = false;

		_time = 0;

		_nextSpawnTime = _firstWaveTime;

		_killCount = 0;

		_lostCount = 0;

		_goal = 0;

		_sheeps = new Sheep[_numberOfSheep];

		_enemies.clear();
		
		_staticAnimation.clear();

		aPoint = new Coordinate(650,450);
		
		// The dog is placed before the farmer because Farmer takes the dog's coordinate.
		addDog(aPoint);

		aPoint = new Coordinate(850, 450);
		
		addFarmer(aPoint); 
		
		spawnGrassPatch();

		spawnSheep();
		
		aPoint = new Coordinate(750, 450);
		
		_evacZone = new EvacZone(aPoint);
		
		aPoint = new Coordinate(750, 430);
		
		_signPost = new SignPost(aPoint);
		
		if(_message){
			callMessage();
		}
		
	}
	
	/**
	 * Message 1 is chained to message 7, which shows the next time a sheep eats; any other message
	 * turns messages off once shown.
	 */
	public void callMessage(){
		
		GameView._userInterface.setMessage(_messageCounter);
		
		if(_messageCounter == 1){
			_messageCounter = 7;
		}else{
			_message = false;
		}
		
	}

	public void endRound() {
		
		GameView._thePlayer.unlockRound(0,_curRound+1);
		
		GameView._thePlayer.setHighScore(0,_curRound, _score);
		
		GameView._thePlayer.updateTotalScore(_score);

		// Only sheep with health in (-10, 0] count as lost; delivered ones hold -10.
		for(Sheep s: _sheeps){
			System.out.println(s._health);
			if(s._health <= 0 && s._health > -10){
				_lostCount++;
			}
		}
		
		GameView._thePlayer.updateSavedSheep(_numberOfSheep - _lostCount);
		
		GameView._thePlayer.updateKilledEnemy(_killCount);

		SharedPreferences.Editor _editor = _pref.edit();
		// Pays 25 per saved sheep, so 10 sheep with 2 lost add 200.
		_editor.putInt("money",_pref.getInt("money", 0) + ((_numberOfSheep - _lostCount) * 25));
		_editor.commit();
		
		GameView.savePlayer();
		
	}

	public int getTarget() {
		return _target;
	}
	
	public void load() {
		
		// Restores the UI timer with the round length stored for this round.
		GameView._userInterface.setTimer(LENGTH_OF_ROUND);
		
	}
}
