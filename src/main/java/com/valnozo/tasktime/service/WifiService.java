/*
 * Turns wifi on at a saved start time and off at a saved end time, every day. onCreate reads both
 * "HH:mm" times, skips any that equal "00:00", and calls changeWifi. changeWifi turns the time
 * into the first run date, schedules a daily TimerTask on one shared Timer, and sends each firing
 * through a Handler that calls setWifiEnabled and may post a notification. onDestroy cancels the
 * Timer, which stops both schedules.
 */
package com.valnozo.tasktime.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.valnozo.tasktime.R;
import com.valnozo.tasktime.constant.CommanConstant;
import com.valnozo.tasktime.notice.Notifier;
import com.valnozo.tasktime.sharepreference.MySharedPreference;
import com.valnozo.tasktime.utils.FactoryActivity;
import com.valnozo.tasktime.utils.ManageTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WifiService extends Service {
	
	private final Timer wifitimer = new Timer();
	
	/**
	 * This field keeps only the most recently scheduled task, while the Timer holds both.
	 */
	private TimerTask wifitask;
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(CommanConstant.TAG,"onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(CommanConstant.TAG,"执行WifiService");
		String start = MySharedPreference.getWifiStart(getApplicationContext());
		String end = MySharedPreference.getWifiEnd(getApplicationContext());
		if(!"00:00".equals(start)){
			changeWifi(start, true,R.string.wifi_notificationdetail);
		}
		if(!"00:00".equals(end)){
			changeWifi(end, false,R.string.wifi_notificationturnoffdetail);
		}
		Log.i(CommanConstant.TAG,"onCreate");
	}
	
	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	public void changeWifi(final String changeTime,final boolean isOpen,final int stringid) {
		String[] changetimes = changeTime.split(":");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mytime = ManageTime.runFirstTime(Integer.parseInt(changetimes[0]), Integer.parseInt(changetimes[1]));
		Date taskDate = null;
		try {
			taskDate = sdf.parse(mytime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Handler handler = new Handler() {// handle是Handle的一个实例
			@Override
			public void handleMessage(Message msg) {
				// The WifiManager comes from the activity stored in FactoryActivity.mainActivity,
				// not from this service's own context.
				WifiManager wifiManager = (WifiManager)FactoryActivity.mainActivity.getSystemService(Context.WIFI_SERVICE);
				// isOpen is true for the start time and false for the end time, so this one path
				// both turns wifi on and turns it off.
				wifiManager.setWifiEnabled(isOpen);
				if(MySharedPreference.getWifiNotice(getApplicationContext())){
					Notifier notice = Notifier.getInstance(getApplicationContext());  
			        notice.show(getApplicationContext(),R.drawable.timer_wifi,getString(R.string.wifi_notificationtitle),getString(stringid)+changeTime,R.drawable.timer_wifi);
				}
				super.handleMessage(msg);
			}
		};// 创建Handle的实例

		wifitask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what=1;
				handler.sendMessage(message);
			}
		};
		Log.i(CommanConstant.TAG,isOpen+"启动或关闭wifi的时间:"+mytime);
		// Fixed-rate scheduling every 86,400,000 ms (24 hours) keeps the switch at the same clock
		// time each day.
		wifitimer.scheduleAtFixedRate(wifitask, taskDate, 1000 * 60 * 60 * 24);
	}
	
	@Override
	public void onDestroy() {
		Log.i(CommanConstant.TAG,"onDestroy");
		wifitimer.cancel();
	}
}
