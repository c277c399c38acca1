/*
 * Clears the cache on a repeating timer. onCreate reads the interval in minutes from the saved
 * settings and passes it to job, which posts a self-reposting Runnable to a static Handler. Each
 * run clears the cache, may show a notification and schedules itself again, and onDestroy removes
 * the pending run to stop the cycle.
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

public class CleanService extends Service {
	/**
	 * 定时任务， 线程间的通信
	 */
	private static Handler handler = new Handler();
	/**
	 * Holds the currently posted job, so both a later job call and onDestroy can remove it.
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
				.getCleanTime(getApplicationContext());
		job(taskTime, getApplicationContext());
	}

	/**
	 * 定时任务
	 */

	public static void job(final long time, final Context context) {
		handler = getHandlerInstance();
		runnable = getRunnableInstance();
		// Removing the previous runnable before replacing it stops repeated job calls from
		// stacking several parallel cycles.
		handler.removeCallbacks(runnable);
		runnable = new Runnable() {
			public void run() {
				CleanerUtil cleanerUtil = new CleanerUtil();
				cleanerUtil.clearCacheSchedule(context);
				if(MySharedPreference.getCleanNotice(context)){
					Notifier  notice = Notifier.getInstance(context);  
			         
			         notice.show(context,R.drawable.timer_clean, context.getString(R.string.main_cache),
			        		 context.getString(R.string.boost_notificationdetail)+time,R.drawable.timer_clean);
				}
				Log.i(CommanConstant.TAG,"定时任务");
				handler.postDelayed(this, time * 60 * 1000);
			}
		};
		// This converts minutes to milliseconds: a time of 30 gives 30 * 60 * 1000 = 1,800,000 ms,
		// and a time of 0 reposts with no delay.
		handler.postDelayed(runnable, time * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		// 冷却定时任务
		handler.removeCallbacks(runnable);
	}

}
