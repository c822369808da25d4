package com.zendaro.util;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in creation order. BaseCoreActivity adds every instance in
 * onCreate and removes it in finish(), so the list is what finishProgram closes when the user
 * leaves the app (double back, cancelled forced update).
 */
public class ActivityStackControlUtil {
	private static final List<Activity> activityList = new ArrayList<Activity>();

	private ActivityStackControlUtil() {
	}

	/**
	 * 压入栈中. Adding the same instance twice keeps one entry.
	 */
	public static synchronized void add(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 从栈中移除. An activity that is not in the list is ignored.
	 */
	public static synchronized void remove(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * True while the activity is in the list and can still show a dialog: an activity that is
	 * finishing or already destroyed counts as gone even if it was never removed.
	 */
	public static synchronized boolean isExist(Activity activity) {
		if (activity == null || !activityList.contains(activity)) {
			return false;
		}
		if (activity.isFinishing()) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& activity.isDestroyed()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the newest tracked activity of the given class that is not finishing, or null.
	 */
	public static synchronized Activity find(Class<?> activityClass) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity activity = activityList.get(i);
			if (activity.getClass() == activityClass && !activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 退出程序: finishes every tracked activity, newest first. The list is copied first because
	 * BaseCoreActivity.finish() removes itself from it.
	 */
	public static void finishProgram() {
		List<Activity> copy;
		synchronized (ActivityStackControlUtil.class) {
			copy = new ArrayList<Activity>(activityList);
			activityList.clear();
		}
		for (int i = copy.size() - 1; i >= 0; i--) {
			Activity activity = copy.get(i);
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
