package com.admob.android.ads;

/**
 * Stand-in for the AdMob listener: the four callbacks an ad view reports to. The stand-in AdView
 * fetches no ads, so none of them is called here.
 */
public interface AdListener {
	void onFailedToReceiveAd(AdView ad);

	void onFailedToReceiveRefreshedAd(AdView ad);

	void onReceiveAd(AdView ad);

	void onReceiveRefreshedAd(AdView ad);
}
