/*
 * Shows two swipeable pages in one screen: a paged course list and a paged class list, each
 * fetched from the server five items at a time inside a RefreshLayout that supports
 * pull-to-refresh and pull-up loading. getCourses and getClasses post pageNO and pageSize, decode
 * the JSON reply with Gson and append the items to mCourses or mClasses, clearing the list first
 * when the reply is for page 1. The counters coursePageNO and classPageNO are shared by the init
 * methods, refresh, load-more, the no-data retry tap and onResume: each sets or pre-increments its
 * counter and then requests that page, and the failure handlers roll a load-more step back.
 * onPageSelected and the two tab labels keep the underline and label colours in step with the
 * visible page.
 */
package com.zendaro.four;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.course.MyViewPagerAdapter;
import com.zendaro.course.T_ClassDetailActivity2;
import com.zendaro.course.T_ClassListViewAdapter;
import com.zendaro.course.T_CourseDetailActivity2;
import com.zendaro.course.T_CourseListViewAdapter;
import com.zendaro.d_view.DepthPageTransformer;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.OnTabActivityResultListener;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Class;
import com.zendaro.model.T_Course;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own ViewPager listener and as an OnTabActivityResultListener, so page changes and
 * onTabOnResume calls arrive here directly.
 */
public class ClassCenter extends BaseActionBarActivity implements ViewPager.OnPageChangeListener, OnTabActivityResultListener {
    /**
     * Both the btn_left and btn_right images are bound by the ViewInject annotation to
     * searchOnClick, so either one opens the course search.
     */
    @ViewInject(id = R.id.btn_left, click = "searchOnClick")
    private ImageView iv_back;
    @ViewInject(id = R.id.btn_right, click = "searchOnClick")
    private ImageView search;
    private ViewPager viewpager;
    @ViewInject(id = R.id.more, click = "goMore")
    TextView more;

    private TextView tv_class_text1;
    private TextView tv_class_text2;

    public void goMore(View view) {
        Intent intent = new Intent(ClassCenter.this, ApplicationAty.class);
        startActivity(intent);
    }

    private TextView tv_line2;
    private TextView tv_line1;

    private View view1;
    private View view2;

    /**
     * Holds the two page roots in ViewPager order: index 0 is the course page (view1), index 1 the
     * class page (view2).
     */
    private ArrayList<View> mlist;
    private LayoutInflater flater;
    private RefreshLayout courseRefreshLayout;
    private RefreshLayout classRefreshLayout;
    private ListView listview1;
    private ListView listview2;
    private T_CourseListViewAdapter courseListViewAdapter;
    private T_ClassListViewAdapter classListViewAdapter;
    /**
     * Backing lists shared with the adapters; they grow across load-more pages and are cleared
     * only when a page-1 reply with items arrives.
     */
    private ArrayList<T_Course> mCourses = new ArrayList<>();
    private ArrayList<T_Class> mClasses = new ArrayList<>();

    /**
     * Gson target for the class-list reply, shaped
     * {"data":{"classes":{"items":[T_Class...],"pageCount":n}}}; Gson fills these fields only
     * where their names match the JSON keys.
     */
    class Decoded_JSON_Classes {

        public Data data;

        class Data {

            public Classes classes;

        }

        class Classes {

            public List<T_Class> items;

            public int pageCount;

        }

    }

    /**
     * Last requested course page, counted from 1. It starts at 0 so the pre-increment in
     * initCourseView requests page 1.
     */
    private int coursePageNO = 0;

    /**
     * Items per request, used for both lists.
     */
    private int pageSize = 5;

    private int classPageNO = 0;

    /**
     * Total pages from the latest successful reply of each list; when the matching page counter
     * equals it, the load-more footer is hidden.
     */
    private int coursePageCount, classPageCount;

    private LinearLayout noLayout;

    private ImageView noImage;

    private TextView noContent;

    private long exitTime;

    private LinearLayout noLayout2;

    private ImageView noImage2;

    private TextView noContent2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.classcenter);
        setActivityTitle("班级中心");
        setReturnBtn();

        viewpager = (ViewPager) findViewById(R.id.classcenter_viewpager);
        tv_class_text1 = (TextView) findViewById(R.id.tv_class_text1);
        tv_class_text2 = (TextView) findViewById(R.id.tv_class_text2);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);

        mlist = new ArrayList<View>();
        flater = LayoutInflater.from(this);
        // Both pages are inflated from the same layout, so their inner views are looked up through
        // view1 or view2; a lookup on the activity could not tell the two pages apart.
        view1 = flater.inflate(R.layout.refresh_layout_view, null);
        view2 = flater.inflate(R.layout.refresh_layout_view, null);

        mlist.add(view1);
        mlist.add(view2);

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(mlist);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
        viewpager.setPageTransformer(true, new DepthPageTransformer());
        // Each init method wires its page and issues the first request for page 1.
        initCourseView();
        initClassView();
        // Tapping a label only moves the pager; the label styling follows from onPageSelected when
        // the page changes.
        tv_class_text1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);
            }
        });

        tv_class_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
            }
        });

        // 是否是跳课程简介过来的
        if ("true".equals(getIntent().getStringExtra("isCouse"))) {
            // The extra must be exactly the string "true"; a missing extra takes the else branch
            // and opens the course page. The labels are styled here directly so they match the
            // starting page in either branch.
            viewpager.setCurrentItem(1);
            tv_line1.setVisibility(View.INVISIBLE);
            tv_line2.setVisibility(View.VISIBLE);
            tv_class_text1.setTextColor(getBaseContext().getResources().getColorStateList(
                    R.color.newblack));
            tv_class_text2.setTextColor(getBaseContext().getResources().getColorStateList(
                    R.color.newblue));
        } else {
            viewpager.setCurrentItem(0);
            tv_line1.setVisibility(View.VISIBLE);
            tv_line2.setVisibility(View.INVISIBLE);
            tv_class_text1.setTextColor(getBaseContext().getResources().getColorStateList(
                    R.color.newblue));
            tv_class_text2.setTextColor(getBaseContext().getResources().getColorStateList(
                    R.color.newblack));
        }
    }

    /**
     * Opens SearchCent in course-search mode, whichever tab is showing.
     */
    public void searchOnClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SearchCent.class);
        intent.putExtra("searchID", SearchCent.COURSE_SEARCH);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Restyles the tab labels for the selected page: the active label's underline becomes visible
     * and its text turns newblue, while the other label reverts to newblack. Positions other than
     * 0 and 1 are ignored.
     */
    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
            case 0:
                tv_line1.setVisibility(View.VISIBLE);
                tv_line2.setVisibility(View.INVISIBLE);
                tv_class_text1.setTextColor(getBaseContext().getResources().getColorStateList(
                        R.color.newblue));
                tv_class_text2.setTextColor(getBaseContext().getResources().getColorStateList(
                        R.color.newblack));
                break;
            case 1:
                tv_line1.setVisibility(View.INVISIBLE);
                tv_line2.setVisibility(View.VISIBLE);
                tv_class_text1.setTextColor(getBaseContext().getResources().getColorStateList(
                        R.color.newblack));
                tv_class_text2.setTextColor(getBaseContext().getResources().getColorStateList(
                        R.color.newblue));
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Wires the course page (view1): the no-data retry, pull-to-refresh, pull-up loading and item
     * taps, then requests page 1.
     */
    protected void initCourseView() {
        // 初始化view
        courseRefreshLayout = (RefreshLayout) view1.findViewById(R.id.refresh_layout);
        listview1 = (ListView) view1.findViewById(R.id.listview);

        noLayout = (LinearLayout) view1.findViewById(R.id.noData_layout);
        noImage = (ImageView) view1.findViewById(R.id.noData_img);
        noContent = (TextView) view1.findViewById(R.id.noData_tv);

        // Tapping the no-data text hides it, shows the list again and reloads from page 1. This is
        // the way back after getCourses hides the list on a network error.
        noContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                noLayout.setVisibility(View.GONE);
                courseRefreshLayout.setVisibility(View.VISIBLE);
                coursePageNO = 1;
                getCourses(coursePageNO, pageSize);
            }
        });

        courseListViewAdapter = new T_CourseListViewAdapter(this, mCourses);
        /** 下拉刷新 **/
        courseRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down also sends the dangxiao_main_update_receiver broadcast, which
                // reaches only receivers holding the named permission, then restarts the course
                // list at page 1.
                sendBroadcast(new Intent("dangxiao_main_update_receiver"),
                        "com.zendaro.main3guangxi.permissions.broadcast");
                coursePageNO = 1;
                getCourses(coursePageNO, pageSize);
                System.out.println("--------下拉");
            }
        });
        /** 上拉加载 **/
        courseRefreshLayout.setonGetMoreListener(listview1, new RefreshLayout.OnGetMoreListener() {

            @Override
            public void onGetMore() {
                // The page number advances before the request. A failed request rolls it back.
                getCourses(++coursePageNO, pageSize);
                System.out.println("--------上拉");
            }
        });

        listview1.setAdapter(courseListViewAdapter);
        // The footer stays hidden until a successful reply shows there are more pages.
        courseRefreshLayout.hideFooterView();

        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ClassCenter.this, T_CourseDetailActivity2.class);
                Bundle bundle = new Bundle();
                // position indexes mCourses, the same list the adapter shows, so the tapped
                // T_Course is passed whole as a Serializable extra.
                bundle.putSerializable("course", mCourses.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // First course load: coursePageNO goes from 0 to 1.
        getCourses(++coursePageNO, pageSize);
    }

    /**
     * Mirrors initCourseView for the class page (view2), except that pull-to-refresh here sends no
     * broadcast.
     */
    protected void initClassView() {

        classRefreshLayout = (RefreshLayout) view2.findViewById(R.id.refresh_layout);
        listview2 = (ListView) view2.findViewById(R.id.listview);
        noLayout2 = (LinearLayout) view2.findViewById(R.id.noData_layout);
        noImage2 = (ImageView) view2.findViewById(R.id.noData_img);
        noContent2 = (TextView) view2.findViewById(R.id.noData_tv);

        // Same retry as on the course page; it is needed after showNoClasses or a failure hides
        // the class list.
        noContent2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                noLayout2.setVisibility(View.GONE);
                classRefreshLayout.setVisibility(View.VISIBLE);
                classPageNO = 1;
                getClasses(classPageNO, pageSize);
            }
        });

        classListViewAdapter = new T_ClassListViewAdapter(this, mClasses);
        /** 下拉刷新 **/
        classRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                classPageNO = 1;
                getClasses(classPageNO, pageSize);
            }
        });
        /** 上拉加载 **/
        classRefreshLayout.setonGetMoreListener(listview2, new RefreshLayout.OnGetMoreListener() {

            @Override
            public void onGetMore() {
                // Load-more pre-increments classPageNO, and the failure handler in getClasses
                // rolls it back.
                getClasses(++classPageNO, pageSize);
            }
        });
        listview2.setAdapter(classListViewAdapter);
        classRefreshLayout.hideFooterView();

        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("=ww1======");
                Intent intent = new Intent();
                intent.setClass(ClassCenter.this, T_ClassDetailActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("class", mClasses.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                // 缓存
                T_Class tc = mClasses.get(position);
                // Stores the tapped class in the local brkj_db1 database unless a row with the
                // same id already exists, so repeated taps do not save it twice. sqlEscapeString
                // wraps the id in single quotes and doubles any quote inside it, so the id is
                // matched as a string literal.
                FinalDb db = FinalDb.create(ClassCenter.this, "brkj_db1");

                String id2 = tc.getId();

                List<T_Class> lists = db.findAllByWhere(T_Class.class,
                        " id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id2)));
                // A null result and an empty result both count as not yet stored.
                if (lists == null || lists.size() == 0) {
                    db.save(tc);
                }

            }
        });
        // First class load: classPageNO goes from 0 to 1.
        getClasses(++classPageNO, pageSize);
    }

    /**
     * Requests one course page and merges it into mCourses. pageNO is fixed for each request while
     * coursePageNO is the shared counter, so the handlers can check whether the counter still
     * points at this request.
     */
    protected void getCourses(final int pageNO, final int pageSize) {
        NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
        ajaxParams.put("pageSize", "" + pageSize);
        ajaxParams.put("pageNO", "" + pageNO);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_Get_T_CourseList.address, ajaxParams,
                new MyAjaxCallBack<Object>(this) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // A null or empty response leaves the list and the counters unchanged.
                        if (t != null && !t.equals("")) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<Decoded_JSON<T_Course>>() {
                            }.getType();
                            // The cast expects the callback to deliver the body as a String.
                            // data.items and data.pageCount are read only when data is present;
                            // otherwise courses stays null and the no-data branch runs.
                            Decoded_JSON<T_Course> d = gson.fromJson((String) t, type);
                            List<T_Course> courses = null;
                            if (d.data != null) {
                                courses = d.data.items;
                                coursePageCount = d.data.pageCount;
                            }

                            if (courses != null && courses.size() != 0) {
                                // A page-1 reply (from refresh, retry or onResume) replaces the
                                // list; later pages append. Example: with coursePageNO at 2 and 10
                                // courses shown, a load-more for page 3 that returns 5 items
                                // leaves 15.
                                if (pageNO == 1) {
                                    mCourses.clear();
                                }
                                noLayout.setVisibility(View.GONE);
                                mCourses.addAll(courses);
                                courseListViewAdapter.setItem(mCourses);
                                courseListViewAdapter.notifyDataSetChanged();

                                // Both completion calls run whichever gesture started the request,
                                // so neither spinner is left running.
                                courseRefreshLayout.onGetMoreComplete();
                                courseRefreshLayout.onRefreshComplete();
                                courseRefreshLayout.unHideFooterView();
                                // Compares the shared counter with pageCount. Example: with
                                // pageCount 3, coursePageNO is 3 once page 3 arrives, so the
                                // footer is hidden; after pages 1 and 2 it stays visible.
                                if (coursePageNO == coursePageCount) {
                                    courseRefreshLayout.hideFooterView();
                                } else {
                                    courseRefreshLayout.unHideFooterView();
                                }
                            } else {
                                // An empty page shows the no-data message over the list and hides
                                // the footer, while mCourses keeps its earlier items.
                                noContent.setText("暂无数据");
                                noLayout.setVisibility(View.VISIBLE);
                                courseRefreshLayout.hideFooterView();
                                courseRefreshLayout.onGetMoreComplete();
                                courseRefreshLayout.onRefreshComplete();
                            }
                        }
                    }

                    // Rolls back a load-more step only when this request was for a later page and
                    // the counter still equals it. Example: counter 3 after requesting page 3, the
                    // failure sets it to 2, so the next pull-up asks for page 3 again; if a
                    // refresh has meanwhile reset the counter to 1, 3 ≠ 1 and nothing changes.
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        if (pageNO > 1 && pageNO == coursePageNO) {
                            coursePageNO--;
                        }

                        courseRefreshLayout.onGetMoreComplete();
                        courseRefreshLayout.onRefreshComplete();
                    }

                    // Same rollback, then the list is replaced by the 网络出错 message; tapping that
                    // message reloads page 1.
                    @Override
                    public void onFailure(Throwable t, int errNo, String strMsg) {

                        super.onFailure(t, errNo, strMsg);
                        if (pageNO > 1 && pageNO == coursePageNO) {
                            coursePageNO--;
                        }

                        noContent.setText("网络出错");
                        noLayout.setVisibility(View.VISIBLE);
                        courseRefreshLayout.setVisibility(View.GONE);
                    }

                });
    }

    /**
     * Class counterpart of getCourses. The reply is first parsed with JSONTokener to check for a
     * data object, and only then does Gson decode the full body into Decoded_JSON_Classes.
     */
    protected void getClasses(final int pageNO, final int pageSize) {
        NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
        ajaxParams.put("pageSize", "" + pageSize);
        ajaxParams.put("pageNO", "" + pageNO);

        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_Get_T_ClassList.address, ajaxParams,
                new MyAjaxCallBack<Object>(this) {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        if (t != null && !t.equals("")) {
                            JSONTokener jsonParser = new JSONTokener(t.toString());
                            try {
                                // getJSONObject throws JSONException when "data" is missing or not
                                // an object. The catch below then shows the no-data view and stops
                                // the spinners.
                                JSONObject obj = (JSONObject) jsonParser.nextValue();
                                if (obj.getJSONObject("data") != null) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<Decoded_JSON_Classes>() {
                                    }.getType();
                                    Decoded_JSON_Classes result = gson.fromJson((String) t, type);
                                    // Reads items and pageCount from data.classes; a null or empty
                                    // items list leads to showNoClasses.
                                    List<T_Class> classes = result.data.classes.items;
                                    classPageCount = result.data.classes.pageCount;
                                    if (classes != null && classes.size() != 0) {
                                        // As with courses, page 1 clears the list before
                                        // appending. Unlike the course path, the list is also made
                                        // visible again here, since an earlier failure or empty
                                        // reply may have hidden it.
                                        if (pageNO == 1) {
                                            mClasses.clear();
                                        }
                                        noLayout2.setVisibility(View.GONE);
                                        classRefreshLayout.setVisibility(View.VISIBLE);
                                        mClasses.addAll(classes);
                                        classListViewAdapter.setItem(mClasses);
                                        classListViewAdapter.notifyDataSetChanged();

                                        classRefreshLayout.onGetMoreComplete();
                                        classRefreshLayout.onRefreshComplete();
                                        classRefreshLayout.unHideFooterView();
                                        // Hides the footer once classPageNO reaches pageCount, as
                                        // for courses.
                                        if (classPageNO == classPageCount) {
                                            classRefreshLayout.hideFooterView();
                                        }
                                    } else {
                                        showNoClasses();
                                    }
                                } else {
                                    showNoClasses();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showNoClasses();
                            }

                        }

                    }

                    // The only failure override on the class path: it rolls back a load-more step
                    // under the same guard as getCourses, then shows the no-data message with the
                    // list hidden.
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        if (pageNO > 1 && pageNO == classPageNO) {
                            classPageNO--;
                        }
                        noContent2.setText("暂无数据");
                        noLayout2.setVisibility(View.VISIBLE);
                        classRefreshLayout.setVisibility(View.GONE);
                        classRefreshLayout.onGetMoreComplete();
                        classRefreshLayout.onRefreshComplete();
                    }

                });
    }

    /** The class tab's "暂无数据" state: the list hidden, its footer and both spinners stopped. */
    private void showNoClasses() {
        noContent2.setText("暂无数据");
        noLayout2.setVisibility(View.VISIBLE);
        classRefreshLayout.setVisibility(View.GONE);
        classRefreshLayout.hideFooterView();
        classRefreshLayout.onGetMoreComplete();
        classRefreshLayout.onRefreshComplete();
    }

    /**
     * Runs on every return to the foreground and on each onTabOnResume call. It resets both
     * counters to 1 and requests page 1 of each list, and the page-1 replies then replace the
     * lists. Because it also runs right after onCreate, page 1 of each list is requested from the
     * init methods and again here.
     */
    @Override
    protected void onResume() {
        coursePageNO = 1;
        courseListViewAdapter.notifyDataSetChanged();
        getCourses(coursePageNO, pageSize);

        classPageNO = 1;
        classListViewAdapter.notifyDataSetChanged();
        getClasses(classPageNO, pageSize);
        super.onResume();
    }

    /**
     * Results passed to onTabActivityResult are ignored.
     */
    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onTabOnResume() {
        System.out.println("====onTabOnResume=");
        onResume();
    }

}
