package com.zendaro.dangxiao;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zendaro.course.CourseViewFavarite;
import com.zendaro.course.MyViewPagerAdapter;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人收藏: the user's favourites on two pages of a ViewPager. Page 0 is the favourite courses
 * (CourseViewFavarite: HIF_GetFavoriteCourse, rows open the course, delete and download), page 1
 * the favourite articles (DangXiaoInformationView: DX_CollectionList, paged, rows open the
 * article). Both lists are loaded on opening and again on coming back from a course or an
 * article, so a favourite removed there is gone from the list.
 */
public class DangXiaoCollectionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewpager;
	private TextView tv_class_text1, tv_class_text2;
	private TextView tv_line1, tv_line2;
	private CourseViewFavarite courseViewFavarite;
	private DangXiaoInformationView informationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dangxiao_collection_main);
		setActivityTitle("个人收藏");
		setReturnBtn();

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_class_text1 = (TextView) findViewById(R.id.tv_class_text1);
		tv_class_text2 = (TextView) findViewById(R.id.tv_class_text2);
		tv_line1 = (TextView) findViewById(R.id.tv_line1);
		tv_line2 = (TextView) findViewById(R.id.tv_line2);

		courseViewFavarite = new CourseViewFavarite(this);
		informationView = new DangXiaoInformationView(this);
		List<View> pages = new ArrayList<View>();
		// getView must come before show/Start: the replies fill these views.
		pages.add(courseViewFavarite.getView());
		pages.add(informationView.getView());
		viewpager.setAdapter(new MyViewPagerAdapter(pages));
		viewpager.setOnPageChangeListener(this);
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
		viewpager.setCurrentItem(0);
		onPageSelected(0);

		courseViewFavarite.show(true);
		informationView.Start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from a course or an article, where the favourite may have been removed.
		courseViewFavarite.show(false);
		informationView.Start();
	}

	@Override
	public void onPageSelected(int position) {
		tv_line1.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		tv_line2.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
		tv_class_text1.setTextColor(getResources().getColorStateList(
				position == 0 ? R.color.newblue : R.color.newblack));
		tv_class_text2.setTextColor(getResources().getColorStateList(
				position == 1 ? R.color.newblue : R.color.newblack));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		courseViewFavarite.unregisterReceiver();
	}
}
