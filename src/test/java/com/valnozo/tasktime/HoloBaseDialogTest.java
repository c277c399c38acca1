/*
 * Checks HoloBaseDialog through a subclass whose preference hooks read and write the static field
 * stored. The setTitle and add calls show the dialog, the option whose index equals
 * getPreferenceValue starts selected, and a click passes the clicked index to setPreferenceValue,
 * moves the selection and dismisses the dialog.
 */
package com.valnozo.tasktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnozo.tasktime.utils.HoloBaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HoloBaseDialogTest {
	/**
	 * Starts at 1, so the second option is expected to open checked; it is static so the subclass
	 * and the assertions share it.
	 */
	private static int stored = 1;

	/** A caller's dialog, storing the choice in a field. */
	static class IntervalDialog extends HoloBaseDialog {
		IntervalDialog(Activity activity) {
			super(activity);
		}

		@Override
		public void setPreferenceValue(int which) {
			stored = which;
		}

		@Override
		public int getPreferenceValue() {
			return stored;
		}

		@Override
		public String getPreferenceKey() {
			return "interval";
		}
	}

	private static boolean checked(ViewGroup options, int index) {
		// Options alternate with separators, so option i is child 2 * i, and that option's second
		// child carries the selected state.
		return ((ViewGroup) options.getChildAt(index * 2)).getChildAt(1).isSelected();
	}

	@Test
	public void theStoredOptionStartsCheckedAndAClickStoresAnotherAndDismisses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new IntervalDialog(activity).setTitle("Interval").add("30 minutes").add("1 hour").add("2 hours");
		// getLatestDialog returns the last dialog shown, so the builder calls are expected to show
		// it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Interval", ((TextView) dialog.findViewById(R.id.holo_title_tv)).getText());
		ViewGroup options = (ViewGroup) dialog.findViewById(R.id.content_ll);
		assertEquals("options with a separator after each", 6, options.getChildCount());
		assertFalse(checked(options, 0));
		assertTrue(checked(options, 1));

		// Child 4 is option 2, "2 hours".
		options.getChildAt(4).performClick();
		assertEquals(2, stored);
		assertFalse(checked(options, 1));
		assertTrue(checked(options, 2));
		assertFalse(dialog.isShowing());
	}
}
