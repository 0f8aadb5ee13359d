package com.airpush.android;

import android.content.Context;

/**
 * Stand-in for the Airpush push-ad client: there is no push-ad service here, so creating it
 * registers nothing and sends nothing.
 */
public class Airpush {

	public Airpush(Context context, String appId, String apiKey, boolean testMode) {
	}
}
