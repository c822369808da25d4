/*
 * Shows one expert's profile. onCreate reads the "id" extra; GetView posts it with the current
 * page number and, on success, parses the expert object into datadetails and calls iniview to fill
 * the header views. Pull-to-refresh resets the page to 1 and loads again. The refresh spinner is
 * stopped on success, on a JSON error and on a failed request.
 */
package com.zendaro.famousTeacher;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;
import com.zendaro.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 	专家信息
 */
public class AskExpertsDetailsActivity extends BaseActionBarActivity {
    private List<AskExpertsView3Bean> Listdata = new ArrayList<AskExpertsView3Bean>();
    /**
     * These injected views are used right after setContentView in onCreate, so they must be bound
     * by the time that call returns.
     */
    @ViewInject(id = R.id.listview)
    MyListView listview;
    @ViewInject(id = R.id.iv)
    ImageView iv;
    @ViewInject(id = R.id.tv1)
    TextView tv1;
    @ViewInject(id = R.id.tv2)
    TextView tv2;
    @ViewInject(id = R.id.tv4)
    TextView tv4;
    @ViewInject(id = R.id.tv5)
    TextView tv5;
    private String id;

    @ViewInject(id = R.id.refresh_layout)
    RefreshLayout refresh_layout;

    private int pageNO = 1;

    AskExpertsView3Bean datadetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_askexperts_detils_layout);
        setActivityTitle("专家信息");
        setReturnBtn();
        // This is the CLID that AskExpertsActivity passes from a grid or list tap; GetView sends
        // it as the Tag parameter.
        id=getIntent().getStringExtra("id");
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNO = 1;
                Listdata.clear();
                GetView();
            }
        });
        GetView();


    }
    /**
     * Must run only after GetView's callback has assigned datadetails, since every line reads it.
     * Concatenating the parsed REMARK HTML into a string keeps only its text.
     */
    private void iniview() {
        tv1.setText(datadetails.getCLNAME());
        tv2.setText(datadetails.getKEYNAME());
        tv4.setText("电话："+datadetails.getPHONE1());
        tv5.setText("简介："+Html.fromHtml(datadetails.getREMARK()));
        ImgShow.display(iv,datadetails.getIMAGEURL());
    }
    private void GetView() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        FinalHttp http = new FinalHttp();
        // Tag carries the expert id, and pageNO carries the page number as a decimal string, for
        // example "1" after a refresh.
        params.put("Tag", id);
        params.put("pageNO",pageNO+"");
        http.post(ConstAnts.withTestAddress("http://192.168.1.247:9200/XJMobile/andorid/SInterface!ExpertInfor.do"), params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                JSONTokener jsonParser = new JSONTokener(t.toString());
                try {
                    JSONObject o = (JSONObject) jsonParser.nextValue();
                    JSONObject dataobject = o.getJSONObject("data");
                    JSONArray jsonArray = dataobject.getJSONArray("items");
                    // Both parts come from the first element of data.items: Achievement as an
                    // array and ExpertInfor as a single object. A missing key throws before
                    // datadetails or any view changes.
                    JSONArray jsonArray2 = jsonArray.getJSONObject(0).getJSONArray("Achievement");
                    JSONObject expertInfo = jsonArray.getJSONObject(0).getJSONObject("ExpertInfor");
                    List<AskExpertsView3Bean> list = (List<AskExpertsView3Bean>) gson.fromJson(jsonArray2.toString(),
                            new TypeToken<List<AskExpertsView3Bean>>() {}.getType());
                    datadetails = gson.fromJson(expertInfo.toString(), new TypeToken<AskExpertsView3Bean>() {}.getType());
                    iniview();
                    // A JSONException skips iniview; the catch below stops the spinner as well.
                    refresh_layout.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    refresh_layout.setRefreshing(false);
                }

            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refresh_layout.setRefreshing(false);
            }
        });
    }
}
