/*
 * Exercises MainActivity's setting rows: their detail text built from stored preferences, and
 * toggles that flip a status preference, select the toggle icon, make the entry row clickable and
 * start or stop the matching service. It also covers the result codes returned by the settings
 * screens and the two-press back exit. start builds the screen and then clears the recorded
 * service calls, so starts made during setup never show up in a test's nextStartedService checks.
 */
package com.valnozo.tasktime;

import static com.valnozo.tasktime.TestSupport.app;
import static com.valnozo.tasktime.TestSupport.forgetServiceCalls;
import static com.valnozo.tasktime.TestSupport.nextStartedService;
import static com.valnozo.tasktime.TestSupport.nextStoppedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnozo.tasktime.activity.MainActivity;
import com.valnozo.tasktime.service.CleanService;
import com.valnozo.tasktime.service.InterruptService;
import com.valnozo.tasktime.service.OptimizeService;
import com.valnozo.tasktime.service.WifiService;
import com.valnozo.tasktime.sharepreference.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without this, services started while the screen is set up would be the first ones
		// nextStartedService returns.
		forgetServiceCalls();
		return main;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowTheStoredSettings() {
		MySharedPreference.setOptimizeStatus(app(), true);
		MySharedPreference.setOptimizeTime(app(), 30);
		MySharedPreference.setCleanTime(app(), 360);
		MySharedPreference.setWifiStart(app(), "07:00");
		MySharedPreference.setWifiEnd(app(), "09:30");
		MySharedPreference.setInterruptStart(app(), "22:00");
		MySharedPreference.setInterruptEnd(app(), "06:15");
		// The preferences are written before the screen is built, and the rows are expected to
		// show them at once.
		MainActivity main = start();

		assertEquals("Auto boost", ((TextView) ((ViewGroup) main.findViewById(R.id.entry1_ll)).getChildAt(0)).getText());
		assertEquals("Boost every 30 min", text(main, R.id.detail1_tv));
		// 360 minutes reads as 6 hours.
		assertEquals("Clean cache every 6 hours", text(main, R.id.detail2_tv));
		assertEquals("from 07:00 to 09:30", text(main, R.id.detail4_tv));
		assertEquals("from 22:00 to 06:15", text(main, R.id.detail5_tv));
		assertTrue(main.findViewById(R.id.toggle1_iv).isSelected());
		assertTrue(main.findViewById(R.id.entry1_ll).isClickable());
		// Clean status was never stored, so its toggle is off and its entry row cannot be clicked:
		// an entry row's clickability follows its toggle.
		assertFalse(main.findViewById(R.id.toggle2_iv).isSelected());
		assertFalse(main.findViewById(R.id.entry2_ll).isClickable());
	}

	@Test
	public void boostToggleFlipsStatusRowAndService() {
		MySharedPreference.setOptimizeTime(app(), 60);
		MainActivity main = start();

		// One click from off turns the row on.
		main.findViewById(R.id.toggle1_ll).performClick();
		assertTrue(MySharedPreference.getOptimizeStatus(app()));
		assertTrue(main.findViewById(R.id.toggle1_iv).isSelected());
		assertTrue(main.findViewById(R.id.entry1_ll).isClickable());
		assertTrue(main.findViewById(R.id.entry1_ll).isSelected());
		assertEquals(OptimizeService.class.getName(), nextStartedService());

		// Forgets the start, so the next checks see only what turning off does.
		forgetServiceCalls();
		main.findViewById(R.id.toggle1_ll).performClick();
		assertFalse(MySharedPreference.getOptimizeStatus(app()));
		assertFalse(main.findViewById(R.id.toggle1_iv).isSelected());
		assertFalse(main.findViewById(R.id.entry1_ll).isClickable());
		assertEquals(OptimizeService.class.getName(), nextStoppedService());
		// Turning off must not start the service again.
		assertNull(nextStartedService());
	}

	@Test
	public void cacheToggleStartsCleanServiceOnlyWithAnIntervalAndStopsIt() {
		MainActivity main = start();
		// With no clean interval stored, the status turns on but CleanService is not started.
		main.findViewById(R.id.toggle2_ll).performClick();
		assertTrue(MySharedPreference.getCleanStatus(app()));
		assertTrue(main.findViewById(R.id.toggle2_iv).isSelected());
		assertNull("no interval set", nextStartedService());
		// Turns it off again so that the next click, made after an interval is stored, turns it
		// on.
		main.findViewById(R.id.toggle2_ll).performClick();

		MySharedPreference.setCleanTime(app(), 120);
		main.findViewById(R.id.toggle2_ll).performClick();
		assertTrue(main.findViewById(R.id.entry2_ll).isClickable());
		assertEquals(CleanService.class.getName(), nextStartedService());

		forgetServiceCalls();
		main.findViewById(R.id.toggle2_ll).performClick();
		assertFalse(MySharedPreference.getCleanStatus(app()));
		assertEquals(CleanService.class.getName(), nextStoppedService());
		assertNull(nextStartedService());
	}

	@Test
	public void wifiToggleStartsAndStopsWifiService() {
		MainActivity main = start();
		main.findViewById(R.id.toggle4_ll).performClick();
		assertTrue(MySharedPreference.getWifiStatus(app()));
		assertTrue(main.findViewById(R.id.toggle4_iv).isSelected());
		assertTrue(main.findViewById(R.id.entry4_ll).isClickable());
		assertEquals(WifiService.class.getName(), nextStartedService());

		forgetServiceCalls();
		main.findViewById(R.id.toggle4_ll).performClick();
		assertFalse(MySharedPreference.getWifiStatus(app()));
		assertEquals(WifiService.class.getName(), nextStoppedService());
		assertNull(nextStartedService());
	}

	@Test
	public void silentToggleStartsAndStopsInterruptService() {
		MainActivity main = start();
		main.findViewById(R.id.toggle5_ll).performClick();
		assertTrue(MySharedPreference.getInterruptModeStatus(app()));
		assertTrue(main.findViewById(R.id.toggle5_iv).isSelected());
		assertEquals(InterruptService.class.getName(), nextStartedService());

		forgetServiceCalls();
		main.findViewById(R.id.toggle5_ll).performClick();
		// Turning silent mode off makes its entry row unclickable.
		assertFalse(main.findViewById(R.id.entry5_ll).isClickable());
		assertEquals(InterruptService.class.getName(), nextStoppedService());
	}

	@Test
	public void onlyResultCodesOfTheSettingsScreensUpdateTheirRow() {
		MainActivity main = start();
		MySharedPreference.setWifiStart(app(), "06:00");
		MySharedPreference.setInterruptStart(app(), "23:00");
		// The rows' text before any result, for comparison.
		String[] before = { text(main, R.id.detail1_tv), text(main, R.id.detail2_tv), text(main, R.id.detail4_tv),
				text(main, R.id.detail5_tv) };

		// Request and result code 3 match no row here (the rows checked use 1, 2, 4 and 5), so
		// every row stays as it was despite the extra.
		shadowOf(main).callOnActivityResult(3, 3, new Intent().putExtra("clearHour", "x"));
		assertEquals(before[0], text(main, R.id.detail1_tv));
		assertEquals(before[1], text(main, R.id.detail2_tv));
		assertEquals(before[2], text(main, R.id.detail4_tv));
		assertEquals(before[3], text(main, R.id.detail5_tv));

		// Codes 1 and 2 copy the clearHour extra into the first two rows word for word.
		shadowOf(main).callOnActivityResult(1, 1, new Intent().putExtra("clearHour", "Every 2 hours"));
		shadowOf(main).callOnActivityResult(2, 2, new Intent().putExtra("clearHour", "Every 3 hours"));
		assertEquals("Every 2 hours", text(main, R.id.detail1_tv));
		assertEquals("Every 3 hours", text(main, R.id.detail2_tv));
		assertEquals(before[2], text(main, R.id.detail4_tv));
		// Code 4 needs no intent: the row is rebuilt from the stored Wi-Fi times, 06:00 written
		// after start and an end never stored, which shows as 23:59.
		shadowOf(main).callOnActivityResult(4, 4, null);
		assertEquals("from 06:00 to 23:59", text(main, R.id.detail4_tv));
		assertEquals(before[3], text(main, R.id.detail5_tv));
		// Code 5 rebuilds the silent row in the same way; an end never stored shows as 00:00.
		shadowOf(main).callOnActivityResult(5, 5, null);
		assertEquals("from 23:00 to 00:00", text(main, R.id.detail5_tv));
	}

	private static void back(MainActivity main) {
		// Calls onKeyDown directly with a back key press.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		MainActivity main = start();
		back(main);
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Waits past the two-second window, so the next press counts as a first press again.
		Thread.sleep(2100);
		// Resets toasts so the check below sees only a toast from the next press.
		ShadowToast.reset();
		back(main);
		assertEquals("a press after 2 s toasts again", "Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A third press within two seconds of the second one finishes the screen.
		back(main);
		assertTrue(main.isFinishing());
	}
}
