/*
 * Waits in a challenge room until the expected player count is reached, then opens the challenge
 * screen. Setup binds to BarrageServices with the room id from the intent and the current account,
 * and prepares a local receiver for HEART_BEAT_ACTION that is registered only between onStart and
 * onStop. Each broadcast's message is handed to BarrageHandler after a one-second delay, which
 * compares its count with the intent's count: the first match shows the reason and, a second
 * later, opens GameChallengeActivty with the room id, while a mismatch only shows the reason.
 * onDestroy clears pending messages, sends an exit notice through the bound service if it is still
 * held, and unbinds, and onRestart then binds again.
 */
package com.zendaro.game;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameChallengeWaitingActivity extends BaseActionBarActivity {
			
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	LocalBroadcastManager lbm;
	/**
	 * A sender must broadcast this action through LocalBroadcastManager for the receiver to see
	 * it.
	 */
	public static final String HEART_BEAT_ACTION = "org.feng.heart_beat_ACTION";
	BarrageServices bindService;
	/**
	 * True once the bind request is accepted or the service connects; unBind checks it before
	 * unbinding.
	 */
	private boolean flag;
	/**
	 * Lets only the first matching count trigger the launch; later matching messages do nothing.
	 */
	private boolean firstConnect = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_challenge_waiting_main);
		
		initview();
	}
	private void initview() {
		barragehandler = new BarrageHandler();
		bindService();
		
		lbm = LocalBroadcastManager.getInstance(GameChallengeWaitingActivity.this);

		mIntentFilter = new IntentFilter(HEART_BEAT_ACTION);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
					String message = intent.getStringExtra("message");
					Bundle bundle = new Bundle();
					bundle.putString(KEY_CONTENT, message);
					Message mes = new Message();
					mes.setData(bundle);
					// The message text travels in a bundle under KEY_CONTENT and is handled a
					// second later on the handler.
					barragehandler.sendMessageDelayed(mes, 1000);
			}
		};
	}
	BarrageHandler barragehandler;
	private static String KEY_CONTENT = "MESSAGE_KEY";
	class BarrageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String message = msg.getData().getString(KEY_CONTENT);
			// Compares the intent's "count" string with the message's count field, e.g. intent
			// count "2" and message count "2" is a match.
			if(getIntent().getStringExtra("count").equals(JSONHandler.getKeyJson("count", message))){
				if(firstConnect){
					firstConnect = false;
					showToast(JSONHandler.getKeyJson("reason", message));
					// The what value 1 is not checked; any message on this handler opens the
					// challenge screen.
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			}else{
				showToast(JSONHandler.getKeyJson("reason", message));	
			}
		}
	}
	
	public void bindService() {
		// BarrageServices joins the room GameChallengeActivty.roomID names.
		GameChallengeActivty.roomID = getIntent().getStringExtra("roomID");
		Intent intent = new Intent(this, BarrageServices.class);
 		intent.putExtra("roomID", getIntent().getStringExtra("roomID"));
		intent.putExtra("username", MyApplication.myUserAcount);
		intent.putExtra("organname", "软件研发部");
		intent.putExtra("str", "100/56"); 
		intent.putExtra("type", "1");
 		flag = bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
	public void unBind() {
		// flag is set once the bind request succeeds, so unbinding is skipped when no binding
		// was made.
		if (flag) {
			unbindService(conn);
			flag = false;
		}
	}
	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			BarrageServices.MyBinder myBinder = (BarrageServices.MyBinder) arg1;
			bindService = myBinder.getService();
			flag = true;
		}
		public void onServiceDisconnected(ComponentName arg0) {
		}
	};

	/**
	 * Starts the socket and then drops the reference, after which onDestroy no longer sends the
	 * exit notice.
	 */
	public void statService() {
		if (bindService != null) {
			bindService.startSocket();
			bindService = null;
		}
	}
	boolean isStopService = false;
	@Override
	public void onRestart() {
		
		super.onRestart();
		// isStopService is set at the end of onDestroy, so a rebind happens only after that has
		// run.
		if(isStopService){
			bindService();
			isStopService = false;
		}
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			intent.setClass(GameChallengeWaitingActivity.this, GameChallengeActivty.class);
			intent.putExtra("roomID", getIntent().getStringExtra("roomID"));
			startActivity(intent);
		};
	};
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop, so broadcasts that arrive while the screen is stopped are not
		// received.
		lbm.registerReceiver(mReceiver, mIntentFilter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		lbm.unregisterReceiver(mReceiver);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending messages stops a delayed launch or toast from running after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		barragehandler.removeCallbacksAndMessages(null);
		if(bindService!=null){
			try {
				// The exit notice names the room under "exit" with the user id and type "0".
				JSONObject json = new JSONObject();
				json.put("exit",getIntent().getStringExtra("roomID"));
				json.put("userid",MyApplication.myUserID);
				json.put("type","0");
				bindService.getiBackService().sendMessage(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
			// Unbinding comes after the exit notice so the service is still bound while it is
			// sent.
			unBind();
			isStopService = true;
	}
}
