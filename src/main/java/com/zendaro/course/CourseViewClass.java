/*
 * Browses courses in two steps: first a list of course classes from HIF_GetCourseClassInfo, then
 * the courses of the chosen class from HIF_GetClassCourse, shown in a pull-to-refresh list.
 * getView inflates the layout, wires the info button and starts the class request. The class
 * adapter is given this instance, and infoClassClick updates the header, hides the class list and
 * loads that class's first page. getCourse replaces the course list, getMoreCourse appends after
 * the last course id, and fillView rebinds the adapter and listeners to the chosen class id.
 * mContext must be a BaseCoreActivity for the request callbacks' casts to succeed.
 */
package com.zendaro.course;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendaro.course.model.DS_CourseClassInfo;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: CourseViewClass
 * @Description: 一个统一的课程加载类
 * 
 */
public class CourseViewClass {
	private Context mContext;
	private View view;
	private ListView courseClassInfoListView;
	private PullListView courseListView;
	private Button infoButton;
	private TextView infoCourseNum;
	private TextView noContent;
	/**
	 * Created by fillView; getMoreCourse's append branch notifies it.
	 */
	private CourseAdapter courseAdapter;
	private CourseClassInfoAdapter courseClassInfoAdapter;
	private PopupWindow popupWindow;
	/**
	 * Null until the class request succeeds; showInfo treats null or empty as a reason to fetch
	 * again.
	 */
	private List<DS_CourseClassInfo> courseClassInfo;
	List<DS_Course> courseList = new ArrayList<DS_Course>();
	private boolean hasShown = false;

	public CourseViewClass(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public View getView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.course_class_view,
				null);

		courseClassInfoListView = (ListView) view
				.findViewById(R.id.courseClassInfoListView);

		courseListView = (PullListView) view.findViewById(R.id.courseListView);

		infoButton = (Button) view.findViewById(R.id.infoButton);

		infoCourseNum = (TextView) view.findViewById(R.id.infoCourseNum);

		noContent = (TextView) view.findViewById(R.id.noContent);

		infoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInfo(true);
			}
		});

		// The class request starts as soon as the view is created, before show() is called.
		getCourseClassInfo();

		return view;
	}

	/**
	 * show()方法
	 */
	public void show() {
		// show() may run before getView, when the list view is still null.
		if (null != courseClassInfoListView) {
			courseClassInfoListView.setVisibility(View.VISIBLE);
		}
		// showInfo(true) either reveals the class list or, if there are no classes yet, refetches
		// them. hasShown becomes true whatever the outcome, so later calls retry only while the
		// class list is empty.
		if (!hasShown || null == courseClassInfo || courseClassInfo.size() <= 0) {
			showInfo(true);
			hasShown = true;
		}
	}
	

	/**
	 * 返回按钮逻辑
	 */
	public boolean returnBtnBackToClass() {
		// While the class list is hidden (the user is viewing courses), back shows it again and
		// returns true to consume the press; otherwise it returns false so the host handles it.
		// isShown is also false when an ancestor view is hidden.
		if (!courseClassInfoListView.isShown()) {
			courseClassInfoListView.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	private void showInfo(Boolean show) {
		// With no classes loaded, the show flag is ignored and the list's visibility stays as it
		// is while the classes are refetched.
		if (null == courseClassInfo || courseClassInfo.size() == 0) {
			getCourseClassInfo();
			return;
		}

		if (show) {
			courseClassInfoListView.setVisibility(View.VISIBLE);
		} else {
			courseClassInfoListView.setVisibility(View.GONE);
		}
	}

	public void infoClassClick(DS_CourseClassInfo classInfo) {
		infoButton.setText(classInfo.getName());
		// A class with a course count of 12 shows "共12课".
		infoCourseNum.setText("共" + classInfo.getCourseNum() + "课");
		showInfo(false);
		getCourse(classInfo.getClassId(), 0);
	}

	private void initCourseClassPopUpWindow() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.course_class_info_popupwindow, null, false);

		popupWindow = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

		courseClassInfoListView = (ListView) contentView
				.findViewById(R.id.courseClassInfoListView);

	}

	private void getCourseClassInfo() {

		NewBaseAjaxParams params = new NewBaseAjaxParams();

		FinalHttps net = new FinalHttps();

		net.post(HttpInterface.HIF_GetCourseClassInfo.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) mContext) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						Gson gson = new Gson();
						Type type = new TypeToken<List<DS_CourseClassInfo>>() {
						}.getType();

						courseClassInfo = gson.fromJson((String) t, type);

						// The adapter is set only for a non-empty result; an empty one leaves any
						// earlier adapter in place.
						if (null != courseClassInfo
								&& courseClassInfo.size() > 0) {

							 courseClassInfoAdapter = new CourseClassInfoAdapter(
									mContext, courseClassInfo,
									CourseViewClass.this);

							 courseClassInfoListView
									.setAdapter(courseClassInfoAdapter);
						}

					}
				});
	}

	/**
	 * Loads the first page of one class; a non-empty result replaces the list contents in both
	 * branches.
	 */
	private void getCourse(final int CourseClassID, final int CourseID) {

		NewBaseAjaxParams params = new NewBaseAjaxParams();

		params.put("CourseClassID", Integer.toString(CourseClassID));

		params.put("CourseID", Integer.toString(CourseID));

		FinalHttps net = new FinalHttps();

		net.post(HttpInterface.HIF_GetClassCourse.address, params, new MyAjaxCallBack<Object>(
				(BaseCoreActivity) mContext) {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);

				courseListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				Gson gson = new Gson();
				Type type = new TypeToken<List<DS_Course>>() {
				}.getType();

				List<DS_Course> list = gson.fromJson((String) t, type);

				if (null != list && list.size() > 0) {
					if (courseList.size() > 0) {
						courseList.clear();
						courseList.addAll(list);
						fillView(CourseClassID);
					} else {
						courseList.addAll(list);
						fillView(CourseClassID);
					}
					courseListView.setVisibility(View.VISIBLE);
					noContent.setVisibility(View.GONE);
				} else {
					courseListView.setVisibility(View.GONE);
					noContent.setVisibility(View.VISIBLE);
					// The empty text acts as a retry for the same class, starting again from the
					// first page.
					noContent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getCourse(CourseClassID, 0);
						}
					});

					((BaseCoreActivity) mContext).showToast("未获取到课程！");
				}

				courseListView.onRefreshComplete();
			}
		});

	}

	/**
	 * Appends the courses that come after CourseID; both success and failure end the refresh and
	 * load-more states.
	 */
	private void getMoreCourse(final int CourseClassID, final int CourseID) {

		NewBaseAjaxParams params = new NewBaseAjaxParams();

		params.put("CourseClassID", Integer.toString(CourseClassID));

		params.put("CourseID", Integer.toString(CourseID));

		FinalHttps net = new FinalHttps();

		net.post(HttpInterface.HIF_GetClassCourse.address, params, new MyAjaxCallBack<Object>(
				(BaseCoreActivity) mContext) {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);

				courseListView.onRefreshComplete();
				courseListView.onGetMoreComplete();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				Gson gson = new Gson();
				Type type = new TypeToken<List<DS_Course>>() {
				}.getType();

				List<DS_Course> list = gson.fromJson((String) t, type);

				if (null != list && list.size() > 0) {
					if (courseList.size() > 0) {
						courseList.addAll(list);
						// The existing adapter already holds courseList, so a notify is enough; an
						// empty list goes through fillView to create one.
						courseAdapter.notifyDataSetChanged();
					} else {
						courseList.addAll(list);
						fillView(CourseClassID);
					}
				} else {
					((BaseCoreActivity) mContext).showToast("已无更多课程！");
				}

				courseListView.onRefreshComplete();
				courseListView.onGetMoreComplete();
			}
		});

	}

	/**
	 * Each call makes a new adapter and a refresh listener bound to courseClassID, so
	 * pull-to-refresh reloads the class the user last chose.
	 */
	private void fillView(final int courseClassID) {
		courseListView.setVisibility(View.VISIBLE);
		courseAdapter = new CourseAdapter(mContext, courseList);
		courseListView.setAdapter(courseAdapter);

		courseListView.setonRefreshListener(new PullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				getCourse(courseClassID, 0);

			}
		});

		// The load-more listener is set only for nine or more items; for example, with 20 loaded
		// and the last id 87, it calls getMoreCourse(courseClassID, 87).
		if (courseList.size() >= 9) {
			courseListView.unHideFooterView();
			courseListView
					.setonGetMoreListener(new PullListView.OnGetMoreListener() {

						@Override
						public void onGetMore() {
							int courseID = courseList.get(courseList.size() - 1)
									.getCourseID();
							getMoreCourse(courseClassID, courseID);
						}
					});
		} else {
			courseListView.hideFooterView();
		}
	}

}
