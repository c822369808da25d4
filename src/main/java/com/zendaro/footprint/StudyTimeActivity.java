/*
 * Displays the user's earned study-hour records as a paged, pull-to-refresh list, filtered by year
 * and by learning type. On creation it builds a row of three fixed type buttons, asks the server
 * for the available years to build a row of year buttons, and loads page 1 for the current
 * calendar year and the first type. Every filter tap, refresh or get-more goes through
 * getLearnStatisticList, which reads the shared year, typeID and pageNO fields. Its callback
 * merges results into learnList, which MyAdapter renders. Button highlighting relies on view ids
 * handed out from _id and _id2, and on the last-selected ids kept in yearLastId and typeLastId.
 */
package com.zendaro.footprint;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.util.ListItemAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.LearnStatistic;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;
import com.nordevan.sdk.util.ImageShow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StudyTimeActivity extends BaseActionBarActivity
{
    
    private RefreshLayout refresh_layout;
    
    /**
     * Filled from the year-list response, replaced as a whole rather than appended to, and read by
     * initDate to build the year buttons.
     */
    private List<Years> yearList = new ArrayList<Years>();
    
    /**
     * Labels for the type buttons; a button's position plus one becomes the learntype value sent
     * to the server.
     */
    private List<String> typeList = new ArrayList<String>();
    
    /**
     * Rows rendered by MyAdapter; a page 1 response clears it and later pages append to it.
     */
    private List<LearnStatistic> learnList = new ArrayList<LearnStatistic>();
    
    /**
     * Base view id for year buttons: the button at index i gets 1000 + i.
     */
    private int _id = 1000;
    
    /**
     * Base view id for type buttons: the button at index i gets 2000 + i, so the two rows get
     * distinct ids while fewer than 1000 years are returned.
     */
    private int _id2 = 2000;
    
    /**
     * Id of the highlighted year button; starts at the index-0 id because initDate highlights the
     * first year.
     */
    private int yearLastId = 1000;
    
    /**
     * Id of the highlighted type button; starts at 2000, the first type button, which is
     * highlighted at build time.
     */
    private int typeLastId = 2000;
    
    /**
     * One-based page currently requested; reset to 1 on any filter change or refresh, and stepped
     * back after a failed get-more.
     */
    private int pageNO = 1;
    
    /**
     * Year filter sent as the year parameter; starts as the current calendar year.
     */
    private String year;
    
    /**
     * Type filter sent as learntype; starts as "1", the tag of the first type button.
     */
    private String typeID;
    
    private LinearLayout ll_year, ll_type, noData_layout;
    
    private HorizontalScrollView horizontalScrollView, horizontalScrollView2;
    
    private ListView listview;
    
    /**
     * The first request is sent before this is assigned, so the response handler checks for null
     * and creates the adapter itself if needed.
     */
    private MyAdapter myAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_time_main);
        setReturnBtn();
        setActivityTitle("我的学时");
        initview();
    }
    
    /**
     * Looks up the views, wires the refresh and get-more listeners, builds the type row, then
     * starts the year request and the first page request.
     */
    private void initview()
    {
        listview = (ListView) findViewById(R.id.listview);
        ll_year = (LinearLayout) findViewById(R.id.ll_year);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        noData_layout = (LinearLayout) findViewById(R.id.noData_layout);
        refresh_layout.initListView(listview);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        horizontalScrollView2 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView2);
        
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            
            @Override
            public void onRefresh()
            {
                // Refresh restarts at page 1 so the response replaces the list instead of
                // appending to it.
                pageNO = 1;
                getLearnStatisticList("" + year, typeID);
            }
        });
        
        refresh_layout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener()
        {
            
            @Override
            public void onGetMore()
            {
                // Advances the page before requesting it; the response handlers step pageNO back
                // by one if this page fails or the server reports no result.
                pageNO = pageNO + 1;
                getLearnStatisticList("" + year, typeID);
            }
        });
        
        Calendar calendar = Calendar.getInstance();
        year = "" + calendar.get(Calendar.YEAR);
        typeID = "1";
        typeList.add("全部");
        typeList.add("必修");
        typeList.add("自学");
        
        if (typeList != null)
        {
            for (int i = 0; i < typeList.size(); i++)
            {
                TextView tv = new TextView(StudyTimeActivity.this);
                tv.setBackgroundResource(R.drawable.radiobtn_selector);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, 25, 0, 25);
                tv.setWidth(150);
                // The id lets a later click find this button again through findViewById to remove
                // its highlight.
                tv.setId(_id2 + i);
                tv.setText(typeList.get(i));
                // Tag holds position plus one as a string: "全部" at index 0 gets "1", which becomes
                // typeID when tapped.
                tv.setTag(i + 1 + "");
                // The first button starts highlighted, matching the initial typeID "1" and
                // typeLastId 2000.
                if (i == 0)
                {
                    tv.setTextSize(18);
                    tv.setTextColor(Color.parseColor("#2683C8"));
                }
                else
                {
                    tv.setTextSize(16);
                    tv.setTextColor(Color.parseColor("#8d8d8d"));
                }
                
                tv.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        // Tapping the already-selected type does nothing, so no duplicate request
                        // is sent.
                        if (typeLastId == v.getId())
                        {
                            return;
                        }
                        // A new filter starts again at page 1 so the response clears the old rows.
                        pageNO = 1;
                        typeID = (String) v.getTag();
                        getLearnStatisticList(year, typeID);
                        
                        // Removes the highlight from the previously selected button, found by its
                        // stored id, before highlighting the tapped one.
                        TextView tv = (TextView) findViewById(typeLastId);
                        tv.setTextColor(Color.parseColor("#8d8d8d"));
                        tv.setTextSize(16);
                        
                        TextView tvCurrent = (TextView) findViewById(v.getId());
                        tvCurrent.setTextColor(Color.parseColor("#2683C8"));
                        tvCurrent.setTextSize(18);
                        typeLastId = v.getId();
                    }
                });
                
                ll_type.addView(tv);
                
            }
            
        }
        
        // The year row is built only once the year request succeeds; the type row already exists
        // at this point.
        getYearLearnList();
        
        getLearnStatisticList(year, typeID);
        myAdapter = new MyAdapter(StudyTimeActivity.this);
        listview.setAdapter(myAdapter);
        
    }
    
    /**
     * Adds one button per yearList entry to ll_year, using the same styling and selection scheme
     * as the type row. It runs from the year-list response, and each call appends buttons to the
     * row.
     */
    private void initDate()
    {
        
        if (yearList != null)
        {
            for (int i = 0; i < yearList.size(); i++)
            {
                TextView tv = new TextView(StudyTimeActivity.this);
                tv.setBackgroundResource(R.drawable.radiobtn_selector);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, 25, 0, 25);
                tv.setWidth(150);
                tv.setId(_id + i);
                tv.setText(yearList.get(i).year);
                // Tag is the year text itself, which becomes the year filter when tapped.
                tv.setTag(yearList.get(i).year);
                // The first year is highlighted, and yearLastId starts at its id 1000.
                if (i == 0)
                {
                    tv.setTextSize(18);
                    tv.setTextColor(Color.parseColor("#2683C8"));
                }
                else
                {
                    tv.setTextSize(16);
                    tv.setTextColor(Color.parseColor("#8d8d8d"));
                }
                
                tv.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        // Tapping the already-selected year does nothing.
                        if (yearLastId == v.getId())
                        {
                            return;
                        }
                        // Changing year restarts paging at 1; typeID keeps its current value.
                        pageNO = 1;
                        year = (String) v.getTag();
                        getLearnStatisticList(year, typeID);
                        
                        TextView tv = (TextView) findViewById(yearLastId);
                        tv.setTextColor(Color.parseColor("#8d8d8d"));
                        tv.setTextSize(16);
                        
                        TextView tvCurrent = (TextView) findViewById(v.getId());
                        tvCurrent.setTextColor(Color.parseColor("#2683C8"));
                        tvCurrent.setTextSize(18);
                        yearLastId = v.getId();
                        
                    }
                });
                
                ll_year.addView(tv);
                
            }
            
        }
        
    }
    
    /**
     * Renders learnList; getCount reads its size directly, so calling notifyDataSetChanged after
     * learnList changes is enough to redraw.
     */
    class MyAdapter extends ListItemAdapter<String>
    {
        public MyAdapter(Context context)
        {
            super(context);
        }
        
        @Override
        public int getCount()
        {
            return learnList.size();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            ItemView holder;
            // A new row is inflated and its child views cached in an ItemView stored as the tag; a
            // recycled row reuses the cached lookups.
            if (convertView == null)
            {
                holder = new ItemView();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_study_time, null);
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_studyTime = (TextView) view.findViewById(R.id.tv_studyTime);
                holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
                holder.tv_gainTiem = (TextView) view.findViewById(R.id.tv_gainTiem);
                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ItemView) view.getTag();
            }
            
            // ImageShow.display loads iocPath into the row image.
            ImageShow.display(holder.img, learnList.get(position).iocPath);
            holder.tv_name.setText(learnList.get(position).courseName);
            holder.tv_studyTime.setText("学时：" + learnList.get(position).classHour + "个");
            holder.tv_gainTiem.setText("获得时间：" + learnList.get(position).getDate);
            
            // Maps cwType codes to labels; any code not listed leaves the label empty, and "3" and
            // "7" give the same H5 label.
            String type = "";
            
            if ("0".equals(learnList.get(position).cwType))
            {
                type = "视频课件";
            }
            else if ("1".equals(learnList.get(position).cwType))
            {
                type = "Url课件";
            }
            else if ("2".equals(learnList.get(position).cwType))
            {
                type = "图文课件";
            }
            else if ("3".equals(learnList.get(position).cwType))
            {
                type = "H5课件";
            }
            else if ("4".equals(learnList.get(position).cwType))
            {
                type = "Word课件";
            }
            else if ("5".equals(learnList.get(position).cwType))
            {
                type = "PPT课件";
            }
            else if ("6".equals(learnList.get(position).cwType))
            {
                type = "PDF课件";
            }
            else if ("7".equals(learnList.get(position).cwType))
            {
                type = "H5课件";
            }
            else if ("10".equals(learnList.get(position).cwType))
            {
                type = "专辑课件";
            }
            
            holder.tv_type.setText("课件类型：" + type);
            
            return view;
        }
        
        /**
         * Holder caching the child views of one row so recycled rows skip findViewById.
         */
        class ItemView
        {
            ImageView img;
            
            TextView tv_name;
            
            TextView tv_studyTime;
            
            TextView tv_type;
            
            TextView tv_gainTiem;
        }
        
    }
    
    /**
     * Bean built by JSONHandler.getBeanList from the lYear entries of the year response; only year
     * is read.
     */
    class Years
    {
        public String year;
    }
    
    class Types
    {
        public String typeId;
        
        public String typeName;
    }
    
    /** 我的年学分列表 **/
    private void getYearLearnList()
    {
        // Adds no parameters of its own; on result 1 the lYear entries inside data become yearList
        // and the year buttons are built.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.getYearLearnList.address, params, new MyAjaxCallBack<Object>(this)
        {
            
            @Override
            public void onFailure(Throwable t, String strMsg)
            {
                super.onFailure(t, strMsg);
                // On failure only a toast is shown, and the year row stays empty.
                showToast("网络连接错误，请检查网络！");
            }
            
            @Override
            public void onSuccess(Object t)
            {
                super.onSuccess(t);
                
                JSONTokener j = new JSONTokener(t.toString());
                try
                {
                    JSONObject object = ((JSONObject) j.nextValue());
                    int result = object.getInt("result");
                    // Any other result code leaves yearList unchanged and builds no year buttons.
                    if (result == 1)
                    {
                        JSONObject data = object.getJSONObject("data");
                        yearList = com.zendaro.util.JSONHandler.getBeanList(data.toString(), "lYear", Years.class);
                        
                        initDate();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }
            
        });
        
    }
    
    /** 学时统计列表 **/
    private void getLearnStatisticList(final String year, final String typeID)
    {
        // Captures the page this request asks for, so the callbacks can tell whether pageNO has
        // moved on since.
        final int requestPage = pageNO;
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("pageNO", pageNO + "");
        // Pages are fixed at 10 rows; pageCount in the response is compared against pageNO below.
        params.put("pageSize", "10");
        params.put("learntype", typeID);
        params.put("year", year);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.getLearnStatisticList.address, params, new MyAjaxCallBack<Object>(this)
        {
            
            @Override
            public void onFailure(Throwable t, String strMsg)
            {
                super.onFailure(t, strMsg);
                showToast("网络连接错误，请检查网络！");
                // Steps back a failed get-more only if no newer request has changed pageNO. For
                // example, if page 3 fails while pageNO is still 3, pageNO becomes 2 and the next
                // get-more asks for 3 again. A failed page 1 is left alone.
                if (requestPage > 1 && requestPage == pageNO)
                {
                    pageNO = requestPage - 1;
                }
                refresh_layout.setRefreshing(false);
            }
            
            @Override
            public void onSuccess(Object t)
            {
                super.onSuccess(t);
                // Stops the refresh indicator before the staleness check, so a discarded response
                // still ends the spinner.
                refresh_layout.setRefreshing(false);
                // Drops responses that no longer match the current page, year or type. For
                // example, an old year's page 1 arriving after the user tapped another year cannot
                // overwrite the new rows.
                if (requestPage != pageNO || !year.equals(StudyTimeActivity.this.year)
                    || !typeID.equals(StudyTimeActivity.this.typeID))
                {
                    return;
                }
                JSONTokener j = new JSONTokener(t.toString());
                try
                {
                    JSONObject object = ((JSONObject) j.nextValue());
                    int result = object.getInt("result");
                    if (result == 1)
                    {
                        JSONObject data = object.getJSONObject("data");
                        List<LearnStatistic> list = com.zendaro.util.JSONHandler.getBeanList(data.toString(), "items",
                            LearnStatistic.class);
                        
                        // Page 1 replaces the rows; later pages append to them.
                        if (pageNO == 1)
                        {
                            learnList.clear();
                        }
                        
                        if (list != null)
                        {
                            learnList.addAll(list);
                        }
                        
                        // Shows the no-data view exactly when learnList ends up empty.
                        if (learnList.size() > 0)
                        {
                            noData_layout.setVisibility(View.GONE);
                        }
                        else
                        {
                            noData_layout.setVisibility(View.VISIBLE);
                        }
                        
                        if (myAdapter == null)
                        {
                            myAdapter = new MyAdapter(StudyTimeActivity.this);
                            listview.setAdapter(myAdapter);
                        }
                        else
                        {
                            myAdapter.notifyDataSetChanged();
                        }
                        
                        // Shows the get-more footer while more pages remain: with pageCount 3,
                        // pageNO 2 keeps it visible and pageNO 3 hides it.
                        int LnPageCount = data.getInt("pageCount");
                        if (LnPageCount > pageNO)
                        {
                            refresh_layout.unHideFooterView();
                        }
                        else
                        {
                            refresh_layout.hideFooterView();
                        }
                        
                    }
                    else
                    {
                        // A result other than 1 on page 1 empties the list and shows the no-data
                        // view. On a later page it steps pageNO back so a retry requests the same
                        // page.
                        if (pageNO == 1)
                        {
                            learnList.clear();
                            
                            if (myAdapter == null)
                            {
                                myAdapter = new MyAdapter(StudyTimeActivity.this);
                                listview.setAdapter(myAdapter);
                            }
                            else
                            {
                                myAdapter.notifyDataSetChanged();
                            }
                            if (learnList.size() > 0)
                            {
                                noData_layout.setVisibility(View.GONE);
                            }
                            else
                            {
                                noData_layout.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            pageNO = pageNO - 1;
                        }
                    }
                }
                
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }
            
        });
        
    }
    
}
