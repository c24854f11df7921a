/*
 * Parses two dates in the default time zone and returns the distance between them in days, rounded
 * and never negative.
 */
package com.talmetor.client.util.date;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 两个日期相差的天数
 */
public class DateDistance {

	/** Whole days between two yyyy-MM-dd dates, whichever comes first. */
	public static long getDistanceDaysDate(String date1, String date2) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat(DateTimeUtils.DATE_FORMAT_DATE, Locale.CHINA);
		long diff = Math.abs(format.parse(date2).getTime() - format.parse(date1).getTime());
		// Rounding keeps a 23- or 25-hour day from a clock change counting as one; for example, 23
		// h is 0.96 days, which rounds to 1.
		return Math.round(diff / (24 * 60 * 60 * 1000.0));
	}
}
