/*
 * Shows and edits two cleaning settings kept in MySharedPreference: the cleaning interval and
 * whether cleaning notices are on. The page also carries a Facebook banner and an icon that opens
 * FacebookNativeAdActivity. onCreate sets up the full-screen window, starts the banner load, binds
 * the views and then calls init(), which shows both settings from the stored values and restarts
 * CleanService. Each setting row opens a single-choice dialog that writes the choice back to
 * MySharedPreference, and the interval dialog then calls init() again. Pressing back returns
 * result code 2, with the interval label under "clearHour".
 */
package com.valnozo.tasktime.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnozo.tasktime.R;
import com.valnozo.tasktime.service.CleanService;
import com.valnozo.tasktime.sharepreference.MySharedPreference;
import com.valnozo.tasktime.utils.CustomEventCommit;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;

public class CleanActivity extends BaseActivity implements View.OnClickListener, AdListener{

	private LinearLayout option1_ll;
	private LinearLayout option2_ll;

	private TextView option1_tv;
	private TextView option2_tv;
	
	/**
	 * Created in onCreate but added to the layout only in onAdLoaded; it is destroyed and the
	 * field cleared in onDestroy.
	 */
	private AdView adViewBanner;
	private RelativeLayout adViewBannerContainer;
	private ImageView iv_app_imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, which follows. The other flags
		// keep the screen on and dismiss the keyguard while this page is shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_clean);
		
		// isTablet is fixed to false, so the banner is always requested at the 50 dp height.
		boolean isTablet = false;
		adViewBanner = new AdView(CleanActivity.this, getString(R.string.facebook_banner_ad_key), isTablet ? AdSize.BANNER_HEIGHT_90 :AdSize.BANNER_HEIGHT_50);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd();
		
		// The views must be bound before the icon, the listeners and init() use them.
		findViewById();
		iv_app_imageview.setImageResource(R.drawable.menu_app_red);
		setOnClickListener();
		init();
	}

	private void findViewById() {
		option1_ll = (LinearLayout) findViewById(R.id.option1_ll);
		option2_ll = (LinearLayout) findViewById(R.id.option2_ll);

		option1_tv = (TextView) findViewById(R.id.option1_tv);
		option2_tv = (TextView) findViewById(R.id.option2_tv);
		
		iv_app_imageview = (ImageView) findViewById(R.id.iv_app_imageview);
	}

	private void setOnClickListener() {
		option1_ll.setOnClickListener(this);
		option2_ll.setOnClickListener(this);
		iv_app_imageview.setOnClickListener(this);
	}

	/**
	 * The stored interval is in minutes. Exactly 30 is shown in minutes; any other value is
	 * divided by 60 and shown as whole hours, so 360 shows 6 and 720 shows 12.
	 */
	private void init() {
		int interval = MySharedPreference.getCleanTime(getApplicationContext());
		if (interval == 30) {
			option1_tv.setText(getString(R.string.boost_intervaldetail)
					+ interval + getString(R.string.time_min));
		} else {
			option1_tv.setText(getString(R.string.boost_intervaldetail)
					+ interval / 60 + getString(R.string.time_hour));
		}
		boolean ifenable = MySharedPreference
				.getCleanNotice(getApplicationContext());
		if (ifenable)
			option2_tv.setText(R.string.option_yes);
		else
			option2_tv.setText(R.string.option_no);
		// With a non-zero interval the service is stopped and then started again, so each call to
		// init() restarts CleanService, including the one after a new interval is picked. A zero
		// interval leaves the service untouched.
		if (MySharedPreference.getCleanTime(getApplicationContext()) != 0) {
			stopService(new Intent(this, CleanService.class));
			startService(new Intent(this, CleanService.class));
		}
	}

	@Override
	public void onClick(View v) {
		Resources resource = getContext().getResources();
		switch (v.getId()) {
		case R.id.option1_ll:
			// show() returns without waiting for a choice, so the label below is built from the
			// interval stored before the dialog. The chosen value reaches the label through init()
			// in the dialog callback.
			createAlertDialogMain(resource);
			int interval = MySharedPreference
					.getCleanTime(getApplicationContext());
			if (interval == 30) {
				option1_tv.setText(getString(R.string.boost_intervaldetail)
						+ interval + getString(R.string.time_min));
			} else {
				option1_tv.setText(getString(R.string.boost_intervaldetail)
						+ interval / 60 + getString(R.string.time_hour));
			}
			break;
		case R.id.option2_ll:
			createAlertDialogNotice(resource);
			break;
		case R.id.iv_app_imageview:

			
			// Logs the click, switches to the pressed drawable (onResume sets it back) and opens
			// the native ad page.
			CustomEventCommit.simpleCommit(this, "ad_clean_fbnativead_click");

			
            iv_app_imageview.setImageResource(R.drawable.menu_app_red_press);
			
			Log.i("facebookAd", "跳转广告页面");
			Intent intent = new Intent(this, FacebookNativeAdActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * The rows are in ascending order of minutes. The checked row comes from the stored value: 30
	 * is row 0, 360 is row 4, 720 is row 5, and 60, 120 or 180 give rows 1, 2 and 3 by dividing by
	 * 60.
	 */
	private void createAlertDialogMain(Resources resource) {
		String[] interval = new String[] { resource.getString(R.string.boost_intervaldetail0),
				resource.getString(R.string.boost_intervaloption1), resource.getString(R.string.boost_intervaloption2),
				resource.getString(R.string.boost_intervaloption3), resource.getString(R.string.boost_intervaloption4),
				resource.getString(R.string.boost_intervaloption5) };
		int cleanTime = MySharedPreference.getCleanTime(getApplicationContext());
		int checkItem = 0;
		if(cleanTime == 30) checkItem = 0;
		else if(cleanTime == 360) checkItem = 4;
		else if(cleanTime == 720) checkItem = 5;
		else checkItem = cleanTime/60;
		new AlertDialog.Builder(this)
				.setTitle(resource.getString(R.string.boost_interval))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setInverseBackgroundForced(false)
				.setSingleChoiceItems(interval, checkItem,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog_m,
									int which) {
								dialog_m.dismiss();
								// The row index is turned into minutes in place, so rows 0 to 5
								// become 30, 60, 120, 180, 360 and 720. The saved value is then
								// used by init() to refresh the label and restart the service.
								if (which == 0) {
									which = 30;
								} else if (which == 1) {
									which = 60;
								} else if (which == 2) {
									which = 120;
								} else if (which == 3) {
									which = 180;
								} else if (which == 4) {
									which = 360;
								} else if (which == 5) {
									which = 720;
								} 
								MySharedPreference.setCleanTime(getApplicationContext(),which);
								init();
							}
						}).show();

	}

	/**
	 * Row 0 means enabled and row 1 disabled; the current setting picks which row starts checked.
	 */
	private void createAlertDialogNotice(Resources resource) {
		String[] yes_no = new String[] { resource.getString(R.string.option_yes),resource.getString(R.string.option_no)};
		boolean ifenable = MySharedPreference.getCleanNotice(getApplicationContext());
		int chose = 0;
		if(ifenable) chose = 0; else chose = 1;
		new AlertDialog.Builder(this)
				.setTitle(resource.getString(R.string.cache_notification))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(yes_no, chose,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog_m,
									int which) {
								dialog_m.dismiss();
								boolean checked = false ;
								// The label is set here directly rather than through init(), so
								// changing the notice choice does not restart CleanService.
								if(which == 0) {
									checked = true;
									option2_tv.setText(R.string.option_yes);
									} 
								else if(which == 1) {
									checked = false;
									option2_tv.setText(R.string.option_no);
									} 
								MySharedPreference.setCleanNotice(getApplicationContext(),checked);
							}
						}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key hands the current interval label to the caller with result code 2 and
		// finishes the page. The key is still passed to the superclass afterwards.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			Intent intent = new Intent();
			intent.putExtra("clearHour", option1_tv.getText().toString());
			setResult(2, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void onDestroy() {
		adViewBanner.destroy();
		adViewBanner=null;
		super.onDestroy();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.i("debug","------------->success");
		// Only the banner created in onCreate is handled, and it is attached to the container when
		// it first loads, not in onCreate.
		if (ad == adViewBanner) {
            // Render regular ad into ad container
            adViewBannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            adViewBannerContainer.addView(adViewBanner);
        }
	}

	@Override
	public void onError(Ad ad, AdError error) {
		Log.i("debug","------------->error"+error.getErrorMessage());
	}

	@Override
	public void onAdClicked(Ad ad) {
		
		CustomEventCommit.simpleCommit(this, "ad_clean_banner_click");
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the unpressed icon that a click replaced, so returning from the ad page shows
		// the normal drawable. MobclickAgent onResume here pairs with onPause below.
		iv_app_imageview.setImageResource(R.drawable.menu_app_red);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
