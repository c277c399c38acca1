/*
 * Walks each row's settings screen from MainActivity. open turns the row on, clicks the entry row
 * and builds the activity started for a result; back presses back on that screen and feeds its
 * result code and intent to the main screen, so the last check of each test covers the whole round
 * trip. Choices are made in the latest list or time picker and checked both in preferences and in
 * the screen's text; some choices also restart the row's service.
 */
package com.valnozo.tasktime;

import static com.valnozo.tasktime.TestSupport.app;
import static com.valnozo.tasktime.TestSupport.forgetServiceCalls;
import static com.valnozo.tasktime.TestSupport.nextStartedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valnozo.tasktime.activity.CleanActivity;
import com.valnozo.tasktime.activity.InterruptActivity;
import com.valnozo.tasktime.activity.MainActivity;
import com.valnozo.tasktime.activity.OptimizeActivity;
import com.valnozo.tasktime.activity.WifiActivity;
import com.valnozo.tasktime.service.CleanService;
import com.valnozo.tasktime.service.InterruptService;
import com.valnozo.tasktime.service.OptimizeService;
import com.valnozo.tasktime.service.WifiService;
import com.valnozo.tasktime.sharepreference.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Kept so that back delivers its result to the same main screen that open built.
	 */
	private MainActivity main;

	/** Turns the row's toggle on and opens its settings screen from the entry row. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(int toggle, int entry, Class<T> screen) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(toggle).performClick();
		// The entry row is clickable only once its toggle is on, so the toggle click must come
		// first.
		assertTrue(main.findViewById(entry).isClickable());
		main.findViewById(entry).performClick();
		// Peeks so that back can still take the same request from the queue later.
		Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Forgets the toggle's service start, so later checks see only starts made by the settings
		// screen.
		forgetServiceCalls();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Presses back on the screen and hands its result to the main screen, as Android does. */
	private void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		// Hands the result to the main screen with the request that started the screen, as Android
		// would.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void choose(int index) {
		// Clicks the item at that index in the latest list dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	@Test
	public void boostSettingsStoreIntervalAndNoticeAndUpdateTheMainRow() {
		OptimizeActivity screen = open(R.id.toggle1_ll, R.id.entry1_ll, OptimizeActivity.class);
		screen.findViewById(R.id.option1_ll).performClick();
		// Index 2 is 120 minutes, "Every 2 hours".
		choose(2);
		assertEquals(120, MySharedPreference.getOptimizeTime(app()));
		assertEquals("Every 2 hours", text(screen, R.id.option1_tv));
		assertEquals(OptimizeService.class.getName(), nextStartedService());

		screen.findViewById(R.id.option2_ll).performClick();
		// Index 0 means Yes.
		choose(0);
		assertTrue(MySharedPreference.getOptimizeNotice(app()));
		assertEquals("Yes", text(screen, R.id.option2_tv));

		back(screen);
		assertEquals("Every 2 hours", text(main, R.id.detail1_tv));
	}

	@Test
	public void cacheSettingsStoreIntervalAndNoticeAndUpdateTheMainRow() {
		// Stored before the screen opens, so it is expected to open showing Yes.
		MySharedPreference.setCleanNotice(app(), true);
		CleanActivity screen = open(R.id.toggle2_ll, R.id.entry2_ll, CleanActivity.class);
		assertEquals("Yes", text(screen, R.id.option2_tv));
		screen.findViewById(R.id.option1_ll).performClick();
		// Index 5 is 720 minutes, shown on the main row as "Every 12 hours".
		choose(5);
		assertEquals(720, MySharedPreference.getCleanTime(app()));
		assertEquals(CleanService.class.getName(), nextStartedService());

		screen.findViewById(R.id.option2_ll).performClick();
		choose(1);
		assertFalse(MySharedPreference.getCleanNotice(app()));
		assertEquals("No", text(screen, R.id.option2_tv));

		back(screen);
		assertEquals("Every 12 hours", text(main, R.id.detail2_tv));
	}

	@Test
	public void intervalChoicesMapToMinutesAndBack() {
		int[] minutes = { 30, 60, 120, 180, 360, 720 };
		// Index i stores minutes[i] and shows labels[i]; 60 minutes reads "Every 1 hours".
		String[] labels = { "Every 30 min", "Every 1 hours", "Every 2 hours", "Every 3 hours", "Every 6 hours",
				"Every 12 hours" };
		OptimizeActivity screen = open(R.id.toggle1_ll, R.id.entry1_ll, OptimizeActivity.class);
		for (int i = 0; i < minutes.length; i++) {
			screen.findViewById(R.id.option1_ll).performClick();
			choose(i);
			assertEquals(minutes[i], MySharedPreference.getOptimizeTime(app()));
			assertEquals(labels[i], text(screen, R.id.option1_tv));
			screen.findViewById(R.id.option1_ll).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(6, dialog.getListView().getCount());
			// The reopened list must check the stored choice; it is dismissed so the next click's
			// dialog is the latest one.
			assertEquals(i, dialog.getListView().getCheckedItemPosition());
			dialog.dismiss();
		}
	}

	/** Picks hour:minute in the latest time picker after checking it opened at the stored time. */
	private static void pickTime(String opensAt, int hour, int minute) {
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		ShadowTimePickerDialog shadow = shadowOf(picker);
		// The picker is expected in 24-hour mode.
		assertTrue(shadow.getIs24HourView());
		// Formats the picker's starting time as "HH:mm" to compare with the stored value.
		assertEquals(opensAt, String.format("%02d:%02d", shadow.getHourOfDay(), shadow.getMinute()));
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void wifiSettingsStoreTheWindowAndUpdateTheMainRow() {
		WifiActivity screen = open(R.id.toggle4_ll, R.id.entry4_ll, WifiActivity.class);
		// The toggle's start was forgotten in open, so this start comes from opening the Wi-Fi
		// screen.
		assertEquals(WifiService.class.getName(), nextStartedService());
		screen.findViewById(R.id.setting1_button1_ll).performClick();
		// With no stored start, the picker opens at 00:00.
		pickTime("00:00", 7, 5);
		assertEquals("07:05", MySharedPreference.getWifiStart(app()));
		assertEquals("07:05", text(screen, R.id.wifion_tv));
		assertEquals(WifiService.class.getName(), nextStartedService());
		screen.findViewById(R.id.setting1_button1_ll).performClick();
		// Reopening opens the picker at the stored 07:05.
		pickTime("07:05", 7, 5);

		screen.findViewById(R.id.setting1_button2_ll).performClick();
		// With no stored end, the Wi-Fi picker opens at 23:59.
		pickTime("23:59", 22, 30);
		assertEquals("22:30", MySharedPreference.getWifiEnd(app()));
		assertEquals("22:30", text(screen, R.id.wifioff_tv));

		screen.findViewById(R.id.setting1_button3_ll).performClick();
		choose(0);
		assertTrue(MySharedPreference.getWifiNotice(app()));

		back(screen);
		assertEquals("from 07:05 to 22:30", text(main, R.id.detail4_tv));
	}

	@Test
	public void silentSettingsStoreTheWindowAndUpdateTheMainRow() {
		InterruptActivity screen = open(R.id.toggle5_ll, R.id.entry5_ll, InterruptActivity.class);
		// The toggle's start was forgotten in open, so this start comes from opening the silent
		// screen.
		assertEquals("opening restarts the silent service", InterruptService.class.getName(), nextStartedService());
		screen.findViewById(R.id.setting1_button1_ll).performClick();
		pickTime("00:00", 21, 0);
		assertEquals("21:00", MySharedPreference.getInterruptStart(app()));
		assertEquals(InterruptService.class.getName(), nextStartedService());

		screen.findViewById(R.id.setting1_button2_ll).performClick();
		// With no stored end, the silent picker opens at 00:00.
		pickTime("00:00", 6, 45);
		// The silent screen shows its end time in a view with the same id as the Wi-Fi screen's.
		assertEquals("06:45", text(screen, R.id.wifioff_tv));

		screen.findViewById(R.id.setting1_button3_ll).performClick();
		choose(0);
		assertTrue(MySharedPreference.getInterruptNotice(app()));
		assertEquals("Yes", text(screen, R.id.setting1_button3_tv));

		back(screen);
		// The main row shows the window from the stored start to the stored end.
		assertEquals("from 21:00 to 06:45", text(main, R.id.detail5_tv));
	}
}
