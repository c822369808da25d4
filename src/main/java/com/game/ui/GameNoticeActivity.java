/*
 * Shows the notice list page by page. The first page loads when the screen is built. A further
 * page loads when the scroll listener sees the last row's bottom sit exactly at the list height
 * minus the y12 dimension. pageNO is the next page to ask for, and lastIndex holds the page whose
 * request is in flight. Every failure path resets lastIndex to -1 so that the same page can be
 * requested again. On messagecode "900", RefreshToken gets a new token without showing loading,
 * and the same page is then fetched again.
 */
package com.game.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.game.adapter.GameNoticeAdapter;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.GameNotice;
import com.game.utils.RefreshToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GameNoticeActivity extends BaseGameActivity {
    private ListView listView;
    private List<GameNotice> gameNoticeList = new ArrayList<GameNotice>();
    private GameNoticeAdapter gameNoticeAdapter;
    private TextView tv_white_gradual;
    private int pageNO = 1;
    /**
     * -1 marks that no page request is pending. It can never equal pageNO, which starts at 1 and
     * only grows.
     */
    private int lastIndex = -1;
    /**
     * True while more pages remain (pageNO < pageCount).
     */
    private boolean hasMore = true;
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_notice_activity);
        setActivityTitle("公告");
        setReturnBtn();
        initview();
    }

    private void initview() {
        tv_white_gradual = (TextView) findViewById(R.id.tv_white_gradual);
        listView = (ListView) findViewById(R.id.listView);
        gameNoticeAdapter = new GameNoticeAdapter(this);
        listView.setAdapter(gameNoticeAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = listView.getLastVisiblePosition();
                // True only while the final adapter row is on screen.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    // Picks the last visible child. For example, total 20 with first visible 14
                    // gives child index 5, the sixth child shown.
                    View v = listView.getChildAt(totalItemCount - firstVisibleItem - 1);
                    // The comparison is exact equality, so loading starts only once the last row
                    // has scrolled to this exact offset.
                    int bottom = view.getHeight() - getResources().getDimensionPixelOffset(R.dimen.y12);
                    if (v != null && v.getBottom() == bottom) {
                        // 加载更多逻辑
                        if (hasMore) {
                            // onScroll fires repeatedly. This stops a second request for a page
                            // that is already pending.
                            if (lastIndex == pageNO) {
                                return;
                            }
                            lastIndex = pageNO;
                            getNotificationList();
                        }
                    }
                }
            }
        });
        // The first page is requested directly and does not go through the lastIndex check.
        getNotificationList();
    }

    /**
     * 获取公告列表
     */
    private void getNotificationList() {
        GameBaseAjaxParams params = new GameBaseAjaxParams();
        params.put("pageNO", "" + pageNO);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.notificationList.address, params, new AjaxCallBack<Object>() {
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
                        // parseInt throws if pageCount is missing or not a number. The generic
                        // catch then resets lastIndex, and pageNO does not advance.
                        int pageCount = Integer.parseInt(JSONHandler.getKeyJson("pageCount", dataObj.toString()));
                        List<GameNotice> gameNoticeList_2 = JSONHandler.getBeanList(dataObj.toString(), "items", GameNotice.class);
                        // Compares against the page just loaded. For example, page 2 of 3 sets
                        // hasMore true and pageNO becomes 3. Page 3 of 3 sets it false, and
                        // scrolling stops loading.
                        hasMore = (pageNO < pageCount) ? true : false;
                        // pageNO advances only here, on success, so a failed page is retried under
                        // the same number.
                        pageNO++;
                        if (gameNoticeList_2 != null) {
                            GameNoticeActivity.this.gameNoticeList.addAll(gameNoticeList_2);
                        }
                        // The full accumulated list is handed to the adapter each time, not just
                        // the new page.
                        gameNoticeAdapter.setData(GameNoticeActivity.this.gameNoticeList);
                        gameNoticeAdapter.notifyDataSetChanged();
                    } else {
                        if ("900".equals(messagecode)) {
                            // token失效，去刷新token，并再次加载该页面的内容。
                            new RefreshToken(GameNoticeActivity.this, new RefreshToken.RefreshTokenListener() {
                                @Override
                                public void RefreshData() {
                                    // Retries with the unchanged pageNO. lastIndex still holds it,
                                    // so scrolling meanwhile cannot start a duplicate request.
                                    getNotificationList();
                                }
                            }).getGameToken(false);
                        } else {
                            lastIndex = -1;
                            showToast(message);
                        }
                    }
                } catch (JSONException e) {
                    lastIndex = -1;
                    e.printStackTrace();
                } catch (Exception e) {
                    lastIndex = -1;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure frees the page for another scroll-triggered attempt.
                lastIndex = -1;
            }
        });
    }
}
