// Stand-in for the ad SDK's banner view (stubs/, not the real SDK): a plain empty View that the
// app puts in its banner layouts. It takes a size, a unit id and a request, and serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// No ad service here: the request is taken and nothing is served.
	}
}
