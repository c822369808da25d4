package com.zendaro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small checks used by the exam screens: network state before a download, and the page number
 * typed into the "jump to question" dialog.
 */
public class Util {

	private Util() {
	}

	/**
	 * True when the active network is connected (or connecting). A missing connectivity service
	 * counts as no network.
	 */
	public static boolean isOpenNetwork(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return false;
		}
		NetworkInfo info = connManager.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * True for a non-empty string of ASCII digits that fits in an int, so callers can pass it to
	 * Integer.valueOf safely: "12" is numeric, "", "1.5", "-3" and "99999999999" are not.
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
