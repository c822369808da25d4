/*
 * Shows a two-page carousel for a game's first level, built from a level list fetched from the
 * server by game id. onCreate reads the user info and game id from the launching intent, wires the
 * views, then posts the request. On success the response fills introduceText and listLevel, and
 * only then is the adapter attached, so pages exist only when at least one level came back.
 * Tapping the centred page opens GameLevelActivity with that level, the user info and the game id;
 * currentPage, kept by the page-change listener, decides which page counts as centred.
 */
package com.zendaro.game;

import android.content.Intent;
import android.graphics.Camera;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class GameAwaitingActivty extends BaseActionBarActivity { 

	/**
	 * Filled from the "data" array of the server response; the adapter only ever reads element 0.
	 */
	private List<GameLevelInfo> listLevel;  // 图片展示   
	private ViewPager viewPager;
	private ImageView iv_introduce,iv_left_button,iv_right_button_;
	private static List<String> imgGroup = new ArrayList<String>();
	private myPagerAdapter adapter;
	/**
	 * Stays null until the request succeeds, so a tap on the introduce button before then passes
	 * null as the extra.
	 */
	private String introduceText ;
	private UserGameInfo userGameInfo;
	private String gameId = "";
	/**
	 * Starts at 0, the pager's initial item, which matters because onPageSelected is not called
	 * for the page shown first.
	 */
	private int currentPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_await_main);
		setReturnBtn();
		userGameInfo = (UserGameInfo) this.getIntent().getSerializableExtra("info");
		gameId = this.getIntent().getStringExtra("gameid");
		
		initview();
		// Runs after initview so viewPager already exists when the success callback sets the
		// adapter on it.
		getGameItemList();
	}
	private void initview() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		iv_introduce = (ImageView) findViewById(R.id.iv_introduce);
		iv_left_button = (ImageView) findViewById(R.id.iv_left_button);    // 前一张
		iv_right_button_ = (ImageView) findViewById(R.id.iv_right_button_);// 后一张
		
		
		viewPager.setPageMargin(10);
		viewPager.setPageTransformer(true, new MyTransformation()); 
		// With only two pages, a limit of 5 keeps both pages built, so the neighbour stays visible
		// and transformed beside the centred one.
		viewPager.setOffscreenPageLimit(5);
		iv_introduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GameAwaitingActivty.this, GameIntroduceActivty.class);
				intent.putExtra("introduceText", introduceText);
				startActivity(intent);
			}
		});
		iv_left_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// ViewPager clamps the index to the page range, so on page 0 this leaves the pager
				// where it is.
				viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
			}
		});
		iv_right_button_.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			}
		});
		// Touches on the root layout are forwarded to the pager, so swipes outside the pager's own
		// bounds still turn pages.
		findViewById(R.id.activity_main).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return viewPager.dispatchTouchEvent(arg1);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Always reports two pages, both built from the first level: page 0 shows its icon path and
	 * page 1 its background image.
	 */
	public class myPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 2;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the inflated view itself as the page key, so identity
			// comparison matches a view to its page.
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View convertView = LayoutInflater.from(GameAwaitingActivty.this).inflate(R.layout.game_image, container, false);
			ImageView groupImg = (ImageView) convertView.findViewById(R.id.img);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			final GameLevelInfo info = listLevel.get(0);
			if (position == 0) {
				ImgShow.display(groupImg, info.getIocpath());
			}
			if (position == 1) {
				ImgShow.display(groupImg, info.getImg_bj());
			}
			groupImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the index captured when the page was built; taps on the side
					// page are ignored and only the centred page launches the level.
					if (position != currentPage) {
						return;
					}
					Intent intent=new Intent(GameAwaitingActivty.this, GameLevelActivity.class);
					intent.putExtra("gameLevelInfo", info);
					intent.putExtra("info",userGameInfo);
					intent.putExtra("gameid",gameId);
					startActivity(intent);
				}
			});
			container.addView(convertView, 0);
			return convertView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instantiateItem added, since that view is also the page key.
			container.removeView((View) object);
		}
	}

 

	public class MyTransformation implements ViewPager.PageTransformer {
		 
		private static final float MIN_SCALE = 0.8f;
		private static final float MAX_ROTATE = 30;
		private static final float MIN_ALPHA = 0.5f;
		private Camera camera = new Camera();
		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();
			int width = pageWidth / 2;
			int height = pageHeight / 2;
			// Shrinks pages with their offset but never below 0.8: position 0 gives 1.0, position
			// 0.1 gives 0.9, position -0.3 gives max(0.8, 0.7) = 0.8.
			float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			// 20 degrees per unit of offset, e.g. position -0.5 gives a rotation of 10 and
			// position 0.5 gives -10, so the two sides turn in opposite directions.
			float rotate = 20 * Math.abs(position);
			if (position < -1) { // [-Infinity,-1)，左边页超出屏幕的范围
 			} else if (position < 0) { // [-1,0),处理左边页
		 		view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setRotationY(rotate);
			} else if (position >= 0 && position < 1) { // [0,1),处理右边页
		 		view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setRotationY(-rotate);
			} else if (position >= 1) { // [1,+Infinity],右边页超出屏幕的范围
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setRotationY(-rotate);
		 	}
		}
	}
	
	public void getGameItemList(){
		NewBaseAjaxParams params=new NewBaseAjaxParams();
		params.put("gameid",gameId);
		FinalHttps remoteBusiness = new FinalHttps();
		// Posts the game id to the GameItemList address; the callback runs after the response
		// arrives.
		remoteBusiness.post(HttpInterface.GameItemList.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						try {
							// The intro text is read under the key remark_cgs and the levels from
							// the "data" array of the same response text.
							introduceText = JSONHandler.getKeyJson("remark_cgs",
									data.toString());
							listLevel = JSONHandler.getBeanList(data.toString(), "data",
								GameLevelInfo.class);
							// The adapter is attached only for a non-empty list, because
							// instantiateItem reads element 0.
							if (listLevel != null && !listLevel.isEmpty()) {
								adapter = new myPagerAdapter();
								viewPager.setAdapter(adapter);
							}
						} catch (Exception e) {
							// On a parse failure the pager is left with no adapter, so no pages
							// appear.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
}
