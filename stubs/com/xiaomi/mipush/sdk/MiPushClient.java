// Plain stand-in for the Xiaomi push client (not served): lets the app's code run; the device is
// never registered, so there is no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	private MiPushClient() {
	}

	/** Always null: no registration has happened. */
	public static String getRegId(Context context) {
		return null;
	}
}
