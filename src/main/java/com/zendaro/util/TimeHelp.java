/*
 * Converts between epoch milliseconds and formatted date strings, and formats the current time.
 * Every method builds a new SimpleDateFormat in the default time zone and locale, so no formatter
 * is shared between calls.
 */
package com.zendaro.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHelp {
	public static String LongTOFormat(String Lang) {
		// Long.parseLong throws NumberFormatException for a non-numeric or empty string, and
		// nothing here catches it.
		Date date = new Date(Long.parseLong(Lang));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	};
	public static String date2Time(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	};

	public static String LongTOFormat(long Lang) {
		Date date = new Date(Lang);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	};

	/**
	 * Parses Format with pattern Fmts; on a ParseException the trace is printed and 0 is returned,
	 * the same value as the epoch itself, so callers cannot tell a failure from a real zero time.
	 */
	public static long FormatToLong(String Format, String Fmts) {
		SimpleDateFormat format = new SimpleDateFormat(Fmts);
		long time = 0;
		try {
			time = (format.parse(Format).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	};

	public static String LongTOFormatByCustom(String Lang, String Fmts) {
		Date date = new Date(Long.parseLong(Lang));
		SimpleDateFormat format = new SimpleDateFormat(Fmts);
		return format.format(date);
	};

	public static String LongTOFormatByCustom(long Lang, String Fmts) {
		Date date = new Date(Lang);
		SimpleDateFormat format = new SimpleDateFormat(Fmts);
		return format.format(date);
	};

	public static String HavessToNoss(String t) {
		// The input has no year, so a leap year is supplied to keep February 29; only month, day
		// and time survive. "03-05 14:07:59" becomes "03-05 14:07".
		long ti = FormatToLong("2000-" + t, "yyyy-MM-dd HH:mm:ss");
		// If parsing failed, ti is 0 and the result is the epoch's month, day and time in the
		// local zone.
		return LongTOFormatByCustom(Long.toString(ti), "MM-dd HH:mm");
	}
	// 获取当前时间
	public static String geTime() {
		String para;
		SimpleDateFormat dff;
		// This pattern has no year field, unlike getCurrentTime below.
		dff = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date date = new Date();
		para = dff.format(date);
		return para;
	}
	@SuppressLint("SimpleDateFormat") 
	public static String getCurrentTime(){
		SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
        return sDateFormat.format(new Date(System.currentTimeMillis()));
	}

	public static String geTime(String Fmts) {
		String para;
		SimpleDateFormat dff;
		dff = new SimpleDateFormat(Fmts);
		Date date = new Date();
		para = dff.format(date);
		return para;
	}

	// 获取时间戳
	public static Long geLongTime() {
		// The primitive is boxed into Long by the return type.
		return System.currentTimeMillis();
	}
}
