/*
 * Runs the menu screens (title, mode select, paged round select and options) inside one activity
 * by swapping layouts, then launches the game activity once a round is picked. The player is
 * deserialized from a private file in onCreate, with money, dog and farmer mirrored into shared
 * preferences, and the whole player is written back in onPause. The theme music player is created
 * in onResume and released in onPause, so any code touching mp relies on onResume having run
 * first. The chosen mode and round are kept in static fields.
 */
package com.welvovex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SheepdogMaster extends Activity implements AdListener {

	AdView adView;
	AdView inGameAd;
	Typeface tf;
	Typeface tf2;
	/**
	 * Index of the mode shown on mode select: 0 is standard, 1 and 2 show placeholders, and start
	 * resets any other value to 0.
	 */
	static int gameMode;
	static int gameRound;
	/**
	 * One-based first round of the next round select page; roundSelect leaves it one past the last
	 * round shown, wrapping to 1 after the final round.
	 */
	int roundView;
	static boolean load;

	Player _thePlayer;

	MediaPlayer mp;

	int tutorialPageNumber;

	static boolean _isUp;

	String FILENAME = "gameSave";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		tf = Typeface.createFromAsset(this.getAssets(), "fonts/bogusflow.ttf");
		tf2 = Typeface.createFromAsset(this.getAssets(), "fonts/anwik.ttf");

		gameMode = 0;

		// Loaded here, before onResume, so _thePlayer exists when showTitle first reads its sound
		// flag.
		loadPlayer();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onResume() {
		super.onResume();

		// A new player is made on every resume because onPause releases the old one, and a
		// released MediaPlayer cannot be started again.
		mp = MediaPlayer.create(this, R.raw.theme_loop);
		mp.setLooping(true);

		_isUp = true;

		showTitle();
	}

	protected void onPause() {
		super.onPause();
		savePlayer();

		// Only a playing player is stopped, but release runs either way, leaving mp unusable until
		// the next onResume.
		if (mp.isPlaying()) {
			mp.stop();
		}
		mp.release();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void showTitle(View view) {
		showTitle();
	}

	private void showTitle() {
		setContentView(R.layout.main);
		setTypeface();

		findViewById(R.id.main).setFocusable(true);

		// admob
		adView = (AdView) findViewById(R.id.ad);
		adView.setRequestInterval(20);

		// The playing check keeps repeated returns to the title, such as through the back key,
		// from restarting music that is already running.
		if (_thePlayer._sound && !mp.isPlaying()) {
			mp.start();
		}
	}

	private void setTypeface() {
		Button button = (Button) findViewById(R.id.Button01);
		button.setTypeface(tf);
		button = (Button) findViewById(R.id.Button04);
		button.setTypeface(tf);
		button = (Button) findViewById(R.id.Button05);
		button.setTypeface(tf);

	}

	/**
	 * Shows mode select for the current gameMode and resets roundView so round select opens on its
	 * first page. Modes 1 and 2 show placeholder text with the select button disabled. Any other
	 * value takes the default case and becomes 0, where only the previous-mode button is hidden.
	 */
	public void start(View view) {
		roundView = 1;
		load = false;
		setContentView(R.layout.modeselect);

		TextView textView = (TextView) findViewById(R.id.naviContrainer);
		textView.setTypeface(tf);

		Button button = (Button) findViewById(R.id.selectMode);
		button.setTypeface(tf);

		switch (gameMode) {
		case 1:
			textView = (TextView) findViewById(R.id.modeDescription);
			textView.setText("We are preparing new exciting mode to play!");

			ImageView imageView = (ImageView) findViewById(R.id.modePicture);
			imageView.setImageResource(R.drawable.modeselect_bonus);

			button.setEnabled(false);

			break;
		case 2:
			textView = (TextView) findViewById(R.id.modeDescription);
			textView.setText("We are preparing new exciting mode to play!");

			imageView = (ImageView) findViewById(R.id.modePicture);
			imageView.setImageResource(R.drawable.modeselect_comingsoon);

			button.setEnabled(false);

			break;
		default:
			gameMode = 0;
			textView = (TextView) findViewById(R.id.modeDescription);
			textView.setText("This is standard mode. Herd sheep with dog to grasspatch");

			imageView = (ImageView) findViewById(R.id.modePicture);
			imageView.setImageResource(R.drawable.modeselect_normal);

			button = (Button) findViewById(R.id.prevMode);
			button.setEnabled(false);
			button.setVisibility(View.INVISIBLE);

			break;
		}
	}

	/**
	 * Steps forward 0 to 1, 1 to 2, then 2 to 3, which start turns back into 0.
	 */
	public void nextMode(View view) {
		gameMode++;
		start(view);
	}

	public void prevMode(View view) {
		gameMode--;
		start(view);
	}

	public void resume(View view) {
		setContentView(R.layout.loading);

		LoadingThread loading = new LoadingThread();
		loading.start();
	}

	/**
	 * _run is cleared on the first pass, so the loop ends at once. The finally block then starts
	 * the game activity by its action name and finishes this menu, which runs onPause and so saves
	 * the player.
	 */
	public class LoadingThread extends Thread {

		boolean _run = true;

		public void run() {

			try {
				while (_run) {
					_run = false;
				}
			} finally {
				startActivity(new Intent("com.welvovex.GameActivity"));
				finish();
			}
		}

	}

	public void prevRound(View view) {
		// roundSelect leaves roundView one page (3 rounds) past the page shown, so going back 6
		// reaches the previous page. Example: showing 4-6 leaves 7, and 7 - 6 = 1. After the last
		// page it has wrapped to 1, so it is first put one page past the last: 16 for 13 rounds.
		if (roundView == 1) roundView = (_thePlayer.getNumberOfRound(gameMode) + 2) / 3 * 3 + 1;
		roundView -= 6;
		// Going back from the first page: showing 1-3 leaves 4, and 4 - 6 = -2 is clamped to 1, so
		// the first page is shown again.
		if (roundView < 1) roundView = 1;
		
		roundSelect(view);
	}

	/**
	 * Fills up to three buttons starting at roundView and hides any past the mode's round count.
	 * roundView advances past each shown round, so the next call shows the next page. With 13
	 * rounds, roundView 13 fills only the first button, then 14 > 13 hides the other two and
	 * resets roundView to 1.
	 */
	public void roundSelect(View view) {
		Button button;
		TextView textView;
		
		final int totalRound = _thePlayer.getNumberOfRound(gameMode);
		
		setContentView(R.layout.roundselect);

		textView = (TextView) findViewById(R.id.roundNaviContrainer);
		textView.setTypeface(tf);

		button = (Button) findViewById(R.id.roundButton01);
		button.setTypeface(tf2);
		textView = (TextView) findViewById(R.id.highScore01);
		setButton(button, roundView, textView);
		roundView++;
		
		if (roundView > totalRound) {
			roundView = 1;
			button = (Button) findViewById(R.id.roundButton02);
			button.setEnabled(false);
			button.setVisibility(View.INVISIBLE);
			button = (Button) findViewById(R.id.roundButton03);
			button.setEnabled(false);
			button.setVisibility(View.INVISIBLE);
		} else {
			button = (Button) findViewById(R.id.roundButton02);
			button.setTypeface(tf2);
			textView = (TextView) findViewById(R.id.highScore02);
			setButton(button, roundView, textView);
			roundView++;
			
			if (roundView > totalRound) {
				roundView = 1;
				button = (Button) findViewById(R.id.roundButton03);
				button.setEnabled(false);
				button.setVisibility(View.INVISIBLE);
			} else {
				button = (Button) findViewById(R.id.roundButton03);
				button.setTypeface(tf2);
				textView = (TextView) findViewById(R.id.highScore03);
				setButton(button, roundView, textView);
				roundView++;
				// Wraps when the third button held the last round: with 12 rounds, page 10-12
				// leaves 13, which becomes 1.
				if (roundView > totalRound) roundView = 1;
			}
		}
	}

	/**
	 * The label is the one-based round, while the player is queried with round - 1. An unlocked
	 * round shows its high score and gets a click listener. A locked round is disabled, and its
	 * score text keeps whatever the layout holds.
	 */
	private void setButton(Button button, int round, TextView textView) {
		button.setText(Integer.toString(round));
		if (!_thePlayer.isRoundLocked(gameMode, round - 1)) {
			textView.setText(Integer.toString(_thePlayer.getHighScore(
					gameMode, round - 1)));
			addRoundLink(button, round);
		} else button.setEnabled(false);
	
	}

	private void addRoundLink(Button button, final int round) {
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				gameRound = round - 1;

				resume(v);


			}
		});
	}

	public void option(View view) {
		setContentView(R.layout.option);

		Button button = (Button) findViewById(R.id.sound);
		button.setTypeface(tf);

		if (_thePlayer._sound) {
			button.setText("Sound On");
		} else button.setText("Sound Off");

		button = (Button) findViewById(R.id.vibration);
		button.setTypeface(tf);

		if (_thePlayer._vibration) {
			button.setText("Vibration On");
		} else button.setText("Vibration Off");
	}

	public void soundToggle(View view) {
		Button button = (Button) findViewById(R.id.sound);

		if (_thePlayer._sound) {
			// The player is paused rather than stopped, so the else branch can start it again
			// without preparing it; the new flag reaches the save file on the next onPause.
			mp.pause();
			_thePlayer._sound = false;
			button.setText("Sound Off");
		} else {
			mp.start();
			_thePlayer._sound = true;
			button.setText("Sound On");
		}
	}

	public void vibrationToggle(View view) {
		Button button = (Button) findViewById(R.id.vibration);

		if (_thePlayer._vibration) {
			_thePlayer._vibration = false;
			button.setText("Vibration Off");
		} else {
			_thePlayer._vibration = true;
			button.setText("Vibration On");
		}

	}

	/**
	 * onPause is called by hand so the player is saved and the music released before System.exit
	 * ends the process, which runs no further lifecycle callbacks.
	 */
	public void quit(View view) {
		onPause();
		System.exit(0);
	}

	// ------------------- admob listener callbacks

	public void onFailedToReceiveAd(AdView ad) {
		ad.requestFreshAd();
	}

	public void onFailedToReceiveRefreshedAd(AdView ad) {
		ad.requestFreshAd();
	}

	public void onReceiveAd(AdView ad) {

	}

	public void onReceiveRefreshedAd(AdView ad) {

	}

	/**
	 * First copies money, dog and farmer from the "myDataStorage" preferences into the player,
	 * with 0 for any missing key. It then serializes the whole player to its private file. Errors
	 * are only logged, so a failed save does not interrupt onPause.
	 */
	public void savePlayer() {
		try {
			SharedPreferences settings =
				      getSharedPreferences("myDataStorage", 0);
			
			_thePlayer.setMoney(settings.getInt("money", 0));
			_thePlayer.setDogLevel(settings.getInt("dog", 0));
			_thePlayer.setFarmerLevel(settings.getInt("farmer", 0));
			
			
			try (FileOutputStream fos = openFileOutput(Player.FILENAME, Context.MODE_PRIVATE);
	          ObjectOutputStream out=new ObjectOutputStream(fos)) {

	          out.writeObject(_thePlayer);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Reads the serialized player, then copies money, farmer and dog into shared preferences, the
	 * reverse of savePlayer. Any IOException, including a missing file on first run, or a saved
	 * class that cannot be found creates a new player.
	 */
	public void loadPlayer() {
		try (FileInputStream fis = openFileInput(Player.FILENAME);
		      ObjectInputStream in = new ObjectInputStream(fis)) {
		      
		      _thePlayer = (Player) in.readObject();
		      
		      SharedPreferences settings =
					      getSharedPreferences("myDataStorage", 0);
				   
				   SharedPreferences.Editor _editor = settings.edit();
				   _editor.putInt("money", _thePlayer.getBalance());
				   _editor.putInt("farmer", _thePlayer.getFarmerLevel());
				   _editor.putInt("dog", _thePlayer.getDogLevel());
				   
				   _editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			newPlayer();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			newPlayer();
		}

	}
	
	public void newPlayer() {
		_thePlayer = new Player();
		
		_thePlayer.addNewMode(0, 13);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed exists only from Eclair on, so on older versions the back key is routed to
        // it here; newer versions reach it through the superclass.
        if( keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Picks the action by which layout root is present. Round select goes back to mode select,
	 * which also resets roundView. The title quits, and any other screen returns to the title.
	 */
	public void onBackPressed() {
		if (findViewById(R.id.roundSelect) != null) {
			start(findViewById(R.id.roundSelect));
		}
		else if (findViewById(R.id.main) != null) {
			quit(findViewById(R.id.main));
		}
		else {
			showTitle();
		}
	}

}
