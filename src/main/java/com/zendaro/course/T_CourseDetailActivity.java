/*
 * Shows one course, received as the serializable "course" extra, with a header and three pager
 * tabs: course intro, a paged list of attached files, and teacher intro. onCreate runs initView,
 * which fills the header from the course, builds the three pages and requests the first file page.
 * It then runs loadData, which fetches the course detail to fill both intros and to set the
 * sign-in and exam buttons. Three action layouts launch the sign-in scanner, the evaluation screen
 * and the satisfaction survey for a result. onActivityResult flips their labels to the done state
 * and makes them unclickable. File paging shares clPageNO between requests and callbacks so that
 * outdated responses can be discarded.
 */
package com.zendaro.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.course.model.AffiliatedFile;
import com.zendaro.d_view.TitleButton;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Course;
import com.zendaro.model.T_CourseDetail;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import myzxing.CaptureActivity2;

import net.tsz.afinal.annotation.view.ViewInject;

public class T_CourseDetailActivity extends BaseActionBarActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Request codes matched against requestCode in onActivityResult.
     */
    public static final int REQUEST_SIGN = 1;//签到请求
    public static final int REQUEST_EVALUATE = 2;//评价请求


    @ViewInject(id = R.id.titlebutton)
    TitleButton titleButton;

    @ViewInject(id = R.id.btn_left, click = "backOnClick")
    private ImageView back;

    @ViewInject(id = R.id.btn_right, click = "rightOnClick")
    ImageView btn_right;

    @ViewInject(id = R.id.cd_className)
    private TextView tv_className;
    @ViewInject(id = R.id.cd_courseName)
    private TextView tv_courseName;

    @ViewInject(id = R.id.cd_teacher)
    private TextView tv_teacher;
    @ViewInject(id = R.id.cd_teachingTime)
    private TextView tv_teachingTime;
    @ViewInject(id = R.id.cd_teachingTime_end)
    private TextView cd_teachingTime_end;
    @ViewInject(id = R.id.cd_teachingAddress)
    private TextView tv_teachingAddress;
    @ViewInject(id = R.id.refresh_layout)
    RefreshLayout refresh_layout;

    @ViewInject(id = R.id.course_pop_sign)
    TextView course_pop_sign;
    @ViewInject(id = R.id.course_pop_evaluation)
    TextView course_pop_evaluation;
    @ViewInject(id = R.id.course_pop_survey)
    TextView course_pop_survey;

    @ViewInject(id = R.id.course_layout1)
    LinearLayout course_layout1;
    @ViewInject(id = R.id.course_layout2)
    LinearLayout course_layout2;
    @ViewInject(id = R.id.course_layout3)
    LinearLayout course_layout3;

    /**
     * Taken from the intent in onCreate and dereferenced throughout initView, loadData and the
     * click handlers, so it must be present.
     */
    private T_Course mCourse;
    private TextView courseInfo;// 课程简介
    private TextView teacherInfo; // 讲师简介

    private LinearLayout noLayout; // 无数据布局
    private ImageView noImage; // 无数据提示图片
    private TextView noContent; // 无数据提示内容

    private PullListView listView;
    private ArrayList<AffiliatedFile> courseFiles;
    /**
     * Number of the most recently requested file page, 0 before any request. It is
     * pre-incremented, so the first request asks for page 1.
     */
    private int clPageNO = 0;
    /**
     * Total page count from the latest successful response. Once clPageNO reaches it, the
     * load-more footer is hidden.
     */
    private int clPageCount;
    private int pageSize = 5;
    /**
     * Detail items from loadData, null until that response arrives. The exam click does nothing
     * until then.
     */
    List<T_CourseDetail> listTemp;
    private boolean signed = false;

    private AttachAffiliatedFileListViewAdapter clAdapter;
    private ArrayList<View> mViews;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_course_detail);
        back.setVisibility(View.VISIBLE);
        mCourse = (T_Course) getIntent().getSerializableExtra("course");
        setActivityTitle("课程详细");
        initView();
        // initView must run first because the loadData callback writes to courseInfo, teacherInfo
        // and the action labels that initView prepares.
        loadData();
    }

    public void initView() {

        course_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The scanner is started with "call", "taskid" and "tiid" extras. Only a
                // RESULT_SIGN reply is handled in onActivityResult.
                Intent it = new Intent();
                it.setClass(T_CourseDetailActivity.this, CaptureActivity2.class);
                it.putExtra("call", true);
                it.putExtra("taskid", mCourse.getTaskid());
                it.putExtra("tiid", mCourse.getTiid());
                T_CourseDetailActivity.this.startActivityForResult(it, REQUEST_SIGN);

            }
        });

        course_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listTemp == null || listTemp.size() == 0) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bb = new Bundle();
                // The pqid of the first detail item goes as the int "course" extra, and the course
                // tiid goes as a string.
                bb.putInt("course", listTemp.get(0).getPqid());
                bb.putString("courseid", mCourse.getTiid() + "");
                bb.putString("type", "course");
                intent.putExtras(bb);
                intent.setClass(T_CourseDetailActivity.this, EvaluationActivity.class);
                T_CourseDetailActivity.this.startActivityForResult(intent, REQUEST_EVALUATE);
            }
        });

        course_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(T_CourseDetailActivity.this, Course_SatisfactionSurvey.class);
                intent.putExtra("course", mCourse);
                startActivityForResult(intent, Course_SatisfactionSurvey.REQUEST_CODE);
            }
        });
        // A sid of 0 leaves the survey available. Any other value marks it as done and disables
        // the layout.
        if (mCourse.getSid() == 0) {
            course_pop_survey.setText("满意度调查");
            course_layout3.setClickable(true);
        } else {
            course_pop_survey.setText("已调查");
            course_layout3.setClickable(false);
        }

        tv_courseName.setText(mCourse.getItemname());
        tv_className.setText("培训班：" + mCourse.getTaskname());
        tv_teacher.setText("讲师：" + mCourse.getTeacher());

        // The same pattern is used to parse the start time and to format the computed end time.
        SimpleDateFormat LearnSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (mCourse.getLearnminutes() != null) {


            Date date;
            try {
                // If teachingtime does not match the pattern, the ParseException is caught and
                // this method never sets the end-time label.
                date = LearnSdf.parse(mCourse.getTeachingtime() + ""); // 开始时间
                Long endtime = date.getTime();
                // Whole minutes of the lesson, converted to milliseconds
                long endtime2 = (long) Double.parseDouble(mCourse.getLearnminutes()) * 60 * 1000;
                long endtime1 = endtime + endtime2;
                date = new Date(endtime1);
                cd_teachingTime_end.setText("授课结束时间：" + LearnSdf.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Without a lesson length the end label falls back to the start time text.
            cd_teachingTime_end.setText("授课结束时间：" + mCourse.getTeachingtime());
        }

        tv_teachingTime.setText("授课开始时间：" + mCourse.getTeachingtime());
        tv_teachingAddress.setText("地点：" + mCourse.getTeachingaddress());

        String[] s = {"课程简介", "课程资料", "讲师介绍"};
        titleButton.setTitles(s);
        titleButton.disableSplit();
        titleButton.setTitleBackgroundColorResource(R.color.titleBackground);
        titleButton.setFocusColor(getResources().getColor(R.color.newblue));

        LayoutInflater mInflater = LayoutInflater.from(this);
        mViews = new ArrayList<View>();

        // The intro layout is inflated twice. Each copy has its own tv_course_intro_i, so
        // courseInfo and teacherInfo are separate views.
        View course_intro = mInflater.inflate(R.layout.t_course_intro, null);

        View course_info_list = mInflater.inflate(R.layout.listview, null);

        View course_teacher_info = mInflater.inflate(R.layout.t_course_intro, null);

        // Page order must match the titles array: index 0 intro, 1 files, 2 teacher.
        mViews.add(course_intro);
        mViews.add(course_info_list);
        mViews.add(course_teacher_info);

        courseInfo = (TextView) course_intro.findViewById(R.id.tv_course_intro_i);

        noLayout = (LinearLayout) course_info_list.findViewById(R.id.noData_layout);
        noImage = (ImageView) course_info_list.findViewById(R.id.noData_img);
        noContent = (TextView) course_info_list.findViewById(R.id.noData_tv);

        teacherInfo = (TextView) course_teacher_info.findViewById(R.id.tv_course_intro_i);


        listView = (PullListView) course_info_list.findViewById(R.id.listview);

        courseFiles = new ArrayList<AffiliatedFile>();
        clAdapter = new AttachAffiliatedFileListViewAdapter(this, courseFiles);
        listView.setAdapter(clAdapter);

        listView.hideFooterView();
        listView.setonRefreshListener(new PullListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A refresh empties the list and resets the counter. The pre-increment then
                // requests page 1 again.
                courseFiles.clear();
                clAdapter.notifyDataSetChanged();
                clPageNO = 0;
                getClassFile(mCourse.getTiid(), ++clPageNO, pageSize);
            }
        });
        listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {

            @Override
            public void onGetMore() {
                // The counter advances before the response arrives, so onSuccess can tell whether
                // a reply belongs to the latest request.
                getClassFile(mCourse.getTiid(), ++clPageNO, pageSize);
            }
        });

        // Initial load of file page 1 when the screen is built.
        getClassFile(mCourse.getTiid(), ++clPageNO, pageSize);

        // 初始化自己的ViewPagerAdapter
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(mViews);
        titleButton.setViewPagerAdapter(adapter);

        titleButton.init();
    }

    public void loadData() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        // Posts the course tiid as a string to the course detail endpoint.
        params.put("tiid", mCourse.getTiid() + "");

        new FinalHttps().post(
                HttpInterface.HIF_Get_T_CourseDetailedInfo.address,
                params, new MyAjaxCallBack<Object>(this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Type type = null;

                        Gson gson = new Gson();

                        type = new TypeToken<Decoded_JSON<T_CourseDetail>>() {
                        }.getType();
                        // The response body is treated as a JSON string and decoded into
                        // Decoded_JSON, whose data.items holds the detail records.
                        Decoded_JSON<T_CourseDetail> djson = gson.fromJson((String) t,

                                type);
                        listTemp = djson.data.items;
                        if (listTemp == null || listTemp.size() == 0) {
                            courseInfo.setText("无简介");
                            teacherInfo.setText("无简介");
                        } else {
                            // The exam stays available only when sstatus is non-zero and pjid is
                            // -1. For example, sstatus 1 with pjid -1 is clickable, while pjid 5
                            // shows it as done.
                            if (listTemp.get(0).getSstatus() != 0 && listTemp.get(0).getPjid() == -1) {
                                course_pop_evaluation.setText("课程考试");
                                course_layout2.setClickable(true);
                            } else {
                                course_pop_evaluation.setText("已考试");
                                course_layout2.setClickable(false);
                            }
                            // Both remarks are rendered from HTML through Html.fromHtml.
                            courseInfo.setText(Html.fromHtml(listTemp.get(0).getRemark()));
                            teacherInfo.setText(Html.fromHtml(listTemp.get(0).getTeacherremark()));
                            // A checkbox of 0 means not yet signed in, so the sign-in layout stays
                            // clickable.
                            if (listTemp.get(0).getCheckbox() == 0) {
                                course_pop_sign.setText("课程签到");
                                course_layout1.setClickable(true);
                            } else {
                                course_pop_sign.setText("已签到");
                                course_layout1.setClickable(false);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                    }

                });
    }

    public void backOnClick(View v) {

        finish();

    }

    public void rightOnClick(View v) {

    }

    /**
     * Posts the course tiid with pageSize and pageNO. The callbacks compare the captured pageNO
     * with clPageNO to decide whether the reply still applies.
     */
    public void getClassFile(int tiid, final int pageNO, final int pageSize) {

        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("tiid", mCourse.getTiid() + "");
        params.put("pageSize", pageSize + "");
        params.put("pageNO", pageNO + "");

        new FinalHttps().post(HttpInterface.HIF_Get_T_CourseAttachfile.address,
                params, new MyAjaxCallBack<Object>(this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // Drops outdated replies. For example, if a refresh resets the counter to
                        // 1 while page 3 is loading, the late page-3 reply has pageNO 3, not 1, so
                        // it is ignored instead of appending old files to the new list.
                        if (pageNO != clPageNO) {
                            return;
                        }
                        Type type = null;

                        Gson gson = new Gson();

                        type = new TypeToken<Decoded_JSON<AffiliatedFile>>() {
                        }.getType();
                        Decoded_JSON<AffiliatedFile> djson = gson.fromJson(
                                (String) t, type);
                        List<AffiliatedFile> items = djson.data.items;

                        clPageCount = djson.data.pageCount;
                        // An empty result swaps the list for the no-data placeholder when no
                        // files are loaded.
                        if (items == null || items.size() == 0) {
                            // An empty later page leaves the files already loaded on screen and
                            // only ends the loading indicators.
                            if (courseFiles.isEmpty()) {
                                listView.setVisibility(View.GONE);
                                noLayout.setVisibility(View.VISIBLE);
                                noContent.setText("暂无数据");
                            }
                            listView.onGetMoreComplete();
                            listView.onRefreshComplete();
                        } else {

                            listView.setVisibility(View.VISIBLE);
                            noLayout.setVisibility(View.GONE);
                            courseFiles.addAll(items);
                            clAdapter.notifyDataSetChanged();
                            refresh_layout.onRefreshComplete();
                            listView.onGetMoreComplete();
                            listView.onRefreshComplete();
                            // Example: with pageCount 3 and pageSize 5, the footer hides after the
                            // third page of up to five files is added.
                            if (clPageNO == clPageCount) {
                                listView.hideFooterView();
                            }
                        }
                        refresh_layout.onRefreshComplete();

                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // Rolls back only if this request is still the latest. A failed page 2
                        // sets the counter back to 1, so the next load-more asks for page 2 again.
                        if (pageNO == clPageNO) {
                            clPageNO = pageNO - 1;
                        }
                        refresh_layout.onRefreshComplete();
                        listView.onGetMoreComplete();
                        listView.onRefreshComplete();

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (pageNO == clPageNO) {
                            clPageNO = pageNO - 1;
                        }
                        // The variant with an error code also shows the network-error text in the
                        // placeholder.
                        noContent.setText("网络出错");
                        noLayout.setVisibility(View.VISIBLE);
                        refresh_layout.onRefreshComplete();
                        listView.onGetMoreComplete();
                        listView.onRefreshComplete();
                    }

                });
    }


    /**
     * Binds AffiliatedFile title and remark into t_course_file_item rows, caching the found views
     * in the row tag.
     */
    class CourseFileListViewAdapter extends BaseAdapter {
        List<AffiliatedFile> mCourseFiles;
        LayoutInflater layoutInflater;
        ListItemView listItemView;

        public CourseFileListViewAdapter(Context context,
                                         List<AffiliatedFile> courseFiles) {
            mCourseFiles = courseFiles;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // mCourseFiles must be non-null, since its size is read directly.
            return mCourseFiles.size();
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            listItemView = new ListItemView();
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.t_course_file_item, null);
                listItemView.title = (TextView) convertView
                        .findViewById(R.id.courseFileName);

                listItemView.remark = (TextView) convertView
                        .findViewById(R.id.remark);

                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            listItemView.title.setText(mCourseFiles.get(position).getTitle());
            listItemView.remark.setText(mCourseFiles.get(position).getRemark());
            return convertView;
        }

        class ListItemView {
            public TextView title;

            public TextView remark;

        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Highlights the title whose index matches the selected page.
        titleButton.setOnFocus(arg0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == REQUEST_SIGN && resultCode == CaptureActivity2.RESULT_SIGN) {
            // A RESULT_SIGN reply needs a non-null data intent. A false or missing "success" extra
            // leaves the sign-in state unchanged.
            if (data.getBooleanExtra("success", false)) {
                course_pop_sign.setText("已签到");
                course_layout1.setClickable(false);
                // Once sign-in, exam and survey are all shown as done, all three layouts are made
                // unclickable.
                if (course_pop_evaluation.getText().equals("已考试") && course_pop_survey.getText().equals("已调查")) {
                    course_layout2.setClickable(false);
                    course_layout3.setClickable(false);
                    course_layout1.setClickable(false);
                }
            }

        }

        if (requestCode == REQUEST_EVALUATE && resultCode == Activity.RESULT_OK) {
            // The extra defaults to true, so a RESULT_OK reply without it still marks the exam as
            // done.
            if (data.getBooleanExtra("evaluateView", true)) {
                course_pop_evaluation.setText("已考试");
                course_layout2.setClickable(false);
                if (course_pop_sign.getText().equals("已签到") && course_pop_survey.getText().equals("已调查")) {
                    course_layout2.setClickable(false);
                    course_layout3.setClickable(false);
                    course_layout1.setClickable(false);
                }
            }
        }

        if (requestCode == Course_SatisfactionSurvey.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The extra defaults to true, so a RESULT_OK reply without it still marks the survey
            // as done.
            if (data.getBooleanExtra("surveyView", true)) {
                course_pop_survey.setText("已调查");
                course_layout3.setClickable(false);
                if (course_pop_sign.getText().equals("已签到") && course_pop_evaluation.getText().equals("已考试")) {
                    course_layout2.setClickable(false);
                    course_layout3.setClickable(false);
                    course_layout1.setClickable(false);
                }
            }
        }

    }

}
