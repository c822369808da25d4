/*
 * Shows a short toast, keeping the last one created in a static field.
 */
package com.zendaro.util;

import android.content.Context;
import android.widget.Toast;

public class ToastShow {
	private static Toast toast;

	public static void showToast(Context ctx, String msg) {
			toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
