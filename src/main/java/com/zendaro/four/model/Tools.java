package com.zendaro.four.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class Tools {

	/**
	 * The name of the connected network ("WIFI", "MOBILE", ...), or null when the device is
	 * offline. Callers only test for null to decide whether to load a page or show the offline
	 * toast.
	 */
	public static String getNetworkTypeName(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		String name = info.getTypeName();
		return name == null ? "UNKNOWN" : name;
	}
}
