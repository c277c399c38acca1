/*
 * Checks that MainActivity and OptimizeActivity report session starts, pauses and click events to
 * MobclickAgent, in order. The config replaces MobclickAgent with RecordingAgent and marks the SDK
 * package as instrumented, so its static calls land in RecordingAgent, and each one appends a line
 * to one shared list.
 */
package com.valnozo.tasktime;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;
import com.valnozo.tasktime.activity.MainActivity;
import com.valnozo.tasktime.activity.OptimizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.RecordingAgent.class, instrumentedPackages = "com.umeng.analytics")
public class AnalyticsTest {

	/** Records what reaches the analytics SDK's entry points. */
	@Implements(MobclickAgent.class)
	public static class RecordingAgent {
		/**
		 * Static, so it outlives a single test; entries are event names or "resume"/"pause" plus
		 * the context's simple class name.
		 */
		static final List<String> calls = new ArrayList<>();

		@Implementation
		public static void onEvent(Context context, String event) {
			calls.add(event);
		}

		@Implementation
		public static void onResume(Context context) {
			calls.add("resume " + context.getClass().getSimpleName());
		}

		@Implementation
		public static void onPause(Context context) {
			calls.add("pause " + context.getClass().getSimpleName());
		}
	}

	@Test
	public void eventsAndSessionsReachTheSdk() {
		// Cleared first because the list is static.
		RecordingAgent.calls.clear();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.toggle2_ll).performClick();
		// Pausing the main screen before the settings screen resumes fixes the order the list must
		// show.
		main.pause();

		// The banner must load for the settings screen to have a clickable child to click.
		AdView.stockFill();
		OptimizeActivity screen = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
		((ViewGroup) screen.findViewById(R.id.adViewContainer)).getChildAt(0).performClick();
		assertEquals(Arrays.asList("resume MainActivity", "ad_main_clean_click", "pause MainActivity",
				"resume OptimizeActivity", "ad_optimize_banner_click"), RecordingAgent.calls);
	}
}
