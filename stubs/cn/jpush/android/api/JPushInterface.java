// Plain stand-in for the JPush push service (not served): lets the app's code run; opens no
// connection, registers nothing and never reports alias results.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
	}

	/** Does nothing: there is no push service to start. */
	public static void init(Context context) {
	}

	public static void setLatestNotificationNumber(Context context, int maxNum) {
	}

	// Alias calls. The real service answers each one later under the same sequence number;
	// this stand-in never answers.

	public static void setAlias(Context context, int sequence, String alias) {
	}

	public static void deleteAlias(Context context, int sequence) {
	}
}
