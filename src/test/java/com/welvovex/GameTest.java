package com.welvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/** Jobs 9 and 10: a round played through GameView as its thread plays it, and the round's end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {

	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	private ActivityController<? extends Activity> controller;
	private GameActivity activity;
	private GameView game;
	private long time;

	@Before
	public void addClips() {
		LaunchTest.addClip(R.raw.theme_loop);
		LaunchTest.addClip(R.raw.ingame_loop);
	}

	/**
	 * Starts a round as its button does: the menu saves the player as it pauses, then GameActivity
	 * starts by its action and its view gets the surface size.
	 */
	static ActivityController<? extends Activity> startRound(int round) throws Exception {
		ActivityController<? extends Activity> menu = LaunchTest.start(new Intent("com.welvovex.SheepdogMaster"));
		SheepdogMaster.gameRound = round;
		menu.pause().stop();
		ActivityController<? extends Activity> game = LaunchTest.start(new Intent("com.welvovex.GameActivity"));
		GameView view = ((GameActivity) game.get()).game;
		view.measure(800, 480);
		view.layout(0, 0, 800, 480);
		view.surfaceChanged(view.getHolder(), 0, 800, 480);
		return game;
	}

	private void play(int round) throws Exception {
		controller = startRound(round);
		activity = (GameActivity) controller.get();
		game = activity.game;
	}

	private GameModeNormal mode() {
		return (GameModeNormal) GameView.anUnitManager;
	}

	/** One frame of the game thread: update, then draw. */
	private void frame() {
		time += 66;
		game.update(time);
		game.draw(canvas);
	}

	private void touch(int action, int worldX, int worldY) {
		float x = worldX * GameView.SCALE - GameView.currentView.x;
		float y = worldY * GameView.SCALE - GameView.currentView.y + 70 * GameView.SCALE;
		game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Keeps each sheep on a grass patch, as the dog would herd them, until all are full. */
	private void grazeAll() {
		for (int tick = 0; tick < 1200 && !allFull(); tick++) {
			Sheep[] sheeps = mode()._sheeps;
			for (int i = 0; i < sheeps.length; i++) {
				GrassPatch patch = activePatch(i);
				if (sheeps[i]._isActive && !sheeps[i]._isFull) sheeps[i].reset(patch._coordinate.x, patch._coordinate.y);
			}
			frame();
		}
		assertTrue(allFull());
	}

	private GrassPatch activePatch(int i) {
		GrassPatch[] grasses = mode()._grasses;
		for (int k = 0; k < grasses.length; k++) {
			GrassPatch patch = grasses[(i + k) % grasses.length];
			if (patch._isActive && patch._nutrition > 0) return patch;
		}
		throw new AssertionError("no grass left");
	}

	private boolean allFull() {
		for (Sheep sheep : mode()._sheeps) if (sheep._isActive && !sheep._isFull) return false;
		return true;
	}

	/** Brings each full sheep into the pen beside the moving dog. */
	private void deliver(int count) {
		GameView.anUnitManager._dog.reset(750, 480);
		touch(MotionEvent.ACTION_DOWN, 750, 800);
		for (Sheep sheep : mode()._sheeps) {
			if (count > 0 && sheep._isActive && sheep._isFull) {
				sheep.reset(750, 450);
				count--;
			}
		}
		frame();
	}

	private void playToTheEnd() {
		for (int tick = 0; tick < 6000 && !GameView._roundEnd; tick++) frame();
		assertTrue(GameView._roundEnd);
	}

	/** A tap on the round-end screen, after the second it must stay up. */
	private void tapLater() throws InterruptedException {
		Thread.sleep(1001);
		touch(MotionEvent.ACTION_UP, 400, 300);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	private java.util.List<EnemySprite> enemies() throws Exception {
		return field(mode(), "_enemies");
	}

	private void untilFirstWave() throws Exception {
		for (int tick = 0; tick < 400 && enemies().isEmpty(); tick++) frame();
	}

	@Test
	public void touchHerdsTheFlockToGrassAndAGrownSheepIntoThePen() throws Exception {
		play(0);
		touch(MotionEvent.ACTION_DOWN, 500, 300);
		for (int i = 0; i < 60; i++) frame();
		assertEquals(500, mode().getDogX());
		assertEquals(300, mode().getDogY());

		grazeAll();
		for (Sheep sheep : mode()._sheeps) assertEquals(Sheep.MAX_GROWTH, sheep._growth, 0);

		Sheep sheep = mode()._sheeps[0];
		sheep.reset(830, 450);
		GameView.anUnitManager._dog.reset(870, 450);
		touch(MotionEvent.ACTION_DOWN, 600, 450);
		for (int i = 0; i < 30 && sheep._isActive; i++) frame();
		assertEquals(-10, sheep._health);
		assertTrue(mode().getNumberOfSheep() >= 1);
		assertEquals(50 * mode().getNumberOfSheep(), mode().getScore());
	}

	@Test
	public void wonRoundIsSavedThenTwoTapsOpenTheShopAndTheNextRound() throws Exception {
		play(0);
		grazeAll();
		deliver(5);
		frame();
		assertTrue(GameView._roundEnd);
		assertTrue(mode().isRoundSuccess());

		Player saved = Player.load(activity, "playerInfo");
		assertFalse(saved.isRoundLocked(0, 1));
		assertEquals(250, saved.getHighScore(0, 0));
		assertEquals(250, saved.getTotalScore());
		assertEquals(5, saved.getSavedSheep());
		assertEquals(125, saved.getBalance());
		assertEquals(125, activity.getSharedPreferences("myDataStorage", 0).getInt("money", 0));

		tapLater();
		assertNull(shadowOf(activity).getNextStartedActivity());
		touch(MotionEvent.ACTION_UP, 400, 300);
		assertEquals("com.welvovex.UpgradeActivity", shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(1, mode()._curRound);
		assertFalse(GameView._roundEnd);
		assertEquals(0, mode().getTime());
	}

	@Test
	public void roundLostOnTimeIsRetriedAfterTwoTaps() throws Exception {
		play(0);
		playToTheEnd();
		assertFalse(mode().isRoundSuccess());
		assertEquals(3501, mode().getTime());
		assertTrue(Player.load(activity, "playerInfo").isRoundLocked(0, 1));

		touch(MotionEvent.ACTION_UP, 400, 300);
		touch(MotionEvent.ACTION_UP, 400, 300);
		assertTrue(GameView._roundEnd);
		tapLater();
		touch(MotionEvent.ACTION_UP, 400, 300);
		assertFalse(GameView._roundEnd);
		assertEquals(0, mode()._curRound);
		assertEquals(0, mode().getTime());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void lastRoundWonOpensTheEndingThenTheTitle() throws Exception {
		play(12);
		grazeAll();
		deliver(20);
		frame();
		assertTrue(mode().isRoundSuccess());

		tapLater();
		touch(MotionEvent.ACTION_UP, 400, 300);
		// the last one started is on top
		assertEquals("com.welvovex.EndingActivity", shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("com.welvovex.SheepdogMaster", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
		assertEquals(1000, Player.load(activity, "playerInfo").getHighScore(0, 12));
	}

	@Test
	public void roundEndsLostWhenTooFewSheepAreLeftForTheTarget() throws Exception {
		play(1);
		GameView.anUnitManager._dog.reset(1400, 100);
		playToTheEnd();
		assertFalse(mode().isRoundSuccess());
		assertTrue(mode().getTime() < 3600);
		int left = 0;
		for (Sheep sheep : mode()._sheeps) if (sheep._health > 0) left++;
		assertTrue(left < mode().getTarget());
	}

	@Test
	public void roundWithNoSheepLeftCountsTheEatenOnesAsLost() throws Exception {
		play(1);
		grazeAll();
		deliver(2);
		GameView.anUnitManager._dog.reset(1400, 100);
		playToTheEnd();
		assertTrue(mode().isRoundSuccess());

		int eaten = 0;
		for (Sheep sheep : mode()._sheeps) if (sheep._health != -10) eaten++;
		assertEquals(eaten, mode().getLostSheep());
		assertEquals(100 + 25 * mode().getKilledWolf(), mode().getScore());
		assertEquals(25 * (5 - eaten), activity.getSharedPreferences("myDataStorage", 0).getInt("money", 0));
		assertFalse(Player.load(activity, "playerInfo").isRoundLocked(0, 2));
	}

	@Test
	public void enemiesComeInTheWavesOfTheirRound() throws Exception {
		play(0);
		for (int i = 0; i < 400; i++) frame();
		assertTrue(enemies().isEmpty());

		play(1);
		for (int i = 0; i < 150; i++) frame();
		assertTrue(enemies().isEmpty());
		untilFirstWave();
		assertEquals(2, enemies().size());

		play(7);
		untilFirstWave();
		java.util.Map<Class<?>, Integer> kinds = new java.util.HashMap<>();
		for (EnemySprite enemy : enemies()) kinds.merge(enemy.getClass(), 1, Integer::sum);
		assertEquals(Integer.valueOf(5), kinds.get(NormalWolf.class));
		assertEquals(Integer.valueOf(2), kinds.get(SheepSkinWolf.class));
		assertEquals(Integer.valueOf(1), kinds.get(Bear.class));
		assertEquals(Integer.valueOf(1), kinds.get(SickGoat.class));
		assertNull(kinds.get(RedWolf.class));
	}

	@Test
	public void farmerShootsANearbyWolfForScoreAndTime() throws Exception {
		play(9);
		untilFirstWave();
		Farmer farmer = field(mode(), "_farmer");
		EnemySprite red = null;
		for (EnemySprite enemy : enemies()) if (enemy instanceof RedWolf) red = enemy;
		red.reset(farmer._coordinate.x + 60, farmer._coordinate.y);
		frame();
		assertTrue(farmer._isShooting);
		assertEquals(200, red._health);
		assertEquals(0, mode().getScore());

		int time = 0;
		for (int i = 0; i < 60 && enemies().contains(red); i++) {
			red.reset(farmer._coordinate.x + 60, farmer._coordinate.y);
			time = mode().getTime();
			frame();
		}
		assertFalse(enemies().contains(red));
		assertEquals(1, mode().getKilledWolf());
		assertEquals(25, mode().getScore());
		assertEquals(time + 1 - 75, mode().getTime());
	}

	@Test
	public void sheepRunFromTheNearestWolf() throws Exception {
		play(1);
		untilFirstWave();
		Sheep sheep = mode()._sheeps[0];
		sheep.reset(400, 300);
		enemies().get(0).reset(430, 300);
		enemies().get(1).reset(400, 500);
		frame();
		assertTrue(sheep._coordinate.x < 400);
		assertEquals(300, sheep._coordinate.y, 2);
	}
}
