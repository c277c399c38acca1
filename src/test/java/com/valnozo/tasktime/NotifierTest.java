/*
 * Checks Notifier.show: the notification uses the given small icon and the notifier_app2sd layout
 * holding the title, the subtitle and a second icon, cancels itself when tapped and opens
 * MainActivity. It also checks that a post with an earlier title replaces that notice while a new
 * title adds one.
 */
package com.valnozo.tasktime;

import static com.valnozo.tasktime.TestSupport.app;
import static com.valnozo.tasktime.TestSupport.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnozo.tasktime.activity.MainActivity;
import com.valnozo.tasktime.notice.Notifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	@Test
	public void showPostsTheCustomLayoutOpeningTheMainScreen() {
		Notifier.getInstance(app()).show(app(), R.drawable.timer_wifi, "Wi-Fi window", "Wi-Fi on at 07:00",
				R.drawable.timer_clean);
		Notification n = notifications().get(0);
		assertEquals(R.drawable.timer_wifi, n.icon);
		assertEquals(R.layout.notifier_app2sd, n.contentView.getLayoutId());
		// apply inflates the remote layout into a real view so its texts and drawable can be read.
		View shown = n.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("Wi-Fi window", ((TextView) shown.findViewById(R.id.notification_title_tv)).getText());
		assertEquals("Wi-Fi on at 07:00", ((TextView) shown.findViewById(R.id.notification_subtitle_tv)).getText());
		ImageView icon = (ImageView) shown.findViewById(R.id.icon_iv2);
		assertEquals(R.drawable.timer_clean, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// FLAG_AUTO_CANCEL is expected, so tapping removes the notice.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theSameTitleReplacesTheEarlierNotice() {
		Notifier notifier = Notifier.getInstance(app());
		notifier.show(app(), R.drawable.silent, "Silent window", "Silent on at 22:00", R.drawable.silent);
		// Same title, new subtitle: expected to replace the first notice, not add one.
		notifier.show(app(), R.drawable.silent, "Silent window", "Silent off at 06:00", R.drawable.silent);
		assertEquals(1, notifications().size());
		// A different title adds a second notice, so replacement follows the title.
		notifier.show(app(), R.drawable.timer_auto, "Auto boost", "done", R.drawable.timer_auto);
		assertEquals(2, notifications().size());
	}
}
