package com.caldelix.uni.util;

import java.util.Calendar;

/**
 * Date arithmetic on epoch milliseconds.
 */
public class Dates {

	/**
	 * The time amount units of the Calendar field after time, e.g. (t, 1, Calendar.DATE) is one day
	 * after t.
	 */
	public static long getDateAfter(long time, int amount, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(field, amount);
		return calendar.getTimeInMillis();
	}
}
