/*
 * Shows one discussion topic, chosen by the "topicID" intent extra, on three swipeable pages: the
 * topic's HTML content, its comments, and a paged list of related courses. onCreate links the
 * header tab labels and the ViewPager, so a tap moves the pager and onPageSelected recolours the
 * tabs. It then starts two independent requests, getdetail and getCourse_details. A successful
 * getdetail fills the header, stores the join flag and restarts comment paging at page zero;
 * getComment appends each page to commentList, and getView decides whether the list footer offers
 * more. Posting a comment, joining the group or quitting it all reload through getdetail or
 * getComment, and every network callback updates shared fields such as pageNO, list_pageNO, join
 * and the two lists.
 */
package com.zendaro.communityStudy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.communityStudy.model.DS_TopicComment;
import com.zendaro.communityStudy.model.DS_TopicContent;
import com.zendaro.course.CourseViewAll;
import com.zendaro.course.RecordTime;
import com.zendaro.course.Topic_commentAdapter;
import com.zendaro.dangxiao.DangxiaoCourseAdapter;
import com.zendaro.four.InformationCentAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.Decoded_JSON_Topic;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MxgsaTagHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.FileCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as its own page-change listener for the ViewPager and as the click listener for the three
 * tab labels and the back button, handled in onPageSelected and onClick below.
 */
public class TopicStudy_detailsActivity extends BaseActionBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    private Topic_commentAdapter commentAdapter;
    private PullListView commentListView;
    /**
     * Holds every comment page loaded so far. commentAdapter keeps this same list, so clearing or
     * appending here and then calling notifyDataSetChanged refreshes the view. It is cleared
     * before each reload from page zero.
     */
    protected List<DS_TopicComment> commentList = new ArrayList<DS_TopicComment>();
    private RecordTime recordTime;
    private EditText commentEdit;
    private Button submit;
    private Boolean talk = true;
    private String url="http://www.baidu.com";
    private PullListView courseListView;
    private ViewPager CourseDetail_viewpager;
    /**
     * The three page views in tab order. Index 0 is content, 1 is comments and 2 is courses,
     * matching the setCurrentItem calls and the onPageSelected cases.
     */
    private ArrayList<View> mlist;
    private LayoutInflater flater;
    private View view1 ,view2,view3,viewAll;
    boolean newLoaded = false;
    /**
     * The total number of comment pages, as reported by the last comment reply.
     */
    private int pageCount = 0;
    /**
     * pageNO counts the comment pages loaded and is also the next comment page requested, starting
     * at 0. list_pageNO is the related-course page to request and starts at 1.
     */
    private int pageNO = 0,list_pageNO=1;
    protected  DS_Course course;
    private ImageView courseImg;
    private TextView Title,Time,time,top_title;
    public  TextView  StudyCount;
    public  TextView   type;
    private LinearLayout bottomView;
    String CourseType;
    private CourseViewAll courseViewAll;
    private final String ALL_COURSE = "0";
    private final String POST_COURSE = "1";
    // 栏目标题

    private TextView tv_course_introduction, tv_curriculum_review,
            tv_related_courses,tv_add_topic,topic_tv_course_introduction, topic_tv_curriculum_review,
            topic_tv_related_courses;
    private static FrameLayout parentLayout;
    private LinearLayout ll_topic_detail1,ll_topic_detail2,ll_topic_detail3;
    private LinearLayout mainView;
    private ImageView btn_left;
    private ImageView btn_right;
    private TextView tv_web;
    DS_TopicContent topicContent;
    /**
     * Static, so the value is shared by every instance and is replaced whenever onCreate reads a
     * new intent. It is sent as the topic key in every request here and is passed to the member
     * screen.
     */
    public  static  String   topicID= new String();
    /**
     * Set to "topic" in onCreate. Nothing in this class reads it.
     */
    public  static  String   topic_type= new String();

    private DangxiaoCourseAdapter courseAdapter;


    /**
     * Gson target for the related-course reply. Field names must match the JSON keys data.pageNO,
     * data.pageCount, data.rowCount and data.items, or they stay at 0 or null.
     */
    class Decoded_JSON_sCourse{
        class Data {
            public int pageNO,pageCount,rowCount;
            public List<DS_Course> items;
        }
        public Data data;
    }
    /**
     * "1" means the user is in the group and "0" means they are not. It is copied from the topic
     * detail by showCourse. Any other value, including null before the detail arrives, makes a tap
     * on tv_add_topic send nothing.
     */
    private String join;
    /**
     * The page number and page count from the last course reply; once the count is no greater than
     * the number, the list footer is hidden.
     */
    private int sCoursePageNO=0,sCoursePageCount=0;
    private int sCourseCount=0;
    /**
     * Collects every loaded course page. It is allocated in onCreate before the first
     * getCourse_details, whose success appends to it.
     */
    List<DS_Course> sCourses;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnimType(RIGHT_ENTER_LEFT_EXT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_study_detail2);
        // Null if the extra is missing, in which case null is sent as the topic key.
        topicID = getIntent().getStringExtra("topicID");
        topic_tv_course_introduction = (TextView) findViewById(R.id.topic_tv_course_introduction);
        topic_tv_curriculum_review = (TextView) findViewById(R.id.topic_tv_curriculum_review);
        topic_tv_related_courses = (TextView) findViewById(R.id.topic_tv_related_courses);
        ll_topic_detail1 = (LinearLayout) findViewById(R.id.ll_topic_detail1);
        ll_topic_detail2 = (LinearLayout) findViewById(R.id.ll_topic_detail2);
        ll_topic_detail3 = (LinearLayout) findViewById(R.id.ll_topic_detail3);
        // The starting colours match case 0 of onPageSelected, so the header highlights the first
        // page before any swipe or tap.
        ll_topic_detail1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        ll_topic_detail2.setBackgroundDrawable(getResources().getDrawable(R.color.newblue));
        ll_topic_detail3.setBackgroundDrawable(getResources().getDrawable(R.color.newblue));
        topic_tv_course_introduction.setTextColor(getResources().getColor(R.color.newblue));
        topic_tv_curriculum_review.setTextColor(getResources().getColor(R.color.white));
        topic_tv_related_courses.setTextColor(getResources().getColor(R.color.white));

        // These three fields refer to the same TextViews as the topic_tv_ fields above, looked up
        // by the same ids.
        tv_course_introduction = (TextView) findViewById(R.id.topic_tv_course_introduction);
        tv_curriculum_review = (TextView) findViewById(R.id.topic_tv_curriculum_review);
        tv_related_courses = (TextView) findViewById(R.id.topic_tv_related_courses);
        tv_add_topic= (TextView) findViewById(R.id.tv_add_topic);
        courseImg = (ImageView)findViewById(R.id.topic_courseImg);
        time = (TextView)findViewById(R.id.time);
        top_title= (TextView) findViewById(R.id.top_title);
        Title = (TextView)findViewById(R.id.topic_Title);
        Time = (TextView)findViewById(R.id.topic_Time);
        StudyCount  = (TextView)findViewById(R.id.topic_StudyCount);
        type=(TextView)findViewById(R.id.topic_type);
        bottomView=(LinearLayout)findViewById(R.id.topic_bottomView);
        // The people icon opens the member screen for this topic, passing the same topicID extra.
        btn_right=(ImageView) findViewById(R.id.iv_topic_people);
        btn_left = (ImageView) findViewById(R.id.iv_topicdetail_back);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TopicStudy_detailsActivity.this, TopicStudyDetailMemberActivity.class);
                intent.putExtra("topicID",topicID);
                startActivity(intent);
            }
        });


        tv_course_introduction.setOnClickListener(this);
        tv_curriculum_review.setOnClickListener(this);
        tv_related_courses.setOnClickListener(this);
        btn_left.setOnClickListener(this);

        CourseDetail_viewpager = (ViewPager)findViewById(R.id.topic_Detail_viewpager);

        mlist = new ArrayList<>();
        flater = LayoutInflater.from(this);
        // Each layout is inflated with no parent; the order in which the views are added to mlist
        // sets their page index.
        view1 = flater.inflate(R.layout.coursedetail_tab4, null);
        view2 = flater.inflate(R.layout.topic_detail_tab2,null);
        view3 = flater.inflate(R.layout.coursedetail_tab3, null);


        mlist.add(view1);
        mlist.add(view2);
        mlist.add(view3);
        InformationCentAdapter adapter = new InformationCentAdapter(mlist);
        CourseDetail_viewpager.setAdapter(adapter);
        CourseDetail_viewpager.setOnPageChangeListener(this);


        // Page 0 shows the topic body, which showCourse fills as HTML.
        tv_web=(TextView)view1.findViewById(R.id.tv_web);//课程讨论内容


        // The comment list sits in page 1, while the input box and submit button are looked up in
        // the activity layout, so they stay visible on every page.
        commentListView=(PullListView) view2.findViewById(R.id.commentListView);

        commentEdit = (EditText)findViewById(R.id.topic_commentEdit);
        submit=(Button)findViewById(R.id.topic_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment(view);

            }
        });
        initCourse();
        commentEdit.clearFocus();
        // The adapter is bound to commentList before getdetail runs, so later pages can be
        // appended into it. The footer stays hidden until getView learns that more pages exist.
        commentAdapter=new Topic_commentAdapter(this, commentList);//用于显示评论
        commentListView.setAdapter(commentAdapter);
        commentListView.hideFooterView();
        commentListView.setClickable(false);
        // Created here and used only in onActivityResult.
        recordTime = new RecordTime(this);
        // Asynchronous; comments are requested only after the detail reply arrives with data.
        getdetail();

        courseListView=(PullListView) view3.findViewById(R.id.courseListView);

        courseListView.setVisibility(View.VISIBLE);

        // Must exist before getCourse_details below, because its success handler appends to this
        // list.
        sCourses=new ArrayList<DS_Course>();

        topic_type = "topic";
        getCourse_details();


       // The page number goes up before the request. onFailure steps it back, so a retry asks for
       // the same page; for example, if page 2 fails, list_pageNO returns from 2 to 1.
       courseListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                list_pageNO++;
                getCourse_details();
            }
        });


        // Toggles membership. When join is "1" the tap posts a quit request, and when it is "0" it
        // posts a join request, both keyed by asid. Success reloads the detail, which refreshes
        // join and the button text.
        tv_add_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("dddddddddddddddddddd");
                if("1".equals(join)){
                    System.out.println("dddd");
                    NewBaseAjaxParams params = new NewBaseAjaxParams();
                    params.put("asid", topicID);
                    new FinalHttps().post(HttpInterface.HIF_QuitTopicStudy.address, params, new MyAjaxCallBack<Object>(TopicStudy_detailsActivity.this) {
                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            // The reply is read as a JSON object with a string "result". A
                            // JSONException is only printed, so the screen stays as it was.
                            JSONTokener jsonParser = new JSONTokener(o.toString());
                            try {
                                JSONObject json=(JSONObject)jsonParser.nextValue();
                                String result=json.getString("result");
                                if("1".equals(join)||"0".equals(result)){
                                    showToast("已退出讨论组");
                                    getdetail();

                                }else showToast("未知错误");
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }


                        }
                    });
                }else if("0".equals(join)){
                    NewBaseAjaxParams params = new NewBaseAjaxParams();
                    params.put("asid", topicID);
                    new FinalHttps().post(HttpInterface.HIF_JoinTopicStudy.address, params, new AjaxCallBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            JSONTokener jsonParser = new JSONTokener(o.toString());
                            try {
                                JSONObject json=(JSONObject)jsonParser.nextValue();
                                String result=json.getString("result");
                                // Joining counts as done only when result is "1"; any other value
                                // shows the unknown-error toast.
                                if("1".equals(result)){
                                    showToast("已加入讨论组");
                                    getdetail();

                                }else showToast("未知错误");
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }
                    });
                }


            }
        });

    }

    private String getVideoUrl(String url){
        FileCache cache = new FileCache(this, ConstAnts.DOWNLOAD_COURSE__DIR);
        String path = cache.getAbsolutePathByUrl(url);
        if(new File(path).exists()) return path;
        else                        return url;
    }


    /**
     * Called only from getdetail after topicContent has been checked for null. Html.fromHtml gets
     * a null image getter, so img tags are not fetched, and MxgsaTagHandler handles tags that Html
     * does not know.
     */
    protected void showCourse() {

        tv_web.setText(Html.fromHtml(topicContent.getAscontent(),null,
                new MxgsaTagHandler(this)));
        time.setText(topicContent.getDatecreated());
        top_title.setText(topicContent.getAsname());
        Title.setText(topicContent.getAsname());
        type.setText(topicContent.getFontword());
        Time.setText(topicContent.getTime());
        StudyCount.setText("讨论人数：" + topicContent.getDusCount());
        ImgShow.display(courseImg, topicContent.getImgUrl());
        // The button text changes only for "1" or "0"; any other value leaves the previous text in
        // place.
        join =topicContent.getIsjoin();
        System.out.println(join+"这是一个joinssssssssssssssssssssssssssssssssss");
        if("1".equals(join)){
            System.out.println("ssssssssss");

            tv_add_topic.setText("退出讨论");
        }
        else if ("0".equals(join)){
            tv_add_topic.setText("加入讨论");
        }
    }



          /**
           * Posts the topic id and parses the reply as Decoded_JSON_Topic. On data it fills the
           * header and restarts comments by clearing the list, resetting pageNO to 0 and
           * requesting page "0". On null data it shows a toast and closes the activity. It runs on
           * first load and after each join or quit.
           */
          protected void getdetail(){

        NewBaseAjaxParams params=new NewBaseAjaxParams();
        params.put("ID", topicID);
        // The failure handler shows only a network toast; the screen keeps whatever was shown
        // before.
        new FinalHttps().post(HttpInterface.CInterface_details.address,params,new MyAjaxCallBack<Object>(TopicStudy_detailsActivity.this){
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                showToast("网络连接错误，请检查网络！");
            }

            @Override
            public void onSuccess(Object o) {

                super.onSuccess(o);


                Gson gson = new Gson();
                Type type = new TypeToken<Decoded_JSON_Topic<DS_TopicContent>>(){}.getType();
                // The reply object is cast to String, so the callback is expected to deliver the
                // raw body text.
                Decoded_JSON_Topic<DS_TopicContent> result = gson.fromJson((String)o, type);
                topicContent = result.data;

                System.out.println(topicContent+"");
                if(topicContent!=null) {
                    showCourse();
                    commentList.clear();
                    pageNO = 0;
                    getComment("0");

                }
                else {
                    showToast("获取数据错误");
                    finish();
                }

            }
        }) ;

    }
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
    /**
     * number is the comment page to request, as text. Every success adds one to pageNO and updates
     * pageCount, then appends the items and lets getView set the footer.
     */
    protected  void getComment(String number) {

        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("asid", topicID);
        params.put("pageNO", number);
        new FinalHttps().post(HttpInterface.CInterface_comment.address, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                showToast("网络连接错误，请检查网络！");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // pageNO goes up even when the page is empty. For example, after getComment("0")
                // succeeds with pageCount 3, pageNO is 1, so the next get-more asks for "1".
                pageNO++;
                Gson gson = new Gson();
                Type type = new TypeToken<Decoded_JSON<DS_TopicComment>>() {}.getType();
                Decoded_JSON<DS_TopicComment> result = gson.fromJson((String)o, type);
                List<DS_TopicComment> newList = result.data.items;
                // A null item list is treated as empty, so the size checks below work.
                if (newList == null) newList = new ArrayList<DS_TopicComment>();
                pageCount = result.data.pageCount;
                if (newList != null&&newList.size()!=0) {
                    commentList.addAll(newList);
                    if (commentList != null) {
                        getView(commentList);

                    }
                } else getView(commentList);
                // The "no more comments" toast appears only when comments are already shown and
                // this page added none.
                if (commentList.size() > 0&&newList.size()==0){
                    showToast("已无更多评论");
                }else if (commentList.size() == 0){
                    //暂无评论
                        newList.size();
                    }
                }
        }) ;
    }

    /**
     * Requests page list_pageNO, ten courses at a time, for this topic. Each non-empty page is
     * appended to sCourses and the adapter is rebuilt over the whole list. An empty page hides the
     * list. onGetMoreComplete runs after both outcomes, so the footer leaves its loading state.
     */
    private  void getCourse_details(){
        NewBaseAjaxParams params=new NewBaseAjaxParams();
        params.put("pageNO",""+list_pageNO);
        params.put("pageSize","10");
        params.put("asid",topicID);
        new FinalHttps().post(HttpInterface.CInterface_discussion.address,params,new MyAjaxCallBack<Object>(TopicStudy_detailsActivity.this){

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Decoded_JSON_sCourse>() {}.getType();
                    Decoded_JSON_sCourse result = gson.fromJson((String) o, type);
                    List<DS_Course> newList = result.data.items;
                    sCoursePageNO=result.data.pageNO;
                      sCoursePageCount=result.data.pageCount;
                    sCourseCount = result.data.rowCount;

                    if (newList!=null&&newList.size()>0) {
                        sCourses.addAll(newList);
                        // A new adapter is made and set on every page, so the list shows all of
                        // sCourses.
                        courseAdapter=new DangxiaoCourseAdapter(TopicStudy_detailsActivity.this,sCourses);
                        courseListView.setAdapter( courseAdapter);
                        // For example, with pageCount 3 and pageNO 3 the footer is hidden and no
                        // further page is offered; with pageNO 2 it stays.
                        if(sCoursePageCount<=sCoursePageNO){
                            courseListView.hideFooterView();
                        }
                        courseListView.setVisibility(View.VISIBLE);
                        courseAdapter.notifyDataSetChanged();

                    }else{

                        courseListView.setVisibility(View.GONE);
                    }

                    courseListView.onGetMoreComplete();

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // The page number is never stepped back below 1, so the first page stays page 1.
                if (list_pageNO > 1) {
                    list_pageNO = list_pageNO - 1;
                }
                courseListView.onGetMoreComplete();
            }
        });
    }

    /**
     * Refreshes the adapter and ends the footer's loading state. The get-more listener is set and
     * the footer shown only while pageCount exceeds pageNO. The listener reads pageNO when it
     * fires, so for example with pageCount 2 it requests "1" once, and after that reply pageNO is
     * 2 and the footer is hidden.
     */
    public void getView(List<DS_TopicComment> result){
        commentAdapter.notifyDataSetChanged();
        commentListView.onGetMoreComplete();
        if(pageCount>pageNO) {
            commentListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
                @Override
                public void onGetMore() {
                    getComment("" + pageNO);
                }
            });
            commentListView.unHideFooterView();
        }else{

            commentListView.hideFooterView();
        }
    }

    /**
     * Stops at once when WidgetAnim.checkIfEmpty returns true. Otherwise it posts the typed text
     * with the topic id.
     */
    public  void  submitComment(View view){
        if(WidgetAnim.checkIfEmpty(this, commentEdit)) return;
        NewBaseAjaxParams params=new NewBaseAjaxParams();
        params.put("asid", topicID);
        params.put("asccontent", commentEdit.getText().toString());

        new FinalHttps().post(HttpInterface.CInterface_SubmitComment.address,params,new MyAjaxCallBack<Object>(TopicStudy_detailsActivity.this){
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

            HttpInterface.DI_RL_Add.result result = JsonUtil.fromJson((String)o,
                        HttpInterface.DI_RL_Add.result.class);
                // Success requires the reply's success field to be the string "true". The box is
                // then cleared and comments reload from page zero, so the new comment appears in
                // the server's order.
                if (result != null && "true".equals(result.success)){

                    showToast("发表评论成功！");
                    commentEdit.setText("");
                    commentList.clear();
                    pageNO = 0;
                    getComment("0");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The timer is ended and recorded before the call is passed to the superclass.
        recordTime.end();
        recordTime.recodeTime();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Highlights the selected tab with a white background and newblue text, and sets the other two
     * to a newblue background with white text. Taps on tab labels reach here too, through
     * setCurrentItem.
     */
    @Override
    public void onPageSelected(int arg0) {

    switch (arg0) {
        case 0:
            ll_topic_detail1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            ll_topic_detail2.setBackgroundDrawable(getResources().getDrawable(R.color.newblue));
            ll_topic_detail3.setBackgroundDrawable(getResources().getDrawable(R.color.newblue));
            topic_tv_course_introduction.setTextColor(getResources().getColor(R.color.newblue));
            topic_tv_curriculum_review.setTextColor(getResources().getColor(R.color.white));
            topic_tv_related_courses.setTextColor(getResources().getColor(R.color.white));

            break;
        case 1:
            ll_topic_detail1.setBackgroundDrawable(getResources().getDrawable(R.color.newblue));
            ll_topic_detail2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            ll_topic_detail3.setBackgroundDrawable(getResources().getDrawable(R.color.newblue));
            topic_tv_course_introduction.setTextColor(getResources().getColor(R.color.white));
            topic_tv_curriculum_review.setTextColor(getResources().getColor(R.color.newblue));
            topic_tv_related_courses.setTextColor(getResources().getColor(R.color.white));

            break;
        case 2:
            ll_topic_detail1.setBackgroundDrawable(getResources().getDrawable(R.color.newblue));
            ll_topic_detail2.setBackgroundDrawable(getResources().getDrawable(R.color.newblue));
            ll_topic_detail3.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            topic_tv_course_introduction.setTextColor(getResources().getColor(R.color.white));
            topic_tv_curriculum_review.setTextColor(getResources().getColor(R.color.white));
            topic_tv_related_courses.setTextColor(getResources().getColor(R.color.newblue));

            break;
        default:
            break;
    }
}

@Override
public void onClick(View v) {
    // Each tab label maps to its page index, and the back icon closes the screen; other ids do
    // nothing.
    switch (v.getId()) {
        case R.id.topic_tv_course_introduction:
            CourseDetail_viewpager.setCurrentItem(0);
            break;
        case R.id.topic_tv_curriculum_review:
            CourseDetail_viewpager.setCurrentItem(1);
            break;
        case R.id.topic_tv_related_courses:
            CourseDetail_viewpager.setCurrentItem(2);
            break;
        case R.id.iv_topicdetail_back:
            finish();
            break;

        default:
            break;
    }
}

    private void initCourse() {

    }

    class  FavoResult{
        String result;
        public String getResult() {
            return result;
        }
        public void setResult(String result) {
            this.result = result;
        }
    }

}
