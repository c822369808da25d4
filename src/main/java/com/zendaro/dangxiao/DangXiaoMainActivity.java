/*
 * Acts as the home screen for five entry tiles, each with a numeric BadgeView. Tapping a tile
 * stores a per-tile code in MODE_NEWS, copies it to DangXiaoMainActivity2.MODE_NEWS and to a
 * "DXMode" extra, and starts the matching screen with request code 1001. Badge values come from
 * MainTabActivity.badgeviewbean. They are read once in onCreate and read again whenever the
 * permission-guarded "dangxiao_main_update_receiver2" broadcast arrives, passing through the
 * handler. onDestroy unregisters that receiver.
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
import com.zendaro.main3guangxi.MainTabActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActivity;
import com.readystatesoftware.viewbadger.BadgeView;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 网上党校主界面
 */
public class DangXiaoMainActivity extends BaseActivity {
	/**
	 * Code of the last tapped tile; static, so it keeps its value across instances until the next
	 * tap.
	 */
	public static String MODE_NEWS = new String();
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(id = R.id.back)
	ImageView back;
	/**
	 * The click attribute names the handler method, so goMore and itemClick must keep these names
	 * to stay bound.
	 */
	@ViewInject(click = "goMore", id = R.id.more)
	TextView more;
	@ViewInject(click = "itemClick", id = R.id.linear_1)
	LinearLayout linear_1;
	@ViewInject(click = "itemClick", id = R.id.linear_2)
	LinearLayout linear_2;
	@ViewInject(click = "itemClick", id = R.id.linear_3)
	LinearLayout linear_3;
	@ViewInject(click = "itemClick", id = R.id.linear_4)
	LinearLayout linear_4;
	@ViewInject(click = "itemClick", id = R.id.linear_5)
	LinearLayout linear_5;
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
	BadgeView badgeView1, badgeView2, badgeView3, badgeView4, badgeView5;
	private long exitTime;
	/**
	 * 数字小球更新广播接收器
	 */
	private UpdateBrocastReceiver brocastReceiver;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there;
	 * message 0 re-reads every badge value.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				SetBadgeViewNum();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dangxiao_main_activity);
		more.setVisibility(View.VISIBLE);
		title.setText("网上党校");
		back.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		SetBadgeView();
	}

	/**
	 * 更多按钮
	 */
	public void goMore(View v) {
		Intent intent = new Intent(this, ApplicationAty.class);
		startActivity(intent);
	}

	/**
	 * Tile to code: linear_1 "1", linear_3 "2", linear_5 "3" and linear_4 "4" open
	 * InfoDetailActivity with different extras; linear_2 "5" opens DangXiaoCourseListActivity. Any
	 * other id leaves the intent without a target and MODE_NEWS unchanged.
	 */
	public void itemClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.linear_1: {
			MODE_NEWS = "1";
			intent.setClass(this, InfoDetailActivity.class);
			intent.putExtra("isShowImg", false);
			intent.putExtra("title", "权威解读");
		}
			break;
		case R.id.linear_2:
			MODE_NEWS = "5";
			intent.setClass(this, DangXiaoCourseListActivity.class);
			intent.putExtra("title", "学习专区");
			break;
		case R.id.linear_3: {
			MODE_NEWS = "2";
			intent.setClass(this, InfoDetailActivity.class);
			intent.putExtra("isShowImg", true);
			intent.putExtra("title", "文献资料");
		}
			break;
		case R.id.linear_4: {
			MODE_NEWS = "4";
			intent.setClass(this, InfoDetailActivity.class);
			intent.putExtra("title", "党的百科");
			intent.putExtra("isBaike", true);
		}
			break;
		case R.id.linear_5: {
			MODE_NEWS = "3";
			intent.setClass(this, InfoDetailActivity.class);
			intent.putExtra("isShowImg", true);
			intent.putExtra("title", "精品心得");
		}
			break;

		default:
			break;
		}
		// The code goes both into the intent and into the static on DangXiaoMainActivity2;
		// DangXiaoFollowActivity reads the static as its CourseType parameter.
		intent.putExtra("DXMode", MODE_NEWS);
		DangXiaoMainActivity2.MODE_NEWS = MODE_NEWS;
		// Request code 1001 is the one onActivityResult reacts to.
		startActivityForResult(intent, 1001);

	}

	/**
	 * 各入口上的数字小球
	 */

	private void SetBadgeView() {
		// Each badge attaches to its own bedgeview container with the same white, top-right,
		// no-margin setup.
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

		// Shows the current counts first, then registers for later updates.
		SetBadgeViewNum();

		UpdateBrocastReceiver();
	}

	/**
	 * 设置数字小球对应的数值
	 */
	private void SetBadgeViewNum() {
		// Each value is a string: an empty value or "0" hides its badge, and any other value, such
		// as "12", is shown as is.
		String party = MainTabActivity.badgeviewbean.getPartyLecture();
		String explain = MainTabActivity.badgeviewbean
				.getAuthoritativeInterpretation();
		String encyclopedia = MainTabActivity.badgeviewbean.getEncyclopediaOfTheParty();
		String work = MainTabActivity.badgeviewbean.getQualityExperience();
		String literature = MainTabActivity.badgeviewbean.getLiteratureData();

		if (TextUtils.isEmpty(party) || party.equals("0")) {
			badgeView1.hide();
		} else {
			badgeView1.setText(party);
			badgeView1.show();
		}

		if (TextUtils.isEmpty(explain) || explain.equals("0")) {
			badgeView2.hide();
		} else {
			badgeView2.setText(explain);
			badgeView2.show();
		}

		if (TextUtils.isEmpty(encyclopedia) || encyclopedia.equals("0")) {
			badgeView3.hide();
		} else {
			badgeView3.setText(encyclopedia);
			badgeView3.show();
		}

		if (TextUtils.isEmpty(work) || work.equals("0")) {
			badgeView4.hide();
		} else {
			badgeView4.setText(work);
			badgeView4.show();
		}

		if (TextUtils.isEmpty(literature) || literature.equals("0")) {
			badgeView5.hide();
		} else {
			badgeView5.setText(literature);
			badgeView5.show();
		}
	}

	/**
	 * 注册数字小球更新广播接收器
	 */
	private void UpdateBrocastReceiver() {
		brocastReceiver = new UpdateBrocastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("dangxiao_main_update_receiver2");
		// With the permission argument, the receiver accepts broadcasts only from senders that
		// hold that permission.
		registerReceiver(brocastReceiver, intentFilter,
				"com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 1001:// 通知更新数字小球

			// The broadcast action here is "dangxiao_main_update_receiver", not the "...receiver2"
			// action that this screen listens for.
			if (resultCode == RESULT_OK) {
				sendBroadcast(new Intent("dangxiao_main_update_receiver"),
						"com.zendaro.main3guangxi.permissions.broadcast");
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that SetBadgeView registered during onCreate.
		unregisterReceiver(brocastReceiver);
	}

	/**
	 * 数字小球更新广播接收器
	 */
	class UpdateBrocastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Posts message 0 instead of updating directly, so the badge refresh runs as a queued
			// handler message.
			handler.sendEmptyMessage(0);
		}

	}

}
