// Stand-in for the ad SDK's banner view (stubs/, not the real SDK): a plain empty View of the
// banner's size that the app puts in its banner layouts. It takes a unit id and a request, and
// serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * The unit id is not kept, and loadAd never checks it as the SDK's view does.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// No ad service here: the request is taken and nothing is served.
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The banner keeps its own size, as a real one does, and leaves the rest of the screen to the app.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(adSize.widthDp * density), widthMeasureSpec),
				resolveSize(Math.round(adSize.heightDp * density), heightMeasureSpec));
	}
}
