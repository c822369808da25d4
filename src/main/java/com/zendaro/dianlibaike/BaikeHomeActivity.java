/*
 * Runs the home screen of an encyclopedia-style section: an auto-playing image carousel, a grid of
 * items and a list of answers, plus search and "more" links. getIndexList posts one request and
 * splits its "data" object into the three lists, rebuilding each view's adapter; it runs on
 * creation, on pull-to-refresh and whenever the activity restarts. The carousel adapter reports a
 * very large count and wraps positions onto the real image list by modulo, so the view can scroll
 * in both directions without end.
 */
package com.zendaro.dianlibaike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaro.adapter.BaikeHomeItemAdapter;
import com.zendaro.communityStudy.QA_noaskAdpter;
import com.zendaro.communityStudy.Question_answerAty;
import com.zendaro.four.lunbo.ViewFlow;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.QA_noask;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.WindowUtil;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.RefreshLayout;
import com.zendaro.view.MyGridview;
import com.zendaro.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaikeHomeActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout ll_search;
    private TextView tv_newsmore, tv_classmore;
    private ViewFlow viewFlow;
    private MyListView mylistview;
    private ScrollView scrollView;
    private ImagAdapter ia;
    private QA_noaskAdpter qa_noask;
    private List<QA_noask> qanoask_list = new ArrayList<QA_noask>();
    private List<BaikeItem> imgList = new ArrayList<BaikeItem>();
    private List<BaikeItem> electricities = new ArrayList<BaikeItem>();
    /**
     * Public and static, so it can be read from outside this class; it is set to a third of the
     * window height when the views are built.
     */
    public static int viewflowheight;
    private MyGridview mygridview;
    private BaikeHomeItemAdapter baikeHomeItemAdapter;
    /**
     * Its spinner is stopped at the end of both the success and the failure callbacks.
     */
    private RefreshLayout refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baike_home_main);
        setReturnBtn();
        initview();
    }

    private void initview() {
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_newsmore = (TextView) findViewById(R.id.tv_newsmore);
        tv_classmore = (TextView) findViewById(R.id.tv_classmore);
        // A 1920-pixel-high window gives a 640-pixel carousel.
        viewflowheight = WindowUtil.getWindowHeight(BaikeHomeActivity.this) / 3;
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mylistview = (MyListView) findViewById(R.id.mylistview);
        mygridview = (MyGridview) findViewById(R.id.mygridview);
        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        ll_search.setOnClickListener(this);
        tv_newsmore.setOnClickListener(this);
        tv_classmore.setOnClickListener(this);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                getIndexList();
            }
        });
        mylistview.hideFooterView();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, viewflowheight);
        viewFlow.setLayoutParams(linearParams);
        // The request is asynchronous; the lists are filled later in its callback, while the
        // scroll to the top is issued right away.
        getIndexList();
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Called only after images have loaded. A fresh adapter replaces the old one on each load, and
     * the carousel then advances every 2.5 seconds.
     */
    private void Lunbo() {
        ia = new ImagAdapter(BaikeHomeActivity.this);
        viewFlow.setAdapter(ia);
        viewFlow.setmSideBuffer(imgList.size()); // 实际图片资源的个数
        viewFlow.setTimeSpan(2500L);
        // Starting deep into the virtual range leaves room to scroll backwards; with 3 images,
        // position 2000 maps to index 2000 % 3 = 2.
        viewFlow.setSelection(2000); // 设置初始位置
        viewFlow.startAutoFlowTimer(); // 启动自动播放
        viewFlow.conlistView(scrollView);

    }

    /**
     * Serves the carousel pages. Every position is folded onto imgList with modulo, so the same
     * image recurs along the virtual range.
     */
    public class ImagAdapter extends ListItemAdapter<String> {

        @Override
        public int getCount() {
            // A single image returns a count of 1 so it does not repeat endlessly; any other size,
            // including zero, reports Integer.MAX_VALUE.
            if (imgList.size() == 1) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

        public ImagAdapter(Context context) {
            super(context);
        }

        public ImagAdapter(Context context, List<String> mList) {
            super(context, mList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(BaikeHomeActivity.this).inflate(R.layout.lunboadpter, null);
                // The ImageView is kept as the row's tag, so recycled views skip the findViewById
                // lookup.
                convertView.setTag((ImageView) convertView.findViewById(R.id.imgView));
            }
            ImageView img = (ImageView) convertView.getTag();
            if (imgList != null & imgList.size() != 0) {
                // With 5 images, position 2007 shows index 2007 % 5 = 2.
                ImgShow.display(img, imgList.get(position % imgList.size()).getImgurl());
            }

            // The listener is rebuilt on each bind so it captures this position; the click
            // re-applies the same modulo to pick the item's title, link, id and image for the
            // detail page.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (imgList.size() == 0) {
                        return;
                    }
                    Intent intent = new Intent(BaikeHomeActivity.this, BaikeWebInfoAty.class);
                    intent.putExtra("title", imgList.get(position % imgList.size()).getTitle());
                    intent.putExtra("url", imgList.get(position % imgList.size()).getUrl());
                    intent.putExtra("eid", imgList.get(position % imgList.size()).getEnid());
                    intent.putExtra("img", imgList.get(position % imgList.size()).getImgurl());
                    // Started with request code 1.
                    BaikeHomeActivity.this.startActivityForResult(intent, 1);
                }
            });

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_search:
                intent.setClass(this, BaikeSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_newsmore:
                intent.setClass(this, BaikeMoreActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_classmore:
                intent.setClass(this, Question_answerAty.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 请求 微百科首页
     */
    public void getIndexList() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.getBKIndexList.address, params,
                new MyAjaxCallBack<Object>(BaikeHomeActivity.this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            // The reply's data object holds three arrays: imgList, electricities
                            // and answers, each parsed separately from the same JSON text.
                            JSONObject jsonObject = new JSONObject((String) t)
                                    .getJSONObject("data");
                            List<BaikeItem> imgs = JSONHandler.getBeanList(
                                    jsonObject.toString(), "imgList",
                                    BaikeItem.class);
                            electricities = JSONHandler.getBeanList(
                                    jsonObject.toString(), "electricities",
                                    BaikeItem.class);
                            qanoask_list = JSONHandler.getBeanList(
                                    jsonObject.toString(), "answers",
                                    QA_noask.class);
                            // The carousel is rebuilt only when images arrive, so an empty or
                            // missing array keeps the previous images.
                            if (imgs != null && imgs.size() > 0) {
                                imgList = imgs;
                                Lunbo();
                            }
                            // A new adapter is built on each load rather than the old one being
                            // updated; a null list leaves the old grid or list in place.
                            if (electricities != null) {
                                baikeHomeItemAdapter = new BaikeHomeItemAdapter(
                                        electricities, BaikeHomeActivity.this);
                                mygridview.setAdapter(baikeHomeItemAdapter);
                            }
                            if (qanoask_list != null) {
                                qa_noask = new QA_noaskAdpter(
                                        BaikeHomeActivity.this, qanoask_list);
                                mylistview.setAdapter(qa_noask);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try so that a parse error still ends the refresh spinner.
                        refresh_layout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {

                        super.onFailure(t, errorNo, strMsg);
                        // The failure path shows a toast and also stops the spinner, so a
                        // pull-to-refresh never stays spinning after an error.
                        context.showToast("请求失败，请检查连接");
                        refresh_layout.setRefreshing(false);

                    }

                });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from any screen opened here, such as search or the detail page, reloads all
        // three sections.
        getIndexList();
    }
}
