// Stand-in for the ad network's SDK, which can't be had here: no network, no real ads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load later on the main looper: loaded when a fill was taken, else no fill. */
final class Fill {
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
