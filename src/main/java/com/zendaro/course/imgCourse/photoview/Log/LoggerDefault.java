/*
 * Implements the package's Logger by plain delegation, with no state of its own; each of the five
 * levels has a pair of methods, with and without a Throwable.
 */
package com.zendaro.course.imgCourse.photoview.Log;

/**
 * The logger LogManager starts with: every call goes to android.util.Log at the same level and
 * returns what it returns.
 */
public class LoggerDefault implements Logger {

	/**
	 * The returned int is the count of bytes android.util.Log wrote.
	 */
	@Override
	public int d(String tag, String msg, Throwable th) {
		return android.util.Log.d(tag, msg, th);
	}

	@Override
	public int d(String tag, String msg) {
		return android.util.Log.d(tag, msg);
	}

	/**
	 * Variants taking a Throwable have android.util.Log add its stack trace after the message.
	 */
	@Override
	public int e(String tag, String msg, Throwable th) {
		return android.util.Log.e(tag, msg, th);
	}

	@Override
	public int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}

	@Override
	public int i(String tag, String msg, Throwable th) {
		return android.util.Log.i(tag, msg, th);
	}

	@Override
	public int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}

	@Override
	public int v(String tag, String msg, Throwable th) {
		return android.util.Log.v(tag, msg, th);
	}

	@Override
	public int v(String tag, String msg) {
		return android.util.Log.v(tag, msg);
	}

	@Override
	public int w(String tag, String msg, Throwable th) {
		return android.util.Log.w(tag, msg, th);
	}

	@Override
	public int w(String tag, String msg) {
		return android.util.Log.w(tag, msg);
	}
}
