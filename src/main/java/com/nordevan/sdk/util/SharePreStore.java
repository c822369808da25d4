package com.nordevan.sdk.util;

import android.content.Context;

import com.zendaro.util.SharePrefSaver;

/**
 * Static access to one preferences file, so any class can read and write without a Context.
 * init must run first (MyApplication.onCreate); before it, reads return "" or 0 and saves are
 * dropped.
 */
public class SharePreStore {
	private static final String PREF_NAME = "nordevan_share_pre_store";
	private static SharePrefSaver saver;

	private SharePreStore() {
	}

	public static void init(Context context) {
		saver = new SharePrefSaver(context.getApplicationContext(), PREF_NAME);
	}

	/**
	 * A missing key reads as 0.
	 */
	public static int readInt(String key) {
		if (saver == null)
			return 0;
		return saver.readInt(key);
	}

	/**
	 * A missing key reads as "".
	 */
	public static String readString(String key) {
		if (saver == null)
			return "";
		return saver.readStr(key);
	}

	public static void save(String key, int value) {
		if (saver != null)
			saver.save(key, value);
	}

	public static void save(String key, String value) {
		if (saver != null)
			saver.save(key, value);
	}
}
