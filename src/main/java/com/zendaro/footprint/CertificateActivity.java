/*
 * Shows the signed-in user's certificates in a paged pull-to-refresh list, ten rows per request.
 * getCertificateList posts the current pageNO to the certificate-list endpoint and its callback
 * fills certificateList, which MyAdapter reads for every row. Pull-to-refresh resets pageNO to 1
 * and load-more raises it before the request, and the failure paths lower it again. The search
 * icon starts CertificateSearchActivity with the typed text. Tapping a row starts
 * CertificateDetailsActivity with that certificate's filepath.
 */
package com.zendaro.footprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.util.ListItemAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.Certificate;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.ToastShow;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;
import com.nordevan.sdk.util.ImageShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的证书
 *
 */
public class CertificateActivity extends BaseActionBarActivity {
    private RelativeLayout rl_search;
    private EditText et_import;
    private ImageView iv_search;
    private RefreshLayout refresh_layout;
    private ListView listview;
    private LinearLayout noData_layout;
    private MyAdapter myAdapter;

    /**
     * Backing list shared by the request callback and MyAdapter. A page-1 response replaces its
     * rows, and later pages are appended to it.
     */
    private List<Certificate> certificateList = new ArrayList<>();
    /**
     * Page number, starting at 1, that the next request sends. Load-more raises it before the
     * request, and failures step it back, so a failed load of page 3 leaves it at 2.
     */
    private int pageNO=1;
    /**
     * Set only by the search click. Once it is non-empty, every later list request from this
     * screen also sends it as the tag filter.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_mian);
        setReturnBtn();
        setActivityTitle("我的证书");
        initview();

    }

    private void initview() {
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        et_import = (EditText) findViewById(R.id.et_import);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        listview = (ListView) findViewById(R.id.listview);
        noData_layout = (LinearLayout) findViewById(R.id.noData_layout);

        refresh_layout.initListView(listview);
        myAdapter = new MyAdapter(this);
        listview.setAdapter(myAdapter);

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success handler clear the old rows instead of
                // appending to them.
                pageNO=1;
                getCertificateList();
            }
        });

        refresh_layout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // Raised before the call because getCertificateList reads pageNO when it builds
                // the request. The failure branches undo this increment.
                pageNO++;
                getCertificateList();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = et_import.getText().toString();
                // Empty text only shows a toast and starts no search screen.
                if(TextUtils.isEmpty(tag)){
                    ToastShow.showToast(CertificateActivity.this,"搜索内容不能未空");
                }else{
                    Intent intent = new Intent(CertificateActivity.this,CertificateSearchActivity.class);
                    intent.putExtra("tag",tag);
                    startActivity(intent);
                }
            }
        });

        // Initial load of page 1 once the listeners and adapter are in place.
        getCertificateList();
    }

    /**
     * 获取证书列表
     */
    private void getCertificateList(){
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        // Paging values are sent as text. With pageSize fixed at 10, each load-more asks for one
        // more page of ten.
        params.put("pageNO",""+pageNO);
        params.put("pageSize","10");
        // The filter is added only when a search has stored non-empty text.
        if(!TextUtils.isEmpty(tag)){
            params.put("tag",tag);
        }
        FinalHttps finalHttps = new FinalHttps();
        finalHttps.post(HttpInterface.getCertificateList.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                showToast("网络连接错误，请检查网络！");
                refresh_layout.setRefreshing(false);
                // Undoing the load-more increment lets the next scroll retry the same page, and
                // the check keeps pageNO from dropping below 1.
                if(pageNO>1){
                    pageNO--;
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                refresh_layout.setRefreshing(false);
                // The body is parsed from its string form. If the top value is not a JSON object,
                // the cast throws and the generic catch below handles it.
                JSONTokener jsonParser = new JSONTokener(t.toString());
                try {
                    JSONObject jo = (JSONObject)jsonParser.nextValue();
                    // A result of 1 marks success, and any other value goes to the no-data branch.
                    if(jo.getInt("result")==1){
                        JSONObject dataJo = jo.getJSONObject("data");

                        // Rows come from data.items. A null list adds nothing, so on a later page
                        // the rows already shown stay as they are.
                        List<Certificate> list = (List<Certificate>)JSONHandler.getBeanList(dataJo.toString(),"items",Certificate.class);

                        // Only the first page replaces the list, and later pages append, so pages
                        // 1 and 2 together give up to 20 rows.
                        if(pageNO==1){
                            certificateList.clear();
                        }
                        if(list!=null){
                            certificateList.addAll(list);
                        }
                        // The empty-state layout is shown only when no rows remain after merging.
                        if(certificateList.size()>0){
                            noData_layout.setVisibility(View.GONE);
                        }else{
                            noData_layout.setVisibility(View.VISIBLE);
                        }
                        // initview already creates the adapter, so this normally only refreshes
                        // the list. The null branch creates it if it is missing.
                        if(myAdapter==null){
                            myAdapter = new MyAdapter(CertificateActivity.this);
                            listview.setAdapter(myAdapter);
                        }else{
                            myAdapter.notifyDataSetChanged();
                        }

                        // pageCount decides whether the load-more footer stays. With pageCount 3,
                        // page 2 keeps the footer and page 3 hides it.
                        if(dataJo.getInt("pageCount")>pageNO){
                            refresh_layout.unHideFooterView();
                        }else{
                            refresh_layout.hideFooterView();
                        }
                    }else{
                        // A non-1 result on page 1 empties the list and shows the empty view. On a
                        // later page it only steps pageNO back, so the rows already shown stay.
                        if(pageNO==1){
                            certificateList.clear();
                            if(myAdapter==null){
                                myAdapter = new MyAdapter(CertificateActivity.this);
                                listview.setAdapter(myAdapter);
                            }else{
                                myAdapter.notifyDataSetChanged();
                            }
                            if(certificateList.size()>0){
                                noData_layout.setVisibility(View.GONE);
                            }else{
                                noData_layout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            pageNO--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure on a load-more page steps back the same way as a network
                    // failure.
                    if(pageNO>1){
                        pageNO--;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(pageNO>1){
                        pageNO--;
                    }

                }
            }

        });
    }


    /**
     * Row adapter whose getCount and getView read the activity's certificateList directly.
     */
    class MyAdapter extends ListItemAdapter<String> {
        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return certificateList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ItemView iv = null;
            // Inflates a row and caches its views in an ItemView tag only when no recycled row is
            // offered.
            if (convertView == null) {
                iv = new ItemView();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_certificate, null);
                    iv.img = (ImageView) convertView.findViewById(R.id.img);
                    iv.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    iv.tv_gainTiem = (TextView) convertView.findViewById(R.id.tv_gainTiem);
                    convertView.setTag(iv);
            } else {
                iv = (ItemView) convertView.getTag();
            }

            // Binds the name, the acquisition date and the thumbnail loaded from filepath.
            iv.tv_name.setText(certificateList.get(position).certificatename);
            iv.tv_gainTiem.setText("获证日期："+certificateList.get(position).datestr);
            ImageShow.display(iv.img, certificateList.get(position).filepath);

            // The listener is replaced on every bind, so a recycled row opens the certificate at
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CertificateActivity.this,CertificateDetailsActivity.class);
                    intent.putExtra("filepath",certificateList.get(position).filepath);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Holder for the three views of one row, kept in the row's tag.
         */
        class ItemView {
            ImageView img;
            TextView tv_name,tv_gainTiem;

        }

    }

}
