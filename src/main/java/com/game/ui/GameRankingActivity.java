/*
 * Shows three paged leaderboards in a ViewPager, two listing people and one listing departments,
 * each loaded page by page from the rank list service with rankType 1, 2 or 3. Tab taps and swipes
 * both go through onPageSelected, which restyles the tab strip and loads a tab's first page the
 * first time that tab is shown; tab 0 is loaded directly at startup. Scrolling a list to its very
 * bottom requests that tab's next page. getRankList's callback appends the items, advances the
 * tab's page counter and, after the first page only, fills the page header with the caller's or
 * department's own rank. Per-tab counters and flags stop duplicate requests, and releaseRequest
 * rolls them back after any failure so the same page can be requested again.
 */
package com.game.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.nordevan.sdk.view.CircleImageView;
import com.game.adapter.RankingDepartmentAdapter;
import com.game.adapter.RankingPeopleAdapter;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.RankInfo;
import com.game.utils.RefreshToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each field group ending in 1, 2 or 3 belongs to the tab at ViewPager position 0, 1 or 2, and the
 * rankType sent for that tab is the same digit.
 */
public class GameRankingActivity extends BaseGameActivity implements View.OnClickListener {
    /**
     * Indicator views under the tab titles; pushVessel shows only the one under the selected tab.
     */
    private View v1, v2, v3;
    private TextView tv_1, tv_2, tv_3;
    private ViewPager vPager;
    /**
     * Titles and indicators are held in tab order so pushVessel can index them directly by
     * ViewPager position.
     */
    private List<TextView> tList = new ArrayList<TextView>();
    private List<View> vList = new ArrayList<View>();
    /**
     * The three page views, kept for the activity's lifetime and handed to MyPagerAdapter, so a
     * page removed by the pager keeps its list and header state when it is added back.
     */
    private List<View> vPagerList = new ArrayList<View>();
    private int lastPosition = 0;
    private ListView listView1, listView2, listView3;
    /**
     * Tabs 0 and 1 each get their own people adapter; tab 2 uses the department adapter.
     */
    private RankingPeopleAdapter RPeopleAdapter1, RPeopleAdapter2;
    private RankingDepartmentAdapter RDepartmenAdapter;
    boolean isIdle;
    private View view1, view2, view3;
    /**
     * Header widgets inside each page view: suffixes 1 and 2 come from the people layout, suffix 3
     * from the department layout, which has no icon, grade or star count.
     */
    public CircleImageView iv_icon1, iv_icon2;
    public TextView tv_numbar1, tv_numbar2, tv_numbar3;
    public TextView tv_name1, tv_name2, tv_name3;
    public TextView tv_department1, tv_department2;
    public TextView tv_grade_name1, tv_grade_name2;
    public TextView tv_battery1, tv_battery2, tv_Participation_rate3;
    public TextView tv_blitz_number1, tv_blitz_number2, tv_department_number3, tv_pk_number3;
    public LinearLayout ll_rank1, ll_rank2, ll_rank3;
    /**
     * Every successfully loaded page is appended here, and the same list object is passed to the
     * tab's adapter each time; nothing in this class clears them.
     */
    private List<RankInfo> allEmployeeRankList = new ArrayList<>();
    private List<RankInfo> DepartmentEmployeeRankList = new ArrayList<>();
    private List<RankInfo> DepartmentRankList = new ArrayList<>();
    /**
     * Next page to request for each tab. It starts at 1 and is incremented only in onSuccess, so
     * while a request is in flight it still equals the page being fetched.
     */
    private int pageNO1 = 1, pageNO2 = 1, pageNO3 = 1;
    /**
     * Page last claimed by a scroll-triggered request. Starting equal to pageNO keeps a
     * bottom-scroll from requesting page 1 while the first load is started by initview or
     * onPageSelected.
     */
    private int lastIndex1 = 1, lastIndex2 = 1, lastIndex3 = 1;
    /**
     * Whether selecting the tab should start a load of its current page.
     */
    private boolean isFirst1 = true, isFirst2 = true, isFirst3 = true;
    /**
     * True while more pages remain. It is set to false once the page just loaded is at or past
     * pageCount, and it starts true so the first scroll is not blocked.
     */
    private boolean hasMore1 = true, hasMore2 = true, hasMore3 = true;
    public int lastVisibleItem1 = 0, lastVisibleItem2 = 0, lastVisibleItem3 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be set before initview, because initview looks up the tab strip
        // and ViewPager in it.
        setContentView(R.layout.game_rankinng_activity);
        setActivityTitle("排行榜");
        setReturnBtn();
        initview();
    }

    /**
     * 初始化
     */
    private void initview() {
        // Each page is inflated separately with no parent; the ViewPager attaches them later
        // through MyPagerAdapter. The first two pages share a layout, so their widgets have
        // identical ids.
        view1 = LayoutInflater.from(this).inflate(R.layout.game_ranking_listview_include, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.game_ranking_listview_include, null);
        view3 = LayoutInflater.from(this).inflate(R.layout.game_ranking_listview_include2, null);
        vPagerList.add(view1);
        vPagerList.add(view2);
        vPagerList.add(view3);

        // Lookups are scoped to each page view, because all three lists use the same id and an
        // activity-level lookup could not tell them apart.
        listView1 = (ListView) view1.findViewById(R.id.listView);
        listView2 = (ListView) view2.findViewById(R.id.listView);
        listView3 = (ListView) view3.findViewById(R.id.listView);
        vPager = (ViewPager) findViewById(R.id.vPager);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        v1 = (View) findViewById(R.id.v1);
        v2 = (View) findViewById(R.id.v2);
        v3 = (View) findViewById(R.id.v3);
        iv_icon1 = (CircleImageView) view1.findViewById(R.id.iv_icon);
        ll_rank1 = (LinearLayout) view1.findViewById(R.id.ll_rank);
        tv_name1 = (TextView) view1.findViewById(R.id.tv_name);
        tv_department1 = (TextView) view1.findViewById(R.id.tv_department);
        tv_numbar1 = (TextView) view1.findViewById(R.id.tv_numbar);
        tv_grade_name1 = (TextView) view1.findViewById(R.id.tv_grade_name);
        tv_battery1 = (TextView) view1.findViewById(R.id.tv_battery);
        tv_blitz_number1 = (TextView) view1.findViewById(R.id.tv_blitz_number);

        iv_icon2 = (CircleImageView) view2.findViewById(R.id.iv_icon);
        ll_rank2 = (LinearLayout) view2.findViewById(R.id.ll_rank);
        tv_name2 = (TextView) view2.findViewById(R.id.tv_name);
        tv_department2 = (TextView) view2.findViewById(R.id.tv_department);
        tv_numbar2 = (TextView) view2.findViewById(R.id.tv_numbar);
        tv_grade_name2 = (TextView) view2.findViewById(R.id.tv_grade_name);
        tv_battery2 = (TextView) view2.findViewById(R.id.tv_battery);
        tv_blitz_number2 = (TextView) view2.findViewById(R.id.tv_blitz_number);

        ll_rank3 = (LinearLayout) view3.findViewById(R.id.ll_rank);
        tv_numbar3 = (TextView) view3.findViewById(R.id.tv_numbar);
        tv_name3 = (TextView) view3.findViewById(R.id.tv_name);
        tv_Participation_rate3 = (TextView) view3.findViewById(R.id.tv_Participation_rate);
        tv_department_number3 = (TextView) view3.findViewById(R.id.tv_department_number);
        tv_pk_number3 = (TextView) view3.findViewById(R.id.tv_pk_number);


        // Tab 0 starts bold because lastPosition starts at 0, and pushVessel(0) returns early
        // without styling it.
        tv_1.getPaint().setFakeBoldText(true);
        tList.add(tv_1);
        tList.add(tv_2);
        tList.add(tv_3);
        vList.add(v1);
        vList.add(v2);
        vList.add(v3);
        findViewById(R.id.ll1).setOnClickListener(this);
        findViewById(R.id.ll2).setOnClickListener(this);
        findViewById(R.id.ll3).setOnClickListener(this);
        // Adapters start empty and are filled by getRankList callbacks.
        RPeopleAdapter1 = new RankingPeopleAdapter(this);
        RPeopleAdapter2 = new RankingPeopleAdapter(this);
        RDepartmenAdapter = new RankingDepartmentAdapter(this);
        // The adapter and page listener are set before any request, so the first load can update
        // the lists.
        vPager.setAdapter(new MyPagerAdapter(vPagerList));
        vPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        listView1.setAdapter(RPeopleAdapter1);
        listView2.setAdapter(RPeopleAdapter2);
        listView3.setAdapter(RDepartmenAdapter);

        // The title bar's right button opens the search screen.
        setRightBtnBackgroundAndListener(R.drawable.search_whire, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameRankingActivity.this, GameRankingSearchActivity.class);
                startActivity(intent);
            }
        });
        listView1.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem1 = listView1.getLastVisiblePosition();
                // True when the last adapter item is at least partly on screen; an empty list also
                // passes with 0 + 0 == 0.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Index of the last child on screen: with firstVisibleItem 5, visibleItemCount
                    // 6 and totalItemCount 11 it is 11 - 5 - 1 = 5, the sixth child. For an empty
                    // list it is -1, and ViewGroup.getChildAt returns null.
                    View lastVisibleItemView = listView1.getChildAt(totalItemCount - firstVisibleItem - 1);
                    // The bottom edge must sit exactly at the list's height, so only a list
                    // scrolled fully to its end loads more, not one whose last row is still partly
                    // hidden.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == arg0.getHeight()) {
                        if (!hasMore1)
                            return;
                        // While a page is in flight, lastIndex1 equals pageNO1, so repeated
                        // onScroll calls at the bottom do not send it again. The guard lifts when
                        // success increments pageNO1 or when releaseRequest lowers lastIndex1.
                        if (lastIndex1 == pageNO1)
                            return;
                        lastIndex1 = pageNO1;
                        getRankList(1, pageNO1);
                    }
                }
            }
        });
        // Same bottom-of-list paging as tab 0, using tab 1's counters and rankType 2.
        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem2 = listView2.getLastVisiblePosition();
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = listView2.getChildAt(totalItemCount - firstVisibleItem - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight()) {
                        if (!hasMore2)
                            return;
                        if (lastIndex2 == pageNO2)
                            return;
                        lastIndex2 = pageNO2;
                        getRankList(2, pageNO2);
                    }
                }
            }
        });
        // Same bottom-of-list paging as tab 0, using tab 2's counters and rankType 3.
        listView3.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem3 = listView3.getLastVisiblePosition();
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = listView3.getChildAt(totalItemCount - firstVisibleItem - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight()) {
                        if (!hasMore3)
                            return;
                        if (lastIndex3 == pageNO3)
                            return;
                        lastIndex3 = pageNO3;
                        getRankList(3, pageNO3);
                    }
                }
            }
        });
        // Tab 0 is loaded here directly. Clearing isFirst1 first stops a later selection of tab 0
        // from requesting page 1 again while this request is pending or after it has succeeded.
        isFirst1 = false;
        getRankList(1, pageNO1);
    }

    @Override
    public void onClick(View v) {
        // Tab taps only move the pager; restyling and lazy loading happen in onPageSelected.
        switch (v.getId()) {
            case R.id.ll1:
                vPager.setCurrentItem(0);
                break;
            case R.id.ll2:
                vPager.setCurrentItem(1);
                break;
            case R.id.ll3:
                vPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * 根据位置调整
     *
     * @param position
     */
    public void pushVessel(int position) {
        // Skips restyling when the tab is already selected. lastPosition must match the tab styled
        // in initview.
        if (lastPosition == position)
            return;
        // Selected and unselected tabs get the same text colour in both branches, so only bold
        // text and the indicator's visibility mark the selection.
        for (int i = 0; i < tList.size(); i++) {
            if (i == position) {
                tList.get(i).getPaint().setFakeBoldText(true);
                tList.get(i).setTextColor(Color.parseColor("#333333"));
                vList.get(i).setVisibility(View.VISIBLE);
            } else {
                tList.get(i).getPaint().setFakeBoldText(false);
                vList.get(i).setVisibility(View.INVISIBLE);
                tList.get(i).setTextColor(Color.parseColor("#333333"));
            }
        }
        lastPosition = position;
    }

    /**
     * Listens for the ViewPager's page changes, including those caused by setCurrentItem in
     * onClick.
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onPageSelected(int position) {
            pushVessel(position);
            // isFirst is cleared when the first page is requested and set again if that request
            // fails. While it is set, selecting the tab requests the tab's current pageNO.
            switch (position) {
                case 0:
                    if (isFirst1) {
                        isFirst1 = false;
                        getRankList(1, pageNO1);
                    }
                    break;
                case 1:
                    if (isFirst2) {
                        isFirst2 = false;
                        getRankList(2, pageNO2);
                    }
                    break;
                case 2:
                    if (isFirst3) {
                        isFirst3 = false;
                        getRankList(3, pageNO3);
                    }
                    break;
            }
        }

    }

    /**
     * Serves the fixed pre-built page views. Each view is its own key, which is why
     * isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state, so nothing is restored
            // through restoreState.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Requests one page of one leaderboard. All list, counter and header updates happen
     * asynchronously in the callback, using rankType to pick the tab; the parameters themselves
     * are used again only for token retries and releaseRequest.
     */
    private void getRankList(final int rankType, final int pageNO) {
        GameBaseAjaxParams params = new GameBaseAjaxParams();
        // Both values are sent as decimal strings.
        params.put("rankType", "" + rankType);
        params.put("pageNO", "" + pageNO);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.rankList.address, params, new GameBaseAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // success, messagecode and message are read as strings from the top-level
                    // response, so success must be the literal text "true" for the data branch to
                    // run.
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String success = JSONHandler.getKeyJson("success", jsonObject.toString());
                    String messagecode = JSONHandler.getKeyJson("messagecode", jsonObject.toString());
                    String message = JSONHandler.getKeyJson("message", jsonObject.toString());
                    if ("true".equals(success)) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // If pageCount is missing or not numeric, this throws into the catch below
                        // before any counter changes. The catch then releases the scroll guard, so
                        // scrolling can request that page again.
                        int pageCount = Integer.parseInt(JSONHandler.getKeyJson("pageCount", dataObject.toString()));
                        // owndata is required: if it is absent, getJSONObject throws before any
                        // counter changes, and the whole page is treated as failed even when items
                        // are present.
                        JSONObject ownDataObject = dataObject.getJSONObject("owndata");
                        // items may come back null; the null checks below then skip the append but
                        // still advance the page counter.
                        List<RankInfo> list = JSONHandler.getBeanList(dataObject.toString(), "items", RankInfo.class);

                        switch (rankType) {
                            case 1:
                                // Uses the counter, which at this point is the page just fetched.
                                // With pageCount 3, loading page 3 gives 3 >= 3, so hasMore1
                                // becomes false; a pageCount of 0 stops paging after the first
                                // page.
                                hasMore1 = pageNO1 >= pageCount ? false : true;
                                pageNO1++;
                                RankInfo rankInfo = JSONHandler.getBean(ownDataObject.toString(), RankInfo.class);
                                // The counter reaches 2 only after page 1 succeeds, so the header
                                // is filled once, from the first page's owndata, and later pages
                                // leave it alone.
                                if (rankInfo != null && pageNO1 == 2) {
                                    if (!TextUtils.isEmpty(rankInfo.getImagePath())) {
                                        // An empty image path shows the default icon directly
                                        // instead of requesting an image.
                                        ImgShow.display(iv_icon1, rankInfo.getImagePath(), R.drawable.game_icon, true);
                                    } else {
                                        iv_icon1.setImageResource(R.drawable.game_icon);
                                    }
                                    tv_numbar1.setText("" + rankInfo.getRank());
                                    tv_name1.setText(rankInfo.getUserName());
                                    tv_department1.setText(rankInfo.getDepartment());
                                    if (TextUtils.isEmpty(rankInfo.getGradeName())) {
                                        tv_grade_name1.setText("");
                                    } else {
                                        tv_grade_name1.setText("段位：" + rankInfo.getGradeName());
                                    }
                                    tv_battery1.setText("" + rankInfo.getElectricityPoint());
                                    // Ranks 1 to 3 are shown by a medal background, so the numeric
                                    // rank text set above is cleared for them; any other rank
                                    // removes the background with resource 0 and keeps the number.
                                    if (rankInfo.getRank() == 1) {
                                        ll_rank1.setBackgroundResource(R.drawable.img_ranking1);
                                        tv_numbar1.setText("");
                                    } else if (rankInfo.getRank() == 2) {
                                        ll_rank1.setBackgroundResource(R.drawable.img_ranking2);
                                        tv_numbar1.setText("");
                                    } else if (rankInfo.getRank() == 3) {
                                        ll_rank1.setBackgroundResource(R.drawable.img_ranking3);
                                        tv_numbar1.setText("");
                                    } else {
                                        ll_rank1.setBackgroundResource(0);
                                    }
                                    // Negative star counts are shown as 0, so the label reads " x
                                    // 0" and never " x -2".
                                    int starsNum = rankInfo.getStarsNum();
                                    if (starsNum < 0)
                                        starsNum = 0;
                                    tv_blitz_number1.setText(" x " + starsNum);
                                }
                                // Appending, not replacing, keeps earlier pages in the list; the
                                // adapter then receives the same grown list and redraws.
                                if (list != null)
                                    allEmployeeRankList.addAll(list);
                                // Keeps the tab from reloading on later selection, even if
                                // isFirst1 had been set again by an earlier failure.
                                isFirst1 = false;
                                RPeopleAdapter1.setData(allEmployeeRankList);
                                RPeopleAdapter1.notifyDataSetChanged();
                                break;
                            // Same handling as case 1, applied to tab 1's counters, header widgets
                            // and list.
                            case 2:
                                hasMore2 = pageNO2 >= pageCount ? false : true;
                                pageNO2++;
                                RankInfo rankInfo2 = JSONHandler.getBean(ownDataObject.toString(), RankInfo.class);
                                if (rankInfo2 != null && pageNO2 == 2) {
                                    if (!TextUtils.isEmpty(rankInfo2.getImagePath())) {
                                        ImgShow.display(iv_icon2, rankInfo2.getImagePath(), R.drawable.game_icon, true);
                                    } else {
                                        iv_icon2.setImageResource(R.drawable.game_icon);
                                    }
                                    tv_numbar2.setText("" + rankInfo2.getRank());
                                    tv_name2.setText(rankInfo2.getUserName());
                                    tv_department2.setText(rankInfo2.getDepartment());
                                    if (TextUtils.isEmpty(rankInfo2.getGradeName())) {
                                        tv_grade_name2.setText("");
                                    } else {
                                        tv_grade_name2.setText("段位：" + rankInfo2.getGradeName());
                                    }
                                    tv_battery2.setText("" + rankInfo2.getElectricityPoint());
                                    if (rankInfo2.getRank() == 1) {
                                        ll_rank2.setBackgroundResource(R.drawable.img_ranking1);
                                        tv_numbar2.setText("");
                                    } else if (rankInfo2.getRank() == 2) {
                                        ll_rank2.setBackgroundResource(R.drawable.img_ranking2);
                                        tv_numbar2.setText("");
                                    } else if (rankInfo2.getRank() == 3) {
                                        ll_rank2.setBackgroundResource(R.drawable.img_ranking3);
                                        tv_numbar2.setText("");
                                    } else {
                                        ll_rank2.setBackgroundResource(0);
                                    }
                                    int starsNum = rankInfo2.getStarsNum();
                                    if (starsNum < 0)
                                        starsNum = 0;
                                    tv_blitz_number2.setText(" x " + starsNum);
                                }
                                if (list != null)
                                    DepartmentEmployeeRankList.addAll(list);
                                isFirst2 = false;
                                RPeopleAdapter2.setData(DepartmentEmployeeRankList);
                                RPeopleAdapter2.notifyDataSetChanged();
                                break;
                            // Department leaderboard: the items are appended before the header is
                            // filled, and the header shows the department's name, rank and counts
                            // instead of a person's.
                            case 3:
                                hasMore3 = pageNO3 >= pageCount ? false : true;
                                pageNO3++;
                                if (list != null)
                                    DepartmentRankList.addAll(list);
                                RankInfo rankInfo3 = JSONHandler.getBean(ownDataObject.toString(), RankInfo.class);
                                if (rankInfo3 != null && pageNO3 == 2) {
                                    tv_numbar3.setText("" + rankInfo3.getRank());
                                    tv_name3.setText(rankInfo3.getDepartment());
                                    // The competition rate is shown with a percent sign added
                                    // after the server's value.
                                    tv_Participation_rate3.setText("参赛率：" + rankInfo3.getCompeteRate() + "%");
                                    // userCount is a string; an empty or missing value is shown as
                                    // 0.
                                    if (TextUtils.isEmpty(rankInfo3.getUserCount())) {
                                        tv_department_number3.setText("单位总人数：0");
                                    } else {
                                        tv_department_number3.setText("单位总人数：" + rankInfo3.getUserCount());
                                    }
                                    tv_pk_number3.setText("参与pk人数：" + rankInfo3.getChallengeCount());
                                    if (rankInfo3.getRank() == 1) {
                                        ll_rank3.setBackgroundResource(R.drawable.img_ranking1);
                                        tv_numbar3.setText("");
                                    } else if (rankInfo3.getRank() == 2) {
                                        ll_rank3.setBackgroundResource(R.drawable.img_ranking2);
                                        tv_numbar3.setText("");
                                    } else if (rankInfo3.getRank() == 3) {
                                        ll_rank3.setBackgroundResource(R.drawable.img_ranking3);
                                        tv_numbar3.setText("");
                                    } else {
                                        ll_rank3.setBackgroundResource(0);
                                    }
                                }
                                isFirst3 = false;
                                RDepartmenAdapter.setData(DepartmentRankList);
                                RDepartmenAdapter.notifyDataSetChanged();
                                break;
                        }
                    } else {
                        // For this message code the token is refreshed, and then the identical
                        // rankType and pageNO are requested again. The guards are not released in
                        // this branch, so they stay held until the retried request completes.
                        if ("900".equals(messagecode)) {
                            new RefreshToken(GameRankingActivity.this, new RefreshToken.RefreshTokenListener() {
                                @Override
                                public void RefreshData() {
                                    getRankList(rankType, pageNO);
                                }
                            }).getGameToken(true);
                        } else {
                            // Any other failure shows the server message and releases the tab's
                            // request guards.
                            showToast(message);
                            releaseRequest(rankType, pageNO);
                        }
                    }
                } catch (JSONException e) {
                    // Any parse or processing error releases the guards, so the page can be
                    // requested again; counters that had not yet been advanced keep their values.
                    e.printStackTrace();
                    releaseRequest(rankType, pageNO);
                } catch (Exception e) {
                    e.printStackTrace();
                    releaseRequest(rankType, pageNO);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Network or HTTP failures release the guards the same way as a rejected response.
                super.onFailure(t, errorNo, strMsg);
                releaseRequest(rankType, pageNO);
            }
        });
    }

    /**
     * Undoes a request's guards after it fails. Example: a scroll requests tab 1's page 3, so
     * lastIndex2 = 3 and pageNO2 = 3; on failure lastIndex2 drops to 2, and the next bottom scroll
     * sees 2 != 3 and asks for page 3 again. The check against pageNO leaves lastIndex alone if it
     * no longer matches this request.
     */
    private void releaseRequest(int rankType, int pageNO) {
        switch (rankType) {
            case 1:
                if (lastIndex1 == pageNO) lastIndex1 = pageNO - 1;
                // If the first page never loaded, the counter is still 1, so isFirst is set again
                // and the next selection of the tab retries it. When the failed page was 1,
                // lastIndex also drops to 0, so a bottom scroll can retry it as well.
                if (pageNO1 == 1) isFirst1 = true;
                break;
            case 2:
                if (lastIndex2 == pageNO) lastIndex2 = pageNO - 1;
                if (pageNO2 == 1) isFirst2 = true;
                break;
            case 3:
                if (lastIndex3 == pageNO) lastIndex3 = pageNO - 1;
                if (pageNO3 == 1) isFirst3 = true;
                break;
        }
    }
}
