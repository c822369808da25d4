package com.zendaro.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device description sent with the game server's token requests (deviceDesc, deviceID).
 */
public class DeviceUtils {
	/** Preference file and key holding the generated id when ANDROID_ID is unusable. */
	private static final String PREF_NAME = "deviceInfo";
	private static final String KEY_UNIQUE_ID = "uniqueId";
	/** The same ANDROID_ID reported by many devices of one old model; not unique. */
	private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

	private DeviceUtils() {
	}

	/**
	 * Android release name, e.g. "9" or "4.4.2".
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * A stable id for this device and app: ANDROID_ID when the system has a usable one, otherwise
	 * a random UUID generated once and kept in preferences, so every call returns the same value.
	 */
	public static String getUniqueId(Context context) {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
			return androidId;
		}
		SharePrefSaver saver = new SharePrefSaver(context, PREF_NAME);
		String id = saver.readStr(KEY_UNIQUE_ID);
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString().replace("-", "");
			saver.save(KEY_UNIQUE_ID, id);
		}
		return id;
	}
}
