/*
 * Shows the courses of one category in a CourseViewAll view, with three radio buttons that switch
 * the mode code passed to courseViewAll.show. A local broadcast receiver writes progress values
 * into the matching course and refreshes its adapter. LearningCenter.typeid, a static field, is
 * set to "1" in onCreate and again in onResume.
 */
package com.zendaro.four.classification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zendaro.course.CourseViewAll;
import com.zendaro.four.LearningCenter;
import com.zendaro.fragment.My;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActionBarActivity;

public class Learning_ClassificationAty extends BaseActionBarActivity {
	/**
	 * Static, so other classes can read it without an instance; each onCreate overwrites it with
	 * this screen's category id.
	 */
	public static String id = new String();
	String name;
	int typemode;
	private RadioButton rb_new;
	private RadioButton rb_hot;
	private RadioButton rb_good;
	/**
	 * Passed to the CourseViewAll constructor as "0", while the first show call uses "5".
	 */
	private String DXMode = "0";
	private LinearLayout mainView;
	private FrameLayout parentLayout;
	private CourseViewAll courseViewAll;
	private View viewAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learning_classification_main);
		LearningCenter.typeid = "1";
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		name = bundle.getString("name");
		typemode = bundle.getInt("typemode");
		setActivityTitle(name);
		setReturnBtn();
		initBroadCast();
		rb_new = (RadioButton) findViewById(R.id.rb_new);
		rb_hot = (RadioButton) findViewById(R.id.rb_hot);
		rb_good = (RadioButton) findViewById(R.id.rb_good);
		// Each listener acts only when its button becomes checked: that button turns white, the
		// others black, and the list reloads with codes "5", "15" or "16".
		rb_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					rb_new.setTextColor(getResources().getColor(R.color.white));
					rb_hot.setTextColor(getResources().getColor(R.color.black));
					rb_good.setTextColor(getResources().getColor(R.color.black));
					DXMode = "5";
					courseViewAll.show(DXMode);
				}
			}
		});
		rb_hot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					rb_new.setTextColor(getResources().getColor(R.color.black));
					rb_hot.setTextColor(getResources().getColor(R.color.white));
					rb_good.setTextColor(getResources().getColor(R.color.black));
					DXMode = "15";
					courseViewAll.show(DXMode);
				}
			}
		});
		rb_good.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					rb_new.setTextColor(getResources().getColor(R.color.black));
					rb_hot.setTextColor(getResources().getColor(R.color.black));
					rb_good.setTextColor(getResources().getColor(R.color.white));
					DXMode = "16";
					courseViewAll.show(DXMode);
				}
			}
		});
		rb_new.setChecked(true);
		mainView = (LinearLayout) findViewById(R.id.cf_mainView);
		parentLayout = (FrameLayout) findViewById(R.id.cf_parentLayout);
		courseViewAll = new CourseViewAll(this, typemode, DXMode);
		viewAll = courseViewAll.getView();
		mainView.addView(viewAll);
		// The first show uses "5", the same code as rb_new, which is checked above.
		courseViewAll.show("5");
	}

	private BroadcastReceiver mReceiver;
	private BroadcastReceiver br;
	private IntentFilter mIntentFilter;
	LocalBroadcastManager lbm;

	/**
	 * Registers on LocalBroadcastManager for My.RECIVER_SCHEDULEALL_ACTION; onDestroy unregisters
	 * the same receiver.
	 */
	private void initBroadCast() {
		lbm = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter(My.RECIVER_SCHEDULEALL_ACTION);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String rate = intent.getStringExtra("rate");
				String zjrate = intent.getStringExtra("zjrate");
				String cwid = intent.getStringExtra("cwid");
				// position defaults to 0 when the extra is absent.
				int position = intent.getIntExtra("position", 0);
				// Broadcasts whose position lies beyond the current list are ignored.
				if (courseViewAll.getCourseList().size() > position) {
					// Courses of type 10 take zjrate with no cwid check; others take rate only
					// when cwid matches the course's cwid.
					if (courseViewAll.getCourseList().get(position)
							.getCourseType() == 10) {
						if (zjrate != null) {
							courseViewAll.getCourseList().get(position)
									.setSchedule(zjrate);
							courseViewAll.dCourseAdapter
									.notifyDataSetChanged();
						}
					} else {
						if (rate != null
								&& cwid.equals(courseViewAll.getCourseList()
										.get(position).getCwid())) {
							courseViewAll.getCourseList().get(position)
									.setSchedule(rate);
							courseViewAll.dCourseAdapter
									.notifyDataSetChanged();
						}
					}
				}
			}
		};
		lbm.registerReceiver(mReceiver, mIntentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// LearningCenter.typeid is static, so it is set again each time this screen returns to the
		// foreground.
		LearningCenter.typeid = "1";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initBroadCast, so the receiver is not left registered once
		// the activity is gone.
		lbm.unregisterReceiver(mReceiver);
	};
}
