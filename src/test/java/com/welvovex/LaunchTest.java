/*
 * Starts the app as the launcher would. The package manager resolves an intent to an activity
 * class, Robolectric builds and sets it up, and the splash's surface is created by hand so its
 * thread can start the title screen. The title is then measured, laid out and drawn at 800 by 480,
 * and saved as a PNG. The static helpers here are shared by the other tests to register the music
 * clips, start activities by intent and wait for the next one.
 */
package com.welvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a start: the launcher from the manifest, its surface, the activity its splash
 * asks for, and a picture of what the screen then shows in target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LaunchTest {

	/** Tells the host's media player about a clip, as a device's decoder would know it. */
	static void addClip(int id) {
		// Registers the clip's resource URI with a duration of 1000 ms and no preparation delay,
		// so the shadow media player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.welvovex/" + id),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the activity that the package manager resolves for the intent. */
	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// Resolving the intent finds the activity the manifest declares for its action, so
		// activities start as the app starts them rather than by class.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
		// setup runs create, start, postCreate, resume and visible, in that order.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
				.setup();
	}

	/** Waits for the intent that an activity's own thread starts before it finishes. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// Polls every 10 ms, up to 500 times (5 s), for the activity to finish. Only then is the
		// intent it started read.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity was started", next);
		return next;
	}

	@Test
	public void launcherFadesIntoTheTitleScreen() throws Exception {
		addClip(R.raw.theme_loop);
		addClip(R.raw.ingame_loop);

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welvovex");
		Activity splash = start(launch).get();
		SurfaceView view = (SurfaceView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		SurfaceHolder holder = view.getHolder();
		// Each registered callback is told the surface was created, as a device would when it
		// shows the view.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}

		Intent next = nextStarted(splash);
		assertEquals("com.welvovex.SheepdogMaster", next.getAction());

		Activity title = start(next).get();
		assertEquals("Start", ((Button) title.findViewById(R.id.Button01)).getText().toString());
		assertEquals("Option", ((Button) title.findViewById(R.id.Button04)).getText().toString());
		assertEquals("Quit", ((Button) title.findViewById(R.id.Button05)).getText().toString());
		// The title's music player is read directly from its field.
		MediaPlayer music = ((SheepdogMaster) title).mp;
		assertTrue(music.isPlaying());

		View screen = title.getWindow().getDecorView();
		// Measuring and laying out at exactly 800 by 480 gives the decor view a size before it is
		// drawn into the bitmap.
		screen.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 800, 480);
		Bitmap picture = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist, or the stream throws. compress returns false if
		// encoding fails.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		assertNotNull(title.findViewById(R.id.main));
	}
}
