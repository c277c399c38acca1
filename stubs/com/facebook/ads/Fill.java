// Stand-in for the ad network's SDK, which can't be had here: no network, no real ads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Fills that a test stocked; a load answers later on the main looper, filled while one is left. */
final class Fill {
	private int left;

	void stock() {
		left++;
	}

	void answer(Ad ad, AdListener listener) {
		answer(ad, listener, left > 0);
		if (left > 0) {
			left--;
		}
	}

	static void answer(final Ad ad, final AdListener listener, final boolean filled) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (filled) {
					listener.onAdLoaded(ad);
				} else {
					listener.onError(ad, AdError.NO_FILL);
				}
			}
		});
	}
}
