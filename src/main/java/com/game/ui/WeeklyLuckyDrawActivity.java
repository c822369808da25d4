/*
 * Runs a weighted prize wheel. On creation it requests the prize list and the remaining draw
 * count. A worker thread then builds segment colors, names and images, and hands off through the
 * handler so the wheel is configured on the main thread. Pressing the wheel's start button picks a
 * prize by cumulative rate, maps its list index to a wheel position, starts a 200 ms ring flash
 * and spins; when the spin ends the position is mapped back and the prize id is uploaded. The
 * upload reply refreshes the draw count and opens a result dialog, and a server code of 900
 * refreshes the token and repeats the same request.
 */
package com.game.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.BitmapUtil;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.game.base.BaseDialog;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.GamePrize;
import com.game.utils.RefreshToken;
import com.game.utils.RotateListener;
import com.game.view.WheelSurfView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyLuckyDrawActivity extends BaseGameActivity{
	/**
	 * Prizes in server order; the list index is what the draw picks, what the wheel mapping
	 * converts and what the upload looks up, so the order must hold between spin and upload.
	 * Cleared before each reload so a token-refresh retry does not duplicate entries.
	 */
	private List<GamePrize> gamePrizeList = new ArrayList<GamePrize>();
	
	private LocalBroadcastManager mLocalBroadcastManager;

	// 转盘背景，转动时交替闪烁
	private TextView wsv_bg;

	private TextView tv_pk_number;
	private TextView tv_restSelectCount;
	private TextView tv_remark;
	private TextView tv_remark_content;
	private TextView tv_game_rule;
	
	/**
	 * Draws left as reported by the server; set by both the detail and upload replies and checked
	 * before each spin, so no spin starts at zero.
	 */
	int restSelectCount;
	/**
	 * Message 0 configures the wheel after the images load; messages 1 and 2 re-post each other
	 * every 200 ms to swap the ring background, a loop that runs until rotateEnd clears the queue.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initWheelSurfView();
				break;
			case 1:
				wsv_bg.setBackgroundResource(R.drawable.yuanhuan2);
				handler.sendEmptyMessageDelayed(2, 200);
				break;
			case 2:
				wsv_bg.setBackgroundResource(R.drawable.yuanhuan1);
				handler.sendEmptyMessageDelayed(1, 200);
				break;
			
			default:
				break;
			}
		};
	};

	private WheelSurfView wheelSurfView2;

	/**
	 * Prize images in list order, replaced by the worker thread and then passed through
	 * WheelSurfView.rotateBitmaps before the wheel is configured.
	 */
	List<Bitmap> mListBitmap;

	/**
	 * Segment count, equal to the prize list size when initData ran; used as the modulus when
	 * mapping between list index and wheel position.
	 */
	private int num;

	/**
	 * Per-segment colors and names, index-aligned with gamePrizeList.
	 */
	Integer[] colors;

	String[] des;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekly_lucky_draw_activity);
		setActivityTitle("每日抽奖");
		setReturnBtn();
		initview();
	}

	private void initview() {
		wsv_bg=(TextView) findViewById(R.id.wsv_bg);
		tv_pk_number = (TextView) findViewById(R.id.tv_pk_number);
		tv_restSelectCount = (TextView) findViewById(R.id.tv_restSelectCount);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_remark_content = (TextView) findViewById(R.id.tv_remark_content);
		tv_game_rule = (TextView) findViewById(R.id.tv_game_rule);
		wheelSurfView2 = (WheelSurfView) findViewById(R.id.wheelSurfView2);
		tv_game_rule.setVisibility(View.VISIBLE);
		tv_game_rule.setText("我的奖品");
		tv_game_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WeeklyLuckyDrawActivity.this, MyAwardActivity.class);
				startActivity(intent);
			}
		});
		mListBitmap = new ArrayList<Bitmap>();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		getWeeklyPrizeDetail();
	}

	/**
	 * Builds the wheel inputs off the main thread because the prize images are fetched by path;
	 * message 0 is sent only after the arrays and bitmaps are set, so initWheelSurfView sees
	 * complete data.
	 */
	private void initData() {
		// 两种颜色交替，并加载奖品图片
		new Thread() {

			public void run() {
				num = gamePrizeList.size();
				colors = new Integer[num];
				des = new String[num];
				for (int i = 0; i < num; ++i) {
					// Even indexes take the first shade and odd indexes the second, so
					// neighbouring segments differ; with an odd count the first and last segments
					// share a shade.
					if (i % 2 == 0) {
						colors[i] = Color.parseColor("#fbdb00");
					} else {
						colors[i] = Color.parseColor("#faca00");

					}
					des[i] = gamePrizeList.get(i).getPrizeName();
				}
				mListBitmap = new ArrayList<Bitmap>();
				for (int i = 0; i < num; ++i) {
					// A null image falls back to the bundled no_luck drawable, keeping one bitmap
					// per segment.
					if (BitmapUtil
							.returnBitMap(gamePrizeList.get(i).getPrizeImagePath()) == null) {
						mListBitmap.add(BitmapFactory.decodeResource(
								getResources(), R.drawable.no_luck));
					} else {
						mListBitmap.add(BitmapUtil.returnBitMap(gamePrizeList
								.get(i).getPrizeImagePath()));	
					}
				}
				handler.sendEmptyMessage(0);
			};

		}.start();

	}
	
	private void initWheelSurfView() {
		mListBitmap = WheelSurfView.rotateBitmaps(mListBitmap);
		WheelSurfView.Builder builder = new WheelSurfView.Builder()
				.setmColors(colors).setmDeses(des).setmIcons(mListBitmap)
				.setmType(1).setmVarTime(120).setmMinTimes(4)
				.setmGoImgRes(R.drawable.go)
				.setmTextSize(getResources().getDimensionPixelOffset(R.dimen.x24)).setmTextColor(Color.parseColor("#212a79"))
				.setmTypeNum(num).build();
		wheelSurfView2.setConfig(builder);
		// Closes the loading dialog that getWeeklyPrizeDetail left open when items were present.
		if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
			gameLoadingDialog.dismiss();
		}
		wheelSurfView2.setRotateListener(new RotateListener() {

			// Start button handed in by rotateBefore, kept so rotateEnd can make it clickable
			// again.
			private ImageView goImg;
			@Override
			public void rotating(ValueAnimator va) {

			}

			@Override
			public void rotateEnd(int position, String des) {
				if (goImg != null) {
					goImg.setClickable(true);
				}
				// Stops the 1/2 flash loop and resets the ring to its resting image.
				handler.removeCallbacksAndMessages(null);
				wsv_bg.setBackgroundResource(R.drawable.yuanhuan1);
				// Inverts the mapping in rotateBefore: with num 8, wheel position 6 gives
				// (8-6+1)%8 = 3 and position 8 gives 1, the list index the upload uses.
				int position2 = (num - position + 1) % num;
				System.out.println("====position2==="+position2);
				
			 	uploadSelectedPrize(position2);
			}

			@Override
			public void rotateBefore(ImageView goImg) {
				
				this.goImg = goImg;
				if (restSelectCount>0) {
					// 按奖品概率的累计区间确定中奖位置
					int probability = new Random().nextInt(100)+1;
					int prizeIndex = -1;
					int lastChecked = 1;
					List<Integer> rates = new ArrayList<>();
					int sum = 0;
					for(int i = 0;i<num;i++){
						sum = sum + gamePrizeList.get(i).getPrizeRate();
						rates.add(sum);
					}

					for(int j = 0;j < rates.size(); j++){
						if(j==0 && probability >0 && probability <= rates.get(0)){
							prizeIndex= 0;
							break;
						}
						if(j!=0){
							if(probability > rates.get(j-1) && probability <= rates.get(j)){
								prizeIndex= j;
								break;
							}
							lastChecked=j;
						}
					}
					// A draw above the total rate matches no interval; after a full loop
					// lastChecked holds the last index when num is above 1.
					if (prizeIndex < 0) {
						// 未落入任何区间时取最后检查过的位置
						prizeIndex = lastChecked;
					}
					System.out.println("====probability==="+probability);
					// Skips the spin when there are no segments, since the mapping below divides
					// by num.
					if (num > 0) {
						// Maps list index to wheel position: with num 8, index 3 gives 6, and
						// index 1 gives 0, which becomes 8, so positions run 1..num.
						int index = (num - prizeIndex + 1) % num;
						int position1 = index == 0 ? num : index;
						System.out.println("====position1==="+position1);
						
						// Starts the ring flash, then spins, then disables the start button so a
						// second press cannot begin another spin before rotateEnd.
						handler.sendEmptyMessage(1);
						wheelSurfView2.startRotate(position1);
						goImg.setClickable(false);
					}
				}else{
					new GamePrizeDialog(WeeklyLuckyDrawActivity.this, R.drawable.unfinished, "抱歉，您暂无抽奖机会", false, false)
					.show();
				}
			}
		});
	}
	
	/** 抽奖结果弹窗 */
	public class GamePrizeDialog extends BaseDialog{
		protected TextView tv_award_notice;
		protected TextView tv_award;
		protected TextView tv_award2;
		protected Button ok;
		protected Button cancle;
		protected TextView tv_ok;
		protected ImageView iv_dismiss;
		protected ImageView iv_icon;
		/**
		 * resId is the icon and text is the prize name or the full message; isLottery selects the
		 * congratulation prefix, and within that isEntity chooses the line that shows the award
		 * notice.
		 */
		public int resId;
		public String text;
		public boolean isEntity;
		public boolean isLottery;
		
		public GamePrizeDialog(Context context,int resId,String text,boolean isEntity,boolean isLottery) {
			super(context);
			this.resId = resId;
			this.text = text;
			this.isEntity = isEntity;
			this.isLottery = isLottery;
		}

		@Override
		protected void initAfter() {
			tv_award_notice = (TextView) view.findViewById(R.id.tv_award_notice);
			tv_award = (TextView) view.findViewById(R.id.tv_award);
			tv_award2 =(TextView) view.findViewById(R.id.tv_award2);
			tv_ok =(TextView) view.findViewById(R.id.tv_ok);
			iv_dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
			iv_icon =(ImageView) view.findViewById(R.id.iv_icon);
			// A won physical prize writes to tv_award and shows the notice, a won non-physical
			// prize writes to tv_award2 without it, and a non-win shows text unchanged in
			// tv_award2; the no-prize dialog passes isEntity true but isLottery false, so it takes
			// the last branch.
			if(isLottery){
				if(isEntity){
					iv_icon.setImageResource(resId);
					tv_award.setText("恭喜抽中"+text);
					tv_award_notice.setVisibility(View.VISIBLE);
				}else{
					iv_icon.setImageResource(resId);
					tv_award2.setText("恭喜抽中"+text);
					tv_award_notice.setVisibility(View.GONE);
				}
			}else{
				iv_icon.setImageResource(resId);
				tv_award2.setText(text);
				tv_award_notice.setVisibility(View.GONE);
			}
			tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			iv_dismiss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		@Override
		protected void onStop() {
			super.onStop();
			// Closing the dialog also closes the activity's loading dialog if it is still showing.
			if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
				gameLoadingDialog.dismiss();
			}
		}

		@Override
		protected int initLayout() {
			return R.layout.game_prize_dialog;
		}
	};
	
	/**
	 * 获取奖品详情
	 */
	private void getWeeklyPrizeDetail() {
		// The loading dialog stays open on the path that has items and is closed by
		// initWheelSurfView; every other outcome below closes it here.
		if (gameLoadingDialog != null) {
			gameLoadingDialog.show();
		}
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		new FinalHttps().post(HttpInterface.weeklyPrizeDetail.address, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				gamePrizeList.clear();
				try {
					JSONObject obj = new JSONObject(t
							.toString());
					String success = JSONHandler.getKeyJson("success",
							obj.toString());
					String messagecode = JSONHandler.getKeyJson("messagecode",
							obj.toString());
					String msg = JSONHandler.getKeyJson("message", obj.toString());
					// Only a success value of exactly "true" reads data; missing data or a
					// non-numeric restSelectCount throws into the catches, which close the loading
					// dialog and show a load-failed toast.
					if ("true".equals(success)) {
						JSONObject msgObject = obj.getJSONObject("data");
						restSelectCount = Integer.parseInt(JSONHandler.getKeyJson("restSelectCount",
								msgObject.toString()));
						Integer.parseInt(JSONHandler.getKeyJson("times_surplus",
								msgObject.toString()));
						Integer.parseInt(JSONHandler.getKeyJson("times_PK",
								msgObject.toString()));
						/** 提示信息 */
						String alertMessage = JSONHandler.getKeyJson("alertMessage", msgObject.toString());
						String prizeGeted = JSONHandler.getKeyJson("prizeGeted", msgObject.toString());
						/** 活动规则 */
						String remark= JSONHandler.getKeyJson("remark", msgObject.toString());

						tv_pk_number.setText(""+prizeGeted);
						tv_restSelectCount.setText(""+alertMessage);
						tv_remark.setText("活动规则");
						tv_remark_content.setText(""+remark);
						List<GamePrize> mListdata =
								JSONHandler.getBeanList(msgObject.toString(), "items", GamePrize.class);
						if (mListdata != null) {
							gamePrizeList.addAll(mListdata);
						}
						// With an empty item list the wheel is never built, so no spin is
						// possible.
						if (gamePrizeList.size()>0) {
							initData();
						} else if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
							gameLoadingDialog.dismiss();
						}
					} else {
						if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
							gameLoadingDialog.dismiss();
						}
						// Code 900 refreshes the token and, through the listener, reruns this
						// whole request.
						if ("900".equals(messagecode)) {
							new RefreshToken(WeeklyLuckyDrawActivity.this, new RefreshToken.RefreshTokenListener() {
								
								@Override
								public void RefreshData() {
									getWeeklyPrizeDetail();
								}
							}).getGameToken(true);
						} else {
							showToast(msg);							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
						gameLoadingDialog.dismiss();
					}
					showToast("数据加载失败");
				}catch (Exception e) {
					e.printStackTrace();
					if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
						gameLoadingDialog.dismiss();
					}
					showToast("数据加载失败");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A transport failure only closes the loading dialog; no message is shown.
				if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
					gameLoadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 上传抽中结果
	 * @param position 	当前选中的位置
	 */
	private void uploadSelectedPrize(final int position) {
		// Sends the id of the prize at the given list index; the server reply, not the local pick,
		// sets the draws left.
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		params.put("prizeId", gamePrizeList.get(position).getPrizeId());
		new FinalHttps().post(HttpInterface.uploadSelectedPrize.address, params, new GameBaseAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject obj = new JSONObject(t
							.toString());
					String success = JSONHandler.getKeyJson("success",
							obj.toString());
					String messagecode = JSONHandler.getKeyJson("messagecode",
							obj.toString());
					String msg = JSONHandler.getKeyJson("message", obj.toString());
					if ("true".equals(success)) {
						JSONObject msgObject = obj.getJSONObject("data");
						// Updating restSelectCount here is what lets the next rotateBefore refuse
						// once the server reports zero.
						restSelectCount = Integer.parseInt(JSONHandler.getKeyJson("restSelectCount",
								msgObject.toString()));
						String alertMessage1 = JSONHandler.getKeyJson("alertMessage", msgObject.toString());
						tv_restSelectCount.setText(alertMessage1);

						// A prize id of "0" is treated as no prize.
						if ("0".equals(gamePrizeList.get(position).getPrizeId())) {
							new GamePrizeDialog(WeeklyLuckyDrawActivity.this, R.drawable.unlottery, "很遗憾没有抽中奖品", true, false)
							.show();
						} else {
							if("实物".equals(gamePrizeList.get(position).prizeType)){
								new GamePrizeDialog(WeeklyLuckyDrawActivity.this, R.drawable.lottery, gamePrizeList.get(position).getPrizeName(), true, true)
								.show();
							}else{
								// 非实物奖品，发送广播到游戏首页
								Intent intent=new Intent(GameHomeActivity.GAME_HOME_INFO_ACTION);
								// Only non-physical prizes send
								// GameHomeActivity.GAME_HOME_INFO_ACTION through the local
								// broadcast manager; the intent carries no extras.
								mLocalBroadcastManager.sendBroadcast(intent);
								new GamePrizeDialog(WeeklyLuckyDrawActivity.this, R.drawable.lottery, gamePrizeList.get(position).getPrizeName(), false, true)
								.show();
							}
						}
					} else {
						// On 900 the token is refreshed and the same position is uploaded again.
						if ("900".equals(messagecode)) {
							new RefreshToken(WeeklyLuckyDrawActivity.this, new RefreshToken.RefreshTokenListener() {
								
								@Override
								public void RefreshData() {
									uploadSelectedPrize(position);
								}
							}).getGameToken(true);
						} else {
							showToast(msg);							
						}
					}
				} catch (JSONException e) {
					// Parse failures here are only logged; no dialog is shown and restSelectCount
					// keeps its old value.
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
