/*
 * Shows a paged news list for one category id taken from the launching intent, loaded from either
 * the BK or the DX list endpoint depending on the isBaike extra. onCreate reads the extras,
 * initView wires the views and listeners, and getNewList fetches page 1 of 10 items, which
 * fillView binds to a NewListAdapter. Pull-to-refresh and tapping the no-data text rerun
 * getNewList, and also reload the TypesView header outside follow mode. Pull-up calls getMoreList,
 * which appends later pages to the same list. The pageno and pageCount fields are updated from
 * each response and decide whether more pages exist and whether the footer shows.
 */
package com.zendaro.dangxiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.dangxiao.view.TypesView;
import com.zendaro.four.InformationCenter;
import com.zendaro.four.SearchCent;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.four.model.NewListAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InfoDetailActivity extends BaseActivity {

    /**
     * Created by fillView; getMoreList then updates it in place with setExamList and
     * notifyDataSetChanged.
     */
    protected NewListAdapter adapter;
    /**
     * Views are bound by the annotated ids; a non-empty click value names the public method below
     * that handles the tap, as with back, content and search.
     */
    @ViewInject(id = R.id.refresh_layout, click = "")
    RefreshLayout refreshLayout;
    @ViewInject(id = R.id.listview, click = "")
    ListView listview;
    @ViewInject(id = R.id.title, click = "")
    TextView title;
    @ViewInject(id = R.id.back, click = "back")
    ImageView back;
    @ViewInject(id = R.id.content, click = "content")
    TextView content;
    @ViewInject(id = R.id.search, click = "search")
    ImageView search;
    @ViewInject(id = R.id.noData_tv)
    TextView noContent;
    @ViewInject(id = R.id.noData_layout)
    LinearLayout noData_layout;
    @ViewInject(id = R.id.noData_img)
    ImageView noImage;
    /**
     * Every item loaded so far; the adapter gets this same list, so getMoreList appends to it and
     * then notifies the adapter.
     */
    private List<MSG_NewList> newlist = new ArrayList<MSG_NewList>();
    /**
     * Holds only the most recent load-more page and is replaced on each response.
     */
    private List<MSG_NewList> morelist = new ArrayList<MSG_NewList>();
    private int rowCount;
    /**
     * Next page number to request: each response sets it to the server's pageNO and then
     * increments it, so after page 1 it holds 2.
     */
    private int pageno = 1;
    /**
     * Total pages, as reported by the server on a first-page load; load-more keeps going while
     * pageCount >= pageno.
     */
    private int pageCount;
    /**
     * Category id, sent as typeID with every list request.
     */
    private String id;
    /**
     * When true, selects BK_NewsList and the four-argument adapter constructor instead of
     * DX_NewsList.
     */
    private boolean isBaike;
    /**
     * When true, no TypesView is created, so typesView stays null and every reload of it is
     * skipped.
     */
    private boolean isFollow;
    private TypesView typesView;
    /**
     * Sent as DXMode with list requests, passed to TypesView, and given to the search screen as
     * CourseType.
     */
    private String DXMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dangxiao_info_detail_activity);
        Bundle bundle = getIntent().getExtras();
        // Extras are read before initView and getNewList because both of them use id and isBaike.
        id = bundle.getString("id");
        isBaike = bundle.getBoolean("isBaike", false);
        isFollow = getIntent().getBooleanExtra("isFollow", false);
        initView();
        getNewList();
    }

    private void initView() {
        title.setText(getIntent().getStringExtra("title"));
        back.setVisibility(View.VISIBLE);
        // Without the isFollow extra, the content and search buttons are made visible.
        if (!getIntent().getBooleanExtra("isFollow", false)) {
            content.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
        }
        DXMode = getIntent().getStringExtra("DXMode");
        if (!isFollow) {
            // The anonymous TypesView subclass exists only outside follow mode, and each later
            // getTypeList call sits behind the same isFollow check.
            typesView = new TypesView(this, listview) {
                @Override
                public void onExtendClickEvent(View view) {
                    // Tapping the extended item only records classification "6" in the shared
                    // application state.
                    MyApplication.classification ="6";
                }


            };
            typesView.getTypeList(DXMode);
        }
        // Runs after the branch above, so the content button ends up hidden in every mode.
        content.setVisibility(View.GONE);
        refreshLayout.setColorScheme(R.color.red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and replaces the whole list.
                getNewList();
                if (!isFollow) {
                    typesView.getTypeList(DXMode);
                }
            }

        });
        refreshLayout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener() {

            @Override
            public void onGetMore() {
                // Example: after page 2 of 3 has loaded, pageno is 3, so 3 >= 3 fetches page 3;
                // after that, pageno is 4 and the toast shows instead.
                if (pageCount >= pageno) {
                    getMoreList();
                } else {
                    showToast("已无更多信息！");
                    // Ends the load-more indicator even though no request was sent.
                    refreshLayout.onGetMoreComplete();
                }

            }

        });

        noContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNewList();
                if (!isFollow) {
                    typesView.getTypeList(DXMode);
                }
            }
        });
    }

    /**
     * + 方法作用：新闻列表
     */
    private void getNewList() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        // Always page 1, whatever the current pageno, because this load resets paging.
        params.put("pageNO", "1");
        params.put("pageSize", "10");
        params.put("typeID", id);
        params.put("bimgs", "true");
        params.put("DXMode",DXMode);
        String url = "";
        if (isBaike) {
            url = HttpInterface.BK_NewsList.address;
        } else {
            url = HttpInterface.DX_NewsList.address;
        }
        FinalHttps fh = new FinalHttps();
        fh.post(url, params, new MyAjaxCallBack<Object>(InfoDetailActivity.this) {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                JSONTokener parser = new JSONTokener(t.toString());
                JSONObject json1;
                try {
                    // The body must be a JSON object whose data member carries pageCount, pageNO
                    // and items.
                    json1 = (JSONObject) parser.nextValue();
                    JSONObject json = json1.getJSONObject("data");
                    pageCount = json.getInt("pageCount");
                    pageno = json.getInt("pageNO");
                    String a = json.getJSONArray("items").toString();
                    System.out.println(a);
                    Gson gson = new Gson();//创建gson对象
                    java.lang.reflect.Type mySerListType = new TypeToken<List<MSG_NewList>>() {
                    }.getType(); //需要一个type类型参数，表明我要反序列化成一个List<MSG_NewList>对象
                    // The new list replaces the field and drops any pages appended earlier;
                    // fillView then gives this same reference to the adapter.
                    newlist = gson.fromJson(a, mySerListType); //直接反序列化
                    Log.i("wwwwww", newlist.size() + "");
                    // Example: pageCount 3 with pageNO 1 gives pageno 2, so the footer shows;
                    // pageCount 1 also gives pageno 2, and the footer is hidden after filling.
                    pageno++;
                    if (pageCount >= pageno) {
                        refreshLayout.unHideFooterView();
                    }
                    fillView(newlist, false);
                    if (!(pageCount >= pageno)) {
                        refreshLayout.hideFooterView();
                    }

                    refreshLayout.onRefreshComplete();


                } catch (JSONException e) {
                    // A malformed response is handled like a network error: the spinner stops and
                    // the error text appears in the no-data area.
                    e.printStackTrace();
                    refreshLayout.onRefreshComplete();
                    noContent.setText(R.string.netError);
                    noData_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                noContent.setText(R.string.netError);
                noData_layout.setVisibility(View.VISIBLE);
                refreshLayout.onRefreshComplete();
            }

        });
    }

    /**
     * + 方法作用：上拉刷新
     */
    private void getMoreList() {
        morelist.clear();
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        // Asks for the page after the last loaded one, as held in pageno.
        params.put("pageNO", pageno + "");
        params.put("pageSize", "10");
        params.put("typeID", id);
        params.put("bimgs", "true");
        params.put("DXMode",DXMode);
        String url = "";
        if (isBaike) {
            url = HttpInterface.BK_NewsList.address;
        } else {
            url = HttpInterface.DX_NewsList.address;
        }
        FinalHttps fh = new FinalHttps();
        fh.post(url, params, new MyAjaxCallBack<Object>(InfoDetailActivity.this) {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                JSONTokener parser = new JSONTokener(t.toString());
                JSONObject json1;
                try {
                    json1 = (JSONObject) parser.nextValue();
                    JSONObject json = json1.getJSONObject("data");
                    JSONArray jsonArray = json.getJSONArray("items");
                    // pageno is reset from the page number the server echoes and incremented
                    // below, so the next request follows the page the server says it returned.
                    pageno = json.getInt("pageNO");
                    String a = jsonArray.toString();
                    System.out.println(a);
                    Gson gson = new Gson();//创建gson对象
                    java.lang.reflect.Type mySerListType = new TypeToken<List<MSG_NewList>>() {
                    }.getType(); //需要一个type类型参数，表明我要反序列化成一个List<MSG_NewList>对象
                    morelist = gson.fromJson(a, mySerListType); //直接反序列化
                    // A non-empty page is appended to the shared list and pushed to the adapter in
                    // place.
                    if (morelist != null && morelist.size() > 0) {
                        newlist.addAll(morelist);
                        adapter.setExamList(newlist);
                        adapter.notifyDataSetChanged();
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page hides only the footer; loaded items stay visible.
                        context.showToast("已无更多信息！");
                        refreshLayout.hideFooterView();

                    }
                    refreshLayout.onGetMoreComplete();
                    // Example: with pageCount 3, a response for page 3 sets pageno to 4, so the
                    // footer is hidden and the next pull-up shows the toast.
                    pageno++;
                    if (!(pageCount >= pageno)) {
                        refreshLayout.hideFooterView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // pageno is left unchanged, so the next pull-up requests the same page again.
                refreshLayout.onGetMoreComplete();
            }

        });

    }

    /**
     * Binds the list to the ListView. With items, it creates the adapter on first use or refreshes
     * the existing one; with none, it always builds a new adapter over the empty list and shows
     * "暂无数据". The adapter always wraps the field this.newlist rather than the parameter;
     * getNewList sets both to the same list before calling.
     */
    private void fillView(List<MSG_NewList> newlist, boolean isSearch) {

        if (newlist != null && newlist.size() > 0) {
            if (isBaike) {
                if (adapter == null) {
                    adapter = new NewListAdapter(InfoDetailActivity.this, this.newlist, false,
                            true);
                    listview.setAdapter(adapter);
                } else {
                    adapter.setExamList(this.newlist);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (adapter == null) {
                    // Non-BK lists pass the isShowImg extra as the image flag, defaulting to true.
                    adapter = new NewListAdapter(InfoDetailActivity.this, this.newlist, false,
                            getIntent().getBooleanExtra("isShowImg", true),//图片
                            true);
                    listview.setAdapter(adapter);
                } else {
                    adapter.setExamList(this.newlist);
                    adapter.notifyDataSetChanged();
                }

            }
            // Both branches take focus off the ListView and keep it visible; only the no-data
            // layout differs.
            listview.setFocusable(false);
            listview.setVisibility(View.VISIBLE);
            noData_layout.setVisibility(View.GONE);
        } else {
            if (isBaike) {
                adapter = new NewListAdapter(InfoDetailActivity.this, this.newlist, false,
                        true);
                listview.setAdapter(adapter);
            } else {
                adapter = new NewListAdapter(InfoDetailActivity.this, this.newlist, false,
                        getIntent().getBooleanExtra("isShowImg", true),//图片
                        true);
                listview.setAdapter(adapter);

            }
            listview.setFocusable(false);
            listview.setVisibility(View.VISIBLE);
            noData_layout.setVisibility(View.VISIBLE);
            noContent.setText("暂无数据");
        }


    }

    public void back(View v) {
        this.finish();
    }

    public void search(View v) {
        // Opens SearchCent in its DANGXIAO mode with the current DXMode as CourseType, after
        // setting the shared static title.
        Intent intent = new Intent(this, SearchCent.class);
        intent.putExtra("searchID", SearchCent.DANGXIAO);
        intent.putExtra("CourseType", DXMode);
        InformationCenter.newstitle = "搜索中心";
        startActivity(intent);
    }

    public void content(View v) {
        MyApplication.classification = "6";
        Intent intent = new Intent(this, DangXiaoFollowActivity.class);
        Bundle bundle = new Bundle();
        // The directory screen gets the int typeID extra as a string, defaulting to "0", rather
        // than this screen's own string id.
        bundle.putString("id", getIntent().getIntExtra("typeID", 0) + "");
        bundle.putString("name", "目录");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports RESULT_OK to the caller as the activity is torn down, however it was closed.
        setResult(RESULT_OK);
    }
}
