/*
 * Shows an album course passed in the "course" extra with its list of child courseware items,
 * which come either from the "courseSpecialList" extra or from the getSpecialList request. Each
 * row reads progress flags and counters from the SharePrefSaver file named by PLAYEDTIME. A row's
 * download button records the album and its items in two FinalDb databases before handing the item
 * to CourseDownloader. Tapping a row dispatches on the item's course type in showCourse, and every
 * return from the opened screen, like each download-finished broadcast, rebuilds the adapter so
 * rows re-read that state. A local progress broadcast writes the album's new schedule into
 * course_db on a worker thread, while favoriting and sharing use separate server requests whose
 * replies toggle labels and enable the share button.
 */
package com.zendaro.dangxiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.PublicUtils;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.view.RoundProgressBar;
import com.nordevan.sdk.util.FileCache;
import com.nordevan.sdk.util.ToastShow;
import com.nordevan.sdk.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专辑课程详情
 */

public class DangxiaoCourseDetailSpecialActivity1 extends BaseActionBarActivity implements View.OnClickListener,
        RatingBar.OnRatingBarChangeListener {
    @SuppressWarnings("unused")
    protected static final String TAG = "CourseDetailActivity";
    private final String ALL_COURSE = "0";
    private final String POST_COURSE = "1";
    /**
     * Name of the SharePrefSaver file opened in onCreate, and also the intent extra key under
     * which showCourse hands the saved played time to the video screen.
     */
    public static final String PLAYEDTIME = "playedTime";

    private static FrameLayout parentLayout;
    /**
     * Set by showCourse just before opening a PPT course: false when the image list holds paths
     * into the local PPT cache of a finished download, true when it holds the remote image URLs.
     */
    public static Boolean localimgGroup = new Boolean(true);

    private ImageView CourseImg;
    private TextView Title;
    private TextView Content;
    private TextView Time;
    private TextView Teacher;
    private View download;
    private View favorite;
    private View viewAll;
    private TextView submitTime;
    private TextView favorite_num;
    private TextView type;
    private TextView course_time;
    private TextView course_size;
    private TextView StudyCount;
    private CourseViewAll courseViewAll;
    private LinearLayout bottomView;
    private PullListView courseListView;
    private InforListAdapter commentAdapter;
    protected List<DS_Comment> commentList = new ArrayList<DS_Comment>();
    private Button submit;
    /**
     * Toggle for the bottom panel opened from submitTime: true means the next tap shows the panel,
     * false means the next tap hides it.
     */
    private Boolean talk = true;
    private IntentFilter mIntentFilter;
    private ImageView play;
    /**
     * Per-item preference keys: cwid as a boolean marks an item finished, cwid followed by "1" and
     * "2" hold video progress and its maximum, and course id followed by "3" drives the download
     * icon's selected state; showCourse reads the played time from cwid combined with the course
     * type.
     */
    SharePrefSaver Saver;
    boolean newLoaded = false;
    private LayoutInflater flater;
    private RatingBar ratingBar;
    // 评分
    private String ratingtext;

    /**
     * Read once from the intent extras; isDangXiao wins over isLianZheng when a favorite type code
     * is chosen, and isClass selects lmode "1", refetches the list on progress broadcasts and
     * swaps each row's download button for its study count.
     */
    private boolean isDangXiao, isLianZheng, isClass;
    private BroadcastReceiver mReceiver;
    String CourseType;
    private ImageView btn_left;
    LocalBroadcastManager lbm;
    private int pageCount;
    /**
     * Filled asynchronously by getshareURL, which is also what makes the share button clickable.
     */
    private String ShareURL;
    private LinearLayout mainView;

    // 课程ID
    protected String thisCourseID;
    @ViewInject(id = R.id.normal_layout)
    RelativeLayout normal_layout;
    @ViewInject(id = R.id.dangxiao_layout)
    RelativeLayout dangxiao_layout;
    @ViewInject(id = R.id.coursedetail_text)
    TextView coursedetail_text;

    private int pageno = 1;
    private List<RL_List> newlist = new ArrayList<RL_List>();
    /**
     * Download icons of the rows bound so far, each added once; every new MyAdapter clears it.
     */
    private List<ImageView> imaglist = new ArrayList<ImageView>();
    public static String courseid = new String();

    File wpsFile = new File(ConstAnts.DOWNLOAD_DIR + "WPS.apk");
    public static String DOWNLOAD_WPS_PATH = "http://apk.hiapk.com/appdown/cn.wps.moffice_eng";
    /**
     * Position passed in by the caller and forwarded unchanged to each launched course screen;
     * inside MyAdapter.getView a parameter of the same name hides it and means the row index.
     */
    private int position;
    /**
     * Created in initCourse; course_db holds album course rows and is the only table
     * checkIfHaveDownload searches, while course_Special_db receives the album's child items when
     * a download first starts.
     */
    FinalDb course_db;
    FinalDb course_Special_db;

    /**
     * A color resource id, resolved with getColor at the end of onCreate for the title bar
     * background.
     */
    private int defaultColor = R.color.newblue;
    @ViewInject(id = R.id.TitleView)
    RelativeLayout TitleView;
    @ViewInject(id = R.id.right)
    TextView right;
    private TextView ime;
    /**
     * Album course from the "course" extra; almost every method dereferences it, so the activity
     * expects that extra to be present.
     */
    protected DS_Course course;

    private Type infolist;

    /**
     * 课程内容
     */
    private TextView tv_course_introduction;
    private TextView tv_curriculum_review;
    /**
     * Created at the end of onCreate and given the item's id and started each time showCourse
     * opens an item.
     */
    private RecordTime recordTime;
    /**
     * Child items of the album; null until supplied by the intent or by a non-empty getSpecialList
     * reply, and getCount reports zero rows while it is null.
     */
    List<DS_Course> courseListTmp = null;
    List<RoundProgressBar> listRoundProgressBa = new ArrayList<RoundProgressBar>();
    @ViewInject(id = R.id.dx_Title)
    TextView dx_Title;
    @ViewInject(id = R.id.dx_CourseImg)
    ImageView dx_CourseImg;

    /**
     * Reads the flags, position and album course from the intent, wires the back, share and rating
     * controls, registers three receivers, then fills the list either from the passed list or from
     * the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnimType(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dangxiao_learing_course_detail2);
        isDangXiao = getIntent().getBooleanExtra("isDangXiao", false);
        isLianZheng = getIntent().getBooleanExtra("isLianZheng", false);
        isClass = getIntent().getBooleanExtra("isClass", false);
        position = getIntent().getIntExtra("position", 0);
        course = (DS_Course) getIntent().getSerializableExtra("course");
        Saver = new SharePrefSaver(this, PLAYEDTIME);

        tv_course_introduction = (TextView) findViewById(R.id.tv_course_introduction);// 左上角的课程介绍点击
        btn_left = (ImageView) findViewById(R.id.iv_coursedetail_back);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(this);
        tv_course_introduction.setOnClickListener(this);
        right.setOnClickListener(this);
        // Disabled until getshareURL succeeds, so a tap cannot start sharing before ShareURL is
        // known.
        right.setClickable(false);
        getshareURL();
        btn_left.setOnClickListener(this);
        courseListView = (PullListView) findViewById(R.id.courseListView);
        courseListView.setVisibility(View.VISIBLE);
        courseListView.removeFooterView();

        lbm = LocalBroadcastManager.getInstance(this);
        // Listens through the in-process LocalBroadcastManager for the schedule action named by
        // My.RECIVER_SCHEDULEALL_ACTION; onDestroy unregisters it through lbm.
        mIntentFilter = new IntentFilter(My.RECIVER_SCHEDULEALL_ACTION);
        mReceiver = new BroadcastReceiver() {
            // 当有进度广播消息来临时，更新专辑进度
            public void onReceive(Context context, Intent intent) {
                // In class mode the item list is fetched again so the rows can show the server's
                // new schedules.
                if (isClass) {
                    getSpecialList();
                }
                // Read on the main thread and captured as final so the worker thread below can use
                // it.
                final String zjrate = intent.getStringExtra("zjrate");
                // Database reads and writes run on a plain thread so onReceive returns without
                // waiting for FinalDb.
                new Thread() {
                    @Override
                    public void run() {
                        FinalDb course_db = DangxiaoCourseDetailSpecialActivity1.this.course_db;
                        // sqlEscapeString wraps the album cwid in single quotes and doubles any
                        // quote inside it, so a cwid of 12 becomes '12' in the clause.
                        String cwidWhere = " cwid LIKE "
                                + DatabaseUtils.sqlEscapeString(String.valueOf(course.getCwid()));
                        List<DS_Course> list = course_db.findAllByWhere(DS_Course.class, cwidWhere);

                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Only rows of course type 10, which coursetype labels as album
                                // courseware, take the broadcast zjrate; a missing zjrate leaves
                                // the stored schedule as it was.
                                if (list.get(i).getCourseType() == 10) {
                                    if (zjrate != null) {
                                        list.get(i).setSchedule(zjrate);
                                    }
                                }
                                // Each row goes through listtoJson before being written back, as
                                // items do before saving in getSpecialList and in the download
                                // handler.
                                list.get(i).listtoJson();
                                course_db.update(list.get(i), cwidWhere);
                            }
                        }

                    }
                }.start();

            }
        };
        lbm.registerReceiver(mReceiver, mIntentFilter);
        // Calls the method of the same name, which builds and registers a receiver from the inner
        // class UpdateBrocastReceiver.
        UpdateBrocastReceiver();// 下载完成刷新UI
        initBroadCast();
        // Fills thisCourseID, which favorCourse sends.
        getCourseID();
        // initCourse binds favorite, favorite_num and the other views and opens both databases;
        // showCourseDetail and the row click handlers depend on those, so it has to run before
        // them.
        initCourse();
        // A list passed with the intent is shown at once and skips the network fetch; otherwise
        // getSpecialList fills the list when its reply arrives.
        courseListTmp = (List<DS_Course>) getIntent().getExtras().getSerializable("courseSpecialList");
        if (courseListTmp == null) {
            getSpecialList();
        } else {
            courseListView.setAdapter(new MyAdapter(false));
        }

        showCourseDetail();
        recordTime = new RecordTime(this);
        TitleView.setBackgroundColor(getResources().getColor(defaultColor));
    }

    /**
     * Posts the album course id with mode 0 and, on a reply carrying ShareURL, stores it and
     * enables the share button; a reply without that field throws inside the try, and both that
     * case and a failed request leave the button disabled.
     */
    private void getshareURL() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("key", "" + course.getCourseID());
        params.put("mode", "0");
        new FinalHttps().post(HttpInterface.shareURL.address, params, new MyAjaxCallBack<Object>(
                DangxiaoCourseDetailSpecialActivity1.this) {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (t != null) {

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(t.toString());
                        ShareURL = jsonObject.getString("ShareURL");
                        right.setClickable(true);
                        System.out.println("----ShareURL-" + ShareURL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onFailure(Throwable t, String strMsg) {

            }

        });

    }

    /**
     * Posts the album cwid and the tiid extra, parses data.items into DS_Course objects with Gson
     * and, when at least one item comes back, replaces courseListTmp and installs a fresh adapter.
     * A missing data or items node makes the next call throw inside the try, so the current list
     * stays; an empty items array keeps it too.
     */
    private void getSpecialList() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("cwid", "" + course.getCwid());
        params.put("tiid", getIntent().getStringExtra("tiid"));
        new FinalHttps().post(HttpInterface.getSpecialList.address, params, new MyAjaxCallBack<Object>(
                DangxiaoCourseDetailSpecialActivity1.this) {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (t != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(t.toString());
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONArray items = data.optJSONArray("items");
                        Gson gson3 = new Gson();
                        // The anonymous TypeToken subclass carries the generic List<DS_Course>
                        // type, which Gson needs to build DS_Course elements rather than plain
                        // maps.
                        Type type3 = new TypeToken<List<DS_Course>>() {
                        }.getType();
                        List<DS_Course> parsed = gson3.fromJson(items.toString(), type3);
                        for (int i = 0; i < parsed.size(); i++) {
                            parsed.get(i).listtoJson();
                        }
                        if (parsed != null && parsed.size() > 0) {
                            courseListTmp = parsed;
                            courseListView.setAdapter(new MyAdapter(false));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onFailure(Throwable t, String strMsg) {

            }

        });

    }

    /**
     * Fired when a course download finishes; a new MyAdapter makes every visible row read its
     * progress and download flags again.
     */
    class UpdateBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            courseListView.setAdapter(new MyAdapter(true));
        }
    }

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
     * Keeps the receiver in brocastReceiver so onDestroy can unregister that same instance.
     */
    private void UpdateBrocastReceiver() {
        brocastReceiver = new UpdateBrocastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        // The receiver is registered with a permission, so only senders holding
        // "com.zendaro.main3guangxi.permissions.broadcast" reach it.
        myIntentFilter.addAction("com.zendaro.dowanloadCourseFinish");
        // 注册广播
        registerReceiver(brocastReceiver, myIntentFilter, "com.zendaro.main3guangxi.permissions.broadcast", null);
    }

    /**
     * onCreate registers all three receivers, so all three are unregistered here;
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(brocastReceiver);
        lbm.unregisterReceiver(mReceiver);
        unregisterReceiver(br);
    }

    private UpdateBrocastReceiver brocastReceiver;

    private void clickNumber() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("userID", MyApplication.myUserID);
        params.put("tcid", "" + course.getCourseID());
        params.put("cwid", course.getCwid());
        params.put("mode", "1");
        new FinalHttps().post(HttpInterface.clickNumber.address, params, new MyAjaxCallBack<Object>(
                DangxiaoCourseDetailSpecialActivity1.this, false) {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }

        });

    }

    /**
     * @param course
     * @return 描述：检查该课程是否已经下载了
     */
    private boolean checkIfHaveDownload(DS_Course course) {
        // Loads every course_db row whose ifFinish is 100 and reports whether one has the same
        // course id as the argument; rows saved to course_Special_db are not searched. The row
        // click handlers call this on the main thread.
        List<DS_Course> list = course_db.findAllByWhere(DS_Course.class, " ifFinish=100");
        for (int i = 0; i < list.size(); i++) {
            list.get(i).Jsontolist();
        }
        System.out.println("======size===" + list.size());
        for (DS_Course course1 : list) {
            if (course1.getCourseID() == Integer.valueOf(course.getCourseID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取课程id
     */
    protected void getCourseID() {
        // Reads the course extra again rather than the course field; both come from that extra, so
        // thisCourseID is the album course id as text, for example 57 becomes "57".
        thisCourseID = Integer.toString(((DS_Course) getIntent().getSerializableExtra("course")).getCourseID());
    }

    /**
     * 初始化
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
        submitTime = (TextView) findViewById(R.id.submitTime);
        favorite_num = (TextView) findViewById(R.id.favorite_num);
        StudyCount = (TextView) findViewById(R.id.StudyCount);
        type = (TextView) findViewById(R.id.type);
        course_time = (TextView) findViewById(R.id.course_time);
        course_size = (TextView) findViewById(R.id.course_size);
        bottomView = (LinearLayout) findViewById(R.id.bottomView);
        course_ratingBar = (RatingBar) findViewById(R.id.indicator_ratingbar);
        // The detail text is only set when the course carries a detail; otherwise the layout's own
        // text stays.
        if (course.getDetail() != null) {
            coursedetail_text.setText("专辑介绍：" + course.getDetail());
        }
        // Each tap flips talk and switches bottomView between visible and gone, starting with
        // visible.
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
        // Both handles are opened by database name here, so onCreate must call initCourse before
        // anything reads course_db or course_Special_db.
        course_db = FinalDb.create(this, "brkj_downlod_course_db");
        course_Special_db = FinalDb.create(this, "brkj_downlod_course_Special_db");
    }

    /**
     * FileCache maps the remote address to its path under the course download directory; if that
     * file exists the local path is played, otherwise the original address is streamed.
     */
    private String getVideoUrl(String urlin) {
        FileCache cache = new FileCache(this, ConstAnts.DOWNLOAD_COURSE__DIR);
        String path = cache.getAbsolutePathByUrl(urlin);
        System.out.println("====ff===" + path);
        File file = new File(path);
        if (file.exists()) {
            return path;
        } else {
            return urlin;
        }
    }

    /**
     * @param course
     * @return 描述：获取Url类课程URL
     */
    private String getUrlCourseUrl(DS_Course course) {
        FileCache cache = new FileCache(this, ConstAnts.DOWNLOAD_COURSE__DIR);
        String path = cache.getAbsolutePathByUrl(course.getContent()) + "url/" + "index.html";
        File file = new File(path);
        if (file.exists()) {
            return "file://" + path;
        } else {
            return course.getURL();
        }
    }

    /**
     * 显示课程详细数据
     */
    protected void showCourseDetail() {

        // Shows the album title and image and resets the favorite label; the favorite view always
        // calls favorCourse, while a successful favorite later gives favorite_num its own listener
        // for cancelling.
        dx_Title.setText(course.getTitle());
        ImgShow.display(dx_CourseImg, course.getCourseImg());
        favorite_num.setText("收藏");

        favorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                favorCourse();
            }

        });
    }

    /**
     * @param context
     * @return 描述：获取当前网络状态
     */
    public static int GetNetype(Context context) {
        // Returns -1 with no active network, 1 for Wi-Fi, 3 for a mobile connection whose extra
        // info is "cmnet" in any letter case, and 2 for other mobile connections; any other
        // network type also stays -1. The row click handler only tells -1 apart from the rest.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                netType = 3;
            } else {
                netType = 2;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    /**
     * 打开课件
     *
     * @param course
     * @param id
     */
    protected void showCourse(DS_Course course, String id) {
        // Every branch that opens a screen passes lmode "1" in class mode and "0" otherwise, kmode
        // "1", the caller's id as refid and the activity position; the row click handler passes
        // the album course id as that id.
        String item = course.getVideoAdress();
        // Timing starts before the type switch, so it also starts for types that only end in a
        // toast.
        recordTime.setCourseId(Integer.toString(course.getCourseID()));
        recordTime.start();
        // Type 0 plays the video from the local file when it was downloaded, resuming from the
        // played time Saver holds for this item.
        if (course.getCourseType() == 0) {
            Intent intent = new Intent(this, VideoViewDemo.class);
            System.out.println("------VIDEO_COURSE--" + getVideoUrl(course.getVideoAdress()));
            intent.putExtra("VideoAdress", getVideoUrl(item));
            intent.putExtra("CourseID", course.getCwid());
            intent.putExtra("refid", id);
            intent.putExtra("cwid", course.getCwid());
            intent.putExtra("lmode", isClass ? "1" : "0");
            intent.putExtra("kmode", "1");
            intent.putExtra("position", position);
            intent.putExtra(PLAYEDTIME, Saver.readInt(course.getCwid() + course.getCourseType()));
            startActivityForResult(intent, 0);
        } else if (course.getCourseType() == 1 || course.getCourseType() == 3 || course.getCourseType() == 7) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", getUrlCourseUrl(course));
            intent.putExtra("CourseID", course.getCwid());
            intent.putExtra("title", course.getTitle());
            intent.putExtra("refid", id);
            intent.putExtra("cwid", course.getCwid());
            intent.putExtra("lmode", isClass ? "1" : "0");
            intent.putExtra("kmode", "1");
            intent.putExtra("position", position);
            intent.putExtra("isDangXiao", isDangXiao);
            intent.putExtra("isLianZheng", isLianZheng);
            startActivityForResult(intent, 0);
        } else if (course.getCourseType() == 2) {
            Intent intent = new Intent(this, CourseDetailSingleImageActivity.class);
            intent.putExtra("imgUrl", course.getContent());
            intent.putExtra("CourseID", course.getCwid());
            intent.putExtra("title", course.getTitle());
            intent.putExtra("isDangXiao", isDangXiao);
            intent.putExtra("refid", id);
            intent.putExtra("cwid", course.getCwid());
            intent.putExtra("lmode", isClass ? "1" : "0");
            intent.putExtra("kmode", "1");
            intent.putExtra("position", position);
            intent.putExtra("isLianZheng", isLianZheng);
            startActivityForResult(intent, 0);
        } else if (course.getCourseType() == 5) {
            Log.i("ppturl", ConstAnts.DOWNLOAD_COURSE__DIR + FileCache.urlToFileName(course.getVideoAdress()));
            if (course.getImgGroup() != null && course.getImgGroup().size() > 0) {
                Intent intent = new Intent(this, ImagePagerActivity.class);
                // The shared list is cleared first so images from a previously opened PPT do not
                // remain in it.
                ConstAnts.COURSE_PPT_IMGGROUP.clear();
                // A course with ifFinish 100 uses files under the PPT cache folder for its course
                // id, named from each image URL's cache file name; otherwise the remote URLs are
                // used as they are.
                if (course.getIfFinish() == 100) {
                    FileCache cache = new FileCache(this,
                            ConstAnts.SINGLE_PPT_COURSE_CATCH_DIR + course.getCourseID());
                    for (int i = 0; i < course.getImgGroup().size(); i++) {
                        String url = cache.getFileCacheDir() + FileCache.urlToFileName(course.getImgGroup().get(i));
                        ConstAnts.COURSE_PPT_IMGGROUP.add(url);
                    }
                    localimgGroup = false;
                } else {
                    for (String imgUrl : course.getImgGroup()) {
                        ConstAnts.COURSE_PPT_IMGGROUP.add(imgUrl);
                    }
                    localimgGroup = true;
                }
                intent.putExtra("CourseID", course.getCwid());
                intent.putExtra("refid", id);
                intent.putExtra("cwid", course.getCwid());
                intent.putExtra("lmode", isClass ? "1" : "0");
                intent.putExtra("kmode", "1");
                intent.putExtra("position", position);
                System.out.println("-----------" + course.getImgGroup().get(0));
                startActivityForResult(intent, 3);
            } else {
                Log.i("CourseDetailActivity", "PPT课件没有内容！");
                Toast.makeText(this, "PPT课件没有内容！", Toast.LENGTH_SHORT).show();
            }
        } else if ((course.getCourseType() == 6) || (course.getCourseType() == 4)) {
            PublicUtils.downloadPDF(this, course.getURL(), id, course.getCwid(), isClass ? "1" : "0", "1", position);
            Saver.save(course.getCwid(), true);
        } else {
            showToast("文件不存在！");
        }
        // The favorite label goes back to its unfavorited text after every open.
        favorite_num.setText("收藏");
        favorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                favorCourse();
            }

        });

    }

    // 收藏该课程
    protected void favorCourse() {
        // Sends the user id, thisCourseID and a type code: 2 for isDangXiao, 6 for isLianZheng and
        // 0 otherwise, with isDangXiao checked first.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("UserID", MyApplication.myUserID);
        params.put("CourseID", thisCourseID);
        if (isDangXiao) {
            params.put("typeMode", "2");// 党校课程
        } else if (isLianZheng) {
            params.put("typeMode", "6");
        } else {
            params.put("typeMode", "0");
        }
        FinalHttps finalHttps = new FinalHttps();
        finalHttps.post(HttpInterface.HIF_FavoriteCourse.address, params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity1.this) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);

                        // The reply is cast to String and parsed; a null result does nothing,
                        // result 1 turns favorite_num into a cancel action, and any other value is
                        // reported as already favorited.
                        HttpInterface.HIF_FavoriteCourse.result result = JsonUtil.fromJson(
                                (String) t, HttpInterface.HIF_FavoriteCourse.result.class);
                        if (result != null) {
                            if (result.result == 1) {
                                DangxiaoCourseDetailSpecialActivity1.this.showToast("收藏成功！");
                                favorite_num.setText("取消收藏");
                                favorite_num.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        cancelFavorCourse();
                                    }
                                });
                                // Announces the change with a broadcast that only receivers
                                // holding the app's broadcast permission receive.
                                Intent intent = new Intent("com.nordevan.favoriteCourse");
                                sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");
                            } else {
                                DangxiaoCourseDetailSpecialActivity1.this.showToast("收藏失败：已收藏过此课程！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                    }
                });
    }

    // 取消课程收藏
    protected void cancelFavorCourse() {
        // Uses the same 2, 6 and 0 codes as favorCourse but sends them as CourseType, and takes
        // the album id from course rather than thisCourseID.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("CourseID", Integer.toString(course.getCourseID()));// 课程ID
        params.put("UserID", MyApplication.myUserID);// 用户的学号
        if (isDangXiao) {
            params.put("CourseType", "2");
        } else if (isLianZheng) {
            params.put("CourseType", "6");
        } else {
            params.put("CourseType", "0");
        }
        FinalHttps finalHttps = new FinalHttps();
        // Only result 1 changes anything, returning the label and its listener to favoriting;
        // failures and other results leave the screen as it is.
        finalHttps.post(HttpInterface.HIF_DeleteFavoriteCourse.address, params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                HttpInterface.HIF_DeleteFavoriteCourse.result result = JsonUtil.fromJson(
                        (String) t, HttpInterface.HIF_DeleteFavoriteCourse.result.class);
                if (result != null) {
                    if (result.result == 1) {
                        favorite_num.setText("收藏");
                        favorite_num.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                favorCourse();
                            }

                        });
                        showToast("取消收藏成功");
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
            }
        });
    }

    /**
     * Whenever a launched course screen returns, whatever the request or result code, the adapter
     * is rebuilt so each row reads Saver and the item list again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        courseListView.setAdapter(new MyAdapter(true));
        System.out.println("------getCourseID-" + course.getCourseID() + course.getCourseType());
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one row per child item with a reused view holder; binding rewrites each item's
     * special id and course id, wires the download and open handlers, and records each download
     * icon in imaglist. A new instance is created whenever the rows must refresh, and its
     * constructor clears imaglist.
     */
    public class MyAdapter extends BaseAdapter {
        boolean isShow = false;

        public MyAdapter(boolean isShow) {
            if (imaglist != null) {
                imaglist.clear();
            }
            this.isShow = isShow;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflated rows keep their child views in a ListItemView tag, so recycled rows skip
            // the findViewById calls.
            if (convertView == null) {
                ListItemView listItemView2 = new ListItemView();
                convertView = LayoutInflater.from(DangxiaoCourseDetailSpecialActivity1.this).inflate(
                        R.layout.class_catalogue, null);
                listItemView2.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
                listItemView2.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);// 进度条
                listItemView2.progressNumbar = (TextView) convertView.findViewById(R.id.progressNumbar);// 进度百分比
                listItemView2.download = (ImageView) convertView.findViewById(R.id.download);
                listItemView2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                listItemView2.dx_StudyCount = (TextView) convertView.findViewById(R.id.dx_StudyCount);
                listItemView2.dx_filesize = (TextView) convertView.findViewById(R.id.dx_filesize);
                listItemView2.Count_layout = (LinearLayout) convertView.findViewById(R.id.Count_layout);
                listItemView2.v1 = convertView.findViewById(R.id.v1);
                convertView.setTag(listItemView2);
            }

            // Binding marks the item with the album id and copies its cwid into its course id, so
            // later course-id lookups, such as checkIfHaveDownload and the "3" key below, use the
            // cwid.
            courseListTmp.get(position).setIsSpecial(course.getCourseID());
            courseListTmp.get(position).setCourseID(courseListTmp.get(position).getCwid());
            courseListTmp.get(position).getIfFinish();
            final ListItemView listItemView = (ListItemView) convertView.getTag();

            // With course id 57 the key is "573"; a true value shows the download icon as
            // selected.
            if (Saver.readBool(courseListTmp.get(position).getCourseID() + "3")) {
                listItemView.download.setSelected(true);
            } else {
                listItemView.download.setSelected(false);
            }
            System.out.println("===bool==" + Saver.readBool(courseListTmp.get(position).getCwid()));
            // Finished video rows show a full ring; other video rows use the stored counters, so
            // with "572" at 600 and "571" at 150 the ring shows 150 of 600. Other types only show
            // empty or full.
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

            // Class mode hides downloading and shows the study count instead.
            if (isClass) {
                listItemView.download.setVisibility(View.GONE);
                listItemView.Count_layout.setVisibility(View.VISIBLE);
            } else {
                listItemView.download.setVisibility(View.VISIBLE);
                listItemView.Count_layout.setVisibility(View.GONE);

            }
            if (!imaglist.contains(listItemView.download)) {
                imaglist.add(listItemView.download);
            }
            // The schedule is parsed as a fraction and scaled to percent, so "0.35" sets the bar
            // to 35 and "0.357" is truncated to 35; text that is not a number throws
            // NumberFormatException out of getView.
            if (courseListTmp.get(position).getSchedule() != null) {
                listItemView.progressBar.setProgress((int) (Double.parseDouble(courseListTmp.get(position).getSchedule()) * 100));
            }
            if (courseListTmp.get(position).getSchedule() != null) {// 进度条
                // The label shows the raw schedule string followed by "%".
                listItemView.progressNumbar.setText(courseListTmp.get(position).getSchedule() + "%");// 进度百分比
            }
            listItemView.tv_name.setText(courseListTmp.get(position).getTitle());// 课程名称
            listItemView.dx_filesize.setText(courseListTmp.get(position).getFilesize());
            listItemView.dx_StudyCount.setText(courseListTmp.get(position).getReadTimes() + "");
            // Web types 1, 3 and 7 cannot be downloaded; any other type is saved as described
            // below and then handed to CourseDownloader.
            listItemView.download.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (courseListTmp.get(position).getCourseType() == 1
                            || courseListTmp.get(position).getCourseType() == 3
                            || courseListTmp.get(position).getCourseType() == 7) {
                        showToast("此课程不支持下载");
                    } else {
                        FinalDb course_db = DangxiaoCourseDetailSpecialActivity1.this.course_db;
                        FinalDb course_Special_db = DangxiaoCourseDetailSpecialActivity1.this.course_Special_db;

                        // The check runs on the album, not the tapped item. Setting ifFinish from
                        // "100" with 100 as fallback makes the saved album row match the
                        // ifFinish=100 query, so later taps in this album skip saving the album
                        // and its items again.
                        if (!checkIfHaveDownload(course)) {
                            // 保存到数据库
                            course.setIfFinish(Helper.strToInt(100 + "", 100) + "");
                            course_db.save(course);

                            for (int i = 0; i < courseListTmp.size(); i++) {
                                course_Special_db.save(courseListTmp.get(i));
                            }

                        }
                        // The tapped item goes through listtoJson before CourseDownloader receives
                        // it.
                        courseListTmp.get(position).listtoJson();
                        CourseDownloader.Create(DangxiaoCourseDetailSpecialActivity1.this).Download(
                                courseListTmp.get(position));
                    }
                }
            });
            // The last row gets a white divider and every other row the line colour.
            if (position == courseListTmp.size() - 1) {
                listItemView.v1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            } else {
                listItemView.v1.setBackgroundDrawable(getResources().getDrawable(R.color.line));
            }
            // Opening needs either a downloaded course or an active network; an item not found in
            // course_db while GetNetype returns -1 gets a toast instead of playback.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!checkIfHaveDownload(courseListTmp.get(position)) && GetNetype(DangxiaoCourseDetailSpecialActivity1.this) == -1) {
                        ToastShow.showToast1(DangxiaoCourseDetailSpecialActivity1.this, "当前课件没下载，无法离线播放");
                    } else {
                        showCourse(courseListTmp.get(position), course.getCourseID() + "");
                    }
                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // All rows report the same id, 0.
            return 0;
        }

        @Override
        public int getCount() {
            // Returns 0 while courseListTmp is null, so an adapter installed before the list
            // exists shows no rows.
            return courseListTmp == null ? 0 : courseListTmp.size();
        }

        @Override
        public Object getItem(int position) {
            return courseListTmp.get(position);
        }

        /**
         * Holder for the views of one row, stored as the row view's tag.
         */
        class ListItemView {
            public ImageView CourseImg;
            public ImageView download;
            public TextView dx_StudyCount;
            public TextView dx_filesize;
            public TextView tv_name;
            public TextView progressNumbar;
            public RoundProgressBar roundProgressBar;
            public LinearLayout Count_layout;
            public ProgressBar progressBar;
            public View v1;
        }

    }

    /**
     * Registers br for the download-animation action so onDestroy has a registered receiver to
     * remove; its onReceive takes no action.
     */
    private void initBroadCast() {
        br = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {

            }
        };
        registerReceiver(br, new IntentFilter("com.nordevan.startDownloadAnim"));
    }

    private BroadcastReceiver br;

    private void Add_StudyPersonNum() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("cwid", course.getCwid());
        params.put("tcid", course.getCourseID() + "");
        new FinalHttps().post(HttpInterface.Add_StudyPersonNum.address,
                params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity1.this) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);

                    }

                    public void onFailure(Throwable t, String strMsg) {

                    }

                });

    }

    @Override
    public void onClick(View v) {

        // Only the back icon and the share text act; other views routed here, such as the course
        // introduction text, reach default and do nothing.
        switch (v.getId()) {

            case R.id.iv_coursedetail_back:
                finish();
                break;
            case R.id.right:
                showShare();
                break;
            default:
                break;
        }
    }

    private void showShare() {
        // Builds the OnekeyShare dialog from the album title, image and ShareURL, which
        // getshareURL must have filled for the share button to be clickable.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(course.getTitle());
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(ShareURL);
        System.out.println("--111---" + ShareURL);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("更多详情请点击查看" + ShareURL);
        // address是接收短信的地址
        oks.setAddress("weibo_app@vip.sina.com");
        // imageUrl是图片的网络路径
        oks.setImageUrl(course.getCourseImg());
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(ShareURL);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("文本");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(course.getTitle());
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(ShareURL);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Maps the album's type code to a display label, for example 5 to the PPT label and 10 to the
     * album label; an unmatched code returns whatever CourseType already held, which is null
     * before any match.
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
     * Drops the fraction when storing the rating, so 3.5 stars becomes "3".
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // 把分值转化为整数字符串
        ratingtext = (int) rating + "";
        System.out.println(ratingtext);
    }

    /**
     * Bound in initCourse to the indicator rating bar; it is separate from ratingBar, which
     * carries the change listener.
     */
    private RatingBar course_ratingBar;

    private void putStudyTime() {
        System.out.println("putStudyTime");
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("tiid", course.getCourseID() + "");
        params.put("status", "1");
        params.put("startdate", TimeHelp.LongTOFormatByCustom(recordTime.getStartTime(), "yyyy/MM/dd HH:mm:ss"));
        params.put("enddate", TimeHelp.LongTOFormatByCustom(recordTime.getEndTime(), "yyyy/MM/dd HH:mm:ss"));
        new FinalHttps().post(HttpInterface.Statement.address_save,
                params,
                new MyAjaxCallBack<Object>(DangxiaoCourseDetailSpecialActivity1.this, false) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);

                    }

                    public void onFailure(Throwable t, int errorNo, String strMsg) {

                    }

                });
    }
}
