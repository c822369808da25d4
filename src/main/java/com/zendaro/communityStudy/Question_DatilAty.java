/*
 * Shows the detail of one question whose id arrives as the "mqid" intent extra, split over a
 * three-page pager with a sliding cursor under the tab labels. onCreate wires the views, then
 * Basic posts the id and, on success, showbasic fills the header and chains QuarAsk, which loads
 * the adopted answer into the first page. The second page lists answers fetched one page at a time
 * by QuerAnswer, driven by page selection and the list's get-more callback; the third page submits
 * a new answer through Answer. Network callbacks write shared fields (qa_basic, qa_querask,
 * pageNO, quarask) that later calls read, so QuarAsk does nothing until Basic's response has set
 * qa_basic.
 */
package com.zendaro.communityStudy;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.QA_basic;
import com.zendaro.model.QA_querAnswer;
import com.zendaro.model.QA_querAskAdopt;
import com.zendaro.util.Decoded_JSON_QA_basic;
import com.zendaro.util.Decoded_JSON_QA_quer;
import com.zendaro.util.Decoded_JSON_QA_querAnswer;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MxgsaTagHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.view.MyViewPager;
import com.nordevan.sdk.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 知识详细
 */
public class Question_DatilAty extends BaseActivity {
    /**
     * Set to the running instance in onCreate; the agree callback hands it to MyAjaxCallBack and
     * the answer button uses it for toasts.
     */
    public static Question_DatilAty main;
    /**
     * Filled by showbasic from the response's QUSERID; being static, it keeps the last shown
     * question's value after this screen closes.
     */
    public static String questionid = new String();

    public static TextView detil_tv_success;
    /**
     * Set from the response's MQID in showbasic; the requests in this class send the intent's mqid
     * field instead.
     */
    public static String MQID = new String();
    private TextView detil_tv_title, detil_tv_question, detil_tv_questionman, detil_tv_time, detil_tv_share;
    /**
     * Question id from the intent; every request here except the agree post sends it.
     */
    private String mqid;
    // ViewPage布局相关
    private MyViewPager mPager;// 页卡内容
    private List<View> listViews; // Tab页面列表
    private ImageView cursor;// 动画图片
    private TextView t1, t2, t3;// 页卡头标
    private ImageView t1Icon, t2Icon, t3Icon;
    /**
     * Left margin that centres the cursor within one third of the screen width; computed in
     * InitImageView.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Page the cursor was last animated to; onPageSelected uses it as the animation's start
     * position.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * Never reassigned, so offset and the cursor step widths are computed as if the cursor had
     * zero width.
     */
    private int bmpW = 0;// 动画图片宽度
    // Tab页切换相关
    private View view1, view2, view3,view4;
    // 提问人详细信息
    private QA_basic qa_basic;
    private TextView qa_et_answer;
    private TextView qa_addanswer_ok;
    /**
     * Adopted-answer rows from QuarAsk; entries are appended and never cleared, and only index 0
     * is displayed.
     */
    private List<QA_querAskAdopt> qa_querask = new ArrayList<QA_querAskAdopt>();
    private TextView qk_content;
    private TextView qk_agree;
    private TextView qk_name;
    private TextView qk_time;

    /**
     * Same list instance the adapter reads, so QuerAnswer changes it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    private List<QA_querAnswer> qa_querAnswer = new ArrayList<QA_querAnswer>();
    private LinearLayout ll_noask_agree;

    // 适配器
    private QA_Datil_querAdpter qa_queranswer;
    private PullListView listView;
    private TextView noData;
    // 分页相关参数
    private int pageCount;
    /**
     * Answer page to request: get-more increments it, a failed request rolls it back, and a
     * successful one overwrites it with the server's pageNO.
     */
    private int pageNO = 1;
    private ImageView btn_right;
    /**
     * Stays true until QuarAsk has loaded at least one adopted answer; while true, selecting page
     * 0 retries the load.
     */
    private Boolean quarask = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAnimType(RIGHT_ENTER_LEFT_EXT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qestion_detil_main);
        main = this;
        setActivityTitle("知识详细");
        setReturnBtn();
        // The launching intent must carry a "mqid" string extra.
        mqid = getIntent().getExtras().getString("mqid");
        btn_right = (ImageView) findViewById(R.id.btn_right);
        // Order matters: offset must be set before InitViewPager builds MyOnPageChangeListener,
        // which reads it once; Initialize needs view3 from InitViewPager; Basic runs last because
        // its callback writes into views found earlier.
        InitImageView();
        InitTextView();
        InitViewPager();
        Initialize();
        Basic();
    }

    /**
     * 初始化头标
     */
    private void InitTextView() {
        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);
        t3 = (TextView) findViewById(R.id.text3);

        // Each tab label moves the pager to its page, which then goes through the same
        // onPageSelected path as a swipe.
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
        t3.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        mPager = (MyViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        view1 = mInflater.inflate(R.layout.qa_datil_querask_main, null);
        view2 = mInflater.inflate(R.layout.topicstudy_tab, null);
        view3 = mInflater.inflate(R.layout.qa_datil_addanswer_main, null);

        listViews.add(view1);
        listViews.add(view2);
        listViews.add(view3);
        mPager.setAdapter(new MyPagerAdapter(listViews));
        // The change listener is attached after this call, so the initial selection of page 0
        // triggers no load; answers load only once page 1 is selected.
        mPager.setCurrentItem(0);
        // 为ViewPager组件添加change事件
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // 知识列表数据
        listView = (PullListView) view2.findViewById(R.id.top_listView);
        noData = (TextView) view2.findViewById(R.id.noData);
        // 提问人详情页
        qk_content = (TextView) view1.findViewById(R.id.qk_content);
        qk_agree = (TextView) view1.findViewById(R.id.qk_agree);
        qk_name = (TextView) view1.findViewById(R.id.qk_name);
        qk_time = (TextView) view1.findViewById(R.id.qk_time);
        ll_noask_agree = (LinearLayout) view1.findViewById(R.id.ll_noask_agree);
        //回答数据
        qa_queranswer = new QA_Datil_querAdpter(this, qa_querAnswer);
        listView.setAdapter(qa_queranswer);
        // The footer stays hidden until a loaded page reports that more pages remain.
        listView.hideFooterView();
        // Requests the next page; if it fails, QuerAnswer's failure path undoes this increment.
        listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                pageNO++;
                QuerAnswer();
            }
        });
    }

    /**
     * 初始化图片的位移像素
     */
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // With a screen 1080 px wide and bmpW 0, offset = (360 - 0) / 2 = 180.
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量

        Matrix matrix = new Matrix();
        // Places the cursor image offset pixels from the left edge, under the first tab.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    private void Initialize() {
        detil_tv_title = (TextView) findViewById(R.id.detil_tv_title);
        detil_tv_question = (TextView) findViewById(R.id.detil_tv_question);
        detil_tv_questionman = (TextView) findViewById(R.id.detil_tv_questionman);
        detil_tv_success = (TextView) findViewById(R.id.detil_tv_success);
        detil_tv_share = (TextView) findViewById(R.id.detil_tv_share);
        detil_tv_time = (TextView) findViewById(R.id.detil_tv_time);
        detil_tv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // 回答页
        qa_addanswer_ok = (TextView) view3.findViewById(R.id.qa_addanswer_ok);
        qa_et_answer = (TextView) view3.findViewById(R.id.qa_et_answer);

        qa_addanswer_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.i("TAG",qa_et_answer.getText().length()+"----1");
                System.out.println(qa_et_answer.getText().length()+"---2");
                // Only non-empty text is submitted; an empty field shows a toast and sends
                // nothing.
                if (qa_et_answer.getText().length()>0) {
                    Answer();
                }else{
                    main.showToast("请先填写答案！");
                }
            }
        });
    }

    private void showbasic() {
        // The question text is rendered as HTML with MxgsaTagHandler handling tags, then prefixed
        // with the plain label.
        detil_tv_title.setText("问题：" + Html.fromHtml(qa_basic.getQCONTENT(), null, new MxgsaTagHandler(this)));
        // An empty remark is shown as-is after the label; any other remark is rendered as HTML
        // like the title.
        if (qa_basic.getREMARK().equals("")) {
            detil_tv_question.setText("描述：" + qa_basic.getREMARK());
        } else {
            detil_tv_question.setText("描述：" + Html.fromHtml(qa_basic.getREMARK(), null, new MxgsaTagHandler(this)));
        }

        detil_tv_questionman.setText("提问人：" + qa_basic.getQUSER());
        // When ISBEST is present the label keeps its layout space but is hidden while holding the
        // value; when null it is removed from the layout.
        if (qa_basic.getISBEST() != null) {
            detil_tv_success.setVisibility(View.INVISIBLE);
            detil_tv_success.setText(qa_basic.getISBEST());
        } else {
            detil_tv_success.setVisibility(View.GONE);
        }
        detil_tv_time.setText("时间：" + qa_basic.getDATECREATE());
        questionid = qa_basic.getQUSERID();
        MQID = qa_basic.getMQID();
        // Chained here because QuarAsk needs qa_basic, which this method's caller has just set.
        QuarAsk();
    }

    private void QK_Initialize() {
        // Relies on qa_querask holding at least one entry; QuarAsk calls this only after adding a
        // non-empty list.
        qk_content.setText(qa_querask.get(0).getAcontent());
        qk_agree.setText(qa_querask.get(0).getIsagree());
        qk_name.setText(qa_querask.get(0).getAuser());
        qk_time.setText(qa_querask.get(0).getDatecreate());
        // Tapping posts the first adopted answer's MAID; a result of "1" bumps the count, any
        // other result means the user has already agreed.
        ll_noask_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
                FinalHttps finalhttp = new FinalHttps();
                ajaxParams.put("MAID", qa_querask.get(0).getMaid());
                finalhttp.post(HttpInterface.AskInterface.answeragreeAddress, ajaxParams, new MyAjaxCallBack<Object>(main) {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        Question_DatilAty.this.showToast("网络连接失败，请检查网络！");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        JSONTokener jsonParser = new JSONTokener(t.toString());
                        try {
                            JSONObject jsonobj = (JSONObject) jsonParser.nextValue();
                            String string = jsonobj.getString("result").toString();
                            // v is the tapped layout, so the count label is looked up among its
                            // descendants.
                            TextView tv = (TextView) v.findViewById(R.id.qk_agree);
                            if ("1".equals(string)) {
                                // The stored count is parsed as an integer and both label and
                                // model are updated, so "4" becomes "5" and a later success counts
                                // from there.
                                tv.setText((Integer.parseInt(qa_querask.get(0).getIsagree()) + 1) + "");
                                qa_querask.get(0).setIsagree((Integer.parseInt(qa_querask.get(0).getIsagree()) + 1) + "");

                            } else {
                                Question_DatilAty.this.showToast("已点赞");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void Basic() {
        NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
        FinalHttps finalhttp = new FinalHttps();
        ajaxParams.put("mqid", mqid);
        finalhttp.post(HttpInterface.AskInterface.querBaseyAddress, ajaxParams, new MyAjaxCallBack<Object>(this) {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络连接失败，请检查网络！");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                Type type = new TypeToken<Decoded_JSON_QA_basic<QA_basic>>() {
                }.getType();
                // The response body is cast to String and its data object becomes qa_basic.
                Decoded_JSON_QA_basic<QA_basic> mQA_basicData = gson.fromJson((String) t, type);
                qa_basic = mQA_basicData.data;
                showbasic();

            }
        });
    }

    private void QuarAsk() {
        // Returns early while Basic has not filled qa_basic yet, as happens when page 0 is
        // selected before that response arrives.
        if(qa_basic == null)
            return;
        NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
        FinalHttps finalhttp = new FinalHttps();
        ajaxParams.put("mqid", mqid);
        // Sends the question's ISBEST value alongside its id.
        ajaxParams.put("isbest", qa_basic.getISBEST());
        finalhttp.post(HttpInterface.AskInterface.queraskAddress, ajaxParams, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络连接失败，请检查网络！");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Decoded_JSON_QA_quer<QA_querAskAdopt>>() {
                    }.getType();
                    Decoded_JSON_QA_quer<QA_querAskAdopt> mQA_basicData = gson.fromJson((String) t, type);
                    List<QA_querAskAdopt> data_askadopt;
                    data_askadopt = mQA_basicData.data.items;
                    // An empty or missing list leaves the top layout as it was and quarask true,
                    // so the next visit to page 0 asks again; parse errors are caught and logged
                    // with the same effect.
                    if (data_askadopt != null && data_askadopt.size() != 0) {
                        view1.findViewById(R.id.toplayout).setVisibility(View.VISIBLE);
                        qa_querask.addAll(data_askadopt);
                        QK_Initialize();
                        quarask = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void QuerAnswer() {
        NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
        FinalHttps finalhttp = new FinalHttps();
        ajaxParams.put("mqid", mqid);
        ajaxParams.put("pageNO", "" + pageNO);
        finalhttp.post(HttpInterface.AskInterface.querAnswerAddress, ajaxParams, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Rolling back makes the next get-more ask for the same page again; page 1 is
                // never reduced below 1.
                if (pageNO > 1) {
                    pageNO = pageNO - 1;
                }
                listView.onGetMoreComplete();
                showToast("网络连接失败，请检查网络！");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Decoded_JSON_QA_querAnswer<QA_querAnswer>>(){}.getType();
                    Decoded_JSON_QA_querAnswer<QA_querAnswer> mQA_basicData = gson.fromJson((String) t, type);
                    List<QA_querAnswer> data_queranswer = mQA_basicData.data.items;
                    pageCount = mQA_basicData.data.pageCount;
                    // The server's paging replaces the local values, so pageNO matches the page
                    // actually returned.
                    pageNO = mQA_basicData.data.pageNO;
                    if (data_queranswer != null && data_queranswer.size() != 0) {
                        // Page 1 means a fresh load, so rows from an earlier visit are dropped
                        // before appending.
                        if (pageNO == 1){
                        	qa_querAnswer.clear();
                        }
                        qa_querAnswer.addAll(data_queranswer);
                        qa_queranswer.notifyDataSetChanged();
                        // With pageCount 3 and pageNO 2 the footer is shown for a third page; with
                        // pageNO 3 it is hidden.
                        if (pageCount > pageNO) {
                            listView.unHideFooterView();
                        } else {
                            listView.hideFooterView();
                        }
                        listView.onGetMoreComplete();
                        listView.onRefreshComplete();
                    } else {
                        listView.onGetMoreComplete();
                        showToast("没有回答！");
                    }
                } catch (Exception e) {
                    // Parse failures still end the get-more state so the list does not stay in
                    // loading.
                    listView.onGetMoreComplete();
                    e.printStackTrace();
                }

            }
        });
    }

    private void Answer() {
        NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
        FinalHttps finalhttp = new FinalHttps();
        ajaxParams.put("MQID", mqid);
        // The field is cleared only when the result is "1", so after a failed submission the typed
        // text remains for another try.
        ajaxParams.put("AContent", qa_et_answer.getText().toString());
        finalhttp.post(HttpInterface.AskInterface.addMAnswerAddress, ajaxParams, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络连接失败，请检查网络！");

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                JSONTokener jsonParser = new JSONTokener(t.toString());
                try {
                    JSONObject jsonobj = (JSONObject) jsonParser.nextValue();
                    String string = jsonobj.getString("result").toString();
                    if ("1".equals(string)) {
                        Question_DatilAty.this.showToast("提交成功");
                        qa_et_answer.setText("");
                    } else {
                        Question_DatilAty.this.showToast("提交失败");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the three page views in fixed order; instantiateItem adds the view at an index and
         * destroyItem removes that same view, so pages are reused rather than re-inflated.
         */
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((MyViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((MyViewPager) arg0).addView(mListViews.get(arg1), 0);
            System.out.println("QQ" + arg1);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Page views are returned as their own keys, so identity comparison matches them.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * ViewPager页面切换监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Computed once when the listener is built; these are the cursor's x shifts for pages 1
         * and 2, e.g. 360 and 720 on a 1080 px screen.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            // Each case animates from the position of currIndex to the selected page's position;
            // selecting the page already recorded builds no animation.
            switch (arg0) {
                case 0:
                    System.out.println("0");
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    // QuarAsk itself returns early if Basic has not answered yet, so this retry
                    // can repeat on later visits.
                    if (quarask ){
                    	QuarAsk();
                    }

                    break;
                case 1:
                    System.out.println("1");
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    // Each visit to page 1 reloads the answers from the first page.
                    pageNO = 1;
                    QuerAnswer();

                    break;
                case 2:
                    System.out.println("2");
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // currIndex advances only when an animation was built, so it always reflects where the
            // cursor was last sent.
            if (animation != null) {
                currIndex = arg0;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        }
    }

    /**
     * 头标点击监听 ViewPager的点击事件
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index fixed at construction: 0, 1 or 2 for the three tab labels.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
}
