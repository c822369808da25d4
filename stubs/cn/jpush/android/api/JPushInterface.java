// Plain stand-in for the JPush push service (not served): lets the app's code run; opens no
// connection, registers nothing and never reports tag or alias results.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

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

	// Tag and alias calls. The real service answers each one later with a JPushMessage carrying
	// the same sequence number; this stand-in never answers.

	public static void setAlias(Context context, int sequence, String alias) {
	}

	public static void deleteAlias(Context context, int sequence) {
	}

	public static void getAlias(Context context, int sequence) {
	}

	public static void setTags(Context context, int sequence, Set<String> tags) {
	}

	public static void addTags(Context context, int sequence, Set<String> tags) {
	}

	public static void deleteTags(Context context, int sequence, Set<String> tags) {
	}

	public static void cleanTags(Context context, int sequence) {
	}

	public static void getAllTags(Context context, int sequence) {
	}

	public static void checkTagBindState(Context context, int sequence, String tag) {
	}
}
