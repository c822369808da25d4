/*
 * Shows an album course and the coursewares inside it. The screen has a header, a ViewPager with a
 * courseware list, a web detail page and, in normal mode only, a comments page, plus favorite,
 * share, rating and comment actions. onCreate reads the intent extras "course", "isDangXiao",
 * "isLianZheng", "position" and optionally "courseSpecialList". It then builds the pages,
 * registers three receivers and starts the network calls that fill the detail URL, share URL,
 * list, comments and favorite state. courseListTmp is the shared list that MyAdapter reads on
 * every getView, and the download button works on the row views MyAdapter gathers into imaglist
 * and layoutlist. Comment paging runs through newlist and pageno. initCourse must run before
 * showCourseDetail and before any list download, because it looks up favorite_num and creates
 * course_db and course_Special_db.
 */
package com.zendaro.dangxiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zendaro.core.Helper;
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
import com.zendaro.view.RoundProgressBar;
import com.nordevan.sdk.util.FileCache;
import com.nordevan.sdk.view.PullListView;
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
 * @ClassName: com.zendaro.dangxiao.DangxiaoCourseDetailSpecialActivity
 * @Description:专辑详情
 */
public class DangxiaoCourseDetailSpecialActivity extends BaseActionBarActivity implements
        OnPageChangeListener,
        OnClickListener,RatingBar.OnRatingBarChangeListener{
    /**
     * Name of the SharedPreferences file behind Saver; its keys are built from a courseware's cwid
     * plus a suffix (see showCourse and MyAdapter.getView).
     */
    private static final String PLAYEDTIME = "playedTime";
    /**
     * 标题
     */
    private TextView Title;
    /**
     * The dx_ prefixed header views are the ones showCourseDetail fills; the unprefixed Title,
     * CourseImg and Time are looked up by id in initCourse.
     */
    @ViewInject(id = R.id.dx_Title)
    TextView dx_Title;
    /**
     * 图片
     */
    private ImageView CourseImg;
    @ViewInject(id = R.id.dx_CourseImg)
    ImageView dx_CourseImg;

    @ViewInject(id = R.id.TitleView)
    RelativeLayout TitleView;
    /**
     * 课件时间
     */
    private TextView Time;
    @ViewInject(id = R.id.dx_Time)
    TextView dx_Time;
    protected static final String TAG = "CourseDetailActivity";
    private UpdateBrocastReceiver brocastReceiver;
    private BroadcastReceiver br;
    private ImageView btn_left;
    private View viewAll, download, favorite;
    private TextView ime, favorite_num, Teacher, StudyCount, type,
            course_time, course_size;
    @ViewInject(id = R.id.dx_Teacher)
    TextView dx_Teacher;
    @ViewInject(id = R.id.dx_StudyCount)
    TextView dx_StudyCount;
    @ViewInject(id = R.id.dx_course_time)
    TextView dx_course_time;
    @ViewInject(id = R.id.dx_course_size)
    TextView dx_course_size;
    @ViewInject(id = R.id.dx_type)
    TextView dx_type;
    private ImageView play;
    @ViewInject(id = R.id.dx_play)
    ImageView dx_play;
    private LinearLayout bottomView;
    private TextView submitTime;
    /**
     * Toggle for the comment input bar: true means bottomView is hidden and the next tap on
     * submitTime shows it.
     */
    private Boolean talk = true;
    private PullListView commentListView;
    private RatingBar ratingBar, course_ratingBar;
    private TextView coursedetail_text;
    private InforListAdapter commentAdapter;
    /**
     * Next comment page to request; getComment increments it on every successful response, and a
     * reload resets it to 1.
     */
    private int pageno = 1;
    /**
     * Total page count reported with the last comment page; compared with pageno to decide whether
     * the "more" footer stays visible.
     */
    private int pageCount;
    private LinearLayout ll_course_1, ll_course_2, ll_course_3;
    private TextView tv_course_introduction, tv_curriculum_review, tv_related_courses;
    private ViewPager CourseDetail_viewpager;
    private ArrayList<View> mlist;
    private LayoutInflater flater;
    private View view1, view2, view3;
    private ViewStub viewstub;
    private CourseViewAll courseViewAll;
    private Type infolist;
    private EditText commentEdit;
    private Button submit;
    private PullListView courseListView;
    protected List<DS_Comment> commentList = new ArrayList<DS_Comment>();
    SharePrefSaver Saver, saverck;
    /**
     * Guards the one-time courseViewAll.show1 call when the third page is selected in party-school
     * or integrity mode.
     */
    boolean newLoaded = false;
    WebView webview = null;
    /**
     * Comment rows shown by commentAdapter; getComment appends each fetched page here, and reloads
     * clear it first.
     */
    private List<RL_List> newlist = new ArrayList<RL_List>();
    /**
     * Download icons of every row MyAdapter has bound, kept so the header download button can
     * reveal them all at once.
     */
    private List<ImageView> imaglist = new ArrayList<ImageView>();
    /**
     * Count layouts of every bound row, hidden by the header download button while the icons are
     * shown.
     */
    private List<LinearLayout> layoutlist = new ArrayList<LinearLayout>();
    /**
     * Created in initCourse: course_db stores album records (and is updated with progress), and
     * course_Special_db stores each courseware of an album with isSpecial set to the album's
     * course id.
     */
    FinalDb course_db, course_Special_db;
    File wpsFile = new File(ConstAnts.DOWNLOAD_DIR + "WPS.apk");
    public static String DOWNLOAD_WPS_PATH = "http://apk.hiapk.com/appdown/cn.wps.moffice_eng";
    LocalBroadcastManager lbm;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    @ViewInject(id = R.id.right)
    TextView right;
    @ViewInject(id = R.id.progressNumbar)
    TextView progressNumbar;
    private TextView Content;
    private String ShareURL;
    @ViewInject(id = R.id.progressbar)
    ProgressBar progressbar;
    @ViewInject(id = R.id.normal_layout)
    RelativeLayout normal_layout;
    @ViewInject(id = R.id.dangxiao_layout)
    RelativeLayout dangxiao_layout;
    /**
     * Colour resource id for the highlighted tab and title bar; onCreate switches it to red in
     * party-school or integrity mode.
     */
    private int defaultColor = R.color.newblue;

    String CourseType;
    protected String thisCourseID;

    protected DS_Course course;
    private boolean isDangXiao;
    private boolean isLianZheng;
    /**
     * Static, so the type id written in onPageSelected is shared by every instance and outlives
     * this activity.
     */
    public static String courseid = new String();
    private final String ALL_COURSE = "0";
    private final String POST_COURSE = "1";
    private RecordTime recordTime;
    /**
     * Static flag set by showCourse before opening the PPT viewer: false when the image list holds
     * local cached paths, true when it holds remote URLs.
     */
    public static Boolean localimgGroup = true;
    private int position;
    private static FrameLayout parentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnimType(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dangxiao_learing_course_detail1);
        System.out.println("======onCreate=====");
        ll_course_1 = (LinearLayout) findViewById(R.id.ll_course_1);
        ll_course_2 = (LinearLayout) findViewById(R.id.ll_course_2);
        ll_course_3 = (LinearLayout) findViewById(R.id.ll_course_3);
        // When both flags are false the screen runs in normal mode and gets the comments page and
        // a server favorite check.
        isDangXiao = getIntent().getBooleanExtra("isDangXiao", false);
        isLianZheng = getIntent().getBooleanExtra("isLianZheng", false);
        position = getIntent().getIntExtra("position", 0);
        // The "course" extra is required: the next line dereferences it, so a missing extra throws
        // here.
        course = (DS_Course) getIntent().getSerializableExtra("course");
        System.out.println("==========" + course.getTitle());
        Saver = new SharePrefSaver(this, PLAYEDTIME);//记录当前课件是否已经播放、课件播放到几分几秒
        // The "isck" preference is reset to false every time this screen opens.
        saverck=new SharePrefSaver(this,"isck");
        saverck.save("isck",false);
        tv_course_introduction = (TextView) findViewById(R.id.tv_course_introduction);
        tv_curriculum_review = (TextView) findViewById(R.id.tv_curriculum_review);
        tv_related_courses = (TextView) findViewById(R.id.tv_related_courses);
        btn_left = (ImageView) findViewById(R.id.iv_coursedetail_back);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(this);
        tv_course_introduction.setOnClickListener(this);
        right.setOnClickListener(this);
        // Sharing stays disabled until getshareURL succeeds and stores ShareURL.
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
        // Page order is course list (index 0), web detail (index 1), then comments (index 2,
        // normal mode only); the tab buttons and onPageSelected use these indexes.
        mlist.add(view3);
        mlist.add(view1);
        if (!isDangXiao && !isLianZheng) {
            mlist.add(view2);
        }
        InformationCentAdapter adapter = new InformationCentAdapter(mlist);
        CourseDetail_viewpager.setAdapter(adapter);
        CourseDetail_viewpager.setOnPageChangeListener(this);
        coursedetail_text = (TextView) view1.findViewById(R.id.coursedetail_text);
        commentListView = (PullListView) view2.findViewById(R.id.commentListView);
        viewstub = (ViewStub) view1.findViewById(R.id.viewstub);
        commentListView = (PullListView) view2.findViewById(R.id.commentListView);
        // webview is null on a fresh create, so this branch inflates the ViewStub once; a ViewStub
        // cannot be inflated a second time.
        if (webview == null) {
            View view = viewstub.inflate();
            webview = (WebView) view.findViewById(R.id.webview);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webview.getSettings().setDisplayZoomControls(false);
            webview.getSettings().setBuiltInZoomControls(false);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);// 与上一个方法一起用，目的是让整个网页适应屏幕的具体尺寸，图片也会自动适应
            // Returning true after loading the URL keeps every followed link inside this WebView
            // instead of handing it to another app.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    webview.loadUrl(url);
                    return true;
                }

            });
            webview.setWebChromeClient(new WebChromeClient());
        }
        // The detail is shown in the WebView loaded by getDetailUrl, so the plain HTML text view
        // is hidden.
        viewstub.setVisibility(View.VISIBLE);
        coursedetail_text.setVisibility(View.GONE);
        courseListView = (PullListView) view3.findViewById(R.id.courseListView);
        courseListView.setVisibility(View.VISIBLE);
        // The courseware list is loaded in one request and has no paging footer.
        courseListView.removeFooterView();

        UpdateBrocastReceiver();
        initBroadCast();
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // ratingtext stays null until the user moves the rating bar, so a comment cannot
                // be sent without a rating.
                if (ratingtext != null) {
                    submitComment(v);
                } else {
                    showToast("请评分！");
                }
            }
        });
        lbm = LocalBroadcastManager.getInstance(DangxiaoCourseDetailSpecialActivity.this);
        mIntentFilter = new IntentFilter(
                My.RECIVER_SCHEDULEALL_ACTION);
        // The receiver is kept in a field and registered only with LocalBroadcastManager,
        // so it hears only in-process broadcasts of My.RECIVER_SCHEDULEALL_ACTION. onDestroy
        // unregisters it.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // zjrate is the album progress pushed by the player screens; when absent, only the
                // list reload at the end runs.
                final String zjrate = intent.getStringExtra("zjrate");

                if (zjrate != null) {
                    // The string is parsed as a double and scaled by 100, e.g. "0.5" sets progress
                    // 50 and the label "0.5%"; a non-numeric value throws NumberFormatException.
                    progressbar.setProgress((int) (Double.parseDouble(zjrate) * 100));
                    progressNumbar.setText(zjrate + "%");
                    // Forwards the new progress and this album's cwid as a local broadcast so
                    // other screens can refresh.
                    Intent i = new Intent("org.feng.heart_Refresh_ACTION");
                    i.putExtra("zjrate", zjrate);
                    i.putExtra("cwid", course.getCwid());
                    lbm.sendBroadcast(i);
                    {
                        Intent data = new Intent();//创建Intent对象
                        data.putExtra("zjrate", zjrate);//将计算的值回传回去
                        data.putExtra("cwid", course.getCwid());
                        // The caller receives the latest zjrate and cwid when this screen finishes.
                        DangxiaoCourseDetailSpecialActivity.this.setResult(RESULT_OK, data);
                    }
                    // Database updates run on a worker thread. Each row whose cwid matches gets
                    // the new schedule when its type is 10 (album). listtoJson is called before
                    // update so that list fields are written into their stored form.
                    new Thread() {
                        @Override
                        public void run() {
                            List<DS_Course> courseList = course_db.findAllByWhere(
                                    DS_Course.class, " cwid LIKE " + course.getCwid());
                            if (courseList != null && courseList.size() > 0) {
                                for (int i = 0; i < courseList.size(); i++) {
                                    if (courseList.get(i).getCourseType() == 10) {
                                        if (zjrate != null) {
                                            courseList.get(i).setSchedule(zjrate);
                                        }
                                    }
                                    courseList.get(i).listtoJson();
                                    course_db.update(courseList.get(i), " cwid LIKE " + course.getCwid());

                                }
                            }
                            // The same progress is written into a second database, "brkj_db1",
                            // with the same rule.
                            FinalDb db2 = FinalDb.create(DangxiaoCourseDetailSpecialActivity.this, "brkj_db1");
                            List<DS_Course> courseList2 = db2.findAllByWhere(
                                    DS_Course.class, " cwid LIKE " + course.getCwid());
                            if (courseList2 != null && courseList2.size() > 0) {
                                for (int i = 0; i < courseList2.size(); i++) {
                                    if (courseList2.get(i).getCourseType() == 10) {
                                        if (zjrate != null) {
                                            courseList2.get(i).setSchedule(zjrate);
                                        }
                                    }
                                    courseList2.get(i).listtoJson();
                                    db2.update(courseList2.get(i), " cwid LIKE " + course.getCwid());

                                }
                            }
                        }
                    }.start();

                }
                // Reloads the courseware list after every broadcast, passing false as the
                // callback's second argument where the first load in onCreate passes true.
                getSpecialList(false);
            }
        };
        lbm.registerReceiver(mReceiver, mIntentFilter);
        // Order matters: getCourseID sets thisCourseID, which the favorite and comment calls send.
        // initCourse finds views and creates the databases that showCourseDetail and the adapter
        // use.
        getDetailUrl();
        getCourseID();
        initCourse();
        getshareURL();
        // Extras are non-null here because "course" was read from them; a list passed by the
        // caller is shown directly, otherwise it is fetched.
        courseListTmp = (List<DS_Course>) getIntent().getExtras().getSerializable("courseSpecialList");
        if (courseListTmp == null) {
            getSpecialList(true);
        } else {
            courseListView.setAdapter(new MyAdapter(false));
        }
        showCourseDetail();
        SetCommentAdpter();
        getComment();
        commentEdit.clearFocus();
        recordTime = new RecordTime(this);
        // In party-school or integrity mode the related page, rating and time views are hidden and
        // the favorite state comes from the course's Collection field: "1" is favorited, "0" is
        // not, and any other value keeps the label set by showCourseDetail.
        if (isDangXiao || isLianZheng) {
            ll_course_3.setVisibility(View.GONE);
            course_ratingBar.setVisibility(View.GONE);
            submitTime.setVisibility(View.GONE);
            Time.setVisibility(View.GONE);
            defaultColor = R.color.red;//变红界面
            if (course.getCollection().equals("1")) {
                setFavoritedState(true);
            } else if (course.getCollection().equals("0")) {
                setFavoritedState(false);
            }

        } else {
            checkifFavorited();
        }

        // Initial colours highlight the first tab, matching page 0 of the pager.
        TitleView.setBackgroundColor(getResources().getColor(defaultColor));
        ll_course_1.setBackgroundDrawable(getResources().getDrawable(defaultColor));
        ll_course_2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        ll_course_3.setBackgroundDrawable(getResources().getDrawable(R.color.white));

        tv_course_introduction.setTextColor(getResources().getColor(R.color.white));
        tv_curriculum_review.setTextColor(getResources().getColor(defaultColor));
        tv_related_courses.setTextColor(getResources().getColor(defaultColor));
    }

    /**
     * Binds commentAdapter to newlist and hides the footer until getComment learns there are more
     * pages; pulling for more requests the page held in pageno.
     */
    private void SetCommentAdpter() {
        commentAdapter = new InforListAdapter(DangxiaoCourseDetailSpecialActivity.this, newlist, false);
        commentListView.setAdapter(commentAdapter);
        commentListView.hideFooterView();
        commentListView
                .setonGetMoreListener(new PullListView.OnGetMoreListener() {
                    @Override
                    public void onGetMore() {
                        getComment();
                    }
                });
    }


    /**
     * Swaps both the label and the click action, so each tap on favorite_num calls the opposite
     * request; the new listener replaces the old one.
     */
    private void setFavoritedState(boolean isFavorited) {
        if (isFavorited) {
            favorite_num.setText("取消收藏");
            favorite_num.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    cancelFavorCourse();

                }
            });
        } else {
            favorite_num.setText("收藏");
            favorite_num.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    favorCourse();

                }
            });
        }
    }

    /**
     * Requests the share link with key = course id and mode "0". On success it stores ShareURL and
     * enables the share button; on failure or bad JSON the button stays disabled.
     */
    private void getshareURL() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("key", course.getCourseID() + "");
        params.put("mode", "0");
        new FinalHttps().post(HttpInterface.shareURL.address, params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity.this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        if (t != null) {
                            try {
                                JSONObject object = new JSONObject(t.toString());
                                ShareURL = object.getString("ShareURL");
                                right.setClickable(true);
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

    // 获取专辑下的课件列表
    private void getSpecialList(boolean isGet) {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("cwid", course.getCwid()+"");
        params.put("tcid", course.getCourseID() + "");
        new FinalHttps().post(HttpInterface.getSpecialList.address, params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity.this, isGet) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        if (t != null) {
                            try {
                                // If "data" or "items" is missing, the null dereference below is
                                // caught and the list on screen is left as it was.
                                JSONObject object = new JSONObject(t.toString()).optJSONObject("data");
                                JSONArray array = object.optJSONArray("items");
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<DS_Course>>() {
                                }.getType();
                                System.out.println("===sizeooooo=" + "");
                                courseListTmp = gson.fromJson(array.toString(),
                                        type);
                                System.out.println("===size111=" + courseListTmp.size());
                                for (int i = 0; i < courseListTmp.size(); i++) {
                                    // listtoJson is applied to each item so its list fields also
                                    // exist in the serialized form saved by the download code.
                                    courseListTmp.get(i).listtoJson();
                                }
                                System.out.println("===size22=" + courseListTmp.size());
                                // A new adapter is only set for a non-empty result; courseListTmp
                                // itself is replaced even when the list is empty.
                                if (courseListTmp != null && courseListTmp.size() > 0) {
                                    courseListView.setAdapter(new MyAdapter(false));
                                }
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
     * 注册课件下载完成的广播
     */
    private void UpdateBrocastReceiver() {
        // Registered with the global context, not LocalBroadcastManager; on the download-finished
        // action, the receiver rebuilds the list with download icons shown.
        brocastReceiver = new UpdateBrocastReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zendaro.dowanloadCourseFinish");
        registerReceiver(brocastReceiver, intentFilter);
    }


    /**
     * 判断课程是否已被收藏
     */
    private void checkifFavorited() {
        // Normal-mode favorite check: the response is parsed into FavoResult; "1" means favorited
        // and any other value means not. A null or unparsable body ends in the caught exception
        // and leaves the label unchanged.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("UserID", MyApplication.myUserID);
        params.put("CourseID", thisCourseID);
        new FinalHttps().post(HttpInterface.HIF_CheckCourseIfFavorited.address, params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity.this) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            Gson gson = new Gson();
                            FavoResult result = gson.fromJson((String) t, FavoResult.class);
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

    /**
     * 课程点击计数
     */
    private void clickNumber(String mode, String cwid) {
        // Posts a click count for one courseware with the given mode, sending the album id as
        // tcid; the response is ignored.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("userID", MyApplication.myUserID);
        params.put("tcid", course.getCourseID() + "");
        params.put("cwid", cwid);
        params.put("mode", mode);
        new FinalHttps().post(HttpInterface.clickNumber.address, params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity.this, false) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);

                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                    }
                });
    }

    /**
     * Gson target for the favorite-check response; the field name must match the JSON key
     * "result".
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

    /**
     * Returns true when course_db already holds a finished record (ifFinish = 100) whose course id
     * equals the given course's id. Jsontolist restores each record's list fields before the
     * comparison.
     */
    private boolean checkIfHaveDownload(DS_Course course) {
        List<DS_Course> list = course_db.findAllByWhere(DS_Course.class, " ifFinish="
                + 100);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).Jsontolist();
        }
        System.out.println("======size===" + list.size());
        for (DS_Course cstmp : list) {
            if (cstmp.getCourseID() == Integer.valueOf(course.getCourseID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the course extra again and keeps its id as a string, e.g. 42 becomes "42", for the
     * favorite and comment requests.
     */
    protected void getCourseID() {
        DS_Course course = (DS_Course) getIntent().getSerializableExtra("course");
        thisCourseID = Integer.toString(course.getCourseID());
    }


    /**
     * Looks up the header views, wires the comment-bar toggle and the header download button, and
     * opens the two download databases, which later code needs before any list download or
     * progress update.
     */
    private void initCourse() {
        CourseImg = (ImageView) findViewById(R.id.CourseImg);
        play = (ImageView) findViewById(R.id.play);
        Title = (TextView) findViewById(R.id.Title);
        Content = (TextView) findViewById(R.id.Content);
        Time = (TextView) findViewById(R.id.Time);
        Teacher = (TextView) findViewById(R.id.Teacher);
        download = findViewById(R.id.download);
        favorite = findViewById(R.id.favorite);
        favorite.setClickable(false);
        submitTime = (TextView) findViewById(R.id.submitTime);
        favorite_num = (TextView) findViewById(R.id.favorite_num);
        StudyCount = (TextView) findViewById(R.id.StudyCount);
        type = (TextView) findViewById(R.id.type);
        course_time = (TextView) findViewById(R.id.course_time);
        course_size = (TextView) findViewById(R.id.course_size);
        bottomView = (LinearLayout) findViewById(R.id.bottomView);
        course_ratingBar = (RatingBar) findViewById(R.id.indicator_ratingbar);
        // The HTML detail is written into the text view even though onCreate hides it, so page 1
        // can show it if it is made visible.
        if (course.getDetail() != null) {
            coursedetail_text.setText(Html.fromHtml(course.getDetail()));

        }
        submitTime.setOnClickListener(new OnClickListener() {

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

        // Both databases are created on every call with the same names, so the data persists
        // across screens.
        final TextView view = (TextView) findViewById(R.id.downloadText);
        course_db = FinalDb.create(this, "brkj_downlod_course_db");
        course_Special_db = FinalDb.create(this, "brkj_downlod_course_Special_db");

        // 下载课件
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows already bound by MyAdapter are in these lists, so this reveals the
                // icons of those rows; rows bound later use isShow instead.
                for (int i = 0; i < imaglist.size(); i++) {
                    imaglist.get(i).setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < layoutlist.size(); i++) {
                    layoutlist.get(i).setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * FileCache maps the remote URL to a local path; the local path is returned when that file
     * exists, otherwise the original URL, so downloaded videos play offline.
     */
    private String getVideoUrl(String courseUrl) {
        String strCourseUrl = courseUrl;
        FileCache cache = new FileCache(this, ConstAnts.DOWNLOAD_COURSE__DIR);
        String dir = cache.getAbsolutePathByUrl(strCourseUrl);
        System.out.println("====ff===" + dir);
        File file = new File(dir);
        if (file.exists()) {
            System.out
                    .println("=======file11===="
                            + "file://"
                            + Environment.getExternalStorageDirectory()
                            .getPath());
            return dir;
        } else {
            return strCourseUrl;
        }
    }


    private String getUrlCourseUrl(DS_Course course2) {
        String strCourseUrl = course2.getContent();
        FileCache cache = new FileCache(this, ConstAnts.DOWNLOAD_COURSE__DIR);
        String dir = cache.getAbsolutePathByUrl(strCourseUrl);
        File file = new File(dir + "url/index.html");
        if (file.exists()) {
            System.out.println("=======file====" + "file://"
                    + Environment.getExternalStorageDirectory());
            return "file://" + dir + "url/index.html";
        } else {
            return course2.getURL();
        }
    }

    /**
     * Fills the dx_ header from the course; the progress bar is set only when a schedule exists,
     * with "0.3" giving progress 30. The favorite container always calls favorCourse, independent
     * of favorite_num's current action.
     */
    protected void showCourseDetail() {
        if (isDangXiao || isLianZheng) {
            dx_play.setImageResource(R.drawable.dx_play_img);
        } else {
            dx_play.setImageResource(R.drawable.play_selector);
        }
        dangxiao_layout.setVisibility(View.VISIBLE);
        normal_layout.setVisibility(View.GONE);
        dx_Title.setText(course.getTitle());
        dx_type.setText("类型：" + coursetype());
        dx_Time.setText("时长：" + course.getTime());
        dx_Teacher.setText("作者：" + course.getTeacher());
        dx_StudyCount.setText(course.getReadTimes() + "");
        dx_course_time.setText(course.getSubmitTime());
        dx_course_size.setText(course.getFilesize());
        if (course.getSchedule() != null) {
            progressbar.setProgress((int) (Double.parseDouble(course.getSchedule()) * 100));
            progressNumbar.setText(course.getSchedule() + "%");
        }
        ImgShow.display(dx_CourseImg, course.getCourseImg());
        favorite_num.setText("收藏");
        favorite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                favorCourse();

            }
        });
    }

    /**
     * Starts the study timer and opens the viewer matching the courseware type: 0 video, 1/3/7 web
     * page, 2 image, 5 PPT image pager, 4/6 document; other types show a "file does not exist"
     * toast. Every viewer gets the album id as refid and this screen's position.
     */
    protected void showCourse(DS_Course course, String tcid) {
        String courseUrl = course.getVideoAdress();
        recordTime.setCourseId(Integer.toString(course.getCourseID()));
        recordTime.start();
        if (course.getCourseType() == 0) {

            Intent intent = new Intent(this, VideoViewDemo.class);
            System.out.println("------VIDEO_COURSE--" + getVideoUrl(course.getVideoAdress()));
            intent.putExtra("VideoAdress", getVideoUrl(course.getVideoAdress()));
            intent.putExtra("CourseID", course.getCwid());
            intent.putExtra("refid",tcid);
            intent.putExtra("cwid", course.getCwid());
            intent.putExtra("lmode", "0");
            intent.putExtra("kmode", "1");
            intent.putExtra("position", position);
            // Resume position is read from the key cwid + course type, e.g. cwid "123" of type 0
            // reads "1230".
            intent.putExtra("playedTime", Saver.readInt(course.getCwid() + course.getCourseType()));
            startActivityForResult(intent, 0);
        } else if (course.getCourseType() == 1 || course.getCourseType() == 3 || course.getCourseType() == 7) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", getUrlCourseUrl(course));
            intent.putExtra("isDangXiao", isDangXiao);
            intent.putExtra("isLianZheng", isLianZheng);
            intent.putExtra("CourseID", course.getCwid());
            intent.putExtra("refid",tcid);
            intent.putExtra("cwid", course.getCwid());
            intent.putExtra("lmode", "0");
            intent.putExtra("kmode", "1");
            intent.putExtra("position", position);
            intent.putExtra("title", course.getTitle());
            startActivityForResult(intent, 0);
        } else if (course.getCourseType() == 2) {

            Intent intent = new Intent(this,
                    CourseDetailSingleImageActivity.class);
            intent.putExtra("imgUrl", course.getContent());
            intent.putExtra("CourseID", course.getCwid());
            intent.putExtra("title", course.getTitle());
            intent.putExtra("refid",tcid);
            intent.putExtra("cwid", course.getCwid());
            intent.putExtra("lmode", "0");
            intent.putExtra("kmode", "1");
            intent.putExtra("position", position);
            intent.putExtra("isDangXiao", isDangXiao);
            intent.putExtra("isLianZheng", isLianZheng);
            startActivityForResult(intent, 0);
        } else if (course.getCourseType() == 5) {
            Log.i("ppturl", ConstAnts.DOWNLOAD_COURSE__DIR + FileCache.urlToFileName(course.getVideoAdress()));
            if (course.getImgGroup() != null && course.getImgGroup().size() > 0) {
                Intent intent = new Intent(this, ImagePagerActivity.class);
                // COURSE_PPT_IMGGROUP is a shared static list, cleared here so images of a
                // previous PPT do not remain. ifFinish 100 switches to the locally cached copies
                // under the courseware's cache directory.
                ConstAnts.COURSE_PPT_IMGGROUP.clear();
                if (course.getIfFinish() == 100) {
                    FileCache cache = new FileCache(this, ConstAnts.SINGLE_PPT_COURSE_CATCH_DIR + course.getCourseID());
                    for (int i = 0; i < course.getImgGroup().size(); i++) {
                        ConstAnts.COURSE_PPT_IMGGROUP.add(cache.getFileCacheDir() + FileCache.urlToFileName(course.getImgGroup().get(i)));
                    }
                    localimgGroup = false;
                } else {
                    for (String item : course.getImgGroup()) {
                        ConstAnts.COURSE_PPT_IMGGROUP.add(item);
                    }
                    localimgGroup = true;
                }
                intent.putExtra("CourseID", course.getCwid());
                intent.putExtra("refid",tcid);
                intent.putExtra("cwid", course.getCwid());
                intent.putExtra("lmode", "0");
                intent.putExtra("kmode", "1");
                intent.putExtra("position", position);
                System.out.println("-----------" + course.getImgGroup().get(0));
                // Request code 3 differs from the other viewers' 0, but onActivityResult ignores
                // the code and refreshes the list for all of them.
                startActivityForResult(intent, 3);
            } else {
                Log.i(TAG, "PPT课件没有内容！");
                Toast.makeText(this, "PPT课件没有内容！", Toast.LENGTH_SHORT).show();
            }
        } else if (course.getCourseType() == 6 || course.getCourseType() == 4) {
            PublicUtils.downloadPDF(this, course.getURL(),tcid, course.getCwid(), "0", "1", position);
            // Documents are marked viewed as soon as they are opened; getView reads this cwid key
            // to draw a full progress ring.
            Saver.save(course.getCwid(), true);
        } else {
            showToast("文件不存在！");
        }
    }

    /**
     * 课程收藏
     */
    protected void favorCourse() {
        // typeMode tells the server which catalogue the favorite belongs to: 2 party-school, 6
        // integrity, 0 normal. Only a result of 1 flips the label to "cancel" and sends the
        // favorite-changed broadcast.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("UserID", MyApplication.myUserID);
        params.put("CourseID", thisCourseID);
        if (isDangXiao) {
            params.put("typeMode", "2");
        } else if (isLianZheng) {
            params.put("typeMode", "6");
        } else {
            params.put("typeMode", "0");
        }
        new FinalHttps().post(HttpInterface.HIF_FavoriteCourse.address, params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity.this) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        HttpInterface.HIF_FavoriteCourse.result result = JsonUtil
                                .fromJson((String) t,
                                        HttpInterface.HIF_FavoriteCourse.result.class);
                        if (result != null && result.result == 1) {
                            showToast("收藏成功！");
                            favorite_num.setText("取消收藏");
                            favorite_num.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    cancelFavorCourse();
                                }
                            });
                            Intent intentRECIVER = new Intent(
                                    "com.nordevan.favoriteCourse");
                            sendBroadcast(intentRECIVER);

                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                    }
                });
    }

    /**
     * 取消收藏
     */
    protected void cancelFavorCourse() {

        // Uses the same 2/6/0 codes, sent as CourseType here, and the course id taken straight
        // from course, which equals thisCourseID. A result of 1 restores the "favorite" label and
        // action.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("CourseID", course.getCourseID() + "");
        params.put("UserID", MyApplication.myUserID);
        if (isDangXiao) {
            params.put("CourseType", "2");
        } else if (isLianZheng) {
            params.put("CourseType", "6");
        } else {
            params.put("CourseType", "0");
        }
        new FinalHttps().post(
                HttpInterface.HIF_DeleteFavoriteCourse.address, params,
                new AjaxCallBack<Object>() {

                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        HttpInterface.HIF_DeleteFavoriteCourse.result cancelFavoriteResult = JsonUtil
                                .fromJson(
                                        (String) t,
                                        HttpInterface.HIF_DeleteFavoriteCourse.result.class);
                        if (cancelFavoriteResult != null && cancelFavoriteResult.result == 1) {
                            favorite_num.setText("收藏");
                            favorite_num.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    favorCourse();

                                }
                            });
                            showToast("取消收藏成功");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                    }
                });
    }

    /**
     * Requests comment page pageno, 10 per page, with type 2; the response items are appended to
     * newlist.
     */
    private void getComment() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("pageNO", pageno + "");
        params.put("pageSize", "10");
        params.put("id", course.getCourseID() + "");
        params.put("type", "2");
        new FinalHttps().post(HttpInterface.DI_RL_List.address, params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity.this) {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        showToast("网络连接错误，请检查网络！");
                        commentListView.onRefreshComplete();
                        commentListView.onGetMoreComplete();
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // pageno is incremented before parsing, so a malformed page still advances
                        // it and skips the onRefreshComplete calls.
                        pageno++;
                        JSONTokener jsonTokener = new JSONTokener(t.toString());
                        try {
                            JSONObject jsonObject = ((JSONObject) jsonTokener
                                    .nextValue()).getJSONObject("data")
                                    .getJSONObject("reviews");
                            pageCount = jsonObject.getInt("pageCount");
                            String commentdata = jsonObject
                                    .getJSONArray("items").toString();
                            System.out.println(commentdata);
                            Gson gson = new Gson();
                            infolist = new TypeToken<List<RL_List>>() {
                            }.getType();
                            List<RL_List> list1 = gson.fromJson(commentdata, infolist);

                            if (list1.size() > 0) {
                                newlist.addAll(list1);
                                commentAdapter.notifyDataSetChanged();
                            }
                            // Footer stays visible while pages remain, e.g. pageCount 3: after
                            // page 1 pageno is 2 and more is offered; after page 3 pageno is 4 and
                            // the footer hides.
                            if (pageCount < pageno){
                                commentListView.hideFooterView();

                            }else {
                                commentListView.unHideFooterView();
                            }
                            commentListView.onRefreshComplete();
                            commentListView.onGetMoreComplete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns early on empty input; the text is URL-encoded as UTF-8 before posting with the
     * integer rating as mark. On success it closes the input bar and reloads comments from page 1;
     * otherwise it shows the server message.
     */
    public void submitComment(View v) {
        if (WidgetAnim.checkIfEmpty(DangxiaoCourseDetailSpecialActivity.this,
                commentEdit)) {
            return;
        }
        String ds_coment = null;
        try {
            ds_coment = URLEncoder.encode(commentEdit.getText().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("id", thisCourseID);
        params.put("content", ds_coment);
        params.put("mark", ratingtext);
        params.put("type", "2");
        new FinalHttps().post(HttpInterface.DI_RL_Add.address, params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity.this) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        HttpInterface.DI_RL_Add.result daBean = JsonUtil.fromJson((String) t,
                                HttpInterface.DI_RL_Add.result.class);
                        if (daBean != null) {
                            if ("true".equals(daBean.success)) {
                                showToast("发表评论成功！");
                                bottomView.setVisibility(View.GONE);
                                commentEdit.setText("");
                                commentList.clear();
                                pageno = 1;    //从第一页开始加载
                                newlist.clear();
                                commentAdapter.notifyDataSetChanged();
                                getComment();
                            } else {
                                showToast(daBean.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                    }
                });
    }

    // 从课件页面返回时刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fresh adapter makes every row re-read its progress from Saver after a viewer closes;
        // the no-argument constructor keeps the current isShow.
        super.onActivityResult(requestCode, resultCode, data);
        courseListView.setAdapter(new MyAdapter());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int id) {
        // Each case highlights the tab for the selected page, using defaultColor for the active
        // background and white for the others, with text colours inverted.
        switch (id) {
            case 0:
                ll_course_3.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                ll_course_2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                ll_course_1.setBackgroundDrawable(getResources().getDrawable(defaultColor));

                tv_course_introduction.setTextColor(getResources().getColor(
                        R.color.white));
                tv_curriculum_review.setTextColor(getResources().getColor(
                        defaultColor));
                tv_related_courses.setTextColor(getResources().getColor(defaultColor));
                break;

            case 1:

                // The HTML detail is refreshed in case course detail text changed since onCreate.
                if (course.getDetail() != null) {
                    coursedetail_text.setText(Html.fromHtml(course.getDetail()));

                }
                ll_course_2.setBackgroundDrawable(getResources().getDrawable(defaultColor));
                ll_course_1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                ll_course_3.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                tv_curriculum_review.setTextColor(getResources().getColor(R.color.white));
                tv_course_introduction.setTextColor(getResources().getColor(defaultColor));
                tv_related_courses.setTextColor(getResources().getColor(defaultColor));
                break;
            case 2:
                // In party-school or integrity mode the related content is loaded once, with
                // LearningCenter.typeid set to "2" first.
                if (isDangXiao || isLianZheng) {
                    if (!newLoaded) {
                        courseid = "" + course.getTypeID();
                        System.out.println(course.getTypeID() + "ooooooooo courseid:" + courseid);
                        LearningCenter.typeid = "2";
                        courseViewAll.show1(course.CourseID);
                        newLoaded = true;
                    }
                    ll_course_1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                    ll_course_2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                    ll_course_3.setBackgroundDrawable(getResources().getDrawable(defaultColor));
                    tv_course_introduction.setTextColor(getResources().getColor(defaultColor));
                    tv_curriculum_review.setTextColor(getResources().getColor(defaultColor));
                    tv_related_courses.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // In normal mode every visit to the comments page clears the list and reloads
                    // from page 1.
                    commentList.clear();
                    newlist.clear();
                    commentAdapter.notifyDataSetChanged();
                    pageno = 1;
                    getComment();
                    ll_course_1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                    ll_course_2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                    ll_course_3.setBackgroundDrawable(getResources().getDrawable(defaultColor));

                    tv_course_introduction.setTextColor(getResources().getColor(
                            defaultColor));
                    tv_curriculum_review.setTextColor(getResources().getColor(
                            defaultColor));
                    tv_related_courses.setTextColor(getResources().getColor(
                            R.color.white));
                }

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Two receivers were registered on the activity context and one on LocalBroadcastManager,
        // so each is unregistered with the matching manager.
        unregisterReceiver(brocastReceiver);
        lbm.unregisterReceiver(mReceiver);
        unregisterReceiver(br);


    }

    private void initBroadCast() {
        // This receiver currently does nothing on "com.nordevan.startDownloadAnim". It is registered
        // here and unregistered in onDestroy.
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {

            }
        };
        registerReceiver(br,
                new IntentFilter("com.nordevan.startDownloadAnim"));
    }

    // 课件统计学习人数
    private void Add_StudyPersonNum() {
        // Posts the courseware cwid and album tcid to count a learner; the response is ignored.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("cwid", course.getCwid());
        params.put("tcid", course.getCourseID() + "");
        new FinalHttps().post(HttpInterface.Add_StudyPersonNum.address, params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity.this) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                    }
                });

    }

    @Override
    public void onClick(View view) {
        // Tab buttons map to pager indexes 0, 1 and 2, and the pager then calls onPageSelected for
        // colouring and loading.
        switch (view.getId()) {
            case R.id.iv_coursedetail_back:
                finish();
                break;
            case R.id.right:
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
    /**
     * Builds the share sheet from the course title and image and ShareURL; ShareURL is set because
     * the share button is only clickable after getshareURL succeeds.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(course.getTitle());
        oks.setTitleUrl(ShareURL);
        System.out.println("--111---" + ShareURL);
        oks.setText("更多详情请点击查看" + ShareURL);
        oks.setAddress("weibo_app@vip.sina.com");
        // The share image URL is the course image address.
        oks.setImageUrl(course.getCourseImg());
        oks.setUrl(ShareURL);
        oks.setComment("文本");
        oks.setSite(course.getTitle());
        oks.setSiteUrl(ShareURL);
        oks.show(this);
    }

    /**
     * Maps the numeric courseware type to its display label; types 3 and 7 share the H5 label, and
     * an unmapped type returns the previous CourseType value, null on the first call.
     */
    public String coursetype() {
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
        } else if (course.getCourseType() == 10) {
            CourseType = "专辑课件";
        }
        return CourseType;
    }

    /**
     * Integer rating sent with a comment; null until the user changes the rating bar.
     */
    private String ratingtext;

    public void onRatingChanged(RatingBar ratingBar2, float rating,
                                boolean fromUser) {
        // The float rating is truncated, so 3.5 stars is sent as "3".
        ratingtext = "" + (int) rating;
        System.out.println(ratingtext);
    }

    //添加课件学习时长
    private void putStudyTime() {
        // Sends the timer's start and end instants formatted as "yyyy/MM/dd HH:mm:ss" with status
        // "1" for this course id; the response is ignored.
        System.out.println("putStudyTime");
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("tiid", course.getCourseID() + "");
        params.put("status", "1");
        params.put("startdate", TimeHelp.LongTOFormatByCustom(recordTime.getStartTime(), "yyyy/MM/dd HH:mm:ss"));
        params.put("enddate", TimeHelp.LongTOFormatByCustom(recordTime.getEndTime(), "yyyy/MM/dd HH:mm:ss"));
        new FinalHttps().post(HttpInterface.Statement.address_save, params,
                new MyAjaxCallBack<Object>(this, false) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                    }
                });
    }

    private void getDetailUrl() {
        // Reads "url" from the response's data object and loads it into the WebView, which
        // onCreate created before calling this.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("tcid", course.getCourseID() + "");
        new FinalHttps().post(HttpInterface.getDetailUrl.address, params,
                new MyAjaxCallBack<Object>(this, false) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        try {
                            JSONObject object = new JSONObject((String) o).getJSONObject("data");
                            String url = JSONHandler.getKeyJson("url", object.toString());
                            webview.loadUrl(url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {

                    }
                });
    }

    /**
     * Row adapter over courseListTmp; both constructors clear imaglist so icons of a replaced
     * adapter are not toggled by the header download button.
     */
    public class MyAdapter extends BaseAdapter {
        public MyAdapter(boolean isShow) {
            if (imaglist != null) {
                imaglist.clear();
            }
            // Stores the flag on the activity, so later adapters built with the no-argument
            // constructor keep showing or hiding download icons the same way.
            DangxiaoCourseDetailSpecialActivity.this.isShow = isShow;
        }

        public MyAdapter() {
            if (imaglist != null) {
                imaglist.clear();
            }

        }

        @Override
        public int getCount() {
            // Reads courseListTmp live, so a null list gives an empty view rather than a crash.
            return courseListTmp == null ? 0 : courseListTmp.size();
        }

        @Override
        public Object getItem(int position) {
            return courseListTmp.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;

            if (convertView == null) {

                listItemView = new ListItemView();
                convertView = LayoutInflater.from(DangxiaoCourseDetailSpecialActivity.this).
                        inflate(R.layout.class_catalogue, null);
                listItemView.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
                listItemView.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
                listItemView.download = (ImageView) convertView.findViewById(R.id.download);
                listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                listItemView.dx_StudyCount = (TextView) convertView.findViewById(R.id.dx_StudyCount);
                listItemView.dx_filesize = (TextView) convertView.findViewById(R.id.dx_filesize);
                listItemView.progressNumbar = (TextView) convertView.findViewById(R.id.progressNumbar);
                listItemView.Count_layout = (LinearLayout) convertView.findViewById(R.id.Count_layout);
                listItemView.v1 = convertView.findViewById(R.id.v1);

                convertView.setTag(listItemView);

            } else {

                listItemView = (ListItemView) convertView.getTag();

            }
            // Each row is tagged with the album id and has its course id replaced by its cwid, so
            // downloads and Saver keys use the courseware id.
            courseListTmp.get(position).setIsSpecial(DangxiaoCourseDetailSpecialActivity.this.course.getCourseID());
            courseListTmp.get(position).setCourseID(courseListTmp.get(position).getCwid());// 以课件id作为课程id
            // The download icon is drawn selected when the Saver flag under course id + "3" is
            // set.
            if (Saver.readBool(courseListTmp.get(position).getCourseID() + "3"))
                listItemView.download.setSelected(true);
            else
                listItemView.download.setSelected(false);
            System.out.println("====" + courseListTmp.get(position).getTitle());
            if (isShow) {//显示下载图标
                listItemView.download.setVisibility(View.VISIBLE);
                listItemView.Count_layout.setVisibility(View.GONE);
            }
            // Video rows draw the ring as saved position (key cwid + "1") over saved duration (key
            // cwid + "2"); a viewed flag under cwid forces a full ring. Other types show full or
            // empty only.
            if (courseListTmp.get(position).getCourseType() == 0) {
                if (Saver.readBool(courseListTmp.get(position).getCwid())) {
                    listItemView.roundProgressBar.setMax(1);
                    listItemView.roundProgressBar.setProgress(1);
                } else {
                    listItemView.roundProgressBar.setMax(Saver.readInt(courseListTmp.get(position).getCwid() + "2"));
                    listItemView.roundProgressBar.setProgress(Saver.readInt(courseListTmp.get(position).getCwid() + "1"));
                }
            } else {
                if (Saver.readBool(courseListTmp.get(position).getCwid())) {
                    listItemView.roundProgressBar.setMax(1);
                    listItemView.roundProgressBar.setProgress(1);
                } else {
                    listItemView.roundProgressBar.setMax(1);
                    listItemView.roundProgressBar.setProgress(0);
                }
            }
            // Recycled views would otherwise be added twice, so each icon and layout is kept once.
            if (!imaglist.contains(listItemView.download)) {
                imaglist.add(listItemView.download);
            }

            if (!layoutlist.contains(listItemView.Count_layout)) {
                layoutlist.add(listItemView.Count_layout);
            }


            if (courseListTmp.get(position).getSchedule() != null) {
                listItemView.progressBar.setProgress((int) (Double.parseDouble(courseListTmp.get(position).getSchedule()) * 100));
                listItemView.progressNumbar.setText(courseListTmp.get(position).getSchedule() + "%");
            }
            listItemView.tv_name.setText(courseListTmp.get(position).getTitle());
            listItemView.dx_filesize.setText(courseListTmp.get(position).getFilesize());
            listItemView.dx_StudyCount.setText(courseListTmp.get(position).getReadTimes() + "");
            listItemView.download.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Web-based types 1, 3 and 7 cannot be downloaded.
                    if (courseListTmp.get(position).getCourseType() == 1
                            || courseListTmp.get(position).getCourseType() == 3 ||
                            courseListTmp.get(position).getCourseType() == 7) {
                        showToast("此课程不支持下载");
                    } else {
                        //保存下载专辑的信息
                        new Thread() {
                            @Override
                            public void run() {
                                // Here course is the activity's album, not the row. The first
                                // download saves the album with ifFinish "100" and each courseware
                                // with isSpecial = album id, and later clicks skip this because
                                // checkIfHaveDownload finds the record.
                                if (!checkIfHaveDownload(course)) {
                                    course.setIfFinish(Helper.strToInt("100", 100)+"");
                                    course_db.save(course);
                                    //将当前专辑的每个课件保存下来单独下载
                                    for (int i = 0; i < courseListTmp.size(); i++) {
                                        courseListTmp.get(i).setIsSpecial(course.getCourseID());
                                        course_Special_db.save(courseListTmp.get(i));
                                        System.out.println("======" + i + "==" + courseListTmp.size());
                                    }
                                    FinalDb db2 = course_Special_db;
                                    int cid = course.getCourseID();
                                    List<DS_Course> list2 = db2.findAllByWhere(DS_Course.class, " isSpecial=" + cid);
                                    System.out.println("============课程下载查询：" + list2.size());
                                }
                            }
                        }.start();
                        //始终都可以点击下载专辑中的单个课程
                        CourseDownloader.Create(DangxiaoCourseDetailSpecialActivity.this).Download(courseListTmp.get(position));
                    }


                }
            });
            // The last row gets the background colour for its divider so the list has no line
            // under its final item.
            if (position == courseListTmp.size() - 1) {
                System.out.println("======tttt===" + courseListTmp.size());
                listItemView.v1.setBackgroundDrawable(getResources().getDrawable(R.color.background));
            } else {
                listItemView.v1.setBackgroundDrawable(getResources().getDrawable(R.color.line));

            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the tapped courseware with the album id as tcid, which the viewers
                    // receive as refid.
                    showCourse(courseListTmp.get(position), course.getCourseID() + "");
                }
            });

            return convertView;
        }

        /**
         * Holder cached in each row view's tag so getView skips findViewById on recycled rows.
         */
        class ListItemView {
            //ImageView
            public ImageView download;
            public ImageView CourseImg;
            //View
            public View v1;
            //TextView
            public TextView tv_name;
            public TextView dx_StudyCount, dx_filesize;
            public TextView progressNumbar;
            //LinearLayout
            public LinearLayout Count_layout;
            public RoundProgressBar roundProgressBar;
            //ProgressBar
            public ProgressBar progressBar;
        }
    }

    /**
     * Rebuilds the list with download icons visible, so state saved by the finished download shows
     * in every row.
     */
    class UpdateBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            System.out.println("============setAdapter：");
            courseListView.setAdapter(new MyAdapter(true));
        }

    }

    /**
     * Coursewares of this album, from the intent extra or getSpecialList; MyAdapter and the
     * download thread read it directly.
     */
    List<DS_Course> courseListTmp = null;
    /**
     * When true, getView shows each row's download icon and hides its count layout.
     */
    boolean isShow = false;
}
