package com.zendaro.four;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录: three pages of App_addressbookView. "1" the company's contacts (tap a row to collect it,
 * tap the phone to dial), "2" the collected contacts (long press deletes), "3" the contacts dialled
 * from here (kept on the phone, long press deletes). The right button opens the search bar of the
 * company or collected page.
 */
public class APP_addressbook extends BaseActionBarActivity {

	private ViewPager viewPager;
	private TextView[] tabs;
	private App_addressbookView[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_addressbook_main);
		setActivityTitle("通讯录");
		setReturnBtn();
		setRightBtnBackgroundAndListener(R.drawable.ico_search_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = viewPager.getCurrentItem();
				// The dialled list is only on the phone: there is nothing to search on the server.
				if (current == 2) {
					showToast("请在企业通讯录或我的收藏中搜索");
				} else {
					pages[current].search();
				}
			}
		});

		tabs = new TextView[] { (TextView) findViewById(R.id.text1),
				(TextView) findViewById(R.id.text2), (TextView) findViewById(R.id.text3) };
		tabs[0].setText("企业通讯录");
		tabs[1].setText("我的收藏");
		tabs[2].setText("最近联系");
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		String[] types = { "1", "2", "3" };
		pages = new App_addressbookView[types.length];
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < types.length; i++) {
			pages[i] = new App_addressbookView(this, types[i]);
			views.add(pages[i].getView());
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
		}
		viewPager.setAdapter(new MeasurementCentAdapter(views));
		viewPager.setOffscreenPageLimit(types.length - 1);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (position == 2) {
					showRecords();
				}
			}
		});
		for (int i = 0; i < types.length; i++) {
			pages[i].Start(types[i]);
		}
		// The dialled page was read before its views existed: read it again to show it.
		showRecords();
		selectTab(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the dialler: the contact just called is in the records now.
		if (viewPager.getCurrentItem() == 2) {
			showRecords();
		}
	}

	/** Reads the dialled contacts again from the phone's table. */
	private void showRecords() {
		pages[2].init();
		pages[2].adapter.notifyDataSetChanged();
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
			tabs[i].setTextColor(i == position ? 0xFF0A84E4 : 0xFF333333);
		}
	}
}
