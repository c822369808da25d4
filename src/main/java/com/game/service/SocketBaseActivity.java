package com.game.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.zendaro.util.view.BaseActionBarActivity;

public abstract class  SocketBaseActivity extends BaseActionBarActivity{
	/**
	 * Null until onServiceConnected runs and null again after onServiceDisconnected, so check it
	 * before use.
	 */
	public GameService iBackService;// 接收 服务
	public ServiceConnection conn;// 服务连接
	private boolean flag;
	public MessageBackReciver mReceiver;
	private LocalBroadcastManager localBroadcastManager;
	private Intent mServiceIntent ;
	private IntentFilter mIntentFilter;
	public SocketBaseActivity(){
		// Built in the constructor so conn exists before onStart binds with it.
		conn = new ServiceConnection() {
			// 服务断开
			@Override
			public void onServiceDisconnected(ComponentName name) {
				iBackService = null;
			}

			// 服务绑定成功
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				GameService.MyBinder binder = (GameService.MyBinder) service;
				// 获取到 service
				iBackService = binder.getService();
				if(iBackService == null){
					System.out.println("iBackService绑定是空");
				}else{
					System.out.println("iBackService绑定不是空");
				}
			}
		};
	}
	public abstract  class  MessageBackReciver extends BroadcastReceiver{
		
		@Override
		public abstract void onReceive(Context context, Intent intent);
	}

	/**
	 * 绑定服务
	 */
	@Override
	public void onStart() {
		if (!flag) {
			flag = true;
			System.out.println("绑定--------");
			// Must run first, because it creates the broadcast manager, service intent and filter used
			// by the next two calls. mReceiver is registered as it stands here, so it needs to be set
			// before this point.
			initSocket();
			// 启动 广播 接收 中心
			localBroadcastManager.registerReceiver(mReceiver, mIntentFilter);
			// 绑定服务
			bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT);
			// BIND_ABOVE_CLIENT ranks the service as more important than this activity.
		}
		super.onStart();


	}
	
	
	@Override
	public void onDestroy() {

		// flag is set only in onStart, so unbinding and unregistering are skipped if onStart never
		// ran.
		if (flag) {
			// 解绑
			unbindService(conn);
			// 解绑广播中心
			localBroadcastManager.unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}
	public void initSocket(){
		// 本地服务 和 socket服务器 之间通过本地广播传递消息
		localBroadcastManager = LocalBroadcastManager.getInstance(this);

		// 初始化一个 service 服务
		mServiceIntent = new Intent(this, GameService.class);

		mIntentFilter = new IntentFilter();

		mIntentFilter.addAction(GameService.HEART_BEAT_ACTION);

		// Only these two actions reach mReceiver; the reconnection broadcasts are not matched.
		mIntentFilter.addAction(GameService.MESSAGE_ACTION);
	}
}
