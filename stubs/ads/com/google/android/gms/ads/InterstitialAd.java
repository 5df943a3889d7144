// Stand-in for the ad SDK's full-screen ad (stubs/, not the real SDK): requests are taken, no ad is
// ever served, so isLoaded() answers false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The listener is dropped, so onAdClosed is never called.
	 */
	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
		// No ad service here: nothing loads.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
