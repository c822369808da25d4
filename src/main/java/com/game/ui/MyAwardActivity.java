/*
 * Shows the prizes the user has won in a list, loading them a page at a time from the myPrizeList
 * endpoint. initview gives the adapter the shared gamePrizeList and asks for page 1, and the
 * scroll listener asks for later pages. pageNO, hasMore, isLoading and lastScrollPage hold the
 * paging state that the scroll callbacks and the request callback share. Only a successful reply
 * moves pageNO on and sets hasMore.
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
import com.game.adapter.MyAwardAdapter;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.GamePrize;
import com.game.utils.RefreshToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的奖品: the prizes the user has won, a page at a time (myPrizeList, pageNO from 1; the reply
 * holds data.pageCount and data.items). The next page loads when the list is scrolled to its end.
 */
public class MyAwardActivity extends BaseGameActivity {
	private ListView listView;
	private TextView tv_empty;
	private MyAwardAdapter myAwardAdapter;
	private List<GamePrize> gamePrizeList = new ArrayList<GamePrize>();
	/** Next page to request. */
	private int pageNO = 1;
	/**
	 * This stays false until a page succeeds, so scrolling asks for nothing before that.
	 */
	private boolean hasMore = false;
	/**
	 * This is raised before each post and cleared in both callbacks, so only one request runs at a
	 * time.
	 */
	private boolean isLoading = false;
	/** Page last asked for by scrolling, so onScroll asks for each page once. */
	private int lastScrollPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_award_activity);
		setActivityTitle("我的奖品");
		setReturnBtn();
		initview();
	}

	private void initview() {
		listView = (ListView) findViewById(R.id.listView);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		myAwardAdapter = new MyAwardAdapter(this);
		myAwardAdapter.setData(gamePrizeList);
		listView.setAdapter(myAwardAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page that failed is asked for again when the user scrolls to the end once more.
				if (scrollState == SCROLL_STATE_IDLE && hasMore && !isLoading
						&& view.getLastVisiblePosition() >= view.getCount() - 1) {
					getMyPrizeList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// This fires again and again while the end is in view. lastScrollPage limits it to
				// one request per pageNO, so a failed page is asked for again only from
				// onScrollStateChanged.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& hasMore && !isLoading && lastScrollPage != pageNO) {
					lastScrollPage = pageNO;
					getMyPrizeList();
				}
			}
		});
		getMyPrizeList();
	}

	/** 获取我的奖品列表 */
	private void getMyPrizeList() {
		isLoading = true;
		GameBaseAjaxParams params = new GameBaseAjaxParams();
		params.put("pageNO", "" + pageNO);
		new FinalHttps().post(HttpInterface.myPrizeList.address, params,
				new GameBaseAjaxCallBack<Object>(this, pageNO == 1) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						isLoading = false;
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							String success = JSONHandler.getKeyJson("success", jsonObject.toString());
							String messagecode = JSONHandler.getKeyJson("messagecode", jsonObject.toString());
							String message = JSONHandler.getKeyJson("message", jsonObject.toString());
							// messagecode 900 takes the token-refresh path, and any other reply
							// that is not a success shows its message and changes nothing.
							if ("true".equals(success)) {
								JSONObject dataObj = jsonObject.getJSONObject("data");
								int pageCount = 1;
								try {
									pageCount = Integer.parseInt(JSONHandler.getKeyJson("pageCount", dataObj.toString()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								List<GamePrize> list = JSONHandler.getBeanList(dataObj.toString(), "items", GamePrize.class);
								if (pageNO == 1) {
									gamePrizeList.clear();
								}
								if (list != null) {
									gamePrizeList.addAll(list);
								}
								// This is compared before the increment. With pageCount 3, page 1
								// gives hasMore true and pageNO 2, and page 3 gives hasMore false
								// and pageNO 4.
								hasMore = pageNO < pageCount;
								pageNO++;
								myAwardAdapter.notifyDataSetChanged();
								tv_empty.setText("暂无奖品");
								tv_empty.setVisibility(gamePrizeList.isEmpty() ? View.VISIBLE : View.GONE);
							} else if ("900".equals(messagecode)) {
								// token失效，刷新token后重新请求这一页
								new RefreshToken(MyAwardActivity.this, new RefreshToken.RefreshTokenListener() {
									@Override
									public void RefreshData() {
										// This asks for the same pageNO again, because that reply
										// did not advance it.
										getMyPrizeList();
									}
								}).getGameToken(false);
							} else {
								showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// pageNO and hasMore are left unchanged, so the same page can be requested
						// again.
						isLoading = false;
					}
				});
	}
}
