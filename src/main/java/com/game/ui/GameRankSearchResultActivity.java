/*
 * Shows a paged ranking list for the tag and rank type passed in the intent. The tag also becomes
 * the screen title. It follows the same paging scheme as the notice list, with a few differences:
 * lastIndex uses 0 to mean no pending request, hasMore starts false, and the load trigger needs
 * the last row's bottom to equal the list height exactly. Requests go out as GET with the base
 * callback, and a "900" messagecode refreshes the token with loading shown before the same page is
 * fetched again.
 */
package com.game.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.game.adapter.RankingPeopleAdapter;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.RankInfo;
import com.game.utils.RefreshToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRankSearchResultActivity extends BaseGameActivity {

    @ViewInject(id = R.id.listView)
    ListView listView;
    private RankingPeopleAdapter rPeopleAdapter;
    private List<RankInfo> rankList_2 = new ArrayList<RankInfo>();
    private String tag;
    private int rankType;
    private int pageNO = 1;
    public int lastVisibleItem = 0;
    /**
     * The default 0 means no request is pending, since page numbers start at 1.
     */
    private int lastIndex;
    /**
     * Starts false, so scrolling loads nothing until the first page's reply sets it from
     * pageCount.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_rank_search_result_activity);
        setActivityTitle(getIntent().getStringExtra("tag"));
        setReturnBtn();
        initview();
    }

    private void initview() {
        rPeopleAdapter = new RankingPeopleAdapter(this);
        listView.setAdapter(rPeopleAdapter);
        tag = getIntent().getStringExtra("tag");
        // A missing extra gives rankType 0.
        rankType = getIntent().getIntExtra("rankType", 0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = listView.getLastVisiblePosition();
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    View v = listView.getChildAt(totalItemCount - firstVisibleItem - 1);
                    // Unlike the notice list, no dimension is subtracted: the last child must end
                    // exactly at the list's height.
                    if (v != null && v.getBottom() == view.getHeight()) {
                        // 加载更多逻辑
                        if (hasMore) {
                            // Blocks a repeat request for the same page while that request is
                            // pending.
                            if (lastIndex == pageNO) {
                                return;
                            }
                            lastIndex = pageNO;
                            getRankList();
                        }
                    }
                }
            }
        });
        // The first page bypasses the lastIndex check, as in the notice list.
        getRankList();
    }

    /**
     * 获取排行榜列表
     */
    private void getRankList() {
        GameBaseAjaxParams params = new GameBaseAjaxParams();
        // String concatenation sends the text "null" when the intent has no "tag" extra.
        params.put("tag", tag + "");
        params.put("rankType", rankType + "");
        params.put("pageNO", "" + pageNO);

        FinalHttps fh = new FinalHttps();
        fh.get(HttpInterface.rankList.address, params, new GameBaseAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String success = JSONHandler.getKeyJson("success", jsonObject.toString());
                    String messagecode = JSONHandler.getKeyJson("messagecode", jsonObject.toString());
                    String message = JSONHandler.getKeyJson("message", jsonObject.toString());
                    if ("true".equals(success)) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        int pageCount = Integer.parseInt(JSONHandler.getKeyJson("pageCount", dataObj.toString()));
                        List<RankInfo> rankList_3 = JSONHandler.getBeanList(dataObj.toString(), "items", RankInfo.class);
                        // Worked case: pageNO 1 with pageCount 1 sets hasMore false, so the list
                        // never asks for page 2.
                        hasMore = (pageNO < pageCount) ? true : false;
                        pageNO++;
                        if (rankList_3 != null) {
                            // Pages are appended in reply order, and rankList_2 keeps every page
                            // loaded so far.
                            rankList_2.addAll(rankList_3);
                        }
                        rPeopleAdapter.setData(rankList_2);
                        rPeopleAdapter.notifyDataSetChanged();
                    } else {
                        if ("900".equals(messagecode)) {
                            // token失效，去刷新token，并再次加载该页面的内容。
                            new RefreshToken(GameRankSearchResultActivity.this, new RefreshToken.RefreshTokenListener() {
                                @Override
                                public void RefreshData() {
                                    // The retry reuses the current pageNO, because pageNO changes
                                    // only on success.
                                    getRankList();
                                }
                            }).getGameToken(true);
                        } else {
                            // Reset to 0, the value meaning no pending request, so a later scroll
                            // can ask for this page again.
                            lastIndex = 0;
                            showToast(message);
                        }
                    }
                } catch (JSONException e) {
                    lastIndex = 0;
                    e.printStackTrace();
                } catch (Exception e) {
                    lastIndex = 0;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Every failure path resets lastIndex the same way, whether the cause is the
                // network, bad JSON or a server refusal.
                lastIndex = 0;
            }
        });
    }
}
