// Stand-in for the ad network's SDK, which can't be had here: no network, no real ads.
package com.facebook.ads;

public class AdError {
	static final AdError NO_FILL = new AdError(1001, "No fill: this stand-in has no network and no stocked ad");

	private final int errorCode;
	private final String errorMessage;

	AdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
