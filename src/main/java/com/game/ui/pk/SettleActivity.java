/*
 * Shows the result screen after a two-player PK match. It reads the match data passed in the
 * launching Intent, fills in names, avatars, scores, win streaks and a hidden share card, then
 * plays a timed chain of cup animations. onCreate binds the views and calls SetData, which parses
 * the JSON extras and decides win, draw or loss from winnerId; 500 ms later it animates the two
 * scores and calls scoreAnim. scoreAnim shows the combo and streak badges and starts the cup flip,
 * after which mHandler plays the result sound and then runs cupMoveAnima. Continue, the title-bar
 * button and the back key all lead to close, which opens the season screen with the outcome and
 * finishes this one.
 */
package com.game.ui.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.nordevan.sdk.view.CircleImageView;
import com.game.bean.PKGameEndResult;
import com.game.bean.PKGameEndUser;
import com.game.bean.PkUserInfoBean;
import com.game.ui.BaseGameActivity;
import com.game.ui.GameHomeActivity;
import com.game.ui.PkSeasonActivity;
import com.game.ui.pk.custioniew.RaiseNumberAnimTextView;
import com.game.ui.pk.custioniew.Rotate3D;
import com.game.utils.SharePopupWindow;
import com.game.utils.SoundPoolUtil;

import java.util.List;

/**
 * 结算界面
 */
public class SettleActivity extends BaseGameActivity {
	/**
	 * Cup container: Rotate3D flips it, then cupMoveAnima shrinks and lifts it; setCameraDistance
	 * tunes its 3D projection.
	 */
	private RelativeLayout rlCup;
	/**
	 * Front face of the flip, bound as the negative view; SetData picks its draw, win or lose
	 * image.
	 */
	private ImageView imgCupFront;
	private FrameLayout flCupBack;
	private ImageView mImgLight;
	private ImageView mImgCupBg;
	private TextView tv_my_name;
	private TextView tv_rival_name;
	private TextView tv_continue_win_left;
	private TextView tv_continue_win_right;
	private TextView tv_correct_num;
	private RaiseNumberAnimTextView tv_integral;
	private TextView tv_result;
	private RaiseNumberAnimTextView tv_integral_2;
	private CircleImageView my_photo;
	private CircleImageView rival_photo;
	private CircleImageView img_header;
	private LinearLayout ll_text;
	private LinearLayout ll_continue_topic_left;
	private LinearLayout ll_continue_topic_right;
	private LinearLayout ll_continue_win_left;
	private LinearLayout ll_continue_win_right;
	private Button btnContinue;
	private Button btnShare;
	private TextView my_combo;
	private TextView rival_combo;
	private TextView mTvTest;
	private ScrollView mSlTest;
	/**
	 * Both scores come from Intent extras; SetData may raise mRivalScore to the rival's
	 * current_score from the end message.
	 */
	private int mMyScore;
	private int mRivalScore;
	private int mMyCommo;
	/**
	 * Set only when the end message lists at least two users; scoreAnim stops if either is null,
	 * and the scale listener reads mMyResult.
	 */
	private PKGameEndUser mMyResult;
	private PKGameEndUser mRivalResult;
	private RaiseNumberAnimTextView tv_score_my;
	private RaiseNumberAnimTextView tv_score_rival;
	private RelativeLayout layout;
	private SharePopupWindow sharePopup;
	private RelativeLayout rl_share;
	private CircleImageView my_icon;
	private TextView tv_share_userName;
	private TextView tv_share_gradeName;
	private TextView tv_share_winNumber;
	private TextView tv_pk_number;
	private TextView tv_customs_number;
	private int num = 0;
	private Bitmap bitmap;
	/**
	 * Streak counts start from extras and are then adjusted by the outcome: the winner's is
	 * incremented and the loser's reset to 0, while a draw resets both.
	 */
	private int myWinNum = 0;
	private int youWinNum = 0;
	/**
	 * "-1" marks a draw; any other value is compared with the current user's id.
	 */
	private String winnerId;
	/**
	 * Number of questions answered correctly this match, shown as text.
	 */
	private int record;
	/**
	 * Total wins for the share card; incremented only when the current user won.
	 */
	private int allWinNum = 0;
	private int trainNum = 0;
	private String gradeName;

	/* -------------------------------------------------------------------------------------------- */
	private static final int MSG_WHAT_CUP_ROATE_END = 1;
	/**
	 * Posted 500 ms after MSG_WHAT_CUP_ROATE_END to start the shrink-and-lift animation.
	 */
	private static final int MSG_WHAT_CUP_START_MOVE = 2;

	/** 杯子动画缩放比例 */
	private final float scaleSize = 0.7f;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * messages run on the UI thread; onDestroy clears its queue.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The sound is chosen by winnerId: the draw sound for "-1", the win sound when it is the
			// current user's id, the defeat sound otherwise. The "-1" check must come first.
			case MSG_WHAT_CUP_ROATE_END:
				//增加音效的播放
				if ("-1".equals(winnerId)) {//平局
					SoundPoolUtil.getInstance(getApplicationContext()).play(SoundPoolUtil.SOUND_NUM_TIED);
				} else if(MyApplication.myGameInfo.userID.equals(winnerId)){//赢
					SoundPoolUtil.getInstance(getApplicationContext()).play(SoundPoolUtil.SOUND_NUM_WIN);
				}else{//输
					SoundPoolUtil.getInstance(getApplicationContext()).play(SoundPoolUtil.SOUND_NUM_DEFEATED);
				}
				//动画结束后执行杯子移动动画
				mHandler.sendEmptyMessageDelayed(MSG_WHAT_CUP_START_MOVE, 500);
				break;
			// Second step of the chain: scale and lift the cup once the sound has played.
			case MSG_WHAT_CUP_START_MOVE:
				cupMoveAnima();
				break;
			}
		}
	};
	/* ------------------------------------------------------------------------------------------ */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settle);
		setActivityTitle("PK赛");
		setReturnBtn();
		// The test text view and its scroll view are only wired up by test().
		mTvTest = (TextView) findViewById(R.id.test);
		rlCup = (RelativeLayout) findViewById(R.id.rl_cup);
		imgCupFront = (ImageView) findViewById(R.id.img_cup_front);
		tv_my_name = (TextView) findViewById(R.id.tv_my_name);
		tv_score_my = (RaiseNumberAnimTextView) findViewById(R.id.tv_score_my);
		tv_rival_name = (TextView) findViewById(R.id.tv_rival_name);
		tv_score_rival = (RaiseNumberAnimTextView) findViewById(R.id.tv_score_rival);
		tv_continue_win_left = (TextView) findViewById(R.id.tv_continue_win_left);
		tv_continue_win_right = (TextView) findViewById(R.id.tv_continue_win_right);
		tv_correct_num = (TextView) findViewById(R.id.tv_correct_num);
		tv_integral = (RaiseNumberAnimTextView) findViewById(R.id.tv_integral);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_integral_2 = (RaiseNumberAnimTextView) findViewById(R.id.tv_integral_2);
		my_photo = (CircleImageView) findViewById(R.id.my_photo);
		rival_photo = (CircleImageView) findViewById(R.id.rival_photo);
		img_header = (CircleImageView) findViewById(R.id.img_header);
		ll_text = (LinearLayout) findViewById(R.id.ll_text);
		ll_continue_topic_left = (LinearLayout) findViewById(R.id.ll_continue_topic_left);
		ll_continue_topic_right = (LinearLayout) findViewById(R.id.ll_continue_topic_right);
		ll_continue_win_left = (LinearLayout) findViewById(R.id.ll_continue_win_left);
		ll_continue_win_right = (LinearLayout) findViewById(R.id.ll_continue_win_right);
		btnContinue = (Button) findViewById(R.id.btn_continue);
		btnShare = (Button) findViewById(R.id.btn_share);
		my_combo = (TextView) findViewById(R.id.tv_continue_topic_left);
		rival_combo = (TextView) findViewById(R.id.tv_continue_topic_right);
		mImgLight = (ImageView) findViewById(R.id.img_light_bg);
		mImgCupBg = (ImageView) findViewById(R.id.img_cup_bg);
		tv_share_userName = (TextView) findViewById(R.id.tv_share_userName);
		tv_share_gradeName = (TextView) findViewById(R.id.tv_share_gradeName);
		tv_share_winNumber = (TextView) findViewById(R.id.tv_share_winNumber);
		tv_pk_number = (TextView) findViewById(R.id.tv_pk_number);
		tv_customs_number = (TextView) findViewById(R.id.tv_customs_number);
		my_icon = (CircleImageView) findViewById(R.id.my_icon);
		layout = (RelativeLayout) findViewById(R.id.layout);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);

		// The title-bar back button goes through close so the season screen still receives the
		// outcome.
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});
		// 设置数据
		SetData();
		// SetData must have run first, since this runnable reads the scores and scoreAnim needs
		// the parsed results.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				double result;
				// Example: my score 3 against 5 gives 0.4, equal scores give 0.5.
				if(mMyScore == mRivalScore){
					result = 0.5;
				}else{
					result = mMyScore > mRivalScore ? 0.6 : 0.4;
				}
				Log.e("result ", "result= " + result);
				tv_score_my.setNumberWithAnim(mMyScore);
				tv_score_rival.setNumberWithAnim(mRivalScore);
				startAnim((float)result);
			}
		}, 500);
		// Set during onCreate, before the delayed runnable can start the flip.
		setCameraDistance();
		
		
	}

	/**
	 * Shows the "test" extra, and a title tap toggles its scroll view between GONE and VISIBLE.
	 */
	private void test() {
		mTvTest.setText(getIntent().getStringExtra("test"));
		mSlTest = (ScrollView) findViewById(R.id.sl_test);
		findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mSlTest.getVisibility() == View.GONE){
					mSlTest.setVisibility(View.VISIBLE);
				}else{
					mSlTest.setVisibility(View.GONE);
				}
			}
		});
	}
	/**点击继续*/
	public void Continue(View view) {
		close();
	}
	/**
	 * Maps winnerId to 1 for a win, 0 for a draw and -1 otherwise; a null winnerId matches neither
	 * check and counts as -1.
	 */
	private void close(){
		//赢了为1，平局为0，输了为-1
		int isWind = -1;
		if (MyApplication.myGameInfo.userID.equals(winnerId)) {
			//赢了
			isWind = 1;
		}else if ("-1".equals(winnerId)) {
			//平
			isWind = 0;
		}else {
			//输了
			isWind = -1;
		}
		// The season screen receives the outcome and a flag saying it was opened from the end
		// screen.
		Intent intent = new Intent(this, PkSeasonActivity.class);
		intent.putExtra("isWind", isWind);
		intent.putExtra("isFromGameEnd", true); // 来自结束界面
		startActivity(intent);
		finish();
	}
	/**
	 * Reads two JSON extras: "message", whose data.userInfo gives the player names and avatars,
	 * and "endmessage", whose data holds winnerId and the "user" result list. The streak, win and
	 * train counts come as plain int extras.
	 */
	private void SetData() {
		myWinNum = getIntent().getIntExtra("RecentRecordNum", 0);
		youWinNum = getIntent().getIntExtra("RecentRecordNum2", 0);
		allWinNum = getIntent().getIntExtra("winNum", 0);
		trainNum = getIntent().getIntExtra("trainNum", 0);
		gradeName = getIntent().getStringExtra("gradeName");
		String message = getIntent().getStringExtra("message");
		mMyScore = getIntent().getIntExtra("myScore", 0);
		mRivalScore = getIntent().getIntExtra("rivalScore", 0);
		String data = JSONHandler.getKeyJson("data", message);
		String userInfo = JSONHandler.getKeyJson("userInfo", data);
		List<PkUserInfoBean> userInfoBeans = null;
		// On a parse failure the list stays null and the name loop below is skipped.
		try {
			userInfoBeans = JSONHandler.getBeanList(userInfo, PkUserInfoBean.class);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reads at most the first two entries; a missing or shorter list leaves the names unset. Any
		// entry whose id is not the current user's is treated as the rival.
		for (int i = 0; userInfoBeans != null && i < 2 && i < userInfoBeans.size(); i++) {
			if (MyApplication.myGameInfo.userID.equals(userInfoBeans.get(i).getUserID())) {
				tv_my_name.setText(userInfoBeans.get(i).getUserName());
				GlideUtil.getInstance().loadCircleImg(this, MyApplication.myGameInfo.headUrl, R.drawable.game_icon, my_photo);
				GlideUtil.getInstance().loadCircleImg(this, MyApplication.myGameInfo.headUrl, R.drawable.game_icon, img_header);
			} else {
				tv_rival_name.setText(userInfoBeans.get(i).getUserName());
				GlideUtil.getInstance().loadCircleImg(this, userInfoBeans.get(i).getImagePath(), R.drawable.game_icon, rival_photo);

			}
		}
		// 获取结束的message
		String mMessage = getIntent().getStringExtra("endmessage");
		String mData = JSONHandler.getKeyJson("data", mMessage);
		//胜利的人的UserId
		winnerId = JSONHandler.getKeyJson("winnerId", mData);
		//结果列表
		String result = JSONHandler.getKeyJson("user", mData);
		//本次PK答对的题数
		record = getIntent().getIntExtra("record", 0);
		PKGameEndResult pkGameEndResult = null;
		try {
			pkGameEndResult = JSONHandler.getBean(mMessage, "data", PKGameEndResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_correct_num.setText("本场PK答对" + record + "题");
		//结果判定
		if ("-1".equals(winnerId)) {//平局
			// A draw clears both streaks and shows the draw cup.
			myWinNum = 0;
			youWinNum = 0;
			imgCupFront.setImageResource(R.drawable.game_pk_cup_draw);
		} else {
			// Example: RecentRecordNum 2 and a win give myWinNum 3, youWinNum 0 and allWinNum plus
			// one.
			if (MyApplication.myGameInfo.userID.equals(winnerId)) {
				//自己胜利
				myWinNum++;
				allWinNum++;
				youWinNum = 0;
				imgCupFront.setImageResource(R.drawable.game_pk_cup_win);
			} else {
				//对方赢
				youWinNum++;
				myWinNum = 0;
				imgCupFront.setImageResource(R.drawable.game_pk_cup_lose);
			}
		}
		try {
			// Requires more than one entry and reads only the first two. Any entry whose id is not
			// the current user's becomes the rival, whose score is raised to current_score when
			// higher, e.g. 40 becomes 60.
			List<PKGameEndUser> pkGameEndUsers = JSONHandler.getBeanList(result, PKGameEndUser.class);
			if (pkGameEndUsers != null && pkGameEndUsers.size() > 1) {
				for (int i = 0; i < 2; i++) {
					if (MyApplication.myGameInfo.userID.equals(pkGameEndUsers.get(i).getUserID())) {//我的结果信息
						mMyResult = pkGameEndUsers.get(i);
						// Text is set here even while the badge stays hidden; scoreAnim shows it
						// only for streaks above 1.
						tv_continue_win_left.setText(myWinNum + "连胜");
					} else {//敌人的结果信息
						mRivalResult = pkGameEndUsers.get(i);
						tv_continue_win_right.setText(youWinNum + "连胜");
						mRivalScore = mRivalScore < mRivalResult.getCurrent_score() ? mRivalResult.getCurrent_score() : mRivalScore;
					}
				}
				// In a draw the cup background image is left as it is; otherwise it is loaded to
				// match win or loss.
				if ("-1".equals(winnerId)) {
					tv_result.setText("本场PK平局");
				} else {
					if (winnerId .equals(mMyResult.getUserID())) {
						tv_result.setText("本场PK获胜");
						GlideUtil.getInstance().load(this, R.drawable.game_pk_cup_bg_win, mImgCupBg);
					} else {
						tv_result.setText("本场PK失败");
						GlideUtil.getInstance().load(this, R.drawable.game_pk_cup_defeate, mImgCupBg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fills the share card, which onScreenshot later captures as a bitmap.
		GlideUtil.getInstance().loadCircleImg(this, MyApplication.myGameInfo.headUrl, R.drawable.game_icon, my_icon);
		tv_share_userName.setText(MyApplication.myGameInfo.getName());
		// The share card shows the streak only after a win; otherwise it shows 0.
		if (MyApplication.myGameInfo.userID.equals(winnerId)) {
			tv_share_winNumber.setText("我已 " + myWinNum + " 连胜 ");
		} else {
			tv_share_winNumber.setText("我已 " + 0 + " 连胜 ");
		}
		tv_share_gradeName.setText("" + gradeName);
		tv_pk_number.setText("" + allWinNum);
		tv_customs_number.setText("" + trainNum);
	}

	/** 设置Rotate3D动画的镜头距离 */
	private void setCameraDistance() {
		// Example: density 3 gives 30000; a large camera distance keeps the 3D flip from
		// stretching the view toward the screen.
		float scale = getResources().getDisplayMetrics().density * 10000;
		rlCup.setCameraDistance(scale);
	}

	/** 执行杯子旋转动画 */
	private void cupRoateAnima() {
		// The light behind the cup appears for a win or a loss, not for a draw.
		rlCup.setVisibility(View.VISIBLE);
		if(!"-1".equals(winnerId)){
			mImgLight.setVisibility(View.VISIBLE);
		}
		flCupBack = (FrameLayout) findViewById(R.id.img_cup_back);
		new Rotate3D.Builder(this).bindParentView(rlCup).bindPositiveView(flCupBack).bindNegativeView(imgCupFront).create().transform();
		// Starts the handler chain 1000 ms after the flip begins.
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_CUP_ROATE_END, 1000);
	}

	/**
	 * 杯子上移动画
	 */
	private void cupMoveAnima() {
		// Lift distance is the cup's top plus a seventh of its height, e.g. top 300 and height 700
		// give 400, so translationY ends at -395.
		int top = rlCup.getTop();

		// 计算出上移的距离
		top += rlCup.getHeight() / 7;

		// 定义杯子缩放动画
		ObjectAnimator scalex = ObjectAnimator.ofFloat(rlCup, "scaleX", 1.0F, scaleSize);
		ObjectAnimator scaley = ObjectAnimator.ofFloat(rlCup, "scaleY", 1.0F, scaleSize);

		// 定义杯子移动动画
		ObjectAnimator movey = ObjectAnimator.ofFloat(rlCup, "translationY", 0, -top + 5);

		// 定义动画监听事件
		scalex.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				mImgCupBg.setVisibility(View.VISIBLE);
				ll_text.setVisibility(View.VISIBLE);
				btnContinue.setVisibility(View.VISIBLE);
				btnShare.setVisibility(View.VISIBLE);
				tv_integral.setNumberWithAnim(mMyResult.getAnswerRightScore());
				tv_integral_2.setNumberWithAnim(mMyResult.getWinScore());
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		AnimatorSet set = new AnimatorSet();
		// 在同一个动画控制器AnimatorSet中动画动作同时执行
		set.play(scalex).with(scaley).with(movey);
		// 设置动画的时间
		set.setDuration(1000);
		set.setInterpolator(new AccelerateInterpolator());
		// The light moves the same distance and fades to transparent over the same 1000 ms,
		// running alongside the cup.
		cupBgMoveAnima(top);
		// 执行动画
		set.start();

	}

	/**
	 * 杯子背景图片移动动画
	 * 
	 * @param top 上移的距离
	 */
	private void cupBgMoveAnima(int top) {
		ObjectAnimator movey = ObjectAnimator.ofFloat(mImgLight, "translationY", 0, -top + 5);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(mImgLight, "alpha", 1.0F, 0.0f);
		AnimatorSet set = new AnimatorSet();
		// 在同一个动画控制器AnimatorSet中动画动作同时执行
		set.play(movey).with(alpha);
		// 设置动画的时间
		set.setDuration(1000);
		set.setInterpolator(new AccelerateInterpolator());
		set.start();
	}

	/** 杯子背景图片消失 */
	private void cupBgDisappearAnima() {
		// Fades the light alone over one second without moving it.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(mImgLight, "alpha", 1.0F, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.play(alpha);
		// 设置动画的时间
		set.setDuration(1000);
		set.setInterpolator(new AccelerateInterpolator());
		// 执行动画
		set.start();
	}

	/** 分享 */
	public void Share(View view) {
		// The screenshot is taken before the popup opens, so the bitmap holds the share card. The
		// share URL is passed only when userPkInfo exists.
		onScreenshot();
		if (sharePopup == null) {
			sharePopup = new SharePopupWindow(SettleActivity.this);
		}
		if (GameHomeActivity.userPkInfo != null) {
			sharePopup.setData(GameHomeActivity.userPkInfo.shareUrl);
		}
		sharePopup.setBitmap(bitmap);
		sharePopup.IsPK(true);
		sharePopup.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	public void onScreenshot() {
		// The bitmap is the view's drawing cache, built on demand.
		rl_share.buildDrawingCache();
		bitmap = rl_share.getDrawingCache();
	}

	/**
	 * Delegates straight to scoreAnim.
	 */
	public void startAnim(float toFloat) {
		scoreAnim();
	}

	/** 显示连击、连胜信息并执行杯子旋转动画 */
	@SuppressLint("NewApi")
	private void scoreAnim() {
		// If fewer than two end results were parsed, no badges appear and the cup flip never
		// starts, so the handler chain never runs.
		if (mMyResult == null || mRivalResult == null) {
			Log.e("scoreAnim ", "onTransitionEnd 数据有错吴");
			return;
		}
		// Combo badges show only above 1: my combo comes from the "myCommo" extra, the rival's
		// from its end result.
		mMyCommo = getIntent().getIntExtra("myCommo", 0);
		if (mMyCommo > 1) {
			my_combo.setText("连续答对" + mMyCommo + "题");
			ll_continue_topic_left.setVisibility(View.VISIBLE);
		}
		if (mRivalResult.getCurrent_combo()>1) {
			rival_combo.setText("连续答对" + mRivalResult.getCurrent_combo()+ "题");
			ll_continue_topic_right.setVisibility(View.VISIBLE);
		}
		if (myWinNum > 1) {
			tv_continue_win_left.setText(myWinNum + "连胜");
			ll_continue_win_left.setVisibility(View.VISIBLE);
		}
		if (youWinNum > 1) {
			tv_continue_win_right.setText(youWinNum + "连胜");
			ll_continue_win_right.setVisibility(View.VISIBLE);
		}
		cupRoateAnima();
	}

	/**
	 * 根据比例,获取宽度
	 * 
	 * @param percent 占屏幕宽度的比例
	 * @return 宽度
	 */
	private int getWidth(float percent) {
		// Example: a 1080 px wide screen and 0.5 give 540.
		return (int) (getScreenWidth() * (percent));
	}

	@Override
	public boolean onKeyDown(final int keyCode,final KeyEvent event) {
        // Back goes through close so the season screen gets the outcome before the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	close();
            return super.onKeyDown(keyCode, event);
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }

	/**
	 * Width in pixels of the default display.
	 */
	public int getScreenWidth() {
		final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	@Override
	protected void onDestroy() {
		// The result is set before teardown, and removing every callback and message stops the
		// delayed score runnable and cup messages from running on a destroyed activity.
		setResult(RESULT_OK);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
