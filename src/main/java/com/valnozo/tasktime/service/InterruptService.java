/*
 * Switches the ringer to silent at a saved start time and back to normal at a saved end time,
 * every day. onCreate reads both "HH:mm" times and calls changeInterrupt for each one, which
 * schedules a daily TimerTask on one shared Timer. The task only sends a message, and the Handler,
 * created on the thread that called changeInterrupt, changes the ringer mode and may show a
 * notification. onDestroy cancels the Timer, which stops both schedules.
 */
package com.valnozo.tasktime.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.valnozo.tasktime.R;
import com.valnozo.tasktime.constant.CommanConstant;
import com.valnozo.tasktime.notice.Notifier;
import com.valnozo.tasktime.sharepreference.MySharedPreference;
import com.valnozo.tasktime.utils.ManageTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class InterruptService extends Service {
	
	private final Timer intimer = new Timer();
	
	private TimerTask intask;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(CommanConstant.TAG,"执行InterruptService");
		String start = MySharedPreference.getInterruptStart(getApplicationContext());
		String end = MySharedPreference.getInterruptEnd(getApplicationContext());
		
		// "00:00" counts as unset, so a switch at midnight is never scheduled.
		if(!"00:00".equals(start)){
			changeInterrupt(start, true,R.string.silent_notificationdetail);
		}
		if(!"00:00".equals(end)){
			changeInterrupt(end, false,R.string.silent_notificationturnoffdetail);
		}
	
	}
	
	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	public void changeInterrupt(final String changeTime,final boolean isOpen,final int stringid) {
		String[] changetimes = changeTime.split(":");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date taskDate = null;
		// Splitting on ':' turns "22:30" into 22 and 30; runFirstTime's result must match the
		// yyyy-MM-dd HH:mm:ss pattern below to parse.
		String mytime = ManageTime.runFirstTime(Integer.parseInt(changetimes[0]), Integer.parseInt(changetimes[1]));
		try {
			taskDate = sdf.parse(mytime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Handler handler = new Handler() {// handle是Handle的一个实例
			@Override
			public void handleMessage(Message msg) {
				AudioManager audio = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
				if (isOpen) {
					System.out.println("开启静音模式");
					audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				} else {
					System.out.println("关闭静音模式");
					audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					audio.setStreamVolume(AudioManager.STREAM_RING, 20, 0);
				}
				//音量免打扰
				if(MySharedPreference.getInterruptNotice(getApplicationContext())){
					Notifier  notice = Notifier.getInstance(getApplicationContext());  
					// The notification text is the message string with the switch time added to
					// its end, such as "22:30".
					notice.show(getApplicationContext(),R.drawable.silent,getString(R.string.main_silent),getString(stringid)+changeTime,R.drawable.silent);
				}
				super.handleMessage(msg);
			}
		};// 创建Handle的实例

		intask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what=1;
				handler.sendMessage(message);
			}
		};
		Log.i(CommanConstant.TAG,isOpen+"启动或关闭勿扰的时间:"+mytime);
		// The period is 1000*60*60*24 = 86,400,000 ms, one day, so the switch repeats at the same
		// clock time each day.
		intimer.scheduleAtFixedRate(intask, taskDate, 1000 * 60 * 60 * 24);
	}
	
	@Override
	public void onDestroy() {
		intimer.cancel();
	}
}
