/*
 * Shows one course's detail screen: it takes a DS_Course from the launching intent, fills a header
 * with its title, type, duration, progress and cover, and pages between an introduction web page,
 * a paged comment list and a related-course list. onCreate wires the views first and then calls
 * helpers in a fixed order, because later helpers read fields such as thisCourseID, favorite_num
 * and webview that earlier ones set. Tapping the cover or the play icon starts time recording and
 * opens a viewer chosen by course type; results from those viewers update the stored play time and
 * refresh the related list. Local progress broadcasts update both the header and the related list,
 * and the favorite and unfavorite requests share one in-flight flag.
 */
package com.zendaro.dangxiao;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zendaro.course.CourseDetailSingleImageActivity;
import com.zendaro.course.CourseViewAll;
import com.zendaro.course.RecordTime;
import com.zendaro.course.WebViewActivity;
import com.zendaro.course.imgCourse.ImagePagerActivity;
import com.zendaro.download.CourseDownloader;
import com.zendaro.four.InformationCentAdapter;
import com.zendaro.four.LearningCenter;
import com.zendaro.four.model.InforListAdapter;
import com.zendaro.four.model.RL_List;
import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Comment;
import com.zendaro.model.DS_Course;
import com.zendaro.myVideoView.VideoViewDemo;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.PublicUtils;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.FileCache;
import com.nordevan.sdk.view.PullListView;
import com.nordevan.sdk.view.PullListView.OnGetMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * </p>
 * <b> {@link DangxiaoCourseDetailActivity }</b><br/>
 * 课程的详细内容界面
 * </p>
 * 
 */
public class DangxiaoCourseDetailActivity extends BaseActionBarActivity implements OnPageChangeListener, OnClickListener,
		OnRatingBarChangeListener {
	protected static final String TAG = "CourseDetailActivity";
	private static final String PLAYEDTIME = "playedTime";
	/**
	 * Static, so it is shared across instances; it is written with the course's TypeID the first
	 * time the related-courses page is shown.
	 */
	public static String courseid = new String();// 当前是哪个二级目录下的
	public static String DOWNLOAD_WPS_PATH = "http://apk.hiapk.com/appdown/cn.wps.moffice_eng";
	/**
	 * Static; it is set to false when PPT images are taken from the local cache and to true when
	 * remote URLs are used, just before ImagePagerActivity starts.
	 */
	public static Boolean localimgGroup = new Boolean(true);
	private final String ALL_COURSE = "0";
	private final String POST_COURSE = "1";
	private int position;
	private ImageView play;
	private TextView type;
	private TextView course_time;
	private TextView course_size;
	private TextView Title;
	private TextView Content;
	private TextView Time;
	private TextView Teacher;
	private TextView StudyCount;
	private TextView tv_course_introduction;
	private TextView tv_curriculum_review;
	private TextView tv_related_courses;
	private RatingBar course_ratingBar;
	private ImageView CourseImg;
	private RatingBar ratingBar;
	private TextView submitTime;
	private ViewPager CourseDetail_viewpager;
	private TextView coursedetail_text;
	private ArrayList<View> mlist;
	private LayoutInflater flater;
	private Button submit;
	private EditText commentEdit;
	private View download;
	private View favorite;
	private TextView favorite_num;
	private LinearLayout bottomView;
	private TextView ime;
	protected List<DS_Comment> commentList = new ArrayList<DS_Comment>();
	/**
	 * True while the comment input bar is hidden; each tap on submitTime flips both this flag and
	 * the bar's visibility.
	 */
	private Boolean talk = true;
	protected DS_Course course;
	protected String thisCourseID;// 当前课程ID
	private PullListView commentListView;
	boolean newLoaded = false;// 关联课程是否加载过
	/**
	 * Next comment page to request, starting at 1; it advances only on a successful response to
	 * the latest request and is reset to 1 whenever the comment list is rebuilt.
	 */
	private int pageno = 1;
	private int pageCount;
	/**
	 * Incremented on each comment request; a response whose captured id no longer matches is
	 * dropped, so only the newest request can append to newlist.
	 */
	private int commentRequestId;
	/**
	 * Backing list of commentAdapter; it is changed in place and never replaced, so the adapter
	 * keeps seeing the same list.
	 */
	private List<RL_List> newlist = new ArrayList<RL_List>();
	private Type infolist;
	private InforListAdapter commentAdapter;
	private BroadcastReceiver br;
	private View view1, view2, view3;
	private CourseViewAll courseViewAll;
	private LinearLayout mainView;
	private FrameLayout parentLayout;
	private View viewAll;
	WebView webview = null;
	FinalDb course_db;
	File wpsFile = new File(ConstAnts.DOWNLOAD_DIR + "WPS.apk");
	@ViewInject(id = R.id.TitleView)
	RelativeLayout TitleView;
	@ViewInject(id = R.id.right)
	TextView right;
	/**
	 * Preference store of play positions, keyed by the course ID followed by the course type.
	 */
	SharePrefSaver Saver;
	SharePrefSaver saverck;
	LocalBroadcastManager lbm;
	private BroadcastReceiver mReceiver;
	private ImageView btn_left;
	private IntentFilter mIntentFilter;
	private ViewStub viewstub;
	private LinearLayout ll_course_1;
	private LinearLayout ll_course_2;
	private LinearLayout ll_course_3;
	@ViewInject(id = R.id.dangxiao_layout)
	RelativeLayout dangxiao_layout;
	@ViewInject(id = R.id.normal_layout)
	RelativeLayout normal_layout;
	@ViewInject(id = R.id.dx_Title)
	TextView dx_Title;
	@ViewInject(id = R.id.dx_type)
	TextView dx_type;
	@ViewInject(id = R.id.dx_Time)
	TextView dx_Time;
	@ViewInject(id = R.id.dx_Teacher)
	TextView dx_Teacher;
	@ViewInject(id = R.id.dx_StudyCount)
	TextView dx_StudyCount;
	@ViewInject(id = R.id.dx_course_time)
	TextView dx_course_time;
	@ViewInject(id = R.id.dx_course_size)
	TextView dx_course_size;
	@ViewInject(id = R.id.dx_play)
	ImageView dx_play;
	@ViewInject(id = R.id.dx_CourseImg)
	ImageView dx_CourseImg;
	@ViewInject(id = R.id.progressbar)
	ProgressBar progressbar;
	@ViewInject(id = R.id.progressNumbar)
	TextView progressNumbar;
	/**
	 * Both flags come from the launching intent; when either is set, the comment page, the rating
	 * indicator and the submit-time toggle are hidden, the theme colour becomes red and the
	 * favorite state comes from the course itself.
	 */
	private boolean isDangXiao;
	private boolean isLianZheng;
	/**
	 * Null until getshareURL succeeds; showShare reads it.
	 */
	private String ShareURL;
	/**
	 * Colour resource for the selected tab and the title bar; it switches to red in either special
	 * mode before the colours are applied.
	 */
	private int defaultColor = R.color.newblue;

	/**
	 * 开始录电子币的时长
	 */
	private RecordTime recordTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);// 自定义切换动画
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dangxiao_learing_course_detail);
		System.out.println("======onCreate=====");
		ll_course_1 = (LinearLayout) findViewById(R.id.ll_course_1);
		ll_course_2 = (LinearLayout) findViewById(R.id.ll_course_2);
		ll_course_3 = (LinearLayout) findViewById(R.id.ll_course_3);

		isDangXiao = getIntent().getBooleanExtra("isDangXiao", false);
		isLianZheng = getIntent().getBooleanExtra("isLianZheng", false);
		position = getIntent().getIntExtra("position", 0);
		course = (DS_Course) getIntent().getSerializableExtra("course");
		Saver = new SharePrefSaver(this, PLAYEDTIME);
		saverck = new SharePrefSaver(this, "isck");
		// Reset to false here and again in onDestroy.
		saverck.save("isck", false);

		tv_course_introduction = (TextView) findViewById(R.id.tv_course_introduction);
		tv_curriculum_review = (TextView) findViewById(R.id.tv_curriculum_review);
		tv_related_courses = (TextView) findViewById(R.id.tv_related_courses);
		btn_left = (ImageView) findViewById(R.id.iv_coursedetail_back);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		ratingBar.setOnRatingBarChangeListener(this);
		tv_course_introduction.setOnClickListener(this);
		right.setOnClickListener(this);
		// Share stays disabled until getshareURL stores a ShareURL, so showShare does not build a
		// dialog without a link.
		right.setClickable(false);
		tv_curriculum_review.setOnClickListener(this);
		tv_related_courses.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		CourseDetail_viewpager = (ViewPager) findViewById(R.id.CourseDetail_viewpager);
		mlist = new ArrayList<View>();
		flater = LayoutInflater.from(this);
		view1 = flater.inflate(R.layout.coursedetail_tab1, null);

		view2 = flater.inflate(R.layout.coursedetail_tab2, null);

		view3 = flater.inflate(R.layout.coursedetail_tab3, null);

		mlist.add(view1);

		// view2 holds the comment list; leaving it out moves the related-courses view to index 1,
		// which onPageSelected accounts for.
		if (!isDangXiao && !isLianZheng) {
			mlist.add(view2);
		}
		mlist.add(view3);
		InformationCentAdapter adapter = new InformationCentAdapter(mlist);
		CourseDetail_viewpager.setAdapter(adapter);
		CourseDetail_viewpager.setOnPageChangeListener(this);

		coursedetail_text = (TextView) view1.findViewById(R.id.coursedetail_text);

		viewstub = (ViewStub) view1.findViewById(R.id.viewstub);
		// Looked up even when view2 is not paged, so the comment adapter and requests below still
		// have a list to act on.
		commentListView = (PullListView) view2.findViewById(R.id.commentListView);

		// A ViewStub can be inflated only once; the null check keeps this block to the first pass.
		if (webview == null) {
			View webviewInflaterView = viewstub.inflate();
			webview = (WebView) webviewInflaterView.findViewById(R.id.webview);
			// 设置WebView属性，能够执行Javascript脚本
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webview.getSettings().setDisplayZoomControls(false);
			webview.getSettings().setBuiltInZoomControls(false);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setUseWideViewPort(true);
			// Loading the clicked link here and returning true keeps navigation inside this
			// WebView instead of handing the link to another app.
			webview.setWebViewClient(new WebViewClient() {
				// 在当前webview内打开点击的链接
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					webview.loadUrl(url);// 更新webview浏览页面
					return true;
				}
			});

			webview.setWebChromeClient(new WebChromeClient());

		}
		viewstub.setVisibility(View.VISIBLE);
		coursedetail_text.setVisibility(View.GONE);

		mainView = (LinearLayout) view3.findViewById(R.id.lc_mainView);
		parentLayout = (FrameLayout) view3.findViewById(R.id.parentLayout);

		if (isDangXiao) {
			// The first constructor argument is 9, 10 or 5 depending on the mode flags, and the
			// course TypeID is passed as a string.
			courseViewAll = new CourseViewAll(DangxiaoCourseDetailActivity.this, 9, true, course.TypeID+"", true);
		} else {
			if (isLianZheng) {
				courseViewAll = new CourseViewAll(DangxiaoCourseDetailActivity.this, 10, true, course.TypeID+"", true);
			} else {
				courseViewAll = new CourseViewAll(DangxiaoCourseDetailActivity.this, 5, true, course.TypeID+"", true);
			}

		}
		courseViewAll.setDestoryParent(false);
		viewAll = courseViewAll.getView();
		mainView.addView(viewAll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 注册广播
		initBroadCast();
		/**
		 * 评论
		 */
		commentEdit = (EditText) findViewById(R.id.commentEdit);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ratingtext stays null until the rating bar has been changed at least once, so a
				// comment cannot be sent without a score.
				if (!(ratingtext == null)) {
					submitComment(v);
				} else
					showToast("请评分！");

			}
		});

		lbm = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter(My.RECIVER_SCHEDULEALL_ACTION);
		// Listens for progress updates carrying a rate and a cwid; it updates the matching
		// related-course item and, when the cwid is this course's, the header, other listeners and
		// the activity result.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String rate = intent.getStringExtra("rate");
				String cwid = intent.getStringExtra("cwid");
				// Updates only the first item whose cwid matches and then stops; this runs before
				// the null check below, so an item can receive a null rate.
				if (courseViewAll.getCourseList() != null) {
					for (int i = 0; i < courseViewAll.getCourseList().size(); i++) {
						if (courseViewAll.getCourseList().get(i).getCwid().equals(cwid)) {
							courseViewAll.getCourseList().get(i).setSchedule(rate);
							courseViewAll.dCourseAdapter.notifyDataSetChanged();
							break;
						}
					}
				}

				// Without a rate there is nothing to show in the header or to forward.
				if (rate == null)
					return;
				if (cwid.equals(course.getCwid())) {
					// The rate is a decimal string scaled by 100 and truncated: "0.456" gives
					// progress 45.
					progressbar.setProgress((int) (Double.parseDouble(rate) * 100));
					progressNumbar.setText(rate + "%");

					// Re-sent locally and also set as the activity result, so other screens and
					// the caller both receive the new rate for this cwid.
					Intent it = new Intent("org.feng.heart_Refresh_ACTION");
					it.putExtra("rate", rate);
					it.putExtra("cwid", course.getCwid());
					lbm.sendBroadcast(it);

					Intent intent2 = new Intent();
					// 把返回数据存入Intent
					intent2.putExtra("rate", rate);
					intent2.putExtra("cwid", course.getCwid());
					// 设置返回数据
					DangxiaoCourseDetailActivity.this.setResult(RESULT_OK, intent2);
				}
			}
		};
		// 注册自定义动作
		lbm.registerReceiver(mReceiver, mIntentFilter);
		// Order matters: getCourseID must run before initCourse, whose download check parses
		// thisCourseID, and initCourse must run before showCourseDetail and the mode branch below,
		// which use favorite_num, course_ratingBar, submitTime and Time.
		getDetailUrl();
		getCourseID();
		initCourse();
		getshareURL();
		showCourseDetail();
		SetCommentAdpter();
		getComment();

		commentEdit.clearFocus();

		// 电子币
		recordTime = new RecordTime(this);

		if (!isDangXiao && !isLianZheng) {
			// 检查是否收藏了该课程
			checkifFavorited();
		} else {
			ll_course_2.setVisibility(View.GONE);
			course_ratingBar.setVisibility(View.GONE);
			submitTime.setVisibility(View.GONE);
			Time.setVisibility(View.GONE);
			defaultColor = R.color.red;
			// Expects getCollection to return "1" or "0"; any other value keeps the unfavorited
			// label that showCourse set.
			if (course.getCollection().equals("1")) {
				setFavoritedState(true);
			} else if (course.getCollection().equals("0")) {
				setFavoritedState(false);
			}
		}
		// Initial colours match page 0: the first tab takes defaultColor as its background with
		// white text, and the other two have white backgrounds with text in defaultColor.
		TitleView.setBackgroundColor(getResources().getColor(defaultColor));
		ll_course_1.setBackgroundDrawable(getResources().getDrawable(defaultColor));
		ll_course_2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		ll_course_3.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		tv_course_introduction.setTextColor(getResources().getColor(R.color.white));
		tv_curriculum_review.setTextColor(getResources().getColor(defaultColor));
		tv_related_courses.setTextColor(getResources().getColor(defaultColor));
	}

	/**
	 * Binds newlist to the comment list with the footer hidden; getComment shows the footer again
	 * when more pages remain.
	 */
	private void SetCommentAdpter() {
		commentAdapter = new InforListAdapter(DangxiaoCourseDetailActivity.this, newlist, false);
		commentListView.setAdapter(commentAdapter);
		commentListView.hideFooterView();
		commentListView.setonGetMoreListener(new OnGetMoreListener() {

			@Override
			public void onGetMore() {
				// The success handler has already advanced pageno to the next page.
				getComment();
			}
		});
	}

	/**
	 * Swaps the label and the click handler of favorite_num together, so the text names the action
	 * that the next tap performs.
	 */
	private void setFavoritedState(boolean state) {
		if (state) {
			favorite_num.setText("取消收藏");
			favorite_num.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 取消收藏
					cancelFavorCourse();
				}
			});
		} else {
			favorite_num.setText("收藏");
			favorite_num.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 收藏
					favorCourse();
				}
			});
		}
	}

	/**
	 * Same as the boolean form but keyed on a string; comparing with "1".equals treats null or any
	 * other value as not favorited.
	 */
	private void setFavoritedState(String result) {
		if ("1".equals(result)) {
			favorite_num.setText("取消收藏");
			favorite_num.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 取消收藏
					cancelFavorCourse();
				}
			});
		} else {
			favorite_num.setText("收藏");
			favorite_num.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 收藏
					favorCourse();
				}
			});
		}
	}

	private void getshareURL() {
		// Requests this course's share link in mode 0; on success it stores ShareURL and enables
		// the share button, while parse errors are printed and leave sharing disabled.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		 params.put("key",  course.getCourseID() + "");
		 params.put("mode", "0");
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.shareURL.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (t != null) {
					try {
						JSONObject j = new JSONObject(t.toString());
						ShareURL = j.getString("ShareURL");
						right.setClickable(true);
						System.out.println("----ShareURL-" + ShareURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}

		});

	}

	/**
	 * 检查是否收藏了该课程
	 */
	private void checkifFavorited() {
		// Posts the user and course IDs, parses the reply into FavoResult with Gson, and sets the
		// favorite state from a result of "1" or anything else; any exception, including a missing
		// result, is caught and leaves the label as showCourse set it.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("CourseID", thisCourseID);
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.HIF_CheckCourseIfFavorited.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					FavoResult result = new Gson().fromJson((String) t, FavoResult.class);
					if (result.getResult().equals("1")) {
						setFavoritedState(true);
					} else {
						setFavoritedState(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}
		});
	}

	private void clickNumber() {
		// 点击量接口
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("userID", MyApplication.myUserID);
		params.put("tcid", "" + course.getCourseID());
		params.put("cwid", course.getCwid());
		params.put("mode", "0");
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.clickNumber.address, params, new MyAjaxCallBack<Object>(this, false) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}
		});
	}

	private boolean checkIfHaveDownload() {

		// Opens the download database and scans the rows whose ifFinish is 100, returning true
		// when one has this course's ID; thisCourseID must already be set or Integer.valueOf
		// fails.
		course_db = FinalDb.create(DangxiaoCourseDetailActivity.this, "brkj_downlod_course_db");
		// 查找已下载完成的课程
		List<DS_Course> dbList = course_db.findAllByWhere(DS_Course.class, " ifFinish=100");
		for (int j = 0; j < dbList.size(); j++) {
			// Jsontolist rebuilds each row's list fields from their stored JSON, the reverse of
			// the listtoJson call made before a download.
			dbList.get(j).Jsontolist();
		}
		for (DS_Course c : dbList) {
			if (c.getCourseID() == Integer.valueOf(thisCourseID))
				return true;
		}
		return false;
	}

	protected void getCourseID() {
		// Reads the course from the intent again and keeps its numeric ID as a string, e.g. 1024
		// becomes "1024", for request parameters and the download check.
		DS_Course ST = (DS_Course) getIntent().getSerializableExtra("course");
		thisCourseID = Integer.toString(ST.getCourseID());

	}

	private void initCourse() {
		CourseImg = (ImageView) findViewById(R.id.CourseImg);
		play = (ImageView) findViewById(R.id.play);
		Title = (TextView) findViewById(R.id.Title);
		Content = (TextView) findViewById(R.id.Content);

		submitTime = (TextView) findViewById(R.id.submitTime);
		Time = (TextView) findViewById(R.id.Time);

		Teacher = (TextView) findViewById(R.id.Teacher);
		download = (View) findViewById(R.id.download);
		favorite = (View) findViewById(R.id.favorite);
		// Turned off here, but the setOnClickListener call in showCourse makes the view clickable
		// again.
		favorite.setClickable(false);
		favorite_num = (TextView) findViewById(R.id.favorite_num);
		StudyCount = (TextView) findViewById(R.id.StudyCount);
		type = (TextView) findViewById(R.id.type);

		course_time = (TextView) findViewById(R.id.course_time);
		course_size = (TextView) findViewById(R.id.course_size);

		bottomView = (LinearLayout) findViewById(R.id.bottomView);
		course_ratingBar = (RatingBar) findViewById(R.id.indicator_ratingbar);

		// Each tap toggles the comment input bar, with talk tracking which state is current.
		submitTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (talk) {
					bottomView.setVisibility(View.VISIBLE);
					talk = false;
				} else {
					bottomView.setVisibility(View.GONE);
					talk = true;

				}

			}
		});

		TextView downloadText = (TextView) findViewById(R.id.downloadText);
		// 检查下载状态
		if (checkIfHaveDownload()) {
			downloadText.setText("已下载");
		} else {
			downloadText.setText("下载");
			download.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Types 1, 3 and 7 are refused here; they are the same types that showCourse
					// opens in WebViewActivity by URL.
					if ((course.getCourseType() == 1) || (course.getCourseType() == 3) || (course.getCourseType() == 7)) {
						showToast("此课程不支持下载");
					} else {
						// The lists are flattened into JSON fields first, matching the Jsontolist
						// call made when rows are read back in checkIfHaveDownload.
						course.listtoJson();
						CourseDownloader.Create(DangxiaoCourseDetailActivity.this).Download(course);
					}

				}
			});
		}

	}

	private String getVideoUrl(String url) {

		// Returns the cached file path when the course download cache already holds a file for
		// this URL, and the URL itself otherwise, so a downloaded video plays from local storage.
		FileCache fileCache = new FileCache(this, ConstAnts.DOWNLOAD_COURSE__DIR);
		String filePath = fileCache.getAbsolutePathByUrl(url);
		final File vfile = new File(filePath);
		String vurl = url;
		if (vfile.exists()) {
			vurl = filePath;
		}
		return vurl;
	}

	private String getUrlCourseUrl(DS_Course course) {
		String urlPath = "url/index.html";
		FileCache fileCache = new FileCache(this, ConstAnts.DOWNLOAD_COURSE__DIR);
		String folderCacheDir = fileCache.getAbsolutePathByUrl(course.getContent());
		String result = null;
		String filePath = folderCacheDir + urlPath;
		final File vfile = new File(filePath);
		if (vfile.exists()) {
			result = "file://" + filePath;
		} else {
			result = course.getURL();

		}
		return result;

	}

	protected void showCourseDetail() {
		showCourse();

	}

	protected void showCourse() {

		if (course.getDetail() != null) {
			coursedetail_text.setText(Html.fromHtml(course.getDetail()));
		}
		course.getVideoAdress();
		// Shared by the play icon and the cover image; it picks a viewer by course type and passes
		// refid, cwid, position and the "0" mode strings on to it.
		final OnClickListener detailClick = new OnClickListener() {
			public void onClick(View v) {

				// 开始记录电子币的时间
				recordTime.setCourseId(Integer.toString(course.getCourseID()));
				recordTime.start();
				addGameElectricity();

				if (course.getCourseType() == 0) {// ----------------视频课件
					Intent intent = new Intent(DangxiaoCourseDetailActivity.this, VideoViewDemo.class);

					System.out.println("------VIDEO_COURSE--" + getVideoUrl(course.getVideoAdress()));
					intent.putExtra("VideoAdress", getVideoUrl(course.getVideoAdress()));
					intent.putExtra("CourseID", Integer.toString(course.getCourseID()));
					intent.putExtra("refid", Integer.toString(course.getCourseID()));
					intent.putExtra("cwid", course.getCwid());
					intent.putExtra("position", position);
					intent.putExtra("lmode", "0");
					intent.putExtra("kmode", "0");
					// 播放时间读取
					int playedTimes = Saver.readInt(course.getCourseID() + "" + course.getCourseType());
					intent.putExtra(PLAYEDTIME, playedTimes);
					startActivityForResult(intent, 0);
				} else if ((course.getCourseType() == 1) || (course.getCourseType() == 3)
						|| (course.getCourseType() == 7)) {// ----------------Url/H5课件
					Intent intent = new Intent(DangxiaoCourseDetailActivity.this, WebViewActivity.class);
					intent.putExtra("url", getUrlCourseUrl(course));
					intent.putExtra("isDangXiao", isDangXiao);
					intent.putExtra("isLianZheng", isLianZheng);
					intent.putExtra("refid", Integer.toString(course.getCourseID()));
					intent.putExtra("cwid", course.getCwid());
					intent.putExtra("lmode", "0");
					intent.putExtra("kmode", "0");
					intent.putExtra("position", position);
					intent.putExtra("title", course.getTitle());
					startActivityForResult(intent, 0);
				}

				else if (course.getCourseType() == 2) {// ----------------图文课件
					// 单张图片
					Intent intent = new Intent(DangxiaoCourseDetailActivity.this, CourseDetailSingleImageActivity.class);
					intent.putExtra("imgUrl", course.getContent());
					intent.putExtra("title", course.getTitle());
					intent.putExtra("refid", Integer.toString(course.getCourseID()));
					intent.putExtra("cwid", course.getCwid());
					intent.putExtra("lmode", "0");
					intent.putExtra("kmode", "0");
					intent.putExtra("position", position);
					intent.putExtra("isDangXiao", isDangXiao);
					intent.putExtra("isLianZheng", isLianZheng);
					startActivityForResult(intent, 0);

				} else if (course.getCourseType() == 5) {// ----------------PPT课件

					Log.i("ppturl", ConstAnts.DOWNLOAD_COURSE__DIR
							+ FileCache.urlToFileName(course.getVideoAdress()));
					// A missing or empty image group stops here with a toast, and no viewer
					// starts.
					if ((course.getImgGroup() == null) || (course.getImgGroup().size() <= 0)) {
						Log.i(TAG, "PPT课件没有内容！");
						Toast.makeText(DangxiaoCourseDetailActivity.this, "PPT课件没有内容！", Toast.LENGTH_SHORT).show();
						return;
					}

					Intent intent = new Intent(DangxiaoCourseDetailActivity.this, ImagePagerActivity.class);
					// The static list is cleared before it is filled, so images from a previous
					// PPT course do not carry over.
					ConstAnts.COURSE_PPT_IMGGROUP.clear();
					// ifFinish 100 means a finished download, so each image URL is mapped to its
					// file name in this course's PPT cache folder.
					if (course.getIfFinish() == 100) {
						FileCache fileCache = new FileCache(DangxiaoCourseDetailActivity.this,
								ConstAnts.SINGLE_PPT_COURSE_CATCH_DIR + course.getCourseID());
						for (int i = 0; i < course.getImgGroup().size(); i++) {
							ConstAnts.COURSE_PPT_IMGGROUP.add(fileCache.getFileCacheDir()
									+ FileCache.urlToFileName(course.getImgGroup().get(i)));
						}
						localimgGroup = false;
					} else {
						for (String name : course.getImgGroup()) {
							ConstAnts.COURSE_PPT_IMGGROUP.add(name);
						}
						localimgGroup = true;
					}
					intent.putExtra("refid", Integer.toString(course.getCourseID()));
					intent.putExtra("cwid", course.getCwid());
					intent.putExtra("lmode", "0");
					intent.putExtra("kmode", "0");
					intent.putExtra("position", position);
					System.out.println("-----------" + course.getImgGroup().get(0));
					// Request code 3 is used for the PPT viewer and 0 for the others, but
					// onActivityResult handles both the same way.
					startActivityForResult(intent, 3);
				} else if (course.getCourseType() == 6
						|| course.getCourseType() == 4) {// ----------------PDF/Word课件

					// Word and PDF files are handed to PublicUtils.downloadPDF with the URL,
					// course ID, cwid, both mode strings and the list position.
					PublicUtils
							.downloadPDF(DangxiaoCourseDetailActivity.this, course.getURL(), Integer.toString(course.getCourseID()),
									course.getCwid(), "0", "0", position);
				} else {
					showToast("文件不存在！");
				}
			}

		};

		// The header always uses dangxiao_layout and hides normal_layout; only the play icon
		// differs by mode.
		dx_play.setVisibility(View.VISIBLE);
		if (!isDangXiao && !isLianZheng) {
			dx_play.setImageResource(R.drawable.play_selector);
		} else {
			dx_play.setImageResource(R.drawable.dx_play_img);
		}
		dangxiao_layout.setVisibility(View.VISIBLE);
		normal_layout.setVisibility(View.GONE);
		dx_Title.setText(course.getTitle());
		dx_type.setText("类型：" + (coursetype()));
		dx_Time.setText("时长：" + course.getTime());
		dx_Teacher.setText("作者：" + course.getTeacher());
		dx_StudyCount.setText(course.getReadTimes() + "");
		dx_course_time.setText(course.getSubmitTime());
		dx_course_size.setText(course.getFilesize());

		// The schedule is a decimal string: "0.25" sets progress 25, and the label shows the raw
		// string followed by "%".
		if (course.getSchedule() != null) {
			progressbar.setProgress((int) (Double.parseDouble(course.getSchedule()) * 100));
			progressNumbar.setText(course.getSchedule() + "%");
		}

		ImgShow.display(dx_CourseImg, course.getCourseImg());
		dx_play.setOnClickListener(detailClick);
		dx_CourseImg.setOnClickListener(detailClick);

		// Starts with the unfavorited label, which the mode branch in onCreate or checkifFavorited
		// replaces later; this listener sits on the favorite container and always calls
		// favorCourse, apart from favorite_num's own listener.
		favorite_num.setText("收藏");
		favorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				favorCourse();
			}
		});
	}

	/**
	 * True while a favorite or unfavorite request is in flight; both success and failure handlers
	 * clear it.
	 */
	boolean isFavorCourse = false;

	protected void favorCourse() {
		// This shares the in-flight flag with cancelFavorCourse, so a favorite request does not
		// start while a cancel request is pending.
		if (isFavorCourse) {
			return;
		}
		isFavorCourse = true;
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("CourseID", thisCourseID);
		// typeMode is 2, 6 or 0 by mode; cancelFavorCourse sends the same values as CourseType, so
		// both calls describe the course the same way.
		if (isDangXiao) {
			params.put("typeMode", "2");
		} else {
			if (isLianZheng) {
				params.put("typeMode", "6");
			}else{
				params.put("typeMode", "0");
			}
		}
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.HIF_FavoriteCourse.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Cleared on any reply that reaches onSuccess, including a result other than 1 or
				// a body that parses to null.
				isFavorCourse = false;
				HttpInterface.HIF_FavoriteCourse.result favoriteResult = JsonUtil.fromJson((String) t,
						HttpInterface.HIF_FavoriteCourse.result.class);
				if (favoriteResult != null && favoriteResult.result == 1) {
					showToast("收藏成功！");
					setResult(Activity.RESULT_OK);
					isFavorCourse = false;
					favorite_num.setText("取消收藏");
					favorite_num.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 取消收藏
							cancelFavorCourse();
						}
					});
					// Sent with a permission, so only receivers that hold it get the notice.
					Intent intent = new Intent("com.nordevan.favoriteCourse");
					sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				isFavorCourse = false;
			}
		});
	}

	/**
	 * 取消对该课程的收藏
	 */
	protected void cancelFavorCourse() {
		if (isFavorCourse) {
			return;
		}
		// The flag is set before the request is sent. It is cleared when the request returns,
		// which blocks repeated taps in between.
		isFavorCourse = true;
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// Uses the course's numeric ID directly, which gives the same string as thisCourseID.
		params.put("CourseID", Integer.toString(course.getCourseID()));
		params.put("UserID", MyApplication.myUserID);
		if (isDangXiao) {
			params.put("CourseType", "2");
		} else {
			if (isLianZheng) {
				params.put("CourseType", "6");
			}else{
				params.put("CourseType", "0");
			}
		}
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.HIF_DeleteFavoriteCourse.address, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				isFavorCourse = false;
				HttpInterface.HIF_DeleteFavoriteCourse.result cancelFavoriteResult = JsonUtil.fromJson((String) t,
						HttpInterface.HIF_DeleteFavoriteCourse.result.class);
				if (cancelFavoriteResult != null && cancelFavoriteResult.result == 1) {
					setResult(Activity.RESULT_OK);
					favorite_num.setText("收藏");
					favorite_num.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 收藏
							favorCourse();
						}
					});
					showToast("取消收藏成功");
					isFavorCourse = false;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				isFavorCourse = false;
			}
		});
	}

	// ===========================以上为课程信息，以下为评论================================
	private void getComment() {
		// Captures this request's id before sending, so the handler can tell whether a newer
		// request has replaced it.
		final int requestId = ++commentRequestId;
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", pageno + "");
		// Pages hold 10 comments, and the type value 2 is also sent when a comment is added in
		// submitComment.
		params.put("pageSize", "10");
		params.put("id", course.getCourseID() + "");
		params.put("type", "2");

		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.DI_RL_List.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (requestId != commentRequestId) {
					return;
				}
				// Advanced before parsing, so a reply that fails to parse still moves on to the
				// next page.
				pageno = pageno + 1;
				JSONTokener jsonParser = new JSONTokener(t.toString());
				JSONObject data;
				try {
					data = ((JSONObject) jsonParser.nextValue()).getJSONObject("data");
					JSONObject reviews = data.getJSONObject("reviews");
					pageCount = reviews.getInt("pageCount");
					JSONArray items = reviews.getJSONArray("items");

					String v = items.toString();
					System.out.println(v);
					Gson gson = new Gson();
					infolist = new TypeToken<List<RL_List>>() {
					}.getType();
					List<RL_List> list = gson.fromJson(v, infolist);
					// An empty page appends nothing and skips the adapter refresh.
					if (list.size() > 0) {
						newlist.addAll(list);
						commentAdapter.notifyDataSetChanged();
					}
					// With pageCount 3, loading page 1 makes pageno 2, so the footer shows; after
					// page 3, pageno is 4, so it hides.
					if (pageCount >= pageno) {
						commentListView.unHideFooterView();
					} else {
						commentListView.hideFooterView();
					}

					// Both completion calls run so that the pull-to-refresh and load-more
					// indicators stop, whichever one started the request.
					commentListView.onRefreshComplete();
					commentListView.onGetMoreComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// pageno is not advanced, so the next load-more request asks for the same page
				// again.
				commentListView.onRefreshComplete();
				commentListView.onGetMoreComplete();
			}
		});

	}

	/**
	 * 当前评分
	 */
	private String ratingtext;

	/**
	 * 完成对该课程的评价
	 */
	public void submitComment(View arg0) {
		// Stops when WidgetAnim.checkIfEmpty reports that the input is empty.
		if (WidgetAnim.checkIfEmpty(DangxiaoCourseDetailActivity.this, commentEdit)) {
			return;

		}
		String content = null;
		try {
			// 转码
			content = URLEncoder.encode(commentEdit.getText().toString(), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("id", thisCourseID);
		params.put("content", content);
		// mark is the star count truncated by onRatingChanged.
		params.put("mark", ratingtext);
		params.put("type", "2");

		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.DI_RL_Add.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				HttpInterface.DI_RL_Add.result result = JsonUtil.fromJson((String) t, HttpInterface.DI_RL_Add.result.class);
				if (result != null) {
					// success arrives as a string, and only "true" counts; on success the input is
					// hidden, the list is cleared and comments reload from page 1, so the new
					// comment appears.
					if ("true".equals(result.success)) {
						showToast("发表评论成功！");

						bottomView.setVisibility(View.GONE);
						commentEdit.setText("");
						commentList.clear();
						pageno = 1;
						newlist.clear();
						commentAdapter.notifyDataSetChanged();
						getComment();
					} else
						showToast(result.message);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Runs for every returning viewer, with or without data, and refreshes the related list
		// around this course.
		courseViewAll.show1(course.getCourseID());
		// 得到播放时间 更新模型 更新数据库
		if (intent != null) {
			FinalDb mFinalDb = FinalDb.create(this, "brkj_db1");
			// A missing extra gives 0, and the long is narrowed to int before it is stored.
			course.playedTime = (int) intent.getLongExtra(PLAYEDTIME, 0);
			Saver.save(course.getCourseID() + "" + course.getCourseType(), course.playedTime);
			// Writes the updated course back to the brkj_db1 row whose CourseID matches.
			mFinalDb.update(course, " CourseID=" + Integer.toString(course.getCourseID()));
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onPageSelected(int position) {
		// Handles one index at a time and repaints all three tabs, so only the chosen tab shows
		// defaultColor with white text.
		switch (position) {
			case 0:
				if (course.getDetail() != null) {
					coursedetail_text.setText(Html.fromHtml(course.getDetail()));
				}
				ll_course_1.setBackgroundDrawable(getResources().getDrawable(defaultColor));
				ll_course_2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
				ll_course_3.setBackgroundDrawable(getResources().getDrawable(R.color.white));
				tv_course_introduction.setTextColor(getResources().getColor(R.color.white));
				tv_curriculum_review.setTextColor(getResources().getColor(defaultColor));
				tv_related_courses.setTextColor(getResources().getColor(defaultColor));
				break;
			case 1:
				// When the comment page is present, index 1 is the comment tab, and each visit
				// clears the list and reloads from page 1.
				if (!isDangXiao && !isLianZheng) {
					commentList.clear();
					newlist.clear();
					commentAdapter.notifyDataSetChanged();
					pageno = 1;
					getComment();
					ll_course_1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
					ll_course_2.setBackgroundDrawable(getResources().getDrawable(defaultColor));
					ll_course_3.setBackgroundDrawable(getResources().getDrawable(R.color.white));
					tv_course_introduction.setTextColor(getResources().getColor(defaultColor));
					tv_curriculum_review.setTextColor(getResources().getColor(R.color.white));
					tv_related_courses.setTextColor(getResources().getColor(defaultColor));
					break;
				} else {
					// Without the comment page, index 1 is the related-courses page, so this runs
					// the same one-time load as case 2.
					if (!newLoaded) {// 加载过？
						courseid = course.getTypeID()+"";
						System.out.println(course.getTypeID() + "ooooooooo courseid:" + courseid);
						LearningCenter.typeid = "2";// 当前是哪个分支的
						courseViewAll.show1(course.getCourseID());
						newLoaded = true;
					}
					ll_course_1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
					ll_course_2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
					ll_course_3.setBackgroundDrawable(getResources().getDrawable(defaultColor));
					tv_course_introduction.setTextColor(getResources().getColor(defaultColor));
					tv_curriculum_review.setTextColor(getResources().getColor(defaultColor));
					tv_related_courses.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			// Reached only when all three pages are in the adapter.
			case 2:
				if (!newLoaded) {// 加载过？
					courseid = course.getTypeID()+"";
					LearningCenter.typeid = "2";// 当前是哪个分支的
					courseViewAll.show1(course.getCourseID());
					newLoaded = true;
				}
				ll_course_1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
				ll_course_2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
				ll_course_3.setBackgroundDrawable(getResources().getDrawable(defaultColor));
				tv_course_introduction.setTextColor(getResources().getColor(defaultColor));
				tv_curriculum_review.setTextColor(getResources().getColor(defaultColor));
				tv_related_courses.setTextColor(getResources().getColor(R.color.white));
				break;

			default:
				break;
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initBroadCast() {
		// Registers a receiver for the download-animation action that does nothing on receipt;
		// senders must hold the broadcast permission, and onDestroy unregisters it.
		br = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {

			}
		};
		registerReceiver(br, new IntentFilter("com.nordevan.startDownloadAnim"), "com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	private void Add_StudyPersonNum() {
		// Posts the cwid and course ID to count a learner; the reply is not used.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("cwid", course.getCwid());
		params.put("tcid", course.getCourseID() + "");

		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.Add_StudyPersonNum.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}

		});
	}

	// 返回、分享及课程信息/评论/相关课程标签的点击
	@Override
	public void onClick(View v) {

		// Tab labels map to the fixed indices 0, 1 and 2; with only two pages, ViewPager limits
		// index 2 to the last page, which is the related-courses page.
		switch (v.getId()) {
			case R.id.iv_coursedetail_back:
				finish();
				break;
			case R.id.right:
				// 操作分享
				showShare();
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
		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Both receivers registered in onCreate are removed here; unregistering a receiver that
		// was never registered throws, so these calls must stay paired with the registrations.
		lbm.unregisterReceiver(mReceiver);
		unregisterReceiver(br);
		saverck.save("isck", false);
	}

	private void showShare() {

		// Builds the share dialog from the course title and ShareURL, which is set by the time
		// this runs because the share button is enabled only after ShareURL is loaded.
		final OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(course.getTitle());
		oks.setTitleUrl(ShareURL);
		System.out.println("--111---" + ShareURL);
		oks.setText("更多详情请点击查看" + ShareURL);
		oks.setAddress("weibo_app@vip.sina.com");
		// The course image address is shared as it is.
		oks.setImageUrl(course.getCourseImg());
		oks.setUrl(ShareURL);
		oks.setComment("文本");
		oks.setSite(course.getTitle());
		oks.setSiteUrl(ShareURL);
		oks.show(DangxiaoCourseDetailActivity.this);
	}

	String CourseType;

	public String coursetype() {
		// Maps type codes 0 to 7 to labels, with 3 and 7 both labelled H5; any other code leaves
		// the field unchanged, so the previous label or null is returned.
		if (course.getCourseType() == 0) {
			CourseType = "视频课件";
		} else if (course.getCourseType() == 1) {
			CourseType = "Url课件";
		} else if (course.getCourseType() == 2) {
			CourseType = "图文课件";
		} else if (course.getCourseType() == 3) {
			CourseType = "H5课件";
		} else if (course.getCourseType() == 4) {
			CourseType = "Word课件";
		} else if (course.getCourseType() == 5) {
			CourseType = "PPT课件";
		} else if (course.getCourseType() == 6) {
			CourseType = "PDF课件";
		} else if (course.getCourseType() == 7) {
			CourseType = "H5课件";
		}
		return CourseType;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// 获取评分的星星个数
		ratingtext = "" + (int) rating;
		System.out.println(ratingtext);
	}

	/**
	 * 上报学习时长
	 */

	private void putStudyTime() {
		System.out.println("putStudyTime");
		// Sends the course ID with status 1 and the recorder's start and end times formatted as
		// yyyy/MM/dd HH:mm:ss; the reply is not used.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("tiid", course.getCourseID() + "");
		params.put("status", "1");
		params.put("startdate",
				TimeHelp.LongTOFormatByCustom(recordTime.getStartTime(), "yyyy/MM/dd HH:mm:ss"));
		params.put("enddate",
				TimeHelp.LongTOFormatByCustom(recordTime.getEndTime(), "yyyy/MM/dd HH:mm:ss"));
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.Statement.address_save, params, new MyAjaxCallBack<Object>(this, false) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}
		});
	}

	private void getDetailUrl() {
		// Fetches the address of the introduction page and loads it in the WebView, which onCreate
		// creates before calling this; a JSON error leaves the WebView unloaded.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("tcid", course.getCourseID()+"");

		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.getDetailUrl.address, params, new MyAjaxCallBack<Object>(this, false) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject JO = new JSONObject((String) t);
					String json = JSONHandler.getKeyJson("url", JO.getJSONObject("data").toString());

					webview.loadUrl(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}
		});

	}
	private void addGameElectricity() {

		// Sends a GET with the user account, refmode 8 and the course ID as refcode; the callback
		// adds no handling of its own.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("username", MyApplication.myUserAcount);
		params.put("refmode", "8");
		params.put("refcode", course.getCourseID()+"");

		FinalHttps finalHttp = new FinalHttps();
		finalHttp.get(HttpInterface.addGameElectricity.address, params, new MyAjaxCallBack<Object>(this, false) {
		});
	}

	/**
	 * Gson target for the favorite check; its single result field is "1" when the course is
	 * already favorited.
	 */
	class FavoResult {
		String result;

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}
	}

}
