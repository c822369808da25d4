/*
 * Lets the user search the rankings by a keyword and shows the results in two lists: a
 * company-wide list and a department list. The keyword can be typed in or taken from a tapped
 * history row, and both paths go through rankListSearch. Search history lives in a FinalDb table
 * kept per user. At most nine of the newest rows are read once when the screen is set up, and each
 * typed search adds a row. The tag from the last successful search is kept in text. When a "more"
 * area is tapped, text is sent with rankType 1 or 2 to GameRankSearchResultActivity.
 */
package com.game.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaro.dianlibaike.History;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyApplication;
import com.zendaro.view.YouListView;
import com.game.adapter.RankingPeopleAdapter;
import com.game.base.GameBaseAjaxCallBack;
import com.game.base.GameBaseAjaxParams;
import com.game.bean.RankInfo;
import com.game.utils.RefreshToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRankingSearchActivity extends BaseGameActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.iv_search)
	ImageView iv_search;//搜索按钮
	@ViewInject(id = R.id.et_search)
	EditText et_search;//搜索关键字编辑框
	@ViewInject(id = R.id.tv_all)
	TextView tv_all;//全公司排行标题
	@ViewInject(id = R.id.tv_empty)
	TextView tv_empty;//清空搜索历史
	@ViewInject(id = R.id.tv_department)
	TextView tv_department;//部门内排行标题
	@ViewInject(id = R.id.lv_history)
	ListView lv_history;//搜索记录
	@ViewInject(id = R.id.ll_all)
	LinearLayout ll_all;//全公司排行榜区域
	@ViewInject(id = R.id.ll_all_more)
	LinearLayout ll_all_more;//全公司排行榜区域更多
	@ViewInject(id = R.id.lv_all)
	YouListView lv_all;//全公司排行榜
	@ViewInject(id = R.id.ll_department)
	LinearLayout ll_department;//部门内排行榜区域
	@ViewInject(id = R.id.ll_department_more)
	LinearLayout ll_department_more;//部门内排行榜区域更多
	@ViewInject(id = R.id.lv_department)
	YouListView lv_department;//部门内排行榜
	@ViewInject(id = R.id.ll_history)
	LinearLayout ll_history;
	@ViewInject(id = R.id.scrollView)
	ScrollView scrollView;
	@ViewInject(id = R.id.tv_noData)
	TextView tv_noData;//没有数据提示

	/**
	 * RPeopleAdapter1 backs lv_all (company list) and RPeopleAdapter2 backs lv_department; each
	 * receives its list only when that list is non-empty.
	 */
	private RankingPeopleAdapter RPeopleAdapter1;
	private RankingPeopleAdapter RPeopleAdapter2;
	private HistoryAdapter historyAdapter;
	/**
	 * Loaded once in initview and read directly by HistoryAdapter. Searches saved in onClick are
	 * not appended here, so they show up only the next time initview runs.
	 */
	private List<History> historyList;
	private FinalDb searchHistory_db;//保存搜索历史
	private List<RankInfo> allEmployeeRankList = new ArrayList<RankInfo>();// 全公司排行榜
	private List<RankInfo> DepartmentEmployeeRankList = new ArrayList<RankInfo>();// 部门内排行榜
	/**
	 * Tag of the last search whose response had success "true"; it stays null until then and is
	 * sent as the "tag" extra by both "more" areas.
	 */
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_ranking_search_activity);
		// 设置标题
		setActivityTitle("搜索");
		// 设置返回按钮
		setReturnBtn();
		initview();
	}

	private void initview() {
		iv_search.setOnClickListener(this);
		tv_empty.setOnClickListener(this);
		ll_department_more.setOnClickListener(this);
		ll_all_more.setOnClickListener(this);
		
		historyAdapter = new HistoryAdapter(this);
		RPeopleAdapter1 = new RankingPeopleAdapter(this);
		RPeopleAdapter2 = new RankingPeopleAdapter(this);
		lv_all.setAdapter(RPeopleAdapter1);
		lv_department.setAdapter(RPeopleAdapter2);
		lv_all.setAdapter(RPeopleAdapter1);
		lv_department.setAdapter(RPeopleAdapter2);

		// The database name ends with MyApplication.myUserID, so each user's history is stored
		// separately.
		searchHistory_db = FinalDb.create(GameRankingSearchActivity.this,
				"brkj_search_history_db"+MyApplication.myUserID);
		try {
			// Newest rows come first by descending id, and "limit 0,9" caps the result at nine.
			// Any exception is swallowed and historyList keeps its old value (null on first load).
			// The adapter is attached only when rows exist.
			historyList = searchHistory_db.findAllBySql(History.class,
					"select * from game_search_rank_history_tab order by id desc limit 0,9;");
			if (historyList != null && historyList.size() > 0) {
				tv_empty.setVisibility(View.VISIBLE);
				lv_history.setAdapter(historyAdapter);
			}else {
				tv_empty.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		// Built for every click but used only by the two "more" cases.
		Intent intent = new Intent(this, GameRankSearchResultActivity.class);
		switch (v.getId()) {
		case R.id.iv_search:
			// TextUtils.isEmpty rejects only zero length, so a text of spaces such as " " is still
			// searched and saved.
			if(TextUtils.isEmpty(et_search.getText().toString())){
				showToast("搜索内容不能为空");
			}else {
				rankListSearch(et_search.getText().toString());
				// Saved right when the request is sent, before any reply, so searches that later
				// fail are recorded too.
				History history = new History();
				history.setCotent(et_search.getText().toString());
				searchHistory_db.saveWithTableName(history, "game_search_rank_history_tab");
			}
			break;
		case R.id.tv_empty:
			try {
				// Drops the whole table rather than deleting rows. The empty list makes
				// HistoryAdapter.getCount return 0 once notified, and errors are ignored.
				searchHistory_db.dropTable("game_search_rank_history_tab");
				historyList = new ArrayList<History>();
				historyAdapter.notifyDataSetChanged();
				tv_empty.setVisibility(View.GONE);
			} catch (Exception e) {

			}
			break;
		case R.id.ll_all_more:
			intent.putExtra("tag", text);
			// rankType 1 asks for the company list; the department area below sends 2.
			intent.putExtra("rankType", 1);
			startActivity(intent);
			break;
		case R.id.ll_department_more:
			intent.putExtra("tag", text);
			intent.putExtra("rankType", 2);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void rankListSearch(final String tag) {
		final GameBaseAjaxParams params = new GameBaseAjaxParams();
		// The "" + prefix turns a null tag into the text "null"; both callers pass a non-empty
		// string.
		params.put("tag", "" + tag);
		new FinalHttps().get(HttpInterface.rankListSearch.address, params,
				new GameBaseAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject object = new JSONObject(t.toString());
							String success = JSONHandler.getKeyJson("success",
									object.toString());
							String resultCode = JSONHandler.getKeyJson(
									"messagecode", object.toString());
							String message = JSONHandler.getKeyJson("message",
									object.toString());
							// Lists are cleared only on success, so an error reply leaves the
							// previous results on screen.
							if ("true".equals(success)) {
								JSONObject json = object.getJSONObject("data");
								allEmployeeRankList.clear();
								DepartmentEmployeeRankList.clear();
								// If a flag key is missing or not numeric, parseInt throws. The
								// generic catch below then ends the update after both lists are
								// cleared but before the adapters or views are refreshed. A flag
								// of 1 shows the matching "more" area.
								int flag1 = Integer.parseInt(JSONHandler
										.getKeyJson("userListMore",
												json.toString()));
								int flag2 = Integer.parseInt(JSONHandler
										.getKeyJson("organUserListMore",
												json.toString()));
								List<RankInfo> userList = JSONHandler
										.getBeanList(json.toString(),
												"userList", RankInfo.class);
								List<RankInfo> organUserList = JSONHandler
										.getBeanList(json.toString(),
												"organUserList", RankInfo.class);
								// Updated only after a successful reply, so the "more" buttons
								// always reuse the tag that produced the visible lists.
								GameRankingSearchActivity.this.text = tag;

								if (userList != null) {
									allEmployeeRankList.addAll(userList);
								}
								// A null or empty userList hides the whole company section,
								// including its "more" area.
								if (allEmployeeRankList.size() > 0) {
									RPeopleAdapter1
											.setData(allEmployeeRankList);
									RPeopleAdapter1.notifyDataSetChanged();
									ll_all.setVisibility(View.VISIBLE);
									if (flag1 == 1) {
										ll_all_more.setVisibility(View.VISIBLE);
									} else {
										ll_all_more.setVisibility(View.GONE);
									}
								} else {
									ll_all.setVisibility(View.GONE);
								}
								if (organUserList != null) {
									DepartmentEmployeeRankList
											.addAll(organUserList);
								}
								if (DepartmentEmployeeRankList.size() > 0) {
									RPeopleAdapter2
											.setData(DepartmentEmployeeRankList);
									RPeopleAdapter2.notifyDataSetChanged();
									ll_department.setVisibility(View.VISIBLE);
									if (flag2 == 1) {
										ll_department_more
												.setVisibility(View.VISIBLE);
									} else {
										ll_department_more
												.setVisibility(View.GONE);
									}
								} else {
									ll_department.setVisibility(View.GONE);
								}
								// History is hidden once any success arrives. The no-data hint
								// shows only when both lists are empty, for example userList null
								// and organUserList empty.
								ll_history.setVisibility(View.GONE);
								scrollView.setVisibility(View.VISIBLE);
								if (DepartmentEmployeeRankList.size() == 0
										&& allEmployeeRankList.size() == 0) {
									tv_noData.setVisibility(View.VISIBLE);
								} else {
									tv_noData.setVisibility(View.GONE);
								}
							} else if ("900".equals(resultCode)) {
								// Code 900 refreshes the game token; the listener then reruns the
								// search with the same tag.
								RefreshToken refreshToken = new RefreshToken(
										GameRankingSearchActivity.this,
										new RefreshToken.RefreshTokenListener() {
											@Override
											public void RefreshData() {
												rankListSearch(tag);
											}
										});
								refreshToken.getGameToken(true);
							} else {
								showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// data adapter
	public class HistoryAdapter extends ListItemAdapter<History> {

		/**
		 * Reads the outer historyList and returns 0 while it is null, so the list stays empty
		 * until history loads.
		 */
		@Override
		public int getCount() {
			return historyList == null ? 0 : historyList.size();
		}
		public HistoryAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ListItemView listItemView;
			// New rows are inflated once and cache their TextView in a ListItemView tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = LayoutInflater.from(
						GameRankingSearchActivity.this).inflate(
						R.layout.game_history_text_item, null);
				listItemView.text = (TextView) convertView
						.findViewById(R.id.text);

				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.text.setText(historyList.get(position).getCotent());
			// The listener is reassigned on every bind so a recycled row uses its current
			// position. A tap fills the search box, moves the cursor to the end and searches,
			// without saving another history row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_search.setText(historyList.get(position).getCotent());
					et_search.setSelection(et_search.getText().length());
					rankListSearch(historyList.get(position).getCotent());
				}				
			});
			return convertView;
		}

		/**
		 * Holder stored in each row's tag so findViewById runs only when a row is first inflated.
		 */
		protected class ListItemView {
			public ImageView baikeImg;// 图片
			public TextView text;// 标题
		}

	}

}
