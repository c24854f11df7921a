/*
 * Formats millisecond times as text and parses date text back, always with a new SimpleDateFormat
 * in the Chinese locale.
 */
package com.talmetor.client.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeUtils {

	/** 预约时间 */
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm";
	/**
	 * Several patterns here are the same text as DEFAULT_DATE_FORMAT; changing one does not change
	 * the others.
	 */
	public static final String DEFAULT_DATE_FORMAT_MIN = "yyyy-MM-dd HH:mm";
	public static final String DEFAULT_DATE_FORMAT_CHINESE = "yyyy年MM月dd日";
	public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
	public static final String IM_TIME_FORMAT_DATE = "HH:mm";
	public static final String IM_DATE_FORMAT_DATE_AND_TIME = "yyyy-MM-dd HH:mm";

	/**
	 * A new formatter is made on every call because SimpleDateFormat keeps state while working and
	 * cannot be shared between threads.
	 */
	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	public static String getTime(long millis, String pattern) {
		return format(pattern).format(new Date(millis));
	}

	/** 毫秒数的字符串转为时间; text that is no number is returned as it is */
	public static String getStrTime(String millis, String pattern) {
		try {
			return getTime(Long.parseLong(millis.trim()), pattern);
		} catch (Exception e) {
			// A null or non-numeric input, for example "abc", comes back unchanged instead of
			// throwing.
			return millis;
		}
	}

	/** 结束时间 HH:mm */
	public static String getTimeForHMS(long millis) {
		return getTime(millis, IM_TIME_FORMAT_DATE);
	}

	public static String getCurrentTimeInString(String pattern) {
		return getTime(System.currentTimeMillis(), pattern);
	}

	/** 今天 yyyy-MM-dd */
	public static String getCurDate() {
		return getCurrentTimeInString(DATE_FORMAT_DATE);
	}

	/** DEFAULT_DATE_FORMAT 的时间转为毫秒, 0 if it does not parse */
	public static long getDatelong(String date) {
		try {
			return format(DEFAULT_DATE_FORMAT).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// 0 is the epoch itself, so callers that compare times should check for it.
			return 0;
		}
	}

	/** 星期几: 1 (Monday) .. 7 (Sunday) of a yyyy-MM-dd date */
	public static int dayForWeek(String date) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(format(DATE_FORMAT_DATE).parse(date));
		int day = c.get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and Monday as 2. Subtracting 1 makes Monday 1 and Saturday
		// 6, and Sunday is mapped to 7.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}
}
