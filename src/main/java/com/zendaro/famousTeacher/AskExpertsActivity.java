/*
 * Shows the expert library as three swipeable pages under three tab labels; the first page holds
 * two grids and a list that are filled from the server. onCreate builds the pages and the pager.
 * View1 then wires the first page's widgets to adapters that share this activity's three lists,
 * and GetView1 fills those lists from one response. Pull-to-refresh clears the lists before
 * fetching again. A tap on any grid cell or list row opens another screen, keyed by the tapped
 * item's fields. The page-change listener keeps the highlighted tab label in step with the visible
 * page.
 */
package com.zendaro.famousTeacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.course.MyViewPagerAdapter;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.MyGridView;
import com.zendaro.util.view.PullListView;
import com.zendaro.util.view.RefreshLayout;
import com.zendaro.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 名师库
 *
 */
public class AskExpertsActivity extends BaseActionBarActivity {
    private ImageView btn_right;
    private ViewPager viewpager;
    private LinearLayout ll_listview;
    private TextView tv_class_text1, tv_class_text2, tv_class_text3;
    private LinearLayout noData_layout1, noData_layout2,noData_layout3;
    private ArrayList<View> mlist;
    private View view1, view2, view3;
    private MyGridView View1ListView1,View1ListView2;
    private MyListView View1ListView3;
    private PullListView View2ListView, View3ListView;

    private ArrayList<AskExpertsView1Bean> mCourses;
    private RefreshLayout refresh_layout;
    /**
     * These are the backing lists for the first page: mhistory1 feeds the RecommExpert grid,
     * mhistory2 the ExpertType grid and mhistory3 the ActiveExpert list. Each adapter holds a
     * reference to one of them, so a list must be cleared and refilled in place; replacing the
     * list object would leave its adapter drawing the old one.
     */
    private ArrayList<AskExpertsView1Bean> mhistory1=new ArrayList<AskExpertsView1Bean>();
    private ArrayList<AskExpertsView1_TypeBean> mhistory2=new ArrayList<AskExpertsView1_TypeBean>();
    private ArrayList<AskExpertsView1Bean> mhistory3=new ArrayList<AskExpertsView1Bean>();

    private ArrayList<AskExpertsView3Bean> mClasses;

    private AskExpertsView1Adapter View1Adapter1;
    private AskExpertsView1Adapter2 View1Adapter2;
    private AskExpertsView1Adapter3 View1Adapter3;

    private LayoutInflater flater;
    private int pageNO2 = 1;
    private int pageNO3 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_askexperts_layout);
        setActivityTitle("名师库");
        setReturnBtn();
        btn_right=(ImageView)findViewById(R.id.btn_right);
        viewpager=(ViewPager)findViewById(R.id.classcenter_viewpager);
        tv_class_text1=(TextView)findViewById(R.id.tv_class_text1);
        tv_class_text2=(TextView)findViewById(R.id.tv_class_text2);
        tv_class_text3=(TextView)findViewById(R.id.tv_class_text3);
        // The pages go into the pager in this order, so indices 0, 1 and 2 match tv_class_text1, 2
        // and 3 and the cases in MyPagerOnPageChangeListener.
        mlist=new ArrayList<View>();
        view1= LayoutInflater.from(this).inflate(R.layout.assistant_askexperts_view1, null);
        // view2 and view3 are separate inflations of the same list layout, so each page gets its
        // own view tree.
        view2=LayoutInflater.from(this).inflate(R.layout.listview,null);
        view3=LayoutInflater.from(this).inflate(R.layout.listview,null);
        mlist.add(view1);
        mlist.add(view2);
        mlist.add(view3);
        MyViewPagerAdapter adapter=new MyViewPagerAdapter(mlist);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        View1();
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_class_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);
            }
        });
        tv_class_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
            }
        });
        tv_class_text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(2);
            }
        });
        viewpager.setCurrentItem(0);
        // The first label's colours are set by hand because selecting page 0 while it is already
        // current does not trigger onPageSelected.
        tv_class_text1.setTextColor(this.getResources().getColorStateList(R.color.newblue));
        tv_class_text2.setTextColor(this.getResources().getColorStateList(R.color.newblack));
        tv_class_text3.setTextColor(this.getResources().getColorStateList(R.color.newblack));
    }
    /**
     * Binds the first page: it finds the widgets inside view1, attaches one adapter per list,
     * installs the refresh, retry and click handlers, and last calls GetView1. The adapters must
     * exist before GetView1 runs, because its callback and the refresh handler both call
     * notifyDataSetChanged on them.
     */
    protected void View1() {
    	View1ListView1 = (MyGridView) view1.findViewById(R.id.gridview1);
    	View1ListView2 = (MyGridView) view1.findViewById(R.id.gridview2);
        View1ListView3 = (MyListView) view1.findViewById(R.id.listview3);
        ll_listview = (LinearLayout) view1.findViewById(R.id.ll_listview);

        refresh_layout = (RefreshLayout) view1.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps the appended response from duplicating entries, and
                // notifying right away empties the grids while the request runs.
                mhistory1.clear();
                mhistory2.clear();
                mhistory3.clear();
                View1Adapter1.notifyDataSetChanged();
                View1Adapter2.notifyDataSetChanged();
                View1Adapter3.notifyDataSetChanged();
                GetView1();
            }
        });

        noData_layout1 = (LinearLayout) view1.findViewById(R.id.noData_layout);
        // A retry tap appends without clearing; this layout is shown only when all three lists are
        // empty, so nothing gets duplicated.
        noData_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetView1();
            }
        });

        View1ListView3.hideFooterView();

        View1Adapter1 = new AskExpertsView1Adapter(this, mhistory1);
        View1ListView1.setAdapter(View1Adapter1);

        View1Adapter2 = new AskExpertsView1Adapter2(this, mhistory2);
        View1ListView2.setAdapter(View1Adapter2);

        View1Adapter3 = new AskExpertsView1Adapter3(this, mhistory3);
        View1ListView3.setAdapter(View1Adapter3);

        View1ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(AskExpertsActivity.this,AskExpertsDetailsActivity.class);
                // position indexes the same list the adapter draws from, so the tapped expert's
                // CLID reaches the detail screen, which sends it to the server as its Tag
                // parameter.
                intent.putExtra("id",mhistory1.get(position).getCLID());
                startActivity(intent);
            }
        });

        View1ListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(AskExpertsActivity.this,AskExpertsView2ListviewActivity.class);
                // The per-type screen receives the type's name and its ETID under the keys "name"
                // and "id".
                intent.putExtra("name",mhistory2.get(position).getTYPENAME());
                intent.putExtra("id",mhistory2.get(position).getETID());
                startActivity(intent);
            }
        });

        View1ListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(AskExpertsActivity.this,AskExpertsDetailsActivity.class);
                intent.putExtra("id",mhistory3.get(position).getCLID());
                startActivity(intent);
            }
        });

        GetView1();
    }
    /**
     * Posts a fresh NewBaseAjaxParams, with nothing added here, and on success appends three
     * arrays to the three lists. The expected shape is
     * {"data":{"items":[{"RecommExpert":[...],"ExpertType":[...],"ActiveExpert":[...]}]}}, and
     * only the first element of items is read.
     */
    protected void GetView1(){
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        FinalHttp http = new FinalHttp();
        http.post(ConstAnts.withTestAddress("http://192.168.1.247:9200/XJMobile/andorid/SInterface!ExpertOnline.do"), params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Gson gson=new Gson();
                JSONTokener jsonParser = new JSONTokener(t.toString());
                try {
                    JSONObject o = (JSONObject) jsonParser.nextValue();
                    JSONObject dataobject = o.getJSONObject("data");
                    JSONArray jsonArray = dataobject.getJSONArray("items");
                    JSONArray jsonArray1=new JSONArray(jsonArray.toString());
                    // All three arrays are fetched before any list is touched, so a missing key
                    // throws here and leaves every list unchanged rather than half filled.
                    JSONArray jsonArray2=jsonArray1.getJSONObject(0).getJSONArray("RecommExpert");
                    JSONArray jsonArray3=jsonArray1.getJSONObject(0).getJSONArray("ExpertType");
                    JSONArray jsonArray4=jsonArray1.getJSONObject(0).getJSONArray("ActiveExpert");
                    // Gson maps each array element to a bean; addAll appends to what is already
                    // there, which is why the refresh handler clears the lists first.
                    mhistory1.addAll((List<AskExpertsView1Bean>) gson.fromJson(jsonArray2.toString(),
                            new TypeToken<List<AskExpertsView1Bean>>() {}.getType()));
                    mhistory2.addAll((List<AskExpertsView1_TypeBean>) gson.fromJson(jsonArray3.toString(),
                            new TypeToken<List<AskExpertsView1_TypeBean>>() {}.getType()));
                    mhistory3.addAll((List<AskExpertsView1Bean>) gson.fromJson(jsonArray4.toString(),
                            new TypeToken<List<AskExpertsView1Bean>>() {}.getType()));
                } catch (JSONException e) {
                    // After a parse error, execution falls through to the empty check, so a first
                    // load that fails to parse ends on the no-data layout.
                    e.printStackTrace();
                }
                System.out.println("第一个"+mhistory1.size()+"第2个"+mhistory2.size()+"第3个"+mhistory3.size());
                // The no-data layout replaces the content only when all three lists are empty. For
                // example, sizes 0, 3 and 0 still show the content, with just the type grid
                // filled.
                if (mhistory1.size() <= 0&&mhistory2.size() <= 0&&mhistory3.size() <= 0) {
                    noData_layout1.setVisibility(View.VISIBLE);
                    ll_listview.setVisibility(View.GONE);
                } else {
                    noData_layout1.setVisibility(View.GONE);
                    ll_listview.setVisibility(View.VISIBLE);
                    View1Adapter1.notifyDataSetChanged();
                    View1Adapter2.notifyDataSetChanged();
                    View1Adapter3.notifyDataSetChanged();
                }
                // The spinner is stopped after every success, including one that hit a
                // JSONException, and in onFailure below.
                refresh_layout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refresh_layout.setRefreshing(false);
            }
        });
    }
    /**
     * ViewPager的监听器
     *
     */
    class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // An index outside 0 to 2 leaves the colours unchanged.
            switch (index) {
                case 0:
                    tv_class_text1.setTextColor(getResources().getColorStateList(R.color.newblue));
                    tv_class_text2.setTextColor(getResources().getColorStateList(R.color.newblack));
                    tv_class_text3.setTextColor(getResources().getColorStateList(R.color.newblack));
                    break;
                case 1:
                    tv_class_text1.setTextColor(getResources().getColorStateList(R.color.newblack));
                    tv_class_text2.setTextColor(getResources().getColorStateList(R.color.newblue));
                    tv_class_text3.setTextColor(getResources().getColorStateList(R.color.newblack));
                    break;
                case 2:
                    tv_class_text1.setTextColor(getResources().getColorStateList(R.color.newblack));
                    tv_class_text2.setTextColor(getResources().getColorStateList(R.color.newblack));
                    tv_class_text3.setTextColor(getResources().getColorStateList(R.color.newblue));
                    pageNO3 = 1;
                    break;
                default:
                    break;
            }

        }

    }
}
