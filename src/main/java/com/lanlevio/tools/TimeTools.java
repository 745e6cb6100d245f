package com.lanlevio.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time separators of the chat list. */
public class TimeTools {
	/**
	 * Both times as "yyyy-MM-dd HH:mm". Empty when the previous message is less than five minutes
	 * older, else "HH:mm" for today, "昨天 HH:mm", "MM-dd HH:mm" this year or the full time.
	 */
	public static String getDisplayTime(String now, String previous) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			Date time = format.parse(now);
			if (previous != null && previous.length() > 0
					&& time.getTime() - format.parse(previous).getTime() < 5 * 60 * 1000L) {
				return "";
			}
			String day = now.substring(0, 10);
			String today = format.format(new Date()).substring(0, 10);
			String yesterday = format.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)).substring(0, 10);
			if (day.equals(today)) {
				return now.substring(11);
			} else if (day.equals(yesterday)) {
				return "昨天 " + now.substring(11);
			} else if (day.substring(0, 4).equals(today.substring(0, 4))) {
				return now.substring(5);
			}
			return now;
		} catch (ParseException e) {
			return "";
		}
	}
}
