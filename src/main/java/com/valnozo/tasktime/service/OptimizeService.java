/*
 * Kills processes through CleanerUtil on a repeating timer. onCreate reads the optimize interval
 * in minutes and hands it to job, which posts a Runnable to a static Handler. That Runnable kills
 * processes, may notify and re-posts itself after the same delay, and onDestroy removes the
 * pending run to end the cycle.
 */
package com.valnozo.tasktime.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.valnozo.tasktime.R;
import com.valnozo.tasktime.constant.CommanConstant;
import com.valnozo.tasktime.notice.Notifier;
import com.valnozo.tasktime.sharepreference.MySharedPreference;
import com.valnozo.tasktime.utils.CleanerUtil;

public class OptimizeService extends Service {

	private static Handler handler = new Handler();
	/**
	 * job and onDestroy both remove callbacks through this field, so it must point at the Runnable
	 * that was posted last.
	 */
	private static Runnable runnable = null;

	@SuppressWarnings("unused")
	private static Handler getHandlerInstance() {
		if (handler == null)
			handler = new Handler();
		return handler;
	}

	@SuppressWarnings("unused")
	private static Runnable getRunnableInstance() {
		if (runnable == null)
			runnable = new Runnable() {
				@Override
				public void run() {
				}
			};
		return runnable;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		int taskTime = MySharedPreference
				.getOptimizeTime(getApplicationContext());
		job(taskTime, getApplicationContext());
	}

	/**
	 * 定时任务
	 */

	public static void job(final long time, final Context context) {
		handler = getHandlerInstance();
		runnable = getRunnableInstance();
		// This cancels any cycle started by an earlier job call, so a new interval replaces the
		// old one instead of adding to it.
		handler.removeCallbacks(runnable);
		runnable = new Runnable() {
			public void run() {
				CleanerUtil cleanerUtil = new CleanerUtil();
				cleanerUtil.killProcessSchedule(context);
				if(MySharedPreference.getOptimizeNotice(context)){
					Notifier  notice = Notifier.getInstance(context);  
					notice.show(context,R.drawable.timer_auto,context.getString(R.string.main_boost),context.getString(R.string.boost_notification)+time,R.drawable.timer_auto);
				}
				Log.i(CommanConstant.TAG,"定时任务");
				handler.postDelayed(this, time * 60 * 1000);
			}
		};
		// The first run comes one full interval after job; for example, 15 minutes gives 900,000
		// ms.
		handler.postDelayed(runnable, time * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		// 冷却定时任务
		handler.removeCallbacks(runnable);
	}

}
