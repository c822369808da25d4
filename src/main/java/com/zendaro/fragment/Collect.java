package com.zendaro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendaro.course.CourseViewFavarite;
import com.zendaro.dangxiao.DangXiaoInformationView;
import com.zendaro.main3guangxi.R;

/**
 * Favourites tab: two pages in one container, the favourite courses (CourseViewFavarite,
 * HIF_GetFavoriteCourse) and the favourite news (DangXiaoInformationView, DX_CollectionList),
 * switched by the rb1/rb2 radio buttons of rg. Both lists reload whenever the tab is resumed, so
 * a favourite added or removed on a detail screen shows on return; the course page also reloads
 * on the "com.nordevan.favoriteCourse" broadcast of the course detail screens.
 */
public class Collect extends Fragment implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg;
	private RadioButton rb1; // 课程
	private RadioButton rb2; // 资讯
	private LinearLayout mainLayout;
	private CourseViewFavarite courseView;
	private DangXiaoInformationView newsView;
	private View coursePage;
	private View newsPage;
	/**
	 * The loading dialog is shown for the first load only.
	 */
	private boolean isFirst = true;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// As in My: built once (the course view registers its receiver once), reused on attach.
		if (null == view) {
			view = inflater.inflate(R.layout.collect_main, null);
			initview();
		}
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	private void initview() {
		rg = (RadioGroup) view.findViewById(R.id.rg);
		rb1 = (RadioButton) view.findViewById(R.id.rb1);
		rb2 = (RadioButton) view.findViewById(R.id.rb2);
		mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
		// Both views cast the activity to BaseCoreActivity; MainActivity is one.
		courseView = new CourseViewFavarite(getActivity());
		coursePage = courseView.getView();
		newsView = new DangXiaoInformationView(getActivity());
		newsPage = newsView.getView();
		mainLayout.addView(coursePage, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.addView(newsPage, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rg.setOnCheckedChangeListener(this);
		rb1.setChecked(true);
		showPage(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb1) {
			showPage(true);
		} else if (checkedId == R.id.rb2) {
			showPage(false);
		}
	}

	private void showPage(boolean isCourse) {
		coursePage.setVisibility(isCourse ? View.VISIBLE : View.GONE);
		newsPage.setVisibility(isCourse ? View.GONE : View.VISIBLE);
	}

	/**
	 * Runs on the first show, on every return to this tab and on every return to MainActivity
	 * while this tab is attached.
	 */
	@Override
	public void onResume() {
		super.onResume();
		courseView.show(isFirst);
		newsView.Start();
		isFirst = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		courseView.unregisterReceiver();
	}
}
