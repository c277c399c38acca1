// Stand-in for the ad network's SDK, which can't be had here: no network, no real ads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Fills that a test stocked; a load answers later on the main looper, filled while one is left. */
final class Fill {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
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
		MAIN.postAtTime(new Runnable() {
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
		}, ad, SystemClock.uptimeMillis());
	}

	/** Drops the answers still on their way to this ad. */
	static void cancel(Ad ad) {
		MAIN.removeCallbacksAndMessages(ad);
	}
}
