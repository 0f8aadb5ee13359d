/*
 * Drives the menu that Back opens during a round. A surface callback is fired by hand to start the
 * game thread. Each Back pauses the thread and opens the options panel, whose items toggle sound
 * and vibration, resume the round or quit. The panel's Menu is read from the window through its
 * non-public getPanelState by reflection. The settings are checked in the saved player after the
 * activity pauses.
 */
package com.welvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.Window;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The menu that Back opens in a round. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameMenuTest {

	private Round round;

	/** Back, then the options panel that the window opens for it. */
	private Menu back() throws Exception {
		round.activity.onBackPressed();
		// Runs what Back posted to the main looper, so the panel and the paused thread are in
		// place before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		Window window = round.activity.getWindow();
		Method panel = window.getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
		panel.setAccessible(true);
		// With false, no new panel state is made, so the menu read is the one that Back opened.
		return Round.field(panel.invoke(window, Window.FEATURE_OPTIONS_PANEL, false), "menu");
	}

	private boolean running() throws Exception {
		// The game view keeps its thread in a private field, and an alive thread means the round
		// is running.
		GameThread loop = Round.field(round.game, "gameLoop");
		return loop.isAlive();
	}

	@Test
	public void backPausesTheRoundAndItsMenuTogglesSettingsResumesAndQuits() throws Exception {
		round = new Round(0);
		// Tells each registered callback that the surface was created, as a device would when it
		// shows the view, which starts the game thread.
		for (SurfaceHolder.Callback callback : shadowOf(round.game).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(round.game.getHolder());
		}
		assertTrue(running());

		Menu menu = back();
		assertFalse(running());
		assertEquals("Sound On", menu.getItem(1).getTitle().toString());
		assertEquals("Vibration On", menu.getItem(2).getTitle().toString());
		// Choosing the sound item stops the music and also sets the paused round running again.
		menu.performIdentifierAction(R.id.sound, 0);
		assertFalse(round.activity.mp.isPlaying());
		assertTrue(running());

		menu = back();
		menu.performIdentifierAction(R.id.vibrator, 0);
		menu = back();
		assertEquals("Sound Off", menu.getItem(1).getTitle().toString());
		assertEquals("Vibration Off", menu.getItem(2).getTitle().toString());

		// Declining to quit only resumes the round.
		menu.performIdentifierAction(R.id.quit_no, 0);
		assertTrue(running());

		menu = back();
		menu.performIdentifierAction(R.id.quit_yes, 0);
		assertEquals("com.welvovex.SheepdogMaster", shadowOf(round.activity).getNextStartedActivity().getAction());
		assertTrue(round.activity.isFinishing());
		// The save is read only after the activity is paused, where the toggled settings are
		// expected to have been written.
		round.controller.pause();
		Player saved = Player.load(round.activity, "playerInfo");
		assertFalse(saved._sound);
		assertFalse(saved._vibration);
	}
}
