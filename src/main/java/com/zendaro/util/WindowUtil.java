package com.zendaro.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes in pixels, used to size images and pagers relative to the display.
 */
public class WindowUtil {

	private WindowUtil() {
	}

	/**
	 * Width of the area the app can draw in (the display without system decorations).
	 */
	public static int getWindowWidth(Context context) {
		return getDisplayMetrics(context, false).widthPixels;
	}

	/**
	 * Height of the area the app can draw in (the display without the navigation bar).
	 */
	public static int getWindowHeight(Context context) {
		return getDisplayMetrics(context, false).heightPixels;
	}

	/**
	 * Full physical height of the screen, including the status and navigation bars.
	 */
	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context, true).heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics(Context context, boolean real) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (wm == null) {
			// Without a window manager the resources' metrics are the best available.
			return context.getResources().getDisplayMetrics();
		}
		Display display = wm.getDefaultDisplay();
		if (real) {
			display.getRealMetrics(dm);
		} else {
			display.getMetrics(dm);
		}
		return dm;
	}
}
