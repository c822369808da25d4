/*
 * Runs one two-player quiz match on screen. It reads the opening message from the Intent, plays a
 * timed chain of animations for each question, scores the player's tap, and passes the final
 * tallies to SettleActivity. Control moves through mDelayHandler, where each step posts the next
 * message after a fixed delay: avatars, question number, question text, reading time, answer
 * options, then the countdown bar. Server replies arrive as local broadcasts from the bound
 * GameService. Status 3, or status 5 before the last question, replaces mQuestionInfo and restarts
 * the chain after SHOW_RESULT_TIME; status 6 ends the match. mIsExit, mNetWorkState and the
 * timeout messages connect network loss and the reconnection dialogs to the same handler.
 */
package com.game.ui.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyApplication;
import com.nordevan.sdk.view.CircleImageView;
import com.game.bean.Imgpath;
import com.game.bean.OptionEntity;
import com.game.bean.PKAnswerResultMessage;
import com.game.bean.PKMsgResult;
import com.game.bean.PkUserInfoBean;
import com.game.bean.QuestionEntity;
import com.game.service.GameService;
import com.game.service.NetWorkChangReceiver;
import com.game.ui.BaseGameActivity;
import com.game.ui.ImgShowActivity;
import com.game.ui.dialog.DialogUtil;
import com.game.ui.dialog.PKGameNetworkOutageDialog;
import com.game.ui.dialog.PKGameUserQuitDialog;
import com.game.ui.pk.custioniew.AnswerView;
import com.game.ui.pk.custioniew.PKAudioView;
import com.game.ui.pk.custioniew.RaiseNumberAnimTextView;
import com.game.ui.pk.custioniew.TimeProgressbarView;
import com.game.utils.ArithUtils;
import com.game.utils.SoundPoolUtil;
import com.game.utils.pk.MsgDataUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * PK答题游戏界面
 */
@SuppressLint("NewApi")
public class PlayGameActivity extends BaseGameActivity implements
		View.OnClickListener {

	/** 发送题号进入消息的时间 **/
	private static final long SHOW_TOPIC_NUM_TIME = 500;
	/** 题目出现的动画时间 **/
	private static final long TOPIC_ENTER_ANIMA_TIMER = 1000;
	/** 答案选项进入动画 **/
	private static final long OPTION_ENTER_ANIMA_TIME = 400;
	/**
	 * Not used to pace animations here; it is only added to the server's read and answer times
	 * when building the question-received acknowledgement.
	 */
	public static final long OTHER_TOPIC_ANIMA_TIME = 5000;
	/** 超时时间 **/
	public static final long TIME_OUT = 10000;
	/** 下一题出现的动画时间 **/
	private static final long NEXT_TOPIC_ENTER_ANIMA_TIME = 1000;
	/** 进入界面时各个元素进入动画时间 **/
	private static final long ELEMENT_TIMER_ENTER_ANIMA_TIME = 300;
	/** 计时条出现的动画时间 **/
	private static final long TIMER_ENTER_ANIMA_TIME = 1000;
	/** 分数条进入时的动画 **/
	private static final long SCORE_PROGRESS_ENTER_ANIMA_TIMER = 500;
	/** 答案结果展示时间 **/
	private static final long SHOW_RESULT_TIME = 2000;
	/** 题目退出时，题目相关控件的动画执行时间 **/
	private static final long TOPIC_OUT_ANIMA_TIME = 300;
	/** 答案退出时，答案选项相关控件的动画执行时间 **/
	private static final long OPTION_OUT_ANIMA_TIME = 400;
	/** 连对 **/
	private static final long COMBO_TIME = 1500;
	/** 题号退出时的动画执行时间 **/
	private static final long NEXT_TOPIC_OUT_ANIMA_TIME = 500;
	/** 进入游戏后延迟启动动画的时间 **/
	private static final long DELAY_START_ANIMA_TIME = 400;

	/**
	 * Duration of both avatar slide-in transitions in headShotEnter.
	 */
	private static final long USER_IN_ANIMA_TIME = 300;

	private static final long USER_IN_AFTER_DELAY = 300;

	/** 游戏结束 **/
	private static final long GAME_END_TIME = 500;
	/** 延迟显示-第一题 **/
	private static final int MSG_WHAT_FIRST_TOPIC_SHOW = 1;
	/** 延迟显示-题号退出 **/
	private static final int MSG_WHAT_TOPIC_SHOW = 4;
	/** 延迟显示-进入本题 **/
	private static final int MSG_WHAT_RESULT_SHOW = 5;
	/** 延迟显示-开始答题 **/
	private static final int MSG_WHAT_START_ANSWER = 11;
	/** 延迟显示-结果(游戏最后一题) **/
	private static final int MSG_WHAT_END_RESULT_SHOW = 6;
	/** 延迟显示-游戏结束 **/
	private static final int MSG_WHAT_END_GAME = 7;
	/** 延迟显示-结束读题 **/
	private static final int MSG_WHAT_READ = 2;
	/** 延迟显示-启动显示其他动画-游戏开始 **/
	private static final int MSG_WHAT_START = 0;
	/** 延迟显示-答题开始 **/
	private static final int MSG_WHAT_ANSWER = 3;
	/** 延迟显示-读题 **/
	private static final int MSG_WHAT_START_READ = 8;
	/** 延迟显示-发送题号消息 **/
	private static final int MSG_WHAT_SEND_QUESTION_INFO = 9;
	/** 延迟显示-发送题目消息 **/
	private static final int MSG_WHAT_SEND_TOPIC_INFO = 10;
	/** 答题选项退出完成 **/
	private static final int MSG_WHAT_OPTION_DISAPPEAR = 12;

	/** ------- 动画相关 --------- */
	/** 题目文字内容 */
	private TextView mTvTopic;
	/** 当前时上一次题目的信息 */
	private QuestionEntity mLastQuestionInfo;
	/** 左上角题号，题目类型 */
	private TextView tv_topic_num, mTopicType;
	/** 左上角题目量与选项量之间的箭头 */
	private RelativeLayout img_arrow;
	/** 答题选项 **/
	private AnswerView btnAnswer1;
	private AnswerView btnAnswer2;
	private AnswerView btnAnswer3;
	private AnswerView btnAnswer4;
	/** 题目音频 */
	private PKAudioView rl_audio;

	/**
	 * Holds btnAnswer1 to btnAnswer4 in that order, so index i matches option i of the reversed
	 * list that setOptionInfo writes.
	 */
	private List<AnswerView> mAnswerOptionList = new ArrayList<AnswerView>();
	/** 计时条 */
	private TimeProgressbarView timeProgressView;

	/** 我方计分 */
	private RaiseNumberAnimTextView myTvScore;
	/** 对方计分 */
	private RaiseNumberAnimTextView rivalTvScore;
	/** 题目图片 */
	private ImageView mImgTopic;
	/** 当前题目图片地址 */
	private String CurrentPicture;
	/** 对手头像地址 */
	private String img_rival;
	/** 双倍积分 */
	private LinearLayout mLlDoubleScore;
	/** 连对 */
	private RelativeLayout mComboMy;
	private LinearLayout mComboRival;
	/** 遮罩层，答错时出现 */
	private View mMaskingView;

	/** PK总积分 */
	private int myScore = 0;
	/**
	 * Raised by addrivalScore from status-5 results and overwritten by setrivalScore from a
	 * status-3 current_score, so it can move both ways.
	 */
	private int rivalScore = 0;
	/** 游戏总题目数 */
	private int mQuestionCount = 6;
	/** 最大积分 */
	private int mFullPoint = 200;

	/** 本题的消息体 */
	private QuestionEntity mQuestionInfo;
	/** 本题的当前序号 */
	private int mCurrentNum = 1;
	/** 答案结果 **/
	private String mLastMessage;
	/** 游戏结束结果 **/
	private String mEndMessage;
	/** 我的连对数 **/
	private int mRrecordNum = 0;
	/** 最大连对数 **/
	private int mMyMaxCommo = 0;
	/** 我的总对数 **/
	private int mRrecordTotal = 0;
	/** 是否推出战斗 **/
	private boolean mIsExit = false;
	// 游戏开始数据 **/
	private String message;
	// 每题的标准分数 **/
	private int mSignPoint;
	/** 当前题目的来源标识（正常发出来的为5，其他为假发，客户端用于出错时做逻辑判断） */
	private int mCurrentQuestionFromType = 5;
	/** 是否已选答案 **/
	private boolean mIsAnswer = false;
	/** 网络状态 **/
	private int mNetWorkState = 1;
	/** 动画 **/
	private Animation mTopicAnim, mShakeAnim;
	/**
	 * Root layout that the wrong-answer shake animation runs on.
	 */
	private RelativeLayout mLayout;
	/**
	 *
	 * 是否已经显示了正确答案
	 */
	private boolean isShowTrueAnswer = false;
	/**
	 * 是否已经结束游戏
	 */
	private boolean mIsGameEnd = false;
	/** 取消重新连接 **/
	private static final int MSG_WHAT_DIS_NET_RECONNECTION = 15;
	/** 训练时间提交超时 延迟 **/
	private static final int MSG_WHAT_TIME_OUT = 13;
	/** 重连时间提交超时 延迟 **/
	private static final int MSG_WHAT_TIME_OUT_RECONNECTION = 14;
	/**
	 * Drives the whole question timeline: every case ends by posting the next step with a delay,
	 * so the order of what appears depends on these delays adding up. removeAllMsg clears this
	 * handler when a server message takes over.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mDelayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Once onDestroy sets mIsExit, queued steps that still arrive are dropped instead of
			// touching views of a finished activity.
			if (mIsExit) {
				Log.w("PlayGameActivity", "游戏已退出");
				return;
			}
			switch (msg.what) {
			case MSG_WHAT_START: // 启动显示其他动画
				Log.i("PlayGameActivity", "PKGameTime  启动游戏动画" + mCurrentNum);
				/** 头像进入动画 **/
				headShotEnter();
				break;
			case MSG_WHAT_SEND_QUESTION_INFO: //
				Log.i("PlayGameActivity", "PKGameTime 题号开始进入" + mCurrentNum);
				// Waits SHOW_TOPIC_NUM_TIME with the question number on screen before it starts to
				// leave.
				mDelayHandler
						.sendEmptyMessageDelayed(MSG_WHAT_TOPIC_SHOW,
								SHOW_TOPIC_NUM_TIME);
				break;
			case MSG_WHAT_SEND_TOPIC_INFO: //
				Log.i("PlayGameActivity", "PKGameTime 题目记进入" + mCurrentNum);
				setTopicInfo();
				topicEnterAnima();
				break;
			case MSG_WHAT_FIRST_TOPIC_SHOW: // 第一题
				Log.i("PlayGameActivity", "PKGameTime 进入第一题" + mCurrentNum);
				// 题号进入动画
				setQuestionNumText();
				nextTopicAnimaEnter();
				break;
			case MSG_WHAT_START_READ: // 读题
				Log.i("PlayGameActivity", "PKGameTime 开始读题" + mCurrentNum);
				startReadTime();
				// Topic type 3 is the audio question; its URL was already set by enterGame or the
				// receiver, so playback can start as reading begins.
				if (3 == mQuestionInfo.getTopicType()) {
					rl_audio.startPlay();
				}
				break;
			case MSG_WHAT_READ: // 读题结束
				Log.i("PlayGameActivity", "PKGameTime 读题结束" + mCurrentNum);
				// 初始化是否显示了正确答案
				isShowTrueAnswer = false;
				// 进入答案
				/** 这里我选择在读题结束后进入 分数控件 **/
				if (mCurrentNum == 1) {
					// The first question waits 900 ms before answers are enabled and later ones
					// wait 400 ms, the option entry length, so buttons only become clickable once
					// they have slid in.
					Log.i("PKGameTime", "PKGameTime 分数条先进入");
					/** 分数模块和答题选项的进入延迟:选项进入+时间条开始出现 **/
					mDelayHandler.sendEmptyMessageDelayed(
							MSG_WHAT_START_ANSWER, 900);
					answerOptionEnterAnima();
				} else {
					Log.i("PKGameTime", "PKGameTime 答题卡进入");
					answerOptionEnterAnima();
					/** 分数模块和答题选项的进入延迟:选项进入 **/
					mDelayHandler.sendEmptyMessageDelayed(
							MSG_WHAT_START_ANSWER, 400);
				}
				break;
			case MSG_WHAT_START_ANSWER: // 答题开始
				Log.i("PlayGameActivity", "PKGameTime 开始答题" + mCurrentNum);
				/** 用户判断是否点击了答案选项 **/
				mIsAnswer = false;
				// Only buttons that hold option text become clickable; with three options the
				// empty fourth button stays disabled.
				for (int i = 0; i < mAnswerOptionList.size(); i++) {
					AnswerView answerBtn = mAnswerOptionList.get(i);
					if (!TextUtils.isEmpty(answerBtn.getOption())) {
						answerBtn.setClickable(true);
					}
				}
				// From here the timer's start time is what answerViewClickAnima measures the
				// player's answer time against.
				timeProgressView.start();
				break;
			case MSG_WHAT_TOPIC_SHOW: // 题号退出
				Log.i("PlayGameActivity", "PKGameTime  题号消失" + mCurrentNum);
				nextTopicAnimaOut();
				break;
			case MSG_WHAT_RESULT_SHOW: // 第二题以后的结果显示
				Log.i("PKGameTime", "PKGameTime 显示结果完，进入下一题");
				// By now the receiver has already put the next question into mQuestionInfo and
				// moved the old one to mLastQuestionInfo.
				nextTopic(mQuestionInfo);
				break;
			case MSG_WHAT_END_RESULT_SHOW: // 游戏结束
				Log.i("PlayGameActivity", "PKGameTime 显示结果，退出动画》准备跳转" + mCurrentNum);
				answerOptionOutAnima();
				topicOutAnima();
				// Gives the option exit animation its full OPTION_OUT_ANIMA_TIME before switching
				// screens.
				mDelayHandler.sendEmptyMessageDelayed(MSG_WHAT_END_GAME,
						OPTION_OUT_ANIMA_TIME);
				break;
			case MSG_WHAT_END_GAME: // 游戏结束
				Log.i("PlayGameActivity", "PKGameTime 结束游戏" + mCurrentNum);
				// Set before startSettleActivity so the onDestroy that follows finish() does not
				// send a quit message.
				mIsGameEnd = true;
				startSettleActivity(mEndMessage);

				break;
			case MSG_WHAT_TIME_OUT:
				// 超时处理 与服务器失去联系
				Log.i("PlayGameActivity", "PKGameTime  超时" + mCurrentNum);
				// Reached when no server reply followed the countdown for TIME_OUT; asks for a
				// resend and arms the reconnection timer with type 1.
				sendReconnectMessage();
				// 开始倒数计时
				startTimeOutTimer(1);
				break;
			case MSG_WHAT_TIME_OUT_RECONNECTION:
				Log.i("PlayGameActivity", "PKGameTime  重连超时" + mCurrentNum);
				// arg1 carries the type given to startTimeOutTimer, so the dialog's retry button
				// can re-arm the same kind of timer.
				showReconnectTimeOutDialog(msg.arg1);
				break;
			case MSG_WHAT_OPTION_DISAPPEAR:
				Log.e("PKGameTime", "PKGameTime>> 答题卡退出完成");
				// Runs OPTION_OUT_ANIMA_TIME after answerOptionOutAnima, clearing text so the next
				// setOptionInfo starts from empty buttons.
				for (AnswerView answerBtn : mAnswerOptionList) {
					answerBtn.setAnswerText("", "");
					answerBtn.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		}

	};

	/** 通信服务 **/
	private GameService iBackService;
	/**
	 * iBackService is null until binding finishes and again after disconnection; sendMsg returns
	 * false in those windows.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			iBackService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			GameService.MyBinder binder = (GameService.MyBinder) service;
			iBackService = binder.getService();
		}
	};
	/** 通信服务广播 **/
	private LocalBroadcastManager mLocalBroadcastManager;
	private MessageBackReciver mReceiver;
	private Intent mServiceIntent;
	private IntentFilter mIntentFilter;
	/** 广播接收 **/
	private NetWorkChangReceiver netWorkChangReceiver;
	// 连对的消息
	private static final int MSG_WHAT_COMBO_MY = 20;
	private static final int MSG_WHAT_COMBO_RIVAL = 21;

	// 我的头像
	private CircleImageView my_photo;
	// 敌人的头像
	private CircleImageView rival_photo;
	// 我的名字
	private TextView tv_my_name;
	// 敌人的名字
	private TextView tv_rival_name;
	// 我方连对
	private TextView mTvComboMy;
	private TextView mmTvComboRival;
	/**
	 * Appends a send or receive entry with a timestamp to the mTvTest text; the whole text is
	 * later passed to SettleActivity as "test".
	 */
	private void addTestLog(String log, boolean isSend) {
		StringBuffer sf = new StringBuffer();
		sf.append(mTvTest.getText().toString());
		sf.append("\n");
		sf.append("---");
		if (isSend) {
			sf.append("发送消息");
		} else {
			sf.append("接收消息");
		}
		sf.append("---");
		sf.append(getTime1()).append("\n");
		sf.append(log).append("\n");
		mTvTest.setText(sf.toString());

	}

	/**
	 * Formats the current time as year-month-day hours:minutes:seconds for the log entries.
	 */
	private String getTime1() {
		long currentTime = System.currentTimeMillis();
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
				currentTime));
	}
	private TextView mTvTest;
	private ScrollView mSlTest;
	/**
	 * Kept separate from mDelayHandler so removeAllMsg does not cancel a pending combo-banner
	 * hide.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mComboHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case MSG_WHAT_COMBO_MY:
				winStreakOutAnima(true);
				break;
			case MSG_WHAT_COMBO_RIVAL:
				winStreakOutAnima(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters: answer buttons and views are bound first, then the service and receivers are
	 * registered, then SetData fills names and the first question, and only then does enterGame
	 * start the timeline.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_game);
		setActivityTitle("PK赛");
		setReturnBtn();
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showQuitDialog();
			}
		});
		// Result is OK whether the player leaves early or finishes; onDestroy sets it again.
		setResult(RESULT_OK);
		initAnswerBtn();
		// 获取数据
		message = getIntent().getStringExtra("message");
		// 获取控间
		img_arrow = (RelativeLayout) findViewById(R.id.img_arrow);
		tv_topic_num = (TextView) findViewById(R.id.tv_topic_num);
		timeProgressView = (TimeProgressbarView) findViewById(R.id.view_progress);
		mMaskingView = (View) findViewById(R.id.view_masking);
		mLayout = (RelativeLayout) findViewById(R.id.layout);
		mLlDoubleScore = (LinearLayout) findViewById(R.id.ll_double_integral);
		mComboMy = (RelativeLayout) findViewById(R.id.rl_combo_my);
		mComboRival = (LinearLayout) findViewById(R.id.rl_combo_rival);
		mTvTopic = (TextView) findViewById(R.id.tv_content);
		mImgTopic = (ImageView) findViewById(R.id.img_content);
		myTvScore = (RaiseNumberAnimTextView) findViewById(R.id.tv_my_score);
		rivalTvScore = (RaiseNumberAnimTextView) findViewById(R.id.tv_rival_score);
		rl_audio = (PKAudioView) findViewById(R.id.rl_audio);
		tv_my_name = (TextView) findViewById(R.id.tv_my_name);
		tv_rival_name = (TextView) findViewById(R.id.tv_rival_name);
		my_photo = (CircleImageView) findViewById(R.id.my_photo);
		rival_photo = (CircleImageView) findViewById(R.id.rival_photo);
		mTvComboMy = (TextView) findViewById(R.id.tv_combo_my);
		mmTvComboRival = (TextView) findViewById(R.id.tv_combo_rival);
		mTopicType = (TextView) findViewById(R.id.tv_topic_type);
		mTvTest = (TextView) findViewById(R.id.test);
		mSlTest = (ScrollView) findViewById(R.id.sl_test);
		// The question image opens the full-screen viewer handled in onClick.
		mImgTopic.setOnClickListener(this);
		// Binding is asynchronous, so messages sent before onServiceConnected runs are not
		// delivered.
		initService();
		initNetWorkBroadcast();
		// 设置数据
		SetData();
		// 计时条控间监听
		timeProgressView.setListener(new TimeProgressbarView.TimerListener() {

			@Override
			public void onEnd() {
				// When the countdown ends every option is locked, whether or not the player
				// answered.
				for (AnswerView answerBtn : mAnswerOptionList) {
					answerBtn.setClickable(false);
				}
				// No answer in time counts as wrong: the streak resets and the wrong-answer shake
				// plays.
				if (!mIsAnswer) {
					// 超时了
					mRrecordNum = 0;
					answerWrongAnim();
				}
				// While connected, a server reply is expected within TIME_OUT; MSG_WHAT_TIME_OUT
				// fires otherwise, and removeAllMsg in the receiver cancels it when a reply
				// arrives.
				if (mNetWorkState == 1) {
					mDelayHandler.sendEmptyMessageDelayed(MSG_WHAT_TIME_OUT,
							TIME_OUT);
				}

			}

		});

		// Tapping the audio view toggles playback.
		rl_audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rl_audio.isPlaying()) {
					rl_audio.stopPlay();
				} else {
					rl_audio.startPlay();
				}
			}
		});
		// 进入游戏
		enterGame();

	}

	/**
	 * 初始化选项按钮，记录这些选项按钮
	 */
	private void initAnswerBtn() {
		btnAnswer1 = (AnswerView) findViewById(R.id.btn_answer_1);
		btnAnswer1.setOnClickListener(this);
		btnAnswer2 = (AnswerView) findViewById(R.id.btn_answer_2);
		btnAnswer2.setOnClickListener(this);
		btnAnswer3 = (AnswerView) findViewById(R.id.btn_answer_3);
		btnAnswer3.setOnClickListener(this);
		btnAnswer4 = (AnswerView) findViewById(R.id.btn_answer_4);
		btnAnswer4.setOnClickListener(this);
		// The tags run D to A from the first button to the fourth, so after setOptionInfo's
		// reversal btnAnswer4, tagged A, holds the first option.
		btnAnswer1.setTag("D");
		btnAnswer2.setTag("C");
		btnAnswer3.setTag("B");
		btnAnswer4.setTag("A");
		mAnswerOptionList.add(btnAnswer1);
		mAnswerOptionList.add(btnAnswer2);
		mAnswerOptionList.add(btnAnswer3);
		mAnswerOptionList.add(btnAnswer4);
	}

	/**
	 * 初始化后台服务
	 */
	private void initService() {
		// 注册广播
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// One receiver handles heartbeat, server message, reconnection start and reconnection
		// success broadcasts from the service.
		mReceiver = new MessageBackReciver();
		mServiceIntent = new Intent(this, GameService.class);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("heart_beat_ACTION");
		mIntentFilter.addAction("message_ACTION");
		mIntentFilter.addAction("reconnection_success_ACTION");
		mIntentFilter.addAction("reconnection_ACTION");
		mLocalBroadcastManager.registerReceiver(mReceiver, mIntentFilter);
		// 绑定服务
		bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 初始化网络广播
	 */
	private void initNetWorkBroadcast() {
		// 注册网络变化广播
		netWorkChangReceiver = new NetWorkChangReceiver();
		// mNetWorkState: 1 means connected, 0 means the network dropped, 2 means the network or
		// service is reconnecting.
		netWorkChangReceiver
				.setListener(new NetWorkChangReceiver.NetWorkChangListener() {

					@Override
					public void onNetWorkDisconnect() {
						// Showing the dialog also arms the reconnection timer with type 0.
						showReconnectDialog();
						mNetWorkState = 0;
					}

					@Override
					public void onNetWorkConnect() {
						// Only moves from 0 to 2; the state returns to 1 only when the service
						// broadcasts reconnection success.
						if (mNetWorkState == 0) {
							mNetWorkState = 2;
						}
					}
				});
		IntentFilter filter = new IntentFilter();

		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.wifi.STATE_CHANGE");
		// Registered with a permission string, so only senders holding that permission reach this
		// receiver.
		registerReceiver(netWorkChangReceiver, filter,
				"com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	/**
	 *  组装数据
	 */
	private void SetData() {
		// Reads fullPoint and questionCount from the "data" object of the start message; they
		// later set mSignPoint and decide which question is last.
		String dataJson = JSONHandler.getKeyJson("data", message);
		addTestLog(dataJson, false);
		mFullPoint = Integer.parseInt(JSONHandler.getKeyJson("fullPoint",
				dataJson));
		mQuestionCount = Integer.parseInt(JSONHandler.getKeyJson(
				"questionCount", dataJson));
		List<PkUserInfoBean> userbeans = null;
		String userjson = JSONHandler.getKeyJson("userInfo", dataJson);
		try {
			userbeans = JSONHandler.getBeanList(userjson, PkUserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// At most two userInfo entries are read. The entry matching the own userID fills the
		// left side and any other fills the rival side, so img_rival takes the last non-matching
		// entry.
		for (int i = 0; userbeans != null && i < 2 && i < userbeans.size(); i++) {
			if (MyApplication.myGameInfo.userID.equals(userbeans.get(i)
					.getUserID())) {
				tv_my_name.setText(userbeans.get(i).getUserName());
				GlideUtil.getInstance().loadCircleImg(
						PlayGameActivity.this,
						MyApplication.myGameInfo.headUrl, R.drawable.game_icon,
						my_photo);
			} else {
				tv_rival_name.setText(userbeans.get(i).getUserName());
				GlideUtil.getInstance().loadCircleImg(
						PlayGameActivity.this,
						userbeans.get(i).getImagePath(), R.drawable.game_icon,
						rival_photo);
				img_rival = userbeans.get(i).getImagePath();
			}
		}

		// 初始化第一题题
		try {
			// If the question is missing or fails to parse, mQuestionInfo stays null, and
			// enterGame returns without starting the timeline.
			mQuestionInfo = JSONHandler.getBean(dataJson, "question",
					QuestionEntity.class);
			if (null ==mQuestionInfo){
				showToast("题目数据错误");
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进入游戏，首先显示头像进入动画
	 */
	private void enterGame() {
		// Guards the case where SetData found no question and called finish(), since onCreate
		// keeps running after finish().
		if (mQuestionInfo == null) {
			return;
		}
		mTopicType.setText(mQuestionInfo.getKnowledge());
		// Integer division: fullPoint 200 over 6 questions gives 33 points per question, and the 2
		// left over are dropped. questionCount must be nonzero.
		mSignPoint = mFullPoint / mQuestionCount;
		// The audio source is set ahead so it is ready when MSG_WHAT_START_READ starts playback.
		if (mQuestionInfo.getTopicType() == 3) {
			rl_audio.setAudioUrl(this, mQuestionInfo.getAttachmentURL());
		}
		// 题号及答题卡动画初始化
		mDelayHandler.sendEmptyMessageDelayed(MSG_WHAT_START,
				DELAY_START_ANIMA_TIME);
	}

	/**
	 * 显示上一题的作答结果
	 */
	private void answerResult(List<PKAnswerResultMessage> pKAnswerResultMessages) {
		// Locks the options first so no tap can count while results are shown.
		for (AnswerView answerBtn : mAnswerOptionList) {
			answerBtn.setClickable(false);
		}
		// 首先显示正确答案
		System.out.print("正确答案 =" + mQuestionInfo.getTopicKey());
		// The correct option is highlighted at most once per question; MSG_WHAT_READ resets the
		// flag.
		if (!isShowTrueAnswer ) {
		for (AnswerView answerBtn : mAnswerOptionList) {
			if (!TextUtils.isEmpty(mQuestionInfo.getTopicKey())
					&& mQuestionInfo.getTopicKey().equals(
							answerBtn.getOption())) {
				answerBtn.setTrueAnswer();
				isShowTrueAnswer = true;
				break;
			}
		}
		}
		// Needs at least two result entries; with fewer, the rival's pick and score are not shown
		// for this question.
		if (null != pKAnswerResultMessages
				&& pKAnswerResultMessages.size() >= 2) {
			// 显示对手的答案
			for (int i = 0; i < 2; i++) {
				// Only the first two entries are read; a null entry stops the method before any
				// later rival update.
				PKAnswerResultMessage answerResultMessage = pKAnswerResultMessages
						.get(i);
				if (null == answerResultMessage) {
					Log.e("answerResult>>>", ">>后台返回的上一题作答结果数据有误");
					return;
				}
				// The player's own entry is skipped because answerViewClickAnima already scored
				// that tap locally.
				if (!MyApplication.myGameInfo.userID
						.equals(answerResultMessage.getUserID())) {
					// A record of 2 or more shows the rival banner, for example "COMBO x3" for a
					// record of 3.
					if (answerResultMessage.getRecord() > 1) {
						mmTvComboRival.setText("COMBO x"
								+ answerResultMessage.getRecord());
						winStreakEnterAnima(false);
					}
					String option = answerResultMessage.getAnswer();
					// Only a correct rival answer adds the score reported by the server.
					if (answerResultMessage.isResult()) {
						addrivalScore(answerResultMessage.getScore());
					}
					if (!TextUtils.isEmpty(option)) {
						System.out.print("对手答案 =" + option);
						// 有对手信息了
						for (AnswerView answerBtn : mAnswerOptionList) {
							// The rival's chosen button is marked correct or wrong and shows the
							// rival's avatar.
							if (option.equals(answerBtn.getOption())) {
								answerBtn.setRivalAnswerResult(option
										.equals(mQuestionInfo.getTopicKey()),
										img_rival);
								break;
							}
						}
					}

				}
			}
		} else {
			Log.e("answerResult>>>", ">>后台返回的上一题作答结果数据有误");
			return;
		}
	}

	/**
	 * 解析出一道新题目后，触发动画进入下一题
	 */
	private void nextTopic(QuestionEntity questionEntity) {
		// Takes the question number from the entity, so the "last question" checks follow the
		// server's numbering, not a local counter.
		mQuestionInfo = questionEntity;
		mCurrentNum = mQuestionInfo.getNum();
		// 退出动画：答案 -》题目
		answerOptionOutAnima();
		// topicOutAnima reads mLastQuestionInfo, because mQuestionInfo already holds the incoming
		// question whose type may differ.
		topicOutAnima();
		// 进入动画：题号
		setQuestionNumText();
		// Restarts the chain: number enters, then after 1000 ms and 500 ms it leaves, and after
		// another 500 ms setTopicInfo fills the new question.
		nextTopicAnimaEnter();
	}

	/**
	 * 为题目控间设置值
	 */
	private void setTopicInfo() {
		// Fills text, the picture for type 2, and options; this runs after the 400 ms option-clear
		// message, so new text is not wiped.
		mTvTopic.setText(mQuestionInfo.getContent());
		Log.e("setQuesionInfo",
				"setQuesionInfo 题目类型" + mQuestionInfo.getTopicType());
		switch (mQuestionInfo.getTopicType()) {
		case 2:
			Log.d("setQuesionInfo",
					"setQuesionInfo " + mQuestionInfo.getAttachmentURL());
			// Kept so the image viewer opened from onClick shows the current picture.
			CurrentPicture = mQuestionInfo.getAttachmentURL();
			GlideUtil.getInstance().loadAsBitmap(PlayGameActivity.this,
					CurrentPicture, R.drawable.tu1, mImgTopic);

			break;
		case 3:
			Log.d("setQuesionInfo",
					"setQuesionInfo " + mQuestionInfo.getAttachmentURL());
			break;

		default:
			break;
		}
		// Must run only once per question, since setOptionInfo reverses the entity's option list
		// in place.
		setOptionInfo();
	}

	/**
	 * 为答案选项设置值
	 */
	private void setOptionInfo() {
		// The reversal changes the question entity's own list, so a second call would restore the
		// original order.
		List<OptionEntity> options = mQuestionInfo.getOptions();
		// 倒置选项排列顺序
		Collections.reverse(options);
		for (int i = 0; i < mAnswerOptionList.size(); i++) {
			AnswerView answerBtn = mAnswerOptionList.get(i);
			// With fewer than four options the remaining buttons get empty text and later stay
			// hidden and unclickable.
			if (options.size() > i) {
				answerBtn.setAnswerText(options.get(i).getOptionText(), options
						.get(i).getOptionName());
			} else {
				answerBtn.setAnswerText("", "");
			}
		}
	}

	/**
	 * 为题号左上角文字内容设置
	 */
	private void setQuestionNumText() {
		// Numbers 1 to 6 become Chinese numerals; any other number keeps its digits, so question 7
		// reads "第7题".
		String questionNum = mCurrentNum + "";
		switch (mCurrentNum) {
		case 1:
			questionNum = "一";
			break;
		case 2:
			questionNum = "二";
			break;
		case 3:
			questionNum = "三";
			break;
		case 4:
			questionNum = "四";
			break;
		case 5:
			questionNum = "五";
			break;
		case 6:
			questionNum = "六";
			break;
		default:
			break;
		}
		// When the number equals questionCount, the label switches to the last-question text
		// whatever the number is.
		if (mQuestionCount != mCurrentNum) {
			tv_topic_num.setText("第" + questionNum + "题");
		} else {
			tv_topic_num.setText("最后一题");
		}
		// The timer bar is reset with this question's answer time, which getScore also uses as the
		// total.
		mTopicType.setText(mQuestionInfo.getKnowledge());
		// 重置计时条
		timeProgressView.reset(mQuestionInfo.getAnswerTime());
	}

	/**
	 * 开始读题,读题时固定时长
	 */
	private void startReadTime() {
		Log.i("PKGameTime", "PKGameTime 开始读题");
		// Reading lasts the server-given read time; only after it do the options enter.
		mDelayHandler.sendEmptyMessageDelayed(MSG_WHAT_READ,
				mQuestionInfo.getReadTime());
	}

	/**
	 * 发送本题答案选项
	 *
	 * @param checked
	 */
	private void sendOption(boolean checked, int score, String option, int time) {
		// Sends the question's utid and number along with the local verdict, score and time.
		sendMsg(MsgDataUtil.jointAnswerMessage(checked, score, option, time,
				mQuestionInfo.getUtid(), mQuestionInfo.getNum()));
	}

	/**
	 * 发送消息，服务未绑定时返回false
	 */
	private boolean sendMsg(String msg) {
		// The log entry is written before the bound check, so it also records messages that were
		// not sent.
		addTestLog(msg, true);
		if (iBackService != null) {
			return iBackService.sendMsg(msg);
		}
		return false;
	}

	/**
	 * 本题目积分计算公式：每题标准分 * ((答题总时长 - 答题用时) / 答题总时长)，比例保留一位小数(向上舍入)，结果向上取整；
	 * 最后一题分数翻倍；分数结果小于0的时候返回0
	 *
	 * @param timeMillisecond
	 *            , 答题开始到点击答案选项的时间 单位：毫秒
	 * @return
	 */
	private int getScore(int timeMillisecond) {
		// Worked example: with mSignPoint 33, a remaining-time ratio of 0.65 rounds up to 0.7 at
		// one decimal, 33 times 0.7 rounds up to 24 points, and 48 on the last question.
		int answerTime = mQuestionInfo.getAnswerTime();
		// An answer time of 0 would make the ratio divide by zero, so such a question scores 0.
		if (answerTime == 0) {
			return 0;
		}
		double myTime = answerTime;
		double rate = ArithUtils.div(ArithUtils.sub(myTime, timeMillisecond),
				myTime);
		BigDecimal b = new BigDecimal(rate);
		// ROUND_UP moves away from zero at one decimal place, so any ratio above 0.6 and up to 0.7
		// gives 0.7.
		rate = b.setScale(1, BigDecimal.ROUND_UP).doubleValue();
		// 计算分数
		int score = (int) Math.ceil(mSignPoint * rate);
		// 最后一题双倍分数
		if (mCurrentNum == mQuestionCount) {
			// The doubling goes with the double-score badge that nextTopicAnimaEnter shows on the
			// last question.
			score = score * 2;
		}
		// 分数结果小于0的时候返回0
		if (score < 0) {
			score = 0;
		}
		return score;
	}

	/**
	 * 本题目选项进入动画
	 */
	private void answerOptionEnterAnima() {

		// Clears leftover animations so the entry animation starts from its first frame.
		for (AnswerView answerBtn : mAnswerOptionList) {
			answerBtn.clearAnimation();
		}
		// One Animation instance is shared by every visible button, so all of them move together.
		Animation animation = AnimationUtils.loadAnimation(PlayGameActivity.this,
				R.transition.game_pk_answer_btn_enter);
		animation.setDuration(OPTION_ENTER_ANIMA_TIME );

		for (int i = 0; i < mAnswerOptionList.size(); i++) {
			AnswerView answerBtn = mAnswerOptionList.get(i);
			// resetView runs on every button before visibility is chosen, clearing the previous
			// question's marks.
			answerBtn.resetView();
			if (!TextUtils.isEmpty(answerBtn.getOption())) {
				answerBtn.setVisibility(View.VISIBLE);
				answerBtn.startAnimation(animation);
			} else {
				answerBtn.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * 本题目选项退出动画
	 */
	private void answerOptionOutAnima() {
		// Stops running animations before the exit starts.
		for (AnswerView answerBtn : mAnswerOptionList) {
			answerBtn.clearAnimation();
		}
		Animation animation = AnimationUtils.loadAnimation(PlayGameActivity.this,
				R.anim.game_question_option_exit);
		animation.setDuration(OPTION_OUT_ANIMA_TIME);
		// The clear-and-hide message is timed to the end of this exit animation.
		mDelayHandler.sendEmptyMessageDelayed(MSG_WHAT_OPTION_DISAPPEAR,
				OPTION_OUT_ANIMA_TIME);
		for (AnswerView answerBtn : mAnswerOptionList) {
			// Hidden buttons are skipped so empty slots do not flash.
			if (answerBtn.getVisibility() == View.VISIBLE)
				answerBtn.startAnimation(animation);
		}
	}

	/**
	 * 头像进入
	 */
	@SuppressLint("NewApi")
	private void headShotEnter() {
		// 左边动画
		RelativeLayout llPhotoMy = (RelativeLayout) findViewById(R.id.ll_my);
		// Both avatars appear by delayed transitions; only the right side's end callback moves the
		// timeline forward.
		TransitionManager.beginDelayedTransition(
				llPhotoMy,
				TransitionInflater.from(this)
						.inflateTransition(R.transition.game_pk_headshot_left_in)
						.setDuration(USER_IN_ANIMA_TIME));
		llPhotoMy.setVisibility(View.VISIBLE);
		// 右边动画
		RelativeLayout llPhotoRival = (RelativeLayout) findViewById(R.id.ll_rival);
		TransitionManager.beginDelayedTransition(
				llPhotoRival,
				TransitionInflater
						.from(this)
						.inflateTransition(R.transition.game_pk_headshot_right_in)
						.setDuration(USER_IN_ANIMA_TIME)
						.addListener(new Transition.TransitionListener() {

							@Override
							public void onTransitionStart(Transition transition) {

							}

							@Override
							public void onTransitionResume(Transition transition) {

							}

							@Override
							public void onTransitionPause(Transition transition) {

							}

							@Override
							public void onTransitionEnd(Transition transition) {
								// After the avatars arrive, the first question number enters
								// ELEMENT_TIMER_ENTER_ANIMA_TIME later.
								mDelayHandler.sendEmptyMessageDelayed(
										MSG_WHAT_FIRST_TOPIC_SHOW,
										ELEMENT_TIMER_ENTER_ANIMA_TIME);
							}

							@Override
							public void onTransitionCancel(Transition transition) {

							}
						}));
		llPhotoRival.setVisibility(View.VISIBLE);

	}

	/** 箭头的位置和半高 */
	private int arrow_y = 0;
	private int arrow_height = 0;

	/**
	 * 顺序执行 题号进入动画-》 题目进入动画-》 答案按钮进入 -》 计时条
	 */
	@SuppressLint({ "NewApi", "Range" })
	private void nextTopicAnimaEnter() {
		// 首先显示箭头动画,因为箭头是遮挡在下面，箭头移动后就不显示了，会闪现，得用透明方式，不能使用Visibility
		if (arrow_height == 0) {
			// Measured on the first call and cached, since a later call might run while the arrow
			// is moved; a measured 0 is retried next time.
			arrow_height = img_arrow.getHeight() / 2;
		}
		if (arrow_y == 0) {
			// Example: a 40 px arrow at top 100 gives arrow_height 20 and arrow_y 120.
			arrow_y = img_arrow.getTop() + arrow_height;
		}
		img_arrow.setAlpha(255);
		img_arrow.setVisibility(View.VISIBLE);
		// With those numbers the arrow slides from -120 to -70 px; nextTopicAnimaOut continues
		// from -70 to -20 while fading.
		ObjectAnimator translationArrow = ObjectAnimator.ofFloat(img_arrow,
				"translationY", -arrow_y, 0 - arrow_height - 50);
		translationArrow.setDuration(NEXT_TOPIC_ENTER_ANIMA_TIME);
		translationArrow.setInterpolator(new DecelerateInterpolator());

		// 第一题移动后有个显示题号的动画
		tv_topic_num.setVisibility(View.VISIBLE);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv_topic_num, "scaleX",
				0f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv_topic_num, "scaleY",
				0f, 1f);
		ObjectAnimator alphaAnima = ObjectAnimator.ofFloat(tv_topic_num,
				"alpha", 0f, 1f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(scaleX).with(scaleY).with(alphaAnima);
		animatorSet.setDuration(NEXT_TOPIC_ENTER_ANIMA_TIME);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		// 判断加入双积分动画
		if (mCurrentNum == mQuestionCount) {
			// The double-score badge fades in only on the last question, together with the number.
			mLlDoubleScore.setVisibility(View.VISIBLE);
			ObjectAnimator alphaAnimaDouble = ObjectAnimator.ofFloat(
					mLlDoubleScore, "alpha", 0f, 1f);
			AnimatorSet animatorDoubleSet = new AnimatorSet();
			animatorDoubleSet.setDuration(NEXT_TOPIC_ENTER_ANIMA_TIME);
			animatorDoubleSet.setInterpolator(new AccelerateInterpolator());
			animatorDoubleSet.play(alphaAnimaDouble);
			animatorDoubleSet.start();
		}
		// Posted for the same length as the entry animation, so the number leaves only after it
		// has fully arrived.
		mDelayHandler.sendEmptyMessageDelayed(MSG_WHAT_SEND_QUESTION_INFO,
				NEXT_TOPIC_ENTER_ANIMA_TIME);
		animatorSet.start();
		translationArrow.start();
	}

	/**
	 * 题号退出动画
	 */
	private void nextTopicAnimaOut() {
		// 首先显示箭头动画
		ObjectAnimator translationArrow = ObjectAnimator.ofFloat(img_arrow,
				"translationY", 0 - arrow_height - 50, 0 - arrow_height + 50);
		// Fades the arrow out while it keeps moving down, from -70 to -20 px in the earlier
		// example.
		ObjectAnimator alphaArrow = ObjectAnimator.ofFloat(img_arrow, "alpha",
				1f, 0f);
		AnimatorSet animatorArrowSet = new AnimatorSet();
		animatorArrowSet.play(alphaArrow).with(translationArrow);
		animatorArrowSet.setDuration(NEXT_TOPIC_OUT_ANIMA_TIME);
		animatorArrowSet.setInterpolator(new AccelerateInterpolator());
		// 题号的退出动画
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv_topic_num, "scaleX",
				1f, 0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv_topic_num, "scaleY",
				1f, 0f);
		ObjectAnimator alphaAnima = ObjectAnimator.ofFloat(tv_topic_num,
				"alpha", 1f, 0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(scaleX).with(scaleY).with(alphaAnima);
		animatorSet.setDuration(NEXT_TOPIC_OUT_ANIMA_TIME);
		animatorSet.setInterpolator(new AccelerateInterpolator());
		if (mCurrentNum == mQuestionCount) {
			ObjectAnimator alphaAnimaDouble = ObjectAnimator.ofFloat(
					mLlDoubleScore, "alpha", 1f, 0f);
			AnimatorSet animatorDoubleSet = new AnimatorSet();
			animatorDoubleSet.setDuration(NEXT_TOPIC_OUT_ANIMA_TIME);
			animatorDoubleSet.setInterpolator(new AccelerateInterpolator());
			animatorDoubleSet.play(alphaAnimaDouble);
			animatorDoubleSet.start();
		}
		// Question text enters once the number has finished leaving.
		mDelayHandler.sendEmptyMessageDelayed(MSG_WHAT_SEND_TOPIC_INFO,
				NEXT_TOPIC_OUT_ANIMA_TIME);
		animatorSet.start();
		animatorArrowSet.start();
	}

	/**
	 * 本题目图片及文字进入动画:需要判断题目类型，顺序执行相应动画
	 */
	private void topicEnterAnima() {
		Log.i("PKGameTime", "PKGameTime 题目出现");
		int topicType = mQuestionInfo.getTopicType();
		// 第一题的时候进入时间条动画
		if (mCurrentNum == 1) {
			// The timer bar enters only on question 1; on later questions it stays on screen.
			timeProgressViewEnter();
		}
		// 图片加入答案选项文字的动画
		if (mTopicAnim == null) {
			// Loaded once and reused for text and image.
			mTopicAnim = AnimationUtils.loadAnimation(PlayGameActivity.this,
					R.anim.game_question_alpha_in);
			mTopicAnim.setDuration(TOPIC_ENTER_ANIMA_TIMER);
		}
		// 设定读题动画时长
		mDelayHandler.sendEmptyMessageDelayed(MSG_WHAT_START_READ,
				TOPIC_ENTER_ANIMA_TIMER);
		// MSG_WHAT_START_READ was queued for TOPIC_ENTER_ANIMA_TIMER, the same length as this
		// fade, so reading starts once the text is fully shown.
		mTvTopic.setVisibility(View.VISIBLE);
		mTvTopic.startAnimation(mTopicAnim);
		switch (topicType) {
		case 2:
			Log.e("图片进入", "图片进入" + mQuestionInfo.getNum() + "  ");
			// The image is enabled again here because topicOutAnima disables it on exit.
			mImgTopic.setVisibility(View.VISIBLE);
			mImgTopic.setEnabled(true);
			mImgTopic.startAnimation(mTopicAnim);
			break;
		case 3:
			// Audio questions show the player without an entry animation.
			rl_audio.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 本题目图片及文字退出动画:需要判断题目类型，顺序执行相应动画
	 */
	private void topicOutAnima() {
		// On the first exit there is no earlier question yet, so the current one stands in.
		if (mLastQuestionInfo == null) {
			mLastQuestionInfo = mQuestionInfo;
		}
		// Chooses which views to animate from the type of the question that is leaving.
		int topicType = mLastQuestionInfo.getTopicType();
		// 图片加入答案选项文字的动画
		Animation topicAnim = AnimationUtils.loadAnimation(PlayGameActivity.this,
				R.anim.game_question_alpha_exit);
		topicAnim.setDuration(TOPIC_OUT_ANIMA_TIME);
		topicAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Views are hidden only after the fade ends, so they do not vanish mid-animation.
				mTvTopic.setVisibility(View.INVISIBLE);
				int topicType = mLastQuestionInfo.getTopicType();
				if (topicType == 2) {
					mImgTopic.setVisibility(View.INVISIBLE);
				} else if (topicType == 3) {
					rl_audio.setVisibility(View.INVISIBLE);
				}
			}
		});
		mTvTopic.startAnimation(topicAnim);
		if (topicType == 2) {
			// Disabled at once so a tap during the fade does not open the viewer.
			mImgTopic.setEnabled(false);
			mImgTopic.startAnimation(topicAnim);
		} else if (topicType == 3) {
			rl_audio.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 计时条进入动画
	 */
	private void timeProgressViewEnter() {
		// Scales up to 1.05 before settling at 1, a short overshoot as the bar appears.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(timeProgressView,
				"scaleX", 0f, 1.05f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(timeProgressView,
				"scaleY", 0f, 1.05f, 1f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(scaleX).with(scaleY);
		animatorSet.setDuration(TIMER_ENTER_ANIMA_TIME);
		animatorSet.setInterpolator(new AccelerateInterpolator());
		timeProgressView.setVisibility(View.VISIBLE);
		animatorSet.start();

	}


	/**
	 * 连对进入动画
	 * 
	 * @param iSMy
	 */
	@SuppressLint("NewApi")
	private void winStreakEnterAnima(boolean iSMy) {
		// Shows the banner with a slide transition and queues its hide after COMBO_TIME on
		// mComboHandler.
		if (iSMy) {
			TransitionManager.beginDelayedTransition(
					mComboMy,
					TransitionInflater.from(this)
							.inflateTransition(R.transition.game_pk_common_left_in));
			mComboMy.setVisibility(View.VISIBLE);
			// The hide is queued on mComboHandler, so removeAllMsg cannot leave the banner stuck
			// on screen.
			mComboHandler.sendEmptyMessageDelayed(MSG_WHAT_COMBO_MY,
					COMBO_TIME);
		} else {
			TransitionManager.beginDelayedTransition(
					mComboRival,
					TransitionInflater.from(this)
							.inflateTransition(
									R.transition.game_pk_common_right_in));
			mComboRival.setVisibility(View.VISIBLE);
			mComboHandler.sendEmptyMessageDelayed(MSG_WHAT_COMBO_RIVAL,
					COMBO_TIME);
		}
	}

	/**
	 * 连对退出动画
	 * 
	 * @param iSMy
	 */
	@SuppressLint("NewApi")
	private void winStreakOutAnima(boolean iSMy) {
		// Uses the same transition as entry, now applied to hiding the banner.
		if (iSMy) {
			TransitionManager.beginDelayedTransition(
					mComboMy,
					TransitionInflater.from(this)
							.inflateTransition(R.transition.game_pk_common_left_in));
			mComboMy.setVisibility(View.INVISIBLE);
		} else {
			TransitionManager.beginDelayedTransition(
					mComboRival,
					TransitionInflater.from(this)
							.inflateTransition(
									R.transition.game_pk_common_right_in));
			mComboRival.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Time of the last accepted tap, used to drop taps that follow within 100 ms.
	 */
	long mLastClickTime = 0;
	/**
	 * 答题选项点击，发送选项给服务器，遮罩层出现，答题选项缩放恢复，答错的话震动遮罩层
	 *
	 * @param view
	 */
	private synchronized void answerViewClickAnima(final AnswerView view) {
		// Taps under 100 ms apart count once, because a second tap can arrive before the buttons
		// are locked.
		if (System.currentTimeMillis() - mLastClickTime < 100) {
			Log.e("answerViewClickAnima", "answerViewClickAnima 多次点击");
			return;
		}
		mIsAnswer = true;
		mLastClickTime = System.currentTimeMillis();
		for (AnswerView answerBtn : mAnswerOptionList) {
			answerBtn.setClickable(false);
		}
		SoundPoolUtil.getInstance(getApplicationContext()).play(SoundPoolUtil.SOUND_NUM_PK_CLICK);
		// Right or wrong is decided locally by comparing the option with the topic key, before the
		// server replies.
		final boolean result = view.getOption().equals(
				mQuestionInfo.getTopicKey());
		long startTime;
		// A start time of 0 means the timer has not started, so the elapsed time becomes 0 and is
		// then raised to 1.
		if (timeProgressView.getStartTime() == 0) {
			startTime = System.currentTimeMillis();
		} else {
			startTime = timeProgressView.getStartTime();
		}
		int millisecond = (int) (System.currentTimeMillis() - startTime);
		// Clamped to 1 up to answerTime ms, so the remaining-time ratio stays between 0 and just
		// under 1.
		millisecond = millisecond <= 0 ? 1 : millisecond;
		millisecond = millisecond >= mQuestionInfo.getAnswerTime() ? mQuestionInfo
				.getAnswerTime() : millisecond;
		int score = 0;
		// A correct answer adds to the total, the score and the streak, and updates the best
		// streak; a wrong one resets the streak.
		if (result) {
			mRrecordTotal++;
			score = getScore(millisecond);
			addmyScore(score);
			mRrecordNum++;
			mMyMaxCommo = mMyMaxCommo < mRrecordNum ? mRrecordNum : mMyMaxCommo;
		} else {
			mRrecordNum = 0;
		}
		// 提交消息
		sendOption(result, score, view.getOption(), millisecond);
		// The banner appears from the second correct answer in a row, for example "COMBO x2".
		if (mRrecordNum > 1) {
			mTvComboMy.setText("COMBO x" + mRrecordNum);
			winStreakEnterAnima(true);
		}
		// 放大缩小动画
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f,
				1.2f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f,
				1.2f, 1f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(scaleX).with(scaleY);
		// 200 ms pulse: scales to 1.2 and back.
		animatorSet.setDuration(100 * 2);
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.start();
		scaleX.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The right/wrong marking and sound wait for the pulse to finish; the null check
				// skips them if no question is loaded.
				if (mQuestionInfo != null) {
					view.setAnswerResult(result);
					if (!result) {
						SoundPoolUtil.getInstance(getApplicationContext()).play(
								SoundPoolUtil.SOUND_NUM_ANSWER_WRONG);
						answerWrongAnim();
					} else {
						SoundPoolUtil.getInstance(getApplicationContext()).play(
								SoundPoolUtil.SOUND_NUM_ANSWER_RIGHT);
					}

				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

	}
	/**
	 * 我方分数增加
	 *
	 * @param mScore
	 */
	public void addmyScore(int mScore) {
		// Animates from the old total to the new one before storing it.
		int newScore = myScore + mScore;
		myTvScore.setNumberWithAnim(myScore, newScore);
		myScore = newScore;
	}

	/**
	 * 对方分数增加
	 *
	 * @param mScore
	 */
	public void addrivalScore(int mScore) {
		int newScore = rivalScore + mScore;
		rivalTvScore.setNumberWithAnim(rivalScore, newScore);
		rivalScore = newScore;
	}


	/**
	 * 设置对方分数
	 *
	 * @param mScore
	 */
	public void setrivalScore(int mScore) {
		// Sets the rival total to the server's figure and animates from the old value, even if it
		// is lower.
		rivalTvScore.setNumberWithAnim(rivalScore, mScore);
		rivalScore = mScore;
	}

	/**
	 * 答错时遮罩层出现并震动界面
	 */
	@SuppressLint("ResourceType")
	private void answerWrongAnim() {
		// The half-transparent mask covers the screen during the shake and is hidden when the
		// shake ends.
		mMaskingView.setAlpha(0.5f);
		mMaskingView.setVisibility(View.VISIBLE);
		if (mShakeAnim == null) {
			mShakeAnim = AnimationUtils.loadAnimation(PlayGameActivity.this,
					R.transition.game_pk_answer_wrong_shake);
		}
		// The listener is replaced on each call because the Animation instance is cached.
		mShakeAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mMaskingView.setVisibility(View.GONE);
			}
		});
		// The shake runs on the whole layout, not only on the option that was tapped.
		mLayout.setAnimation(mShakeAnim);
		mShakeAnim.start();
	}

	/**
	 * 开启结算页面
	 */
	private void startSettleActivity(String message) {
		// Passes the original start message and the end message, plus local stats and extras
		// copied from this activity's Intent.
		Intent intent = new Intent(this, SettleActivity.class);
		intent.putExtra("message", this.message);
		intent.putExtra("endmessage", message);
		intent.putExtra("record", mRrecordTotal);
		intent.putExtra("myCommo", mMyMaxCommo);
		// Missing extras are forwarded as 0, or as null for gradeName.
		intent.putExtra("RecentRecordNum",
				getIntent().getIntExtra("RecentRecordNum", 0));
		intent.putExtra("RecentRecordNum2",
				getIntent().getIntExtra("RecentRecordNum2", 0));
		intent.putExtra("winNum", getIntent().getIntExtra("winNum", 0));
		intent.putExtra("trainNum", getIntent().getIntExtra("trainNum", 0));
		intent.putExtra("gradeName", getIntent().getStringExtra("gradeName"));
		intent.putExtra("myScore", myScore);
		intent.putExtra("rivalScore", rivalScore);
		// The accumulated message log travels to the result screen.
		intent.putExtra("test", mTvTest.getText().toString());
		startActivity(intent);
		// A 0,0 transition switches screens with no animation; finish() then runs onDestroy with
		// mIsGameEnd already true.
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each option button routes to the shared tap handler with its own view.
		switch (v.getId()) {
		case R.id.btn_answer_1:
			answerViewClickAnima(btnAnswer1);
			break;
		case R.id.btn_answer_2:
			answerViewClickAnima(btnAnswer2);
			break;
		case R.id.btn_answer_3:
			answerViewClickAnima(btnAnswer3);
			break;
		case R.id.btn_answer_4:
			answerViewClickAnima(btnAnswer4);
			break;
		case R.id.img_content:
			// Taps on the image area are ignored while it is hidden between questions.
			if (mImgTopic.getVisibility() != View.VISIBLE) {
				return;
			}
			List<Imgpath> imgpathList = new ArrayList<Imgpath>();
			Imgpath imgpath = new Imgpath();
			// The viewer opens only once a picture URL has been loaded for a type-2 question.
			if (CurrentPicture != null) {
				imgpath.setImagePath(CurrentPicture);
				imgpathList.add(imgpath);
				Intent intent = new Intent(this, ImgShowActivity.class);
				intent.putExtra("imgpathList", (Serializable) imgpathList);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 联网重试
	 *
	 */
	private PKGameNetworkOutageDialog mNetWorkQutageDlg;

	/**
	 * Called both when the network drops and when the service starts reconnecting.
	 */
	private void showReconnectDialog() {
		if (isFinishing()) {
			return;
		}
		if (null == mNetWorkQutageDlg) {
			mNetWorkQutageDlg = new PKGameNetworkOutageDialog(this);
		}
		// Re-arms the type-0 timer on every call, even if the dialog is already showing.
		startTimeOutTimer(0);
		// The dialog is created once and shown only if it is not already visible.
		if (mNetWorkQutageDlg.isShowing()) {
			return;
		}
		mNetWorkQutageDlg.setTrainingListener(
				new PKGameNetworkOutageDialog.TrainingListener() {

					@Override
					public void onClick() {

					}
				}).show();
	}

	/**
	 * 发送重连消息
	 */
	private void sendReconnectMessage() {
		Log.e("sendReconnectMessage", "sendReconnectMessage 重连");
		// Cancels any pending MSG_WHAT_TIME_OUT so it does not fire again while this request is
		// out.
		mDelayHandler.removeMessages(MSG_WHAT_TIME_OUT);
		String message = MsgDataUtil.jointReconnectMessage(0);
		sendMsg(message);
	}

	/**
	 * 发送获取当前进度消息
	 */
	private void sendGetprogressMessage() {
		Log.e("sendGetprogressMessage", "sendGetprogressMessage 获取当前进度");
		// Uses the same reconnect builder with argument 1 instead of 0.
		String message = MsgDataUtil.jointReconnectMessage(1);
		sendMsg(message);
	}

	/**
	 * 发送退出消息
	 */
	private void quit() {
		// Tells the server the player left; onDestroy sends it only if the game has not ended.
		String message = MsgDataUtil.jointUserQuitMessage();
		sendMsg(message);
	}

	/**
	 * 游戏退出
	 */
	private void showQuitDialog() {
		// The Back key and the title-bar back button both open this dialog.
		new PKGameUserQuitDialog(this).setQuitListener(
				new PKGameUserQuitDialog.TrainingListener() {

					@Override
					public void onQuit() {

					}
				}).show();
	}

	private Dialog mTimerDialog;

	private void showReconnectTimeOutDialog(final int type) {
		// 长时间未能连上服务器
		if (null == mTimerDialog) {
			// Built once and reused, so its retry button keeps the type from the first call.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(PlayGameActivity.this,
							R.style.MyCustomDialog3));
			builder.setTitle("温馨提示");
			builder.setMessage("长时间未能连上服务器，请确保本地网络环境良好");
			builder.setPositiveButton("强忍退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Giving up closes the match; onDestroy then sends quit because the
							// game has not ended.
							finish();
						}
					});
			builder.setNegativeButton("继续重新等待",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Sends a reconnect request only while connected; in any other network
							// state it only re-arms the timer.
							if (mNetWorkState == 1) {
								sendReconnectMessage();
							}
							// 启动计时器
							startTimeOutTimer(type);
						}
					});
			mTimerDialog = builder.create();
			mTimerDialog.setCanceledOnTouchOutside(false);
		}
		mTimerDialog.show();

	}

	/**
	 * 计时器开始
	 */
	private void startTimeOutTimer(int type) {
		// Only one reconnection timer is pending at a time; a new call replaces the old one.
		mDelayHandler.removeMessages(MSG_WHAT_TIME_OUT_RECONNECTION);
		Message message = new Message();
		message.what = MSG_WHAT_TIME_OUT_RECONNECTION;
		message.arg1 = type;
		mDelayHandler.sendMessageDelayed(message, TIME_OUT);

	}

	/**
	 * 注销消息
	 */
	private void removeAllMsg() {
		// 取消所有Msg消息
		mDelayHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 游戏进行中差异化动画 退出
	 */
	private void removeViewAnima() {
		// 清除题目和对手连对的动画
		mTvTopic.clearAnimation();
		mComboRival.clearAnimation();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// A match left early sends quit; after a normal end mIsGameEnd skips it.
		if (!mIsGameEnd) {
			quit();
		}
		if (conn != null) {
			unbindService(conn);
		}
		if (mLocalBroadcastManager != null && mReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
		}
		// Set before the messages are removed, so any step already running cannot start new work.
		mIsExit = true;
		if (iBackService != null) {
			iBackService.releaseLastSocket();
		}
		// Unregisters the network receiver registered in initNetWorkBroadcast.
		unregisterReceiver(netWorkChangReceiver);
		removeAllMsg();
		resetMediaPlayer();
		mComboHandler.removeCallbacksAndMessages(null);
		timeProgressView.stop();
		setResult(RESULT_OK);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops audio when the screen is no longer visible.
		if (rl_audio.isPlaying()) {
			rl_audio.stopPlay();
		}
	}

	/**
	 * 重置媒体播放器
	 */
	private void resetMediaPlayer() {
		// 重置mediaplayer
		rl_audio.resetMedia();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the quit dialog instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the main thread for every local broadcast from the service and moves the game
	 * forward based on the server's challenge status.
	 */
	class MessageBackReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			System.out.println("广播回复");
			// Heartbeats need no action here.
			if (action.equals("heart_beat_ACTION")) {

			} else if (action.equals("reconnection_ACTION")) {
				Log.e("MessageBackReciver", "MessageBackReciver 开始重连");
				// Marks the service as reconnecting and shows the outage dialog, which arms the
				// type-0 timer.
				mNetWorkState = 2;
				showReconnectDialog();
			} else if (action.equals("reconnection_success_ACTION")) {
				Log.e("MessageBackReciver", "MessageBackReciver 重连成功 ");
				// After the service reconnects, asks the server to send the current question data
				// again.
				mNetWorkState = 1;
				// 请求重传题目数据
				sendReconnectMessage();
			} else {
				// Every other action is treated as a server message and logged before parsing.
				String message = intent.getStringExtra("message");
				addTestLog(message, false);
				Log.i("danxx", "服务器消息:" + message);
				// 解析
				PKMsgResult mResult = MsgDataUtil.getPKMsgResult(message);
				// When the parse result reports non-JSON data, a resend is requested instead of
				// changing state.
				if (!mResult.isJsonData()) {
					showToast("数据解析错误，正在重新获取..");
					sendReconnectMessage();

					return;
				}
				// A server-side error cancels the pending reply timeout and shows the server's
				// message.
				if (!mResult.isResult()) {
					mDelayHandler.removeMessages(MSG_WHAT_TIME_OUT);
					DialogUtil.showErrorDialog(PlayGameActivity.this,
							mResult.getMessage());
					return;
				}
				// Status 3 brings a new question, status 5 brings the last answer results plus the
				// next question, and status 6 ends the match.
				switch (mResult.getChallengeStatus()) {
				case 3:
					/** 新题目来了 **/
					QuestionEntity questionEntity = MsgDataUtil
							.getQuestionMessage(mResult.getData());
					if (null != questionEntity) {
						//应该按照后台返回的读题时间答题时间作答
						long responseTime = questionEntity.getAnswerTime()+questionEntity.getReadTime()+OTHER_TOPIC_ANIMA_TIME;
						String rsponse = MsgDataUtil.jointQuestionReceivedMessage((int)responseTime);
						sendMsg(rsponse);
						// The acknowledgement is sent even for a repeat of the current question,
						// which is then ignored.
						if (questionEntity.getNum() == mCurrentNum) {
							return;
						}
						// 答案解析，但是不立刻进入退出动画
						mLastQuestionInfo = mQuestionInfo;
						// 标记此题的状态
						mQuestionInfo = questionEntity;
						// The old question was kept in mLastQuestionInfo first, so the exit
						// animation uses its type.
						mCurrentNum = mQuestionInfo.getNum();
						try {
							// The rival's total is set from current_score, defaulting to 0 when
							// the field is missing.
							int score = (Integer) JsonUtil.parseJson(mResult.getData(), "current_score", 0);
							setrivalScore(score);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 关闭超时对话框
						if (mTimerDialog != null && mTimerDialog.isShowing()){
							mTimerDialog.dismiss();
						}
						// 跳转到下一题
						mCurrentQuestionFromType = mResult.getChallengeStatus();
						resetMediaPlayer();
						// Cancels every queued step and timeout of the old question before the
						// next one is scheduled.
						removeAllMsg();
						mCurrentQuestionFromType = mResult
								.getChallengeStatus();
						// Preloads the audio source for an audio question.
						if (questionEntity.getTopicType() == 3) {
							rl_audio.setAudioUrl(PlayGameActivity.this,
									questionEntity.getAttachmentURL());
						}
						// 两秒后，进入下一题
						mDelayHandler.sendEmptyMessageDelayed(
								MSG_WHAT_RESULT_SHOW, SHOW_RESULT_TIME);

					}
					break;
				case 5:
					/** 本题目已经回答完毕，应发送下一题的请求 **/
					mLastMessage = message;
					List<PKAnswerResultMessage> pKAnswerResultMessages = null;
					pKAnswerResultMessages = MsgDataUtil
							.getPKAnswerResultMessage(mResult.getData());
					// 最后一题不用发送发送获取下一题的指令
					if (mQuestionCount == mCurrentNum) {
						// On the last question the results are shown, the timer is stopped and the
						// final result is requested; the type-1 timer waits for the status-6
						// reply.
						answerResult(pKAnswerResultMessages);
						resetMediaPlayer();
						timeProgressView.stop();
						sendMsg(MsgDataUtil.jointAskForGameResult());
						startTimeOutTimer(1);
						break;

					} else {
						/** 不是最后一题就得先解析下一个题目是啥，然后再开始显示两个界面,防止网络原因显示比较间隔比较大 **/
						QuestionEntity questionEntity2 = MsgDataUtil
								.getQuestionMessage(mResult.getData());
						// A status 5 without a parsable next question triggers a resend request.
						if (questionEntity2 == null) {
							sendReconnectMessage();
							return;
						}
						// A number at or below the current one is a repeat and is dropped.
						if (questionEntity2.getNum() <= mCurrentNum) {
							// 不大于当前题号的直接忽略
							Log.e("danxx", "重复题目:" + message);
							// A progress request goes out only when the current question itself
							// came from a status 5.
							if (mCurrentQuestionFromType == 5) {
								sendGetprogressMessage();
							}
							return;
						} else {
							// 显示上一题作答结果，并更新自己连对数
							// 标记此题的状态
							mCurrentQuestionFromType = mResult
									.getChallengeStatus();
							// Stops running animations, then shows the answers for the question
							// that just ended.
							removeViewAnima();
							answerResult(pKAnswerResultMessages);
							// No tap on the ended question also breaks the player's streak.
							if (!mIsAnswer) {
								mRrecordNum = 0;
							}
							timeProgressView.stop();
							mLastQuestionInfo = mQuestionInfo;
							// 标记此题的状态
							mQuestionInfo = questionEntity2;
							mCurrentNum = mQuestionInfo.getNum();
							resetMediaPlayer();
							// Clears the old timeline, so MSG_WHAT_RESULT_SHOW is the only pending
							// step.
							removeAllMsg();
							if (questionEntity2.getTopicType() == 3) {
								rl_audio.setAudioUrl(PlayGameActivity.this,
										questionEntity2.getAttachmentURL());
							}
							// Acknowledges the next question with read time plus answer time plus
							// 5000 ms, the same formula as status 3.
							long responseTimea = questionEntity2.getAnswerTime()+questionEntity2.getReadTime()+OTHER_TOPIC_ANIMA_TIME;
							String rsponsea = MsgDataUtil.jointQuestionReceivedMessage((int)responseTimea);
							sendMsg(rsponsea);
							// 两秒后，进入下一题
							mDelayHandler.sendEmptyMessageDelayed(
									MSG_WHAT_RESULT_SHOW, SHOW_RESULT_TIME);
						}

					}

					break;
				case 6:
					/** 本次PK已经结束 **/
					// 去掉多余的动画
					removeAllMsg();
					// Kept so MSG_WHAT_END_GAME can pass it to SettleActivity.
					mEndMessage = message;
					// The exit animations start GAME_END_TIME later, and the switch to the result
					// screen follows OPTION_OUT_ANIMA_TIME after that.
					mDelayHandler.sendEmptyMessageDelayed(
							MSG_WHAT_END_RESULT_SHOW, GAME_END_TIME);
					break;

				default:
					break;

				}

			}

		}

	}
}
