/*
 * Shows an online party-school home screen with a course grid, four news lists and five count
 * badges. On creation it styles the badges and fills them from the shared
 * MainTabActivity.badgeviewbean. It then registers a receiver that refreshes those badges and
 * posts one request whose "data" object feeds the grid and the lists. Adapters are built on the
 * first response and only given new data afterwards. A "more" label stores a mode code in the
 * static MODE_NEWS and opens another screen for a result. A result can trigger a broadcast or
 * write a course's progress back into the grid.
 */
package com.zendaro.dangxiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.four.ApplicationAty;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.four.model.NewListAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.MainTabActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.view.MyGridview;
import com.zendaro.view.MyListView;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class DangXiaoMainActivity2 extends BaseActivity {
	@ViewInject(id = R.id.back)
	ImageView back;
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(id = R.id.mylistview1)
	MyListView mylistview1;
	@ViewInject(id = R.id.mylistview2)
	MyListView mylistview2;
	@ViewInject(id = R.id.mylistview3)
	MyListView mylistview3;
	@ViewInject(id = R.id.mylistview4)
	MyListView mylistview4;
	@ViewInject(id = R.id.mygridview)
	MyGridview mygridview;
	@ViewInject(id = R.id.bedgeview_num1)
	LinearLayout bedgeview_num1;
	@ViewInject(id = R.id.bedgeview_num2)
	LinearLayout bedgeview_num2;
	@ViewInject(id = R.id.bedgeview_num3)
	LinearLayout bedgeview_num3;
	@ViewInject(id = R.id.bedgeview_num4)
	LinearLayout bedgeview_num4;
	@ViewInject(id = R.id.bedgeview_num5)
	LinearLayout bedgeview_num5;
	/**
	 * Attached to bedgeview_num1..5 in SetBadgeView; SetBadgeViewNum fills them in order with the
	 * counts for courses, authoritative interpretation, encyclopedia, quality experience and
	 * literature.
	 */
	BadgeView badgeView1;
	BadgeView badgeView2;
	BadgeView badgeView3;
	BadgeView badgeView4;
	BadgeView badgeView5;
	/**
	 * The click attribute names itemClick as the handler for each of these five labels, so
	 * itemClick tells them apart by view id.
	 */
	@ViewInject(id = R.id.tv_wenxian_more, click = "itemClick")
	TextView tv_wenxian_more;// 文献
	@ViewInject(id = R.id.tv_baike_more, click = "itemClick")
	TextView tv_baike_more;// 百科
	@ViewInject(id = R.id.tv_jingpin_more, click = "itemClick")
	TextView tv_jingpin_more;// 精品心得
	@ViewInject(id = R.id.tv_qianwei_more, click = "itemClick")
	TextView tv_qianwei_more;// 权威解读
	@ViewInject(id = R.id.tv_xuexi_more, click = "itemClick")
	TextView tv_xuexi_more;// 学习专区
	/**
	 * These stay null until the first successful response; after that, getCourseList and
	 * onActivityResult only swap in new data and notify, so each view keeps one adapter.
	 */
	private DangxiaoCourseAdapter dCourseAdapter;
	private NewListAdapter qianweiAdapter;
	private NewListAdapter baikeAdapter;
	private NewListAdapter jingpinAdapter;
	private NewListAdapter wenxianAdapter;
	@ViewInject(id = R.id.more, click = "goMore")
	TextView more;
	/**
	 * Static, so the value is shared by every instance and visible to other classes; itemClick
	 * sets it to "1" through "5" before starting the next screen.
	 */
	public static String MODE_NEWS = new String();
	/**
	 * Replaced as a whole by each response, while onActivityResult edits its items in place.
	 */
	private List<DS_Course> Courselist = new ArrayList<DS_Course>();
	private List<MSG_NewList> qianweiNewlist = new ArrayList<MSG_NewList>();
	private List<MSG_NewList> wenxianNewlist = new ArrayList<MSG_NewList>();
	private List<MSG_NewList> baikeNewlist = new ArrayList<MSG_NewList>();
	private List<MSG_NewList> jingpinNewlist = new ArrayList<MSG_NewList>();

	/**
	 * Kept in a field so onDestroy unregisters the same instance that was registered.
	 */
	private UpdateBrocastReceiver brocastReceiver;// 更新课程数显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dangxiao_main_activity2);
		back.setVisibility(View.VISIBLE);
		title.setText("网上党校");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Badges are styled and the receiver registered before the request is sent, so a count
		// broadcast arriving during loading finds the badges ready.
		SetBadgeView();
		initview();
	}

	private void initview() {
		getDaoxiaolist();
	}

	public void getDaoxiaolist() {
		mylistview1.hideFooterView();
		mylistview2.hideFooterView();
		mylistview3.hideFooterView();
		mylistview4.hideFooterView();
		getCourseList();
	}

	private void getCourseList() {
		// Only the base params are posted; the reply is expected to hold a "data" object with the
		// five arrays read below.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		FinalHttps fhttp = new FinalHttps();
		fhttp.post(HttpInterface.onlinepartymain.address, params,
				new MyAjaxCallBack<Object>(DangXiaoMainActivity2.this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							System.out.println("==tt==" + t.toString());
							// All five arrays are parsed before any adapter is touched, so a parse
							// error thrown here leaves every list on screen unchanged.
							JSONObject object = new JSONObject(t.toString())
									.getJSONObject("data");
							List<MSG_NewList> listAuthoritativeInterpretation = JSONHandler.getBeanList(
									object.toString(),
									"AuthoritativeInterpretation",
									MSG_NewList.class);
							List<MSG_NewList> listEncyclopediaOfTheParty = JSONHandler
									.getBeanList(object.toString(),
											"EncyclopediaOfTheParty",
											MSG_NewList.class);
							List<MSG_NewList> list5 = JSONHandler.getBeanList(
									object.toString(), "QualityExperience",
									MSG_NewList.class);
							List<MSG_NewList> list6 = JSONHandler.getBeanList(
									object.toString(), "literatureData",
									MSG_NewList.class);
							// Courselist is reassigned, so an existing grid adapter must be handed
							// the new list through setData; notifying alone would keep showing the
							// old one.
							Courselist = JSONHandler.getBeanList(
									object.toString(), "PartyLecture",
									DS_Course.class);
							if (dCourseAdapter == null) {
								dCourseAdapter = new DangxiaoCourseAdapter(
										DangXiaoMainActivity2.this, Courselist);
								dCourseAdapter.setDangxiaoHome(true);
								mygridview.setAdapter(dCourseAdapter);
							} else {
								dCourseAdapter.setData(Courselist);
								dCourseAdapter.notifyDataSetChanged();
							}
							// 权威解读
							if (qianweiAdapter == null) {
								qianweiAdapter = new NewListAdapter(
										DangXiaoMainActivity2.this,
										listAuthoritativeInterpretation, false,
										false, true);
								mylistview1.setAdapter(qianweiAdapter);
							} else {
								qianweiAdapter
										.setExamList(listAuthoritativeInterpretation);
								qianweiAdapter.notifyDataSetChanged();
							}
							// 党的百科
							if (baikeAdapter == null) {
								baikeAdapter = new NewListAdapter(
										DangXiaoMainActivity2.this,
										listEncyclopediaOfTheParty, false, true);
								mylistview2.setAdapter(baikeAdapter);
							} else {
								baikeAdapter
										.setExamList(listEncyclopediaOfTheParty);
								baikeAdapter.notifyDataSetChanged();
							}
							// 精品心得
							if (jingpinAdapter == null) {
								jingpinAdapter = new NewListAdapter(
										DangXiaoMainActivity2.this, list5,
										false, true, true);
								mylistview3.setAdapter(jingpinAdapter);
							} else {
								jingpinAdapter.setExamList(list5);
								jingpinAdapter.notifyDataSetChanged();
							}
							// 文献资料
							if (wenxianAdapter == null) {
								wenxianAdapter = new NewListAdapter(
										DangXiaoMainActivity2.this, list6,
										false, true, true);
								mylistview4.setAdapter(wenxianAdapter);
							} else {
								wenxianAdapter.setExamList(list6);
								wenxianAdapter.notifyDataSetChanged();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String msg) {
						super.onFailure(t, errorNo, msg);
					}
				});
	}

	public void goMore(View view) {
		Intent intent = new Intent(DangXiaoMainActivity2.this,
				ApplicationAty.class);
		startActivity(intent);
	}

	/**
	 * Each case sets the mode code, the target screen and its extras. For example, tv_wenxian_more
	 * sets "2" and opens InfoDetailActivity with isShowImg true and the title 文献资料. The baike case
	 * sends isBaike instead of isShowImg, and tv_xuexi_more opens DangXiaoCourseListActivity.
	 */
	public void itemClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.tv_qianwei_more:
			MODE_NEWS = "1";
			intent.setClass(DangXiaoMainActivity2.this,
					InfoDetailActivity.class);
			intent.putExtra("isShowImg", false);
			intent.putExtra("title", "权威解读");
			break;
		case R.id.tv_wenxian_more:
			MODE_NEWS = "2";
			intent.setClass(DangXiaoMainActivity2.this,
					InfoDetailActivity.class);
			intent.putExtra("isShowImg", true);
			intent.putExtra("title", "文献资料");
			break;
		case R.id.tv_jingpin_more:
			MODE_NEWS = "3";
			intent.setClass(DangXiaoMainActivity2.this,
					InfoDetailActivity.class);
			intent.putExtra("isShowImg", true);
			intent.putExtra("title", "精品心得");
			break;
		case R.id.tv_baike_more:
			MODE_NEWS = "4";
			intent.setClass(DangXiaoMainActivity2.this,
					InfoDetailActivity.class);
			intent.putExtra("title", "党的百科");
			intent.putExtra("isBaike", true);
			break;
		case R.id.tv_xuexi_more:
			MODE_NEWS = "5";
			intent.setClass(DangXiaoMainActivity2.this,
					DangXiaoCourseListActivity.class);
			intent.putExtra("title", "学习专区");
			break;
		}
		// Written after the switch, so the started screen receives the code the case just set.
		intent.putExtra("DXMode", MODE_NEWS);
		// Request code 1001 is what onActivityResult checks before sending its update broadcast.
		startActivityForResult(intent, 1001);
	}

	/**
	 * Created on the main thread, so SetBadgeViewNum runs there when the receiver posts what 0;
	 * other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				SetBadgeViewNum();
			}
		}
	};

	/**
	 * All five badges get the same style, top-right with no margin. Counts are filled immediately
	 * so the badges match the bean before any broadcast, and the receiver is registered last.
	 */
	private void SetBadgeView() {
		badgeView1 = new BadgeView(this, bedgeview_num1);
		badgeView1.setTextColor(Color.WHITE);
		badgeView1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView1.setAlpha(1f);
		badgeView1.setBadgeMargin(0, 0);

		badgeView2 = new BadgeView(this, bedgeview_num2);
		badgeView2.setTextColor(Color.WHITE);
		badgeView2.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView2.setAlpha(1f);
		badgeView2.setBadgeMargin(0, 0);

		badgeView3 = new BadgeView(this, bedgeview_num3);
		badgeView3.setTextColor(Color.WHITE);
		badgeView3.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView3.setAlpha(1f);
		badgeView3.setBadgeMargin(0, 0);

		badgeView4 = new BadgeView(this, bedgeview_num4);
		badgeView4.setTextColor(Color.WHITE);
		badgeView4.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView4.setAlpha(1f);
		badgeView4.setBadgeMargin(0, 0);

		badgeView5 = new BadgeView(this, bedgeview_num5);
		badgeView5.setTextColor(Color.WHITE);
		badgeView5.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView5.setAlpha(1f);
		badgeView5.setBadgeMargin(0, 0);

		SetBadgeViewNum();
		UpdateBrocastReceiver();
	}

	/**
	 * A count is shown only when it is non-empty and not exactly "0". For example, "12" shows 12,
	 * while null or "0" hides the badge. Only the exact string "0" is compared, so "00" would
	 * still be shown.
	 */
	private void SetBadgeViewNum() {

		String partyLecture = MainTabActivity.badgeviewbean.getPartyLecture();// 党校课程数
		String authoritativeInterpretation = MainTabActivity.badgeviewbean
				.getAuthoritativeInterpretation();// 权威解读数
		String encyclopediaOfTheParty = MainTabActivity.badgeviewbean
				.getEncyclopediaOfTheParty();// 党的百科数
		String qualityExperience = MainTabActivity.badgeviewbean.getQualityExperience();// 精品心得数
		String literatureData = MainTabActivity.badgeviewbean.getLiteratureData();// 文献数

		if (!TextUtils.isEmpty(partyLecture) && !partyLecture.equals("0")) {
			badgeView1.setText(partyLecture);
			badgeView1.show();
		} else {
			badgeView1.hide();
		}
		if (!TextUtils.isEmpty(authoritativeInterpretation)
				&& !authoritativeInterpretation.equals("0")) {
			badgeView2.setText(authoritativeInterpretation);
			badgeView2.show();
		} else {
			badgeView2.hide();
		}
		if (!TextUtils.isEmpty(encyclopediaOfTheParty)
				&& !encyclopediaOfTheParty.equals("0")) {
			badgeView3.setText(encyclopediaOfTheParty);
			badgeView3.show();
		} else {
			badgeView3.hide();
		}
		if (!TextUtils.isEmpty(qualityExperience)
				&& !qualityExperience.equals("0")) {
			badgeView4.setText(qualityExperience);
			badgeView4.show();
		} else {
			badgeView4.hide();
		}
		if (!TextUtils.isEmpty(literatureData) && !literatureData.equals("0")) {
			badgeView5.setText(literatureData);
			badgeView5.show();
		} else {
			badgeView5.hide();
		}

	}

	/**
	 * Listens for "dangxiao_main_update_receiver2"; because a permission is passed, only senders
	 * holding com.zendaro.main3guangxi.permissions.broadcast are delivered.
	 */
	private void UpdateBrocastReceiver() {
		brocastReceiver = new UpdateBrocastReceiver();
		IntentFilter filter = new IntentFilter();
		// 课程数更新广播
		filter.addAction("dangxiao_main_update_receiver2");
		registerReceiver(brocastReceiver, filter,
				"com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	/**
	 * Does no work itself; it routes through handler so the badge update runs through
	 * handleMessage.
	 */
	class UpdateBrocastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 课程数显示更新的广播
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * REQUEST_DETAIL (0x111, that is 273) is the request code that onActivityResult treats as a
	 * course detail returning progress.
	 */
	public static final int TASK_DETAIL = 0x110;
	public static final int REQUEST_DETAIL = 0x111;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("====resultCode======" + resultCode);
		// This sends "dangxiao_main_update_receiver", a different action from the "...receiver2"
		// this screen registers for, so it does not reach this screen's own receiver.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			sendBroadcast(new Intent("dangxiao_main_update_receiver"),
					"com.zendaro.main3guangxi.permissions.broadcast");
		}

		// Finds the first course whose cwid equals the returned cwid and stops there. A course of
		// type 10 takes zjrate and any other type takes rate; a null value leaves the schedule as
		// it was. For example, with cwid "A", type 10 and zjrate "50", that course's schedule
		// becomes "50".
		if (resultCode == RESULT_OK && data != null) {
			String rate = data.getStringExtra("rate");
			String zjrate = data.getStringExtra("zjrate");
			String cwid = data.getStringExtra("cwid");
			if (requestCode == REQUEST_DETAIL) {
				if (Courselist != null && Courselist.size() > 0) {
					for (int i = 0; i < Courselist.size(); i++) {
						if (Courselist.get(i).getCwid().equals(cwid)) {
							if (Courselist.get(i).getCourseType() == 10) {
								if (zjrate != null) {
									Courselist.get(i).setSchedule(zjrate);
								}
							} else {
								System.out.println("====rate22======" + rate);
								if (rate != null) {
									Courselist.get(i).setSchedule(rate);
								}
							}
							break;
						}
					}
					// Whether the adapter exists or not, this ensures the grid displays the edited
					// Courselist.
					if (dCourseAdapter == null) {
						dCourseAdapter = new DangxiaoCourseAdapter(
								DangXiaoMainActivity2.this, Courselist);
						dCourseAdapter.setDangxiaoHome(true);
						mygridview.setAdapter(dCourseAdapter);
					} else {
						dCourseAdapter.setData(Courselist);
						dCourseAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made through SetBadgeView during onCreate.
		unregisterReceiver(brocastReceiver);
	}
}
