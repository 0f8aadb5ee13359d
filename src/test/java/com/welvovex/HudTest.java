/*
 * Checks the in-round HUD by drawing it onto an 800 by 480 bitmap and reading pixels and private
 * fields. It covers the timer bar's colours, where off-screen markers are placed, and the farmer's
 * chain of tutorial lines. Each test first starts round 0, so that GameView's static HUD and unit
 * manager exist.
 */
package com.welvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The round's HUD: the timer bar, the markers for what is off screen, the farmer's messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HudTest {

	private final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(screen);
	private UserInterfaceNormal hud;

	@Before
	public void startRound() throws Exception {
		new Round(0);
		// The HUD is taken from GameView's static field once the round has built it.
		hud = (UserInterfaceNormal) GameView._userInterface;
	}

	private int barColour(int time) {
		hud._timer.update(time);
		hud._timer.draw(canvas);
		// Pixel (450, 14) lies inside the drawn timer bar.
		return screen.getPixel(450, 14);
	}

	@Test
	public void timerBarTurnsRedInItsLastQuarterAndSignsTheTimeBonus() {
		// For a timer of 1080, three quarters is 810, so time 100 falls before the last quarter
		// and 900 inside it.
		hud._timer.setTimer(1080);
		assertEquals(Color.rgb(0, 160, 255), barColour(100));
		assertEquals(Color.rgb(230, 0, 0), barColour(900));

		assertEquals(Color.rgb(255, 230, 0), barColour(825));
		assertEquals(Color.WHITE, screen.getPixel(370, 4));
		// Fifty draws with no update let the yellow bar and white sign shown at 825 run out, after
		// which the bar is red and the sign grey.
		for (int frame = 0; frame < 50; frame++) hud._timer.draw(canvas);
		assertEquals(Color.rgb(230, 0, 0), barColour(826));
		assertEquals(Color.rgb(50, 50, 50), screen.getPixel(370, 4));
	}

	@Test
	public void markersSitWhereTheLineToTheCentreLeavesTheScreen() {
		// Markers are clamped 16 inside the 800 by 480 screen, giving x 784 on the right edge and
		// y 16 on the top. A point already on screen, such as (300, 200), gets no marker.
		PointF right = LineCollision.findRectIntersection(new Coordinate(1200, 217));
		assertEquals(784, right.x, 0.5);
		assertEquals(217, right.y, 0.5);
		PointF top = LineCollision.findRectIntersection(new Coordinate(400, -300));
		assertEquals(400, top.x, 0.5);
		assertEquals(16, top.y, 0.5);
		assertNull(LineCollision.findRectIntersection(new Coordinate(300, 200)));
	}

	@Test
	public void farmersMessagesChainThenEnd() throws Exception {
		assertEquals("Welcome to Doggy Style!", Round.field(hud, "line1"));
		String[] chain = {"Place your finger on screen,", "You will notice the dog follows your finger",
				"Let's herd sheep with your dog"};
		for (String next : chain) {
			// Each line stays up for 136 draws before the next one replaces it.
			for (int frame = 0; frame < 136; frame++) hud.draw(canvas, GameView.anUnitManager, false, 1);
			assertEquals(next, Round.field(hud, "line1"));
		}
		for (int frame = 0; frame < 136; frame++) hud.draw(canvas, GameView.anUnitManager, false, 1);
		// After the last line of the chain, the message flag is cleared.
		assertFalse((Boolean) Round.field(hud, "_message"));

		GameModeNormal mode = (GameModeNormal) GameView.anUnitManager;
		GrassPatch patch = mode._grasses[0];
		mode._sheeps[0].reset(patch._coordinate.x, patch._coordinate.y);
		// One unit-manager update with a sheep on a grass patch brings up the praise line and sets
		// the flag again.
		GameView.anUnitManager.update(GameView.currentView, 0, hud);
		assertEquals("Well done! Keep the herd on grass patch to grow", Round.field(hud, "line1"));
		assertTrue((Boolean) Round.field(hud, "_message"));
	}
}
