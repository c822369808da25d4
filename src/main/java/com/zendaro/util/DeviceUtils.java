package com.zendaro.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device description sent with the game server's token requests (deviceDesc, deviceID).
 */
public class DeviceUtils {
	private DeviceUtils() {
	}

	/**
	 * Android release name, e.g. "9" or "4.4.2".
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * ANDROID_ID, the system's id for this device and app.
	 */
	public static String getUniqueId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
