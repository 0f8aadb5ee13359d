/*
 * Hosts the game screen: loads the player, builds the game view inside an ad layout, and starts
 * the requested round on a game loop thread. The lifecycle callbacks pair resources. Music is
 * created in onStart and released in onStop. The screen wake lock is acquired in onResume and
 * released in onPause. Opening the options menu pauses the game and closing it resumes, and the
 * back key opens that menu. onDestroy empties the sprite image caches, which are static and
 * outlive the activity.
 */
package com.welvovex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.admob.android.ads.AdView;
import com.airpush.android.Airpush;

public class GameActivity extends Activity {
	MediaPlayer mp;
	GameView game;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		new Airpush(getApplicationContext(), "YOUR_AIRPUSH_APP_ID",
				"airpush", false);


		// The player must be loaded before the view is built, because GameView takes it and later
		// reads its sound and vibration flags.
		_thePlayer = Player.load(this, Player.FILENAME);

		// power manager (acquired in onResume, released in onPause)
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SheepDogMaster");

		// set the game mode
		game = new GameView(this, SheepdogMaster.gameMode, _thePlayer);

		GameView.anUnitManager.nextRound(SheepdogMaster.gameRound);

		// game view added in
		setContentView(R.layout.ad);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout adViewParent = (FrameLayout) findViewById(R.id.adviewparent);
		// addView puts the game view last in the FrameLayout, where it would draw over the ad, so
		// the ad is moved back to the front below.
		adViewParent.addView(game, params);
		// load ads
		inGameAd = (AdView) findViewById(R.id.adview);
		// ad refresh interval
		inGameAd.setRequestInterval(20); // seconds
		// keep the ad above the game view
		adViewParent.bringChildToFront(inGameAd);

		// new thread
		gameLoop = new GameThread(game, FRAME_RATE);
		game.setThread(gameLoop);
	}

	public void upgrade() {
		startActivity(new Intent("com.welvovex.UpgradeActivity"));
	}

	@Override
	public void onStart() {
		super.onStart();
		// sound
		mp = MediaPlayer.create(GameActivity.this, R.raw.ingame_loop);
		mp.setLooping(true);
		if (!mp.isPlaying() && _thePlayer._sound) {
			mp.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// sound
		if (!mp.isPlaying() && _thePlayer._sound) {
			mp.start();
		}
		// Acquire and release stay balanced only while onResume and onPause alternate.
		wl.acquire();
	}

	@Override
	public void onPause() {
		super.onPause();
		// sound
		if (mp.isPlaying()) {
			mp.pause();
		}
		// call game to make it pause
		game.pause();
		// power manager release
		wl.release();
	}

	@Override
	public void onStop() {
		super.onStop();
		// release sound
		mp.release();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sheep, DeadGoat, GrassPatch, EvacZone and SignPost are set to null rather than cleared,
		// so they must be assigned again before those sprites draw.
		Dog.imageCache.clear();
		Bear.imageCache.clear();
		Farmer.imageCache.clear();
		Sheep.imageCache = null;
		Wolf.imageCache.clear();
		SheepSkinWolf.imageCache.clear();
		RedWolf.imageCache.clear();
		DeadWolfNormal.imageCache.clear();
		DeadWolfRed.imageCache.clear();
		DeadBear.imageCache.clear();
		DeadGoat.imageCache = null;
		DeadGoat.cloudImage = null;
		GrassPatch.image = null;
		GrassPatch.marker = null;
		EvacZone._marker = null;
		SheepPuff.imageCache.clear();
		SickGoat.imageCache.clear();
		SignPost.theImage = null;
		System.gc();
	}

	public void save() {
		GameView.savePlayer();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {
		case R.id.quit_yes:
			save();
			backToMain();
			break;
		case R.id.quit_no:
			// play
			game.resume();
			break;
		case R.id.sound:
			if (_thePlayer._sound) {
				if (mp.isPlaying()) {
					mp.pause();
				}
				// Muting pauses the music here; the player's sound flag is left to the game view.
				game.mute();
			} else {
				mp.start();
				game.unMute();
			}
			break;
		case R.id.vibrator:
			if (_thePlayer._vibration) {
				_thePlayer._vibration = false;
			} else {
				_thePlayer._vibration = true;
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Handle item selection
		if (_thePlayer._sound) {
			// The titles are set by menu position, so indexes 1 and 2 must match the order of the
			// sound and vibration items in the menu resource.
			menu.getItem(1).setTitle("Sound On");
		} else {
			menu.getItem(1).setTitle("Sound Off");
		}

		if (_thePlayer._vibration) {
			menu.getItem(2).setTitle("Vibration On");

		} else {
			menu.getItem(2).setTitle("Vibration Off");
		}
		// Pausing whenever the menu opens pairs with the resume in onOptionsMenuClosed and in the
		// quit_no choice.
		game.pause();
		return true;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		game.resume();
	}

	// for under SDK 5 use these

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				// Below API level 5 the framework does not call onBackPressed, so the back key is
				// routed to it here; later levels fall through to super.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
					onBackPressed();
					return true;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {// opens options menu
		openOptionsMenu();
	}

	// Function to load main menu
	public void backToMain() {
		startActivity(new Intent("com.welvovex.SheepdogMaster"));
		// The player is saved after the main menu is requested but before this activity finishes.
		_thePlayer.savePlayer(this);
		finish();
	}

	// save game setting
	public void savePreferences() {
		SharedPreferences prefs = getSharedPreferences("myDataStorage",
				MODE_PRIVATE);
		SharedPreferences.Editor _editor = prefs.edit();
		_editor.putInt("money", _thePlayer.getBalance());

		_editor.commit();
	}

	GameThread gameLoop;
	// Frame rate
	static final int FRAME_RATE = 15;

	// Ad in game
	AdView inGameAd;

	String fileName;

	// Game mode for this game
	int gameMode;

	PowerManager pm;
	PowerManager.WakeLock wl;
	
	Player _thePlayer;

}
