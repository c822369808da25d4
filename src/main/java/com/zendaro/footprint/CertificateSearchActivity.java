/*
 * Lists the certificates that match a tag passed in by the launching intent, using the same paged
 * pull-to-refresh flow, endpoint and row layout as the main certificate list. The search bar is
 * hidden, and the tag is sent with every request. Each request remembers the page it asked for,
 * and restorePage steps pageNO back on failure only if no newer refresh or load-more has changed
 * it since. Tapping a row starts CertificateDetailsActivity with that row's filepath.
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
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;
import com.nordevan.sdk.util.ImageShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 证书搜索界面
 *
 */
public class CertificateSearchActivity extends BaseActionBarActivity {
    private RelativeLayout rl_search;
    private EditText et_import;
    private ImageView iv_search;
    private RefreshLayout refresh_layout;
    private ListView listview;
    private LinearLayout noData_layout;
    private MyAdapter myAdapter;

    /**
     * Rows shown by MyAdapter. A page-1 response replaces them, and later pages are appended.
     */
    private List<Certificate> certificateList = new ArrayList<>();
    /**
     * Page number, starting at 1, that the next request sends. It is raised before load-more and
     * restored by restorePage on failure.
     */
    private int pageNO=1;
    /**
     * Filter text from the intent. When it is missing or empty, requests go out without a tag.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_mian);
        setReturnBtn();
        setActivityTitle("搜索");
        initview();

    }

    private void initview() {
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        et_import = (EditText) findViewById(R.id.et_import);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        listview = (ListView) findViewById(R.id.listview);
        // The shared layout's search bar is hidden because the tag comes from the intent rather
        // than from typing.
        rl_search.setVisibility(View.GONE);
        noData_layout = (LinearLayout) findViewById(R.id.noData_layout);

        refresh_layout.initListView(listview);
        myAdapter = new MyAdapter(this);
        listview.setAdapter(myAdapter);

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for page 1 again, so the success handler replaces the rows.
                pageNO=1;
                getCertificateList();
            }
        });

        refresh_layout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // Raised before the call because getCertificateList reads pageNO when it builds
                // the request.
                pageNO++;
                getCertificateList();
            }
        });


        // The tag is read before the first request so that page 1 is already filtered.
        tag = getIntent().getStringExtra("tag");
        getCertificateList();
    }

    /**
     * 获取证书列表
     */
    private void getCertificateList(){
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("pageNO",""+pageNO);
        params.put("pageSize","10");
        // The tag parameter is added only when the extra is non-empty.
        if(!TextUtils.isEmpty(tag)){
            params.put("tag",tag);
        }
        // Captures the page this request asked for, so a late callback can tell whether pageNO has
        // moved on.
        final int requestedPage = pageNO;
        FinalHttps finalHttps = new FinalHttps();
        finalHttps.post(HttpInterface.getCertificateList.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                showToast("网络连接错误，请检查网络！");
                refresh_layout.setRefreshing(false);
                // A network failure rolls back only this request's load-more step.
                restorePage(requestedPage);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                refresh_layout.setRefreshing(false);
                // The body is parsed from its string form, and a non-object top value throws into
                // the generic catch.
                JSONTokener jsonParser = new JSONTokener(t.toString());
                try {
                    JSONObject jo = (JSONObject)jsonParser.nextValue();
                    if(jo.getInt("result")==1){
                        JSONObject dataJo = jo.getJSONObject("data");

                        List<Certificate> list = (List<Certificate>)JSONHandler.getBeanList(dataJo.toString(),"items",Certificate.class);

                        // The clear uses the current pageNO, so page-1 results replace the rows
                        // and later pages append.
                        if(pageNO==1){
                            certificateList.clear();
                        }
                        if(list!=null){
                            certificateList.addAll(list);
                        }
                        // The empty-state layout is shown only when nothing remains after merging.
                        if(certificateList.size()>0){
                            noData_layout.setVisibility(View.GONE);
                        }else{
                            noData_layout.setVisibility(View.VISIBLE);
                        }
                        if(myAdapter==null){
                            myAdapter = new MyAdapter(CertificateSearchActivity.this);
                            listview.setAdapter(myAdapter);
                        }else{
                            myAdapter.notifyDataSetChanged();
                        }

                        // The footer stays while the server reports more pages than pageNO. For
                        // example, pageCount 2 and page 1 keep it, and page 2 hides it.
                        if(dataJo.getInt("pageCount")>pageNO){
                            refresh_layout.unHideFooterView();
                        }else{
                            refresh_layout.hideFooterView();
                        }
                    }else{
                        // A non-1 result on page 1 empties the list and shows the empty view.
                        if(pageNO==1){
                            certificateList.clear();
                            if(myAdapter==null){
                                myAdapter = new MyAdapter(CertificateSearchActivity.this);
                                listview.setAdapter(myAdapter);
                            }else{
                                myAdapter.notifyDataSetChanged();
                            }
                            if(certificateList.size()>0){
                                noData_layout.setVisibility(View.GONE);
                            }else{
                                noData_layout.setVisibility(View.VISIBLE);
                            }
                        }
                        // For page 1, restorePage changes nothing, so only a rejected later page
                        // is stepped back.
                        restorePage(requestedPage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures roll back the same way as network failures.
                    restorePage(requestedPage);
                }catch (Exception e){
                    e.printStackTrace();
                    restorePage(requestedPage);

                }
            }

        });
    }


    /**
     * Steps pageNO back by one when the failed request was a load-more and pageNO still equals
     * that page. If a request for page 3 fails while pageNO is 3, it becomes 2. If a
     * pull-to-refresh has reset pageNO to 1 meanwhile, nothing changes.
     */
    private void restorePage(int requestedPage){
        if(requestedPage>1 && pageNO==requestedPage){
            pageNO--;
        }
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
                    Intent intent = new Intent(CertificateSearchActivity.this,CertificateDetailsActivity.class);
                    intent.putExtra("filepath",certificateList.get(position).filepath);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ItemView {
            ImageView img;
            TextView tv_name,tv_gainTiem;

        }

    }

}
