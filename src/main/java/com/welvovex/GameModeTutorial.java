/*
 * Runs a scripted tutorial round on top of GameMode. nextRound builds the scene step by step, and
 * update advances every sprite once per frame and decides whether the round goes on. update pushes
 * the dog, farmer, wolves, sheep and animations into the shared _render list, which draw sorts,
 * paints and empties, so the two must alternate. Sprites that die during a frame are pruned only
 * after all loops finish. Sheep are simulated only once _curRound exceeds 4, and the round ends
 * after 150 updates.
 */
package com.welvovex;

import android.content.SharedPreferences;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;

public class GameModeTutorial extends GameMode
{

	private static final long serialVersionUID = -335158058652396880L;

	private Farmer _farmer;

	protected GrassPatch[] _grasses;
	protected int _target;

	private long _lastBark;

	/**
	 * Running sums and count of active sheep positions, turned into the flock centre by
	 * sheepGrouping.
	 */
	private int sheepActive, sheepx, sheepy;
	private double dist1, dist2 = 10000;

	/**
	 * Dead sprites are queued here and removed after iteration, because removing from an ArrayList
	 * inside its for-each loop throws ConcurrentModificationException.
	 */
	protected final ArrayList<Sprite> _remove = new ArrayList<Sprite>();

	private final ArrayList<EnemySprite> _enemies = new ArrayList<EnemySprite>();
	private final ArrayList<MovingSprite> _staticAnimation = new ArrayList<MovingSprite>();

	public GameModeTutorial(SharedPreferences pref)
	{
		super(pref);
		_curRound = 0;
		_missionState = true;
	}

	@Override
	public int getTarget()
	{
		return 0;
	}

	private void addFarmer(Coordinate coord)
	{
	}

	private void addGrass(Coordinate coord, int i)
	{
		_grasses[i] = new GrassPatch(coord);
	}

	private void addWolf(Coordinate coord)
	{
		_enemies.add(new NormalWolf(coord));
	}

	public void spawnGrassPatch()
	{
		_grasses = new GrassPatch[1];
		// One of 16 angles, 20° to 320° in 20° steps, on an ellipse centred at (750, 450) with
		// radii 240 and 150; nextInt returning 8 gives 180° and a patch at (510, 450).
		double radian = (20 * (_random.nextInt(16) + 1) * Math.PI) / 180;
		double x = 750.0 + Math.cos(radian) * (150 * 1.6);
		double y = 450.0 + Math.sin(radian) * 150;
		aPoint = new Coordinate((int) x, (int) y);
		addGrass(aPoint, 0);
	}

	public void spawnSheep()
	{
		sheepx = 0;
		sheepy = 0;
		sheepActive = 0;
		for (int i = 0; i < _numberOfSheep; i++)
		{
			// Sheep start with x 725 to 774 and y 430 to 469, around the evacuation zone that
			// newRound puts at (750, 450).
			int x = 725 + _random.nextInt(50);
			int y = 430 + _random.nextInt(40);

			aPoint = new Coordinate(x, y);
			sheepActive++;
			sheepx += aPoint.x;
			sheepy += aPoint.y;
			addSheep(aPoint, i);
		}
		sheepGrouping();
	}

	public void spawnWolf()
	{
		GameView.playSound(Wolf.SOUND_SPAWN);
		int x, y;
		for (int i = 0; i < _wave; i++)
		{
			// Each wolf appears at one of four corners, x 100 or 1700 and y 100 or 800.
			x = (_random.nextInt(2) * 1600) + 100;
			y = (_random.nextInt(2) * 700) + 100;
			spawnPoint = new Coordinate(x, y);
			addWolf(spawnPoint);
		}
	}

	@Override
	public void draw(Canvas c, Coordinate viewOffset)
	{
		retry = true;
		loopCounter = 0;

		if (_evacZone != null && _evacZone.isVisible())
		{
			_evacZone.draw(c, viewOffset);
		}

		// Sorting throws IllegalArgumentException when sprite comparisons are inconsistent; after
		// four failed tries the list is drawn in its current order.
		do
		{
			try
			{
				Collections.sort(_render);
				retry = false;
			}
			catch (IllegalArgumentException e)
			{
				loopCounter++;
				if (loopCounter > 3)
				{
					retry = false;
				}
			}
		}
		while (retry);

		for (Sprite u : _render)
		{
			u.draw(c, viewOffset);
		}
		_render.clear();
	}

	@Override
	public boolean update(Coordinate viewPoint, long time, UserInterface UI)
	{

		_dog.update();
		_render.add(_dog);

		if (_farmer != null && _farmer.update())
		{
			_render.add(_farmer);
		}

		updateWolfs(time);

		// The flag tells updateSheeps whether any wolf is left to flee from.
		if (_curRound > 4)
			updateSheeps(_enemies.isEmpty());

		for (MovingSprite u : _staticAnimation)
		{
			if (!u.update())
			{
				_remove.add(u);
			}
			else
			{
				if (u.isVisible())
				{
					_render.add(u);
				}
			}
		}

		if (!_remove.isEmpty())
		{
			_enemies.removeAll(_remove);
			_staticAnimation.removeAll(_remove);
			_remove.clear();
		}

		// checkObjective ignores the round and only counts frames, returning true for the first
		// 150 calls after newRound resets _time.
		return checkObjective(_curRound - 1);
	}

	private boolean checkObjective(int rnd)
	{
		_time++;
		return _time <= 150;
	}

	private void updateSheeps(boolean noEnemy)
	{
		sheepx = 0;
		sheepy = 0;
		sheepActive = 0;
		for (Sheep u : _sheeps)
		{
			if (u._isActive)
			{
				u._eating = false;
				sheepActive++;
				sheepx += u._coordinate.x;
				sheepy += u._coordinate.y;

				if (!noEnemy)
				{
					// Only reached with a non-empty _enemies, which sheepToWolf needs. A sheep the
					// dog delivers to the zone skips update and drawing, though it was already
					// counted in the centre sums.
					if (!sheepToWolf(u) && _dog._isMoving && sheepToDog(u))
						continue;
					if (!u._isFull)
					{
						sheepToGrassPatch(u);
					}
				}
				else
				{
					if (_dog._isMoving && sheepToDog(u))
						continue;
					sheepToGrassPatch(u);
				}
				if (!u.update())
				{
					_lostCount++;
					u._isActive = false;
				}
				else
				{
					if (u.isVisible())
					{
						_render.add(u);
					}
				}
			}
			else
			{
				// Zero health, set when a sheep is banked, keeps it out; other inactive sheep
				// rejoin next frame.
				if (u._health > 0)
				{
					u._isActive = true;
				}
			}
		}
		sheepGrouping();
		// Folds whatever DOG_TEMP_RANGE gathered into next frame's DOG_RANGE, then clears it.
		Sheep.DOG_RANGE = Sheep.DOG_TEMP_RANGE + Sheep.DOG_BASE_RANGE;
		Sheep.DOG_TEMP_RANGE = 0;

	}

	private void sheepGrouping()
	{
		if (sheepActive > 0)
		{
			// Integer division: five sheep with x summing to 3752 give xCenter 750 and radius 35.
			// With none active the old values stay.
			Sheep.xCenter = sheepx / sheepActive;
			Sheep.yCenter = sheepy / sheepActive;
			Sheep.radius = 25 + (sheepActive * 2);
		}
	}

	private boolean sheepToDog(Sheep sh)
	{
		if (sh.sheepToDog(_dog._coordinate))
		{
			// Banking needs a full sheep inside the zone; health 0 stops updateSheeps from
			// reactivating it.
			if (sh._isFull && _evacZone.hitTest(sh._coordinate))
			{
				_score += SCORE_SHEEP;
				_goal++;
				GameView.playSound(Sheep.SOUND_BARN);
				sh._health = 0;
				sh._isActive = false;
				_staticAnimation.add(new SheepPuff(sh._coordinate));
				return true;
			}
		}
		return false;
	}

	private void sheepToGrassPatch(Sheep sh)
	{
		// The break limits a sheep to one patch per frame.
		for (GrassPatch g : _grasses)
		{
			if (g._isActive)
			{
				if (g.hitTest(sh._coordinate))
				{
					if (g.deductNutrition(1))
					{
						sh.grow();
						break;
					}
				}
			}
		}
	}

	private boolean sheepToWolf(Sheep sh)
	{
		dist2 = 10000;
		// If all enemies are 10000 or more away, the first one is used.
		EnemySprite near = _enemies.get(0);
		for (EnemySprite e : _enemies)
		{
			dist1 = sh.getDistance(e._coordinate);
			if (dist1 < dist2)
			{
				near = e;
				dist2 = dist1;
			}
		}
		// A wolf takes this sheep as target only if it has none and is not being chased.
		if (near._target == null && !near._chased)
		{
			near._target = sh;
			near._isMoving = true;
			near.setDestination(sh._coordinate);
		}
		return sh.sheepToWolf(near._coordinate, near._runAwayRange, near._runAwaySpeed);
	}

	private void updateWolfs(long time)
	{
		for (EnemySprite u : _enemies)
		{
			if (u.getDistance(_dog._coordinate) < 70)
			{
				u.toDog(_dog._coordinate);
				if ((time - _lastBark) > 1500)
				{
					GameView.playSound(Dog.SOUND_BARKING1);
					_lastBark = time;
				}
			}

			if (_farmer != null && !_farmer._isShooting && u.getDistance(_farmer._coordinate) < 100)
			{
				_farmer.shoot(u);
			}

			if (!u.update())
			{
				GameView.playSound(Wolf.SOUND_DEAD);
				_killCount++;
				_remove.add(u);
			}
			else
			{
				if (u.isVisible())
				{
					_render.add(u);
				}
			}
		}
	}

	@Override
	public void nextRound(int rnd)
	{
		_curRound++;
		switch (rnd)
		{
			case 1:
				// The array must exist before spawnSheep fills it through addSheep.
				_numberOfSheep = 5;
				_sheeps = new Sheep[_numberOfSheep];
				spawnSheep();
				spawnGrassPatch();

				break;

			case 2:
				_wave = 1;
				spawnWolf();
				break;

			default:
				break;
		}

		// Round 0, as sent by GameView.reset, only bumps the counter.
		if (rnd > 0)
			newRound();
	}

	@Override
	public void newRound()
	{
		// Centres the view: half the scaled map size minus half the screen size.
		GameView.currentView = new Coordinate((int) (Map.WIDTH * GameView.SCALE / 2 - GameView.SCREEN_WIDTH / 2), (int) (Map.HEIGHT * GameView.SCALE / 2 - GameView.SCREEN_HEIGHT / 2));
		_time = 0;
		GameView._roundEnd = false;
		aPoint = new Coordinate(650, 450);
		addDog(aPoint);

		aPoint = new Coordinate(750, 450);
		_evacZone = new EvacZone(aPoint);

	}

	@Override
	public void endRound()
	{
	}

	@Override
	public void load()
	{
	}

}
