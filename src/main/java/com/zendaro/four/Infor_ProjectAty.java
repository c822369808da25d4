/*
 * Shows a paged list of news items for one news type, with pull-to-refresh and load-more. onCreate
 * reads the title and type id from the launching intent, then wires the RefreshLayout so that a
 * refresh resets the page to 1 and a load-more advances it. Both paths call getNewList5. That
 * method posts the page request, parses the page count and items, and accumulates the items in
 * newlist5 before handing the list to fillView. pageno5 is shared between the listeners, which set
 * it before a request, and the callback, which reads it when the response arrives.
 */
package com.zendaro.four;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.zendaro.four.model.Infor_projectListAdapter;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Infor_ProjectAty extends BaseActionBarActivity {

    ListView listview;
    protected Infor_projectListAdapter adapter5;
    RefreshLayout refresh_layout;
    private String newsid;

    /**
     * One-based number of the page most recently requested; the success callback decides between
     * replacing and appending by checking whether it is 1.
     */
    private int pageno5 = 1;
    /**
     * Total page count from the last successful response; it is compared with pageno5 to decide
     * whether the load-more footer stays visible.
     */
    private int pageCount5;
    private Type listNewList5;
    /**
     * Holds every item loaded so far across pages; the same list object is passed to the adapter
     * each time.
     */
    private List<MSG_NewList> newlist5 = new ArrayList<MSG_NewList>();
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infor_project);

        // getExtras() is dereferenced directly, so the activity must be started with extras
        // carrying "title" and "newsid".
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        newsid = extras.getString("newsid");
        setActivityTitle(title);
        setReturnBtn();
        listview = (ListView) findViewById(R.id.listview);
        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.initListView(listview);
        // The footer stays hidden until a response shows that more pages exist.
        refresh_layout.hideFooterView();
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success callback clear the accumulated items
                // before adding fresh ones.
                pageno5 = 1;
                getNewList5();
            }
        });
        refresh_layout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener() {

            @Override
            public void onGetMore() {
                // The page is incremented before the request; if parsing fails, the callback
                // decrements it again so the next load-more retries the same page.
                pageno5++;
                getNewList5();
            }
        });
        getNewList5();
    }

    /**
     * 获取新闻列表数据
     */
    private void getNewList5() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("typeID", newsid);
        params.put("bimgs", "true");
        params.put("pageNO", "" + pageno5);
        FinalHttps finalHttps = new FinalHttps();
        finalHttps.post(HttpInterface.MSG_NewsList.address, params,
                new MyAjaxCallBack<Object>(this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // Page 1 replaces the list and later pages append to it: refreshing after
                        // three pages have loaded leaves only page 1's items.
                        if (pageno5 == 1) {
                            newlist5.clear();
                        }
                        JSONTokener jsonTokener = new JSONTokener(
                                t.toString());
                        try {
                            JSONObject jsonnewlist = (JSONObject) jsonTokener
                                    .nextValue();
                            JSONObject data = jsonnewlist.getJSONObject("data");
                            JSONObject news = data.getJSONObject("news");
                            // Expects data.news.pageCount and data.news.items; a missing key
                            // throws JSONException, which the catch below handles.
                            pageCount5 = news.getInt("pageCount");
                            String jsonString = news.getJSONArray("items")
                                    .toString();
                            System.out.println(jsonString);
                            Gson gson = new Gson();
                            listNewList5 = new TypeToken<List<MSG_NewList>>() {
                            }.getType();
                            // Gson returns null for a JSON null array, hence the guard before
                            // appending.
                            List<MSG_NewList> newList = gson.fromJson(
                                    jsonString, listNewList5);
                            if (newList != null)
                                newlist5.addAll(newList);
                            // With pageno5 at 2 and pageCount5 at 3 the footer is shown; at page 3
                            // of 3 it is hidden.
                            if (pageno5 < pageCount5) {
                                refresh_layout.unHideFooterView();
                                System.out.println("==pageCount5====="
                                        + pageCount5);
                            } else {
                                refresh_layout.hideFooterView();
                            }
                            // The false flag only reaches the adapter when it is first created;
                            // later calls just replace its data.
                            fillView(newlist5, false);
                            refresh_layout.setRefreshing(false);
                            refresh_layout.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Rolls back the page that failed so the count stays in step with what
                            // is actually loaded.
                            if (pageno5 > 1) {
                                pageno5--;
                            }
                            // Both indicators are stopped on the failure path too, so the spinner
                            // does not stay up.
                            refresh_layout.setRefreshing(false);
                            refresh_layout.onRefreshComplete();
                        }

                    }
                });
    }

    /**
     * Creates the adapter on the first non-empty list and after that pushes the list through
     * setData plus notifyDataSetChanged. An empty or null list hides the whole refresh layout
     * instead, for example when page 1 comes back with no items.
     */
    private void fillView(List<MSG_NewList> list, boolean isAddData) {
        if (list != null && list.size() > 0) {
            if (adapter5 == null) {
                adapter5 = new Infor_projectListAdapter(this, list, isAddData);
                listview.setAdapter(adapter5);
            } else {
                adapter5.setData(list);
                adapter5.notifyDataSetChanged();
            }
            refresh_layout.setVisibility(View.VISIBLE);
        } else {
            refresh_layout.setVisibility(View.GONE);
        }
    }

}
