// Stand-in for the ad network's SDK, which can't be had here: no network, no real ads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private static int fills;
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	/** For tests: the next load is filled. */
	public static void stockFill() {
		fills++;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd() {
		boolean filled = fills > 0;
		if (filled) {
			fills--;
		}
		Fill.answer(this, listener, filled);
	}

	public boolean show() {
		if (listener != null) {
			listener.onInterstitialDisplayed(this);
		}
		return true;
	}
}
