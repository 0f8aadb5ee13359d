/*
 * End screen. It loads the ending layout, gives the close button an asset font, and finishes on
 * the back key or a click on close.
 */
package com.welvovex;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class EndingActivity extends Activity {
	private Typeface	_font;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ending);
		_font = Typeface.createFromAsset(getAssets(), "fonts/anwik.ttf");
		setFont(R.id.but_close);
	}

	private void setFont(final int id) {
		final TextView _text = (TextView) findViewById(id);
		_text.setTypeface(_font);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// onBackPressed only exists from ECLAIR on. Older versions need the key handler to
			// call it, while newer versions dispatch it through super.onKeyDown.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
				onBackPressed();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
		// Only asks for a collection, and the VM may ignore the request.
		System.gc();
	}

	/**
	 * Has the public View-parameter form that a layout onClick handler needs.
	 */
	public void close(final View view) {
		onBackPressed();
	}
}
