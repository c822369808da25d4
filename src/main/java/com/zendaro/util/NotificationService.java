package com.zendaro.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zendaro.main3guangxi.R;
import com.zendaro.message.MessageServices;

/**
 * Helper for MessageServices, which runs in the foreground so the push socket is not killed.
 * MessageServices starts this service right after its own startForeground and stops it two
 * seconds later. This service goes to the foreground under the same notification id and, when
 * stopped, removes that notification, so the message service keeps its foreground priority
 * without leaving a permanent icon in the status bar (on platforms that allow it).
 */
public class NotificationService extends Service {
	private static final String CHANNEL_ID = "message_service";

	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(MessageServices.NOTIFICATION_ID, buildNotification());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only lives between MessageServices' startService and stopService; not restarted.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// true removes the notification shared with MessageServices.
		stopForeground(true);
		super.onDestroy();
	}

	private Notification buildNotification() {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
				NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
						"消息服务", NotificationManager.IMPORTANCE_MIN);
				nm.createNotificationChannel(channel);
			}
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.iconm)
				.setContentTitle(getString(R.string.app_name))
				.setWhen(System.currentTimeMillis());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return builder.build();
		}
		return builder.getNotification();
	}
}
