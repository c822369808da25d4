/*
 * Each of the two pages is a Page holder built from the same layout, with its own list, adapter
 * and reload action. onCreate wires the holders into the ViewPager and starts both requests
 * together, so each page fills on its own when its reply arrives. Both replies go through
 * parseList, which turns them into a list. The holder's list is then cleared and refilled, so a
 * reload replaces rows rather than appending them. Tapping a tab title moves the pager, and
 * onPageSelected keeps the underlines and title colours in step with the page shown.
 */
package com.zendaro.course;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.dangxiao.DangxiaoCourseAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.model.T_Class;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学习记录: what the user has studied, on two pages of a ViewPager. Page 0 lists the courses
 * watched (GetCourseHistory, "全媒体课程观看历史") as course rows that open the course detail; page 1
 * lists the training classes taken (GetClassHistory, "课堂培训") as class rows that open the class
 * screen. Both requests send only the base parameters (token identifies the user); the reply
 * carries the list under "data" (an array, or data.items). Pulling a page down reloads it.
 */
public class StudyHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewpager;
	private TextView tv_class_text1, tv_class_text2;
	private TextView tv_line1, tv_line2;

	/**
	 * These two lists are the ones handed to the adapters; the reply handlers clear and refill
	 * them in place.
	 */
	private final List<DS_Course> courseList = new ArrayList<DS_Course>();
	private final List<T_Class> classList = new ArrayList<T_Class>();
	private Page coursePage;
	private Page classPage;
	private DangxiaoCourseAdapter courseAdapter;
	private T_ClassListViewAdapter classAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_study_history);
		setActivityTitle("学习记录");
		setReturnBtn();

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_class_text1 = (TextView) findViewById(R.id.tv_class_text1);
		tv_class_text2 = (TextView) findViewById(R.id.tv_class_text2);
		tv_line1 = (TextView) findViewById(R.id.tv_line1);
		tv_line2 = (TextView) findViewById(R.id.tv_line2);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The same layout is inflated twice; Page looks its views up inside each inflated tree, so
		// the shared ids do not clash.
		coursePage = new Page(inflater.inflate(R.layout.refresh_layout_view, null), "暂无课程学习记录");
		classPage = new Page(inflater.inflate(R.layout.refresh_layout_view, null), "暂无班级学习记录");

		courseAdapter = new DangxiaoCourseAdapter(this, courseList);
		coursePage.listView.setAdapter(courseAdapter);
		classAdapter = new T_ClassListViewAdapter(this, classList);
		classPage.listView.setAdapter(classAdapter);

		// The same reload runs for a pull-down and for a tap on the no-data notice.
		coursePage.setReload(new Runnable() {
			@Override
			public void run() {
				getCourseHistory();
			}
		});
		classPage.setReload(new Runnable() {
			@Override
			public void run() {
				getClassHistory();
			}
		});

		List<View> pages = new ArrayList<View>();
		pages.add(coursePage.view);
		pages.add(classPage.view);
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
		// Called directly so the first tab starts highlighted; selecting the page that is already
		// current does not dispatch onPageSelected.
		onPageSelected(0);

		// Both histories load at once; neither request waits for the other.
		getCourseHistory();
		getClassHistory();
	}

	/** 获取全媒体课程观看历史 */
	private void getCourseHistory() {
		new FinalHttps().post(HttpInterface.GetCourseHistory.address, new NewBaseAjaxParams(),
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// A null reply becomes the text "null", which is not an array and fails
						// JSONObject parsing, so parseList returns null and the page shows its
						// empty notice.
						List<DS_Course> list = parseList(String.valueOf(t),
								new TypeToken<List<DS_Course>>() {
								}.getType());
						// Cleared before the null check, so an unreadable reply empties the page
						// instead of leaving stale rows.
						courseList.clear();
						if (list != null) {
							for (DS_Course course : list) {
								// The course row compares IsTop with "1".
								if (course.getIsTop() == null) {
									course.setIsTop("0");
								}
								courseList.add(course);
							}
						}
						// setData also marks the courses already downloaded.
						courseAdapter.setData(courseList);
						coursePage.showResult(!courseList.isEmpty());
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						coursePage.showFailure();
					}
				});
	}

	/** 获取课堂培训记录 */
	private void getClassHistory() {
		new FinalHttps().post(HttpInterface.GetClassHistory.address, new NewBaseAjaxParams(),
				new MyAjaxCallBack<Object>(this, false) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						List<T_Class> list = parseList(String.valueOf(t),
								new TypeToken<List<T_Class>>() {
								}.getType());
						classList.clear();
						if (list != null) {
							for (T_Class c : list) {
								// The class row parses the progress text as a number.
								if (c.getProgress() == null || c.getProgress().replace("%", "").trim().isEmpty()) {
									c.setProgress("0");
								}
								classList.add(c);
							}
						}
						classAdapter.notifyDataSetChanged();
						// An empty history shows the "暂无班级学习记录" notice instead of the list.
						classPage.showResult(!classList.isEmpty());
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						classPage.showFailure();
					}
				});
	}

	/**
	 * The list of a reply: the reply itself when it is an array, else "data" when that is an array,
	 * else data.items. Null when none is there or the text does not parse.
	 */
	static <T> List<T> parseList(String reply, Type listType) {
		try {
			String trimmed = reply.trim();
			JSONArray array = null;
			// For example "[{...}]" is read as the array itself, {"data":{"items":[...]}} yields
			// items, and {"data":"x"} yields null.
			if (trimmed.startsWith("[")) {
				array = new JSONArray(trimmed);
			} else {
				Object data = new JSONObject(trimmed).opt("data");
				if (data instanceof JSONArray) {
					array = (JSONArray) data;
				} else if (data instanceof JSONObject) {
					array = ((JSONObject) data).optJSONArray("items");
				}
			}
			if (array == null) {
				return null;
			}
			// Gson needs the full generic type from the caller's TypeToken to build the elements
			// as DS_Course or T_Class; a plain List type would give maps.
			return new Gson().fromJson(array.toString(), listType);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// INVISIBLE rather than GONE, so the hidden underline keeps its space and the tabs do not
		// shift.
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

	/**
	 * One page: a pull-to-refresh list with a no-data notice that retries when tapped.
	 */
	private static class Page {
		final View view;
		final RefreshLayout refreshLayout;
		final ListView listView;
		final LinearLayout noLayout;
		final TextView noContent;
		final String emptyText;

		Page(View view, String emptyText) {
			this.view = view;
			this.emptyText = emptyText;
			refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
			listView = (ListView) view.findViewById(R.id.listview);
			noLayout = (LinearLayout) view.findViewById(R.id.noData_layout);
			noContent = (TextView) view.findViewById(R.id.noData_tv);
			noContent.setText(emptyText);
		}

		void setReload(final Runnable reload) {
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					reload.run();
				}
			});
			// The history comes in one piece, so no load-more listener (and no footer) is set.
			noContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is shown again before reloading, so the reply's showResult or
					// showFailure decides afresh which view stays.
					noLayout.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
					reload.run();
				}
			});
		}

		void showResult(boolean hasRows) {
			// Both outcomes end the pull-down spinner, whether a pull started the load or not.
			refreshLayout.onRefreshComplete();
			// Restores the empty text, which an earlier showFailure may have replaced with the
			// network error text.
			noContent.setText(emptyText);
			refreshLayout.setVisibility(hasRows ? View.VISIBLE : View.GONE);
			noLayout.setVisibility(hasRows ? View.GONE : View.VISIBLE);
		}

		void showFailure() {
			refreshLayout.onRefreshComplete();
			// A failed reload keeps rows already shown: the error notice appears only when the
			// list is hidden or has no rows, for example on a first load that fails.
			if (refreshLayout.getVisibility() != View.VISIBLE || listView.getCount() == 0) {
				noContent.setText("网络出错，点击重试");
				refreshLayout.setVisibility(View.GONE);
				noLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
