package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob ad view: there is no ad server here, so it takes its place in the
 * layouts and shows no ad.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** There are no ads to refresh, so the interval is not kept. */
	public void setRequestInterval(int seconds) {
	}

	/** No ad server answers here, so no ad arrives. */
	public void requestFreshAd() {
	}
}
