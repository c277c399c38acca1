// Stand-in for the ad network's SDK, which can't be had here: no network, no real ads.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayDeque;
import java.util.Queue;

/** Hands out the ads a test stocked, one per load in order; with none left, loads fail. */
public class NativeAd implements Ad {
	private static final Queue<NativeAd> STOCK = new ArrayDeque<NativeAd>();

	private AdListener listener;
	private View registered;
	private String title, socialContext, body;
	private Double starRating;
	private Image icon, cover;

	public NativeAd(Context context, String placementId) {
	}

	/** For tests: stocks one ad; starRating may be null. */
	public static void stock(String title, String socialContext, String body, Double starRating,
			int iconWidth, int iconHeight, int coverWidth, int coverHeight) {
		NativeAd ad = new NativeAd(null, null);
		ad.title = title;
		ad.socialContext = socialContext;
		ad.body = body;
		ad.starRating = starRating;
		ad.icon = new Image(iconWidth, iconHeight);
		ad.cover = new Image(coverWidth, coverHeight);
		STOCK.add(ad);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd() {
		NativeAd stocked = STOCK.poll();
		if (stocked != null) {
			title = stocked.title;
			socialContext = stocked.socialContext;
			body = stocked.body;
			starRating = stocked.starRating;
			icon = stocked.icon;
			cover = stocked.cover;
		}
		Fill.answer(this, listener, stocked != null);
	}

	public void registerViewForInteraction(View view) {
		registered = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClicked(NativeAd.this);
				}
			}
		});
	}

	public void unregisterView() {
		if (registered != null) {
			registered.setOnClickListener(null);
			registered = null;
		}
	}

	/** Ends this ad: a load still under way answers no one. */
	public void destroy() {
		Fill.cancel(this);
		unregisterView();
		listener = null;
	}

	public String getAdTitle() {
		return title;
	}

	public String getAdSocialContext() {
		return socialContext;
	}

	public String getAdBody() {
		return body;
	}

	public Double getAdStarRating() {
		return starRating;
	}

	public Image getAdIcon() {
		return icon;
	}

	public Image getAdCoverImage() {
		return cover;
	}

	/** Nothing can be downloaded: shows a plain grey placeholder of the image's size. */
	public static void downloadAndDisplayImage(Image image, ImageView view) {
		GradientDrawable placeholder = new GradientDrawable();
		placeholder.setColor(Color.GRAY);
		placeholder.setSize(image.getWidth(), image.getHeight());
		view.setImageDrawable(placeholder);
	}

	public static class Image {
		private final int width, height;

		Image(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
