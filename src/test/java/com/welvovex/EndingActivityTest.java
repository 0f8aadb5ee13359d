/*
 * Starts the ending activity from its intent action and checks that its close button reads Close
 * and that clicking the button finishes the activity.
 */
package com.welvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ending screen and its close button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EndingActivityTest {

	@Test
	public void closeButtonEndsTheEndingScreen() throws Exception {
		// LaunchTest.start resolves the action to the activity class from the manifest and runs it
		// through setup, so the button exists before it is looked up.
		Activity ending = LaunchTest.start(new Intent("com.welvovex.EndingActivity")).get();
		Button close = ending.findViewById(R.id.but_close);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		assertTrue(ending.isFinishing());
	}
}
