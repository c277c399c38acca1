// Stand-in for the ad network's SDK, which can't be had here: no network, no real ads.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** A plain grey strip of the banner's height; a click on it reports onAdClicked. */
public class AdView extends View implements Ad {
	private static final Fill FILLS = new Fill();
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (adSize.heightDp * context.getResources().getDisplayMetrics().density)));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClicked(AdView.this);
				}
			}
		});
	}

	/** For tests: the next load is filled. */
	public static void stockFill() {
		FILLS.stock();
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd() {
		FILLS.answer(this, listener);
	}

	public void destroy() {
		Fill.cancel(this);
		listener = null;
	}
}
