/*
 * Shows a horizontally scrolling row of category tabs above a ViewPager with one news list per
 * category. onCreate calls NetTitle, which fetches the categories and fills titleList, appending
 * one fixed final entry whose titleid is "0". It then calls initGroup, which inflates one tab per
 * entry with id _id+i, builds the pages in iniVariable and registers the broadcast receiver.
 * Tapping a tab slides the indicator image and moves the pager, and selecting a page clicks its
 * tab, so tabs and pages stay in step. Each page's InformationView starts loading only the first
 * time its page is shown, tracked per page in isNetwork.
 */
package com.zendaro.four;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.d_view.DepthPageTransformer;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.MainTabActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.WindowUtil;
import com.zendaro.util.view.BaseActionBarActivity;
import com.nordevan.sdk.view.PullListView;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("deprecation")
public class InformationCenter extends BaseActionBarActivity {

	/**
	 * Tab width in pixels: the screen width divided by the number of titles, but never narrower
	 * than a fifth of the screen, so at most five tabs fit and the rest scroll.
	 */
	public int radiowidth;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Left edge of the last selected tab; the next indicator slide starts from here.
	 */
	private float mCurrentCheckedRadioLeft;// 当前单选按钮左侧距离

	public ViewPager mViewPager;// 布局存放控件

	private RadioGroup myRadioGroup;

	private LinearLayout layout, titleLayout;
	private TextView textView;

	/**
	 * Public and static, so any class can read it: holds the title of the page being shown, or a
	 * search label when the search screen is opened.
	 */
	public static String newstitle = new String();

	private List<View> mViews;
	private View viewAll;

	private View viewTitle;

	private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
	private List<InformationView> iviews = new ArrayList<InformationView>();

	private ImageView mImageView;
	/**
	 * Base id for tabs: tab i gets id 1000+i. Subtracting this from a tab id gives the page index,
	 * and adding it to a page index finds the tab.
	 */
	private int _id = 1000;
	private InformationView informationview;

	private boolean isEdit = true;
	@ViewInject(id = R.id.more, click = "goMore")
	TextView more;
	private RelativeLayout tv_refresh;
	/**
	 * A quarter of the window height, set in onCreate and exposed statically.
	 */
	public static int viewflowheight;

	private UpdateBrocastReceiver brocastReceiver;

	private LinearLayout mainView;
	/**
	 * Guards the retry button: NetTitle sets it false on every request, and only a failure sets it
	 * true again.
	 */
	public boolean refresh = true;
	List<BadgeView> badgeViews = new ArrayList<BadgeView>();
	private ImageView tv_seach;
	/**
	 * One flag per page, true while that page has not yet started loading its data.
	 */
	private List<Boolean> isNetwork;
	private Map<String, Object> map;
	private LinearLayout linearLayout01;
	private PullListView information_listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAnimType(RIGHT_ENTER_LEFT_EXT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_main);
		linearLayout01 = (LinearLayout) findViewById(R.id.linearLayout01);
		tv_refresh = (RelativeLayout) findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Taps are ignored while a title request is pending or after one has succeeded.
				if (!refresh) {
					return;
				}
					NetTitle();	 
		
			}
		});
		// For example, a 1920-pixel-high window gives 480.
		viewflowheight = WindowUtil.getWindowHeight(this) / 4;

		setReturnBtn();
		// The initial title request; tabs, pages and the receiver are all built from its success
		// callback.
		NetTitle();

		tv_seach = (ImageView) findViewById(R.id.tv_seach);
		tv_seach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(InformationCenter.this,
						SearchCent.class);

				// Search opens with the news search id, and newstitle is switched to the search
				// label first.
				intent.putExtra("searchID", SearchCent.NEWS_SEARCH);
				newstitle = "搜索中心";
				InformationCenter.this.startActivity(intent);

			}
		});
	}

	public void goMore(View v) {
		startActivity(new Intent(this, ApplicationAty.class));
	}

	/**
	 * 初始化导航栏
	 */
	private void initGroup() {
		titleLayout = (LinearLayout) findViewById(R.id.title_lay);
		layout = (LinearLayout) findViewById(R.id.lay);
		mImageView = (ImageView) findViewById(R.id.img1);

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setWeightSum(1);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The size check avoids dividing by zero. On a 1080-pixel-wide screen, 3 titles give
		// 360-pixel tabs and 8 titles give 216-pixel tabs.
		if (titleList.size() > 0) {
			if (titleList.size() > 5) {
				radiowidth = dm.widthPixels / 5;
			} else {
				radiowidth = dm.widthPixels / titleList.size();
			}

			// The "num" extra picks the initial page. Only the value 1 shifts the 5-pixel-high
			// indicator one tab width right; any other value leaves it at the left edge.
			int num = getIntent().getIntExtra("num", 0);
			if (num == 1) {
				LayoutParams layoutParams = new LayoutParams(radiowidth, 5);
				layoutParams.leftMargin = radiowidth;
				mImageView.setLayoutParams(layoutParams);
			} else {
				mImageView
						.setLayoutParams(new LayoutParams(radiowidth, 5));
			}

		}


		for (int i = 0; i < titleList.size(); i++) {
			Map<String, Object> map = titleList.get(i);
			TextView rdo;


			// Each tab is inflated separately, and the click listener is attached to the whole
			// inflated view rather than to its text.
			View viewTitle = getLayoutInflater().inflate(R.layout.zxtitle, null);
			RelativeLayout rl_title = (RelativeLayout) viewTitle
					.findViewById(R.id.rl_title);
			TextView tv_title = (TextView) viewTitle
					.findViewById(R.id.tv_title);
			viewTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 获取当前选中按钮id
					int currentId = v.getId();
					// The tapped tab is looked up by its id. The indicator slides from the
					// previous tab's left edge to this one's over 300 ms, and fill-after keeps it
					// at the end position.
					View currentView = InformationCenter.this
							.findViewById(currentId);
					System.out.println("====="
							+ currentView.getLeft());
					// 为ImageView添加并启动平移动画
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, currentView.getLeft(), 0f,
							0f);
					// 动画执行完后是否停留在执行完的状态
					animationSet.setFillBefore(true);
					animationSet.setFillAfter(true);
					// 添加动画
					animationSet.addAnimation(translateAnimation);
					// 设置动画执行时间，单位为毫秒
					animationSet.setDuration(300);
					// 启动动画.
					mImageView.startAnimation(animationSet);
					// Subtracting the base id gives the page index, so tab id 1003 selects page 3.
					mViewPager.setCurrentItem(currentId - _id); // 页面关联
					mCurrentCheckedRadioLeft = currentView.getLeft(); // 获取当前按钮滑动前距离左边位置
					// 通过HorizontalScrollView滑动到对应位置
					mHorizontalScrollView.smoothScrollTo(
							(int) mCurrentCheckedRadioLeft-(int)getResources().getDimension(R.dimen.rdo2), 0);
					// The indicator takes the selected tab's width, keeping the 5-pixel height.
					mImageView.setLayoutParams(new LayoutParams(currentView
							.getRight() - currentView.getLeft(), 5));
				}
			});

			rdo = tv_title;
			rdo.setBackgroundResource(R.drawable.radiobtn_selector);
			rdo.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			rdo.setGravity(Gravity.CENTER);

			rdo.setPadding(0, 25, 0, 25);
			rdo.setWidth(radiowidth);
			rdo.setTextSize(16);
			// The outer view and its text view get the same id, _id+i, which the pager listener
			// uses to find the tab to click.
			viewTitle.setId(_id + i);
			rdo.setId(_id + i);
			rdo.setText(map.get("title") + "");
			rdo.setTextColor(Color.BLACK);
			// The category map is attached as a tag to both views.
			rdo.setTag(map);
			viewTitle.setTag(map);
			layout.addView(viewTitle);

		}
		

		// Repeats the tab-click logic for a RadioGroup selection: the checked view must be a
		// RadioButton, and its tag is read as a category map.
		myRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// 获取当前选中按钮id
						int currentId = group.getCheckedRadioButtonId();
						RadioButton currentView = (RadioButton) InformationCenter.this
								.findViewById(currentId);
						Map<String, Object> map = (Map<String, Object>) currentView
								.getTag();
						// 为ImageView添加并启动平移动画
						AnimationSet animationSet = new AnimationSet(true);
						TranslateAnimation translateAnimation = new TranslateAnimation(
								mCurrentCheckedRadioLeft,
								currentView.getLeft(), 0f, 0f);
						// 动画执行完后是否停留在执行完的状态
						animationSet.setFillBefore(true);
						animationSet.setFillAfter(true);
						// 添加动画
						animationSet.addAnimation(translateAnimation);
						// 设置动画执行时间，单位为毫秒
						animationSet.setDuration(300);
						// 启动动画.
						mImageView.startAnimation(animationSet);

						mViewPager.setCurrentItem(currentId - _id); // 页面关联
						mCurrentCheckedRadioLeft = currentView.getLeft(); // 获取当前按钮滑动前距离左边位置
						// 通过HorizontalScrollView滑动到对应位置
						mHorizontalScrollView.smoothScrollTo(
								(int) mCurrentCheckedRadioLeft
										- (int) getResources().getDimension(
												R.dimen.rdo2), 0);
						mImageView.setLayoutParams(new LayoutParams(
								currentView.getRight() - currentView.getLeft(),
								5));
					}
				});
		// Pages are built only after the tabs exist, because the page listener clicks tabs by id.
		iniVariable();
		UpdateBrocastReceiver();

	}

	/**
	 * 设置标题的badge
	 */
	private void SetTabbadge() {

		// The last badge shows the thematic count from badgeviewbean and hides when that count is
		// "0", and the loop returns after it. The earlier badges use listTitleBadge by index, but
		// only when that list has exactly one entry fewer than badgeViews; for example, 5 badges
		// need 4 entries.
		for (int i = 0; i < badgeViews.size(); i++) {

			if (i == badgeViews.size() - 1) {
				if (MainTabActivity.badgeviewbean.getThematicInformation()
						.equals("0")) {

					badgeViews.get(i).hide();
				} else {
					badgeViews.get(i)
							.setText(
									MainTabActivity.badgeviewbean
											.getThematicInformation());
					badgeViews.get(i).show();
				}
				return;
			}
			if (MainTabActivity.listTitleBadge != null) {
				if (MainTabActivity.listTitleBadge.size() == badgeViews.size() - 1) {
					if (MainTabActivity.listTitleBadge.get(i).getCOUNT()
							.equals("0")) {

						badgeViews.get(i).hide();
					} else {
						badgeViews.get(i).setText(
								MainTabActivity.listTitleBadge.get(i)
										.getCOUNT());
						badgeViews.get(i).show();
					}
				}

			}

		}

	}

	/**
	 * 初始化广播
	 */
	private void UpdateBrocastReceiver() {
		// Registered with a broadcast permission, so only senders holding that permission reach
		// this receiver.
		brocastReceiver = new UpdateBrocastReceiver();
		IntentFilter filter = new IntentFilter();
		// 自注册标签
		filter.addAction("dangxiao_main_update_receiver1");
		registerReceiver(brocastReceiver, filter,
				"com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	/**
	 * Builds one InformationView per title. The last one gets its view with "0" and the rest with
	 * "1", matching the fixed final entry. The page at the "num" index starts loading immediately
	 * and is marked as loaded in isNetwork.
	 */
	private void iniVariable() {
		mViews = new ArrayList<View>();
		isNetwork=new ArrayList<Boolean>();
		for (int i = 0; i < titleList.size(); i++) {
			informationview = new InformationView(this, titleList.get(i)
					.get("title").toString(), titleList.get(i).get("titleid")
					.toString(), mViewPager);

			if (i + 1 == titleList.size()) {
				viewAll = informationview.getView("0");
			} else {
				viewAll = informationview.getView("1");
			}

				mViews.add(viewAll);
				iviews.add(informationview);
				if (i == getIntent().getIntExtra("num", 0)) {
					informationview.Start("1");
					isNetwork.add(false);
				}else{
					isNetwork.add(true);
				}

		}

		// The page listener is attached after the initial page is set, so the initial page is
		// started here rather than by onPageSelected.
		mViewPager.setAdapter(new MyPagerAdapter(mViews));
		mViewPager.setCurrentItem(getIntent().getIntExtra("num", 0));// 设置初始页

		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

		mViewPager.setPageTransformer(true, new DepthPageTransformer());

	}

	/**
	 * 获取标题
	 */
	private void NetTitle() {
		// Blocks the retry button until this request fails.
		refresh = false;
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		FinalHttps finalHttps = new FinalHttps();

		finalHttps.post(HttpInterface.MSG_TypeList.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Any success response swaps the retry view back out for the content.
						linearLayout01.setVisibility(View.VISIBLE);
						tv_refresh.setVisibility(View.GONE);
						JSONTokener jsonTokener = new JSONTokener(t.toString());
						try {
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							// Only a success value of "true" is processed; any other value leaves
							// the screen empty without a message.
							if ("true".equals(jsonObject.getString("success"))) {
								JSONObject data = jsonObject
										.getJSONObject("data");
								JSONArray titles = data
										.getJSONArray("titles");
								if (titles.length() == 0) {
									showToast("没有找到数据！");
								} else {
									System.out.println("i=" + titles.length());
									// Each server entry contributes its stname as the title and
									// its typeid as the titleid.
									for (int i = 0; i < titles.length(); i++) {
										map = new HashMap<String, Object>();
										map.put("title",
												titles.getJSONObject(i)
														.getString("stname"));
										map.put("titleid",
												titles.getJSONObject(i)
														.getString("typeid"));
										titleList.add(map);


										System.out.println(titles
												.getJSONObject(i).getString(
														"typeid"));
									}
									// The fixed final entry always follows the server titles;
									// iniVariable and onPageSelected recognise it by its last
									// index.
									map = new HashMap<String, Object>();
									map.put("title", "专题");
									map.put("titleid", "0");
									titleList.add(map);
									// This runs only when the server sent at least one title, so
									// titleList then holds at least two entries.
									initGroup();
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Failure hides the content, shows the retry view and re-enables it.
						linearLayout01.setVisibility(View.GONE);
						tv_refresh.setVisibility(View.VISIBLE);
						refresh = true;
					}

				});

	}

	/**
	 * 适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	private class MyPagerOnPageChangeListener implements OnPageChangeListener {

		@SuppressLint("ResourceAsColor")
		public void onPageSelected(int index) {
			// Clicking the matching tab keeps the tab row and indicator in sync with swipes; the
			// click also calls setCurrentItem with the same index.
			findViewById(_id + index).performClick();

			newstitle = titleList.get(index).get("title").toString();

			// A page loads on its first selection only: the last page starts with "0" and the
			// others with "1".
			if (isNetwork.get(index)) {
				
				if (index == titleList.size() - 1) {
					iviews.get(index).Start("0");
				} else {
					iviews.get(index).Start("1");
				}

				// Marking the page false prevents a reload when the user returns to it.
				isNetwork.set(index, false);
			
			}
		

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	class UpdateBrocastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	private long exitTime;

}
