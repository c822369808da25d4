/*
 * Shows one training class received as a serialized T_Class. The screen has a header with name,
 * organiser, time, form and progress, two action rows for the class exam and the satisfaction
 * survey, and a four-page tab pager of notices, course schedule, attachments and class
 * introduction. onCreate reads the class and calls initView, which fills the header, builds each
 * page's pull list with refresh, load-more and retry handlers, and loads the first page of notices
 * at once; the schedule and attachment lists load the first time their tab is selected. The three
 * load methods post page requests and append results to lists shared with the adapters, and the
 * notices response is also kept in decoded so the introduction tab can show its taskRemark.
 * Results from the exam and survey screens come back through onActivityResult, which locks the
 * matching row.
 */
package com.zendaro.course;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendaro.course.model.AffiliatedFile;
import com.zendaro.d_view.TitleButton;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Class;
import com.zendaro.model.T_ClassInfo;
import com.zendaro.model.T_Course;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.WPS;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.DownloadDialog;
import com.zendaro.util.view.PullListView;
import com.zendaro.util.view.RefreshLayout;
import com.nordevan.sdk.util.FileCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 班级表详情
 */


public class T_ClassDetailActivity extends BaseActionBarActivity {
    /**
     * The click attribute names the handler method by string, so renaming backOnClick or
     * rightOnClick means changing it here as well.
     */
    @ViewInject(click = "backOnClick", id = R.id.btn_left)
    private ImageView back;
    @ViewInject(click = "rightOnClick", id = R.id.btn_right)
    private ImageView btn_right;
    @ViewInject(id = R.id.refresh_layout)
    RefreshLayout refresh_layout;

    /**
     * Page counters start at 0 and every load call pre-increments them, so the first request asks
     * for page 1. The three page counts hold the last pageCount from the server and are compared
     * with the counters to hide the load-more footer. pageSize of 5 is shared by all three lists.
     */
    int classInfoPageNO = 0, pageSize = 5, courseInfoPageNO = 0, classAttachPageNO = 0, classInfoPageCount, courseInfoPageCount, classAttachPageCount;
    /**
     * One-shot flags: courseInfoDowned and classFileDowned stop the schedule and attachment tabs
     * from loading again on every selection, and classText marks that the introduction text has
     * been filled in.
     */
    boolean classInfoDowned = false, courseInfoDowned = false, classFileDowned = false, classText = false;
    /**
     * The suffixes 1, 2 and 3 belong to the notices, schedule and attachment pages; on each page
     * the image also acts as a retry button.
     */
    LinearLayout noLayout1, noLayout2, noLayout3;
    ImageView noImage1, noImage2, noImage3;
    TextView noContent1, noContent2, noContent3;

    /**
     * Read from the "class" intent extra in onCreate; nearly every handler reads its id, pjid or
     * sid, so it must be set before initView runs.
     */
    T_Class mClass;
    /**
     * Each adapter is created once in initView around the matching backing list below.
     */
    ClassInfoListViewAdapter classInfoListViewAdapter;
    CourseInfoListViewAdapter courseInfoListViewAdapter;
    AttachAffiliatedFileListViewAdapter classAttachListViewAdapter;
    private PullListView class_info_listView, course_info_listView, class_attach_listView;
    private ArrayList<View> mViewList;
    /**
     * Backing lists shared with the adapters: load callbacks append to them and refresh handlers
     * clear them, so they must stay the same instances the adapters were built with.
     */
    private ArrayList<T_ClassInfo> mClassInfos;
    private ArrayList<CourseInfo> mCourseInfos;
    private ArrayList<AffiliatedFile> mClassAttachs;
    protected LayoutInflater inflater;
    @ViewInject(id = R.id.progressbar)
    private ProgressBar progressBar;
    @ViewInject(id = R.id.titlebutton)
    TitleButton titleButton;
    @ViewInject(id = R.id.className)
    private TextView tv_className;
    @ViewInject(id = R.id.time)
    private TextView tv_time;
    @ViewInject(id = R.id.type)
    private TextView tv_type;
    @ViewInject(id = R.id.unit)
    private TextView tv_unit;
    @ViewInject(id = R.id.layout1)
    LinearLayout layout1;
    @ViewInject(id = R.id.layout2)
    LinearLayout layout2;
    @ViewInject(id = R.id.tv_investigate)
    TextView tv_investigate;
    @ViewInject(id = R.id.tv_appevaluation)
    TextView tv_appevaluation;

    /**
     * Text view on the introduction page, filled from decoded's taskRemark the first time that tab
     * is selected.
     */
    TextView classInfro;
    @ViewInject(id = R.id.title)
    private TextView title;
    /**
     * Read in onActivityResult: a RESULT_OK result locks the survey or exam row only when the
     * matching flag is true, and the flag is reset to false once used. Being static, they are
     * shared by every instance of this activity.
     */
    public static Boolean survey = false;
    public static Boolean evaluate = false;

    /**
     * Opens EvaluationActivity with the class's pjid, its id and the type "class", using request
     * code 2, which onActivityResult matches to lock the exam row.
     */
    public void evaluate() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putInt("class", mClass.getPjid());
        b.putString("classid", mClass.getId());
        b.putString("type", "class");
        intent.putExtras(b);
        intent.setClass(this, EvaluationActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Needs mClass and inflater set first. It wires the two action rows, fills the header, then
     * builds the four pages. The progress bar takes mClass's progress string with the percent sign
     * removed, so "45%" becomes 45; a value in any other form throws NumberFormatException out of
     * initView.
     */
    public void initView() {
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate();
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(T_ClassDetailActivity.this, Class_SatisfactionSurvey.class);
                intent.putExtra("class", mClass);
                startActivityForResult(intent, Class_SatisfactionSurvey.REQUEST_CODE);
            }
        });
        // A positive pjid means an exam is still open, so the row is clickable; zero or less shows
        // the finished label and disables the click. The survey check is reversed: an sid of 0
        // means not yet surveyed.
        if (mClass.getPjid() > 0) {
            tv_appevaluation.setText("班级考试");
            layout1.setClickable(true);
        } else {
            tv_appevaluation.setText("已考试");
            layout1.setClickable(false);
        }
        if (mClass.getSid() == 0) {
            tv_investigate.setText("满意度调查");
            layout2.setClickable(true);
        } else {
            tv_investigate.setText("已调查");
            layout2.setClickable(false);
        }
        tv_className.setText(mClass.getName());
        tv_unit.setText("举办单位：" + mClass.getUnit());
        tv_time.setText("培训时间：" + mClass.getTime2());
        tv_type.setText("培训形式：" + mClass.getType());
        //设置进度
        progressBar.setProgress(Integer.parseInt(mClass.getProgress().replace("%", "")));

        //----------------viewPager----------------
        String[] strings = {"班级通知", "课程安排", "资料下载", "班级介绍"};
        // The four titles map, in order, to the pages added to mViewList below: notices, course
        // schedule, downloads and class introduction.
        titleButton.setTitles(strings);
        titleButton.disableSplit();
        titleButton.setTitleBackgroundColorResource(R.color.lightgray);
        titleButton.setFocusColor(getResources().getColor(R.color.newblue));

        // Each list page is inflated from the same listview layout, so its views are looked up on
        // the inflated page rather than on the activity.
        mViewList = new ArrayList<>();
        {
            //=================================班级消息===============================================
            View v_info = inflater.inflate(R.layout.listview, null);
            //信息列表
            mClassInfos = new ArrayList<>();
            class_info_listView = (PullListView) v_info.findViewById(R.id.listview);
            noLayout1 = (LinearLayout) v_info.findViewById(R.id.noData_layout);
            noImage1 = (ImageView) v_info.findViewById(R.id.noData_img);
            noContent1 = (TextView) v_info.findViewById(R.id.noData_tv);
            // The retry path: hides the placeholder, shows the list again (the network-failure
            // path hides it), clears the data, resets the counter and reloads page 1.
            noImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // The footer stays hidden until a load returns items and more pages remain.
            class_info_listView.hideFooterView();
            // Load-more pre-increments the counter; for the notices list loadClassInfo later
            // overwrites it with the server's pageNO.
            class_info_listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
                @Override
                public void onGetMore() {
                    loadClassInfo(++classInfoPageNO, pageSize);
                }
            });
            // Refresh empties the list and notifies the adapter before requesting, so old rows are
            // not shown while page 1 loads.
            class_info_listView.setonRefreshListener(new PullListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mClassInfos.clear();
                    classInfoListViewAdapter.notifyDataSetChanged();
                    classInfoPageNO = 0;
                    loadClassInfo(++classInfoPageNO, pageSize);
                }
            });
            class_info_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(T_ClassDetailActivity.this, T_ClassInfoDetailActivity.class);
                    // Row positions are one greater than the index in mClassInfos, so position 1
                    // opens mClassInfos[0]; the notice is opened by its mid.
                    intent.putExtra("mid", mClassInfos.get(position - 1).getMid());
                    Log.v("mid", "mid" + mClassInfos.get(position - 1).getMid());
                    startActivity(intent);
                }
            });
            // Only the notices page loads immediately; its response also supplies the introduction
            // text.
            loadClassInfo(++classInfoPageNO, pageSize);

            //=================================课程安排===============================================
            View v_course = inflater.inflate(R.layout.listview, null);
            //信息列表
            course_info_listView = (PullListView) v_course.findViewById(R.id.listview);
            noLayout2 = (LinearLayout) v_course.findViewById(R.id.noData_layout);
            noImage2 = (ImageView) v_course.findViewById(R.id.noData_img);
            noContent2 = (TextView) v_course.findViewById(R.id.noData_tv);
            mCourseInfos = new ArrayList<>();
            noImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noLayout2.setVisibility(View.GONE);
                    course_info_listView.setVisibility(View.VISIBLE);
                    mCourseInfos.clear();
                    courseInfoPageNO = 0;
                    // Same retry steps as the notices page, starting the schedule again from page
                    // 1.
                    loadCourseInfo(mClass.getId(), ++courseInfoPageNO, pageSize);
                }
            });
            courseInfoListViewAdapter = new CourseInfoListViewAdapter(this, mCourseInfos);
            course_info_listView.setAdapter(courseInfoListViewAdapter);
            course_info_listView.hideFooterView();
            course_info_listView.setonRefreshListener(new PullListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mCourseInfos.clear();
                    courseInfoListViewAdapter.notifyDataSetChanged();
                    courseInfoPageNO = 0;
                    loadCourseInfo(mClass.getId(), ++courseInfoPageNO, pageSize);
                }
            });
            course_info_listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
                @Override
                public void onGetMore() {
                    loadCourseInfo(mClass.getId(), ++courseInfoPageNO, pageSize);
                }
            });
            course_info_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions are offset by one here as in the notices list. Item mode 11 copies
                    // the row's fields into a T_Course and opens its detail screen; mode 10 opens
                    // the resource at the row's URL by course type; any other mode does nothing.
                    CourseInfo ci = mCourseInfos.get(position - 1);
                    if (ci.getItemmode() == 11) {
                        T_Course c = new T_Course();
                        c.setItemname(ci.getItemname());
                        c.setLearnminutes(ci.getLearnminutes());
                        c.setTaskid(ci.getTaskid());
                        c.setTaskname(ci.getTaskname());
                        c.setTeacher(ci.getTeacher());
                        c.setTeachingaddress(ci.getTeachingaddress());
                        c.setTeachingtime(ci.getTeachingtime());
                        c.setTiid(ci.getTiid());
                        c.setSid(ci.getSid());

                        Intent intent = new Intent(T_ClassDetailActivity.this, T_CourseDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("course", c);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (ci.getItemmode() == 10) {
                        // Course type 0 plays the URL as video, 1 opens it in a browser, 2 shows
                        // it as a single image, 5 opens it as a document in WPS; any other type
                        // shows a file-not-found toast.
                        if (ci.getCoursetype() == 0) {
                            Intent intent = new Intent(T_ClassDetailActivity.this, ShowVideoActivity.class);
                            intent.putExtra("VideoAdress", ci.getUrl());
                            startActivity(intent);
                        } else if (ci.getCoursetype() == 1) {
                            // The stock browser component is targeted by class name first; if
                            // starting it throws, for example ActivityNotFoundException when that
                            // component is absent, the default ACTION_VIEW handler is used
                            // instead.
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri contentUrl = Uri.parse(ci.getUrl());
                                intent.setData(contentUrl);
                                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                startActivity(intent);
                            } catch (Exception e) {
                                //指定的浏览器无法打开时改用系统默认方式打开
                                Uri uri = Uri.parse(ci.getUrl());
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }
                        } else if (ci.getCoursetype() == 2) {
                            Intent intent = new Intent(T_ClassDetailActivity.this, CourseDetailSingleImageActivity.class);
                            intent.putExtra("imgUrl", ci.getUrl());
                            startActivityForResult(intent, 0);
                        } else if (ci.getCoursetype() == 5) {
                            // A null or empty URL does nothing at all for type 5.
                            if (ci.getUrl() != null && !ci.getUrl().equals("")) {
                                // Without WPS installed, an already downloaded WPS.apk is handed
                                // to the package installer; otherwise it is downloaded first, and
                                // any exception while launching the installer also leads to a
                                // download.
                                if (!WPS.isInstallWPS(T_ClassDetailActivity.this)) {
                                    try {
                                        if (!wpsFile.exists()) {
                                            downloadWPS();
                                        } else {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(Uri.fromFile(wpsFile),
                                                    "application/vnd.android.package-archive");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    } catch (Exception e1) {
                                        downloadWPS();
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    // With WPS installed, the intent is aimed at WPS, opens the
                                    // file read-only and names this package as the one to return
                                    // to.
                                    WPS.initPackageName(intent, T_ClassDetailActivity.this);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("OpenMode",
                                            WPS.OpenMode.ReadOnly);
                                    // 打开文件后进入第三方应用的返回页面标识
                                    mBundle.putString("ThirdPackage",
                                            getPackageName());
                                    mBundle.putBoolean("ClearBuffer",
                                            true);
                                    mBundle.putBoolean("AutoJump", true);
                                    intent.putExtras(mBundle);

                                    // 判断本地是否已下载该文件，如果已下载使用本地文件，否则使用网络地址
                                    if (!(new File(
                                            ConstAnts.DOWNLOAD_COURSE__DIR,
                                            FileCache.urlToFileName(ci
                                                    .getUrl()))).exists()) {
                                        intent.setData(Uri.parse(ci.getUrl()));
                                    } else {
                                        // 优先使用本地缓存文件
                                        intent.setData(Uri.fromFile(new File(
                                                ConstAnts.DOWNLOAD_COURSE__DIR
                                                        + FileCache
                                                        .urlToFileName(ci
                                                                .getUrl()))));
                                    }
                                    startActivity(intent);
                                }
                            }
                        } else {
                            showToast("文件不存在！");
                        }
                    }
                }
            });

            //=================================班级附件===============================================
            mClassAttachs = new ArrayList<>();
            // The attachment page gets no item click listener here; its rows come from
            // AttachAffiliatedFileListViewAdapter.
            View v_attach = inflater.inflate(R.layout.listview, null);
            class_attach_listView = (PullListView) v_attach.findViewById(R.id.listview);
            noLayout3 = (LinearLayout) v_attach.findViewById(R.id.noData_layout);
            noImage3 = (ImageView) v_attach.findViewById(R.id.noData_img);
            noContent3 = (TextView) v_attach.findViewById(R.id.noData_tv);
            // Same retry steps, restarting the attachment list from page 1.
            noImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noLayout3.setVisibility(View.GONE);
                    class_attach_listView.setVisibility(View.VISIBLE);
                    mClassAttachs.clear();
                    classAttachPageNO = 0;
                    loadClassAttach(mClass.getId(), ++classAttachPageNO, pageSize);
                }
            });
            classAttachListViewAdapter = new AttachAffiliatedFileListViewAdapter(this, mClassAttachs);
            class_attach_listView.setAdapter(classAttachListViewAdapter);
            class_attach_listView.hideFooterView();
            class_attach_listView.setonRefreshListener(new PullListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mClassAttachs.clear();
                    classAttachListViewAdapter.notifyDataSetChanged();
                    classAttachPageNO = 0;
                    loadClassAttach(mClass.getId(), ++classAttachPageNO, pageSize);
                }
            });
            class_attach_listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
                @Override
                public void onGetMore() {
                    loadClassAttach(mClass.getId(), ++classAttachPageNO, pageSize);
                }
            });

            //=================================班级介绍===============================================
            View v_intro = inflater.inflate(R.layout.t_class_detail_intro, null);
            // The introduction page holds no list; its text view is filled lazily from decoded.
            classInfro = (TextView) v_intro.findViewById(R.id.classIntro);
            // The adding order fixes the pager indexes used in onPageSelected: 0 notices, 1
            // schedule, 2 attachments, 3 introduction.
            mViewList.add(v_info);
            mViewList.add(v_course);
            mViewList.add(v_attach);
            mViewList.add(v_intro);

            MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(mViewList);
            titleButton.setViewPagerAdapter(myViewPagerAdapter);
            // Calls super first so TitleButton's own page handling still runs; page 0 has no case
            // because its data is loaded in initView.
            titleButton.setPageChangeListener(titleButton.new MyOnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    super.onPageSelected(arg0);
                    switch (arg0) {
                        case 1:
                            // The flag is set before the request, so a failed first load is not
                            // retried by selecting the tab again; pull-to-refresh or the retry
                            // image reloads it.
                            if (!courseInfoDowned) {
                                courseInfoDowned = true;
                                loadCourseInfo(mClass.getId(), ++courseInfoPageNO, pageSize);
                            }
                            break;
                        case 2:
                            if (!classFileDowned) {
                                classFileDowned = true;
                                //下载班级资料
                                loadClassAttach(mClass.getId(), ++classAttachPageNO, pageSize);
                            }
                            break;
                        case 3:
                            // decoded comes from the notices response; if it has not arrived yet,
                            // classText stays false and the text is set on a later selection.
                            // Html.fromHtml turns the remark's markup into styled text, and
                            // concatenating with an empty string flattens that to plain text.
                            if (!classText && decoded != null && decoded.data != null) {
                                classText = true;
                                //显示班级介绍
                                Log.i("班级介绍", "" + Html.fromHtml(decoded.data.taskRemark));
                                classInfro.setText("" + Html.fromHtml(decoded.data.taskRemark));
                            }
                            break;
                    }
                }
            });
        }
        // Called after the pager adapter and page listener are in place.
        titleButton.init();
        classInfoDowned = true;
        //----------------viewPager----------------
    }

    public void backOnClick(View view) {
        this.finish();
    }

    /**
     * The last parsed notices response, replaced on every notices page; the introduction tab reads
     * data.taskRemark from it.
     */
    Decoded_JSON_msgList decoded;

    //班级消息
    public void loadClassInfo(int pageNO, int pageSize) {
        // Posts taskid, pageNO and pageSize as strings. On success the body is parsed into
        // Decoded_JSON_msgList, stored in decoded, pageCount copied and the server's pageNO taken
        // as the counter, then items are appended. Example: with pageCount 3, once page 3 arrives
        // the counter equals 3 and the footer is hidden, so load-more stops.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("taskid", mClass.getId() + "");
        params.put("pageNO", pageNO + "");
        params.put("pageSize", pageSize + "");
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_Get_T_ClassInfo.address, params, new MyAjaxCallBack<Object>(T_ClassDetailActivity.this) {
            @Override
            public void onSuccess(Object msg) {
                try {
                    super.onSuccess(msg);

                    Gson gson = new Gson();
                    Type type = new TypeToken<Decoded_JSON_msgList>() {
                    }.getType();
                    // The body is cast to String; a non-string body or a missing data or msgList
                    // throws and lands in the catch, which shows a data-error toast and ends the
                    // refresh and load-more states.
                    decoded = gson.fromJson((String) msg, type);
                    List<T_ClassInfo> items = decoded.data.msgList.items;
                    classInfoPageCount = decoded.data.msgList.pageCount;
                    classInfoPageNO = decoded.data.msgList.pageNO;
                    // An empty or missing items list on any page shows the no-data placeholder and
                    // ends loading without touching rows already in the list.
                    if (items == null || items.size() == 0) {
                        noContent1.setText("暂无数据");
                        noLayout1.setVisibility(View.VISIBLE);
                        class_info_listView.onRefreshComplete();
                        class_info_listView.onGetMoreComplete();
                        class_info_listView.hideFooterView();
                        refresh_layout.onRefreshComplete();
                        return;
                    }
                    noLayout1.setVisibility(View.GONE);
                    mClassInfos.addAll(items);
                    classInfoListViewAdapter.notifyDataSetChanged();
                    class_info_listView.onGetMoreComplete();
                    class_info_listView.onRefreshComplete();
                    // The footer is shown again before the last-page check, so it remains only
                    // while more pages are left.
                    class_info_listView.unHideFooterView();
                    refresh_layout.onRefreshComplete();
                    if (classInfoPageNO == classInfoPageCount) {
                        class_info_listView.hideFooterView();
                    }
                } catch (Exception e) {
                    showToast("数据出错");
                    class_info_listView.onGetMoreComplete();
                    class_info_listView.onRefreshComplete();
                    class_info_listView.hideFooterView();
                    refresh_layout.onRefreshComplete();
                }
            }

            // This failure overload only ends the loading states; the overload with an error
            // number also swaps the list for the network-error placeholder, which the retry image
            // undoes.
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                class_info_listView.onGetMoreComplete();
                class_info_listView.onRefreshComplete();
                refresh_layout.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                noContent1.setText("网络出错");
                noLayout1.setVisibility(View.VISIBLE);
                class_info_listView.setVisibility(View.GONE);
                class_info_listView.onGetMoreComplete();
                class_info_listView.onRefreshComplete();
                refresh_layout.onRefreshComplete();
            }

        });
    }

    //课程安排
    public void loadCourseInfo(String taskid, int pageNO, int pageSize) {
        // Same flow as loadClassInfo with the user id added. Unlike the notices list,
        // courseInfoPageNO is not taken from the response, so the last-page check compares the
        // locally incremented page with pageCount.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("taskid", taskid + "");
        params.put("pageNO", pageNO + "");
        params.put("pageSize", pageSize + "");
        params.put("userID", MyApplication.myUserID);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_Get_T_Class_CourseInfo.address, params, new MyAjaxCallBack<Object>(T_ClassDetailActivity.this) {
            @Override
            public void onSuccess(Object msg) {
                super.onSuccess(msg);
                Gson gson = new Gson();
                Type type = new TypeToken<Decoded_JSON_cware>() {
                }.getType();
                try {
                    Decoded_JSON_cware decoded_coureware = gson.fromJson((String) msg, type);
                    List<CourseInfo> cs = null;
                    // Gson returns null for an empty body, which leaves cs null and falls into the
                    // no-data branch; a missing data or cware object throws into the catch
                    // instead.
                    if (decoded_coureware != null) {
                        cs = decoded_coureware.data.cware.items;
                        courseInfoPageCount = decoded_coureware.data.cware.pageCount;
                    }
                    if (cs == null || cs.size() == 0) {
                        noContent2.setText("暂无数据");
                        noLayout2.setVisibility(View.VISIBLE);
                        refresh_layout.onRefreshComplete();
                        course_info_listView.hideFooterView();
                        course_info_listView.onGetMoreComplete();
                        course_info_listView.onRefreshComplete();
                        return;
                    }
                    noLayout2.setVisibility(View.GONE);
                    mCourseInfos.addAll(cs);
                    courseInfoListViewAdapter.notifyDataSetChanged();
                    refresh_layout.onRefreshComplete();
                    course_info_listView.onGetMoreComplete();
                    course_info_listView.onRefreshComplete();
                    course_info_listView.unHideFooterView();
                    // Example: with pageCount 2 and counter 2 after the second load, the footer is
                    // hidden and load-more stops.
                    if (courseInfoPageNO == courseInfoPageCount) {
                        course_info_listView.hideFooterView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据出错");
                    refresh_layout.onRefreshComplete();
                    course_info_listView.onGetMoreComplete();
                    course_info_listView.onRefreshComplete();
                    course_info_listView.hideFooterView();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                refresh_layout.onRefreshComplete();
                course_info_listView.onGetMoreComplete();
                course_info_listView.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                noContent2.setText("网络出错");
                noLayout2.setVisibility(View.VISIBLE);
                course_info_listView.setVisibility(View.GONE);
                refresh_layout.onRefreshComplete();
                course_info_listView.onGetMoreComplete();
                course_info_listView.onRefreshComplete();
            }

        });
    }

    //班级资料
    public void loadClassAttach(String taskid, int pageNO, int pageSize) {
        // Same flow for attachments. Here the outer refresh layout is completed before parsing, so
        // it finishes even if parsing then fails.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("taskid", taskid + "");
        params.put("pageNO", pageNO + "");
        params.put("pageSize", pageSize + "");
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_Get_T_Class_Attach.address, params, new MyAjaxCallBack<Object>(T_ClassDetailActivity.this) {
            @Override
            public void onSuccess(Object msg) {
                try {
                    super.onSuccess(msg);
                    Gson gson = new Gson();
                    refresh_layout.onRefreshComplete();
                    Type type = new TypeToken<Decoded_JSON_attachfile>() {
                    }.getType();
                    Decoded_JSON_attachfile decoded_attach = gson.fromJson((String) msg, type);
                    List<AffiliatedFile> affiliateList = decoded_attach.data.attachfile.items;
                    classAttachPageCount = decoded_attach.data.attachfile.pageCount;
                    if (affiliateList == null || affiliateList.size() == 0) {
                        noContent3.setText("暂无数据");
                        noLayout3.setVisibility(View.VISIBLE);
                        class_attach_listView.hideFooterView();
                        class_attach_listView.onGetMoreComplete();
                        class_attach_listView.onRefreshComplete();
                        return;
                    }
                    noLayout3.setVisibility(View.GONE);
                    mClassAttachs.addAll(affiliateList);
                    classAttachListViewAdapter.notifyDataSetChanged();
                    class_attach_listView.onGetMoreComplete();
                    class_attach_listView.onRefreshComplete();
                    class_attach_listView.unHideFooterView();
                    // The counter is only incremented locally, as in the schedule list, before
                    // being compared with the server's pageCount.
                    if (classAttachPageNO == classAttachPageCount) {
                        class_attach_listView.hideFooterView();
                    }
                } catch (Exception e) {
                    showToast("数据出错");
                    class_attach_listView.onGetMoreComplete();
                    class_attach_listView.onRefreshComplete();
                    class_attach_listView.hideFooterView();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                refresh_layout.onRefreshComplete();
                class_attach_listView.onGetMoreComplete();
                class_attach_listView.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                noContent3.setText("网络出错");
                noLayout3.setVisibility(View.VISIBLE);
                class_attach_listView.setVisibility(View.GONE);
                refresh_layout.onRefreshComplete();
                class_attach_listView.onGetMoreComplete();
                class_attach_listView.onRefreshComplete();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before the annotated views are used, and mClass and
        // inflater are assigned before initView, which reads both. A missing "class" extra leaves
        // mClass null and initView throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_class_detail);
        Intent intent = getIntent();
        mClass = (T_Class) intent.getSerializableExtra("class");
        back.setVisibility(View.VISIBLE);
        setActivityTitle("班级表");
        inflater = LayoutInflater.from(this);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Class_SatisfactionSurvey.REQUEST_CODE is the survey screen and 2 the exam screen opened
        // by evaluate; other codes, such as 0 from the image viewer, are ignored here.
        if ((requestCode == Class_SatisfactionSurvey.REQUEST_CODE) && (resultCode == RESULT_OK)) {
            if (survey) {
                layout2.setClickable(false);
                tv_investigate.setText("已调查");
                survey = false;
            }

        } else if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            if (evaluate) {
                layout1.setClickable(false);
                tv_appevaluation.setText("已考试");
                evaluate = false;
            }
        }
    }

    /**
     * json数据解析实体类
     */

    class Decoded_JSON_cware {
        public Data data;

        class Data {
            public Classes cware;
        }

        class Classes {
            public List<CourseInfo> items;
            public int pageCount;
        }
    }

    /**
     * Gson target for data.attachfile.items and data.attachfile.pageCount.
     */
    class Decoded_JSON_attachfile {
        public Data data;

        class Data {
            public Classes attachfile;
        }

        class Classes {
            public List<AffiliatedFile> items;
            public int pageCount;
        }
    }

    /**
     * Notices response: data.msgList holds items, pageNO and pageCount, while data.taskRemark
     * carries the HTML introduction shown on the fourth tab.
     */
    class Decoded_JSON_msgList {
        public Data data;

        class Data {
            public String taskRemark;
            public Classes msgList;
        }

        class Classes {
            public List<T_ClassInfo> items;
            public int pageNO;
            public int pageCount;
        }
    }


    /**
     * Fixed path of the WPS installer; the type-5 course click checks it before downloading and
     * hands it to the package installer.
     */
    File wpsFile = new File(ConstAnts.DOWNLOAD_DIR + "WPS.apk");

    /**
     * 下载WPS
     */
    private void downloadWPS() {
        // 开启对话框下载---wps
        FileCache cache = new FileCache(this, ConstAnts.DOWNLOAD_DIR);
        // Downloads from CourseDetailActivity.DOWNLOAD_WPS_PATH into the FileCache directory as
        // WPS.apk; on completion it shows the reported path and starts the installer on wpsFile in
        // a new task.
        DownloadDialog dlg = new DownloadDialog(this,
                CourseDetailActivity.DOWNLOAD_WPS_PATH, cache.getFileCacheDir(),
                "WPS.apk", new DownloadDialog.CallBack() {

            @Override
            public void onComplete(String filePath) {
                showToast("文件下载位置:" + filePath);
                    /* 调用系统Installer安装APK */
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(wpsFile),
                        "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dlg.show();
    }

    @Override
    protected void onRestart() {
        // Only logs a message before the default restart handling; no list is reloaded here.
        System.out.println("重新刷新课程表目录 ！");
        super.onRestart();
    }

    /**
     * Target of the btn_right click annotation; it takes no action.
     */
    public void rightOnClick(View View) {

    }

    /**
     * Reads mClassInfos directly, so its row count follows whatever the load and refresh handlers
     * put there; notifyDataSetChanged must follow each change.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a new row inflates t_class_info_item and keeps its two text
            // views in the tag, while a recycled row reuses them from the tag. Each row shows the
            // notice title and its creation date wrapped in square brackets.
            listItemView = new ClassInfoListItemView();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.t_class_info_item, null);
                listItemView.infoTitle = (TextView) convertView.findViewById(R.id.infoTitle);
                listItemView.infoTime = (TextView) convertView.findViewById(R.id.infoTime);

                convertView.setTag(listItemView);
            } else {
                listItemView = (ClassInfoListItemView) convertView.getTag();
            }
            listItemView.infoTitle.setText(mClassInfos.get(position).getTitle());
            listItemView.infoTime.setText("[" + mClassInfos.get(position).getDatecreated() + "]");

            return convertView;
        }

        /**
         * Holds the title and time views of one row so recycled rows skip findViewById.
         */
        class ClassInfoListItemView {
            public TextView infoTitle, infoTime;
        }
    }

}
