/*
 * Runs the four background services and checks their effects over simulated time: OptimizeService
 * kills background processes, CleanService asks the package manager to free storage, WifiService
 * turns Wi-Fi on and InterruptService switches the ringer. A service posts a notice only when its
 * notice preference is on. startFromMain turns a row on from MainActivity, checks the start was
 * requested, then creates the service, since Robolectric records start requests without running
 * them. idleFor advances the main looper, and results that may land later are polled with waitFor.
 */
package com.valnozo.tasktime;

import static com.valnozo.tasktime.TestSupport.app;
import static com.valnozo.tasktime.TestSupport.nextStartedService;
import static com.valnozo.tasktime.TestSupport.notifications;
import static com.valnozo.tasktime.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationPackageManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnozo.tasktime.activity.MainActivity;
import com.valnozo.tasktime.service.CleanService;
import com.valnozo.tasktime.service.InterruptService;
import com.valnozo.tasktime.service.OptimizeService;
import com.valnozo.tasktime.service.WifiService;
import com.valnozo.tasktime.sharepreference.MySharedPreference;
import com.valnozo.tasktime.utils.ManageTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registers RecordingPackageManager so requests to free storage are recorded instead of run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServicesTest.RecordingPackageManager.class)
public class ServicesTest {

	/** Records what the app asks the package manager to free. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class RecordingPackageManager extends ShadowApplicationPackageManager {
		/**
		 * Volatile because the call may come from another thread while waitFor polls it; -1 means
		 * no request yet.
		 */
		static volatile long freed = -1;

		@Implementation
		@Override
		protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
			// Only the size is kept; the observer is never called back.
			freed = size;
		}
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	/** Turns a row on from the main screen and creates the service it started, as the system would. */
	private static <T extends android.app.Service> ServiceController<T> startFromMain(int toggle, Class<T> service) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.forgetServiceCalls();
		main.findViewById(toggle).performClick();
		assertEquals(service.getName(), nextStartedService());
		// The intent is built the way the main screen would send it, with the main screen as its
		// context.
		return Robolectric.buildService(service, new Intent(main, service)).create();
	}

	private static String text(Notification notification, int id) {
		FrameLayout parent = new FrameLayout(app());
		return ((TextView) notification.contentView.apply(app(), parent).findViewById(id)).getText().toString();
	}

	private static void idleFor(int minutes) {
		// Moves the main looper's clock forward and runs every task due in that span, so repeating
		// schedules fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
	}

	private static ActivityManager.RunningAppProcessInfo process(String name) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = name;
		return info;
	}

	@Test
	public void boostKillsBackgroundProcessesEveryIntervalSparingProtectedNames() throws Exception {
		MySharedPreference.setOptimizeTime(app(), 30);
		MySharedPreference.setOptimizeNotice(app(), true);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		// The unprotected name comes first and every name after it is protected. If any later name
		// were killed, the last kill would not be "com.example.game".
		for (String name : new String[] { "com.example.game", "system", "android.process.media",
				"android.process.acore", "com.android.phone", "com.lefter.tool" }) {
			processes.add(process(name));
		}
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(processes);
		ServiceController<OptimizeService> service = startFromMain(R.id.toggle1_ll, OptimizeService.class);

		// The interval is 30 minutes, so at 29 nothing has run.
		idleFor(29);
		assertEquals(0, notifications().size());
		// Minute 30 reaches the first run.
		idleFor(1);
		waitFor(() -> "com.example.game".equals(shadowOf(am).getBackgroundPackage()));
		// Gives any further kills time to land before the last kill is read.
		Thread.sleep(200);
		assertEquals("the last kill is the one unprotected name", "com.example.game", shadowOf(am).getBackgroundPackage());
		assertEquals(1, notifications().size());
		assertEquals("Auto boost", text(notifications().get(0), R.id.notification_title_tv));
		service.destroy();
	}

	@Test
	public void cacheCleanAsksToFreeTheDataPartitionEveryInterval() throws Exception {
		MySharedPreference.setCleanTime(app(), 60);
		MySharedPreference.setCleanNotice(app(), true);
		// 1000 blocks in all, 500 free and 500 available on the data partition.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
		RecordingPackageManager.freed = -1;
		ServiceController<CleanService> service = startFromMain(R.id.toggle2_ll, CleanService.class);

		idleFor(60);
		waitFor(() -> RecordingPackageManager.freed >= 0);
		// The request is expected to cover the whole partition: 1000 blocks times BLOCK_SIZE, not
		// just the 500 free ones.
		assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, RecordingPackageManager.freed);
		assertEquals("Auto cache clean", text(notifications().get(0), R.id.notification_title_tv));
		service.destroy();
	}

	@Test
	public void noticeOffPostsNothing() throws Exception {
		MySharedPreference.setCleanTime(app(), 30);
		ServiceController<CleanService> service = startFromMain(R.id.toggle2_ll, CleanService.class);
		idleFor(30);
		// Waits so that a late notice would already be posted before the count is checked.
		Thread.sleep(700);
		assertEquals(0, notifications().size());
		service.destroy();
	}

	/** The current minute as "HH:mm", taken early enough in the minute that it is still due. */
	private static String thisMinute() throws InterruptedException {
		// At 55 s or later it waits into the next minute. runFirstTime counts the current minute
		// as due only while that minute lasts, and would push a minute that passes before
		// scheduling to the next day.
		if (Calendar.getInstance().get(Calendar.SECOND) >= 55) {
			Thread.sleep(6000);
		}
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	@Test
	public void wifiTurnsOnAtTheStartTime() throws Exception {
		MySharedPreference.setWifiStart(app(), thisMinute());
		MySharedPreference.setWifiNotice(app(), true);
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off so that the service turning it on can be seen.
		wifi.setWifiEnabled(false);
		ServiceController<WifiService> service = startFromMain(R.id.toggle4_ll, WifiService.class);

		waitFor(wifi::isWifiEnabled);
		waitFor(() -> notifications().size() == 1);
		assertEquals("Wi-Fi window", text(notifications().get(0), R.id.notification_title_tv));
		service.destroy();
	}

	@Test
	public void silentWindowSetsRingerSilentThenNormal() throws Exception {
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		MySharedPreference.setInterruptStart(app(), thisMinute());
		ServiceController<InterruptService> service = startFromMain(R.id.toggle5_ll, InterruptService.class);
		waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		service.destroy();

		// A 00:00 start schedules no switch (see midnightSchedulesNoSwitch), so only the end, at
		// this minute, fires.
		MySharedPreference.setInterruptStart(app(), "00:00");
		MySharedPreference.setInterruptEnd(app(), thisMinute());
		// Built directly: the silent status is still on from the toggle above.
		ServiceController<InterruptService> again = Robolectric.buildService(InterruptService.class).create();
		waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
		// Ending the window is expected to restore the ring volume to its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
		again.destroy();
	}

	@Test
	public void midnightSchedulesNoSwitch() {
		MySharedPreference.setWifiStart(app(), "00:00");
		MySharedPreference.setWifiEnd(app(), "07:30");
		ServiceController<WifiService> service = Robolectric.buildService(WifiService.class).create();
		List<String> scheduled = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("taskTime")) {
			// Scheduled switches are log lines under "taskTime" that start with true or false and
			// hold a time.
			if (item.msg.contains(":") && item.msg.matches("(true|false).*")) {
				scheduled.add(item.msg);
			}
		}
		assertEquals(1, scheduled.size());
		// Only the off switch at 07:30 is scheduled; the 00:00 start gives none.
		assertTrue(scheduled.get(0), scheduled.get(0).startsWith("false") && scheduled.get(0).endsWith("07:30:00"));
		service.destroy();
	}

	@Test
	public void firstRunIsTodayWhileAheadAndTomorrowOncePassed() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		// Called only for its wait, so that the minute taken next does not roll over during the
		// checks.
		thisMinute();
		Calendar now = Calendar.getInstance();
		assertEquals("this minute is due at once", format.format(now.getTime()),
				ManageTime.runFirstTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
		Calendar ahead = (Calendar) now.clone();
		// Two minutes ahead is still to come: at 10:15 this asks for 10:17 today. At 23:59 it asks
		// for 00:01, which has passed today, and the expected value rolls to the next day as well.
		ahead.add(Calendar.MINUTE, 2);
		assertEquals(format.format(ahead.getTime()),
				ManageTime.runFirstTime(ahead.get(Calendar.HOUR_OF_DAY), ahead.get(Calendar.MINUTE)));
		Calendar passed = (Calendar) now.clone();
		// An hour back has passed, so the same minute tomorrow is expected; hour and minute are
		// read before the day is added. At 00:30 this asks for 23:30, which is still ahead today,
		// and the day added to yesterday's date lands on today.
		passed.add(Calendar.HOUR_OF_DAY, -1);
		int hour = passed.get(Calendar.HOUR_OF_DAY);
		int minute = passed.get(Calendar.MINUTE);
		passed.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(format.format(passed.getTime()), ManageTime.runFirstTime(hour, minute));
	}
}
