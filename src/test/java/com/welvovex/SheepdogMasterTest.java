/*
 * Drives the title activity SheepdogMaster through its screens by clicking views and calling its
 * handlers. It covers mode select, round select, options, quit and Back, then reads texts,
 * visibility, the music player and the saved Player. Each test opens a fresh title with both music
 * clips registered. Quitting calls System.exit, so those clicks run under a security manager that
 * turns the exit into an exception. The last tests write a player file and reopen the title to see
 * what it loads.
 */
package com.welvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** The menu screens of SheepdogMaster, its options, quit and the saved player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SheepdogMasterTest {

	private ActivityController<? extends Activity> controller;
	private SheepdogMaster menu;

	@Before
	public void openTitle() throws Exception {
		LaunchTest.addClip(R.raw.theme_loop);
		LaunchTest.addClip(R.raw.ingame_loop);
		controller = LaunchTest.start(new Intent("com.welvovex.SheepdogMaster"));
		menu = (SheepdogMaster) controller.get();
	}

	private void click(int id) {
		// performClick returns true only when a click listener ran, so this also checks that the
		// view has a handler.
		assertTrue(menu.findViewById(id).performClick());
	}

	private String text(int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		View view = menu.findViewById(id);
		// A view counts as shown only when it is both enabled and visible.
		return view.isEnabled() && view.getVisibility() == View.VISIBLE;
	}

	/** Clicks a button whose handler calls System.exit, with the exit turned into an exception. */
	@SuppressWarnings("removal")
	private void clickToExit(Runnable click) {
		// checkPermission does nothing, so every other check passes. Only exit is turned into a
		// SecurityException that carries its status.
		SecurityManager exitGuard = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(exitGuard);
		try {
			click.run();
			fail("quit did not exit");
		} catch (RuntimeException e) {
			// The exit may arrive wrapped in other exceptions, so the chain of causes is followed
			// down to the SecurityException.
			Throwable cause = e;
			while (!(cause instanceof SecurityException)) cause = cause.getCause();
			assertEquals("exit 0", cause.getMessage());
		} finally {
			// The guard is removed even when the assertions fail, so it does not stay installed
			// for later tests.
			System.setSecurityManager(null);
		}
	}

	private SharedPreferences storage() {
		return menu.getSharedPreferences("myDataStorage", Context.MODE_PRIVATE);
	}

	@Test
	public void titleShowsItsButtonsAndPlaysTheTheme() {
		assertEquals("Start", text(R.id.Button01));
		assertEquals("Option", text(R.id.Button04));
		assertEquals("Quit", text(R.id.Button05));
		assertTrue(menu.mp.isPlaying());
	}

	@Test
	public void modeSelectOffersOnlyStandardModeAndWraps() {
		click(R.id.Button01);
		// Only mode 0 has an enabled select button. The next two modes show a placeholder text and
		// disable it.
		assertEquals("This is standard mode. Herd sheep with dog to grasspatch", text(R.id.modeDescription));
		assertTrue(shown(R.id.selectMode));
		assertFalse(shown(R.id.prevMode));

		click(R.id.nextMode);
		assertEquals("We are preparing new exciting mode to play!", text(R.id.modeDescription));
		assertFalse(shown(R.id.selectMode));
		assertTrue(shown(R.id.prevMode));
		click(R.id.nextMode);
		// gameMode is static, so it is read directly from the class.
		assertEquals(2, SheepdogMaster.gameMode);
		assertFalse(shown(R.id.selectMode));

		// Next past mode 2 wraps around to mode 0.
		click(R.id.nextMode);
		assertEquals(0, SheepdogMaster.gameMode);
		assertTrue(shown(R.id.selectMode));

		click(R.id.nextMode);
		click(R.id.prevMode);
		assertEquals(0, SheepdogMaster.gameMode);
		assertTrue(shown(R.id.selectMode));
	}

	@Test
	public void roundSelectShowsOpenRoundsWithTheirHighScores() {
		// Index 1 is unlocked and index 0 given a score before the round page is built.
		menu._thePlayer.unlockRound(0, 1);
		menu._thePlayer.setHighScore(0, 0, 250);
		click(R.id.Button01);
		click(R.id.selectMode);
		assertEquals("1", text(R.id.roundButton01));
		assertEquals("250", text(R.id.highScore01));
		assertEquals("0", text(R.id.highScore02));
		assertTrue(shown(R.id.roundButton02));
		// A locked round keeps its number on the button but is disabled. It shows an empty score
		// and starts nothing when clicked.
		assertEquals("3", text(R.id.roundButton03));
		assertFalse(shown(R.id.roundButton03));
		assertEquals("", text(R.id.highScore03));
		assertFalse(menu.findViewById(R.id.roundButton03).performClick());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// Back from round select returns to the mode screen.
		menu.onBackPressed();
		assertNotNull(menu.findViewById(R.id.selectMode));
	}

	@Test
	public void roundPagesHoldThreeRoundsAndWrapAfterThirteen() {
		click(R.id.Button01);
		click(R.id.selectMode);
		// The page handlers are called directly with a null view.
		menu.roundSelect(null);
		// Each page holds three rounds. Page 2 starts at 4, page 5 holds only 13, and one more
		// step wraps back to 1.
		assertEquals("4", text(R.id.roundButton01));
		menu.roundSelect(null);
		menu.roundSelect(null);
		menu.roundSelect(null);
		assertEquals("13", text(R.id.roundButton01));
		assertFalse(shown(R.id.roundButton02));
		assertFalse(shown(R.id.roundButton03));
		menu.roundSelect(null);
		assertEquals("1", text(R.id.roundButton01));

		menu.roundSelect(null);
		menu.roundSelect(null);
		// prevRound steps back one page and stops at the first page.
		menu.prevRound(null);
		assertEquals("4", text(R.id.roundButton01));
		menu.prevRound(null);
		assertEquals("1", text(R.id.roundButton01));
		menu.prevRound(null);
		assertEquals("1", text(R.id.roundButton01));
	}

	@Test
	public void roundButtonLoadsThenStartsTheGame() throws Exception {
		click(R.id.Button01);
		click(R.id.selectMode);
		// The round button stores index 0 in the static gameRound and leaves the round page at
		// once. The game is started afterwards by the menu's own thread.
		click(R.id.roundButton01);
		assertEquals(0, SheepdogMaster.gameRound);
		assertNull(menu.findViewById(R.id.roundSelect));

		Intent next = LaunchTest.nextStarted(menu);
		assertEquals("com.welvovex.GameActivity", next.getAction());
		// The menu is paused and stopped before the game starts, as a real switch between
		// activities would do.
		controller.pause().stop();
		Activity game = LaunchTest.start(next).get();
		assertTrue(game instanceof GameActivity);
		// The game view must sit inside the adviewparent container of the game's layout.
		assertTrue(((GameActivity) game).game.getParent() == game.findViewById(R.id.adviewparent));
		assertEquals(2, GameView.anUnitManager.getTarget());
	}

	@Test
	public void optionsFlipSoundAndVibrationAndSaveThem() {
		click(R.id.Button04);
		assertEquals("Sound On", text(R.id.sound));
		assertEquals("Vibration On", text(R.id.vibration));

		// Turning sound off stops the title music at once.
		click(R.id.sound);
		assertEquals("Sound Off", text(R.id.sound));
		assertFalse(menu.mp.isPlaying());
		click(R.id.vibration);
		assertEquals("Vibration Off", text(R.id.vibration));

		menu.onBackPressed();
		assertNotNull(menu.findViewById(R.id.main));
		assertFalse(menu.mp.isPlaying());
		// Pausing writes the player file, and resuming keeps the same activity while the file is
		// read back.
		controller.pause().resume();
		Player saved = Player.load(menu, "playerInfo");
		assertFalse(saved._sound);
		assertFalse(saved._vibration);

		// The options screen shows the saved settings, and turning sound back on restarts the
		// music.
		click(R.id.Button04);
		assertEquals("Sound Off", text(R.id.sound));
		click(R.id.sound);
		assertEquals("Sound On", text(R.id.sound));
		assertTrue(menu.mp.isPlaying());
	}

	@Test
	public void quitSavesThePlayerThenExits() {
		// Money and dog level are set only in the preferences before quitting, and the saved
		// player must carry both values.
		storage().edit().putInt("money", 300).putInt("dog", 2).commit();
		clickToExit(() -> click(R.id.Button05));
		Player saved = Player.load(menu, "playerInfo");
		assertEquals(300, saved.getBalance());
		assertEquals(2, saved.getDogLevel());
	}

	@Test
	public void backLeadsFromEachMenuScreenTowardsTheTitleAndQuitsThere() {
		// Back from mode select and from options returns to the title. From round select it goes
		// to mode select and then to the title, and Back on the title quits.
		click(R.id.Button01);
		menu.onBackPressed();
		assertNotNull(menu.findViewById(R.id.main));
		click(R.id.Button04);
		menu.onBackPressed();
		assertNotNull(menu.findViewById(R.id.main));
		click(R.id.Button01);
		click(R.id.selectMode);
		menu.onBackPressed();
		assertNotNull(menu.findViewById(R.id.modeDescription));
		menu.onBackPressed();
		clickToExit(() -> menu.onBackPressed());
		// Quitting through Back also leaves a saved player.
		assertNotNull(Player.load(menu, "playerInfo"));
	}

	@Test
	public void playerIsNewOnFirstStartAndReadBackLater() throws Exception {
		// On first start the player is new: 13 rounds in mode 0, one of them unlocked, and no
		// money.
		Player first = menu._thePlayer;
		assertEquals(13, first.getNumberOfRound(0));
		assertEquals(1, first.getNumberOfUnlockRound(0));
		assertEquals(0, first.getBalance());

		first.unlockRound(0, 1);
		first.savePlayer(menu);
		Player kept = Player.load(menu, "playerInfo");
		// Money and the dog and farmer levels are saved here, and the reopened title must copy
		// them into myDataStorage.
		kept.setMoney(450);
		kept.setDogLevel(3);
		kept.setFarmerLevel(1);
		kept.savePlayer(menu);

		// A second title activity loads the file written above.
		SheepdogMaster again = (SheepdogMaster) LaunchTest.start(new Intent("com.welvovex.SheepdogMaster")).get();
		assertEquals(2, again._thePlayer.getNumberOfUnlockRound(0));
		SharedPreferences storage = RuntimeEnvironment.getApplication()
				.getSharedPreferences("myDataStorage", Context.MODE_PRIVATE);
		assertEquals(450, storage.getInt("money", 0));
		assertEquals(3, storage.getInt("dog", 0));
		assertEquals(1, storage.getInt("farmer", 0));
	}

	@Test
	public void saveNamingAClassThatIsGoneStartsANewPlayer() throws Exception {
		// Serializes a fresh player, then renames its class inside the bytes, so the stream names
		// a class that does not exist.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new Player());
		}
		// ISO-8859-1 maps each byte to one char and back, so only the name's bytes change. The new
		// name has the same length, so the stream's length prefix still fits.
		String save = bytes.toString(StandardCharsets.ISO_8859_1).replace("welvovex.Player", "welvovex.Plaxer");
		try (FileOutputStream file = menu.openFileOutput("playerInfo", Context.MODE_PRIVATE)) {
			file.write(save.getBytes(StandardCharsets.ISO_8859_1));
		}

		// Reading that file fails, and the title still opens with a new player of 13 rounds.
		SheepdogMaster again = (SheepdogMaster) LaunchTest.start(new Intent("com.welvovex.SheepdogMaster")).get();
		assertEquals(13, again._thePlayer.getNumberOfRound(0));
		assertNotNull(again.findViewById(R.id.main));
	}
}
