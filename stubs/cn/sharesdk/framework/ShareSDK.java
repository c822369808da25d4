// Plain stand-in for the ShareSDK share/sign-in service (not served): lets the app's code run;
// shares nothing and contacts no server.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	/** Does nothing: there is no share service to set up. */
	public static void initSDK(Context context) {
	}
}
