package com.zendaro.util.jpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zendaro.main3guangxi.GuideActivity;
import com.zendaro.main3guangxi.MainActivity;
import com.zendaro.message.MessageListActivty;
import com.zendaro.message.MgsNews;
import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.view.BaseCoreActivity;

import java.util.List;

/**
 * Receives JPush's "notification opened" broadcast and opens the pushed notice.
 * <p>
 * The notice travels in the push's custom extras (JSON), either under "msg" (as in the app's own
 * message socket) or as the MgsNews fields themselves. With the app running it opens
 * MessageListActivty directly; otherwise it starts GuideActivity with fromJPush=true, which hands
 * the same extras on through MainActivity to MessageListActivty. A push without a usable notice
 * just brings the app to the front.
 * <p>
 * Registered in the manifest for the action cn.jpush.android.intent.NOTIFICATION_OPENED.
 */
public class JPushMsgReceiver extends BroadcastReceiver {
	private static final String TAG = "JPushMsgReceiver";

	/** JPush broadcast and extra names (JPushInterface.ACTION_NOTIFICATION_OPENED etc.). */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		Bundle bundle = intent.getExtras();
		MgsNews news = parseNews(bundle);
		Intent target;
		if (news != null) {
			if (isExistMainActivity(context, MainActivity.class)) {
				target = new Intent(context, MessageListActivty.class);
			} else {
				target = new Intent(context, GuideActivity.class);
				target.putExtra("fromJPush", true);
			}
			target.putExtra("msgNews", news);
			// Same list condition as MainActivity's notifications, with quotes doubled for SQL.
			target.putExtra("key", "refen='" + news.getRefen().replace("'", "''") + "'");
		} else {
			target = context.getPackageManager().getLaunchIntentForPackage(
					context.getPackageName());
			if (target == null) {
				return;
			}
		}
		target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The notice carried in the push extras, or null when there is none or it has no refen (the
	 * message list needs it).
	 */
	private static MgsNews parseNews(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		String extra = bundle.getString(EXTRA_EXTRA);
		if (TextUtils.isEmpty(extra)) {
			return null;
		}
		MgsNews news = null;
		try {
			news = JSONHandler.getBean(extra, "msg", MgsNews.class);
			if (news == null) {
				news = new Gson().fromJson(extra, MgsNews.class);
			}
		} catch (Exception e) {
			Log.w(TAG, "push extras are not a notice: " + extra);
			return null;
		}
		if (news == null || TextUtils.isEmpty(news.getRefen())) {
			return null;
		}
		if (TextUtils.isEmpty(news.getTitle())) {
			news.setTitle(bundle.getString(EXTRA_NOTIFICATION_TITLE));
		}
		if (TextUtils.isEmpty(news.getContent())) {
			news.setContent(bundle.getString(EXTRA_ALERT));
		}
		return news;
	}

	/**
	 * True when an activity of the given class is open in this app. Activities based on
	 * BaseCoreActivity are looked up in ActivityStackControlUtil (a finishing one does not count);
	 * for other classes the app's running tasks are checked for it as base or top activity.
	 */
	public static boolean isExistMainActivity(Context context, Class<?> cls) {
		if (cls == null) {
			return false;
		}
		if (BaseCoreActivity.class.isAssignableFrom(cls)) {
			return ActivityStackControlUtil.find(cls) != null;
		}
		if (context == null || !Activity.class.isAssignableFrom(cls)) {
			return false;
		}
		ComponentName cmpName = new ComponentName(context, cls);
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
		if (tasks == null) {
			return false;
		}
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (cmpName.equals(task.baseActivity) || cmpName.equals(task.topActivity)) {
				return true;
			}
		}
		return false;
	}
}
