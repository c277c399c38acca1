/*
 * Settings screen for the periodic boost: it lets the user choose how often the boost runs and
 * whether it posts a notification, and it keeps both values through MySharedPreference. onCreate
 * requests a banner ad, binds the views, attaches the click listeners and then calls init().
 * init() shows the stored values and restarts OptimizeService whenever the stored interval is
 * nonzero. Each dialog callback writes the new choice back to preferences; the interval dialog
 * also reruns init() so the label and the service follow the change. On Back, the interval label
 * text goes back to the caller with result code 1.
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
import com.valnozo.tasktime.service.OptimizeService;
import com.valnozo.tasktime.sharepreference.MySharedPreference;
import com.valnozo.tasktime.utils.CustomEventCommit;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own click listener for the option rows and the ad icon, and as the listener for the
 * banner ad's load, error and click events.
 */
public class OptimizeActivity extends BaseActivity implements View.OnClickListener ,AdListener{

	private LinearLayout option1_ll, option2_ll;
	private TextView option1_tv, option2_tv;
	private AdView adViewBanner;
	private RelativeLayout adViewBannerContainer;
	private ImageView iv_app_imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 解除锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The content view is set after the window feature and flags because requestWindowFeature
		// must be called before any content is added.
		setContentView(R.layout.activity_optimize);

		// fb广告
		boolean boo = false;
		// boo is fixed at false, so the banner always uses the 50dp-high size.
		adViewBanner = new AdView(this,getString(R.string.facebook_banner_ad_key),boo ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
		adViewBanner.setAdListener(this);
		// The ad view is not in the layout yet; onAdLoaded attaches it to the container only after
		// a successful load.
		adViewBanner.loadAd();
		
		// Must run before setOnClickListener() and init(), because both use the view fields it
		// fills.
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

	private void init() {
		// 取出优化时间
		int interval = MySharedPreference.getOptimizeTime(getApplicationContext());
		// Only 30 is shown in minutes; any other stored value is treated as whole hours, e.g. 360
		// shows 6 with the hour suffix, and integer division drops any remainder.
		if (interval == 30) {
			option1_tv.setText(getString(R.string.boost_intervaldetail) + interval + getString(R.string.time_min));
		} else {
			option1_tv.setText(getString(R.string.boost_intervaldetail) + (interval / 60) + getString(R.string.time_hour));
		}

		// 取出优化通知方式

		boolean noticeOn = MySharedPreference.getOptimizeNotice(getApplicationContext());
		if (noticeOn) {
			option2_tv.setText(R.string.option_yes);
		} else {
			option2_tv.setText(R.string.option_no);
		}
		// 关闭和开启后台服务
		if (MySharedPreference.getOptimizeTime(getApplicationContext()) != 0) {
			// The service is stopped and then started again, so each settings change leads to a
			// fresh start; with a stored interval of 0 it is left alone.
			Intent intentService = new Intent(this, OptimizeService.class);
			stopService(intentService);
			intentService = new Intent(this, OptimizeService.class);
			startService(intentService);
		}

	}

	@Override
	public void onClick(View v) {
		Resources resources = getContext().getResources();
		switch (v.getId()) {
		// Each clicked row opens its own dialog; the ad icon instead records an analytics event
		// and opens the native ad screen.
		case R.id.option1_ll: // 选择时间
			// 选择后台时间
			createAlertDialogMain(resources);
			// 取出优化时间
			int interval = MySharedPreference.getOptimizeTime(getApplicationContext());
			// show() does not block, so interval still holds the value saved before the user picks.
			// The init() call in the dialog callback rewrites the label once a choice is made.
			if (interval == 30) {
				option1_tv.setText(getString(R.string.boost_intervaldetail) + interval + getString(R.string.time_min));
			} else {
				option1_tv.setText(
						getString(R.string.boost_intervaldetail) + (interval / 60) + getString(R.string.time_hour));
			}
			break;
		case R.id.option2_ll: // 通知栏方式
			createAlertDialogNotice(resources);
			break;
			case R.id.iv_app_imageview: // 广告页面
				CustomEventCommit.simpleCommit(OptimizeActivity.this, "ad_optimize_fbnativead_click");
				iv_app_imageview.setImageResource(R.drawable.menu_app_red_press);
				Log.i("facebookAd", "跳转广告页面");
				Intent intentApp = new Intent(this, FacebookNativeAdActivity.class);
				startActivity(intentApp);
				break;
		}
	}

	// 选择后台时间
	private void createAlertDialogMain(Resources resources) {

		final String[] timeValue = new String[] { resources.getString(R.string.boost_intervaloption0),
				resources.getString(R.string.boost_intervaloption1), resources.getString(R.string.boost_intervaloption2),
				resources.getString(R.string.boost_intervaloption3), resources.getString(R.string.boost_intervaloption4),
				resources.getString(R.string.boost_intervaloption5), };
		// 取出优化时间
		int time = MySharedPreference.getOptimizeTime(getApplicationContext());
		int checkedIndex;
		// Maps stored minutes back to a list row: 30 gives 0, 360 gives 4 and 720 gives 5, and any
		// other value gives minutes/60, so 60, 120 and 180 give rows 1, 2 and 3.
		if (time == 30) {
			checkedIndex = 0;
		} else if (time == 360) {
			checkedIndex = 4;
		} else if (time == 720) {
			checkedIndex = 5;
		} else {
			checkedIndex = time / 60;
		}
		new AlertDialog.Builder(this).setTitle(resources.getString(R.string.boost_interval))
				.setIcon(android.R.drawable.ic_dialog_info).setInverseBackgroundForced(false)
				.setSingleChoiceItems(timeValue, checkedIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Converts the row position into minutes in place, the inverse of the
						// checkedIndex mapping above, so the value saved is 30, 60, 120, 180, 360
						// or 720.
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
						MySharedPreference.setOptimizeTime(getApplicationContext(), which);
						// Rerunning init() refreshes the interval label and restarts the service
						// with the newly saved interval.
						init();
					}
				}).show();
	}

	// 选择通知方式
	private void createAlertDialogNotice(Resources resources) {
		final String[] noticeValue = new String[] { resources.getString(R.string.option_yes),
				resources.getString(R.string.option_no) };
		// 取出通知方式
		boolean noticeOn = MySharedPreference.getOptimizeNotice(getApplicationContext());
		int checkedIndex;
		if (noticeOn) {
			checkedIndex = 0;
		} else {
			checkedIndex = 1;
		}
		new AlertDialog.Builder(this).setTitle(resources.getString(R.string.boost_notification))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(noticeValue, checkedIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The list has only two items, so which is 0 (yes) or 1 (no); the label is
						// updated here because this dialog does not call init().
						boolean flag = false;
						if (which == 0) {
							flag = true;
							option2_tv.setText(R.string.option_yes);
						} else if (which == 1) {
							flag = false;
							option2_tv.setText(R.string.option_no);
						}
						MySharedPreference.setOptimizeNotice(getApplicationContext(), flag);
					}

				}).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// The caller receives the displayed label text, such as the prefix plus "2" and the
			// hour suffix, rather than the number of minutes.
			intent.putExtra("clearHour", option1_tv.getText().toString());
			setResult(1, intent);
			finish();
		}
		// finish() is already requested, but the key is still passed to the superclass, which
		// applies its default Back handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAdClicked(Ad ad) {
		CustomEventCommit.simpleCommit(OptimizeActivity.this, "ad_optimize_banner_click");
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.i("debug","------------->success");
		// The identity check makes sure only this screen's banner is added to the container.
		if(ad == adViewBanner){
			adViewBannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			adViewBannerContainer.addView(adViewBanner);
		}
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		Log.i("debug", "------------->error" + adError.getErrorMessage());
	}
	
	@Override
	protected Activity getActivity() {
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the normal icon after a return from the ad screen, because the click handler
		// swaps in the pressed image.
		iv_app_imageview.setImageResource(R.drawable.menu_app_red);
		// The analytics session is opened here and closed in onPause, so the time spent on this
		// screen is counted.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
