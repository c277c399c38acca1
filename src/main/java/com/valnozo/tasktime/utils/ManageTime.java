package com.valnozo.tasktime.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ManageTime {
	/**
	 * The first time a daily switch at hour:minute is due, as "yyyy-MM-dd HH:mm:ss": today if that
	 * minute has not yet passed, else the same time tomorrow.
	 */
	public static String runFirstTime(int hour, int minute) {
		Calendar now = Calendar.getInstance();
		Calendar first = (Calendar) now.clone();
		first.set(Calendar.HOUR_OF_DAY, hour);
		first.set(Calendar.MINUTE, minute);
		first.set(Calendar.SECOND, 0);
		first.set(Calendar.MILLISECOND, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		if (first.before(now)) {
			first.add(Calendar.DAY_OF_MONTH, 1);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(first.getTime());
	}
}
