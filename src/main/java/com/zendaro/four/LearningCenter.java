/*
 * Hosts five course-list pages in a swipeable ViewPager, kept in step with a group of five
 * radio-button tabs and a row of five indicator buttons. onCreate builds one CourseViewAll per
 * page in index order and shows pages 0 and 4 at once; the other pages are shown the first time
 * onPageSelected reaches them. Checking a tab moves the pager in onCheckedChanged, and each page
 * change runs onPageSelected, which restyles the tabs and indicators. Header views open the
 * search, category and more screens, a permission-guarded receiver lives from onCreate to
 * onDestroy, and back must be pressed twice to exit.
 */
package com.zendaro.four;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendaro.course.CourseAdapter;
import com.zendaro.course.CourseClassAdapter;
import com.zendaro.course.CourseViewAll;
import com.zendaro.d_view.DepthPageTransformer;
import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.main3guangxi.OnTabActivityResultListener;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.model.DS_CourseClass;
import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class LearningCenter extends BaseActionBarActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, OnTabActivityResultListener {
    /**
     * Static, so one value is shared by every instance and can be read without one; both onCreate
     * and onTabOnResume reset it to "0".
     */
    public static String typeid = new String();
    @ViewInject(click = "TvOtherOnClick", id = R.id.tv_other)
    ImageView tv_other;
    // 搜索
    @ViewInject(click = "searchOnClick", id = R.id.tv_seach)
    ImageView search;
    @ViewInject(click = "showAllCourse", id = R.id.allCourse)
    View allCourse;
    @ViewInject(click = "TvOtherOnClick", id = R.id.content)
    TextView content;
    @ViewInject(id = R.id.courseClassView)
    View courseClassView;
    @ViewInject(id = R.id.courseListView)
    PullListView courseListView;
    @ViewInject(click = "showPostCourse", id = R.id.postCourse)
    View postCourse;

    private CourseAdapter courseAdapter;
    private CourseClassAdapter courseClassAdapter_post;
    private CourseClassAdapter courseClassAdapter_public;
    private List<DS_CourseClass> courseClassList_post;
    private List<DS_CourseClass> courseClassList_public;
    private ListView lv_listview1, lv_listview2, lv_listview3, lv_listview4, lv_listview5;
    private View viewAll;

    public final String COURSE_TYPE_PUBLIC = "0";
    public final String COURSE_TYPE_POST = "1";
    private Map<Integer, List<DS_Course>> courseListMap_public = new HashMap<Integer, List<DS_Course>>();
    private Map<Integer, List<DS_Course>> courseListMap_post = new HashMap<Integer, List<DS_Course>>();

    private ViewPager viewpager;
    /**
     * Page views in pager order: entry N here is page N, and that order must match the tab-to-page
     * switch in onCheckedChanged and the page switch in onPageSelected.
     */
    private ArrayList<View> mlist;
    private LinearLayout mainView;
    private LayoutInflater flater;
    private RadioGroup rg;// 导航按钮
    private RadioButton lc_rb1, lc_rb2, lc_rb3, lc_rb4, lc_rb5;// 导航按钮
    private RadioButton lc_rb_1, lc_rb_2, lc_rb_3, lc_rb_4, lc_rb_5;// 导航按钮
    private View view1, view2, view3, view4, view5;
    @ViewInject(click = "goMore", id = R.id.more)
    TextView more;// 更多

    public void goMore(View view) {
        startActivity(new Intent(this, ApplicationAty.class));
    }

    private CourseViewAll courseViewAll;
    private CourseViewAll courseViewAll2;
    private CourseViewAll courseViewAll3;
    private CourseViewAll courseViewAll4;
    private CourseViewAll courseViewAll5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learningcenter);
        typeid = "0";
        viewpager = (ViewPager) findViewById(R.id.learningcenter_viewpager);
        mlist = new ArrayList<View>();
        flater = LayoutInflater.from(this);

        rg = (RadioGroup) findViewById(R.id.lc_rg);

        // lc_rb1 to lc_rb5 are the tabs whose checked ids onCheckedChanged turns into pages 0 to
        // 4, and whose text colour onPageSelected sets.
        lc_rb1 = (RadioButton) findViewById(R.id.lc_rb1);
        lc_rb2 = (RadioButton) findViewById(R.id.lc_rb2);
        lc_rb3 = (RadioButton) findViewById(R.id.lc_rb3);
        lc_rb4 = (RadioButton) findViewById(R.id.lc_rb4);
        lc_rb5 = (RadioButton) findViewById(R.id.lc_rb5);

        // lc_rb_1 to lc_rb_5 are only made visible or invisible by onPageSelected, with exactly
        // one visible for the selected page.
        lc_rb_1 = (RadioButton) findViewById(R.id.lc_rb_1);
        lc_rb_2 = (RadioButton) findViewById(R.id.lc_rb_2);
        lc_rb_3 = (RadioButton) findViewById(R.id.lc_rb_3);
        lc_rb_4 = (RadioButton) findViewById(R.id.lc_rb_4);
        lc_rb_5 = (RadioButton) findViewById(R.id.lc_rb_5);
        rg.setOnCheckedChangeListener(this);


        initBroadCast();
        // Page 0 is created with show(false), added to the list, then given show(); pages 1 to 3
        // get only show(false) here and wait for onPageSelected to call show(true).
        courseViewAll = new CourseViewAll(this, 1);
        courseViewAll.show(false);
        mlist.add(courseViewAll.getView());
        courseViewAll.show();
        courseViewAll2 = new CourseViewAll(this, 2);
        courseViewAll2.show(false);
        mlist.add(courseViewAll2.getView());
        courseViewAll3 = new CourseViewAll(this, 3);
        courseViewAll3.show(false);
        mlist.add(courseViewAll3.getView());
        courseViewAll4 = new CourseViewAll(this, 4);
        courseViewAll4.show(false);
        mlist.add(courseViewAll4.getView());
        // The fifth page uses type 7 rather than 5, and unlike pages 1 to 3 it gets show(true)
        // right after being added, so its first display is not deferred.
        courseViewAll5 = new CourseViewAll(this, 7);
        mlist.add(courseViewAll5.getView());
        courseViewAll5.show(true);

        InformationCentAdapter adapter = new InformationCentAdapter(mlist);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
        // Passing true makes ViewPager draw the pages from last to first while
        // DepthPageTransformer animates them.
        viewpager.setPageTransformer(true, new DepthPageTransformer());

        viewpager.setCurrentItem(0);

    }

    /**
     * 搜索
     */
    public void searchOnClick(View view) {
        Intent i = new Intent(this, SearchCent.class);
        i.putExtra("searchID", SearchCent.COURSE_SEARCH);
        startActivity(i);
    }

    /**
     * 跳转到分类界面
     */
    public void TvOtherOnClick(View view) {
        // The static MyApplication.classification is set to "2" before the intent is built, and
        // the bundle passes id "-1" with the label "分类" to FollowActivity1.
        MyApplication.classification = "2";
        Intent intent = new Intent(LearningCenter.this, FollowActivity1.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", "-1");
        bundle.putString("name", "分类");
        intent.putExtras(bundle);
        startActivity(intent);

    }

    //用tab点击类型
    private String typemode = "2";

    /**
     * Only resets the shared static typeid to "0".
     */
    @Override
    public void onTabOnResume() {
        typeid = "0";

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * One flag per page, in page order 0 to 4; each starts true, and onPageSelected sets its
     * page's flag to true again when it shows that page.
     */
    boolean newLoaded = true;
    boolean hostLoaded = true;
    boolean bestLoad = true;
    boolean jobLoad = true;
    boolean pushLoad = true;

    @Override
    public void onPageSelected(int arg0) {
        // arg0 is the newly selected page index. For example, swiping to index 2 makes only
        // lc_rb_3 visible, colours lc_rb3 newblue and the other four tabs black, and calls
        // courseViewAll3.show(true) if its hasShown is still false.
        switch (arg0) {
            case 0:
                lc_rb_1.setVisibility(View.VISIBLE);
                lc_rb_2.setVisibility(View.INVISIBLE);
                lc_rb_3.setVisibility(View.INVISIBLE);
                lc_rb_4.setVisibility(View.INVISIBLE);
                lc_rb_5.setVisibility(View.INVISIBLE);
                lc_rb1.setTextColor(getResources().getColor(R.color.newblue));
                lc_rb2.setTextColor(Color.parseColor("#000000"));
                lc_rb3.setTextColor(Color.parseColor("#000000"));
                lc_rb4.setTextColor(Color.parseColor("#000000"));
                lc_rb5.setTextColor(Color.parseColor("#000000"));
                // The page's view is shown here only while its hasShown field is false; otherwise
                // this case just restyles the tabs.
                if (!courseViewAll.hasShown) {
                    courseViewAll.show(true);
                    newLoaded = true;
                }
                break;
            case 1:
                lc_rb_1.setVisibility(View.INVISIBLE);
                lc_rb_2.setVisibility(View.VISIBLE);
                lc_rb_3.setVisibility(View.INVISIBLE);
                lc_rb_4.setVisibility(View.INVISIBLE);
                lc_rb_5.setVisibility(View.INVISIBLE);
                lc_rb1.setTextColor(Color.parseColor("#000000"));
                lc_rb2.setTextColor(getResources().getColor(R.color.newblue));
                lc_rb3.setTextColor(Color.parseColor("#000000"));
                lc_rb4.setTextColor(Color.parseColor("#000000"));
                lc_rb5.setTextColor(Color.parseColor("#000000"));
                if (!courseViewAll2.hasShown) {
                    courseViewAll2.show(true);
                    hostLoaded = true;
                }
                break;
            case 2:
                lc_rb_1.setVisibility(View.INVISIBLE);
                lc_rb_2.setVisibility(View.INVISIBLE);
                lc_rb_3.setVisibility(View.VISIBLE);
                lc_rb_4.setVisibility(View.INVISIBLE);
                lc_rb_5.setVisibility(View.INVISIBLE);
                lc_rb1.setTextColor(Color.parseColor("#000000"));
                lc_rb2.setTextColor(Color.parseColor("#000000"));
                lc_rb3.setTextColor(getResources().getColor(R.color.newblue));
                lc_rb4.setTextColor(Color.parseColor("#000000"));
                lc_rb5.setTextColor(Color.parseColor("#000000"));
                if (!courseViewAll3.hasShown) {
                    courseViewAll3.show(true);
                    bestLoad = true;
                }
                break;
            case 3:
                lc_rb_1.setVisibility(View.INVISIBLE);
                lc_rb_2.setVisibility(View.INVISIBLE);
                lc_rb_3.setVisibility(View.INVISIBLE);
                lc_rb_4.setVisibility(View.VISIBLE);
                lc_rb_5.setVisibility(View.INVISIBLE);
                lc_rb1.setTextColor(Color.parseColor("#000000"));
                lc_rb2.setTextColor(Color.parseColor("#000000"));
                lc_rb3.setTextColor(Color.parseColor("#000000"));
                lc_rb4.setTextColor(getResources().getColor(R.color.newblue));
                lc_rb5.setTextColor(Color.parseColor("#000000"));
                if (!courseViewAll4.hasShown) {
                    courseViewAll4.show(true);
                    jobLoad = true;
                }
                break;
            case 4:
                lc_rb_1.setVisibility(View.INVISIBLE);
                lc_rb_2.setVisibility(View.INVISIBLE);
                lc_rb_3.setVisibility(View.INVISIBLE);
                lc_rb_4.setVisibility(View.INVISIBLE);
                lc_rb_5.setVisibility(View.VISIBLE);
                lc_rb1.setTextColor(Color.parseColor("#000000"));
                lc_rb2.setTextColor(Color.parseColor("#000000"));
                lc_rb3.setTextColor(Color.parseColor("#000000"));
                lc_rb4.setTextColor(Color.parseColor("#000000"));
                lc_rb5.setTextColor(getResources().getColor(R.color.newblue));
                if (!courseViewAll5.hasShown) {
                    courseViewAll5.show(true);
                    pushLoad = true;
                }
                break;
            // Indexes outside 0 to 4 change nothing; mlist holds exactly five pages.
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab id to its page, lc_rb1 to 0 through lc_rb5 to 4. setCurrentItem triggers
        // onPageSelected when the page differs, so a tap and a swipe end in the same restyling;
        // any other id is ignored.
        switch (checkedId) {
            case R.id.lc_rb1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.lc_rb2:
                viewpager.setCurrentItem(1);
                break;
            case R.id.lc_rb3:
                viewpager.setCurrentItem(2);
                break;
            case R.id.lc_rb4:
                viewpager.setCurrentItem(3);
                break;
            case R.id.lc_rb5:
                viewpager.setCurrentItem(4);
                break;
            default:
                break;
        }

    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private BroadcastReceiver br;

    /**
     * Passing a permission name means only senders holding that permission can deliver the
     * broadcast; the null handler makes onReceive run on the main thread.
     */
    private void initBroadCast() {
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        registerReceiver(br, new IntentFilter(
                        "com.nordevan.startDownloadAnim"),
                "com.zendaro.main3guangxi.permissions.broadcast", null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadCast.
        unregisterReceiver(br);
    }

    /**
     * Time of the last back press that showed the exit toast, in milliseconds; it starts at 0, so
     * the first back press always shows the toast.
     */
    private long exitTime;

    /**
     * Only back is acted on, and it returns true so the press goes no further. Every other key
     * gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Worked example: with exitTime 0, a press at 10,000 ms gives a gap over 2000, so the
        // toast shows and exitTime becomes 10,000; a press at 11,500 gives 1,500, which is not
        // over 2000, so finishProgram runs. A gap of exactly 2000 also finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果两次按键时间间隔大于2秒，则不退出
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // The app name in the toast comes from the com.nordevan.sdk R class, not this
                // app's R.
                showToast("再按一次退出"
                        + getResources().getString(
                        com.nordevan.sdk.R.string.app_name));
                // 将系统当前的时间赋值给exitTime
                exitTime = System.currentTimeMillis();
            } else {
                ActivityStackControlUtil.finishProgram();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
