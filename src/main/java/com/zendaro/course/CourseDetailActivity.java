/*
 * Shows one course's detail screen and acts on it. The course is read from the intent's "course"
 * extra. That object fills a header and drives a three-page ViewPager: the HTML introduction,
 * paged reviews, and related courses. Tapping the image or play button opens a viewer chosen by
 * course type. Favorite state, the downloaded flag, study counts and new reviews go through
 * FinalHttps posts, and their success callbacks update the views. Review paging uses the shared
 * fields pageno, pageCount and newlist, and the star rating gates comment submission through
 * ratingtext. onCreate must bind every view before showCourse fills them.
 */
package com.zendaro.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.course.imgCourse.ImagePagerActivity;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.download.CourseDownloader;
import com.zendaro.four.InformationCentAdapter;
import com.zendaro.four.LearningCenter;
import com.zendaro.four.model.InforListAdapter;
import com.zendaro.four.model.RL_List;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Comment;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.FileCache;
import com.nordevan.sdk.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity listens to its own pager, tab headers and rating bar, so page changes, tab clicks
 * and star changes all arrive through the overridden methods below.
 */
public class CourseDetailActivity extends BaseActionBarActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	protected static final String TAG = "CourseDetailActivity";
	// 定义一个全局变量用于存放 课程详情的详情内容
	private TextView coursedetail_text;

	/**
	 * Header views filled by showCourse. favorite_num also serves as the favorite toggle, and the
	 * network callbacks swap its text and click listener between favorite and unfavorite.
	 */
	private TextView Title, Content, Time, Teacher, ime, favorite_num,
			StudyCount, type, submitTime;
	private ImageView CourseImg, play;
	private View favorite, download;
	private LinearLayout ll_course_1, ll_course_2, ll_course_3;
	private ImageView btn_left;
	/**
	 * Holds the label last produced by coursetype(). For a type outside 0 to 5 it keeps its
	 * previous value, which is null the first time.
	 */
	String CourseType;
	private ViewPager CourseDetail_viewpager;
	private TextView tv_course_introduction, tv_curriculum_review,
			tv_related_courses;
	/**
	 * Total number of review pages from the latest getComment response. getView compares it with
	 * pageno to decide whether another page can be fetched.
	 */
	private int pageCount;
	/**
	 * Public and static, so it is shared by all instances and readable from other classes.
	 * onPageSelected sets it to the course's type ID when the related-courses tab is first opened.
	 */
	public static String courseid = new String();
	private final String ALL_COURSE = "0";
	private final String POST_COURSE = "1";
	/**
	 * Cleared whenever reviews restart from page 1. The loaded review pages themselves collect in
	 * newlist.
	 */
	protected List<DS_Comment> commentList = new ArrayList<DS_Comment>();
	/**
	 * True while the comment input bar (bottomView) is hidden. The submitTime click flips it along
	 * with the bar's visibility.
	 */
	private Boolean talk = true;
	/**
	 * Makes the related-courses list load only on the first visit to page 2 in this activity's
	 * lifetime.
	 */
	boolean newLoaded = false;
	private RatingBar ratingBar;
	/**
	 * Stays null until the rating bar reports a change. The submit button refuses to post while it
	 * is null, so a rating is required before commenting.
	 */
	private String ratingtext; 
	
	private LinearLayout mainView;// 展示视图布局
	private View view1, view2, view3;// viewpager 对应的3个界面
	private LayoutInflater flater;// 填充器
	private ArrayList<View> mlist;// 数据源
	private View viewAll;
	
	
	/**
	 * The next review page to request. It starts at 1, rises by one after each successful load,
	 * and goes back to 1 when the reviews tab is selected or a comment is posted.
	 */
	private int pageno = 1;
	private InforListAdapter commentAdapter;
	private EditText commentEdit;
	private PullListView commentListView;
	private Button submit;
	private CourseViewAll courseViewAll;

	public static String DOWNLOAD_WPS_PATH = "http://apk.hiapk.com/appdown/cn.wps.moffice_eng";
	File wpsFile = new File(ConstAnts.DOWNLOAD_DIR + "WPS.apk");
	
	/**
	 * Gson type token for List<RL_List>, rebuilt on every successful review load.
	 */
	private Type infolist;
	/**
	 * All review rows loaded since the last reset to page 1. getComment replaces it for page 1 and
	 * appends to it for later pages.
	 */
	private List<RL_List> newlist = new ArrayList<RL_List>();
	private TextView course_time;
	private RatingBar course_ratingBar;
	FinalDb course_db;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learing_course_detail);
		
		ll_course_1 = (LinearLayout) findViewById(R.id.ll_course_1);
		ll_course_2 = (LinearLayout) findViewById(R.id.ll_course_2);
		ll_course_3 = (LinearLayout) findViewById(R.id.ll_course_3);

		tv_course_introduction = (TextView) findViewById(R.id.tv_course_introduction);
		tv_curriculum_review = (TextView) findViewById(R.id.tv_curriculum_review);
		tv_related_courses = (TextView) findViewById(R.id.tv_related_courses);
		btn_left = (ImageView) findViewById(R.id.iv_coursedetail_back);
		ratingBar=(RatingBar)findViewById(R.id.ratingBar);
		// Every star change goes to onRatingChanged, which stores the whole-star count in
		// ratingtext.
		ratingBar.setOnRatingBarChangeListener(this);
		
		tv_course_introduction.setOnClickListener(this);
		tv_curriculum_review.setOnClickListener(this);
		tv_related_courses.setOnClickListener(this);
		btn_left.setOnClickListener(this);

		CourseDetail_viewpager = (ViewPager) findViewById(R.id.CourseDetail_viewpager);

		mlist = new ArrayList<View>();

		flater = LayoutInflater.from(this);

		// The three pages are inflated without a parent. The pager adapter later attaches them.
		view1 = flater.inflate(R.layout.coursedetail_tab1, null);
		view2 = flater.inflate(R.layout.coursedetail_tab2, null);
		view3 = flater.inflate(R.layout.coursedetail_tab3, null);
		

		// Insertion order fixes the page indexes that onPageSelected and onClick rely on: 0
		// introduction, 1 reviews, 2 related courses.
		mlist.add(view1);
		mlist.add(view2);
		mlist.add(view3);

		InformationCentAdapter adapter = new InformationCentAdapter(mlist);
		CourseDetail_viewpager.setAdapter(adapter);
		CourseDetail_viewpager.setOnPageChangeListener(this);
		//课程介绍
		coursedetail_text = (TextView) view1
				.findViewById(R.id.coursedetail_text);
		//课程评论
		commentListView = (PullListView) view2.findViewById(R.id.commentListView);
		//相关课程
		mainView = (LinearLayout) view3.findViewById(R.id.lc_mainView);
		parentLayout = (FrameLayout) view3.findViewById(R.id.parentLayout);
		// 模块ViewAll
		courseViewAll = new CourseViewAll(this, 5);
		// The related-courses view is built and attached now, but it only fetches data when
		// onPageSelected calls show() for page 2.
		courseViewAll.setDestoryParent(true);
		viewAll = courseViewAll.getView();
		mainView.addView(viewAll, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Registers a receiver that finish or onDestroy later unregisters.
		initBroadCast();

		commentEdit = (EditText) findViewById(R.id.commentEdit);
		submit = (Button) findViewById(R.id.submit);
		// A comment can be posted only after a star rating has been chosen. Without one, the user
		// gets a "please rate" toast.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ratingtext != null) {
					submitComment(v);
				} else {
					showToast("请评分！");
				}

			}
		});
		// Order matters here: getCourseID must run before initCourse, because the download check
		// parses thisCourseID with Integer.valueOf and throws if no "course" extra set it.
		// Add_StudyPersonNum, getComment and checkifFavorited read course, so showCourse runs them
		// once the course is there (CourseGetByIDActivity loads it asynchronously).
		getCourseID();
		initCourse();
		// The play listener set up in showCourse gives this recorder the course ID and starts it
		// on each play tap.
		recordTime = new RecordTime(this);
		showCourseDetail();//课程正文
		commentEdit.clearFocus();
		
		// The initial tab colors match onPageSelected case 0. The selected tab has a white
		// background with newblue text, and the other two use the reverse.
		ll_course_1.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		ll_course_2.setBackgroundDrawable(getResources().getDrawable(
				R.color.newblue));
		ll_course_3.setBackgroundDrawable(getResources().getDrawable(
				R.color.newblue));
		tv_course_introduction.setTextColor(getResources().getColor(
				R.color.newblue));
		tv_curriculum_review.setTextColor(getResources()
				.getColor(R.color.white));
		tv_related_courses.setTextColor(getResources()
				.getColor(R.color.white));
	

	}

	// 检测是否已收藏
	private void checkifFavorited() {
		// Asks the server whether the current user has favorited thisCourseID. Gson parses the
		// reply into FavoResult. A result of "1" switches favorite_num to "cancel favorite" and
		// makes it call cancelFavorCourse; anything else shows the favorite count and makes it
		// call favorCourse. Any exception, such as malformed JSON or a missing result field, is
		// caught and printed, and the label keeps the text showCourse gave it.
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("UserID", MyApplication.myUserID);
		param.put("CourseID", thisCourseID);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_CheckCourseIfFavorited.address, param, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					Gson gson = new Gson();
					FavoResult favoResult = gson.fromJson((String) t, FavoResult.class);
					// Only the string "1" counts as favorited. Any other value, including "0",
					// shows the favorite count.
					if (favoResult.getResult().equals("1")) {// 如果已经收藏了，显示取消收藏
						favorite_num.setText("取消收藏");
						favorite_num.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								cancelFavorCourse();
							}
						});
					}else{
						favorite_num.setText("收藏(" + course.getFavoriteNum()
								+ ")");
						favorite_num.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								favorCourse();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}

	// 从下载数据库中查找是否已下载课程
	private boolean checkIfHaveDownload() {
		// Opens the local download database and takes the rows whose ifFinish is 100, meaning
		// finished downloads. After calling Jsontolist on each, it looks for a row with the same
		// numeric ID as thisCourseID. For example, "42" matches a finished row whose course ID is
		// 42, and the method returns true.
		boolean ifDownload = false;
		course_db = FinalDb.create(this, "brkj_downlod_course_db");
		List<DS_Course> downList = course_db.findAllByWhere(DS_Course.class,
				" ifFinish=100");
		for (int i = 0; i < downList.size(); i++) {
			DS_Course downCourse = downList.get(i);
			downCourse.Jsontolist();
		}
		for (DS_Course dC : downList) {
			// Compares ints. Integer.valueOf returns an Integer here, which is unboxed before the
			// comparison.
			if (dC.getCourseID() == Integer.valueOf(thisCourseID)) {
				ifDownload = true;
				break;
			}
		}
		return ifDownload;
	}

	protected String thisCourseID;

	/**
	 * Reads only the ID from the extra. When the "course" extra is absent, thisCourseID stays
	 * null.
	 */
	protected void getCourseID() {

		DS_Course course = (DS_Course) this.getIntent().getSerializableExtra(
				"course");
		// A missing extra leaves thisCourseID unchanged rather than throwing here.
		if (course != null) {
			this.thisCourseID = Integer.toString(course.getCourseID());
		}
	}

	private LinearLayout bottomView;

	/**
	 * Binds the header views and wires two actions: a submitTime tap that shows or hides the
	 * comment bar, and a download button whose behavior depends on whether a finished download is
	 * already recorded.
	 */
	private void initCourse() {
		CourseImg = (ImageView) this.findViewById(R.id.CourseImg);
		play = (ImageView) this.findViewById(R.id.play);
		Title = (TextView) findViewById(R.id.Title);
		Content = (TextView) findViewById(R.id.Content);
		Time = (TextView) findViewById(R.id.Time);
		Teacher = (TextView) findViewById(R.id.Teacher);
		download = this.findViewById(R.id.download);
		
		favorite = this.findViewById(R.id.favorite);
		submitTime = (TextView) findViewById(R.id.submitTime);
		favorite_num = (TextView) findViewById(R.id.favorite_num);
		StudyCount = (TextView) findViewById(R.id.StudyCount);
		type = (TextView) findViewById(R.id.type);
        course_time = (TextView) findViewById(R.id.course_time);
        bottomView = (LinearLayout) findViewById(R.id.bottomView);
        course_ratingBar = (RatingBar) findViewById(R.id.indicator_ratingbar);
		// Each tap alternates bottomView between VISIBLE and GONE, and talk records which state
		// comes next.
		submitTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (talk) {
					bottomView.setVisibility(View.VISIBLE);
					talk = false;
				} else {
					bottomView.setVisibility(View.GONE);
					talk = true;
				}

			}
		});
		//判断课程是否已经下载完成，如果下载完成，下载显示为  “已下载”，否则可进行下载
		TextView tv = (TextView)findViewById(R.id.downloadText);
		// When the course is already downloaded, the button gets no click listener, so tapping
		// "已下载" (downloaded) does nothing.
		if(checkIfHaveDownload()){
			tv.setText("已下载");
		}else{
			tv.setText("下载");
			download.setOnClickListener(new View.OnClickListener() {//下载

				@Override
				public void onClick(View v) {
					// The listener reads course when tapped, which works because showCourseDetail
					// sets course right after initCourse. Types 1 and 4, the two URL courseware
					// labels in coursetype(), get a "download not supported" toast instead of a
					// download.
					if (course.getCourseType() == 1||course.getCourseType() == 4) {
						showToast("此课程不支持下载");
					} else {
						CourseDownloader.Create(CourseDetailActivity.this)
								.Download(course);
					}
				}
			});
		}
	}

	/**
	 * 根据传入的url 得到其文件名， 在根据文件明 判断是否下载成功了
	 * 
	 * @param url
	 * @return
	 */
	private String getVideoUrl(String url) {
		// Maps the URL to its cache path under DOWNLOAD_COURSE__DIR. It returns that local path
		// when the file exists and the original URL otherwise, so playback uses a downloaded copy
		// when there is one.
		FileCache fileCache = new FileCache(CourseDetailActivity.this,
				ConstAnts.DOWNLOAD_COURSE__DIR);
		String fileUrl = fileCache.getAbsolutePathByUrl(url);
		File temp = new File(fileUrl);
		if (temp.exists()) {
			return fileUrl;
		}
		return url;
	}

	private String getUrlCourseUrl(DS_Course course) {
		FileCache fileCache = new FileCache(CourseDetailActivity.this,
				ConstAnts.DOWNLOAD_COURSE__DIR);
		String fileUrl = fileCache.getAbsolutePathByUrl(course.getContent())
				+ "url/index.html";
		File temp = new File(fileUrl);
		if (temp.exists()) {
			return "file://" + fileUrl;
		}
		return course.getURL();
	}

	protected DS_Course course;

	/**
	 * Reads the course object from the same "course" extra that getCourseID used, then renders it.
	 */
	protected void showCourseDetail() {

		course = (DS_Course) this.getIntent().getSerializableExtra("course");
		showCourse();
	}

	/**
	 * Requires course to be non-null. It fills the header and detail text, wires the play, image
	 * and favorite taps, then fires three server requests: study-person count, first review page,
	 * and favorite state.
	 */
	protected void showCourse() {

		if (course.getDetail() != null) {
			coursedetail_text.setText(Html.fromHtml(course.getDetail()));
		}
		Title.setText(course.getTitle());
		Content.setText(course.getContent());
		this.type.setText("课程类型："+coursetype());
		
		Time.setText("课程时长："+course.getTime());
		// Only types 0 and 3 (video and micro-course) force the duration line visible. Other types
		// keep the visibility set by the layout.
		if(course.getCourseType() == 0||course.getCourseType() == 3){
			
			Time.setVisibility(View.VISIBLE);
		}
		Teacher.setText("作者信息："+course.getTeacher());
		this.StudyCount.setText("学习人数："+course.getReadTimes());
		course_time.setText("发布时间："+course.getSubmitTime());
		favorite_num.setText("收藏(" + course.getFavoriteNum() + ")");
		// The mark string becomes a whole number of stars, so "4" gives four stars. A null, empty
		// or non-integer mark such as "3.5" throws in parseInt and falls back to 0.
		try{
			course_ratingBar.setRating (Integer.parseInt(course.getMark()));
		}catch (Exception e) {
			course_ratingBar.setRating(0);
		}
		
		ImgShow.display(CourseImg, course.getCourseImg());
		course.getVideoAdress();

		// One listener serves both the play button and the course image. It starts the study-time
		// recorder, opens a viewer by course type (0 video, 1 browser, 2 single image, 5 PPT
		// slides), and shows a "file does not exist" toast for other types. In every branch,
		// including the toast branches, it then records one study session for the course.
		View.OnClickListener starClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The course ID is set before start() so the recorded interval belongs to this
				// course.
				recordTime.setCourseId(Integer.toString(course.getCourseID()));
				recordTime.start();

				if (course.getCourseType() == 0) {
					Intent intent = new Intent(CourseDetailActivity.this, 
									ShowVideoActivity.class);
					
					intent.putExtra("VideoAdress",
							getVideoUrl(course.getVideoAdress()));
					 intent.putExtra("CourseID",
							 Integer.toString(course.getCourseID()));
					startActivityForResult(intent, 0);
				}

				else if (course.getCourseType() == 1) {
					// Request codes 0 to 3 tell apart the four launch paths. onActivityResult only
					// passes them on to the superclass.
					try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(getUrlCourseUrl(course)));
					// Aims at the stock browser component by name. If starting it throws, for
					// example with ActivityNotFoundException when that package is missing, the
					// catch retries with a plain ACTION_VIEW intent that any browser can handle.
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					startActivityForResult(intent, 1);
					} catch (Exception e) {
					Uri uri = Uri.parse(getUrlCourseUrl(course));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivityForResult(intent, 2);
					}
				}

				else if (course.getCourseType() == 2) {

					Intent intent = new Intent(CourseDetailActivity.this,
							CourseDetailSingleImageActivity.class);
					intent.putExtra("imgUrl", course.getContent());
					intent.putExtra("title", course.getTitle());
					intent.putExtra("refid", Integer.toString(course.getCourseID()));
					intent.putExtra("cwid", course.getCwid());
					intent.putExtra("lmode", "0");
					intent.putExtra("kmode", "0");
					startActivityForResult(intent, 0);

				} else if (course.getCourseType() == 5) // ppt 课件播放
				{

					Log.i("ppturl", ConstAnts.DOWNLOAD_COURSE__DIR
							+ FileCache.urlToFileName(course.getVideoAdress()));
					if (course.getImgGroup() != null
							&& course.getImgGroup().size() > 0) {
						Intent intent = new Intent(CourseDetailActivity.this,
								ImagePagerActivity.class);
						intent.putExtra("refid", Integer.toString(course.getCourseID()));
						intent.putExtra("cwid", course.getCwid());
						intent.putExtra("lmode", "0");
						intent.putExtra("kmode", "0");
						// COURSE_PPT_IMGGROUP is a static list shared with the slide pager. It is
						// cleared first so the pager sees only this course's slides.
						ConstAnts.COURSE_PPT_IMGGROUP.clear();
						// A fully downloaded course reads slide images from the per-course cache
						// folder. The flag ImagePagerActivity reads (DangxiaoCourseDetailActivity's
						// localimgGroup) is false for these local paths and true for network URLs.
						if (course.getIfFinish() == 100) { // 如果下载完成，从磁盘加载，否则从网络加载
							FileCache fileCache = new FileCache(
									CourseDetailActivity.this,
									ConstAnts.SINGLE_PPT_COURSE_CATCH_DIR + "/"
											+ course.getCourseID());

							// Each slide's local path is the cache folder for
							// SINGLE_PPT_COURSE_CATCH_DIR plus "/" and the course ID, followed by
							// the file name FileCache derives from the slide URL. For course 42,
							// each image resolves into that course's own folder.
							for (int index = 0; index < course.getImgGroup().size(); index++) {
								ConstAnts.COURSE_PPT_IMGGROUP
										.add(fileCache.getFileCacheDir()
												+ FileCache
														.urlToFileName(course
																.getImgGroup()
																.get(index)));
							}
							DangxiaoCourseDetailActivity.localimgGroup = false;
						} else {
							for (String imgUrl : course.getImgGroup()) {
								ConstAnts.COURSE_PPT_IMGGROUP.add(imgUrl);
							}
							DangxiaoCourseDetailActivity.localimgGroup = true;
						}
						System.out.println("-----------"
								+ course.getImgGroup().get(0));
						startActivityForResult(intent, 3);
					} else {
						Log.i("CourseDetailActivity", "PPT课件没有内容！");
						Toast.makeText(CourseDetailActivity.this, "PPT课件没有内容！",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					showToast("文件不存在！");
				}
				
				//记录学习次数
				new RecodeStudyTimes(CourseDetailActivity.this).recodeOne(Integer.toString(course.getCourseID()));

			}
		};
		play.setOnClickListener(starClickListener);
		CourseImg.setOnClickListener(starClickListener);
		// This view always calls favorCourse, whatever the current state. Only favorite_num
		// switches between favoriting and unfavoriting.
		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				favorCourse();
			}
		});
		// All three requests use course, so they run only here, after course has been set.
		Add_StudyPersonNum();
		getComment();
		checkifFavorited();

	}

	/**
	 * Posts UserID and thisCourseID to the favorite endpoint. On result 1 it switches favorite_num
	 * to unfavorite mode and sends a broadcast that only holders of the app's broadcast permission
	 * receive. Any other result shows an "already favorited" toast, and an unparseable reply does
	 * nothing.
	 */
	protected void favorCourse() {
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("UserID", MyApplication.myUserID);
		param.put("CourseID", thisCourseID);

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_FavoriteCourse.address, param,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_FavoriteCourse.result res = JsonUtil
								.fromJson((String) t,
										HttpInterface.HIF_FavoriteCourse.result.class);

						if (res != null) {
							// The displayed favorite count is not updated on success. The label
							// just changes to "cancel favorite".
							if (res.result == 1) {
								showToast("收藏成功！");
								favorite_num.setText("取消收藏");
								favorite_num.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										cancelFavorCourse();
										
									}
								});
								// Broadcasts the "com.nordevan.favoriteCourse" action, restricted
								// by the app's broadcast permission.
								Intent intent = new Intent("com.nordevan.favoriteCourse");
								sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");	
							} else {
								showToast("收藏失败：已收藏过此课程！");
							}
						}

					}
				});
	}

	/**
	 * Posts the course ID, taken from course.getCourseID() rather than thisCourseID, with the user
	 * ID to the delete-favorite endpoint. On result 1 it restores the count label and the favor
	 * action.
	 */
	protected void cancelFavorCourse() {
		
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("CourseID", Integer.toString(course.getCourseID()));
		param.put("UserID", MyApplication.myUserID);
		FinalHttps fh = new FinalHttps();
		// Uses a plain AjaxCallBack constructed without the activity. On failure this method shows
		// no message.
		fh.post(HttpInterface.HIF_DeleteFavoriteCourse.address, param, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				HttpInterface.HIF_DeleteFavoriteCourse.result res = JsonUtil
						.fromJson((String) t,
								HttpInterface.HIF_DeleteFavoriteCourse.result.class);
				if (res != null) {
					if (res.result == 1) {// 取消收藏成功
						// The restored count is the value loaded with the course, not adjusted for
						// the favorite and unfavorite actions in this session.
						favorite_num.setText("收藏(" + course.getFavoriteNum() + ")");
						favorite_num.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								favorCourse();
							}
						});
						showToast("取消收藏成功");
					}
				}
			}
		});
	}

	/**
	 * Fetches review page pageno, 10 rows per page, with type 2, for this course. The reply's
	 * data.reviews object supplies pageCount and the items array, which Gson turns into RL_List
	 * rows.
	 */
	private void getComment() {
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("pageNO", pageno + "");
		param.put("pageSize", 10 + "");
		param.put("id", course.getCourseID() + "");
		param.put("type", 2+"");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.DI_RL_List.address, param,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						showToast("网络连接错误，请检查网络！");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);		
						// pageno 指向下一次要加载的页
						++pageno;
						//返回JSONObject  
						JSONTokener jsonParser = new JSONTokener(t.toString());//将得到的List的字符串转换成json格式
						// pageno has already advanced by this point, so it is 2 right after page 1
						// loads. A JSONException is printed, and pageno stays advanced.
						try {
							JSONObject person = (JSONObject) jsonParser.nextValue();			//提取出json对象 			
							JSONObject data=person.getJSONObject("data");
				            JSONObject reviews=data.getJSONObject("reviews");
				            pageCount=reviews.getInt("pageCount");//总页数
				            String items=reviews.getJSONArray("items").toString();
				            System.out.println(items);
							Gson gson=new Gson();
							
							infolist = new TypeToken<List<RL_List>>() {}.getType();
							List<RL_List> pageList = gson.fromJson(items, infolist);
							// The test pageno > 2 means the page just loaded was page 2 or later,
							// so its rows are appended. For example, the first load moves pageno
							// from 1 to 2 and replaces newlist, and the next get-more moves it
							// from 2 to 3 and appends.
							if (pageno > 2) {
								newlist.addAll(pageList);
							} else {
								newlist = pageList;
							}
							commentListView.onRefreshComplete();
							getView();
				            
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		}
	/**
	 * Ends the pull-list loading states and binds a new adapter over newlist. It then shows the
	 * "load more" footer only while another page remains.
	 */
	public void getView() {
			commentListView.onGetMoreComplete();
			
			// The adapter is rebuilt from newlist, which holds every page loaded since the last
			// reset to page 1.
			commentAdapter = new InforListAdapter(CourseDetailActivity.this,
					newlist, false);
			commentListView.setAdapter(commentAdapter);
			commentListView.hideFooterView();
			// pageno is the next page to fetch, so more pages exist while pageCount >= pageno. For
			// example, with pageCount 3, loading page 3 leaves pageno at 4, 3 >= 4 is false, and
			// the footer stays hidden.
			if (pageCount>=pageno) {
				commentListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {

					@Override
					public void onGetMore() {
						getComment();
					}
				});
				commentListView.unHideFooterView();

			} else {
				commentListView.hideFooterView();
			}

	}
	
	/**
	 * 提交评论
	 * @param v
	 */
	public void submitComment(View v){
		// Returns without posting when WidgetAnim.checkIfEmpty reports that the comment field is
		// empty.
		if(WidgetAnim.checkIfEmpty(this, commentEdit)){
			return;
		}
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("id", thisCourseID);
		param.put("content", commentEdit.getText().toString());
		param.put("mark", ratingtext);
		param.put("type", 2 + "");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.DI_RL_Add.address, param, new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.DI_RL_Add.result res=JsonUtil.fromJson((String) t,
								HttpInterface.DI_RL_Add.result.class);
						if(res!=null){
							// The server signals success with the string "true" in success.
							// Otherwise its message is shown as a toast.
							if("true".equals(res.success)){
								showToast("发表评论成功！");
								bottomView.setVisibility(View.GONE);
								commentEdit.setText("");
								commentList.clear();
								// After a successful post, reviews reload from page 1, so the new
								// comment appears in a fresh first page.
								pageno=1;
								getComment();
							}else{
								showToast(res.message);
							}
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPageSelected(int arg0) {
		// Each case sets the matching tab colors: the selected tab gets a white background with
		// newblue text, and the others get the reverse.
		switch (arg0) {
		case 0:
			if (course.getDetail() != null) {
				coursedetail_text.setText(Html.fromHtml(course.getDetail()));
			}
			ll_course_1.setBackgroundDrawable(getResources().getDrawable(
					R.color.white));
			ll_course_2.setBackgroundDrawable(getResources().getDrawable(
					R.color.newblue));
			ll_course_3.setBackgroundDrawable(getResources().getDrawable(
					R.color.newblue));
			tv_course_introduction.setTextColor(getResources().getColor(
					R.color.newblue));
			tv_curriculum_review.setTextColor(getResources()
					.getColor(R.color.white));
			tv_related_courses.setTextColor(getResources()
					.getColor(R.color.white));
			break;
		// Selecting the reviews tab always restarts from page 1, so every visit refetches the
		// first page.
		case 1:
			 commentList.clear();
			 pageno=1;
			 getComment();
			ll_course_1.setBackgroundDrawable(getResources().getDrawable(
					R.color.newblue));
			ll_course_2.setBackgroundDrawable(getResources().getDrawable(
					R.color.white));
			ll_course_3.setBackgroundDrawable(getResources().getDrawable(
					R.color.newblue));
			tv_course_introduction.setTextColor(getResources().getColor(
					R.color.white));
			tv_curriculum_review.setTextColor(getResources().getColor(
					R.color.newblue));
			tv_related_courses.setTextColor(getResources()
					.getColor(R.color.white));
			break;

		case 2:
			// Sets the static courseid to the course's type ID and LearningCenter.typeid to "2"
			// before calling show(). This happens once per activity.
			if (!newLoaded) {
				courseid = course.getTypeID()+"";
				System.out.println(course.getTypeID()+"ooooooooo courseid:"+courseid);
				LearningCenter.typeid=2+"";
				courseViewAll.show();
				newLoaded = true;
			}
			ll_course_1.setBackgroundDrawable(getResources().getDrawable(
					R.color.newblue));
			ll_course_2.setBackgroundDrawable(getResources().getDrawable(
					R.color.newblue));
			ll_course_3.setBackgroundDrawable(getResources().getDrawable(
					R.color.white));
			tv_course_introduction.setTextColor(getResources().getColor(
					R.color.white));
			tv_curriculum_review.setTextColor(getResources()
					.getColor(R.color.white));
			tv_related_courses.setTextColor(getResources().getColor(
					R.color.newblue));
			break;

		default:
			break;
		}
	}

	/**
	 * Maps course types 0 to 5 to display labels. For any other type it returns the stored
	 * CourseType, which is null the first time, and showCourse would then print "课程类型：null"
	 * (course type: null).
	 */
	public String coursetype() {
		if (course.getCourseType() == 0) {
			CourseType = "视频课件";
		} else if (course.getCourseType() == 1) {
			CourseType = "Url课件";
		} else if (course.getCourseType() == 2) {
			CourseType = "图文课件";
		} else if (course.getCourseType() == 3) {
			CourseType = "微课";
		} else if (course.getCourseType() == 4) {
			CourseType = "url课件";
		} else if (course.getCourseType() == 5) {
			CourseType = "PPT课件";
		}
		return CourseType;
	}

	// 几个点击事件
	@Override
	public void onClick(View v) {
		// Tapping a tab header only moves the pager. Tab styling and data loading are done by
		// onPageSelected.
		switch (v.getId()) {
		case R.id.iv_coursedetail_back:
			finish();
			break;
		case R.id.tv_course_introduction:
			CourseDetail_viewpager.setCurrentItem(0);
			break;
		case R.id.tv_curriculum_review:
			CourseDetail_viewpager.setCurrentItem(1);
			break;
		case R.id.tv_related_courses:
			CourseDetail_viewpager.setCurrentItem(2);
			break;

		default:
			break;
		}

	}

	private BroadcastReceiver br;
	private FrameLayout parentLayout;
	private RecordTime recordTime;

	/**
	 * The receiver's onReceive is empty, so "com.nordevan.startDownloadAnim" broadcasts are
	 * accepted but ignored.
	 */
	private void initBroadCast() {

		br = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

			}

		};
		// Registering with the app's broadcast permission means only senders that hold that
		// permission can deliver to this receiver.
		IntentFilter ift = new IntentFilter("com.nordevan.startDownloadAnim");
		registerReceiver(br, ift, "com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	@Override
	public void finish() {
		super.finish();
		// The receiver is unregistered here, or in onDestroy when the activity is destroyed
		// without finish, so it pairs with the single registration in onCreate.
		unregisterReceiver(br);
		br = null;
	}

	/**
	 * Hands br to the base class's releaseReceiver and keeps whatever it returns.
	 */
	@Override
	protected void onDestroy() {
		br = releaseReceiver(br);
		super.onDestroy();
	}

	/**
	 * Posts the courseware ID (cwid) and course ID (tcid) to the study-person endpoint. The
	 * response goes only to the base callback, so this screen's display does not change. It runs
	 * every time showCourse runs.
	 */
	private void Add_StudyPersonNum() {
        NewBaseAjaxParams param = new NewBaseAjaxParams();
        param.put("cwid", course.getCwid());
        param.put("tcid", course.getCourseID()+"");
        
	
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.Add_StudyPersonNum.address, param, new MyAjaxCallBack<Object>(this) {//添加学习人数

            @Override
            public void onSuccess(Object t) {
            	super.onSuccess(t);
            }
           
        });
	}

	// 提取收藏成功返回值
	class FavoResult {
		/**
		 * Gson fills this field from the "result" key of the favorite-check reply, as a string.
		 */
		String result;

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	public static Boolean localimgGroup = new Boolean(true);

	/**
	 * The fromUser flag is ignored, so changes made in code also update ratingtext.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Truncates to whole stars: 4.5 becomes "4", and 0.5 becomes "0", which still counts as
		// rated because ratingtext is then non-null.
		ratingtext=(int)rating+"";
		System.out.println(ratingtext);
		
	}
	
	/**
	 * Posts one study session for the course with status "1". The start and end times come from
	 * recordTime and are formatted as yyyy/MM/dd HH:mm:ss.
	 */
	private void putStudyTime() {//上传时间
		System.out.println("putStudyTime");
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("tiid", course.getCourseID()+"");
		param.put("status","1");
		// Both timestamps use the same pattern, so the server receives a matching pair such as
		// start and end strings of equal length.
		param.put("startdate",TimeHelp.LongTOFormatByCustom(recordTime.getStartTime(), "yyyy/MM/dd HH:mm:ss"));
		param.put("enddate",TimeHelp.LongTOFormatByCustom(recordTime.getEndTime(), "yyyy/MM/dd HH:mm:ss"));

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.Statement.address_save, param,
				new MyAjaxCallBack<Object>(this){
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
					}
		});
	}

	
	
}
