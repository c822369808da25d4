/*
 * Builds a screen with three tabs, each backed by a TopicStudyTab3 started with mode "1", "2" or
 * "3", and a grid of eight category shortcuts filled from a type-list request sent with Mode "8".
 * onRadioButtonSelect swaps the chosen tab's view into list_container and records currentIndex.
 * Each tab's onRefreshFinish checks currentIndex, so only the visible tab stops the pull-refresh
 * indicator. Pull-to-refresh restarts all three tabs and fetches the types again. goFollow maps a
 * tapped shortcut to an index into types and opens FollowActivity1 or
 * TopicStudy_ClassificationAty, setting MyApplication.classification to "3" first, as the content
 * click does.
 */
package com.zendaro.four;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.download.TopicStudyTab3;
import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.four.classification.TopicStudy_ClassificationAty;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.TypeModel;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class TopicStudyActivity3 extends BaseActivity {
	/**
	 * These are the three tab controllers, created in InitViewPager. Their order gives tab indexes
	 * 0, 1 and 2.
	 */
	public TopicStudyTab3 topi, topi2, topi3;
	/**
	 * listViews holds the tab views in index order, and onRadioButtonSelect picks from it by tab
	 * index.
	 */
	private List<View> listViews;
	@ViewInject(id = R.id.refresh_layout) RefreshLayout refresh_layout;
	@ViewInject(id = R.id.list_container) LinearLayout list_container;

	@ViewInject(id = R.id.content) TextView content;
	private TextView t1, t2, t3;
	private View t1Icon, t2Icon, t3Icon;
	private View viewAll;
	/**
	 * currentIndex is the index of the tab now on screen, and the onRefreshFinish overrides
	 * compare against it.
	 */
	private int currentIndex = 0;
	/**
	 * Each image_n and text_n pair forms one shortcut slot, and initType fills them.
	 */
	@ViewInject(id = R.id.image_1) TextView image_1;
	@ViewInject(id = R.id.image_2) TextView image_2;
	@ViewInject(id = R.id.image_3) TextView image_3;
	@ViewInject(id = R.id.image_4) TextView image_4;
	@ViewInject(id = R.id.image_5) TextView image_5;
	@ViewInject(id = R.id.image_6) TextView image_6;
	@ViewInject(id = R.id.image_7) TextView image_7;
	@ViewInject(id = R.id.image_8) TextView image_8;
	@ViewInject(id = R.id.text_1) TextView text_1;
	@ViewInject(id = R.id.text_2) TextView text_2;
	@ViewInject(id = R.id.text_3) TextView text_3;
	@ViewInject(id = R.id.text_4) TextView text_4;
	@ViewInject(id = R.id.text_5) TextView text_5;
	@ViewInject(id = R.id.text_6) TextView text_6;
	@ViewInject(id = R.id.text_7) TextView text_7;
	@ViewInject(id = R.id.text_8) TextView text_8;
	/**
	 * All eight layouts send clicks to goFollow, which tells them apart by view id.
	 */
	@ViewInject(click = "goFollow", id = R.id.layout_1) LinearLayout layout_1;
	@ViewInject(click = "goFollow", id = R.id.layout_2) LinearLayout layout_2;
	@ViewInject(click = "goFollow", id = R.id.layout_3) LinearLayout layout_3;
	@ViewInject(click = "goFollow", id = R.id.layout_4) LinearLayout layout_4;
	@ViewInject(click = "goFollow", id = R.id.layout_5) LinearLayout layout_5;
	@ViewInject(click = "goFollow", id = R.id.layout_6) LinearLayout layout_6;
	@ViewInject(click = "goFollow", id = R.id.layout_7) LinearLayout layout_7;
	@ViewInject(click = "goFollow", id = R.id.layout_8) LinearLayout layout_8;
	/**
	 * types is filled by getTypeList and read by initType and goFollow. Until the first response
	 * arrives it is empty, so goFollow returns early for slots 1 to 7.
	 */
	ArrayList<TypeModel> types = new ArrayList<TypeModel>();
	private ImageView btn_left;
	private ImageView btn_right;
	private ImageView tv_seach;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAnimType(RIGHT_ENTER_LEFT_EXT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicstudy2);
		// InitTextView and InitViewPager run first. The tab texts, icons and listViews must all
		// exist before onRadioButtonSelect(0) is called at the end of onCreate.
		InitTextView();
		InitViewPager();
		content.setVisibility(View.GONE);
		// ----------------------------------------------------------------------------
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		tv_seach = (ImageView) findViewById(R.id.tv_seach);
		t1Icon = findViewById(R.id.t1Icon);
		t2Icon = findViewById(R.id.t2Icon);
		t3Icon = findViewById(R.id.t3Icon);
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) tv_seach
				.getLayoutParams();
		// This pins the search icon to the right edge of its parent RelativeLayout.
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This sets the same shared classification value that goFollow sets, before
				// opening FollowActivity1 with id "-1".
				MyApplication.classification = "3";
				Intent intent = new Intent(TopicStudyActivity3.this,
						FollowActivity1.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", "-1");
				bundle.putString("name", "分类");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Every tab reloads with its original mode, and the types are fetched again. Only
				// the tab matching currentIndex stops the refresh indicator.
				topi.Start("1");
				topi2.Start("2");
				topi3.Start("3");
				getTypeList("8");
			}

		});
		getTypeList("8");
		// InitViewPager already added tab 0's view. This call clears the container before adding
		// it again and also applies tab 0's highlight.
		onRadioButtonSelect(0);
	}
	public void search(View v) {
		Intent intent = new Intent(TopicStudyActivity3.this, SearchCent.class);
		// SearchCent is opened with TALK_SEARCH passed as the "searchID" extra.
		intent.putExtra("searchID", SearchCent.TALK_SEARCH);
		startActivity(intent);
	}

	private void InitTextView() { // -----------------------------------------------
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		// Each listener carries its fixed tab index, 0 to 2, into onRadioButtonSelect.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
	}

	private void InitViewPager() {
		listViews = new ArrayList<View>();
		// Each anonymous subclass stops the refresh indicator only when its own index is current,
		// so a background tab that finishes later does not stop it.
		topi = new TopicStudyTab3(this) {
			@Override
			public void onRefreshFinish() {
				if (currentIndex == 0) {
					refresh_layout.onRefreshComplete();
				}
			}
		};
		// viewAll is reused as a temporary for each tab's view before that view is added to
		// listViews.
		viewAll = topi.getview();
		listViews.add(viewAll);
		// Start is called right away, so all three tabs begin loading when the screen is created,
		// not when they are first shown.
		topi.Start("1");
		topi2 = new TopicStudyTab3(this) {

			@Override
			public void onRefreshFinish() {
				if (currentIndex == 1) {
					refresh_layout.onRefreshComplete();
				}
			}
		};
		viewAll = topi2.getview();
		listViews.add(viewAll);
		topi2.Start("2");
		topi3 = new TopicStudyTab3(this) {

			@Override
			public void onRefreshFinish() {
				if (currentIndex == 2) {
					refresh_layout.onRefreshComplete();
				}
			}
		};
		viewAll = topi3.getview();
		listViews.add(viewAll);
		topi3.Start("3");
		list_container.addView(listViews.get(0));
	}

	/**
	 * id must be 0, 1 or 2, or listViews.get throws an IndexOutOfBoundsException. All tabs are
	 * reset to gray first, then only the chosen one is highlighted.
	 */
	public void onRadioButtonSelect(int id) {
		setTabNormal();
		// The container is cleared before adding, so it holds exactly one tab view. This also
		// detaches a reselected view, because adding a view that still has a parent throws.
		list_container.removeAllViews();
		list_container.addView(listViews.get(id));
		this.currentIndex = id;
		switch (id) {
		case 0:
			t1.setTextColor(getResources().getColor(R.color.newblue));
			t1Icon.setVisibility(View.VISIBLE);
			break;
		case 1:
			t2.setTextColor(getResources().getColor(R.color.newblue));
			t2Icon.setVisibility(View.VISIBLE);
			break;
		case 2:
			t3.setTextColor(getResources().getColor(R.color.newblue));
			t3Icon.setVisibility(View.VISIBLE);
			break;

		}
	}

	private void setTabNormal() {
		t1.setTextColor(getResources().getColor(R.color.Text_gray));
		t2.setTextColor(getResources().getColor(R.color.Text_gray));
		t3.setTextColor(getResources().getColor(R.color.Text_gray));
		t1Icon.setVisibility(View.GONE);
		t2Icon.setVisibility(View.GONE);
		t3Icon.setVisibility(View.GONE);
	}

	// --------------------------------------------------------------------------------------
	// 获取所有类型
	private void getTypeList(String mode) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("Mode", mode);
		new FinalHttps().post(
				HttpInterface.MobileTypes.address, params,
				new MyAjaxCallBack<String>(this) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The list is cleared before parsing, so a refresh replaces the
							// earlier types instead of adding to them.
							types.clear();
							Gson gson = new Gson();
							ArrayList<TypeModel> infos = gson.fromJson(t,
									new TypeToken<ArrayList<TypeModel>>() {
									}.getType());
							types.addAll(infos);
							// initType runs only for a non-empty list, so an empty reply leaves
							// the shortcut labels as they were.
							if (types.size() > 0) {
								initType();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}
				});
	}

	private void initType() {
		// The font is loaded from the app assets on each call and applied to the eight icon views.
		Typeface tf = Typeface.createFromAsset(getAssets(), "type_fonts.ttf");
		image_1.setTypeface(tf);
		image_2.setTypeface(tf);
		image_3.setTypeface(tf);
		image_4.setTypeface(tf);
		image_5.setTypeface(tf);
		image_6.setTypeface(tf);
		image_7.setTypeface(tf);
		image_8.setTypeface(tf);
		// Only indexes 0 to 6 match a case, so the seventh slot holds the last server type. Any
		// further types are not shown, and slot 8 always gets the fixed text below.
		for (int i = 0; i < types.size(); i++) {
			String s = types.get(i).STName;
			// The label is cut to its first four characters while the icon shows only the first
			// one. A six-character name ABCDEF shows ABCD as the label and A as the icon.
			if (s.length() > 4) {
				s = s.substring(0, 4);
			}
			switch (i) {
			case 0:
				image_1.setText(types.get(i).STName.substring(0, 1));
				text_1.setText(s);
				break;
			case 1:
				image_2.setText(types.get(i).STName.substring(0, 1));
				text_2.setText(s);
				break;
			case 2:
				image_3.setText(types.get(i).STName.substring(0, 1));
				text_3.setText(s);
				break;
			case 3:
				image_4.setText(types.get(i).STName.substring(0, 1));
				text_4.setText(s);
				break;
			case 4:
				image_5.setText(types.get(i).STName.substring(0, 1));
				text_5.setText(s);
				break;
			case 5:
				image_6.setText(types.get(i).STName.substring(0, 1));
				text_6.setText(s);
				break;
			case 6:
				image_7.setText(types.get(i).STName.substring(0, 1));
				text_7.setText(s);
				break;
			}
		}
		// The last slot is always the fixed "all categories" entry, whatever the server returned.
		image_8.setText("...");
		text_8.setText("全部");
	}

	public void goFollow(View v) {
		MyApplication.classification = "3";
		Intent intent;
		Bundle bundle;
		intent = new Intent(TopicStudyActivity3.this, FollowActivity1.class);
		bundle = new Bundle();
		// layout_n maps to types index n-1, and layout_8 (index 7) is handled apart from the rest.
		int type = 0;
		switch (v.getId()) {
		case R.id.layout_1:
			type = 0;
			break;
		case R.id.layout_2:
			type = 1;
			break;
		case R.id.layout_3:
			type = 2;
			break;
		case R.id.layout_4:
			type = 3;
			break;
		case R.id.layout_5:
			type = 4;
			break;
		case R.id.layout_6:
			type = 5;
			break;
		case R.id.layout_7:
			type = 6;
			break;
		case R.id.layout_8:
			type = 7;
			bundle.putString("id", "-1");
			bundle.putString("name", "全部分类");
			break;
		}
		// Slot 7 skips the types lookup and opens FollowActivity1 with the id "-1" set in the
		// switch.
		if (type != 7) {
			// A slot with no matching type does nothing. With three types, tapping layout_5 gives
			// index 4, which is greater than 2, so the method returns.
			if (type > (types.size() - 1)) {
				return;
			}
			bundle.putString("id", types.get(type).TypeID);
			bundle.putString("name", types.get(type).STName);
			// When NotEnd is "0", the target becomes TopicStudy_ClassificationAty. Otherwise
			// FollowActivity1 stays the target, and both get the same id and name extras.
			if (types.get(type).NotEnd.equals("0")) {
				intent = new Intent(TopicStudyActivity3.this,
						TopicStudy_ClassificationAty.class);
			}
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// ----------------------------------------------------------
	/**
	 * Tab按键监听器对象
	 * 
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The tab index is fixed at construction and passed on each click.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			onRadioButtonSelect(index);
			// 在每次点击切换页面的时候改变顶部tab上的位置
		}
	}

}
