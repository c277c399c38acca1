package com.valnozo.tasktime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valnozo.tasktime.notice.Notifier;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests. */
final class TestSupport {
	private TestSupport() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Each test has a new application, as a new process would: Notifier must not keep the old one. */
	static void newProcess() throws Exception {
		Field instance = Notifier.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until done holds (work also arrives from Timer threads), 5 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	/** The class of the next service the app started, or null. */
	static String nextStartedService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static String nextStoppedService() {
		Intent intent = shadowOf(app()).getNextStoppedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static void forgetServiceCalls() {
		while (shadowOf(app()).getNextStartedService() != null) {
		}
		while (shadowOf(app()).getNextStoppedService() != null) {
		}
	}
}
