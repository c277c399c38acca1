/*
 * Settings screen for a Wi-Fi schedule: the user sets a start time, an end time and whether to be
 * notified, and each value is stored through MySharedPreference. Each time is stored as text, with
 * the hour and the minute from DateUtil.intToString joined by ':', and that text is split on ':'
 * to seed a 24-hour TimePickerDialog. init() shows the stored values and always stops and restarts
 * WifiService. It runs at creation and after each time change, but the notification dialog does
 * not call it. Back returns result code 4 with no data.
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
import com.valnozo.tasktime.service.WifiService;
import com.valnozo.tasktime.sharepreference.MySharedPreference;
import com.valnozo.tasktime.utils.CustomEventCommit;
import com.valnozo.tasktime.utils.DateUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles clicks on the three setting rows and the ad icon, and receives the banner ad's load,
 * error and click events.
 */
public class WifiActivity extends BaseActivity implements View.OnClickListener,AdListener{

	private LinearLayout setting1_button1_ll, setting1_button2_ll, setting1_button3_ll;
	private TextView wifion_tv, wifioff_tv, setting1_button3_tv;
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
		setContentView(R.layout.activity_wifi);

		// fb广告
		boolean boo = false;
		// boo is fixed at false, so the banner is always 50dp high; it is added to the layout only
		// in onAdLoaded.
		adViewBanner = new AdView(this, getString(R.string.facebook_banner_ad_key),
				boo ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd();
		
		// View lookup comes before listener setup and init(), which both use the fields it fills.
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
		iv_app_imageview = (ImageView) findViewById(R.id.iv_app_imageview);

	}

	private void setOnClickListener() {
		setting1_button1_ll.setOnClickListener(this);
		setting1_button2_ll.setOnClickListener(this);
		setting1_button3_ll.setOnClickListener(this);
		iv_app_imageview.setOnClickListener(this); // 广告页面
	}

	/**
	 * Reads all three settings fresh from preferences each time, so the labels match the stored
	 * values after any change.
	 */
	private void init() {
		// 取出开始时间
		wifion_tv.setText(MySharedPreference.getWifiStart(getApplicationContext()));
		// 取出结束时间
		wifioff_tv.setText(MySharedPreference.getWifiEnd(getApplicationContext()));
		// 取出通知方式
		boolean noticeOn = MySharedPreference.getWifiNotice(getApplicationContext());
		if (noticeOn) {
			setting1_button3_tv.setText(R.string.option_yes);
		} else {
			setting1_button3_tv.setText(R.string.option_no);
		}
		// 关闭和开启后台服务
		Intent intentService = new Intent(this, WifiService.class);
		// Unlike the interval screen, the restart has no condition: every init() call stops and
		// starts the service again.
		stopService(intentService);
		intentService = new Intent(this, WifiService.class);
		startService(intentService);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.setting1_button1_ll:
			// 设置开始时间
			String starttimeString = MySharedPreference.getWifiStart(getApplicationContext());
			// Expects the stored text to have an hour and a minute separated by ':'; for example,
			// "07:30" seeds the picker with 7 and 30.
			String[] starttime = starttimeString.split(":");
			TimePickerDialog startTimeDialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							MySharedPreference.setWifiStart(getApplicationContext(),
									DateUtil.intToString(hourOfDay) + ":" + DateUtil.intToString(minute));
							wifion_tv.setText(DateUtil.intToString(hourOfDay) + ":" + DateUtil.intToString(minute));
							// Besides refreshing the labels, init() restarts WifiService so the
							// new start time takes effect.
							init();
						}

					}, Integer.parseInt(starttime[0]), Integer.parseInt(starttime[1]), true);
			startTimeDialog.show();

			break;
		case R.id.setting1_button2_ll:
			// 设置结束时间
			String endtimeString = MySharedPreference.getWifiEnd(getApplicationContext());
			// The end time is parsed the same way as the start time, so its stored text needs the
			// same hour:minute form.
			String[] etime = endtimeString.split(":");
			TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					MySharedPreference.setWifiEnd(getApplicationContext(),
							DateUtil.intToString(hourOfDay) + ":" + DateUtil.intToString(minute));
					wifioff_tv.setText(DateUtil.intToString(hourOfDay) + ":" + DateUtil.intToString(minute));
					// Restarts the service so the new end time takes effect.
					init();
				}

			}, Integer.parseInt(etime[0]), Integer.parseInt(etime[1]), true);
			dialog.show();

			break;
		case R.id.setting1_button3_ll:

			// 通知栏方式
			createAlertDialogNotice(getResources());
			break;
			case R.id.iv_app_imageview: // 广告页面
				CustomEventCommit.simpleCommit(WifiActivity.this, "ad_wifi_fbnativead_click");
				iv_app_imageview.setImageResource(R.drawable.menu_app_red_press);
				Log.i("facebookAd", "跳转广告页面");
				Intent intentApp = new Intent(this, FacebookNativeAdActivity.class);
				startActivity(intentApp);
				break;
		}
	}

	private void createAlertDialogNotice(Resources resources) {
		final String[] noticeValue = new String[] { resources.getString(R.string.option_yes),
				resources.getString(R.string.option_no) };
		// 取出通知方式
		boolean noticeOn = MySharedPreference.getWifiNotice(getApplicationContext());
		
		Log.i("taskTime", "Wifi通知方式:" + noticeOn);
		int checkedIndex;
		if (noticeOn) {
			checkedIndex = 0;
		} else {
			checkedIndex = 1;
		}
		new AlertDialog.Builder(this).setTitle(resources.getString(R.string.wifi_notification))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(noticeValue, checkedIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Log.i("taskTime", "选取Wifi通知方式:" + which);
						boolean flag = false;
						// Row 0 means yes and row 1 means no; flag starts false, so if neither row
						// matched it would save false.
						if (which == 0) {
							flag = true;
							setting1_button3_tv.setText(R.string.option_yes);
						} else if (which == 1) {
							flag = false;
							setting1_button3_tv.setText(R.string.option_no);
						}
						MySharedPreference.setWifiNotice(getApplicationContext(), flag);
					}
				}).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 回退键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets result code 4 with no data before finishing, so the caller can tell this screen
			// closed.
			setResult(4);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAdClicked(Ad ad) {
		CustomEventCommit.simpleCommit(WifiActivity.this, "ad_wifi_banner_click");
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.i("debug", "------------->success");
		// Only this screen's banner is attached, and the identity check keeps any other ad out of
		// the container.
		if (ad == adViewBanner) {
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
		// Puts back the unpressed icon that the ad-icon click swapped out before opening the ad
		// screen.
		iv_app_imageview.setImageResource(R.drawable.menu_app_red);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
