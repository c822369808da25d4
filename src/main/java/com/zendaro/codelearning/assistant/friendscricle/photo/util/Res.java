package com.zendaro.codelearning.assistant.friendscricle.photo.util;

import android.content.Context;

import com.zendaro.util.MyApplication;

/**
 * Holds the application context for the photo picker's helpers (FileUtils keeps its pictures in
 * the app's own storage). Screens that use the picker call init first.
 */
public class Res {

	private static Context sContext;

	public static void init(Context context) {
		if (context != null) {
			sContext = context.getApplicationContext();
		}
	}

	/** The context given to init, else the application's. */
	public static Context getContext() {
		return sContext != null ? sContext : MyApplication.getContext();
	}
}
