/*
 * Plays rounds frame by frame through the Round helper, which calls GameView's update and then
 * draw with 66 ms added per frame, as the game thread would. The tests cover herding, grazing,
 * penning sheep, enemy waves, the farmer's shooting, scoring, saving, and what taps on the
 * round-end screen start. Sprites are placed with reset so that each case is reached within a
 * bounded number of frames. GameView's round state is read through static fields, so every test
 * builds a fresh Round first.
 */
package com.welvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

/** A round played through GameView as its thread plays it, and the round's end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {

	private Round round;

	@Test
	public void touchHerdsTheFlockToGrassAndAGrownSheepIntoThePen() throws Exception {
		round = new Round(0);
		// Touch positions are given in world coordinates, and Round converts them to screen ones
		// using the view's scale and offset.
		round.touch(MotionEvent.ACTION_DOWN, 500, 300);
		// Sixty frames are enough for the dog to reach the touched point and stop exactly on it.
		for (int i = 0; i < 60; i++) round.frame();
		assertEquals(500, round.mode().getDogX());
		assertEquals(300, round.mode().getDogY());

		round.grazeAll();
		for (Sheep sheep : round.mode()._sheeps) assertEquals(Sheep.MAX_GROWTH, sheep._growth, 0);
		Farmer farmer = Round.field(round.mode(), "_farmer");
		assertTrue(farmer.getDistance(GameView.anUnitManager._dog._coordinate) < 75);

		Sheep sheep = round.mode()._sheeps[0];
		// The dog starts right of the sheep and heads left toward the touch, driving the sheep
		// along y 450. The loop stops as soon as the sheep is no longer active.
		sheep.reset(830, 450);
		GameView.anUnitManager._dog.reset(870, 450);
		round.touch(MotionEvent.ACTION_DOWN, 600, 450);
		for (int i = 0; i < 30 && sheep._isActive; i++) round.frame();
		assertEquals(-10, sheep._health);
		assertTrue(round.mode().getNumberOfSheep() >= 1);
		// Each penned sheep is worth 50 points, so one penned sheep gives a score of 50.
		assertEquals(50 * round.mode().getNumberOfSheep(), round.mode().getScore());
	}

	@Test
	public void musicPlaysAgainWhenThePausedRoundResumes() throws Exception {
		round = new Round(0);
		// as on a device, a call in a state that does not allow it throws
		shadowOf(round.activity.mp).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
		// The shadow player now throws on calls made in the wrong state, so pausing and then
		// resuming must restart the music through allowed calls only.
		round.controller.pause();
		assertFalse(round.activity.mp.isPlaying());
		round.controller.resume();
		assertTrue(round.activity.mp.isPlaying());
	}

	@Test
	public void wonRoundIsSavedThenTwoTapsOpenTheShopAndTheNextRound() throws Exception {
		round = new Round(0);
		round.grazeAll();
		// Five full sheep penned in round 0 win it. The high score of 250 is 5 × 50, and the
		// balance of 125 is 5 × 25.
		round.deliver(5);
		round.frame();
		assertTrue(GameView._roundEnd);
		assertTrue(round.mode().isRoundSuccess());

		Player saved = Player.load(round.activity, "playerInfo");
		assertFalse(saved.isRoundLocked(0, 1));
		assertEquals(250, saved.getHighScore(0, 0));
		assertEquals(250, saved.getTotalScore());
		assertEquals(5, saved.getSavedSheep());
		assertEquals(125, saved.getBalance());
		// The balance is also stored under the money key in the myDataStorage preferences.
		assertEquals(125, round.activity.getSharedPreferences("myDataStorage", 0).getInt("money", 0));

		// tapLater waits a little over one second before tapping, and this first tap starts
		// nothing.
		round.tapLater();
		assertNull(shadowOf(round.activity).getNextStartedActivity());
		// The second tap opens the shop and moves the mode to round index 1, with its time back at
		// 0.
		round.touch(MotionEvent.ACTION_UP, 400, 300);
		assertEquals("com.welvovex.UpgradeActivity", shadowOf(round.activity).getNextStartedActivity().getAction());
		assertEquals(1, round.mode()._curRound);
		assertFalse(GameView._roundEnd);
		assertEquals(0, round.mode().getTime());
	}

	@Test
	public void roundLostOnTimeIsRetriedAfterTwoTaps() throws Exception {
		round = new Round(0);
		// With nothing penned, round 0 runs until time passes its limit. The loop ends at 3501,
		// one past 3500.
		round.playToTheEnd();
		assertFalse(round.mode().isRoundSuccess());
		assertEquals(3501, round.mode().getTime());
		assertTrue(Player.load(round.activity, "playerInfo").isRoundLocked(0, 1));

		// Taps made before the one-second wait are ignored and leave the round-end screen up.
		round.touch(MotionEvent.ACTION_UP, 400, 300);
		round.touch(MotionEvent.ACTION_UP, 400, 300);
		assertTrue(GameView._roundEnd);
		round.tapLater();
		// A lost round restarts the same round in place instead of opening the shop.
		round.touch(MotionEvent.ACTION_UP, 400, 300);
		assertFalse(GameView._roundEnd);
		assertEquals(0, round.mode()._curRound);
		assertEquals(0, round.mode().getTime());
		assertNull(shadowOf(round.activity).getNextStartedActivity());
	}

	@Test
	public void lastRoundWonOpensTheEndingThenTheTitle() throws Exception {
		// Index 12 is the last of the 13 rounds a new player holds.
		round = new Round(12);
		round.grazeAll();
		round.deliver(20);
		round.playToTheEnd();
		assertTrue(round.mode().isRoundSuccess());

		round.tapLater();
		round.touch(MotionEvent.ACTION_UP, 400, 300);
		// the last one started is on top
		assertEquals("com.welvovex.EndingActivity", shadowOf(round.activity).getNextStartedActivity().getAction());
		// The title screen was started before the ending, so it comes out second, and the game
		// activity finishes.
		assertEquals("com.welvovex.SheepdogMaster", shadowOf(round.activity).getNextStartedActivity().getAction());
		assertTrue(round.activity.isFinishing());
		assertEquals(round.mode().getScore(), Player.load(round.activity, "playerInfo").getHighScore(0, 12));
	}

	@Test
	public void roundEndsLostWhenTooFewSheepAreLeftForTheTarget() throws Exception {
		round = new Round(1);
		// The dog is moved far away so it cannot guard the flock. The round then ends before the
		// time limit, once fewer sheep with health remain than the target.
		GameView.anUnitManager._dog.reset(1400, 100);
		round.playToTheEnd();
		assertFalse(round.mode().isRoundSuccess());
		assertTrue(round.mode().getTime() <= 3500);
		int left = 0;
		for (Sheep sheep : round.mode()._sheeps) if (sheep._health > 0) left++;
		assertTrue(left < round.mode().getTarget());
	}

	@Test
	public void wonRoundCountsTheEatenSheepAsLost() throws Exception {
		round = new Round(1);
		round.grazeAll();
		round.deliver(2);
		round.playToTheEnd();
		assertTrue(round.mode().isRoundSuccess());

		int unharmed = 0;
		for (Sheep sheep : round.mode()._sheeps) if (sheep._health > 0) unharmed++;
		// Round 1 starts with five sheep, and those neither penned nor with health left were
		// eaten. For example, 2 penned and 2 unharmed gives 1 eaten.
		int eaten = 5 - round.mode().getNumberOfSheep() - unharmed;
		assertTrue(eaten > 0);
		assertEquals(eaten, round.mode().getLostSheep());
		// The score is 50 for each of the 2 penned sheep plus 25 per wolf killed. The money is 25
		// for every sheep not eaten.
		assertEquals(100 + 25 * round.mode().getKilledWolf(), round.mode().getScore());
		assertEquals(25 * (5 - eaten), round.activity.getSharedPreferences("myDataStorage", 0).getInt("money", 0));
		assertFalse(Player.load(round.activity, "playerInfo").isRoundLocked(0, 2));
	}

	@Test
	public void enemiesComeInTheWavesOfTheirRound() throws Exception {
		round = new Round(0);
		// Round 0 has no enemies at all within 400 frames.
		for (int i = 0; i < 400; i++) round.frame();
		assertTrue(round.enemies().isEmpty());

		round = new Round(1);
		// Round 1's first wave of two enemies comes only after frame 150.
		for (int i = 0; i < 150; i++) round.frame();
		assertTrue(round.enemies().isEmpty());
		round.untilFirstWave();
		assertEquals(2, round.enemies().size());

		round = new Round(7);
		round.untilFirstWave();
		java.util.Map<Class<?>, Integer> kinds = new java.util.HashMap<>();
		// Tallies the wave's enemies by exact class, so the map gives the make-up of round 7's
		// first wave.
		for (EnemySprite enemy : round.enemies()) kinds.merge(enemy.getClass(), 1, Integer::sum);
		assertEquals(Integer.valueOf(5), kinds.get(NormalWolf.class));
		assertEquals(Integer.valueOf(2), kinds.get(SheepSkinWolf.class));
		assertEquals(Integer.valueOf(1), kinds.get(Bear.class));
		assertEquals(Integer.valueOf(1), kinds.get(SickGoat.class));
		assertNull(kinds.get(RedWolf.class));
	}

	@Test
	public void farmerShootsANearbyWolfForScoreAndTime() throws Exception {
		round = new Round(9);
		round.untilFirstWave();
		Farmer farmer = Round.field(round.mode(), "_farmer");
		EnemySprite red = null;
		for (EnemySprite enemy : round.enemies()) if (enemy instanceof RedWolf) red = enemy;
		// The red wolf is put back 60 to the right of the farmer on every frame, so it stays in
		// his range while he shoots.
		red.reset(farmer._coordinate.x + 60, farmer._coordinate.y);
		round.frame();
		assertTrue(farmer._isShooting);
		// After one frame the farmer is shooting, but the wolf still has its 200 health and no
		// score has been given.
		assertEquals(200, red._health);
		assertEquals(0, round.mode().getScore());

		int time = 0;
		for (int i = 0; i < 60 && round.enemies().contains(red); i++) {
			red.reset(farmer._coordinate.x + 60, farmer._coordinate.y);
			// The time before the killing frame is kept. That frame adds 1 and the kill takes 75
			// off, so 1000 becomes 926.
			time = round.mode().getTime();
			round.frame();
		}
		assertFalse(round.enemies().contains(red));
		assertEquals(1, round.mode().getKilledWolf());
		assertEquals(25, round.mode().getScore());
		assertEquals(time + 1 - 75, round.mode().getTime());
	}

	@Test
	public void sheepRunFromTheNearestWolf() throws Exception {
		round = new Round(1);
		round.untilFirstWave();
		Sheep sheep = round.mode()._sheeps[0];
		// The wolf 30 to the right is nearer than the one 200 below, so the sheep flees left along
		// its row, drifting at most 2 in y.
		sheep.reset(400, 300);
		round.enemies().get(0).reset(430, 300);
		round.enemies().get(1).reset(400, 500);
		round.frame();
		assertTrue(sheep._coordinate.x < 400);
		assertEquals(300, sheep._coordinate.y, 2);
	}
}
