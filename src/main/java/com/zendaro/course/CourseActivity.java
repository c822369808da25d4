/*
 * Hosts five course pages stacked in one container, keeps exactly one visible, and loads course
 * categories and course lists for two course types, "0" and "1", from the server. Opening a type
 * button shows a popup grid of that type's categories. Choosing a category calls showCourse, which
 * renders from a per-type cache keyed by category id or fetches and caches on a miss. Rendered
 * lists support pull-to-refresh and load-more paging through PullListView. A permission-guarded
 * broadcast starts an icon animation that flies from the broadcast's coordinates to the download
 * button. A back-press handler lets the class page consume Back, and otherwise exits on a second
 * press within two seconds.
 */
package com.zendaro.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zendaro.download.DownlaodActivity;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.model.DS_CourseClass;
import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName: CourseActivity
 * @Description: 课程模块主Activity
 */
public class CourseActivity extends BaseActionBarActivity {
	/**
	 * Picks which of the five page views showCourseView makes visible; onCreate starts on
	 * ALL_COURSE.
	 */
	private static enum CourseType{
		/** 所有课程*/
		ALL_COURSE,
		/** 我收藏的课程*/
		FAVARITE_COURSE,
		/** 班级课程*/
		CLASS_COURSE,
		/** 推送课程*/
		PUSH_COURSE,
		/** 离线课程*/
		OFFLINE_COURSE

	};
	
	/**
	 * Holds all five page views at once; switching pages changes their visibility rather than
	 * adding or removing them.
	 */
	private LinearLayout mainView;
	private View viewAll;
	private View viewClass;
	private View viewFavarite;
	private View viewPush;
	private View viewOffline;
	/** 所有课程页面*/
	private CourseViewAll courseViewAll; 
	/**  班级课程页面*/
	private CourseViewClass courseViewClass;
	/**  我收藏的课程页面*/
	private CourseViewFavarite courseViewFavarite;
	/**  推送课程页面*/
	private CourseViewPush courseViewPush;
	/**  离线课程页面*/
	private CourseViewOffline courseViewOffline;
	/**  下载效果逻辑层布局 */
	private FrameLayout parentLayout;

	/** 广播接收者，用于接收开始下载动画的广播*/
	private BroadcastReceiver br;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTitleBar runs first because startDownLoadAnim uses rightBtnView. All five views must
		// be added before showCourseView, which sets the visibility of each. initCourseClass comes
		// last and builds the popup and its gridview right after sending both category requests;
		// fillCourseClassView, called from their success callbacks, relies on gridview being set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course);
		initTitleBar();
		initBroadCast();
		mainView=(LinearLayout) findViewById(R.id.mainView);
		parentLayout=(FrameLayout) findViewById(R.id.parentLayout);
		courseViewAll=new CourseViewAll(this);
		courseViewClass=new CourseViewClass(this);
		courseViewFavarite=new CourseViewFavarite(this);
		courseViewPush=new CourseViewPush(this);
		courseViewOffline=new CourseViewOffline(this);
		viewAll=courseViewAll.getView();
		viewClass=courseViewClass.getView();
		viewFavarite=courseViewFavarite.getView();
		viewPush=courseViewPush.getView();
		viewOffline=courseViewOffline.getView();
		mainView.addView(viewAll);
		mainView.addView(viewClass);
		mainView.addView(viewFavarite);
		mainView.addView(viewPush);
		mainView.addView(viewOffline);
		showCourseView(CourseType.ALL_COURSE);
		initCourseClass();
	}
	
	/** 
	* @Title: initBroadCast 
	* @Description: 初始化并注册下载动画广播接收者
	*/
	private void initBroadCast() {
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The intent carries the animation's start point as the "xPos" and "yPos" int
				// extras, each defaulting to 0.
				startDownLoadAnim(intent);
			}
		};
		// Passing a permission string means only senders holding it are delivered to this
		// receiver; the null handler makes onReceive run on the main thread.
		registerReceiver(br, new IntentFilter("com.nordevan.startDownloadAnim"),"com.zendaro.main3guangxi.permissions.broadcast", null);

	}
	
	/** 
	* @Title: startDownLoadAnim 
	* @Description: 下载动画特效
	*/
	private void startDownLoadAnim(Intent intent) {
		// A new icon is added to parentLayout for every broadcast, so overlapping downloads
		// animate independently.
		final ImageView dlImg = new ImageView(this);//下载的图片
		dlImg.setImageResource(R.drawable.home_list_ico_loading_norm);
		LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dlImg.setLayoutParams(layoutP);
		parentLayout.addView(dlImg);
		AnimationSet animationSet = new AnimationSet(true);
		int[] location = new int[2];
		// Fills location with the download button's x and y in window coordinates, which serve as
		// the end point of the flight.
		rightBtnView.getLocationInWindow(location);//将右边的按钮位置赋值到int数组
		// ABSOLUTE values are pixel offsets from the icon's layout position. For example, with
		// xPos 100, yPos 500 and the button at (650, 40), the icon travels from offset (100, 500)
		// to (650, 40).
		TranslateAnimation translate = new TranslateAnimation(
				Animation.ABSOLUTE, intent.getIntExtra("xPos", 0),
				Animation.ABSOLUTE,location[0], Animation.ABSOLUTE,intent.getIntExtra("yPos", 0),
				Animation.ABSOLUTE, location[1]);
		// While moving, the icon shrinks from 1.2x to 0.4x around its own centre, and rotate spins
		// it two full turns (720 degrees) around the same point.
		ScaleAnimation scale = new ScaleAnimation(1.2f, 0.4f, 1.2f, 0.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		RotateAnimation rotate = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animationSet.addAnimation(scale);
		animationSet.addAnimation(rotate);
		animationSet.addAnimation(translate);
		// The set's duration overrides each child's, so all three run together over 600 ms and
		// share one interpolator, since the set was built with true.
		animationSet.setDuration(600);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The icon is hidden once it reaches the button, and the button then pulses for
				// 100 ms to show the download arrived.
				dlImg.setVisibility(View.GONE);
				ScaleAnimation scale1 = new ScaleAnimation(1, 1.2f, 1, 1.2f);
				scale1.setDuration(100);
				// Both scales start at once because neither has a start offset, so the set applies
				// them together: x grows toward 1.2 times 1.1, while y moves from 1.2 times 1.2
				// toward 1.2 times 1.1.
				ScaleAnimation scale2 = new ScaleAnimation(1.1f, 1.1f, 1.2f,
						1.1f);
				scale2.setDuration(100);
				AnimationSet animationSet2 = new AnimationSet(true);
				animationSet2.addAnimation(scale1);
				animationSet2.addAnimation(scale2);
				rightBtnView.startAnimation(animationSet2);
			}
		});
		dlImg.startAnimation(animationSet);
	}
	/** 
	* @Title: showCourseView 
	* @Description: 显示相应课程页面
	* @param type 要显示的课程页面类型
	*/
	private void showCourseView(CourseType type){
		// Each case shows its own view, hides the other four, and then calls that page's show();
		// the favourites page is the one that takes an argument.
		switch (type) {
		case ALL_COURSE:
			viewAll.setVisibility(View.VISIBLE);
			viewClass.setVisibility(View.GONE);
			viewFavarite.setVisibility(View.GONE);
			viewPush.setVisibility(View.GONE);
			viewOffline.setVisibility(View.GONE);
			courseViewAll.show();
			break;
		case FAVARITE_COURSE:
			viewAll.setVisibility(View.GONE);
			viewClass.setVisibility(View.GONE);
			viewFavarite.setVisibility(View.VISIBLE);
			viewPush.setVisibility(View.GONE);
			viewOffline.setVisibility(View.GONE);
			courseViewFavarite.show(true);
			break;
		case CLASS_COURSE:
			viewAll.setVisibility(View.GONE);
			viewClass.setVisibility(View.VISIBLE);
			viewFavarite.setVisibility(View.GONE);
			viewPush.setVisibility(View.GONE);
			viewOffline.setVisibility(View.GONE);
			courseViewClass.show();
			break;
		case PUSH_COURSE:
			viewAll.setVisibility(View.GONE);
			viewClass.setVisibility(View.GONE);
			viewFavarite.setVisibility(View.GONE);
			viewPush.setVisibility(View.VISIBLE);
			viewOffline.setVisibility(View.GONE);
			courseViewPush.show();
			break;
		case OFFLINE_COURSE:
			viewAll.setVisibility(View.GONE);
			viewClass.setVisibility(View.GONE);
			viewFavarite.setVisibility(View.GONE);
			viewPush.setVisibility(View.GONE);
			viewOffline.setVisibility(View.VISIBLE);
			courseViewOffline.show();
			break;

		// Every enum value has its own case, so this branch only mirrors ALL_COURSE.
		default:
			viewAll.setVisibility(View.VISIBLE);
			viewClass.setVisibility(View.GONE);
			viewFavarite.setVisibility(View.GONE);
			viewPush.setVisibility(View.GONE);
			viewOffline.setVisibility(View.GONE);
			courseViewAll.show();
			break;
		}
	}
	
	/** 
	* @Title: initTitleBar 
	* @Description: 初始化TitleBar的视图
	*/
	private void initTitleBar() {
		this.setActivityTitle("课程");//设置标题栏显示字样为课程
		this.setSlideMenu();
		// rightBtnView is inherited from the base activity; it is set here and later used as the
		// animation's target.
		rightBtnView = (ImageView) findViewById(R.id.btn_right);
		rightBtnView.setVisibility(View.VISIBLE);
		rightBtnView.setImageResource(R.drawable.title_download_course_selector);
		
		//点击跳转到下载管理页面
		rightBtnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseActivity.this,
						DownlaodActivity.class);
				startActivity(intent);
			}
		});
	}

	
	/** 所有课程的课程分类*/
    private List<DS_CourseClass> courseClassList_public;
    /** 机构电子课程的课程分类*/
    private List<DS_CourseClass> courseClassList_post;
    
	private ListView courseClassInfoListView;
	/** 课程列表的Adapter(在用户选择课程分类时与listView进行绑定)*/
	private CourseAdapter courseAdapter;
	/** 自定义课程列表*/
	@ViewInject(id = R.id.courseListView, click = "")
	PullListView courseListView;
	/** 分类课程显示按钮*/
    @ViewInject(id = R.id.allCourse, click = "showAllCourse")
    View allCourse;
    /** 机构电子课程显示按钮*/
    @ViewInject(id = R.id.postCourse, click = "showPostCourse")
    View postCourse;
    /** 课程分类面板*/
    @ViewInject(id = R.id.courseClassView, click = "")
    View  courseClassView;
	
    /** 显示课程分类的弹窗*/
    private PopupWindow popupWindow;
    
    /** 所有课程的课程类型id*/
    public final String COURSE_TYPE_PUBLIC="0";
    /** 机构电子课程的课程类型id*/
    public final String COURSE_TYPE_POST="1";
    
    /** 课程列表等相关*/
	/** 展示课程分类的Grid*/
	private GridView gridview;
	/** 所有课程分类视图的Adapter(在用户选择课程分类时与gridview进行绑定)*/
	private CourseClassAdapter courseClassAdapter_public;
	/** 机构电子课程分类视图的Adapter(在用户选择课程分类时与gridview进行绑定)*/
	private CourseClassAdapter courseClassAdapter_post;
	/** 保存全部课程按课程分类id请求到的课程List*/
	private Map<Integer, List<DS_Course>> courseListMap_public=new HashMap<Integer, List<DS_Course>>();
	/** 保存机构电子课程按课程分类id请求到的课程List*/
	private Map<Integer, List<DS_Course>> courseListMap_post=new HashMap<Integer, List<DS_Course>>();
	/** 选定的课程分类的id*/
	public int selectedClass_public=-1;
	
	public int selectedClass_post=0;
	
	
	/** 
	* @Title: showCourse 
	* @Description: 显示课程列表，已缓存则直接显示，否则向服务器请求
	*/
	public void showCourse(String courseType,int courseClassId,int courseId){
		// A cache hit renders with no network call. For example, the first showCourse("0", 5, 0)
		// fetches and stores the result under key 5, and a second call for category 5 renders from
		// the map.
		if (courseType.equals(COURSE_TYPE_PUBLIC)) {
			if (courseListMap_public.containsKey(courseClassId)) {
				getView(courseListMap_public.get(courseClassId), courseType, courseClassId);
			}else {
				getCourse(courseType, courseClassId, courseId);
			}
		}else{
			if (courseListMap_post.containsKey(courseClassId)) {
				getView(courseListMap_post.get(courseClassId), courseType, courseClassId);
			}else {
				getCourse(courseType, courseClassId, courseId);
			}
		}
	}
	
	/** 
	* @Title: hidePopWindow 
	* @Description: 隐藏PopupWindow
	*/
	public void hidePopWindow(){
		// Needs the popup built by initCourseClassPopUpWindow, which onCreate runs.
		popupWindow.dismiss();
	}
	
	/** 
	* @Title: showAllCourse 
	* @Description: 显示所有课程按钮的点击监听
	*/
	public void showAllCourse(View v){
		showCourseClassPopUpWindow(COURSE_TYPE_PUBLIC);
	}
	
	/** 
	* @Title: showPostCourse 
	* @Description: 显示机构电子课程按钮的点击监听
	*/
	public void showPostCourse(View v){
		showCourseClassPopUpWindow(COURSE_TYPE_POST);
	}
	/** 
	* @Title: initCourseClass 
	* @Description: 初始化课程分类信息和分类弹窗
	*/
	private void initCourseClass(){
		// Both requests are in flight at once, and their responses can arrive in either order;
		// each fills only its own list and adapter.
		getCourseClass(COURSE_TYPE_PUBLIC);
		getCourseClass(COURSE_TYPE_POST);
		initCourseClassPopUpWindow();
	}
	
	/** 
	* @Title: getCourseClass 
	* @Description: 获取课程分类
	*/
	private void getCourseClass(final String courseType){
		NewBaseAjaxParams ajaxParam = new NewBaseAjaxParams();
		ajaxParam.put("CourseType", courseType);
		new FinalHttps().post(HttpInterface.HIF_GetCourseClass.address, ajaxParam,
				new MyAjaxCallBack<Object>(this) {

			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				if (courseType.equals(COURSE_TYPE_PUBLIC)) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<DS_CourseClass>>() {
					}.getType();
					// The response is cast to String and parsed by Gson; if parsing yields null,
					// the list stays null, so the next popup opening requests again.
					courseClassList_public = gson.fromJson((String) obj,type);
					
					if (courseClassList_public != null) {
						fillCourseClassView(courseType);
					}
				}else if (courseType.equals(COURSE_TYPE_POST)) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<DS_CourseClass>>() {
					}.getType();
					courseClassList_post = gson.fromJson((String) obj,type);
					
					if (courseClassList_post != null) {
						fillCourseClassView(courseType);
					}
					
				}
			}
		});
	
	}
	
	/** 
	* @Title: fillCourseClassView 
	* @Description: 将课程分类信息填充到Gridview中
	*/
	private void fillCourseClassView(String courseType){
		if (courseType.equals(COURSE_TYPE_PUBLIC)) {
			// The first success for a type creates its adapter and binds it to the shared
			// gridview, so whichever response arrives last is bound at first;
			// showCourseClassPopUpWindow rebinds the right adapter on each opening. Later
			// successes only notify the existing adapter.
			if (courseClassAdapter_public==null) {
				courseClassAdapter_public=new CourseClassAdapter(this, courseClassList_public,courseType);
				gridview.setAdapter(courseClassAdapter_public);
			}else {
				courseClassAdapter_public.notifyDataSetInvalidated();
			}
		}else{
			if (courseClassAdapter_post==null) {
				courseClassAdapter_post=new CourseClassAdapter(this, courseClassList_post,courseType);
				gridview.setAdapter(courseClassAdapter_post);
			}else{
				courseClassAdapter_post.notifyDataSetInvalidated();
			}
		}
				
	}

	/** 
	* @Title: getCourse 
	* @Description: 根据对应的课程分类ID获取课程
	* @param courseClassId 课程分类的ID
	*/
	private void getCourse(final String courseType,final int courseClassId,int courseId){
			NewBaseAjaxParams ajaxParam = new NewBaseAjaxParams();
			// courseId goes to the server as CourseID; showCourse passes its caller's value, and
			// pull-to-refresh passes 0.
			ajaxParam.put("CourseClassID",  Integer.toString(courseClassId));
			ajaxParam.put("CourseID",  Integer.toString(courseId));
			ajaxParam.put("CourseType", courseType);
			new FinalHttps().post(HttpInterface.HIF_GetCourse.address, ajaxParam,
					new MyAjaxCallBack<Object>(this) {
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					// Ends the refresh indicator even on failure, so the list is not left in its
					// refreshing state.
					courseListView.onRefreshComplete();
				}
				@Override
				public void onSuccess(Object obj) {
					super.onSuccess(obj);
					/**转换成对应的对象*/
					Gson gson = new Gson();
					Type type = new TypeToken<List<DS_Course>>() {
					}.getType();
					List<DS_Course> courseList = gson.fromJson((String) obj,
							type);
					// A non-empty result overwrites the category's cache entry, so a refresh drops
					// any pages appended by load-more. A null or empty result hides the list,
					// shows a toast, and leaves the cache as it was.
					if (courseList!=null&&courseList.size()>0) {
					
						if (courseType.equals(COURSE_TYPE_PUBLIC)) {
							courseListMap_public.put(courseClassId, courseList);
						}else if (courseType.equals(COURSE_TYPE_POST)) {
							courseListMap_post.put(courseClassId, courseList);
						}
						getView(courseList, courseType, courseClassId);
							
					}else{
						courseListView.setVisibility(View.GONE);
						showToast("此分类暂无课程！");
					}
					courseListView.onRefreshComplete();
				}
	
			});
	}
	
	/** 
	 * @Title: getMoreCourse 
	 * @Description: 根据对应的课程分类ID上拉获取课程
	 * @param courseClassId 课程分类的ID
	 * @param courseId 当前列表最后一个课程的ID
	 */
	private void getMoreCourse(final String courseType,final int courseClassId,int courseId){
			// Sends the id of the list's last course as CourseID, as getView computes it.
			NewBaseAjaxParams ajaxParam = new NewBaseAjaxParams();
			ajaxParam.put("CourseClassID",  Integer.toString(courseClassId));
			ajaxParam.put("CourseID",  Integer.toString(courseId));
			ajaxParam.put("CourseType", courseType);
			new FinalHttps().post(HttpInterface.HIF_GetCourse.address, ajaxParam,
					new MyAjaxCallBack<Object>(this) {
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					courseListView.onGetMoreComplete();
				}
				@Override
				public void onSuccess(Object obj) {
					super.onSuccess(obj);
					/**转换成对应的对象*/
					Gson gson = new Gson();
					Type type = new TypeToken<List<DS_Course>>() {
					}.getType();
					List<DS_Course> courseList = gson.fromJson((String) obj,
							type);
					
					if (courseList!=null&&courseList.size()>0) {
						
						if (courseType.equals(COURSE_TYPE_PUBLIC)) {
							// Appends only when the category is already cached; the list that
							// grows is the one held by the map and by getView's listener.
							if (courseListMap_public.containsKey(courseClassId)) {
								courseListMap_public.get(courseClassId).addAll(courseList);
								courseAdapter.notifyDataSetChanged();
							}
						}else if (courseType.equals(COURSE_TYPE_POST)) {
							if (courseListMap_post.containsKey(courseClassId)) {
								courseListMap_post.get(courseClassId).addAll(courseList);
								courseAdapter.notifyDataSetChanged();
							}
						}
					
					}
					// Runs on every success path, including an empty result, so the footer's
					// loading state always ends.
					courseListView.onGetMoreComplete();
				}
	
			});
	}
	/** 
	* @Title: getView 
	* @Description:将列表数据填充到界面中
	* @param courseList 课程列表数据
	* @param courseType 课程类型
	* @param courseClassId 当前课程分类编号
	*/
	private void getView(final List<DS_Course> courseList,final String courseType,
			final int courseClassId) {
		// Each call builds a new adapter and a new refresh listener bound to this type and
		// category; a refresh reloads from CourseID 0.
		courseListView.setVisibility(View.VISIBLE);		
		courseAdapter = new CourseAdapter(this, courseList);
		courseListView.setAdapter(courseAdapter);
		courseListView.setonRefreshListener(new PullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				getCourse(courseType, courseClassId, 0);
			}
		});
					
		// Nine or more rows show the footer and enable load-more, while fewer hide it. The
		// listener reads courseList at call time, and since appends go into that same list, a
		// 10-row list grown by 10 more next sends the id at index 19.
		if (courseList.size()>=9) {
			courseListView.unHideFooterView();
			courseListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
				
				@Override
				public void onGetMore() {
					int courseID=courseList.get(courseList.size()-1).getCourseID();
					getMoreCourse(courseType, courseClassId, courseID);
				}
			});
		}else {
			courseListView.hideFooterView();
		}
	}
		
	/** 
	* @Title: initCourseClassPopUpWindow 
	* @Description: 初始化课程分类弹窗
	*/
	private void initCourseClassPopUpWindow(){
		View popView = getLayoutInflater().inflate(
				R.layout.course_class_popupwindow, null, false);
		// The popup is created once and reused for both types; only the gridview's adapter changes
		// between them.
		popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A background must be set for outside touches to dismiss the popup; ColorDrawable(0) is
		// fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		gridview = (GridView) popView.findViewById(R.id.gridview);
		
	}
	
	/** 
	* @Title: showCourseClassPopUpWindow 
	* @Description: 显示课程分类窗口
	* @param courseType 点击的课程类型对应的类型ID
	*/
	private void showCourseClassPopUpWindow(String courseType){
		if (courseType.equals(COURSE_TYPE_PUBLIC)) {
			// When the type's categories are not loaded yet, the popup opens with whatever the
			// gridview holds and a fetch starts; a success that creates the adapter binds it to
			// the gridview.
			if (courseClassList_public==null) {
				popupWindow.showAsDropDown(courseClassView);
				getCourseClass(courseType);
			}else {
				gridview.setAdapter(courseClassAdapter_public);
				popupWindow.showAsDropDown(courseClassView);
			}
		}else {
			if (courseClassList_post==null) {
				popupWindow.showAsDropDown(courseClassView);
				getCourseClass(courseType);
			}else {
				gridview.setAdapter(courseClassAdapter_post);
				popupWindow.showAsDropDown(courseClassView);
			}
		}
	}
	
	/*
	 * 重写回退按钮监听，以实现双击退出程序
	 */
	private long exitTime;
	/**
	 * If the class page is showing and returnBtnBackToClass returns true, that page has handled
	 * Back. Otherwise exitTime begins at 0, so the first press always shows the toast: a press at
	 * 10000 ms sets exitTime, a press at 11500 (gap 1500) exits, and one at 12500 (gap 2500) shows
	 * the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewClass.isShown()) {
				boolean ret=courseViewClass.returnBtnBackToClass();
				if (ret==true) {
					return true;
				}
			}
			
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次退出掌上学苑");
				exitTime = System.currentTimeMillis();
			} else {
				ActivityStackControlUtil.finishProgram();
			}
			return true;
		}
		// Only Back is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Pairs with the registration in initBroadCast; onDestroy releases the receiver when the
		// activity is destroyed without finishing.
		unregisterReceiver(br);
		// Clearing br records that the receiver is already unregistered before onDestroy passes it
		// to releaseReceiver.
		br = null;
	}

	@Override
	protected void onDestroy() {
		// Also has the favourites page unregister its own receiver; both happen before
		// super.onDestroy.
		br = releaseReceiver(br);
		courseViewFavarite.unregisterReceiver();
		super.onDestroy();
	}
	
}
