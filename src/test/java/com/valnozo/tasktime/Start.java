/*
 * A Robolectric test that builds MainActivity through setup(), then prints one line for each entry
 * and toggle id pair, showing the entry's first two texts and "on" or "off" for the toggle's
 * selected state. It asserts nothing.
 */
package com.valnozo.tasktime;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnozo.tasktime.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in its host, Robolectric, and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[][] rows = { { R.id.entry1_ll, R.id.toggle1_iv }, { R.id.entry2_ll, R.id.toggle2_iv },
				{ R.id.entry4_ll, R.id.toggle4_iv }, { R.id.entry5_ll, R.id.toggle5_iv } };
		for (int[] row : rows) {
			ViewGroup entry = (ViewGroup) main.findViewById(row[0]);
			View toggle = main.findViewById(row[1]);
			// The cast assumes children 0 and 1 of each entry are TextViews; any other view throws
			// ClassCastException.
			System.out.println(((TextView) entry.getChildAt(0)).getText() + " | "
					+ ((TextView) entry.getChildAt(1)).getText() + " | " + (toggle.isSelected() ? "on" : "off"));
		}
	}
}
