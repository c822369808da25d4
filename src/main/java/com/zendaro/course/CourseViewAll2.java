/*
 * Loads pages of courses from the NewestCourse endpoint into a list view, and shows a "no data" or
 * error panel in place of the list when there is nothing to show. getView inflates the layout and
 * wires a retry click and a load-more listener, and it must run before any request returns,
 * because the callbacks use the views it finds. show, refresh and the load-more listener all go
 * through getCourse, which builds parameters from this instance and from static fields of other
 * screens. A CourseID of 0 asks for a fresh first page, and a non-zero value is the id of the last
 * loaded course, used as the paging key.
 */
package com.zendaro.course;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.communityStudy.TopicStudy_detailsActivity;
import com.zendaro.dangxiao.DangxiaoCourseAdapter;
import com.zendaro.four.LearningCenter;
import com.zendaro.four.classification.Learning_ClassificationAty;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: CourseViewAll2
 * @Description: 一个统一的课程加载类
 * 
 */
public abstract class CourseViewAll2 {
	private Context mContext;
	private View view;
	/**
	 * Sent as the "typeMode" parameter on every request.
	 */
	private int typeMode;
	private MyListView courseListView;
	private TextView noContent;
    private ImageView noImage;
    private LinearLayout noLayout;
    
    /**
     * 是否从党校进入，为真时请求带上 typeID
     */
    private boolean isDangxiao = false;
    
    
    
    /** 传给适配器的 DestoryParent 标志，默认false */
    private boolean DestoryParent = false;

	public boolean isDestoryParent() {
		return DestoryParent;
	}

	public void setDestoryParent(boolean destoryParent) {
		DestoryParent = destoryParent;
	}

	/**
	 * 课程列表集合List<DS_Course>
	 */
	List<DS_Course> courseList = new ArrayList<DS_Course>();

	/**
	 * The same list object is handed to the adapter in fillView and then appended to by later
	 * pages.
	 */
	public List<DS_Course> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<DS_Course> courseList) {
		this.courseList = courseList;
	}

	/**
	 * Null until the first non-empty page reaches fillView; the append branch calls mergeData on
	 * it.
	 */
	public DangxiaoCourseAdapter dCourseAdapter;

	/**
	 * Set true after any response that parses, so show() stops refetching once data has arrived.
	 */
	public boolean hasShown = false;

	/**
	 * Sent as "typeID" only when isDangxiao is true.
	 */
	private String typeID;
	/**
	 * When true, the CourseID value is also sent as "topicID", and the flag is passed on to the
	 * adapter.
	 */
	boolean isAbout = false;

	private BroadcastReceiver broadcastReceiver;

	/**
	 * Every other constructor chains here, so each instance registers one receiver for
	 * "com.nordevan.favoriteCourse" on mContext, which unregisterReceiver releases.
	 */
	public CourseViewAll2(Context con) {
		super();
		this.mContext = con;
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		this.mContext.registerReceiver(broadcastReceiver, new IntentFilter(
				"com.nordevan.favoriteCourse"));
	}

	/** Unregisters the constructor's receiver; the host calls it when it is destroyed. */
	public void unregisterReceiver() {
		mContext.unregisterReceiver(broadcastReceiver);
	}

	public CourseViewAll2(Context con, int typeMode) {
		this(con);
		this.typeMode = typeMode;

	}

	public CourseViewAll2(Context con, int typeMode, boolean isDangxiao) {
		this(con);
		this.typeMode = typeMode;
		this.isDangxiao = isDangxiao;
	}

	/**
	 * 
	 * @param con
	 * @param typeMode
	 * @param isDangxiao
	 * @param typeID
	 *            此为 dangxiaoID
	 */
	public CourseViewAll2(Context con, int typeMode, boolean isDangxiao,
			String typeID, boolean isAbout) {
		this(con);
		this.typeMode = typeMode;
		this.isDangxiao = isDangxiao;
		this.typeID = typeID;
		this.isAbout = isAbout;
	}

	/**
	 * 
	 * @param con
	 * @param typeMode
	 * @param isDangxiao
	 * @param typeID
	 *            此为 dangxiaoID
	 */
	public CourseViewAll2(Context con, int typeMode, boolean isDangxiao,
			String typeID) {
		this(con);
		this.typeMode = typeMode;
		this.isDangxiao = isDangxiao;
		this.typeID = typeID;
	}

	public View getView() {
		// Each call inflates a new layout and replaces the view fields, so callbacks from requests
		// still in flight update the newest views.
		view = LayoutInflater.from(mContext).inflate(R.layout.listview2, null);
		courseListView = (MyListView) view.findViewById(R.id.listview);
		noLayout = (LinearLayout) view.findViewById(R.id.noData_layout);
		noImage = (ImageView) view.findViewById(R.id.noData_img);
		noContent = (TextView) view.findViewById(R.id.noData_tv);
		// Retry from the empty panel hides it, shows the list again and reloads from the first
		// page.
		noContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				noLayout.setVisibility(View.GONE);
				courseListView.setVisibility(View.VISIBLE);
				getCourse(0);
			}
		});
		courseListView
				.setonGetMoreListener(new MyListView.OnGetMoreListener() {

					@Override
					public void onGetMore() {
						// Uses the last loaded course's id as the paging key; for example, with
						// courses 12, 15 and 20 loaded this calls getCourse(20).
						int courseID = courseList.get(courseList.size() - 1)
								.getCourseID();
						getCourse(courseID);
					}

				});

		courseListView.setFocusable(false);
		return view;
	}

	/**
	 * Always reloads the first page, whatever hasShown says.
	 */
	public void refresh(boolean show) {
		getCourse(0, show);
	}

	/**
	 * show()方法
	 */
	public void show() {
		show(true);
	}

	/**
	 * show()方法
	 */
	public void show(boolean show) {
		// Fetches only when nothing has been shown yet or the list is null or empty; once a page
		// is loaded this does nothing.
		if (!hasShown || null == courseList || courseList.size() <= 0) {
			getCourse(0, show);
		}
	}

	public void getCourse(final int CourseID) {
		getCourse(CourseID, true);
	}

	public void getCourse(final int CourseID, boolean isShow) {

		NewBaseAjaxParams params = new NewBaseAjaxParams();

		params.put("CourseID", Integer.toString(CourseID));
		if (isAbout) {
			params.put("topicID", Integer.toString(CourseID));
		}
		params.put("typeMode", typeMode + "");
		if (LearningCenter.typeid == "1") {// 当typeid为1的时候进入分类的方法,则把分类id传过去
			params.put("typeID", Learning_ClassificationAty.id);
		}
		if (LearningCenter.typeid == "2") {// 当typeid为2的时候把课程id传过去
			params.put("typeID", CourseDetailActivity.courseid);

		}

		// This check comes after the LearningCenter checks, so for dangxiao the instance's own
		// typeID is the last value put under that key.
		if (isDangxiao) {
			params.put("typeID", typeID);
		}

		// The topic id is sent once: topic_type is reset to "0" straight away, so later requests
		// from any instance omit "asid" until topic_type is set to "topic" again.
		if (TopicStudy_detailsActivity.topic_type == "topic") {
			params.put("asid", TopicStudy_detailsActivity.topicID);
			TopicStudy_detailsActivity.topic_type = "0";
		}


		FinalHttps net = new FinalHttps();

		net.post(HttpInterface.NewestCourse.address, params,
				new MyAjaxCallBack<Object>(((BaseCoreActivity) mContext), isShow) {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// If data is already on screen, a failure only shows a toast. If the list
						// is empty, the list is replaced by the error panel, whose text acts as
						// the retry button.
						if (courseList.size() != 0) {
							((BaseCoreActivity) mContext)
									.showToast("请求失败，请检查连接");
						} else {
							courseListView.setVisibility(View.GONE);
							noContent.setText("请求失败，请检查连接");
							noLayout.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						noLayout.setVisibility(View.GONE);
							try {
								Gson gson = new Gson();
								Type type = new TypeToken<List<DS_Course>>() {
								}.getType();

								List<DS_Course> list = gson.fromJson(
										(String) t, type);

								// Each parsed course has listtoJson called on it before it is
								// stored.
								for (int i = 0; null != list && i < list.size(); i++) {
									list.get(i).listtoJson();
								}
								hasShown = true;
								// A first-page request clears the old list, so refresh replaces
								// the contents instead of adding to them.
								if (CourseID == 0) {
									courseList.clear();
								}
								if (null != list && list.size() > 0) {
									// If 10 courses are shown and 10 more arrive, the list grows
									// to 20 and is merged into the existing adapter. An empty
									// list, including one cleared by a refresh, goes through
									// fillView and gets a new adapter instead.
									if (courseList.size() > 0) {
										courseList.addAll(list);
										dCourseAdapter.mergeData();
										onRefreshFinish();
									} else {
										courseList.addAll(list);
										fillView();
									}
								} else{
									// With nothing left in the list the empty panel reads "无数据";
									// otherwise the user only gets an "no more courses" toast.
									if(courseList.size() == 0){
										courseListView.setVisibility(View.GONE);
										noContent.setText("无数据");
										noLayout.setVisibility(View.VISIBLE);
									}else{
										((BaseCoreActivity) mContext)
										.showToast("已无更多课程课程！");
									}
								}
								courseListView.onGetMoreComplete();
							} catch (Exception e) {
							}
					}
				});

	}

	/**
	 * Subclass hook, called only after a page is appended to a non-empty list, not after the first
	 * fill.
	 */
	public abstract void onRefreshFinish();

	/**
	 * Requires mContext to be an Activity.
	 */
	public void finishParent() {
		((Activity) mContext).finish();
	}

	/**
	 * Passes DestoryParent to the new adapter, so setDestoryParent must be called before the first
	 * fill for it to take effect.
	 */
	private void fillView() {
		courseListView.setVisibility(View.VISIBLE);
		dCourseAdapter = new DangxiaoCourseAdapter(mContext, courseList,
				isAbout);
		dCourseAdapter.setDestoryParent(DestoryParent);
		System.out.println("=hhh=====hasShown1111==" + courseList.size());
		courseListView.setAdapter(dCourseAdapter);
		System.out.println("=hhh=====hasShown5555==" + courseList.size());
		// Nine or more items show the load-more footer; for example, a first page of 8 hides it.
		if (courseList.size() >= 9) {
			courseListView.unHideFooterView();
		} else {
			courseListView.hideFooterView();
		}
	}
}
