// Stand-in for the ad SDK's ad request (stubs/, not the real SDK): built as the app builds it; no
// ad service ever receives it.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			// The device id is dropped; the SDK's builder keeps it in the request.
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
