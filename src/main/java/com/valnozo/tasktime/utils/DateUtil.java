package com.valnozo.tasktime.utils;

public class DateUtil {
	/**
	 * An hour or minute as two digits, e.g. 5 gives "05", so that times are stored as "HH:mm".
	 */
	public static String intToString(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
