// Stand-in for the ad network's SDK, which can't be had here: no network, no real ads.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
	private static final Fill FILLS = new Fill();
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	/** For tests: the next load is filled. */
	public static void stockFill() {
		FILLS.stock();
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd() {
		FILLS.answer(this, listener);
	}

	/** Nothing to show here: logs that the ad would be shown now. */
	public boolean show() {
		Log.i("InterstitialAd", "shown");
		if (listener != null) {
			listener.onInterstitialDisplayed(this);
		}
		return true;
	}
}
