package com.nordevan.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * com.zendaro.util.ToastShow plus showToast1. showToast is inherited unchanged.
 */
public class ToastShow extends com.zendaro.util.ToastShow {
	private static Toast singleToast;

	/**
	 * Unlike showToast, the toast still on screen from an earlier showToast1 is cancelled first,
	 * so repeated calls (a tapped list row, a failed load) show only the newest message instead
	 * of queueing.
	 */
	public static void showToast1(Context ctx, String msg) {
		if (singleToast != null) {
			singleToast.cancel();
		}
		singleToast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		singleToast.show();
	}
}
