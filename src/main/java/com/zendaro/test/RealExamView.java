/*
 * Shows a paged list of exam papers fetched from the server inside the pull-to-refresh layout and
 * list that BaseListView provides. show and fillView reuse examList when it already holds items;
 * otherwise they call getExam, which posts the user id and the shared pageNO. The success callback
 * appends the page to examList, flags papers already stored offline through mergeData, and arms
 * the load-more listener while pages remain. Swipe refresh and refresh reset pageNO to 1 before
 * reloading. An eight-slot category header can be filled from a type list, and a tap on a slot
 * opens FollowActivity1 for that category.
 */
package com.zendaro.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.four.MeasurementCenter;
import com.zendaro.four.Measurement_ClassificationAty;
import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Class;
import com.zendaro.model.TypeModel;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.BaseListView;
import com.zendaro.util.view.RefreshLayout;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealExamView extends BaseListView implements View.OnClickListener {

	/**
	 * Holds only the items of the most recent page; examList accumulates all pages.
	 */
	List<DS_Exam> tmpList;
	/**
	 * The adapter is built on this list once, so later pages must be added to it in place rather
	 * than assigned as a new list.
	 */
	public List<DS_Exam> examList = new ArrayList<DS_Exam>();
	/**
	 * Reloaded from the local offline table on every mergeData call.
	 */
	private List<DS_Exam> offlineExamList = new ArrayList<DS_Exam>();
	/**
	 * 1-based page that the next request asks for; onGetMore increments it before requesting, and
	 * a failed load-more decrements it again.
	 */
	private int pageNO = 1;
	/**
	 * Total page count reported by the last successful response; more pages are offered while it
	 * exceeds pageNO.
	 */
	private int pagecount;
	protected RealExamAdapter adapter;
	private Context mContext;
	/**
	 * Category types from getTypeList; position i feeds header slot i+1, and onClick reads the
	 * same positions back.
	 */
	ArrayList<TypeModel> types = new ArrayList<TypeModel>();
	/**
	 * Header slots 1 to 8: layout_n is the tappable area, image_n shows the first character of the
	 * name and text_n shows the full name.
	 */
	LinearLayout layout_1;
	LinearLayout layout_2;
	LinearLayout layout_3;
	LinearLayout layout_4;
	LinearLayout layout_5;
	LinearLayout layout_6;
	LinearLayout layout_7;
	LinearLayout layout_8;
	TextView image_1;
	TextView image_2;
	TextView image_3;
	TextView image_4;
	TextView image_5;
	TextView image_6;
	TextView image_7;
	TextView image_8;
	TextView text_1;
	TextView text_2;
	TextView text_3;
	TextView text_4;
	TextView text_5;
	TextView text_6;
	TextView text_7;
	TextView text_8;

	public RealExamView(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView() {
		View v = super.getView();
		// A pull-down first broadcasts the main-update action, delivered only to receivers holding
		// the app's broadcast permission, then restarts paging from page 1.
		refresh_layout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						mContext.sendBroadcast(new Intent(
								"dangxiao_main_update_receiver"),
								"com.zendaro.main3guangxi.permissions.broadcast");
						pageNO = 1;
						getExam("0");
					}
				});
		return v;
	}

	@Override
	protected void fillView() {

		// Reuses what is already loaded when the tab is shown again, so the server is queried only
		// while the list is empty.
		if (examList != null && examList.size() > 0) {
			fillContentView(examList, false);
		} else {
			examList.clear();
			getExam("0");
		}
	}

	@Override
	public void show() {
		fillView();
	}

	public void refresh() {
		pageNO = 1;
		getExam("0");
	}

	/**
	 * The id argument only separates a first-page load ("0") from a load-more call (the last paper
	 * id); it is never sent to the server.
	 */
	public void getExam(String id) {
		// Captured so the failure path can check that pageNO was not changed by another request
		// before rolling it back.
		final int requestedPage = pageNO;
		final boolean getMore = !"0".equals(id);
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("pageNO", pageNO + "");
		// Filters by category only when the measurement center's typeid is "1", using the id
		// chosen on the classification screen.
		if ("1".equals(MeasurementCenter.typeid)) {
			params.put("typeID", Measurement_ClassificationAty.id);
		}
		new FinalHttps().post(HttpInterface.ExamPaperList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) mContext) {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A failed load-more goes back to the previous page so it is requested again.
						if (getMore && pageNO == requestedPage && pageNO > 1) {
							pageNO--;
						}
						// The error panel replaces the list only when nothing is loaded; items
						// already on screen stay visible after a failure.
						if (examList != null && examList.size() == 0) {
							refresh_layout.setVisibility(View.GONE);
							noContent.setText(R.string.netError);
							noLayout.setVisibility(View.VISIBLE);
						}

						// Both spinners are stopped on every outcome so the layout can accept the
						// next pull or scroll.
						refresh_layout.onGetMoreComplete();
						refresh_layout.onRefreshComplete();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Resets the empty-state text that an earlier network failure may have
						// set.
						noContent.setText("无数据");
						try {
							Decoded_JSON<DS_Exam> decoded_JSON = new Gson().fromJson(
									(String) t,
									new TypeToken<Decoded_JSON<DS_Exam>>() {
									}.getType());
							tmpList = decoded_JSON.data.items;
							pagecount = decoded_JSON.data.pageCount;
							// Page 1 means a fresh load or a refresh, so earlier pages are
							// dropped; any later page is appended. This reads the current pageNO,
							// not requestedPage.
							if (pageNO == 1) {
								examList.clear();
							}

							if (tmpList != null) {
								examList.addAll(tmpList);
								noLayout.setVisibility(View.GONE);
								fillContentView(examList, false);
								// Example: pageCount 3 after page 1 shows the footer; scrolling
								// calls onGetMore, which moves pageNO to 2 and passes the last
								// paper's id, so getExam treats the call as load-more. On page 3,
								// 3 > 3 is false and the footer is hidden.
								if (pagecount > pageNO) {
									refresh_layout
											.setonGetMoreListener(
													listView,
													new RefreshLayout.OnGetMoreListener() {
														@Override
														public void onGetMore() {
															pageNO++;
															String index = examList
																	.get(examList
																			.size() - 1)
																	.getExampaperid()
																	+ "";
															getExam(index);
														}
													});
									refresh_layout.unHideFooterView();
								} else {
									refresh_layout.hideFooterView();
								}
								// An empty page after earlier data means the server has run out of
								// items, so the user is told there are no more exams.
								if (examList.size() > 0 && tmpList.size() == 0) {
									((BaseCoreActivity) mContext)
											.showToast("已无更多考试");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						refresh_layout.onGetMoreComplete();
						refresh_layout.onRefreshComplete();
					}
				});
	}

	/**
	 * Marks downloaded items, then creates the adapter only on the first non-empty call. Later
	 * calls just refresh it, so isOffline and the list argument take effect only the first time. A
	 * null or empty list hides the list and shows the empty panel.
	 */
	public void fillContentView(List<DS_Exam> data, boolean isOffline) {
		if (data != null && data.size() > 0) {
			mergeData(data);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new RealExamAdapter(mContext, data, isOffline);
				listView.setAdapter(adapter);
			}
			listView.setVisibility(View.VISIBLE);
			refresh_layout.setVisibility(View.VISIBLE);
			noLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 合并数据,方便展现
	 * 
	 * @param data
	 */
	private void mergeData(List<DS_Exam> data) {
		// Rereads the table on each call so the flags follow downloads made since the last load.
		offlineExamList = DBStore.readAll(DS_Exam.class,
				"table_real_exam_offline_ques_list");
		// Keyed by paper id for constant-time lookup; only the keys are consulted.
		Map<Integer, Integer> index = new HashMap<Integer, Integer>();
		for (DS_Exam e : offlineExamList) {
			index.put(e.getExampaperid(), e.getExampaperid());
		}
		// Every item gets an explicit flag, so a paper that has left the offline table turns back
		// to not downloaded. Example: offline ids {5, 9} and list ids 5 and 7 give true for 5 and
		// false for 7.
		for (DS_Exam e : data) {
			if (index.containsKey(e.getExampaperid())) {
				e.setDownload(true);
			} else {
				e.setDownload(false);
			}
		}
	}

	/**
	 * Inflates the eight-slot header with listView as parent for layout parameters but without
	 * attaching it there, then adds it as a list header.
	 */
	private void initHeader() {
		View header = LayoutInflater.from(mContext).inflate(
				R.layout.top_image_layout, listView, false);
		layout_1 = (LinearLayout) header.findViewById(R.id.layout_1);
		layout_2 = (LinearLayout) header.findViewById(R.id.layout_2);
		layout_3 = (LinearLayout) header.findViewById(R.id.layout_3);
		layout_4 = (LinearLayout) header.findViewById(R.id.layout_4);
		layout_5 = (LinearLayout) header.findViewById(R.id.layout_5);
		layout_6 = (LinearLayout) header.findViewById(R.id.layout_6);
		layout_7 = (LinearLayout) header.findViewById(R.id.layout_7);
		layout_8 = (LinearLayout) header.findViewById(R.id.layout_8);
		image_1 = (TextView) header.findViewById(R.id.image_1);
		image_2 = (TextView) header.findViewById(R.id.image_2);
		image_3 = (TextView) header.findViewById(R.id.image_3);
		image_4 = (TextView) header.findViewById(R.id.image_4);
		image_5 = (TextView) header.findViewById(R.id.image_5);
		image_6 = (TextView) header.findViewById(R.id.image_6);
		image_7 = (TextView) header.findViewById(R.id.image_7);
		image_8 = (TextView) header.findViewById(R.id.image_8);
		text_1 = (TextView) header.findViewById(R.id.text_1);
		text_2 = (TextView) header.findViewById(R.id.text_2);
		text_3 = (TextView) header.findViewById(R.id.text_3);
		text_4 = (TextView) header.findViewById(R.id.text_4);
		text_5 = (TextView) header.findViewById(R.id.text_5);
		text_6 = (TextView) header.findViewById(R.id.text_6);
		text_7 = (TextView) header.findViewById(R.id.text_7);
		text_8 = (TextView) header.findViewById(R.id.text_8);

		listView.addHeaderView(header);

	}

	/**
	 * Posts the mode and fills the header labels when the response parses to at least one type.
	 * types is cleared before parsing, so a failed parse leaves it empty.
	 */
	private void getTypeList(String mode) {

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("Mode", mode);

		new FinalHttps().post(HttpInterface.MobileTypes.address, params,
				new MyAjaxCallBack<String>((BaseActivity) mContext) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						try {
							types.clear();
							ArrayList<TypeModel> lists = new Gson()
									.fromJson(
											t,
											new TypeToken<ArrayList<TypeModel>>() {
											}.getType());

							types.addAll(lists);

							if (types.size() > 0) {
								initType();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}
				});
	}

	/**
	 * Only positions 0 to 6 are shown and any further types are ignored; slot 8 is always the
	 * all-categories entry.
	 */
	private void initType() {
		for (int i = 0; i < types.size(); i++) {
			switch (i) {
			case 0:
				image_1.setText(types.get(i).STName.substring(0, 1));
				text_1.setText(types.get(i).STName);
				break;
			case 1:
				image_2.setText(types.get(i).STName.substring(0, 1));
				text_2.setText(types.get(i).STName);
				break;
			case 2:
				image_3.setText(types.get(i).STName.substring(0, 1));
				text_3.setText(types.get(i).STName);
				break;
			case 3:
				image_4.setText(types.get(i).STName.substring(0, 1));
				text_4.setText(types.get(i).STName);
				break;
			case 4:
				image_5.setText(types.get(i).STName.substring(0, 1));
				text_5.setText(types.get(i).STName);
				break;
			case 5:
				image_6.setText(types.get(i).STName.substring(0, 1));
				text_6.setText(types.get(i).STName);
				break;
			case 6:
				image_7.setText(types.get(i).STName.substring(0, 1));
				text_7.setText(types.get(i).STName);
				break;
			}
		}
		image_8.setText("...");
		text_8.setText("全部");
	}

	@Override
	public void onClick(View v) {
		// Set before the index check, so it changes even when the tap is ignored.
		MyApplication.classification = "2";
		Intent intent = new Intent(mContext, FollowActivity1.class);
		Bundle bundle = new Bundle();
		// Stays 0 for a view id not listed below, so such a click behaves like slot 1.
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
		// Slot 8 opens every category with id -1. Other slots use the type at the same position
		// and return without opening anything if fewer types were loaded, e.g. slot 5 with three
		// types.
		if (index == 7) {
			bundle.putString("id", "-1");
			bundle.putString("name", "全部分类");
		} else {
			if (index > types.size() - 1)
				return;
			bundle.putString("id", types.get(index).TypeID);
			bundle.putString("name", types.get(index).STName);
		}
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Gson target shape for a response whose data holds classes, which carry items and a page
	 * count.
	 */
	class Decoded_JSON_exam {
		public Data data;

		class Data {
			public Classes classes;
		}

		class Classes {
			public List<T_Class> items;
			public int pageCount;
		}
	}
}
