// Stand-in for the ad SDK's ad size (stubs/, not the real SDK): only the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	/**
	 * Private here, while the SDK's AdSize constructor is public.
	 */
	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
