/*
 * Shows the logo centred on a white surface, fading it in, holding it and fading it out, then
 * opens the main menu activity and finishes itself. The view and its thread are built in onStart,
 * but the thread is started only from surfaceCreated. The thread draws a frame every 30 ms until
 * draw returns false, so 79 frames take at least 2.3 seconds.
 */
package com.welvovex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreen extends Activity {

	private SplashThread _splashThread;
	private SplashView _view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onStart() {
		super.onStart();

		_view = new SplashView(this);
		setContentView(_view);

		_splashThread = new SplashThread();
	}

	public class SplashView extends SurfaceView implements SurfaceHolder.Callback {

		private int _frame = 0;
		private int[] _animation = new int[80];

		private Canvas c;
		private BitmapDrawable _splash;

		public SplashView(Context context) {
			super(context);

			// alpha per frame: fade in, hold, fade out
			for (int i = 0; i < 80; i++) {
				// Alpha climbs from 0 to 232 over frames 0-29 and holds at 255 for frames 30-60.
				// It then falls by 14 from 241 at frame 61 to 3 at frame 78; draw stops before
				// index 79.
				if (i < 30) _animation[i] = i * 8;
				else {
					if (i > 60) {
						_animation[i] = 255 - (i - 60) * 14;
					} else _animation[i] = 255;
				}
			}

			_splash = new BitmapDrawable(BitmapFactory.decodeResource(
					getResources(), R.drawable.logo));

			getHolder().addCallback(this);
		}

		public boolean draw() {

			boolean result = false;
			try {
				_splash.setAlpha(_animation[_frame]);

				c = getHolder().lockCanvas();
				c.drawColor(Color.WHITE);

				_splash.draw(c);

				getHolder().unlockCanvasAndPost(c);

				_frame++;
				// _frame counts the frames drawn: after frame 78 it reaches 79, and the false
				// result ends the thread's loop.
				if (_frame < 79) result = true;
				else result = false;

			} catch (Exception e) {
			}

			// Any exception leaves result false, which also ends the splash.
			return result;

		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Centres the bitmap at its own pixel size; surfaceCreated computes the same bounds.
			_splash.setBounds(
					getWidth() / 2 - _splash.getBitmap().getWidth() / 2,
					getHeight() / 2 - _splash.getBitmap().getHeight() / 2,
					getWidth() / 2 + _splash.getBitmap().getWidth() / 2,
					getHeight() / 2 + _splash.getBitmap().getHeight() / 2);
		}

		public void surfaceCreated(SurfaceHolder holder) {
			_splash.setBounds(
					getWidth() / 2 - _splash.getBitmap().getWidth() / 2,
					getHeight() / 2 - _splash.getBitmap().getHeight() / 2,
					getWidth() / 2 + _splash.getBitmap().getWidth() / 2,
					getHeight() / 2 + _splash.getBitmap().getHeight() / 2);

			draw();

			// The thread is started only here, after the first frame, because drawing needs the
			// surface to exist.
			_splashThread.setStart();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {

		}

	}

	public class SplashThread extends Thread {

		private boolean _run;

		public SplashThread() {

			_run = true;
		}

		public void setStart() {
			_run = true;

			this.start();
		}

		public boolean isRunning() {
			return _run;
		}

		public void run() {
			try {
				while (_run) {
					sleep(30);
					_run = _view.draw();
				}

			} catch (InterruptedException e) {

			} finally {
				// Runs whether the loop ends normally or is interrupted, so the menu opens either
				// way.
				startActivity(new Intent("com.welvovex.SheepdogMaster"));
				finish();
			}
		}
	}

}
