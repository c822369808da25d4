/*
 * Builds and runs a pull-to-refresh course list for the screen that creates it. getView inflates
 * the layout and wires refresh, load-more and retry. The show and getCourse methods post to the
 * NewestCourse endpoint and put the results into courseList. Paging is keyed by course id: 0 asks
 * for the first page, and load-more sends the id of the last item held. The first non-empty page
 * creates a DangxiaoCourseAdapter through fillView, and later pages are appended to the same list
 * and merged into that adapter. The request filters depend on constructor flags and on static
 * fields of other screens, and getView must run before any request because the callbacks use its
 * views.
 */
package com.zendaro.course;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.communityStudy.TopicStudy_detailsActivity;
import com.zendaro.dangxiao.DangxiaoCourseAdapter;
import com.zendaro.four.LearningCenter;
import com.zendaro.four.classification.Learning_ClassificationAty;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CourseViewAll {
    /**
     * Sent as typeMode on every request; when LearningCenter.typeid is "1", DXMode is also put
     * under that key.
     */
    private int typeMode;
    /**
     * Sent as typeID only when isDangxiao is true.
     */
    private String typeID;
    private Context mContext;
    /**
     * Page key sent by the retry tap on the empty panel; at its default of 0 it requests the first
     * page.
     */
    int courseID;
    private boolean isDangxiao = false;
    /**
     * show(boolean) checks this for the values 5, 15 and 16, and requests send it as typeMode when
     * LearningCenter.typeid is "1".
     */
    private String DXMode = "-1";
    /**
     * Set by pull-to-refresh so the next successful response clears courseList before adding the
     * new page.
     */
    private boolean isrefresh = false;
    /**
     * Copied into the adapter only when fillView creates it, so changing this afterwards does not
     * reach an adapter that already exists.
     */
    private boolean DestoryParent = false;
    private RefreshLayout refreshLayout;
    private TextView noContent;
    private LinearLayout noLayout;
    private ImageView noImage;
    private ListView listView;
    private View view;
    /**
     * Holds every loaded page in order; fillView hands it to the adapter, and later pages are
     * appended here before mergeData is called.
     */
    List<DS_Course> courseList = new ArrayList<DS_Course>();
    /**
     * Stays null until the first non-empty page reaches fillView.
     */
    public DangxiaoCourseAdapter dCourseAdapter;
    /**
     * Set after any response that parses, even an empty one; the show methods skip loading only
     * when this is set and the list is non-empty.
     */
    public boolean hasShown = false;
    boolean isAbout = false;// 为 true 时按话题请求课程
    /**
     * Set by show(int); getCourse sends it as topicID only when isAbout is true.
     */
    int topicID;

    public boolean isDestoryParent() {
        return DestoryParent;
    }

    public void setDestoryParent(boolean destoryParent) {
        DestoryParent = destoryParent;
    }

    public List<DS_Course> getCourseList() {
        return courseList;
    }

    /**
     * Replaces the list that requests fill; an adapter already built by fillView was given the
     * previous list.
     */
    public void setCourseList(List<DS_Course> courseList) {
        this.courseList = courseList;
    }

    /**
     * Every constructor chains here, so each instance registers one receiver for this action,
     * limited to senders that hold the named permission; its onReceive is empty.
     */
    public CourseViewAll(Context context) {
        mContext = context;
        mContext.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, new IntentFilter("com.nordevan.favoriteCourse"), "com.zendaro.main3guangxi.permissions.broadcast", null);
    }


    public CourseViewAll(Context context, int typeMode) {
        this(context);
        this.typeMode = typeMode;
    }

    /**
     * dxMode is stored as DXMode, which only reaches a request when LearningCenter.typeid is "1"
     * or through show(boolean)'s reload check.
     */
    public CourseViewAll(Context context, int typeMode, String dxMode) {
        this(context);
        this.typeMode = typeMode;
        this.DXMode = dxMode;
    }

    public CourseViewAll(Context context, int typeMode, boolean isDangxiao) {
        this(context);
        this.typeMode = typeMode;
        this.isDangxiao = isDangxiao;
    }

    /**
     * 是话题进入
     *
     * @param context
     * @param typeMode
     * @param isDangxiao
     * @param typeID
     * @param isAbout
     */
    public CourseViewAll(Context context, int typeMode, boolean isDangxiao,
                         String typeID, boolean isAbout) {
        // With isAbout set, getCourse adds the topicID parameter and fillView passes the flag to
        // the adapter.
        this(context);
        this.typeMode = typeMode;
        this.isDangxiao = isDangxiao;
        this.typeID = typeID;
        this.isAbout = isAbout;
    }

    public CourseViewAll(Context context, int typeMode, boolean isDangxiao, String typeID) {
        this(context);
        this.typeMode = typeMode;
        this.isDangxiao = isDangxiao;
        this.typeID = typeID;
    }

    public View getView() {
        // Each call inflates a new tree and points the view fields at it, so the network callbacks
        // update only the most recent tree.
        view = LayoutInflater.from(mContext).inflate(R.layout.refresh_layout_view, null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listview);

        noLayout = (LinearLayout) view.findViewById(R.id.noData_layout);
        noImage = (ImageView) view.findViewById(R.id.noData_img);
        noContent = (TextView) view.findViewById(R.id.noData_tv);
        noContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty panel is hidden and the list shown again before retrying.
                noLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                getCourse(courseID);
            }
        });
        // Pull-to-refresh asks for page 0 and sets isrefresh so the old items are dropped once the
        // response arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新数据
                isrefresh = true;
                getCourse(0);
            }
        });
        refreshLayout.setonGetMoreListener(listView, new RefreshLayout.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // 加载更多数据
                int courseID = courseList.get(courseList.size() - 1).getCourseID();
                getCourse(courseID);
            }
        });

        return view;
    }

    /**
     * The topic id becomes both the topicID field and the CourseID page key; a non-zero key means
     * the success handler keeps the existing items unless a refresh is pending.
     */
    public void show(int forum_celeb_topic_id) {
        // 已显示过且数据不为空时不再加载
        if (hasShown && courseList != null && courseList.size() > 0) {
            return;
        }
        topicID = forum_celeb_topic_id;
        getCourse(forum_celeb_topic_id, true);
    }
    /**
     * getCourse1 always sends CourseID 0, but its callback still clears the list using this
     * argument, so the list is cleared only on a refresh or when the topic id is 0.
     */
    public void show1(int forum_celeb_topic_id) {
        // 已显示过且数据不为空时不再加载
        if (hasShown && courseList != null && courseList.size() > 0) {
            return;
        }
        topicID = forum_celeb_topic_id;
        getCourse1(forum_celeb_topic_id, true);
    }

    /**
     * DXMode is updated before loading, so both the reload check in show(boolean) and the request
     * use the new mode.
     */
    public void show(String dxMode) {
        DXMode = dxMode;
        show(true);

    }

    public void show() {
        show(true);
    }

    public void show(boolean isShowProgress) {
        // 已显示过且数据不为空时，仅 DXMode 为 5、15、16 时重新加载
        if (hasShown && courseList != null && courseList.size() > 0) {
            if ("5".equals(DXMode) || "15".equals(DXMode) || "16".equals(DXMode)) {
                if (courseList != null && courseList.size() > 0) {
                    // Emptying the list first sends the success path to fillView, so a fresh
                    // adapter replaces the old one instead of the new page being merged.
                    courseList.clear();
                    getCourse(0, isShowProgress);
                }
            } else {
                return;
            }
        } else {
            // This runs on the first show or when nothing is loaded yet, and requests the first
            // page.
            getCourse(0, isShowProgress);
        }

    }


    public void getCourse(int CourseID) {
        // The progress indicator is shown by default.
        getCourse(CourseID, true);
    }

    /**
     * Builds the request parameters and posts them; on success the parsed courses replace or
     * extend courseList, and on empty results or errors the no-data panel or a toast is shown.
     */
    public void getCourse(int CourseID, boolean isShowProgress) {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        if (isAbout) {
            params.put("topicID", topicID + "");
        }
        params.put("CourseID", CourseID + "");
        params.put("typeMode", typeMode + "");
        // When LearningCenter.typeid is "1", the classification id is sent as typeID and DXMode is
        // put as typeMode.
        if (LearningCenter.typeid == "1") {
            params.put("typeID", Learning_ClassificationAty.id);
            params.put("typeMode", DXMode);
        }
        if (LearningCenter.typeid == "2") {
            params.put("typeID", CourseDetailActivity.courseid);
            System.out.println("======");
        }
        if (isDangxiao) {
            params.put("typeID", typeID);
        }
        // The topic asid goes out once: topic_type is reset right after, so later pages and
        // refreshes are sent without it.
        if (TopicStudy_detailsActivity.topic_type == "topic") {
            params.put("asid", TopicStudy_detailsActivity.topicID);
            TopicStudy_detailsActivity.topic_type = "0";
        }

        // The callback casts mContext to BaseCoreActivity, so this class must be created with such
        // an activity.
        new FinalHttps().post(HttpInterface.NewestCourse.address, params, new MyAjaxCallBack<Object>((BaseCoreActivity) mContext, isShowProgress) {

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                // The no-data panel is hidden before parsing and shown again below only if the
                // result leaves the list empty.
                noLayout.setVisibility(View.GONE);
                try {
                    Gson g = new Gson();
                    System.out.println("=====11====");
                    Type type = new TypeToken<List<DS_Course>>() {
                    }.getType();
                    // The response body is read as a JSON array of DS_Course.
                    List<DS_Course> mList = g.fromJson((String) arg0, type);
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).listtoJson();
                    }
                    System.out.println("=====22====" + mList.size());
                    hasShown = true;
                    // A page key of 0 or a pending pull-to-refresh means a fresh first page, so
                    // old items are dropped before the new ones are added.
                    if (isrefresh || CourseID == 0) {
                        courseList.clear();
                        isrefresh = false;
                    }
                    if (mList != null && mList.size() > 0) {
                        // A non-empty list at this point means a later page with an adapter
                        // already attached, so the items are appended and merged; otherwise
                        // fillView builds the adapter.
                        if (courseList.size() > 0) {
                            System.out.println("=====33====" + courseList.size());
                            courseList.addAll(mList);
                            dCourseAdapter.mergeData();
                        } else {
                            courseList.addAll(mList);
                            System.out.println("=====44====" + courseList.size());
                            fillView();                               //第一次运行赋值
                        }

                    } else {
                        // An empty response with nothing loaded shows the no-data panel, while an
                        // empty later page only reports that no more courses exist.
                        if (courseList.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            noContent.setText("无数据");
                            noLayout.setVisibility(View.VISIBLE);
                        } else {
                            ((BaseCoreActivity) mContext).showToast("已无更多课程课程！");
                        }
                    }
                    // Both indicators are finished because this callback serves both refresh and
                    // load-more requests.
                    refreshLayout.onRefreshComplete();
                    refreshLayout.onGetMoreComplete();

                } catch (Exception e) {
                    ((BaseCoreActivity) mContext).showToast("加载失败！");
                    // Any exception while parsing or updating, for example a body that is not a
                    // course array, ends here with a toast, and both indicators are finished.
                    refreshLayout.onRefreshComplete();
                    refreshLayout.onGetMoreComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // With items on screen the list stays visible and only a toast is shown. This
                // completes both indicators before returning.
                if (courseList.size() != 0) {
                    ((BaseCoreActivity) mContext).showToast("网络出错！");
                    refreshLayout.onRefreshComplete();
                    refreshLayout.onGetMoreComplete();
                    return;
                }
                // With nothing loaded, the list is replaced by the error panel, and tapping its
                // text retries.
                refreshLayout.onRefreshComplete();
                refreshLayout.setVisibility(View.GONE);
                noContent.setText("网络出错");
                noLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Follows the same flow as getCourse, except that the argument is sent as topicID when isAbout
     * is true and the page key sent is always 0.
     */
    public void getCourse1(int CourseID, boolean isShowProgress) {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        if (isAbout) {
            params.put("topicID", Integer.toString(CourseID));
        }
        params.put("CourseID", 0 + "");
        params.put("typeMode", typeMode + "");
        if (LearningCenter.typeid == "1") {
            params.put("typeID", Learning_ClassificationAty.id);
            params.put("typeMode", DXMode);
        }
        if (LearningCenter.typeid == "2") {
            params.put("typeID", CourseDetailActivity.courseid);
            System.out.println("======");
        }
        if (isDangxiao) {
            params.put("typeID", typeID);
        }
        if (TopicStudy_detailsActivity.topic_type == "topic") {
            params.put("asid", TopicStudy_detailsActivity.topicID);
            TopicStudy_detailsActivity.topic_type = "0";
        }

        new FinalHttps().post(HttpInterface.NewestCourse.address, params, new MyAjaxCallBack<Object>((BaseCoreActivity) mContext, isShowProgress) {

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onSuccess(Object arg0) {
                super.onSuccess(arg0);
                noLayout.setVisibility(View.GONE);
                try {
                    Gson g = new Gson();
                    System.out.println("=====11====");
                    Type type = new TypeToken<List<DS_Course>>() {
                    }.getType();
                    List<DS_Course> mList = g.fromJson((String) arg0, type);
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).listtoJson();
                    }
                    System.out.println("=====22====" + mList.size());
                    hasShown = true;
                    // CourseID here is this method's argument, not the 0 that was sent, so it
                    // decides the clearing on its own.
                    if (isrefresh || CourseID == 0) {
                        courseList.clear();
                        isrefresh = false;
                    }
                    if (mList != null && mList.size() > 0) {
                        if (courseList.size() > 0) {
                            System.out.println("=====33====" + courseList.size());
                            courseList.addAll(mList);
                            dCourseAdapter.mergeData();
                        } else {
                            courseList.addAll(mList);
                            System.out.println("=====44====" + courseList.size());
                            fillView();                               //第一次运行赋值
                        }

                    } else {
                        if (courseList.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            noContent.setText("无数据");
                            noLayout.setVisibility(View.VISIBLE);
                        } else {
                            ((BaseCoreActivity) mContext).showToast("已无更多课程课程！");
                        }
                    }
                    refreshLayout.onRefreshComplete();
                    refreshLayout.onGetMoreComplete();

                } catch (Exception e) {
                    ((BaseCoreActivity) mContext).showToast("加载失败！");
                    refreshLayout.onRefreshComplete();
                    refreshLayout.onGetMoreComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (courseList.size() != 0) {
                    ((BaseCoreActivity) mContext).showToast("网络出错！");
                    refreshLayout.onRefreshComplete();
                    refreshLayout.onGetMoreComplete();
                    return;
                }
                refreshLayout.onRefreshComplete();
                refreshLayout.setVisibility(View.GONE);
                noContent.setText("网络出错");
                noLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * mContext must be an Activity, and this closes the screen that hosts the list.
     */
    public void finishParent() {
        ((Activity) mContext).finish();
    }

    /**
     * Shows the list and attaches a new adapter built over courseList with the current isAbout and
     * DestoryParent values.
     */
    private void fillView() {
        refreshLayout.setVisibility(View.VISIBLE);
        dCourseAdapter = new DangxiaoCourseAdapter(mContext, courseList, isAbout);
        dCourseAdapter.setDestoryParent(DestoryParent);
        listView.setAdapter(dCourseAdapter);
        // Nine or more items show the load-more footer and fewer hide it; a first page of 6 items
        // leaves no footer.
        if (courseList.size() >= 9) {
            refreshLayout.unHideFooterView();
        } else {
            refreshLayout.hideFooterView();
        }

    }


}
