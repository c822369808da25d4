/*
 * Shows the pairing screen before a PK match: it parses the JSON "message" extra into the two
 * players' avatars, names, departments and streak labels, then runs a fixed timeline of slide-in,
 * VS and slide-out animations before moving on to PlayGameActivity. Alongside, it binds
 * GameService and listens for local "message_ACTION" broadcasts, and a server result reporting the
 * rival's exit sends the user to SettleActivity instead. The back key and the left title button
 * both open a quit dialog that reports the quit through the bound service. Delayed handler
 * messages and the mIsExit flag tie the timeline to the activity lifecycle, and onDestroy unbinds,
 * unregisters and drops pending messages.
 */
package com.game.ui.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.extraView.CircleImageView;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.Utils;
import com.game.bean.PKMsgResult;
import com.game.bean.PkUserInfoBean;
import com.game.service.GameService;
import com.game.ui.BaseGameActivity;
import com.game.ui.dialog.PKGameUserQuitDialog;
import com.game.utils.SoundPoolUtil;
import com.game.utils.pk.MsgDataUtil;

import java.util.List;

/**
 * PairingActivity 配对页 <br/>
 */
public class PairingActivity extends BaseGameActivity {

	/**
	 * Stays null until onServiceConnected runs and becomes null again on disconnect, so every use
	 * must check it first, as quit() does.
	 */
	private GameService iBackService;// 服务
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			iBackService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast expects the service's binder to be a GameService.MyBinder; any other binder
			// type would throw ClassCastException here.
			GameService.MyBinder binder = (GameService.MyBinder) service;
			iBackService = binder.getService();
		}
	};

	public TextView tv_name, tv_name2, tv_adress, tv_adress2, tv_left,
			tv_right;
	private CircleImageView iv_left, iv_right;
	public RelativeLayout rl_left, rl_right;
	private String message;
	private String name;
	/**
	 * Both stay 0 unless initView parses a matching user entry; they are forwarded unchanged to
	 * PlayGameActivity or SettleActivity.
	 */
	private int RecentRecordNum;
	private int RecentRecordNum2;
	private LocalBroadcastManager mLocalBroadcastManager;// 注册广播接受者
	private MessageBackReciver mReceiver;
	private Intent mServiceIntent;
	private IntentFilter mIntentFilter;

	/**
	 * These are assigned to rl_left and rl_right in initView; toggling their visibility is what
	 * drives the slide transitions.
	 */
	private ViewGroup sceneRootTop;// 动画演示布局运用
	private ViewGroup sceneRootBottom;
	private ImageView iv_pairing_vs;

	private static final int MSG_LEFT_RIGHT = 0;
	private static final int MSG_VS = 1;
	private static final int MSG_ENTER = 2;

	@SuppressLint("HandlerLeak")
	private Handler mDelayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once onDestroy has set mIsExit, any message still handled here is ignored, so no
			// view is animated and no activity is started from a finished screen.
			if (mIsExit) {
				Log.w("PlayGameActivity", "游戏已退出");
				return;
			}
			switch (msg.what) {
			// Each MSG_LEFT_RIGHT toggles both panels: the one at 100 ms brings them in, and the
			// one at 2800 ms takes them out again.
			case MSG_LEFT_RIGHT:
				layoutLeftEnter();
				layoutRightEnter();
				break;

			case MSG_VS:
				iv_pairing_vs.clearAnimation();
				// The branch alternates on visibility. A hidden image plays sound 2, is shown and
				// shrinks in, while a visible one zooms out and fades, and fangda's end listener
				// hides it again, so the two MSG_VS messages can show and then remove it.
				if (iv_pairing_vs.getVisibility() == View.VISIBLE) {
					fangda();
				} else {
					SoundPoolUtil.getInstance(getApplicationContext()).play(2);

					iv_pairing_vs.setVisibility(View.VISIBLE);
					suoxiao();
				}

				break;

			case MSG_ENTER:
				Enter();
				break;
			}
		}
	};
	private boolean mIsExit = false;

	/**
	 * 进入下个activity
	 */
	private void Enter() {
		// gradeName, winNum and trainNum are copied from this activity's own intent, with 0 as the
		// default for the counts; finish() keeps back navigation from returning to the pairing
		// screen.
		Intent intent = new Intent(PairingActivity.this,
				PlayGameActivity.class);
		intent.putExtra("message", message);
		intent.putExtra("RecentRecordNum", RecentRecordNum);
		intent.putExtra("RecentRecordNum2", RecentRecordNum2);
		intent.putExtra("gradeName", getIntent().getStringExtra("gradeName"));
		intent.putExtra("winNum", getIntent().getIntExtra("winNum", 0));
		intent.putExtra("trainNum", getIntent().getIntExtra("trainNum", 0));
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void layoutLeftEnter() {
		// beginDelayedTransition must come before the visibility change, so that the inflated
		// transition animates from the state captured at this call.
		TransitionManager.beginDelayedTransition(sceneRootTop,
				TransitionInflater.from(this).inflateTransition(
						R.transition.left_enter));
		// Toggling rather than setting lets the same method slide the panel in on the first call
		// and out on the second.
		if (sceneRootTop.getVisibility() == View.VISIBLE) {
			sceneRootTop.setVisibility(View.INVISIBLE);
		} else {
			sceneRootTop.setVisibility(View.VISIBLE);
		}

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void layoutRightEnter() {
		TransitionManager.beginDelayedTransition(sceneRootBottom,
				TransitionInflater.from(this).inflateTransition(
						R.transition.right_enter));
		if (sceneRootBottom.getVisibility() == View.VISIBLE) {
			sceneRootBottom.setVisibility(View.INVISIBLE);
		} else {
			sceneRootBottom.setVisibility(View.VISIBLE);
		}

	}

	private void fangda() {
		// With three values per property, the image reaches 8x scale and zero alpha halfway
		// through the interpolated progress and then holds there until the 800 ms set ends.
		ObjectAnimator animator = ObjectAnimator.ofFloat(iv_pairing_vs,
				"scaleX", 1.0f, 8.0f, 8f);
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_pairing_vs,
				"scaleY", 1.0f, 8.0f, 8f);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_pairing_vs,
				"alpha", 1.0f, 0f, 0f);
		AnimatorSet set = new AnimatorSet();
		set.play(animator).with(animator1).with(animator2);
		set.setDuration(800);
		set.setInterpolator(new AccelerateInterpolator());
		set.start();
		// The listener is added after start(), but the set runs on later frames of the UI thread,
		// so the end callback still fires and hides the image.
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				iv_pairing_vs.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

	}

	private void suoxiao() {
		// This is the reverse of fangda: the image starts at 8x and 0.3 alpha, then bounces down
		// to normal size and full opacity over 1500 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(iv_pairing_vs,
				"scaleX", 8.0f, 1.0f, 1.0f);
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_pairing_vs,
				"scaleY", 8.0f, 1.0f, 1.0f);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_pairing_vs,
				"alpha", 0.3f, 1f, 1f);
		AnimatorSet set = new AnimatorSet();
		set.play(animator).with(animator1).with(animator2);
		set.setDuration(1500);
		set.setInterpolator(new BounceInterpolator());
		set.start();
	}

	/**
	 * 用户退出
	 */
	private void quit() {
		// Confirming only sends the quit message and releases the socket, and only if the service
		// is bound; nothing here finishes the activity.
		PKGameUserQuitDialog quitDialog = new PKGameUserQuitDialog(this);
		quitDialog
				.setQuitListener(new PKGameUserQuitDialog.TrainingListener() {
					@Override
					public void onQuit() {
						String sendResultMsg = MsgDataUtil
								.jointUserQuitMessage();// 拼凑用户退出消息

						if (iBackService != null) {
							iBackService.sendMsg(sendResultMsg);
							iBackService.releaseLastSocket();
						}
					}
				});
		quitDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_pairing_activity);
		setActivityTitle("PK赛");
		setReturnBtn();
		// This button is routed to the same quit() path as the back key, so leaving always goes
		// through the confirmation dialog.
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quit();
			}
		});

		// The message has to be read before initView, because initView parses it.
		message = getIntent().getStringExtra("message");
		initView();
		initService();
		Utils.getMemory(this);
	}

	private void initView() {
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_name2 = (TextView) this.findViewById(R.id.tv_name2);
		tv_adress = (TextView) this.findViewById(R.id.tv_adress);
		tv_adress2 = (TextView) this.findViewById(R.id.tv_adress2);
		tv_left = (TextView) this.findViewById(R.id.tv_left);
		tv_right = (TextView) this.findViewById(R.id.tv_right);
		iv_left = (CircleImageView) this.findViewById(R.id.iv_left);
		iv_right = (CircleImageView) this.findViewById(R.id.iv_right);
		rl_left = (RelativeLayout) this.findViewById(R.id.rl_left);
		rl_right = (RelativeLayout) this.findViewById(R.id.rl_right);
		iv_pairing_vs = (ImageView) this.findViewById(R.id.iv_pairing_vs);

		sceneRootTop = rl_left;
		sceneRootBottom = rl_right;

		// Only the string "true" fills the player views; otherwise the layout defaults remain, but
		// the animation timeline below is still scheduled.
		String success = JSONHandler.getKeyJson("success", message);
		if ("true".equals(success)) {
			String data = JSONHandler.getKeyJson("data", message);
			String userInfo = JSONHandler.getKeyJson("userInfo", data);
			List<PkUserInfoBean> pkUserInfoBeans = null;
			// If parsing fails, the list stays null and the null check below skips filling the
			// views.
			try {
				pkUserInfoBeans = JSONHandler
						.getBeanList(userInfo, PkUserInfoBean.class);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (null != pkUserInfoBeans && pkUserInfoBeans.size() > 0) {
				// At most the first two entries are used. The entry whose userID equals the
				// current player's goes on the left with the player's own headUrl, and any other
				// entry goes on the right, so two non-matching entries would both write the right
				// side, with the second winning.
				for (int i = 0; i < Math.min(2, pkUserInfoBeans.size()); i++) {
					if (MyApplication.myGameInfo.userID
							.equals(pkUserInfoBeans.get(i).getUserID())) {
						GlideUtil.getInstance().loadCircleImg(
								PairingActivity.this,
								MyApplication.myGameInfo.headUrl,
								R.drawable.game_icon, iv_left);
						tv_name.setText(pkUserInfoBeans.get(i).getUserName());
						tv_adress.setText(pkUserInfoBeans.get(i)
								.getDepartment());
						RecentRecordNum = pkUserInfoBeans.get(i)
								.getRecentRecord();
						// The streak label appears only from 2 upward: a record of 3 shows "3连胜",
						// while 1 hides the label.
						if (pkUserInfoBeans.get(i).getRecentRecord() >= 2) {
							tv_left.setVisibility(View.VISIBLE);
							tv_left.setText(pkUserInfoBeans.get(i)
									.getRecentRecord() + "连胜");
						} else {
							tv_left.setVisibility(View.INVISIBLE);
						}

					} else {
						GlideUtil.getInstance().loadCircleImg(
								PairingActivity.this,
								pkUserInfoBeans.get(i).getImagePath(),
								R.drawable.game_icon, iv_right);
						tv_name2.setText(pkUserInfoBeans.get(i).getUserName());
						tv_adress2.setText(pkUserInfoBeans.get(i)
								.getDepartment());
						RecentRecordNum2 = pkUserInfoBeans.get(i)
								.getRecentRecord();
						if (pkUserInfoBeans.get(i).getRecentRecord() >= 2) {
							tv_right.setVisibility(View.VISIBLE);
							tv_right.setText(pkUserInfoBeans.get(i)
									.getRecentRecord() + "连胜");
						} else {
							tv_right.setVisibility(View.INVISIBLE);
						}

					}
				}
			}
		}
		// The timeline is: panels in at 100 ms, VS in at 1300 ms, VS out at 2300 ms, panels out at
		// 2800 ms, and the switch to PlayGameActivity at 3600 ms.
		mDelayHandler.sendEmptyMessageDelayed(MSG_LEFT_RIGHT, 100);
		mDelayHandler.sendEmptyMessageDelayed(MSG_VS, 1300);
		mDelayHandler.sendEmptyMessageDelayed(MSG_VS, 2300);
		mDelayHandler.sendEmptyMessageDelayed(MSG_LEFT_RIGHT, 2800);
		mDelayHandler.sendEmptyMessageDelayed(MSG_ENTER, 3600);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 释放service广播等
	 */
	private void releaseService() {
		// Setting conn to null makes any repeated call skip unbindService for a connection that is
		// already unbound.
		if (conn != null) {
			unbindService(conn);
			conn = null;
		}
		if (null != mLocalBroadcastManager)
			if (null != mReceiver) {
				mLocalBroadcastManager.unregisterReceiver(mReceiver);
			}
	}

	@Override
	protected void onDestroy() {
		// The service and receiver are released first, then pending timeline messages are removed,
		// so no Enter() runs after destruction.
		releaseService();
		super.onDestroy();
		mIsExit = true;
		mDelayHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed and turned into the quit dialog instead of closing the screen.
		case KeyEvent.KEYCODE_BACK:
			quit();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/***
	 * 初始化Service服务
	 */
	private void initService() {
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);// 注册广播
		mReceiver = new MessageBackReciver();
		mServiceIntent = new Intent(this, GameService.class);// 创建Intent对象
		mIntentFilter = new IntentFilter();
		// Only intents carrying this exact action reach MessageBackReciver.
		mIntentFilter.addAction("message_ACTION");
		mLocalBroadcastManager.registerReceiver(mReceiver, mIntentFilter);
		// BIND_AUTO_CREATE creates the service if needed; the binding completes asynchronously, so
		// iBackService is null until the connection callback runs.
		bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 显示结算界面
	 */
	private void startSettleActivity(String message) {
		// The parameter shadows the field: this.message is the pairing JSON, while the parameter
		// is the server's end message, sent as both "endmessage" and "test", with record and both
		// scores fixed at 0.
		Intent mintent = new Intent(PairingActivity.this,
				SettleActivity.class);
		mintent.putExtra("message", this.message);
		mintent.putExtra("endmessage", message);
		mintent.putExtra("record", 0);
		mintent.putExtra("RecentRecordNum", RecentRecordNum);
		mintent.putExtra("RecentRecordNum2", RecentRecordNum2);
		mintent.putExtra("winNum", getIntent().getIntExtra("winNum", 0));
		mintent.putExtra("trainNum", getIntent().getIntExtra("trainNum", 0));
		mintent.putExtra("gradeName", getIntent().getStringExtra("gradeName"));
		mintent.putExtra("myScore", 0);
		mintent.putExtra("rivalScore", 0);
		mintent.putExtra("test", message);
		startActivity(mintent);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Registered in initService and unregistered in releaseService, it receives only local
	 * broadcasts from this app.
	 */
	class MessageBackReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("message_ACTION")) {
				String message = intent.getStringExtra("message");
				Log.i("PkLog", "服务器消息:" + message);
				PKMsgResult pkMsgResult = MsgDataUtil.getPKMsgResult(message);
				// 挑战状态 6：对手退出，直接进入结算
				if (pkMsgResult.isResult()
						&& 6 == pkMsgResult.getChallengeStatus()) {
					// Going to settlement finishes this activity, and onDestroy then drops the
					// pending timeline, so Enter() will not also launch PlayGameActivity.
					startSettleActivity(message);
				}
			}
		}
	}
}
