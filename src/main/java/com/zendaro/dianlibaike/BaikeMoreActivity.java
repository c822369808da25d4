/*
 * Shows two paged encyclopedia lists that share one container, plus a grid of up to eight category
 * shortcuts. initview inflates a separate list page for each tab and wires refresh, load-more and
 * retry taps to getelectronicList with mode 1 or 2. It then loads the categories and the first
 * page of list 1. forClickable swaps which inflated page sits in list_container, and tabIndex
 * tells pull-to-refresh which list to reload. getTypeList fills types, which initType renders into
 * the shortcut cells and goFollow reads to open BaikeTypeMoreListActivity for one category.
 */
package com.zendaro.dianlibaike;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zendaro.adapter.BaikeMoreItemAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.TypeModel;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.RefreshLayout;
import com.zendaro.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多百科内容首页
 *
 */
public class BaikeMoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_new, tv_good;
	private LinearLayout list_container;
	/**
	 * v1 and v2 are the indicators shown under the selected tab; view1 and view2 are the inflated
	 * list pages swapped in and out of list_container.
	 */
	private View v1, v2, view1, view2;
	private MyListView listview1, listview2;
	private BaikeMoreItemAdapter baikeMoreItemAdapter2, baikeMoreItemAdapter1;
	/**
	 * Backing lists for the two adapters; they are cleared and refilled only in getelectronicList.
	 */
	private List<BaikeItem> electricities1 = new ArrayList<BaikeItem>();
	private List<BaikeItem> electricities2 = new ArrayList<BaikeItem>();
	private LinearLayout noLayout1, noLayout2;
	private TextView noContent1, noContent2;
	/**
	 * Each shortcut cell names goFollow as its click handler, and goFollow maps the eight cells to
	 * indexes 0 through 7.
	 */
	@ViewInject(click = "goFollow", id = R.id.layout_1)
	LinearLayout layout_1;
	@ViewInject(click = "goFollow", id = R.id.layout_2)
	LinearLayout layout_2;
	@ViewInject(click = "goFollow", id = R.id.layout_3)
	LinearLayout layout_3;
	@ViewInject(click = "goFollow", id = R.id.layout_4)
	LinearLayout layout_4;
	@ViewInject(click = "goFollow", id = R.id.layout_5)
	LinearLayout layout_5;
	@ViewInject(click = "goFollow", id = R.id.layout_6)
	LinearLayout layout_6;
	@ViewInject(click = "goFollow", id = R.id.layout_7)
	LinearLayout layout_7;
	@ViewInject(click = "goFollow", id = R.id.layout_8)
	LinearLayout layout_8;
	/**
	 * The image_ views show a single character in the asset font set by initType, not a picture.
	 */
	@ViewInject(id = R.id.image_1)
	TextView image_1;
	@ViewInject(id = R.id.image_2)
	TextView image_2;
	@ViewInject(id = R.id.image_3)
	TextView image_3;
	@ViewInject(id = R.id.image_4)
	TextView image_4;
	@ViewInject(id = R.id.image_5)
	TextView image_5;
	@ViewInject(id = R.id.image_6)
	TextView image_6;
	@ViewInject(id = R.id.image_7)
	TextView image_7;
	@ViewInject(id = R.id.image_8)
	TextView image_8;
	@ViewInject(id = R.id.text_1)
	TextView text_1;
	@ViewInject(id = R.id.text_2)
	TextView text_2;
	@ViewInject(id = R.id.text_3)
	TextView text_3;
	@ViewInject(id = R.id.text_4)
	TextView text_4;
	@ViewInject(id = R.id.text_5)
	TextView text_5;
	@ViewInject(id = R.id.text_6)
	TextView text_6;
	@ViewInject(id = R.id.text_7)
	TextView text_7;
	@ViewInject(id = R.id.text_8)
	TextView text_8;
	/**
	 * Made visible by initType only when more than three categories load.
	 */
	@ViewInject(id = R.id.tab_row)
	TableRow tab_row;

	/**
	 * True until the second tab is first opened; that first open fetches list 2, and later opens
	 * rely on refresh and load-more instead.
	 */
	boolean isOne = true;
	/**
	 * Page counters, one per list: load-more increments them, refresh and retry reset them to 1,
	 * and a failed request for a page above 1 rolls them back by one. A counter of 1 when a
	 * response arrives means that list is replaced rather than appended to.
	 */
	int pageNO1 = 1;
	int pageNO2 = 1;

	/** 上一个ID **/
	public int lastIndex = -1;
	/** 类型数组 **/
	ArrayList<TypeModel> types = new ArrayList<TypeModel>();
	private RefreshLayout refresh_layout;
	private ImageView btn_left;
	/** 当前标签 **/
	int tabIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baike_more_main);
		initview();

	}

	private void initview() {
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_good = (TextView) findViewById(R.id.tv_good);
		list_container = (LinearLayout) findViewById(R.id.list_container);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);

		tv_new.setOnClickListener(this);
		tv_good.setOnClickListener(this);

		// Both pages inflate the same layout, so each lookup below goes through its own view
		// rather than findViewById on the activity.
		view1 = LayoutInflater.from(this).inflate(R.layout.listview2, null);
		view2 = LayoutInflater.from(this).inflate(R.layout.listview2, null);
		listview1 = (MyListView) view1.findViewById(R.id.listview);
		// The footer stays hidden until a response reports more pages.
		listview1.hideFooterView();
		noLayout1 = (LinearLayout) view1.findViewById(R.id.noData_layout);
		noContent1 = (TextView) view1.findViewById(R.id.noData_tv);
		noContent1.setText("暂无数据");
		// Tapping the no-data text retries list 1 from page 1.
		noContent1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageNO1 = 1;
				getelectronicList(pageNO1, 1);
			}
		});
		listview2 = (MyListView) view2.findViewById(R.id.listview);
		listview2.hideFooterView();
		noLayout2 = (LinearLayout) view2.findViewById(R.id.noData_layout);
		noContent2 = (TextView) view2.findViewById(R.id.noData_tv);
		noContent2.setText("暂无数据");
		noContent2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageNO2 = 1;
				getelectronicList(pageNO2, 2);
			}
		});
		// Pull-to-refresh reloads only the list of the current tab, chosen by tabIndex rather than
		// lastIndex.
		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (tabIndex == 0) {
					pageNO1 = 1;
					getelectronicList(pageNO1, 1);
				} else {
					pageNO2 = 1;
					getelectronicList(pageNO2, 2);
				}
			}
		});
		// Load-more advances the counter before requesting, so the request asks for the next page;
		// onFailure rolls it back.
		listview1.setonGetMoreListener(new MyListView.OnGetMoreListener() {

			@Override
			public void onGetMore() {
				pageNO1++;
				getelectronicList(pageNO1, 1);

			}
		});
		listview2.setonGetMoreListener(new MyListView.OnGetMoreListener() {

			@Override
			public void onGetMore() {
				pageNO2++;
				getelectronicList(pageNO2, 2);
			}
		});
		baikeMoreItemAdapter1 = new BaikeMoreItemAdapter(electricities1, this);
		baikeMoreItemAdapter2 = new BaikeMoreItemAdapter(electricities2, this);
		listview1.setAdapter(baikeMoreItemAdapter1);
		listview2.setAdapter(baikeMoreItemAdapter2);
		// lastIndex is still -1 here, so this only adds view1 and leaves the tab colors as the
		// layout sets them.
		forClickable(0);

		// The category request and the first list request run independently, and their callbacks
		// can arrive in either order.
		getTypeList("9");
		getelectronicList(pageNO1, 1);
	}

	/**
	 * 切换列表标签
	 * 
	 * @param index 0:第一个列表；1:第二个列表
	 * */
	public void forClickable(int index) {

		// Re-selecting the current tab does nothing, so the container is not rebuilt.
		if (index == lastIndex) {
			return;
		}

		if (lastIndex != -1) {// 修改前一个TextView，设置成未点击
			// Only one page is in the container at a time; the other keeps its adapter and items
			// because its view object is reused.
			list_container.removeAllViews();
			switch (index) {
			case 0:
				tv_new.setTextColor(Color.parseColor("#0170c1"));
				tv_good.setTextColor(Color.parseColor("#000000"));
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.GONE);
				list_container.addView(view1);
				break;
			case 1:
				tv_good.setTextColor(Color.parseColor("#0170c1"));
				tv_new.setTextColor(Color.parseColor("#000000"));
				v1.setVisibility(View.GONE);
				v2.setVisibility(View.VISIBLE);
				list_container.addView(view2);
				break;
			case 2:
				break;
			}

		} else {
			// The first call only attaches page 1, with no color or indicator changes.
			list_container.addView(view1);
		}

		lastIndex = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new:
			// tabIndex is set before switching so that a later pull-to-refresh targets this list.
			tabIndex = 0;
			forClickable(0);
			break;
		case R.id.tv_good:
			tabIndex = 1;
			forClickable(1);
			if (isOne) {
				isOne = false;
				getelectronicList(pageNO2, 2);
			}
			break;
		}
	}

	/**
	 * 电子百科
	 */
	public void getelectronicList(final int pageNo, final int mode) {
		// Requests page pageNo of list mode (1 or 2) and updates only that list's items, footer
		// and load-more state.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("page", pageNo + "");
		params.put("mode", mode + "");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.getBKList.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// Expects a JSON body whose data object holds an items array and a
							// pageCount; a missing key throws into the catch below.
							JSONObject s = new JSONObject((String) t)
									.getJSONObject("data");
							JSONArray obj = s.getJSONArray("items");
							// 按请求的列表分发结果，而不是当前选中的标签
							if (mode == 1) {
								// This is decided by the counter's current value, not by pageNo: a
								// refresh sets it to 1, so the old items are dropped before the
								// new page is added.
								if (pageNO1 == 1) {
									electricities1.clear();
								}
								int pageCount = Integer.parseInt(JSONHandler
										.getKeyJson("pageCount", s.toString()));
								List<BaikeItem> listTemp = JSONHandler
										.getBeanList(obj.toString(),
												BaikeItem.class);
								if (listTemp != null) {
									electricities1.addAll(listTemp);
									baikeMoreItemAdapter1
											.setData(electricities1);
									baikeMoreItemAdapter1
											.notifyDataSetChanged();
								}
								// Example: with pageCount 3, pages 1 and 2 show the footer for
								// loading more, and page 3 hides it.
								if (pageNO1 < pageCount) {
									listview1.unHideFooterView();
								} else {
									listview1.hideFooterView();
								}
								// Ends the list's loading state so another load-more can fire.
								listview1.onGetMoreComplete();
							} else {
								if (pageNO2 == 1) {
									electricities2.clear();
								}
								int pageCount = Integer.parseInt(JSONHandler
										.getKeyJson("pageCount", s.toString()));
								List<BaikeItem> listTemp = JSONHandler
										.getBeanList(obj.toString(),
												BaikeItem.class);
								if (listTemp != null) {
									electricities2.addAll(listTemp);
									baikeMoreItemAdapter2
											.setData(electricities2);
									baikeMoreItemAdapter2
											.notifyDataSetChanged();
								}
								if (pageNO2 < pageCount) {
									listview2.unHideFooterView();
								} else {
									listview2.hideFooterView();
								}
								listview2.onGetMoreComplete();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Only the requested list leaves its loading state; its counter is not
							// rolled back on this path.
							if (mode == 1) {
								listview1.onGetMoreComplete();
							} else {
								listview2.onGetMoreComplete();
							}
						}
						// Runs after both the success path and the parse-error path, so the
						// spinner stops either way.
						refresh_layout.setRefreshing(false);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						context.showToast("请求失败，请检查连接");
						refresh_layout.setRefreshing(false);
						// Example: load-more moves pageNO1 from 2 to 3 and the request fails, so
						// pageNO1 returns to 2 and the next load-more asks for page 3 again. Page
						// 1 is never rolled back.
						if (pageNo > 1) {
							if (mode == 1) {
								pageNO1 = pageNo - 1;
							} else {
								pageNO2 = pageNo - 1;
							}
						}
						// Both lists leave their loading state, whichever mode failed.
						listview1.onGetMoreComplete();
						listview2.onGetMoreComplete();
					}
				});
	}

	/**
	 * 获取类型
	 * */
	private void getTypeList(String mode) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("Mode", mode);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.MobileTypes.address, params,
				new MyAjaxCallBack<String>(this) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// Clearing first means a repeated call replaces the categories rather
							// than adding to them.
							types.clear();
							System.out.println("===temp==");
							ArrayList<TypeModel> temp = new Gson()
									.fromJson(
											t,
											new TypeToken<ArrayList<TypeModel>>() {
											}.getType());
							System.out.println("===temp==" + temp.size());
							types.addAll(temp);
							// With no categories, the shortcut cells keep their layout content.
							if (types.size() > 0) {
								initType();
							}
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("===temp222==");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						// Only the spinner is stopped; types is left as it was.
						refresh_layout.setRefreshing(false);
					}
				});

	}

	/**
	 * 初始化类型
	 * */
	private void initType() {
		// Loads the shortcut font from assets each time categories arrive; image_1 to image_8
		// render their characters in it.
		Typeface tf = Typeface.createFromAsset(getAssets(), "type_fonts.ttf");
		image_1.setTypeface(tf);
		image_2.setTypeface(tf);
		image_3.setTypeface(tf);
		image_4.setTypeface(tf);
		image_5.setTypeface(tf);
		image_6.setTypeface(tf);
		image_7.setTypeface(tf);
		image_8.setTypeface(tf);
		// Only the first seven categories get a cell, since the eighth cell is the fixed
		// all-categories entry; any further types are not shown.
		for (int i = 0; i < types.size(); i++) {
			// Example: a six-character name shows its first four characters in the text cell and
			// its first character in the icon cell. Each STName must be non-empty for substring(0,
			// 1).
			String temp_name = types.get(i).STName;
			if (temp_name.length() > 4) {
				temp_name = temp_name.substring(0, 4);
			}
			switch (i) {
			case 0:
				image_1.setText(types.get(i).STName.substring(0, 1));
				text_1.setText(temp_name);
				break;
			case 1:
				image_2.setText(types.get(i).STName.substring(0, 1));
				text_2.setText(temp_name);
				break;
			case 2:
				image_3.setText(types.get(i).STName.substring(0, 1));
				text_3.setText(temp_name);
				break;
			case 3:
				image_4.setText(types.get(i).STName.substring(0, 1));
				text_4.setText(temp_name);
				break;
			case 4:
				image_5.setText(types.get(i).STName.substring(0, 1));
				text_5.setText(temp_name);
				break;
			case 5:
				image_6.setText(types.get(i).STName.substring(0, 1));
				text_6.setText(temp_name);
				break;
			case 6:
				image_7.setText(types.get(i).STName.substring(0, 1));
				text_7.setText(temp_name);
				break;
			}
		}
		System.out.println("==========" + types.size());
		// tab_row is shown, and cell 8 set up, only with more than three categories.
		if (types.size() > 3) {
			tab_row.setVisibility(View.VISIBLE);
			image_8.setText("无");
			text_8.setText("无内容");
			image_8.setBackgroundResource(R.drawable.top_image_8);
		} else {
			tab_row.setVisibility(View.GONE);
		}
	}

	// 跳转
	public void goFollow(View v) {
		// Maps the tapped cell to a category index and opens the list screen with that category's
		// id and name in the extras.
		Intent intent = new Intent(this, BaikeTypeMoreListActivity.class);
		Bundle bundle = new Bundle();
		int index = 0;
		switch (v.getId()) {
		case R.id.layout_1:
			index = 0;
			break;
		case R.id.layout_2:
			index = 1;
			break;
		case R.id.layout_3:
			index = 2;
			break;
		case R.id.layout_4:
			index = 3;
			break;
		case R.id.layout_5:
			index = 4;
			break;
		case R.id.layout_6:
			index = 5;
			break;
		case R.id.layout_7:
			index = 6;
			break;
		case R.id.layout_8:
			index = 7;
			break;
		}
		// Index 7 is the all-categories cell and passes an empty id, which BaikeMoreListActivity
		// does not send as a filter.
		if (index == 7) {
			bundle.putString("id", "");
			bundle.putString("name", "全部分类");
		}else{
			// Example: with three categories loaded, tapping layout_5 gives index 4, which is
			// greater than 2, so nothing opens.
			if(index>types.size()-1){
				return;
			}
			bundle.putString("id", types.get(index).TypeID);
			bundle.putString("name", types.get(index).STName);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads list 1 from page 1, replacing its items.
		pageNO1 = 1;
		// List 2 is not reloaded here, and list 1 reloads whichever tab is selected.
		getelectronicList(pageNO1, 1);
	}
}
