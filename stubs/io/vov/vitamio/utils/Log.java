// Plain stand-in for Vitamio's log helper (not served): passes messages to android.util.Log.
package io.vov.vitamio.utils;

public class Log {

	private Log() {
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
