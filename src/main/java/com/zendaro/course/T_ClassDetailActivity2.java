/*
 * Shows one training class passed in the "class" extra. The screen has a header with the class's
 * name, organiser, time, form and progress, plus five action tiles: pre-training exam, scan
 * sign-in, post-training exam, satisfaction survey and info completion. A radio group swaps
 * container_layout between four pages: notices, course schedule, attachments and introduction.
 * initView builds all four pages, wires their listeners and requests the first page of each list
 * plus the class progress. Each list keeps its own page counter, which is pre-incremented before
 * every request and reset to 0 on refresh or retry. Server JSON is parsed with Gson into the
 * nested Decoded_JSON_* shapes and appended to lists that the adapters read. Results from launched
 * screens mark tiles as done. Progress changes go out as local HEART_REFRESH_ACTION broadcasts,
 * and a schedule broadcast is received until onDestroy.
 */
package com.zendaro.course;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.course.imgCourse.ImagePagerActivity;
import com.zendaro.course.model.AffiliatedFile;
import com.zendaro.dangxiao.DangxiaoCourseDetailSpecialActivity1;
import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.model.T_Class;
import com.zendaro.model.T_ClassInfo;
import com.zendaro.model.T_Course;
import com.zendaro.myVideoView.VideoViewDemo;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.PublicUtils;
import com.zendaro.util.WindowUtil;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.DownloadDialog;
import com.zendaro.util.view.RefreshLayout;
import com.zendaro.view.CircleProgressView;
import com.zendaro.view.MyListView;
import com.nordevan.sdk.util.FileCache;
import com.tallalix.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class T_ClassDetailActivity2 extends BaseActionBarActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Action of the local broadcast this screen sends when class progress changes or after a
     * survey or offline course returns OK. The "id" extra is always set; the "progress" extra is
     * set only when getCWTempo detects a change.
     */
    public static final String HEART_REFRESH_ACTION = "org.feng.heart_Refresh_ACTION";

    @ViewInject(id = R.id.title)
    private TextView title;
    /**
     * The click attribute binds taps on btn_left to backOnClick by method name, so that method's
     * name and its View parameter must stay as they are.
     */
    @ViewInject(id = R.id.btn_left, click = "backOnClick")
    private ImageView back;
    /**
     * The click attribute names rightOnClick, which must keep that name and its View parameter for
     * the binding to resolve.
     */
    @ViewInject(id = R.id.btn_right, click = "rightOnClick")
    private ImageView btn_right;
    /**
     * These three list views are not injected. initView looks them up inside the separately
     * inflated page layouts, because each page reuses the same listview2 layout and so the same
     * ids.
     */
    private MyListView course_info_listView;
    private MyListView class_attach_listView;
    private MyListView class_info_listView;
    @ViewInject(id = R.id.className)
    private TextView tv_className;
    @ViewInject(id = R.id.unit)
    private TextView tv_unit;
    @ViewInject(id = R.id.time)
    private TextView tv_time;
    @ViewInject(id = R.id.type)
    private TextView tv_type;
    @ViewInject(id = R.id.circleProgressbar)
    private CircleProgressView circleProgressbar;
    @ViewInject(id = R.id.progressbar)
    private ProgressBar progressBar;

    /**
     * lc_rb1 to lc_rb4 are the four tab labels, and lc_rb_1 to lc_rb_4 are their matching
     * indicators. onRadioButtonSelect shows one indicator and recolours one label at a time.
     */
    private RadioGroup rg;
    private RadioButton lc_rb1;
    private RadioButton lc_rb2;
    private RadioButton lc_rb3;
    private RadioButton lc_rb4;
    private RadioButton lc_rb_1;
    private RadioButton lc_rb_2;
    private RadioButton lc_rb_3;
    private RadioButton lc_rb_4;

    @ViewInject(id = R.id.tv_top1)
    TextView tv_top1;
    @ViewInject(id = R.id.tv_top2)
    TextView tv_top2;
    @ViewInject(id = R.id.tv_top3)
    TextView tv_top3;
    @ViewInject(id = R.id.tv_top4)
    TextView tv_top4;
    @ViewInject(id = R.id.tv_top5)
    TextView tv_top5;

    @ViewInject(id = R.id.layout1)
    LinearLayout layout1;
    @ViewInject(id = R.id.layout2)
    LinearLayout layout2;
    @ViewInject(id = R.id.layout3)
    LinearLayout layout3;
    @ViewInject(id = R.id.layout4)
    LinearLayout layout4;
    @ViewInject(id = R.id.layout5)
    LinearLayout layout5;

    @ViewInject(id = R.id.refresh_layout)
    RefreshLayout refresh_layout;

    @ViewInject(id = R.id.container_layout)
    LinearLayout container_layout;

    /**
     * Holds the four page views in a fixed order: 0 notices, 1 course schedule, 2 attachments, 3
     * introduction. onCheckedChanged indexes into it by that order.
     */
    private ArrayList<View> mViewList;

    /**
     * The class on display, read from the intent. Its status strings (pxq, pxh, islock) and pjid
     * decide the tile labels and clickability. Its progress is the baseline that getCWTempo
     * compares against.
     */
    private T_Class mClass;

    CourseInfoListViewAdapter courseInfoListViewAdapter;
    AttachAffiliatedFileListViewAdapter classAttachListViewAdapter;
    ClassInfoListViewAdapter classInfoListViewAdapter;

    /**
     * Backing lists shared with the adapters. The loaders clear or append to them and then notify,
     * and the item click handlers index them by list position.
     */
    private ArrayList<CourseInfo> mCourseInfos;
    private ArrayList<AffiliatedFile> mClassAttachs;
    private ArrayList<T_ClassInfo> mClassInfos;

    /**
     * Page counts from the last response of each list. When the current page number equals the
     * count, the load-more footer is hidden.
     */
    int classInfoPageCount;
    int classAttachPageCount;
    int courseInfoPageCount;

    /**
     * Last parsed notice response. loadClassInfo reads its items, page data and taskRemark right
     * after assigning it.
     */
    Decoded_JSON_msgList decoded;

    protected LayoutInflater inflater;

    /**
     * A page number of 0 means nothing is requested yet. Every caller pre-increments, so the first
     * request asks for page 1. For example, a refresh sets 0, ++ sends 1, and the next load-more
     * sends 2.
     */
    int classInfoPageNO = 0;
    int pageSize = 10;

    int courseInfoPageNO = 0;
    int classAttachPageNO = 0;


    TextView classInfro;
    /**
     * Index of the tab last selected through onRadioButtonSelect, in the same order as mViewList.
     */
    int index;


    /**
     * The same LocalBroadcastManager both receives the schedule broadcast and sends
     * HEART_REFRESH_ACTION.
     */
    LocalBroadcastManager lbm;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;


    boolean classInfoDowned = false;
    boolean courseInfoDowned = false;
    boolean classFileDowned = false;

    boolean classText = false;

    /**
     * The APK that downloadWPS's completion handler hands to the package installer.
     */
    File wpsFile = new File(ConstAnts.DOWNLOAD_DIR + "WPS.apk");

    /**
     * No-data overlays for the notices (1), courses (2) and attachments (3) pages. Tapping the
     * image in each one hides the overlay and reloads that list from page 1.
     */
    private LinearLayout noLayout1, noLayout2, noLayout3;
    private ImageView noImage1, noImage2, noImage3;
    private TextView noContent1, noContent2, noContent3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_class_detail2);

        // initView reads mClass straight away, so the extra must be read before initView is
        // called.
        mClass = (T_Class) getIntent().getSerializableExtra("class");
        back.setVisibility(View.VISIBLE);
        setActivityTitle("班级表");

        inflater = LayoutInflater.from(this);
        // initView adds the course page to the container itself. The radio group listener is
        // attached only afterwards, so that first page is not shown through onCheckedChanged.
        initView();
        rg = (RadioGroup) findViewById(R.id.lc_rg);

        lc_rb1 = (RadioButton) this.findViewById(R.id.lc_rb1);

        lc_rb2 = (RadioButton) this.findViewById(R.id.lc_rb2);
        lc_rb3 = (RadioButton) this.findViewById(R.id.lc_rb3);
        lc_rb4 = (RadioButton) this.findViewById(R.id.lc_rb4);
        lc_rb_1 = (RadioButton) this.findViewById(R.id.lc_rb_1);
        lc_rb_2 = (RadioButton) this.findViewById(R.id.lc_rb_2);
        lc_rb_3 = (RadioButton) this.findViewById(R.id.lc_rb_3);
        lc_rb_4 = (RadioButton) this.findViewById(R.id.lc_rb_4);
        rg.setOnCheckedChangeListener(this);

    }

    //初始化
    public void initView() {
        // Tiles two and five get a third of the window width each, with wrapped height. For
        // example, a 1080 px wide window gives 360 px per tile.
        int width = WindowUtil.getWindowWidth(this) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout2.setLayoutParams(params);
        layout5.setLayoutParams(params);

        lbm = LocalBroadcastManager.getInstance(this);
        mIntentFilter = new IntentFilter(My.RECIVER_SCHEDULEALL_ACTION);
        // On the schedule-changed broadcast, page 1 of the course list is reloaded without a
        // dialog and progress is fetched again. courseInfoPageNO is reset so that later pages
        // follow on from page 1.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                courseInfoPageNO = 0;
                loadCourseInfo(mClass.getId(), ++courseInfoPageNO, pageSize, false);
                getCWTempo(mClass.getId(), false);
            }
        };
        // Registered here and unregistered in onDestroy. The receiver reloads page 1 of the course
        // list, without a dialog, each time the broadcast arrives.
        lbm.registerReceiver(mReceiver, mIntentFilter);


        // Pre-training exam tile. pxqstl is parsed as an integer; a positive value opens
        // ClassCourseTestActivity with refmode "7" and paperno "0" for REQUEST_1. Zero or a
        // negative value shows the "exam not set" dialog instead. Text that is not a number throws
        // NumberFormatException here.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(mClass.getPxqstl()) > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("refid", mClass.getId());
                    bundle.putString("paperno", "0");
                    bundle.putString("refmode", "7");
                    intent.putExtras(bundle);
                    intent.setClass(T_ClassDetailActivity2.this, ClassCourseTestActivity.class);
                    startActivityForResult(intent, REQUEST_1);
                } else {
                    new IfBeginDoDialog().show();
                }

            }
        });
        // Sign-in tile. It opens the scanner activity with the class id, an empty tiid and
        // call=true, and onActivityResult marks sign-in done when REQUEST_2 returns OK.
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer.parseInt(mClass.getPxhstl());
                Intent intent = new Intent();
                intent.setClass(T_ClassDetailActivity2.this, CaptureActivity.class);
                intent.putExtra("id", mClass.getId());
                intent.putExtra("tiid", "");
                intent.putExtra("call", true);
                startActivityForResult(intent, REQUEST_2);
            }
        });
        // Post-training exam tile. It works like the pre-training tile, but uses pxhstl, refmode
        // "8" and REQUEST_3.
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Integer.parseInt(mClass.getPxhstl()) > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("refid", mClass.getId());
                    bundle.putString("paperno", "0");
                    bundle.putString("refmode", "8");
                    intent.putExtras(bundle);
                    intent.setClass(T_ClassDetailActivity2.this, ClassCourseTestActivity.class);
                    startActivityForResult(intent, REQUEST_3);
                } else {
                    new IfBeginDoDialog().show();
                }
            }
        });
        // Survey tile. It passes pjid as an int extra, together with the class id, type "class"
        // and mode "2". A REQUEST_4 result of OK refreshes progress and disables the tile.
        layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("class", mClass.getPjid());
                bundle.putString("classid", mClass.getId());
                bundle.putString("type", "class");
                bundle.putString("mode", "2");
                intent.putExtras(bundle);
                intent.setClass(T_ClassDetailActivity2.this, EvaluationActivity.class);
                startActivityForResult(intent, REQUEST_4);
            }
        });
        // Info completion tile. onActivityResult has no case for REQUEST_5, so returning from this
        // screen changes nothing here.
        layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("classid", mClass.getId());
                intent.setClass(T_ClassDetailActivity2.this, PerfectInfoActivity.class);
                startActivityForResult(intent, REQUEST_5);
            }
        });
        // Setting an OnClickListener makes an Android view clickable, so these resets have to come
        // after the listeners above. The status checks below then re-enable only the tiles whose
        // action is open. layout5 stays clickable.
        layout1.setClickable(false);
        layout2.setClickable(false);
        layout3.setClickable(false);
        layout4.setClickable(false);
        // pxq "0" means the pre-training exam is open, "-1" shows "closed", and any other value
        // shows "already taken". A null pxq throws here.
        if (mClass.getPxq().equals("0")) {
            tv_top1.setText("培训前考试");
            layout1.setClickable(true);
        } else if (mClass.getPxq().equals("-1")) {
            tv_top1.setText("已关闭");
            layout1.setClickable(false);
        } else {
            tv_top1.setText("已考试");
            layout1.setClickable(false);
        }
        // Any islock value other than "0" shows "sign-in closed" and disables the sign-in tile.
        if (!mClass.getIslock().equals("0")) {
            tv_top2.setText("签到已关闭");
            layout2.setClickable(false);
        } else {
            tv_top2.setText("签到");
            layout2.setClickable(true);
        }
        // Same three-way rule as pxq, applied to the post-training exam through pxh.
        if (mClass.getPxh().equals("0")) {
            tv_top3.setText("培训后考试");
            layout3.setClickable(true);
        } else if (mClass.getPxh().equals("-1")) {
            tv_top3.setText("已关闭");
            layout3.setClickable(false);
        } else {
            tv_top3.setText("已考试");
            layout3.setClickable(false);
        }
        // pjid 0 shows "survey closed" and -1 shows "already surveyed". Any other value counts as
        // an open survey, and that value is sent to EvaluationActivity.
        if (mClass.getPjid() == 0) {
            tv_top4.setText("调查已关闭");
            layout4.setClickable(false);
        } else if (mClass.getPjid() == -1) {
            tv_top4.setText("已调查");
            layout4.setClickable(false);
        } else {
            tv_top4.setText("满意度调查");
            layout4.setClickable(true);
        }
        tv_className.setText(mClass.getName());
        tv_unit.setText("举办单位：" + mClass.getUnit());
        tv_time.setText("培训时间：" + mClass.getTime2());
        tv_type.setText("培训形式：" + mClass.getType());
        // The progress text has its percent sign stripped before parsing, so "45%" sets both the
        // ring and the bar to 45. Text without digits throws NumberFormatException.
        circleProgressbar.setProgress(Integer.parseInt(mClass.getProgress().replace("%", "")));
        progressBar.setProgress(Integer.parseInt(mClass.getProgress().replace("%", "")));
        String[] ss = {"班级通知", "课程安排", "资料下载", "班级介绍"};
        //班级通知
        mViewList = new ArrayList<>();
        // All three list pages inflate the same listview2 layout. Each findViewById below
        // therefore searches only its own inflated view, not the activity.
        View classInfoView = inflater.inflate(R.layout.listview2, null);
        mClassInfos = new ArrayList<T_ClassInfo>();
        class_info_listView = (MyListView) classInfoView.findViewById(R.id.listview);
        noLayout1 = (LinearLayout) classInfoView.findViewById(R.id.noData_layout);
        noImage1 = (ImageView) classInfoView.findViewById(R.id.noData_img);
        noContent1 = (TextView) classInfoView.findViewById(R.id.noData_tv);
        // Retry clears the list and notifies the adapter before reloading, so old rows disappear
        // while the request runs. Resetting to 0 makes the pre-increment ask for page 1.
        noImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noLayout1.setVisibility(View.GONE);
                class_info_listView.setVisibility(View.VISIBLE);
                mClassInfos.clear();
                classInfoPageNO = 0;
                classInfoListViewAdapter.notifyDataSetChanged();
                loadClassInfo(++classInfoPageNO, pageSize);
            }
        });

        classInfoListViewAdapter = new ClassInfoListViewAdapter();
        class_info_listView.setAdapter(classInfoListViewAdapter);
        // The footer stays hidden until a response shows whether more pages exist.
        class_info_listView.hideFooterView();

        class_info_listView.setonGetMoreListener(new MyListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // Pre-increments the local counter. The success handler then replaces it with the
                // pageNO the server reports.
                loadClassInfo(++classInfoPageNO, pageSize);
            }
        });
        class_info_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(T_ClassDetailActivity2.this, T_ClassInfoDetailActivity.class);
                intent.putExtra("mid", mClassInfos.get(position).getMid());
                Log.v("mid","mid"+mClassInfos.get(position).getMid());
                startActivity(intent);
            }
        });


        // 课程安排
        View courseInfoView = inflater.inflate(R.layout.listview2, null);
        course_info_listView = (MyListView) courseInfoView.findViewById(R.id.listview);
        noLayout2 = (LinearLayout) courseInfoView.findViewById(R.id.noData_layout);
        noImage2 = (ImageView) courseInfoView.findViewById(R.id.noData_img);
        noContent2 = (TextView) courseInfoView.findViewById(R.id.noData_tv);
        mCourseInfos = new ArrayList<CourseInfo>();
        noImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No notify happens here. The success handler of loadCourseInfo pushes the emptied
                // or refilled list through setList.
                noLayout2.setVisibility(View.GONE);
                course_info_listView.setVisibility(View.VISIBLE);
                mCourseInfos.clear();
                courseInfoPageNO = 0;
                loadCourseInfo(mClass.getId(), ++courseInfoPageNO, pageSize, true);
            }
        });
        courseInfoListViewAdapter = new CourseInfoListViewAdapter(this, mCourseInfos);
        course_info_listView.setAdapter(courseInfoListViewAdapter);
        course_info_listView.hideFooterView();
        // Pull-to-refresh restarts the course and attachment lists at page 1 and re-queries
        // progress. The notice list is not reloaded. Each loader's success and failure paths call
        // onRefreshComplete.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                courseInfoPageNO = 0;
                loadCourseInfo(mClass.getId(), ++courseInfoPageNO, pageSize, true);
                classAttachPageNO = 0;
                loadClassAttach(mClass.getId(), ++classAttachPageNO, pageSize);
                getCWTempo(mClass.getId(), false);
            }
        });

        course_info_listView.setonGetMoreListener(new MyListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // Each load-more sends the next local page number. The course response has no
                // pageNO, so this counter is never corrected from the server.
                loadCourseInfo(mClass.getId(), ++courseInfoPageNO, pageSize, true);
            }
        });
        course_info_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CourseInfo mci = mCourseInfos.get(position);
                System.out.println("--mci---" + mci.getItemmode());
                if (mci.getItemmode() == 11) {//线下课程
                    // Copies the offline item's fields into a T_Course so the detail screen
                    // receives one serializable object. pjid becomes text, so 12 is sent as "12".
                    T_Course course = new T_Course();
                    course.setItemname(mci.getItemname());
                    course.setLearnminutes(mci.getLearnminutes());
                    course.setTaskid(mci.getTaskid());
                    course.setTaskname(mci.getTaskname());
                    course.setTeacher(mci.getTeacher());
                    course.setTeachingaddress(mci.getTeachingaddress());
                    course.setTeachingtime(mci.getTeachingtime());
                    course.setTiid(mci.getTiid());
                    course.setSid(mci.getSid());
                    course.setEndtime(mci.getEndtime());
                    course.setKch(mci.getKch());
                    course.setKcq(mci.getKcq());
                    course.setKchstl(mci.getKchstl());
                    course.setKcqstl(mci.getKcqstl());
                    course.setPjid(mci.getPjid() + "");
                    System.out.println("===pjid===" + mci.getPjid());
                    Intent intent = new Intent(T_ClassDetailActivity2.this, T_CourseDetailActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("course", course);
                    intent.putExtras(bundle);
                    // An OK result for REQUEST_6 broadcasts HEART_REFRESH_ACTION and re-queries
                    // progress.
                    startActivityForResult(intent, REQUEST_6);
                } else if (mci.getItemmode() == 10) {

                    System.out.println("--mode---" + mci.getCoursetype());
                    // 0为视频,1为网页 2为图片,3为音频 4为文档5为ppt6为pdf7心得,10为DS课程
                    if (mci.getCoursetype() == 0) {
                        Intent intent = new Intent(T_ClassDetailActivity2.this, VideoViewDemo.class);
                        intent.putExtra("VideoAdress", mci.getUrl());
                        intent.putExtra("CourseID", Integer.toString(mci.getCourseid()));
                        intent.putExtra("refid", Integer.toString(mci.getTiid()));
                        intent.putExtra("cwid", "" + mci.getCwid());
                        intent.putExtra("lmode", "1");
                        intent.putExtra("kmode", "0");
                        intent.putExtra("playedTime", 0);// 已经观看的时长
                        startActivity(intent);
                    } else if (mci.getCoursetype() == 1 || mci.getCoursetype() == 3 || mci.getCoursetype() == 7) {
                        // 可以用webview加载
                        Intent intent = new Intent(T_ClassDetailActivity2.this, WebViewActivity.class);
                        intent.putExtra("url", mci.getUrl());
                        intent.putExtra("title", mci.getTitle());
                        intent.putExtra("refid", Integer.toString(mci.getCourseid()));
                        intent.putExtra("cwid", "" + mci.getCwid());
                        intent.putExtra("lmode", "1");
                        intent.putExtra("kmode", "0");
                        // Request code 0 has no case in onActivityResult, so the result is
                        // ignored.
                        startActivityForResult(intent, 0);
                    } else if (mci.getCoursetype() == 2) {
                        Intent intent = new Intent(T_ClassDetailActivity2.this, CourseDetailSingleImageActivity.class);
                        intent.putExtra("imgUrl", mci.getUrl());
                        intent.putExtra("refid", Integer.toString(mci.getCourseid()));
                        intent.putExtra("cwid", "" + mci.getCwid());
                        intent.putExtra("lmode", "1");
                        intent.putExtra("kmode", "0");
                        startActivityForResult(intent, 0);

                    } else if (mci.getCoursetype() == 5) {
                        // A PPT needs a non-empty url and a non-empty image group. An empty url
                        // does nothing at all, while an empty group shows the "PPT courseware has
                        // no content" toast.
                        if (mci.getUrl() != null && !mci.getUrl().equals("")) {
                            // ppt
                            if (mci.getImgGroup() != null && mci.getImgGroup().size() > 0) {

                                Intent intent = new Intent(T_ClassDetailActivity2.this, ImagePagerActivity.class);
                                // The image URLs go through the static
                                // ConstAnts.COURSE_PPT_IMGGROUP list, not through the intent. The
                                // list is cleared first so that URLs from a previously opened deck
                                // are not kept alongside the new ones.
                                ConstAnts.COURSE_PPT_IMGGROUP.clear();
                                for (String s : mci.getImgGroup()) {
                                    ConstAnts.COURSE_PPT_IMGGROUP.add(s);
                                }
                                intent.putExtra("refid", Integer.toString(mci.getCourseid()));
                                intent.putExtra("cwid", "" + mci.getCwid());
                                intent.putExtra("lmode", "1");
                                intent.putExtra("kmode", "0");
                                System.out.println("-----------" + mci.getImgGroup().get(0));
                                // Request code 3 has no case in onActivityResult and falls to the
                                // default.
                                startActivityForResult(intent, 3);

                            } else {
                                Toast.makeText(T_ClassDetailActivity2.this, "PPT课件没有内容！", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else if (mci.getCoursetype() == 6 || mci.getCoursetype() == 4) {
                        // Types 6 and 4 are both handed to PublicUtils.downloadPDF, with the
                        // course id, the cwid as text, lmode "1", kmode "0" and 0.
                        PublicUtils.downloadPDF(T_ClassDetailActivity2.this, mci.getUrl(),
                                Integer.toString(mci.getCourseid()), "" + mci.getCwid(), "1", "0", 0);
                    } else if (mci.getCoursetype() == 10) {// DS课程

                        // Builds a DS_Course from the item's fields, converting the ids and detail
                        // to strings, for the detail screen opened below.
                        DS_Course dsCourse = new DS_Course();
                        dsCourse.setTitle(mci.getItemname());
                        dsCourse.setTeacher(mci.getTeacher());
                        dsCourse.setCourseID(mci.getCourseid() + "");
                        dsCourse.setCourseImg(mci.getCourseimg());
                        dsCourse.setCwid(mci.getCwid() + "");
                        dsCourse.setDetail(mci.getDetail() + "");

                        Intent intent = new Intent(T_ClassDetailActivity2.this,
                                DangxiaoCourseDetailSpecialActivity1.class);
                        // isDangXiao false with isClass true marks this launch as coming from a
                        // class, with the item's tiid sent as text.
                        intent.putExtra("isDangXiao", false);
                        intent.putExtra("isClass", true);
                        intent.putExtra("tiid", "" + mci.getTiid());
                        intent.putExtra("course", dsCourse);
                        startActivity(intent);
                    } else {
                        showToast("该文件类型不支持播放");
                    }
                }
            }
        });

        // 课件资料
        mClassAttachs = new ArrayList<AffiliatedFile>();
        View classAttachView = inflater.inflate(R.layout.listview2, null);
        class_attach_listView = (MyListView) classAttachView.findViewById(R.id.listview);
        noLayout3 = (LinearLayout) classAttachView.findViewById(R.id.noData_layout);
        noImage3 = (ImageView) classAttachView.findViewById(R.id.noData_img);
        noContent3 = (TextView) classAttachView.findViewById(R.id.noData_tv);

        noImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noLayout3.setVisibility(View.GONE);
                class_attach_listView.setVisibility(View.VISIBLE);
                mClassAttachs.clear();
                classAttachPageNO = 0;
                loadClassAttach(mClass.getId(), ++classAttachPageNO, pageSize);
            }
        });
        class_attach_listView.setonGetMoreListener(new MyListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                loadClassAttach(mClass.getId(), ++classAttachPageNO, pageSize);
            }
        });
        // The adapter is built around mClassAttachs itself, so clearing or appending to that list
        // and then notifying updates the rows.
        classAttachListViewAdapter = new AttachAffiliatedFileListViewAdapter(this, mClassAttachs);
        classAttachListViewAdapter.setClass(true);
        class_attach_listView.setAdapter(classAttachListViewAdapter);
        class_attach_listView.hideFooterView();

        //班级介绍
        View classIntroView = inflater.inflate(R.layout.t_class_detail_intro, null);
        classInfro = (TextView) classIntroView.findViewById(R.id.classIntro);

        // The insertion order must match the tab indices used in onCheckedChanged.
        mViewList.add(classInfoView);
        mViewList.add(courseInfoView);
        mViewList.add(classAttachView);
        mViewList.add(classIntroView);

        // Startup loads notices, courses, attachments and progress. getCWTempo also fills the
        // introduction text.
        loadClassInfo(++classInfoPageNO, pageSize);
        loadCourseInfo(mClass.getId(), ++courseInfoPageNO, pageSize, true);
        loadClassAttach(mClass.getId(), ++classAttachPageNO, pageSize);
        getCWTempo(mClass.getId(), false);// 进入获取最新班级表介绍
        // Index 1 is the course schedule, which is the page shown first.
        container_layout.addView(mViewList.get(1));
    }


    //回退
    public void backOnClick(View v) {
        finish();
    }

    //班级通知
    public void loadClassInfo(int pageNO, int pageSize) {

        // Posts the class id as taskid, with the page number and page size.
        final NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("taskid", "" + mClass.getId());
        params.put("pageNO", "" + pageNO);
        params.put("pageSize", "" + pageSize);

        final FinalHttps http = new FinalHttps();
        http.post(HttpInterface.HIF_Get_T_ClassInfo.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                try {
                    super.onSuccess(t);
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<Decoded_JSON_msgList>() {
                    }.getType();

                    String json = (String) t;

                    // Gson maps keys by field name, so the response must match the nesting
                    // data.msgList.{pageCount,pageNO,items} plus data.taskRemark. Any missing
                    // level throws, and the catch only stops the loading indicators.
                    decoded = gson.fromJson(json, type);
                    List<T_ClassInfo> items = decoded.data.msgList.items;
                    classInfoPageCount = decoded.data.msgList.pageCount;
                    // The page number reported by the server replaces the local counter, so the
                    // next load-more asks for the page after it.
                    classInfoPageNO = decoded.data.msgList.pageNO;

                    if (items != null && items.size() != 0) {
                        noLayout1.setVisibility(View.GONE);
                        mClassInfos.addAll(items);
                        classInfoListViewAdapter.notifyDataSetChanged();
                        class_info_listView.onGetMoreComplete();
                        class_info_listView.unHideFooterView();
                        refresh_layout.onRefreshComplete();
                        // For example, page 3 of 3 hides the footer, while page 2 of 3 keeps it.
                        if (classInfoPageNO == classInfoPageCount) {
                            class_info_listView.hideFooterView();
                        }
                    } else {
                        // An empty page shows the "no data" overlay and hides the footer, but
                        // leaves the rows already loaded in the list.
                        noContent1.setText("暂无数据");
                        noLayout1.setVisibility(View.VISIBLE);
                        class_info_listView.onGetMoreComplete();
                        class_info_listView.hideFooterView();
                        refresh_layout.onRefreshComplete();
                    }
                    // Runs after both branches, so the introduction updates even when the page is
                    // empty. Concatenating with "" turns the Spanned into a plain string, so HTML
                    // styling is lost and only the text remains.
                    classInfro.setText("" + Html.fromHtml(decoded.data.taskRemark));
                } catch (Exception e) {
                    class_info_listView.onGetMoreComplete();
                    refresh_layout.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // This overload only stops the indicators. The other overload also shows the
                // "network error" overlay and hides the list, so a tap on the overlay image can
                // retry.
                super.onFailure(t, strMsg);
                class_info_listView.onGetMoreComplete();
                refresh_layout.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                noContent1.setText("网络出错");
                noLayout1.setVisibility(View.VISIBLE);
                class_info_listView.setVisibility(View.GONE);
                class_info_listView.onGetMoreComplete();
                refresh_layout.onRefreshComplete();
            }
        });
    }

    //课程安排
    public void loadCourseInfo(String taskid, final int pageNO, int pageSize, boolean showDialog) {
        final NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("taskid", "" + taskid);
        params.put("pageNO", "" + pageNO);
        params.put("pageSize", "" + pageSize);
        // Unlike the other loaders, this request also sends the current user id. showDialog is
        // passed to the callback so that broadcast-triggered reloads run without a dialog.
        params.put("userID", MyApplication.myUserID);

        final FinalHttps http = new FinalHttps();
        http.post(HttpInterface.HIF_Get_T_Class_CourseInfo.address, params, new MyAjaxCallBack<Object>(this,
                showDialog) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                Gson gson = new Gson();
                Type type = new TypeToken<Decoded_JSON_cware>() {
                }.getType();

                try {
                    String json = (String) t;
                    Decoded_JSON_cware decoded2 = gson.fromJson(json, type);
                    List<CourseInfo> items = null;
                    // A first page replaces the list instead of appending to it. The field or the
                    // argument being 1 is enough. For example, after a refresh both are 1, so old
                    // rows are dropped before page 1 is added.
                    if (courseInfoPageNO == 1 || pageNO == 1) {
                        mCourseInfos.clear();
                    }
                    // A null parse result leaves items null, which leads to the empty branch. A
                    // null data level throws and is caught below.
                    if (decoded2 != null) {
                        items = decoded2.data.cware.items;
                        courseInfoPageCount = decoded2.data.cware.pageCount;
                    }
                    if (items != null && items.size() != 0) {
                        if (pageNO == 1) {
                            mCourseInfos.clear();
                        }
                        noLayout2.setVisibility(View.GONE);
                        mCourseInfos.addAll(items);
                        courseInfoListViewAdapter.setList(mCourseInfos);
                        courseInfoListViewAdapter.notifyDataSetChanged();
                        refresh_layout.onRefreshComplete();
                        course_info_listView.onGetMoreComplete();
                        // This compares the field, not the pageNO argument. The receiver sets
                        // the field to 1 before its reload.
                        if (courseInfoPageNO == courseInfoPageCount) {
                            course_info_listView.hideFooterView();
                        } else {
                            course_info_listView.unHideFooterView();
                        }
                    } else {
                        // Pushing the list here too makes a cleared page-1 reload empty the
                        // visible rows as well as showing the overlay.
                        courseInfoListViewAdapter.setList(mCourseInfos);
                        courseInfoListViewAdapter.notifyDataSetChanged();
                        noContent2.setText("暂无数据");
                        noLayout2.setVisibility(View.VISIBLE);
                        refresh_layout.onRefreshComplete();
                        course_info_listView.hideFooterView();
                        course_info_listView.onGetMoreComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    refresh_layout.onRefreshComplete();
                    course_info_listView.onGetMoreComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                refresh_layout.onRefreshComplete();
                course_info_listView.onGetMoreComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Besides ending the indicators, this shows the "network error" overlay and hides
                // the list, leaving the retry image visible.
                super.onFailure(t, errorNo, strMsg);
                noContent2.setText("网络出错");
                noLayout2.setVisibility(View.VISIBLE);
                course_info_listView.setVisibility(View.GONE);

                refresh_layout.onRefreshComplete();
                course_info_listView.onGetMoreComplete();
            }
        });
    }

    //查询班级进度
    public void getCWTempo(String taskid, Boolean showDialog) {
        // Queries the class's current state. showDialog is a boxed Boolean, and every caller here
        // passes false.
        final NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("taskid", "" + taskid);

        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.getCWTempo.address, params, new MyAjaxCallBack<Object>(this, showDialog) {
            @Override
            public void onSuccess(Object t) {
                try {
                    super.onSuccess(t);
                    String jsonStr = (String) t;
                    // The class is read from the data object, and the introduction HTML separately
                    // from data.remark.
                    T_Class tclass = JSONHandler.getBean(jsonStr, "data", T_Class.class);

                    String jsonStr2 = JSONHandler.getKeyJson("remark",
                            JSONHandler.getKeyJson("data", (String) t));

                    if (tclass != null) {
                        // An empty remark leaves the current introduction text untouched.
                        if (!TextUtils.isEmpty(jsonStr2)) {
                            classInfro.setText(Html.fromHtml(jsonStr2));
                        }
                        // Same percent stripping as in initView: a response of "60%" sets both
                        // widgets to 60.
                        circleProgressbar.setProgress(Integer.parseInt(tclass.getProgress().replace("%", "")));
                        progressBar.setProgress(Integer.parseInt(tclass.getProgress().replace("%", "")));

                        // mClass is not updated here, so the check always compares with the
                        // progress the screen was opened with. For example, opening at "40%" and
                        // receiving "60%" sends id and "60%".
                        if (!mClass.getProgress().equals(tclass.getProgress())) {
                            Intent intent = new Intent(HEART_REFRESH_ACTION);
                            intent.putExtra("id", tclass.getId());
                            intent.putExtra("progress", tclass.getProgress());
                            lbm.sendBroadcast(intent);
                        }
                        // The local FinalDb row is only updated, never inserted. A class with no
                        // row under its id is not stored.
                        FinalDb db1 = FinalDb.create(T_ClassDetailActivity2.this, "brkj_db1");
                        String tempId = tclass.getId();
                        T_Class tempClass = db1.findById(tempId, T_Class.class);
                        if (null != tempClass) {
                            db1.update(tclass);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    //课件资料
    public void loadClassAttach(String taskid, int pageNO, int pageSize) {

        final NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("taskid", "" + taskid);
        params.put("pageNO", "" + pageNO);
        params.put("pageSize", "" + pageSize);

        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_Get_T_Class_Attach.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                try {
                    super.onSuccess(t);
                    Gson gson = new Gson();

                    refresh_layout.onRefreshComplete();

                    Type type = new TypeToken<Decoded_JSON_attachfile>() {
                    }.getType();
                    String json = (String) t;
                    Decoded_JSON_attachfile decoded2 = gson.fromJson(json, type);
                    List<AffiliatedFile> items = decoded2.data.attachfile.items;
                    classAttachPageCount = decoded2.data.attachfile.pageCount;
                    // Uses the field, not the argument. A refresh or retry sets it to 1 before the
                    // request, so that response replaces the list instead of appending.
                    if (classAttachPageNO == 1) {
                        mClassAttachs.clear();
                    }
                    if (items != null && items.size() != 0) {
                        noLayout3.setVisibility(View.GONE);
                        mClassAttachs.addAll(items);
                        classAttachListViewAdapter.notifyDataSetChanged();
                        class_attach_listView.onGetMoreComplete();
                        class_attach_listView.unHideFooterView();
                        // The counter is not corrected from the server here, so the footer
                        // decision relies only on the locally incremented page number.
                        if (classAttachPageNO == classAttachPageCount) {
                            class_attach_listView.hideFooterView();
                        }
                    } else {
                        noContent3.setText("暂无数据");
                        noLayout3.setVisibility(View.VISIBLE);
                        class_attach_listView.hideFooterView();
                        class_attach_listView.onGetMoreComplete();
                    }
                } catch (Exception e) {

                }
                // Runs after both branches and after a caught exception, so the load-more spinner
                // stops on every successful response.
                class_attach_listView.onGetMoreComplete();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                refresh_layout.onRefreshComplete();
                class_attach_listView.onGetMoreComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                noContent3.setText("网络出错");
                noLayout3.setVisibility(View.VISIBLE);
                class_attach_listView.setVisibility(View.GONE);
                refresh_layout.onRefreshComplete();
                class_attach_listView.onGetMoreComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_1:
                if (resultCode == RESULT_OK) {
                    tv_top1.setText("已考试");
                    layout1.setClickable(false);
                }
                break;
            case REQUEST_2:
                if (resultCode == RESULT_OK) {
                    tv_top2.setText("已签到");
                    layout2.setClickable(false);
                }
                break;
            case REQUEST_3:
                if (resultCode == RESULT_OK) {
                    tv_top3.setText("已考试");
                    layout3.setClickable(false);
                }
                break;
            case REQUEST_4:
                if (resultCode == RESULT_OK) {
                    // After a survey, progress is re-queried, and a broadcast carrying only the id
                    // goes out without waiting for the new progress.
                    getCWTempo(mClass.getId(), false);// 更新班级进度
                    Intent intent = new Intent(HEART_REFRESH_ACTION);
                    intent.putExtra("id", mClass.getId());
                    lbm.sendBroadcast(intent);
                    tv_top4.setText("已调查");
                    layout4.setClickable(false);
                }
                break;
            case REQUEST_6:
                if (resultCode == RESULT_OK) {

                    Intent intent = new Intent(HEART_REFRESH_ACTION);
                    intent.putExtra("id", mClass.getId());
                    lbm.sendBroadcast(intent);
                    getCWTempo(mClass.getId(), false);// 更新班级进度
                }

                break;

            default:
                break;
        }
    }

    /**
     * Reads mClassInfos directly. getItem returns null and getItemId returns 0, which is why the
     * click handler uses the position.
     */
    class ClassInfoListViewAdapter extends BaseAdapter {
        ClassInfoListItemView listItemView;

        @Override
        public int getCount() {
            return mClassInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View currentView, ViewGroup paramViewGroup) {

            // A new holder is created on every call, but for recycled rows it is replaced by the
            // holder stored in the view's tag. The field ends up holding the holder of the last
            // row bound.
            listItemView = new ClassInfoListItemView();
            if (currentView == null) {
                currentView = inflater.inflate(R.layout.t_class_info_item, null);
                listItemView.infoTitle = (TextView) currentView.findViewById(R.id.infoTitle);
                listItemView.infoTime = (TextView) currentView.findViewById(R.id.infoTime);
                currentView.setTag(listItemView);
            } else {
                listItemView = (ClassInfoListItemView) currentView.getTag();
            }
            listItemView.infoTitle.setText(mClassInfos.get(position).getTitle());
            // The creation time is wrapped in square brackets under the title.
            listItemView.infoTime.setText("[" + mClassInfos.get(position).getDatecreated() + "]");

            return currentView;
        }

        class ClassInfoListItemView {
            public TextView infoTitle;
            public TextView infoTime;

        }
    }

    /**
     * These codes are separate from 0 and 3, which the course viewers use and which
     * onActivityResult does not handle.
     */
    public static final int REQUEST_1 = 201;
    public static final int REQUEST_2 = 202;
    public static final int REQUEST_3 = 203;
    public static final int REQUEST_4 = 204;
    public static final int REQUEST_5 = 205;
    public static final int REQUEST_6 = 206;


    /**
     * Downloads WPS.apk from CourseDetailActivity.DOWNLOAD_WPS_PATH into the FileCache directory
     * under ConstAnts.DOWNLOAD_DIR. On completion it shows the saved path and sends wpsFile to the
     * package installer as an APK.
     */
    private void downloadWPS() {

        FileCache mFileCache = new FileCache(this, ConstAnts.DOWNLOAD_DIR);
        DownloadDialog d = new DownloadDialog(this, CourseDetailActivity.DOWNLOAD_WPS_PATH,
                mFileCache.getFileCacheDir(), "WPS.apk", new DownloadDialog.CallBack() {

            @Override
            public void onComplete(String saveUrl) {
                showToast("文件下载位置:" + saveUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(wpsFile), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        d.show();
    }

    @Override
    protected void onRestart() {
        System.out.println("重新刷新课程表目录 ！");
        super.onRestart();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each page view is detached first, because adding a view that already has a parent throws
        // IllegalStateException. Switching back to an earlier page relies on this.
        container_layout.removeAllViews();
        switch (checkedId) {
            case R.id.lc_rb1:
                container_layout.addView(mViewList.get(0));
                onRadioButtonSelect(0);
                break;
            case R.id.lc_rb2:
                container_layout.addView(mViewList.get(1));
                onRadioButtonSelect(1);
                break;
            case R.id.lc_rb3:
                container_layout.addView(mViewList.get(2));
                onRadioButtonSelect(2);
                break;
            case R.id.lc_rb4:
                container_layout.addView(mViewList.get(3));
                onRadioButtonSelect(3);
                break;
        }

    }

    /**
     * Records the index, shows only the matching indicator and colours only its label blue; the
     * rest are black. INVISIBLE keeps the hidden indicators' space, so the tab row does not shift.
     */
    public void onRadioButtonSelect(int checkid) {
        index = checkid;
        switch (checkid) {
            case 0:
                this.lc_rb_1.setVisibility(View.VISIBLE);
                this.lc_rb_2.setVisibility(View.INVISIBLE);
                this.lc_rb_3.setVisibility(View.INVISIBLE);

                this.lc_rb_4.setVisibility(View.INVISIBLE);
                this.lc_rb1.setTextColor(getResources().getColor(R.color.newblue));
                this.lc_rb2.setTextColor(Color.parseColor("#000000"));
                this.lc_rb3.setTextColor(Color.parseColor("#000000"));
                this.lc_rb4.setTextColor(Color.parseColor("#000000"));
                break;
            case 1:
                this.lc_rb_1.setVisibility(View.INVISIBLE);
                this.lc_rb_2.setVisibility(View.VISIBLE);
                this.lc_rb_3.setVisibility(View.INVISIBLE);

                this.lc_rb_4.setVisibility(View.INVISIBLE);
                this.lc_rb1.setTextColor(Color.parseColor("#000000"));
                this.lc_rb2.setTextColor(getResources().getColor(R.color.newblue));
                this.lc_rb3.setTextColor(Color.parseColor("#000000"));
                this.lc_rb4.setTextColor(Color.parseColor("#000000"));
                break;
            case 2:
                this.lc_rb_1.setVisibility(View.INVISIBLE);
                this.lc_rb_2.setVisibility(View.INVISIBLE);
                this.lc_rb_4.setVisibility(View.INVISIBLE);
                this.lc_rb_3.setVisibility(View.VISIBLE);

                this.lc_rb1.setTextColor(Color.parseColor("#000000"));
                this.lc_rb2.setTextColor(Color.parseColor("#000000"));
                this.lc_rb4.setTextColor(Color.parseColor("#000000"));
                this.lc_rb3.setTextColor(getResources().getColor(R.color.newblue));
                break;
            case 3:
                this.lc_rb_1.setVisibility(View.INVISIBLE);
                this.lc_rb_2.setVisibility(View.INVISIBLE);
                this.lc_rb_3.setVisibility(View.INVISIBLE);
                this.lc_rb_4.setVisibility(View.VISIBLE);
                this.lc_rb1.setTextColor(Color.parseColor("#000000"));
                this.lc_rb2.setTextColor(Color.parseColor("#000000"));
                this.lc_rb3.setTextColor(Color.parseColor("#000000"));
                this.lc_rb4.setTextColor(getResources().getColor(R.color.newblue));
                break;
        }
    }

    /**
     * Gson target for the notice response. Field names must match the JSON keys exactly. It is the
     * only one of the three shapes that carries pageNO.
     */
    class Decoded_JSON_msgList {
        class Classes {
            public int pageCount;
            public int pageNO;
            public List<T_ClassInfo> items;
        }

        class Data {
            public Classes msgList;
            public String taskRemark;
        }

        public Data data;
    }

    /**
     * Gson target for the course response, data.cware.{pageCount,items}. Without pageNO, paging
     * depends on the local counter.
     */
    class Decoded_JSON_cware {
        class Classes {
            public int pageCount;
            public List<CourseInfo> items;
        }

        class Data {
            public Classes cware;
        }

        public Data data;
    }

    // 班级资料
    class Decoded_JSON_attachfile {
        class Classes {
            public int pageCount;
            public List<AffiliatedFile> items;
        }

        class Data {
            public Classes attachfile;
        }

        public Data data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so broadcasts stop reaching this finished
        // activity.
        lbm.unregisterReceiver(mReceiver);
    }


    //考试未设置提示窗口
    public class IfBeginDoDialog {

        protected Dialog dialog;
        protected View view;
        protected TextView tv_content;
        protected Button ok, cancle;


        public IfBeginDoDialog() {
            dialog = new Dialog(T_ClassDetailActivity2.this, R.style.MyCustomDialog);
            dialog.setContentView(R.layout.dialog_if_begin_do);

            view = dialog.findViewById(R.id.view);
            ok = (Button) dialog.findViewById(R.id.ok);
            cancle = (Button) dialog.findViewById(R.id.cancle);

            view.setVisibility(View.GONE);
            cancle.setVisibility(View.GONE);
            tv_content = (TextView) dialog.findViewById(R.id.tv_content);
            tv_content.setText("考试未设置");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        public void show() {
            dialog.show();
        }
    }

    public void rightOnClick(View v) {

    }
}
