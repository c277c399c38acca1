/*
 * Fills a scrolling list with Facebook native ad cards, requesting one ad at a time. onCreate
 * binds the views, starts a loading animation and begins the first load. Each successful load
 * builds a card through inflateAd, and while fewer than ten distinct titles are shown, the next
 * load starts on a fresh NativeAd. The titles list records what is already shown, so a repeated
 * title is not added twice. If an error arrives before any card exists, the loading page switches
 * to an error state and offers Wi-Fi settings when Wi-Fi is off.
 */
package com.valnozo.tasktime.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnozo.tasktime.R;
import com.valnozo.tasktime.utils.CustomEventCommit;
import com.valnozo.tasktime.view.RoundImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdActivity extends Activity implements AdListener {
	private LayoutInflater inflater ;
	/**
	 * Titles of the cards already added. Its size counts distinct cards and drives the ten-card
	 * limit, the first-load check and the error check.
	 */
	private List<String> ads = new ArrayList<String>();
	/**
	 * Always the ad currently loading; onAdLoaded replaces it with a new instance for the next
	 * request.
	 */
	private NativeAd nativeAd;
	private ImageView big_icon_circle;
	private ImageView main_icon;
	private Button open_wifi;
	private Animation mSmallCircleRun;
	private Animation mBigCircleRun;
	private LinearLayout loading;
	private LinearLayout mainView;
	private TextView loading_message;
	private LinearLayout errorLayout;
	private LinearLayout nativeAdContainer;
	private LinearLayout line;
	private View myLine;
	private ScrollView scrollView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_native_ad);
		
		nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
		
		// findViewById sets the inflater that inflateAd uses, so it must run before any ad can
		// load.
		findViewById();
		initAnimation();
		big_icon_circle.startAnimation(mBigCircleRun);
		nativeAd = new NativeAd(this, getString(R.string.facebook_native_ad_key));
		nativeAd.setAdListener(this);
		nativeAd.loadAd();
	}

	@Override
	protected void onDestroy() {
		// The ad is destroyed and the field cleared, so the load chain ends with this page.
		nativeAd.destroy();
		nativeAd = null;
		super.onDestroy();
	}

	@Override
	public void onAdClicked(Ad ad) {
		
		CustomEventCommit.simpleCommit(this, "ad_featuredsub_click");
		
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The list is still empty only on the first successful load, which is when the scroll view
		// becomes visible.
		if (ads.size() == 0) {
			scrollView.setVisibility(ScrollView.VISIBLE);
		}
		// Callbacks from an ad other than the current one, or after onDestroy has cleared the
		// field, are ignored.
		if (nativeAd == null || nativeAd != ad) {
            return;
        }
		nativeAd.unregisterView();
		inflateAd(nativeAd,FacebookNativeAdActivity.this);
		Log.i("debug", "ads---count->" + ads.size());
		// The limit is checked after the card is handled, so loading stops once ten distinct
		// titles exist. Duplicates are not counted, so the chain keeps loading past them.
		if(ads.size() < 10){
			nativeAd = new NativeAd(this, getString(R.string.facebook_native_ad_key));
			nativeAd.setAdListener(this);
			nativeAd.loadAd();
		} 
	}
	@SuppressLint("NewApi")
	@Override
	public void onError(Ad ad, AdError error) {
		// The error page is shown only when no card exists yet. A later error just ends the load
		// chain, because no new request is made.
		if (ads.size() == 0) {
			scrollView.setVisibility(ScrollView.GONE);
			
			main_icon.setImageResource(R.drawable.error_page);
			mBigCircleRun.cancel();
			big_icon_circle.setVisibility(big_icon_circle.GONE);
			
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        	// The Wi-Fi button is shown only when Wi-Fi is off, and it opens the system Wi-Fi
        	// settings.
        	if (!wifiManager.isWifiEnabled()) {
    			open_wifi.setVisibility(open_wifi.VISIBLE);
    			open_wifi.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Log.i("debug","click wifi");
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
    			});
        	}
			loading_message.setText(R.string.facebook_ad_error);
		}
		Log.i("debug", (ads.size()+error.getErrorCode()) + "<-----error---->"+error.getErrorMessage());
	}
	
	private void findViewById(){
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = (LinearLayout) findViewById(R.id.mainView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setVisibility(ScrollView.GONE);
		
		// Inflating with mainView as the root attaches the loading layout to it, so the ids looked
		// up next come from that layout.
		loading = (LinearLayout) inflater.inflate(R.layout.loading_layout,  mainView);
		big_icon_circle = (ImageView)findViewById(R.id.big_icon_circle);
		loading_message = (TextView) findViewById(R.id.loading_message);
		main_icon = (ImageView) findViewById(R.id.main_icon);
		open_wifi = (Button) findViewById(R.id.open_wifi);
		
		// Stays hidden until onError finds Wi-Fi switched off.
		open_wifi.setVisibility(open_wifi.GONE);
		
		ImageView banner_back_imageview = (ImageView) findViewById(R.id.banner_back_imageview);
		banner_back_imageview.setVisibility(banner_back_imageview.VISIBLE);
		
		banner_back_imageview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FacebookNativeAdActivity.this.finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	
	private void initAnimation(){
	    // The linear interpolator keeps the animation's rate constant, with no easing in or out.
	    LinearInterpolator lin = new LinearInterpolator();  
	    // 大齿轮  
	    mBigCircleRun = AnimationUtils.loadAnimation(this, R.anim.facebook_cleaned_circle);  
	    mBigCircleRun.setInterpolator(lin);  
	}
	
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void inflateAd(NativeAd nativeAd, Context context) {
		View adView = inflater.inflate(R.layout.facebook_ad_card, null);
		
		ImageView appCoverImage = (ImageView) adView.findViewById(R.id.adCoverImage);
		TextView apptitle = (TextView) adView.findViewById(R.id.apptitle);
		
		TextView adSocialContext = (TextView) adView.findViewById(R.id.adSocialContext);
		Button action = (Button) adView.findViewById(R.id.action);
		TextView adBody = (TextView) adView.findViewById(R.id.adBody);
		RoundImageView appIcon = (RoundImageView)adView.findViewById(R.id.appIcon);
		appIcon.setType(1);
		
		apptitle.setText(nativeAd.getAdTitle());

		adSocialContext.setText(nativeAd.getAdSocialContext());

		// Ads with no star rating get "Get It"; ads with a rating get "Install".
		if (nativeAd.getAdStarRating() == null) {
			action.setText("Get It");
		} else {
			action.setText("Install");
		}

		adBody.setText(nativeAd.getAdBody());

		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, appIcon);

		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		int bannerWidth = adCoverImage.getWidth();
		int bannerHeight = adCoverImage.getHeight();
		//横向自适应，纵向根据图片的高宽等比计算，图片不拉伸完全利用空间
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics(); 
		display.getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// The cover fills the screen width, keeps its aspect ratio and is capped at a third of the
		// screen height. For example, a 1200×627 cover on a 1080×1920 screen gives 1080/1200×627 ≈
		// 564 px, which is under the 640 px cap.
		appCoverImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, Math.min((int)((double)screenWidth / bannerWidth * bannerHeight), screenHeight / 3)));
		NativeAd.downloadAndDisplayImage(adCoverImage, appCoverImage);
		
		// The card is registered for ad interaction even when it turns out to be a duplicate and
		// is not added below.
		nativeAd.registerViewForInteraction(adView);
		
		//代表该广告是否已经存在列表中
		boolean stopAdd = false;
		// A card counts as a duplicate when its title equals one already in the list.
		if(ads.size()>=1){
			for(String value: ads) {
				if (value.equals(nativeAd.getAdTitle())) {
					stopAdd = true;
					break;
				}
			}
		}
		
		if (stopAdd) {
		} else {
			ads.add(nativeAd.getAdTitle());
			line = (LinearLayout) inflater.inflate(R.layout.background_line, null);
			myLine = line.findViewById(R.id.line);
			// removeAllViews detaches the separator from its inflated parent, because a view that
			// still has a parent cannot be added to nativeAdContainer.
			line.removeAllViews();
			
			nativeAdContainer.addView(myLine);
			nativeAdContainer.addView(adView);
		}
	}
}
