/*
 * Shows a paged list of exams fetched from the server, with pull-to-refresh and load-more wired to
 * the refresh layout inherited from BaseListView. getView must run first, because it builds the
 * adapter and, unless isFollow is set, the category bar that show, fillView and refresh later use.
 * getExam posts a page request, and its callback clears the accumulated list on a first page,
 * appends the items and updates the page counters. mergeData then marks each exam as downloaded
 * when its paper id appears in the local offline table.
 */
package com.zendaro.test;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zendaro.dangxiao.view.TypesView;
import com.zendaro.four.MeasurementCenter;
import com.zendaro.four.Measurement_ClassificationAty;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.BaseListView;
import com.zendaro.util.view.RefreshLayout;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamView extends BaseListView {

    /**
     * Created in getView and replaced by fillViewContent. Refresh and the network callback call
     * notifyDataSetChanged on it, so it must exist before either of them runs.
     */
    protected ExamAdapter adapter;
    Context mContext;
    /**
     * Total pages from the last response; when examPageNO reaches it, the load-more footer is
     * hidden.
     */
    private int examPageCount;
    /**
     * Accumulated exams across loaded pages. Only a page 0 or page 1 response, or refresh, clears
     * it.
     */
    private List<DS_Exam> examList;
    private List<DS_Exam> offlineExamList = new ArrayList<DS_Exam>();
    private TypesView typesView;
    /**
     * The page number the server last reported, starting at 1; load-more asks for one past it.
     */
    private int examPageNO = 1;
    private int pageSize = 10;
    /**
     * When true, no TypesView is created and typesView stays null. Every call on it is guarded by
     * !isFollow, and any new call needs the same guard.
     */
    private boolean isFollow = false;

    public ExamView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        examList = new ArrayList<DS_Exam>();
    }

    public ExamView(Context mContext, boolean isFollow) {
        super(mContext);
        examList = new ArrayList<DS_Exam>();
        this.mContext = mContext;
        this.isFollow = isFollow;
    }

    @Override
    public View getView() {
        View resultView = super.getView();
        if (!isFollow) {
            // Only the non-follow list gets a category bar; tapping its extra item sets the global
            // MyApplication.classification.
            typesView = new TypesView(mContext, listView) {
                @Override
                public void onExtendClickEvent(View v) {
                    MyApplication.classification = "5";
                }
            };
        }
        offlineExamList = DBStore.readAll(DS_Exam.class, "table_offline_ques_list");
        adapter = new ExamAdapter(mContext, examList, false);
        // Sets download flags on the list, still empty at this point, against the offline table
        // before the adapter is attached.
        mergeData(examList);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull sends a broadcast limited to receivers that hold the given permission,
                // then reloads page 1.
                mContext.sendBroadcast(new Intent("dangxiao_main_update_receiver"), "com.zendaro.main3guangxi.permissions.broadcast");
                examPageNO = 1;
                getExam(examPageNO, pageSize);
                if (!isFollow)
                    typesView.getTypeList("7");
            }
        });
        refresh_layout.setonGetMoreListener(listView, new RefreshLayout.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // The next page is requested. The server's pageNO in the response then replaces
                // examPageNO.
                getExam(examPageNO + 1, pageSize);
            }
        });
        listView.setAdapter(adapter);
        refresh_layout.unHideFooterView();
        return resultView;
    }

    /**
     * Page number and size are sent as strings. The response, not this call, updates examPageNO.
     */
    private void getExam(int pageNo, int pageSize) {
        NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
        ajaxParams.put("pageSize", pageSize + "");
        ajaxParams.put("pageNO", pageNo + "");
        if (MeasurementCenter.typeid == "1") {
            ajaxParams.put("typeID", Measurement_ClassificationAty.id);
        }

        FinalHttps f = new FinalHttps();
        f.post(HttpInterface.MC_centter.address, ajaxParams,
                new MyAjaxCallBack<Object>((BaseCoreActivity) mContext) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        noContent.setText("无数据");
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<Decoded_JSON<DS_Exam>>() {
                            }.getType();
                            Decoded_JSON<DS_Exam> json = gson.fromJson((String) t, type);
                            // This local examList holds only the page just received;
                            // ExamView.this.examList is the accumulated list it is appended to.
                            List<DS_Exam> examList = json.data.items;
                            examPageCount = json.data.pageCount;
                            examPageNO = json.data.pageNO;
                            // A first page, numbered 0 or 1, replaces the list, and later pages
                            // append to it. For example, after pages 1 and 2 of 10 items each, the
                            // list holds 20.
                            if (examPageNO == 0 || examPageNO == 1) {
                                ExamView.this.examList.clear();
                            }
                            if (examList != null) {
                                ExamView.this.examList.addAll(examList);
                                // mergeData runs over the whole accumulated list and re-reads the
                                // offline table on every page.
                                mergeData(ExamView.this.examList);
                                listView.setVisibility(View.VISIBLE);
                                noLayout.setVisibility(View.GONE);
                            } else {
                                noContent.setText("无数据");
                            }
                            // For example, pageNO 2 of pageCount 3 keeps the footer, while pageNO
                            // 3 of 3 hides it so no further page is requested.
                            if (examPageNO == examPageCount) {
                                refresh_layout.hideFooterView();
                            } else {
                                refresh_layout.unHideFooterView();
                            }
                            // Both completions are called because the request may have come from
                            // either a pull or a load-more.
                            refresh_layout.onRefreshComplete();
                            refresh_layout.onGetMoreComplete();
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            // A parse failure still ends both the refresh and load-more spinners,
                            // so neither is left running.
                            e.printStackTrace();
                            refresh_layout.onRefreshComplete();
                            refresh_layout.onGetMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // The later setText with R.string.netError is the text that finally shows.
                        noContent.setText("网络出错");
                        refresh_layout.onRefreshComplete();
                        refresh_layout.onGetMoreComplete();
                        listView.setVisibility(View.GONE);
                        noContent.setText(R.string.netError);
                        noLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void show() {
        fillView();
    }

    /**
     * Puts a new adapter over the given list with its offline flag; a null or empty list shows the
     * no-data layout instead.
     */
    private void fillViewContent(List<DS_Exam> list, boolean isOffLine) {
        if (list != null && list.size() > 0) {
            mergeData(list);
            adapter = new ExamAdapter(mContext, list, isOffLine);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            noLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noContent.setText("无数据");
            noLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches exams by exampaperid. Items found in the offline table get download=true and the
     * offline record's id; the rest get download=false. For example, offline paper 12 with id 3
     * turns online paper 12 into a downloaded item with id 3. If the table holds two records for
     * one paper, the one read later wins.
     */
    private void mergeData(List<DS_Exam> list) {
        offlineExamList = DBStore.readAll(DS_Exam.class, "table_offline_ques_list");
        Map<Integer, DS_Exam> map = new HashMap<Integer, DS_Exam>();
        for (DS_Exam exam : offlineExamList) {
            map.put(exam.getExampaperid(), exam);

        }
        for (DS_Exam ds_Exam : list) {
            if (map.containsKey(ds_Exam.getExampaperid())) {
                ds_Exam.setDownload(true);
                ds_Exam.setId(map.get(ds_Exam.getExampaperid()).getId());
            } else {
                ds_Exam.setDownload(false);
            }
        }

    }

    @Override
    protected void fillView() {

        // Items already loaded are shown without a request; an empty list fetches page examPageNO.
        if (examList.size() > 0) {
            fillViewContent(examList, false);
        } else {
            getExam(examPageNO, pageSize);
            if (!isFollow)
                typesView.getTypeList("7");
        }

    }

    /**
     * Clearing and notifying first empties the screen at once; page 1 is then fetched, and its
     * response resets examPageNO.
     */
    public void refresh() {
        examList.clear();
        adapter.notifyDataSetChanged();
        getExam(1, pageSize);
        if (!isFollow)
            typesView.getTypeList("7");
    }
}
