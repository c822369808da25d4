/*
 * Shows a paginated list of DS_QAStudy questions filtered by the type id and optional tag passed
 * in the launching intent, using a QAAdapter over a list the activity owns. onCreate reads the
 * "id" and "name" extras, sets the title, and initview loads page one. Pull-to-refresh resets
 * pageNO to 1 and the get-more footer increments it, and both paths go through getelectronicList.
 * The response handler clears the list only for page 1, appends the page's items, and shows or
 * hides the footer by comparing pageNO with the server's pageCount. A failed request steps pageNO
 * back so the same page is requested again.
 */
package com.zendaro.communityStudy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendaro.communityStudy.model.DS_QAStudy;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QA_answerMoreListActivity extends BaseActionBarActivity {
    /**
     * The same list instance is given to the adapter, so appending to it and notifying refreshes
     * the view.
     */
    private List<DS_QAStudy> qanoask_list = new ArrayList<DS_QAStudy>();
    private QAAdapter qa_noask;
    public String typeID;
    public String name;
    /**
     * One-based number of the page last requested; a response is treated as belonging to this
     * page.
     */
    int pageNO=1;

    @ViewInject(id = R.id.listview)
    ListView listview;

    @ViewInject(id = R.id.noData_layout)
    LinearLayout noData_layout;

    @ViewInject(id = R.id.refresh_layout)
    RefreshLayout refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baike_more_list_main);
        // The launching intent must carry extras, because getString is called on the bundle
        // without a check.
        Bundle bundle = getIntent().getExtras();
        typeID = bundle.getString("id");
        name = bundle.getString("name");
        setActivityTitle(name);
        setReturnBtn();
        initview();
    }

    private void initview(){
        qa_noask = new QAAdapter(QA_answerMoreListActivity.this,qanoask_list);
        listview.setAdapter(qa_noask);

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                pageNO=1;
                getelectronicList(typeID);
            }
        });
        refresh_layout.setonGetMoreListener(listview,new RefreshLayout.OnGetMoreListener(){

            @Override
            public void onGetMore() {
                // Incremented before the request; onFailure undoes it if the request fails.
                pageNO++;
                getelectronicList(typeID);
            }
        });
        getelectronicList(typeID);
    }

    public void getelectronicList(String typeID) {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("pageNO", pageNO+"");
        // typeID and the "text" extra (sent as Tag) are added only when non-empty, so the server
        // receives no empty filters.
        if(!TextUtils.isEmpty(typeID)){
            params.put("typeID",typeID);
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("text"))){
            params.put("Tag",getIntent().getStringExtra("text"));
        }
        FinalHttps finalhttp = new FinalHttps();
        finalhttp.post(HttpInterface.SearchQuestion.address,params,
                new MyAjaxCallBack<Object>(QA_answerMoreListActivity.this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jsonObject = new JSONObject((String) t);
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray items = data.getJSONArray("items");
                            // data and items are parsed before this point, so a reply missing them
                            // throws before the list is cleared and the old rows stay.
                            if(pageNO==1){
                                qanoask_list.clear();
                            }
                            // For example, pageNO 2 with pageCount 3 keeps the footer so more can
                            // load, while pageNO 3 with pageCount 3 hides it.
                            int allpageNO = Integer.parseInt(JSONHandler.getKeyJson("pageCount",data.toString()));
                            List<DS_QAStudy> questions = JSONHandler.getBeanList(
                                    items.toString(), DS_QAStudy.class);
                            if (questions != null) {
                                qanoask_list.addAll(questions);
                                qa_noask.setData(qanoask_list);
                                qa_noask.notifyDataSetChanged();
                            }
                            if (pageNO < allpageNO) {
                                refresh_layout.unHideFooterView();
                            } else {
                                refresh_layout.hideFooterView();
                            }
                        } catch (Exception e) {
                            // Any parse or number error is only logged; the refresh spinner is
                            // still stopped below.
                            e.printStackTrace();
                        }
                        refresh_layout.setRefreshing(false);
                    }
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        context.showToast("请求失败，请检查连接");
                        // For example, a failed request for page 3 sets pageNO back to 2; page 1
                        // is never reduced below 1.
                        if (pageNO > 1) {
                            pageNO--;
                        }
                        refresh_layout.setRefreshing(false);
                    }
                });
    }
}
