/*
 * Lets the user set the start and end times of an interrupt period and a yes/no notification
 * choice, all stored through MySharedPreference as "hour:minute" strings and a boolean. onCreate
 * sets up the window, starts loading a banner ad, binds views and listeners, then calls init,
 * which shows the stored values and restarts InterruptService. Each time picker writes the new
 * time, restarts the service when interrupt mode is on, and calls init again. Ad and analytics
 * callbacks record clicks and manage the banner's lifetime.
 */
package com.valnozo.tasktime.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;

import com.valnozo.tasktime.R;
import com.valnozo.tasktime.service.InterruptService;
import com.valnozo.tasktime.sharepreference.MySharedPreference;
import com.valnozo.tasktime.utils.CustomEventCommit;
import com.valnozo.tasktime.utils.DateUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;

public class InterruptActivity extends BaseActivity implements View.OnClickListener,
		AdListener {
	private LinearLayout setting1_button1_ll, setting1_button2_ll,
			setting1_button3_ll;
	private TextView wifion_tv, wifioff_tv, setting1_button3_tv;
	private ImageView iv_app_imageview;
	private AdView adViewBanner;
	private RelativeLayout adViewBannerContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags hide the status bar, show this screen over the lock screen and keep the
		// display on. requestWindowFeature must run before setContentView, or Android throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_interrupt);
		// isTablet is fixed at false, so the banner is always requested at the 50-pixel height.
		boolean isTablet = false;
		adViewBanner = new AdView(this,getString(R.string.facebook_banner_ad_key),isTablet ? AdSize.BANNER_HEIGHT_90:AdSize.BANNER_HEIGHT_50);
		adViewBanner.setAdListener(this);
		// The banner is loaded before findViewById runs, but it is only added to the layout in
		// onAdLoaded once it arrives.
		adViewBanner.loadAd();
		findViewById();
		iv_app_imageview.setImageResource(R.drawable.menu_app_red);
		setOnClickListener();
		init();
	}

	private void findViewById() {
		setting1_button1_ll = (LinearLayout) findViewById(R.id.setting1_button1_ll);
		setting1_button2_ll = (LinearLayout) findViewById(R.id.setting1_button2_ll);
		setting1_button3_ll = (LinearLayout) findViewById(R.id.setting1_button3_ll);
		wifion_tv = (TextView) findViewById(R.id.wifion_tv);
		wifioff_tv = (TextView) findViewById(R.id.wifioff_tv);
		setting1_button3_tv = (TextView) findViewById(R.id.setting1_button3_tv);
		iv_app_imageview = (ImageView)findViewById(R.id.iv_app_imageview);
	}

	private void setOnClickListener() {
		setting1_button1_ll.setOnClickListener(this);
		setting1_button2_ll.setOnClickListener(this);
		setting1_button3_ll.setOnClickListener(this);
		iv_app_imageview.setOnClickListener(this);

	}

	/**
	 * Reads the stored start time, end time and notice flag into the three text views. It then
	 * stops and starts InterruptService on every call, so the service always picks up the latest
	 * stored settings.
	 */
	private void init() {
		wifion_tv.setText(MySharedPreference
				.getInterruptStart(getApplicationContext()));
		wifioff_tv.setText(MySharedPreference
				.getInterruptEnd(getApplicationContext()));
		boolean flag = MySharedPreference
				.getInterruptNotice(getApplicationContext());
		if (flag) {
			setting1_button3_tv.setText(R.string.option_yes);
		} else {
			setting1_button3_tv.setText(R.string.option_no);
		}
		this.stopService(new Intent(this, InterruptService.class));
		this.startService(new Intent(this, InterruptService.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting1_button1_ll:
			// The stored start time is split on ":" and both parts are parsed as ints to seed the
			// picker. For example, "07:30" opens the picker at hour 7, minute 30. A value without
			// a colon or with non-numeric parts throws here.
			String[] time = MySharedPreference
					.getInterruptStart(getApplicationContext()).split(":");
			TimePickerDialog timeDialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							MySharedPreference
									.setInterruptStart(
											getApplicationContext(),
											DateUtil.intToString(hourOfDay)
													+ ":"
													+ DateUtil
															.intToString(minute));
							// The service is only restarted at this point when interrupt mode is
							// on. The init call below restarts it again either way.
							if (MySharedPreference.getInterruptModeStatus(getApplicationContext())) {
								stopService(new Intent(InterruptActivity.this, InterruptService.class));
								startService(new Intent(InterruptActivity.this, InterruptService.class));
							}
							wifion_tv.setText(DateUtil.intToString(hourOfDay)
									+ ":" + DateUtil.intToString(minute));
							init();
						}

					}, Integer.parseInt(time[0]), Integer.parseInt(time[1]),
					true);
			timeDialog.show();
			break;
		case R.id.setting1_button2_ll:
			// Same parsing as the start time. The end-time string must also have the "hour:minute"
			// shape.
			String[] etime = MySharedPreference
					.getInterruptEnd(getApplicationContext()).split(":");
			TimePickerDialog ftimeDialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							MySharedPreference
							.setInterruptEnd(
											getApplicationContext(),
									DateUtil.intToString(hourOfDay)
											+ ":"
											+ DateUtil.intToString(minute));
							if (MySharedPreference.getInterruptModeStatus(getApplicationContext())) {
								stopService(new Intent(InterruptActivity.this,InterruptService.class));
								startService(new Intent(InterruptActivity.this,InterruptService.class));
							}
							wifioff_tv.setText(DateUtil.intToString(hourOfDay)
									+ ":" + DateUtil.intToString(minute));
							init();
						}
					}, Integer.parseInt(etime[0]), Integer.parseInt(etime[1]),
					true);
			ftimeDialog.show();
			break;
		case R.id.setting1_button3_ll:
			createAlertDialogNotice(getResources());
			break;
		case R.id.iv_app_imageview:
			CustomEventCommit.simpleCommit(this, "ad_interrupt_fbnativead_click");
			// Shows the pressed drawable until onResume puts back the normal one after the user
			// returns from the ad screen.
			iv_app_imageview.setImageResource(R.drawable.menu_app_red_press);
			Log.i("facebookAd", "跳转广告页面");
			startActivity(new Intent(this, FacebookNativeAdActivity.class));
			break;
		default:
			break;
		}
	}

	private void createAlertDialogNotice(Resources resource) {
		// The dialog lists yes at index 0 and no at index 1, so a stored true preselects 0 and
		// false preselects 1.
		int select;
		if (MySharedPreference
				.getInterruptNotice(getApplicationContext())) {
			select = 0;
		} else {
			select = 1;
		}
		new AlertDialog.Builder(this)
				.setTitle(resource.getString(R.string.wifi_notification))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(
						new String[] { resource.getString(R.string.option_yes),
								resource.getString(R.string.option_no) },
						select, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								boolean flag = false;
								// The which value follows the item order above. Any other index
								// leaves flag false, so "no" is stored.
								if (which == 0) {
									flag = true;
									setting1_button3_tv
											.setText(R.string.option_yes);
								} else if (which == 1) {
									flag = false;
									setting1_button3_tv
											.setText(R.string.option_no);
								}
								Log.i("taskTime", "是否通知:" + flag);
								MySharedPreference
										.setInterruptNotice(getApplicationContext(),
												flag);
							}
						}).show();
	}

	/**
	 * 监听返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result code 5 and finishes the screen. The event is still passed to the
		// superclass afterward.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.setResult(5);
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAdClicked(Ad ad) {
		CustomEventCommit.simpleCommit(this, "ad_interrupt_banner_click");
		
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed and its reference cleared before the superclass teardown runs.
		adViewBanner.destroy();
		adViewBanner = null;
		super.onDestroy();
	}
	@Override
	public void onAdLoaded(Ad ad) {
		Log.i("debug", "------------->success");
		// Only the banner created in onCreate is placed. Its container is looked up on first load
		// and the ad view is added into it.
		if (ad == adViewBanner) {
			adViewBannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			adViewBannerContainer.addView(adViewBanner);
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
		Log.i("debug", "------------->error" + error.getErrorMessage());
	}

	@Override
	protected Activity getActivity() {
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the unpressed image that the click handler swapped out before opening the ad
		// screen.
		iv_app_imageview.setImageResource(R.drawable.menu_app_red);
		 // The analytics agent's onResume and onPause calls are paired with the activity's own
		 // lifecycle so it can track time on this screen.
		 MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
}
