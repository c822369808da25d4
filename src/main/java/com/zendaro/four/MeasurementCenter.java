/*
 * Hosts a three-page ViewPager filled, in order, by ExamView, RealExamView and VoteView, plus a
 * pair of radio buttons that swap the page area for a WebView built on first use. onCreate wires
 * everything. onPageSelected recolours the three header tabs and calls show() on pages 1 and 2 the
 * first time each is selected, while page 0 is shown at once. Results under REQUEST_CODE2, 3 and
 * 4, arriving through onActivityResult or onTabActivityResult, refresh the matching page.
 * Broadcasts refresh the practice list and the badge counts. The static typeid is "0" while here
 * and is set to "1" just before the classification screen opens.
 */
package com.zendaro.four;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.d_view.DepthPageTransformer;
import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.MainTabActivity;
import com.zendaro.main3guangxi.OnTabActivityResultListener;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.EvaluationView;
import com.zendaro.test.ExamAdapter;
import com.zendaro.test.ExamView;
import com.zendaro.test.RealExamView;
import com.zendaro.test.VoteView;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasurementCenter extends BaseActionBarActivity implements
		ViewPager.OnPageChangeListener, OnTabActivityResultListener {

	private EvaluationView evaluationView = null;
	private ExamView examView = null;
	private UpdateBrocastReceiver brocastReceiver;
	/**
	 * Request codes matched in onActivityResult and onTabActivityResult; REQUEST_CODE1 (0) has no
	 * case there, so a result under it refreshes nothing.
	 */
	public final static int REQUEST_CODE1 = 0;
	public final static int REQUEST_CODE2 = 1;
	public final static int REQUEST_CODE3 = 3;
	public final static int REQUEST_CODE4 = 4;
	/**
	 * Set to true only in onPageSelected and never reset, so each of the lazy pages is shown at
	 * most once per activity instance.
	 */
	private boolean testLoaded = false; // 测评加载标记
	private boolean voteLoaded = false; // 投票加载标记
	private RealExamView realExamView;
	private VoteView voteView;
	private ViewPager viewpager;
	private RelativeLayout rl_lx, rl_cs;
	private TextView tv_class_text1, tv_class_text2, tv_class_text3;
	private TextView tv_line1, tv_line2, tv_line3;
	private ArrayList<View> mlist;
	private LayoutInflater flater;
	private View voteView_View, realExamView_View; // 虚拟页面
	/** 判断当前进入的是练习还是测试的同时，传递到后面的界面 */
	public static String typeid = new String();
	private long exitTime;

	protected ExamAdapter adapter;
	private BroadcastReceiver br;
	private ImageView btn_right;
	@ViewInject(id = R.id.radio_1)
	RadioButton radio_1;
	@ViewInject(id = R.id.radio_2)
	RadioButton radio_2;
	@ViewInject(id = R.id.viewstub)
	ViewStub viewstub;
	@ViewInject(click = "searchOnClick", id = R.id.btn_right)
	private ImageView btn_left;
	BadgeView badgeView;
	BadgeView badgeView1;
	@ViewInject(id = R.id.exam_layout)
	LinearLayout exam_layout;
	/**
	 * Stays null until radio_2 is first checked; that null check builds and configures the WebView
	 * once.
	 */
	WebView webview = null;
	/**
	 * Holds the "URL" field of the getEvaluationUrl response and stays empty until a response
	 * parses.
	 */
	private String URL = "";

	@ViewInject(id = R.id.content)
	TextView content;

	@ViewInject(click="goMore",id=R.id.more)
	TextView more;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measurementcenter);
		this.setActivityTitle("测评中心");
		// Published through the static main field; each new instance overwrites it.
		main = this;
		setReturnBtn();
		// showClickListener sets typeid to "1" before leaving, and onTabOnResume puts it back to
		// "0" when this screen resumes.
		typeid = "0";

		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		content.setOnClickListener(new showClickListener());
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(MeasurementCenter.this, SearchCent.class);
				// Tells SearchCent which search to run; here the value is SearchCent.TEST_SEARCH.
				i.putExtra("searchID", SearchCent.TEST_SEARCH);
				startActivity(i);
			}
		});
		viewpager = (ViewPager) findViewById(R.id.classcenter_viewpager);

		rl_lx = (RelativeLayout) findViewById(R.id.rl_lx);

		rl_cs = (RelativeLayout) findViewById(R.id.rl_cs);

		tv_class_text1 = (TextView) findViewById(R.id.tv_class_text1);
		tv_class_text2 = (TextView) findViewById(R.id.tv_class_text2);
		tv_class_text3 = (TextView) findViewById(R.id.tv_class_text3);
		tv_line1 = (TextView) findViewById(R.id.tv_line1);
		tv_line2 = (TextView) findViewById(R.id.tv_line2);
		tv_line3 = (TextView) findViewById(R.id.tv_line3);

		mlist = new ArrayList<View>();
		flater = LayoutInflater.from(this);

		view1 = flater.inflate(R.layout.mc_tab, null);
		view2 = flater.inflate(R.layout.mc_tab, null);
		view3 = flater.inflate(R.layout.mc_tab, null);

		// Badges are anchored to rl_lx and rl_cs and must exist before the first Getbadge call and
		// before the update receiver is registered, since both fill them.
		badgeView = new BadgeView(this, rl_lx);
		badgeView1 = new BadgeView(this, rl_cs);

		badgeView.setTextColor(Color.WHITE);
		badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView.setAlpha(1);
		badgeView.setBadgeMargin(65, 0);

		badgeView1.setTextColor(Color.WHITE);
		badgeView1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView1.setAlpha(1);
		badgeView1.setBadgeMargin(65, 0);
		
		Getbadge();

		// Only broadcasts sent with the named permission are delivered to br.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zendaro.examHaveDoneChanged");
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The practice rows' adapter is ExamView's, so its list is reloaded as for REQUEST_CODE4.
				examView.refresh();
			}
		};
		registerReceiver(br, filter,
				"com.zendaro.main3guangxi.permissions.broadcast", null);

		// Page 0 is shown here directly; the lazy show() calls in onPageSelected cover pages 1 and
		// 2 only.
		examView = new ExamView(this);

		// The order of the adds fixes the page indices (0, 1, 2) that the tab clicks and the
		// onPageSelected cases rely on.
		mlist.add(examView.getView());
		examView.show();

		realExamView = new RealExamView(this);
		realExamView_View = realExamView.getView();
		mlist.add(realExamView_View);

		voteView = new VoteView(this);
		voteView_View = voteView.getView();
		mlist.add(voteView_View);

		// 添加页卡视图
		MeasurementCentAdapter measurementCenterLeadAdapter = new MeasurementCentAdapter(
				mlist);
		viewpager.setAdapter(measurementCenterLeadAdapter);
		viewpager.setOnPageChangeListener(this);
		// Passing true draws pages in reverse order, as DepthPageTransformer's stacking effect
		// expects.
		viewpager.setPageTransformer(true, new DepthPageTransformer());
		UpdateBrocastReceiver();

		// Asynchronous; URL is filled later by the response callback, not by the time onCreate
		// returns.
		getEvaluationUrl();

		// Header starts in the same state that onPageSelected case 0 sets.
		tv_line1.setVisibility(View.VISIBLE);
		tv_line2.setVisibility(View.INVISIBLE);
		tv_class_text1.setTextColor(getBaseContext().getResources()
				.getColorStateList(R.color.newblue));
		tv_class_text2.setTextColor(getBaseContext().getResources()
				.getColorStateList(R.color.newblack));
		tv_class_text3.setTextColor(getBaseContext().getResources()
				.getColorStateList(R.color.newblack));
		tv_class_text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		tv_class_text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
		tv_class_text3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(2);
			}
		});

		viewpager.setCurrentItem(0);
		this.initRadioButton();
	}

	/**
	 * radio_1 only swaps the two buttons' colours, while radio_2 switches the content area between
	 * exam_layout and the WebView.
	 */
	private void initRadioButton() {

		this.radio_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The checked radio_1 takes Text_gray and radio_2 takes white; unchecking reverses
				// the pair.
				if (isChecked) {
					// 选中状态
					radio_1.setTextColor(getResources().getColor(
							R.color.Text_gray));
					radio_2.setTextColor(getResources().getColor(R.color.white));
				} else {
					// 选中取消
					radio_1.setTextColor(getResources().getColor(R.color.white));
					radio_2.setTextColor(getResources().getColor(
							R.color.Text_gray));

				}
			}
		});
		this.radio_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 选中状态
					if (webview == null) {
						View view = viewstub.inflate();
						webview = (WebView) view.findViewById(R.id.webview);
						webview = (WebView) findViewById(R.id.webview);
						webview.getSettings().setJavaScriptEnabled(true);

						webview.getSettings().setLayoutAlgorithm(
								WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
						webview.getSettings().setDisplayZoomControls(false);
						webview.getSettings().setBuiltInZoomControls(false);
						webview.getSettings().setLoadWithOverviewMode(true);
						webview.getSettings().setUseWideViewPort(true);
						// Links clicked in the page load in the same WebView; returning true marks
						// the load as handled here.
						webview.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {// 覆盖shouldOverrideUrlLoading
																// 方法
								webview.loadUrl(url);
								return true;
							}
						});
						webview.setWebChromeClient(new WebChromeClient());
					}
					// Reloads on every check, with the user's account appended as the userid query
					// value and the address passed through ConstAnts.withTestAddress.
					webview.loadUrl(ConstAnts.withTestAddress("http://203.0.113.10:8009/RowExame/user/row/MainIndex.do?userid="+MyApplication.myInfo.getUserAcount()));
					viewstub.setVisibility(View.VISIBLE);
					// Showing the stub hides exam_layout; the else branch restores exam_layout and
					// hides the stub.
					exam_layout.setVisibility(View.GONE);
				} else {
					// 选中取消
					viewstub.setVisibility(View.GONE);
					exam_layout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Sets typeid to "1" and MyApplication.classification to "5", then opens FollowActivity1 with
	 * id "-1" and the title string as extras.
	 */
	class showClickListener implements View.OnClickListener{
		   @Override
		   public void onClick(View v) {
			MeasurementCenter.typeid = "1";
			MyApplication.classification = "5";
			Intent it = new Intent(MeasurementCenter.this,FollowActivity1.class);
			Bundle b = new Bundle();
			b.putString("id", "-1");
			b.putString("name", "分类");
			it.putExtras(b);
			startActivity(it);
	}
	}
	public void goMore(View v){
		startActivity(new Intent(MeasurementCenter.this,ApplicationAty.class));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Colours the selected tab newblue and the others newblack. The first selection of page 1 or 2
	 * also loads its content: selecting page 1 twice calls realExamView.show() once.
	 */
	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			tv_line1.setVisibility(View.VISIBLE);
			tv_line2.setVisibility(View.INVISIBLE);
			tv_class_text1.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.newblue));
			tv_class_text2.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.newblack));
			tv_class_text3.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.newblack));
			break;
		case 1:
			tv_line1.setVisibility(View.INVISIBLE);
			tv_line2.setVisibility(View.VISIBLE);
			tv_class_text1.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.newblack));
			tv_class_text2.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.newblue));
			tv_class_text3.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.newblack));
			if (testLoaded == false) {
				testLoaded = true;
				realExamView.show();
			}
			break;
		case 2:
			tv_line1.setVisibility(View.INVISIBLE);
			tv_line2.setVisibility(View.INVISIBLE);
			tv_line3.setVisibility(View.VISIBLE);
			tv_class_text1.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.newblack));
			tv_class_text2.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.newblack));
			tv_class_text3.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.newblue));
			if (voteLoaded == false) {
				voteLoaded = true;
				voteView.show();
			}
			break;
		}
	}

	/**
	 * Posts the user's account as "key". A JSONException, including one for a missing "URL" field,
	 * is printed, and URL keeps its previous value.
	 */
	private void getEvaluationUrl() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("key", MyApplication.myInfo.getUserAcount());
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.getEvaluationUrl.address, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							System.out.println("======="+URL);
							if (jsonObject.getString("URL") != null) {
								URL = jsonObject.getString("URL");
						
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting typeid here restores "0" when returning from FollowActivity1.
		onTabOnResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations in onCreate.
		unregisterReceiver(br);
		unregisterReceiver(brocastReceiver);
		voteView.unregisterReceiver();
	}

	public static MeasurementCenter main;

	/**
	 * Registers an UpdateBrocastReceiver for the dangxiao_main_update_receiver1 action under the
	 * same permission as br; each delivery re-reads the badge counts.
	 */
	private void UpdateBrocastReceiver() {
		brocastReceiver = new UpdateBrocastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("dangxiao_main_update_receiver1");
		registerReceiver(brocastReceiver, intentFilter,
				"com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	class UpdateBrocastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Getbadge();
			
		}
	}
	private View view1;
	private View view2;

	private View view3;

	/**
	 * Each badge shows its count string from MainTabActivity.badgeviewbean, or is hidden when the
	 * string is "0". For example, a practice value of "3" shows 3 on badgeView. When the practice
	 * value is null, neither badge changes, the test badge included.
	 */
	public void Getbadge() {
		// non null
		if (MainTabActivity.badgeviewbean.getPractice() != null) {
			// judge Practice
			if (MainTabActivity.badgeviewbean.getPractice().equals("0")) {
				badgeView.hide();
			} else {
				badgeView.setText(MainTabActivity.badgeviewbean.getPractice());
				badgeView.show();
			}
			// judge test
			if (MainTabActivity.badgeviewbean.getTest().equals("0")) {
				badgeView1.hide();
			} else {
				badgeView1.setText(MainTabActivity.badgeviewbean.getTest());
				badgeView1.show();
			}

		}

	}

	/**
	 * Dispatches on the request code alone and ignores the result code, so a cancelled child still
	 * triggers a refresh; for example, REQUEST_CODE3 refreshes voteView.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		System.out.println("======REQUEST_CODE222=1");
		switch (arg0) {
		case REQUEST_CODE2:
			realExamView.refresh();
			break;
		case REQUEST_CODE3:
			voteView.refresh();
			break;
		case REQUEST_CODE4:
			examView.refresh();
			break;
		}
	}

	/**
	 * Same dispatch as onActivityResult, for results that the tab host forwards through
	 * OnTabActivityResultListener.
	 */
	@Override
	public void onTabActivityResult(int arg0, int arg1, Intent arg2) {
		Log.i("MeasurementCenter", "arg0-->" + arg0 + " arg1-->" + arg1);
		System.out.println("======REQUEST_CODE2=1");
		switch (arg0) {
		case REQUEST_CODE2:
			realExamView.refresh();
			break;
		case REQUEST_CODE3:
			voteView.refresh();
			break;
		case REQUEST_CODE4:
			examView.refresh();
			break;
		}
	}

	@Override
	public void onTabOnResume() {
		typeid = "0";
	}
}
