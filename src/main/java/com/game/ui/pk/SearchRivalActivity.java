/*
 * Runs the matchmaking wait screen for a ranked match. It shows the player's profile and rank
 * stars, then binds to GameService. A 3-second handler loop sends a pairing request until one send
 * succeeds. Broadcasts from the service carry the match result. A valid result is parsed into the
 * room id and a timing message, which is sent before the screen moves on to PairingActivity. If no
 * pairing arrives within 16 seconds, a dialog closes the screen. Quitting through the back key or
 * the title button sends a quit notice and releases the service connection.
 */
package com.game.ui.pk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.extraView.CircleImageView;
import com.zendaro.four.model.ChangeCharset;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.Utils;
import com.game.amin.custionview.WaveView;
import com.game.bean.PKMsgResult;
import com.game.bean.PkLevelInfo;
import com.game.bean.QuestionEntity;
import com.game.bean.RivalUserInfobean;
import com.game.service.GameService;
import com.game.ui.BaseGameActivity;
import com.game.ui.dialog.DialogUtil;
import com.game.ui.dialog.PKGameUserQuitDialog;
import com.game.utils.pk.MsgDataUtil;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寻找对手
 */
public class SearchRivalActivity extends BaseGameActivity {
	/**
	 * Text views filled in onCreate from the game's global user info and from the rank passed in.
	 */
	public TextView tv_name, tv_lv, tv_address, tv_department,
			tv_blitz_number;
	private LinearLayout ll_blitz_group, ll_blitz_number;

	private CircleImageView my_photo;
	public WaveView myWV;
	public String unit, victory, name;
	// 等待时间
	private long pkrivaltime = 16000;
	/**
	 * Receives the service's "message_ACTION" and "heart_beat_ACTION" broadcasts through
	 * LocalBroadcastManager, so only in-process senders reach it.
	 */
	private MessageBackReciver mReceiver;
	private Intent mServiceIntent;
	private LocalBroadcastManager mLocalBroadcastManager;
	private IntentFilter mIntentFilter;
	private PkLevelInfo pkLevelInfo;
	/**
	 * roomid starts null and is set only when a pairing result is parsed in Gettime. quit() checks
	 * it before sending a quit notice.
	 */
	private String level_id, roomid, message, app_id, season_id, gradeName;
	/**
	 * Both stay 0 until the Intent extra or a parsed pairing result sets them, and both go into
	 * every MsgDataUtil.init call.
	 */
	private int channelStatus, game_level;
	/************************ 服务绑定 ***************************/
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The send loop and quit() check for null, so they skip the service while it is gone.
			iBackService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to GameService.MyBinder, so only a local, same-process
			// GameService can be bound here.
			GameService.MyBinder myBinder = (GameService.MyBinder) service;
			iBackService = myBinder.getService();
		}
	};
	private GameService iBackService;

	/**
	 * Created lazily in Enter(). onDestroy clears it so a pending jump to PairingActivity cannot
	 * fire after the screen is gone.
	 */
	private Handler mHandlerUserOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_searchrival_activity);
		setActivityTitle("PK赛");
		setReturnBtn();
		// permitAll() turns off StrictMode thread checks, so the socket sends, which run on the
		// main-thread handler here, are not flagged.
		if (Build.VERSION.SDK_INT   > Build.VERSION_CODES.GINGERBREAD){
			 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			 StrictMode.setThreadPolicy(policy);
		}
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quit();
			}
		});

		pkLevelInfo = (PkLevelInfo) getIntent().getSerializableExtra(
				"pkLevelInfo");
		app_id = getIntent().getStringExtra("app_id");
		season_id = getIntent().getStringExtra("season_id");
		level_id = getIntent().getStringExtra("level_id");
		game_level = getIntent().getIntExtra("game_level", 0);

		gradeName = getIntent().getStringExtra("gradeName");

		// At this point roomid is still null and channelStatus is 0. Gettime calls init again with
		// the values from the server.
		MsgDataUtil.init(MyApplication.myGameInfo.userID, 2, level_id, roomid,
				channelStatus, game_level);

		my_photo = (CircleImageView) findViewById(R.id.my_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_lv = (TextView) findViewById(R.id.tv_lv);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_blitz_number = (TextView) findViewById(R.id.tv_blitz_number);
		tv_department = (TextView) findViewById(R.id.tv_department);
		ll_blitz_group = (LinearLayout) findViewById(R.id.ll_blitz_group);
		ll_blitz_number = (LinearLayout) findViewById(R.id.ll_blitz_number);
		// 加载头像
		GlideUtil.getInstance().loadCircleImg(this,
				MyApplication.myGameInfo.headUrl, R.drawable.game_icon,
				my_photo);
		tv_name.setText(MyApplication.myGameInfo.getName());
		tv_address.setText("段位：" + gradeName);
		tv_department.setText(MyApplication.myGameInfo.department);

		// Ranks below 11 show one icon per available star, and higher ranks show a count. For
		// example, star_num 5 with stars 3 gives three lit icons and two grey ones.
		if (pkLevelInfo.getLevel() < 11) {
			// 小于11段 显示电池
			ll_blitz_group.setVisibility(View.VISIBLE);
			ll_blitz_number.setVisibility(View.GONE);
			ll_blitz_group.removeAllViews();
			// 小于11段 显示电池
			for (int i = 0; i < pkLevelInfo.getStar_num(); i++) {
				ImageView imageview = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.x20),
						getResources().getDimensionPixelOffset(R.dimen.y34));
				// Every icon after the first gets a left gap, so there is spacing between icons
				// but none before the first.
				if (i > 0) {
					layoutParams.leftMargin = getResources()
							.getDimensionPixelOffset(R.dimen.x8);
				}
				imageview.setLayoutParams(layoutParams);
				if (i < pkLevelInfo.getStars()) {
					imageview.setImageResource(R.drawable.blitz_on);
				} else {
					imageview.setImageResource(R.drawable.blitz_off);
					// SRC_IN replaces the drawable's colour with #eeeeee and keeps its shape,
					// which greys out stars not yet earned.
					imageview.setColorFilter(
							Color.parseColor("#eeeeee"),
							android.graphics.PorterDuff.Mode.SRC_IN);
				}
				ll_blitz_group.addView(imageview);
			}

		} else {
			// 大于10段 显示数字
			ll_blitz_group.setVisibility(View.GONE);
			ll_blitz_number.setVisibility(View.VISIBLE);

			// A negative star count shows as " X 0" instead of a minus sign.
			int stars = pkLevelInfo.getStars();
			if (stars < 0) {
				stars = 0;
			}
			tv_blitz_number.setText(" X " + stars);

		}
		// Sets up the pulsing ring around the avatar. It starts in onStart and stops in onDestroy.
		myWV = (WaveView) findViewById(R.id.wv);
		myWV.setDuration(2000);
		myWV.setStyle(Paint.Style.FILL);
		myWV.setSpeed(600);
		myWV.setMaxRadius(getResources()
				.getDimensionPixelOffset(R.dimen.y240));
		myWV.setInitialRadius(getResources().getDimensionPixelOffset(
				R.dimen.y100));

		myWV.setColor(Color.parseColor("#F9A9A6"));
		myWV.setInterpolator(new AccelerateInterpolator(1.2f));
		// 初始化用于接受消息反馈的广播接收器
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mReceiver = new MessageBackReciver();
		// 开启服务
		mServiceIntent = new Intent(this, GameService.class);
		// 动态注册广播接收器 用于接受service返回的消息
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("heart_beat_ACTION");
		mIntentFilter.addAction("message_ACTION");
		// The receiver is registered before binding, so no service broadcast sent after binding is
		// missed.
		mLocalBroadcastManager.registerReceiver(mReceiver, mIntentFilter);
		// 绑定服务获取服务里提供的方法
		bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
		// The first send attempt runs after 500 ms, and the runnable then repeats every 3 seconds.
		handler.postDelayed(runnable, 500);
		// Matchmaking timeout. After pkrivaltime (16 s) the no-rival dialog appears unless the
		// activity is already finishing. onDestroy removes this callback along with the rest.
		handler.postDelayed(new Runnable() {
			public void run() {
				// 等待超时
				if (isFinishing())
					return;
				showNoRivalDialog();
			}
		}, pkrivaltime);

		Utils.getMemory(this);
	}

	/**
	 * 没有对手提示
	 */
	private void showNoRivalDialog() {
		// The service's last socket is released before the dialog is built. Pressing OK only
		// finishes the activity.
		if (iBackService != null) {
			iBackService.releaseLastSocket();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.MyCustomDialog3));
		builder.setTitle("提示");
		builder.setMessage("现在好像没人在玩，随便逛逛吧");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Timing message built by Gettime and sent by Enter().
	 */
	private String messagetime = null;

	/**
	 * True while the pairing request still has to be sent. Send() clears it once sendMsg reports
	 * success.
	 */
	private boolean isSend = true;

	/*************************************** 消息发送管理 ****************************************/
	@SuppressLint("SimpleDateFormat")
	public void Send() {
		// The arrival time is sent as local wall-clock text, for example "2024-01-31 09:05:00".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String reachDate = sdf.format(new Date(System.currentTimeMillis()));

		// 向服务器端发送自己的消息
		JSONObject json = new JSONObject();
		String SendMessage = null;
		try {
			json.put("userID", MyApplication.myGameInfo.userID);
			json.put("user_status", 1);
			json.put("level_id", level_id);
			json.put("game_level", game_level);
			json.put("challengeStatus", 1);
			json.put("app_id", app_id);
			json.put("reachDate", reachDate);
			json.put("season_id", season_id);
			// The JSON text is passed through ChangeCharset.toUTF_8 before sending. A JSON or
			// encoding error is only printed.
			ChangeCharset changeCharset = new ChangeCharset();
			SendMessage = changeCharset.toUTF_8(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The send result decides the loop's next step. Success stops further Send() calls, and
		// failure leaves isSend true so the next 3-second tick tries again.
		isSend = iBackService.sendMsg(SendMessage);
		if (isSend) {
			// 标志位放在发送之后 发送不成功不能必true

			isSend = false;
		} else {
			// 不成功置位true 下次还会从发送
			isSend = true;
			System.out.println("配对消息发送失败");
		}
	}

	/**
	 * Starts true, so the loop does not call Enter() until a pairing result's Enter() send fails
	 * and sets this to false.
	 */
	private boolean isEnter = true;

	/**
	 * 解析配对结果，得到房间号、通道状态并拼出答题时间消息
	 */
	private void Gettime(String json) {
		QuestionEntity bean = null;
		List<RivalUserInfobean> userbean = null;
		try {
			bean = JSONHandler.getBean(json, "question", QuestionEntity.class);
			userbean = JSONHandler.getBeanList(json, "userInfo",
					RivalUserInfobean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// roomid is read from the raw result string itself, not from the parsed beans.
		roomid = JSONHandler.getKeyJson("roomid", json);
		// Reads at most two userInfo entries. Only the entry whose userID matches ours sets
		// channelStatus, which otherwise keeps its previous value.
		for (int i = 0; userbean != null && i < 2 && i < userbean.size(); i++) {
			if (MyApplication.myGameInfo.userID
					.equals(userbean.get(i).getUserID())) {
				channelStatus = userbean.get(i).getChannelStatus();
			}
		}
		// MsgDataUtil is set up again with the real room and channel, so the messages built next
		// carry the pairing's values.
		MsgDataUtil.init(MyApplication.myGameInfo.userID, 2, level_id, roomid,
				channelStatus, game_level);
		// The time allowed in seconds is read time plus answer time, converted from milliseconds
		// with the fraction dropped, plus 9. For example, 5500 + 10000 ms gives 15 s, and 15 + 9
		// gives 24.
		int time = (int) ((bean.getReadTime() + bean.getAnswerTime()) / 1000) + 9;
		messagetime = MsgDataUtil.jointRivalMessage(time);
	}

	@SuppressLint("NewApi")
	private void Enter() {
		// If the send fails, isEnter stays false and the runnable calls Enter() again on its next
		// 3-second tick.
		isEnter = iBackService.sendMsg(messagetime);
		if (!isEnter) {
			isEnter = false;
			return;
		}
		// The avatar block slides out with the top_enter transition over 400 ms, which matches the
		// delay before the screen switches.
		RelativeLayout rel_photo = (RelativeLayout) findViewById(R.id.rl_photo);

		TransitionManager.beginDelayedTransition(rel_photo, TransitionInflater
				.from(this).inflateTransition(R.transition.top_enter)
				.setDuration(400));
		rel_photo.setVisibility(View.INVISIBLE);
		if (mHandlerUserOut == null) {
			mHandlerUserOut = new Handler();
		}
		// Earlier pending jumps are cleared so that only one PairingActivity launch is ever
		// queued.
		mHandlerUserOut.removeCallbacksAndMessages(null);
		// 跳转到配对界面
		mHandlerUserOut.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("danxx", "服务器消息:" + message);
				Intent intent = new Intent(SearchRivalActivity.this,
						PairingActivity.class);
				// Passes on the raw broadcast string last received, which is the full pairing
				// result.
				intent.putExtra("message", message);
				// 转递 段位信息
				intent.putExtra("gradeName", pkLevelInfo.getGradeName());
				// 转递 连胜信息
				int winNum = getIntent().getIntExtra("winNum", 0);
				// The win streak and training count are copied from this activity's Intent, with 0
				// when absent.
				intent.putExtra("winNum", winNum);
				// 转递 训练次数信息
				int trainNum = getIntent().getIntExtra("trainNum", 0);
				intent.putExtra("trainNum", trainNum);
				startActivity(intent);
				// Zero animations, so only the transition just played is seen.
				overridePendingTransition(0, 0);
				finish();
			}
		}, 400);
	};

	Runnable runnable = new Runnable() {
		public void run() {
			// Nothing is sent until the service reports a connection and the binding has finished.
			if (GameService.isSuccess && iBackService != null) {
				if (isSend) {
					Send();
				} else {
					// Runs only after the pairing request has been sent, and retries the timing
					// message only after a failed Enter().
					if (!isEnter) {
						Enter();
					}
				}
			}
			// 每3秒重试发送
			handler.postDelayed(this, 3000);
		}

	};
	Handler handler = new Handler();

	/**
	 * Asks the user to confirm before leaving.
	 */
	private void quit() {
		PKGameUserQuitDialog dialog = new PKGameUserQuitDialog(this);
		dialog.setQuitListener(new PKGameUserQuitDialog.TrainingListener() {
			@Override
			public void onQuit() {

				String messageQuit = MsgDataUtil.jointUserQuitMessage();

				// The server is told only if the pairing request went out and a room was assigned.
				// The message is sent twice in case one packet is lost.
				if (!isSend && !TextUtils.isEmpty(roomid) && iBackService != null) {
					// 通知服务器退出了
					iBackService.sendMsg(messageQuit);
					// 重复发送一下防止包没发送出去
					iBackService.sendMsg(messageQuit);
				}

				// Releasing the socket and unbinding happen only while the service is bound.
				if (iBackService != null) {
					iBackService.releaseLastSocket();
					releaseService();
				}

			}

		}).show();
	}

	/*************************************** 消息管理 ****************************************/
	class MessageBackReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 得到广播中的数据
			String action = intent.getAction();
			// Heartbeat broadcasts pass through with no action, and only match messages are
			// handled.
			if (action.equals("message_ACTION")) {
				// Stored before validation, so later code sees the latest message even when it was
				// an error.
				message = intent.getStringExtra("message");
				PKMsgResult pkMsgResult = MsgDataUtil.getPKMsgResult(message);
				// The message is accepted only when result is true, challengeStatus is 2 and the
				// data is non-empty. Anything else shows the server's error text, and the loop
				// keeps running.
				if (!pkMsgResult.isResult()
						|| pkMsgResult.getChallengeStatus() != 2
						|| TextUtils.isEmpty(pkMsgResult.getData())) {
					DialogUtil.showErrorDialog(SearchRivalActivity.this,
							pkMsgResult.getMessage());
					return;

				}
				// Gettime must run first, because Enter() sends the messagetime it builds.
				Gettime(pkMsgResult.getData());
				Enter();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (myWV != null) {
			myWV.start();
		}
	}

	/**
	 * conn is set to null after unbinding, so a second call, from quit() and then onDestroy, does
	 * not unbind again.
	 */
	private void releaseService() {
		if (conn != null) {
			unbindService(conn);
			conn = null;
		}
		if (mReceiver != null)
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
	}

	@Override
	protected void onDestroy() {
		// Unbinds, stops the animation and removes every pending callback, including the send loop
		// and the 16-second timeout.
		releaseService();
		if (myWV != null)
			myWV.stop();
		if (mHandlerUserOut != null) {
			mHandlerUserOut.removeCallbacksAndMessages(null);
		}
		handler.removeCallbacks(runnable);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same quit confirmation as the title button, and returning
		// true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
