/*
 * Training-ground screen that fetches a list of themes and shows each one as a circular image in a
 * grid. Tapping a theme opens GameTrainingGroundLevelsActivity with its themeId. The share icon
 * captures ll_home as a bitmap and shows a SharePopupWindow carrying it and the intent's shareUrl.
 * Each image the adapter binds is kept in imageViewList, so the grid's touch listener can replay a
 * recover animation on every one of them when a touch ends. Click sounds play only while
 * GameHomeActivity.isSoundOff is false.
 */
package com.game.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.GlideUtil;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.utils.RefreshToken;
import com.game.utils.SharePopupWindow;
import com.game.utils.SoundPoolUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTrainingGroundActivity extends BaseGameActivity implements
		View.OnClickListener {

	/**
	 * Filled by getTrainThemeList and read by MyAdapter; the field is never reassigned, so
	 * getCount needs no null check.
	 */
	private List<Theme> themeList = new ArrayList<Theme>();
	private TextView tv_game_rule;// 游戏规则
	private ImageView iv_share;//分享
	private String shareUrl;//分享地址
	private SharePopupWindow sharePopup;
	private Bitmap bitmap;
	private SoundPoolUtil soundPoolUtil;
	private LinearLayout ll_home;//分享图片
	private MyAdapter myAdapter;
	private GridView gridView;
	/**
	 * Grows as MyAdapter binds rows; the contains check keeps recycled image views from being
	 * added twice.
	 */
	private List<ImageView> imageViewList = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_training_ground_activity);
		// 设置标题
		setActivityTitle("训练场");
		// 设置返回按钮
		setReturnBtn();
		initview();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initview() {
		tv_game_rule = (TextView) findViewById(R.id.tv_game_rule);
		tv_game_rule.setVisibility(View.VISIBLE);
		tv_game_rule.setOnClickListener(this);
		shareUrl=getIntent().getStringExtra("shareUrl");
		ll_home =(LinearLayout) findViewById(R.id.ll_home);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setVisibility(View.VISIBLE);
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh capture is taken on every tap so the shared image matches the current
				// screen. The popup is created on first use and reused afterwards.
				onScreenshot();
				if (sharePopup == null) {
					sharePopup = new SharePopupWindow(GameTrainingGroundActivity.this);
				}
				// With no shareUrl extra, setData is skipped and the popup keeps whatever data it
				// had.
				if (shareUrl != null) {
					sharePopup.setData(shareUrl);
				}
				sharePopup.setBitmap(bitmap);
				// The grid only serves as the window anchor for placing the popup at the bottom.
				sharePopup.showAtLocation(gridView, Gravity.BOTTOM, 0, 0);
			}
		});
		
		soundPoolUtil = SoundPoolUtil.getInstance(this);
		gridView = (GridView) findViewById(R.id.gridView);
		myAdapter = new MyAdapter(this);
		gridView.setAdapter(myAdapter);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_UP every tracked image gets game_bt_click_recover. Returning false
				// lets the grid still handle the touch itself.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					for (int i = 0; i < imageViewList.size(); i++) {
						Animation animation = AnimationUtils.loadAnimation(
								GameTrainingGroundActivity.this,
								R.anim.game_bt_click_recover);
						imageViewList.get(i).startAnimation(animation);
					}
				}
				return false;
			}
		});
		getTrainThemeList();
	}
	
	/**
	 * 获取当前屏幕的截图
	 */
	public void onScreenshot() {
		// The bitmap is the view's drawing cache as built here, not a separate copy.
		ll_home.buildDrawingCache();
		bitmap = ll_home.getDrawingCache();
	}

	/**
	 * 获取训练场主题列表
	 */
	private void getTrainThemeList() {
		final GameBaseAjaxParams params = new GameBaseAjaxParams();
		new FinalHttps().post(HttpInterface.trainThemeList.address, params,
				new GameBaseAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// The list is cleared on every response, before parsing, so a successful
						// reply with no "items" leaves an empty grid once notified.
						themeList.clear();
						try {
							JSONObject object = new JSONObject(t.toString());
							String success = JSONHandler.getKeyJson("success",
									object.toString());
							String resultCode = JSONHandler.getKeyJson(
									"messagecode", object.toString());
							String message = JSONHandler.getKeyJson("message",
									object.toString());
							if ("true".equals(success)) {
								String data = object.getJSONObject("data")
										.toString();
								List<Theme> items = JSONHandler.getBeanList(
										data, "items", Theme.class);
								if (items != null) {
									themeList.addAll(items);
								}
								// Called even when items is null, so the grid redraws with the
								// cleared list.
								myAdapter.notifyDataSetChanged();
							} else if ("900".equals(resultCode)) {
								// Code 900 refreshes the token, and the listener then requests the
								// theme list again.
								RefreshToken refreshToken = new RefreshToken(
										GameTrainingGroundActivity.this,
										new RefreshToken.RefreshTokenListener() {
											@Override
											public void RefreshData() {
												getTrainThemeList();
											}
										});
								refreshToken.getGameToken(true);
							} else {
								showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The click sound plays only when GameHomeActivity.isSoundOff is false.
		if (!GameHomeActivity.isSoundOff) {
			// 播放按钮点击音效
			soundPoolUtil.play(SoundPoolUtil.SOUND_NUM_CLICK);
		}
		// Only the rule link reaches this listener; ruleType is passed as the string "3" because
		// GameRuleActivity reads it with getStringExtra.
		switch (v.getId()) {
		case R.id.tv_game_rule:
			intent.setClass(this, GameRuleActivity.class);
			intent.putExtra("ruleType", "3");
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	// 训练场主题实体
	class Theme {
		public String themeId;// 主题id
		/**
		 * URL or path passed to GlideUtil for the theme's circular image.
		 */
		public String imagePath;
	}

	class MyAdapter extends ListItemAdapter<Theme> {
		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// Count follows themeList directly, so the grid shows nothing until the first
			// successful reply.
			return themeList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			System.out.println("========" + position);
			ListItemView listItemView;
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = LayoutInflater.from(
						GameTrainingGroundActivity.this).inflate(
						R.layout.training_ground_grid_item, null);
				listItemView.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// Registers the image view for the grid's ACTION_UP recover animation, once per view.
			if (!imageViewList.contains(listItemView.imageView)) {
				imageViewList.add(listItemView.imageView);
			}
			// tu1 is the placeholder drawable given to GlideUtil along with the image path.
			GlideUtil.getInstance().loadCircleImg(GameTrainingGroundActivity.this,
					themeList.get(position).imagePath, R.drawable.tu1, listItemView.imageView);
			// Reassigned on each bind so a recycled view opens the theme at its current position.
			listItemView.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!GameHomeActivity.isSoundOff) {
						// 播放按钮点击音效
						soundPoolUtil.play(SoundPoolUtil.SOUND_NUM_CLICK);
					}
					Intent intent = new Intent();
					intent.setClass(GameTrainingGroundActivity.this,
							GameTrainingGroundLevelsActivity.class);
					intent.putExtra("themeId", themeList.get(position).themeId);
					intent.putExtra("title", "训练场");
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Holder cached in the row's tag so the ImageView is looked up only when the row is
		 * inflated.
		 */
		protected class ListItemView {
			public ImageView imageView;
		}

	}
}
