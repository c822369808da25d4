/*
 * Shows a paged, pull-to-refresh contact list whose mode comes from type: "1" and "2" load pages
 * from two server queries, while "3" shows records kept in the local contact_record table. Callers
 * construct it, call getView to inflate and wire the list, then call Start to load; the network
 * callbacks touch views created in getView, so that order matters. savelist holds the locally
 * loaded records, newlist is what the adapter displays, and pageno with pageCount drive paging.
 * Long-pressing an item deletes it, through the server in mode "2" and from the local table in
 * mode "3".
 */
package com.zendaro.four;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.four.model.App_addressbook_queryAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.App_addressbook_query;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.CommonDialog2Btn;
import com.zendaro.util.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class App_addressbookView {

	private View view;
	private Context context;
	private LayoutInflater inflater;
	private PullListView inforListView;
	/**
	 * Records read from contact_record; Start and pull-to-refresh reset newlist to these before
	 * fetching.
	 */
	private List<App_addressbook_query> savelist = new ArrayList<App_addressbook_query>();
	/**
	 * The same list instance is handed to the adapter in getView, so every change to it is
	 * followed by notifyDataSetChanged.
	 */
	private List<App_addressbook_query> newlist = new ArrayList<App_addressbook_query>();
	/**
	 * pageno is the next page to request and starts at 1; each successful response increments it,
	 * so pageno - 1 counts pages received since the last reset, and pageCount is the total the
	 * server reports.
	 */
	private int pageno = 1, pageCount;
	protected App_addressbook_queryAdapter adapter;
	private LinearLayout noLayout;
	private ImageView noImage, tv_seacphone;
	private TextView noContent;
	private String type, address;
	private String tag = ""; // 查询字段TAg
	private EditText et_seach_address;
	private FinalDb img_db;
	Type listNewList;
	private CommonDialog2Btn commonDialog2Btn;
	// 搜索栏
	View searchView;

	public App_addressbookView(Context context, String type) {
		super();
		this.context = context;
		this.type = type;
		init();
	}

	/**
	 * Opens the local database and, for any type other than "1" or "2", reloads savelist from
	 * contact_record; the visibility switch runs only once getView has created the views, so the
	 * call from the constructor skips it. newlist is then refilled with savelist's entries.
	 */
	public void init() {
		img_db = FinalDb.create(context, "brkj_db1");
		// 使用记录
		if (!type.equals("1") && !type.equals("2")) {
			savelist = img_db.findAllWithTableName(
					App_addressbook_query.class, "contact_record");
			if (savelist.size() == 0 && inforListView != null) {
				noContent.setText("无使用记录");
				noLayout.setVisibility(View.VISIBLE);
				inforListView.setVisibility(View.GONE);
			} else if (inforListView != null) {
				inforListView.setVisibility(View.VISIBLE);
				noLayout.setVisibility(View.GONE);
			}
		}
		newlist.clear();
		newlist.addAll(savelist);
	}

	public void search() {
		searchView.setVisibility(View.VISIBLE);
	}

	/**
	 * 将数据中该条记录删除
	 * 
	 * @param list
	 */
	private void mergeData(List<App_addressbook_query> list) {
		if (savelist == null) {
			return;
		}
		// Removes in place every entry of list whose clid already appears in savelist, so records
		// already shown are not appended twice. The i-- after a removal rechecks the element that
		// shifts into slot i: with clids [a, b] both saved, removing a at 0 moves b to 0, and i--
		// makes the next pass test it.
		HashMap<String, App_addressbook_query> map = new HashMap<String, App_addressbook_query>();
		for (App_addressbook_query item : savelist) {
			map.put(item.getClid(), item);
		}
		for (int i = 0; i < list.size(); i++) {
			String item = list.get(i).getClid();
			if (map.containsKey(item)) {
				list.remove(i);
				i--;
			}
		}
	}

	/**
	 * Resets paging and the shown list to the saved records, switches the mode to str, then
	 * requests page 1; tag keeps whatever search keyword was last entered.
	 */
	public void Start(String str) {
		pageno = 1;
		newlist.clear();
		newlist.addAll(savelist);
		type = str;
		getNewList();
	}

	/**
	 * Inflates a new view tree on each call and rebinds every view field and listener to it,
	 * creating the adapter over newlist with the current type.
	 */
	public View getView() {

		view = LayoutInflater.from(context).inflate(
				R.layout.app_addressbookview1, null);
		searchView = view.findViewById(R.id.search_layout);
		et_seach_address = (EditText) view.findViewById(R.id.et_seach_address);
		inforListView = (PullListView) view.findViewById(R.id.courseListView);
		noLayout = (LinearLayout) view.findViewById(R.id.noData_layout);
		noImage = (ImageView) view.findViewById(R.id.noData_img);
		noContent = (TextView) view.findViewById(R.id.noData_tv);
		noContent.setText("无通讯录");
		tv_seacphone = (ImageView) view.findViewById(R.id.im_seacphone);

		adapter = new App_addressbook_queryAdapter(context, newlist, type);
		inforListView.setAdapter(adapter);
		// 搜索
		tv_seacphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 外面点击搜索人
				tag = et_seach_address.getText().toString();
				// An empty keyword does nothing; otherwise newlist is cleared without restoring
				// savelist, so only the search results are shown.
				if (tag != null && !tag.equals("")) {
					pageno = 1;
					newlist.clear();
					getNewList();
					searchView.setVisibility(View.GONE);
					et_seach_address.setText("");

				}
			}
		});

		noImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty-state image retries from page 1 with an empty list.
				pageno = 1;
				newlist.clear();
				getNewList();
			}
		});
		inforListView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh starts again from page 1 with the saved records first, and fetched pages
				// append after them.
				pageno = 1;
				newlist.clear();
				newlist.addAll(savelist);

				getNewList();
			}
		});

		inforListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				// Another page is requested while pageCount is at least the number of pages
				// already received; otherwise a toast is shown and the footer's loading state is
				// ended.
				if (pageCount >= pageno - 1)
					getNewList();
				else {
					((BaseCoreActivity) context).showToast("已无更多信息！");
					inforListView.onGetMoreComplete();
				}
			}
		});

		// Mode "3" has no server paging, so both the footer and the pull header are removed.
		if (type.equals("3")) {
			inforListView.hideFooterView();
			inforListView.removeHeaderView();

		}

		Longpoint();
		return view;
	}

	private void getNewList() {
		NewBaseAjaxParams para = new NewBaseAjaxParams();
		// Every request carries the current search keyword and page number; the endpoint address
		// is chosen from the mode.
		para.put("Tag", tag);
		para.put("pageNo", pageno + "");
		if (type == "1") {
			address = HttpInterface.CAInterface.queryeecontact;
		} else if (type == "2") {
			address = HttpInterface.CAInterface.querycollpersion;
		}
		// Mode "3" sends no request; its list comes only from init.
		if (type == "3")
			return;
		new FinalHttps().post(address, para,
				new MyAjaxCallBack<Object>((BaseCoreActivity) context) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// pageno advances before the footer check below, so there pageno - 1
						// equals the pages received.
						pageno++;
						Gson gson = new Gson();
						Type typeLocal = new TypeToken<Decoded_JSON<App_addressbook_query>>() {
						}.getType();
						Decoded_JSON<App_addressbook_query> result = gson
								.fromJson(((String) t), typeLocal);
						List<App_addressbook_query> Items = result.data.items;

						pageCount = result.data.pageCount;
						fillView(Items);
						// With pageCount 3, after the first page pageno is 2 and 1 < 3 keeps the
						// footer; after the third, pageno is 4 and 3 <= 3 hides it.
						if (pageCount <= pageno - 1)
							inforListView.hideFooterView();
						else
							inforListView.unHideFooterView();

						// Both completions are called because this one callback serves refresh and
						// load-more requests alike.
						inforListView.onRefreshComplete();
						inforListView.onGetMoreComplete();
						// fillView hides the list when a page has no items; this shows it again
						// while earlier pages or saved records remain in newlist.
						if (!newlist.isEmpty()) {
							inforListView.setVisibility(View.VISIBLE);
							noLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						// A failed request swaps in the empty-state layout even when items were
						// already displayed.
						inforListView.setVisibility(View.GONE);
						noLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * @param datas
	 */
	private void fillView(List<App_addressbook_query> datas) {
		// Appends a page to newlist and refreshes the adapter, or shows the empty state when the
		// page is null or empty.
		if (datas != null && datas.size() > 0) {
			inforListView.setFocusable(false);
			// In mode "3", mergeData and add2Database both remove entries from datas in place, so
			// only records new to both savelist and the table are appended and stored.
			if (type == "3") {
				mergeData(datas);
				add2Database(datas);
			}
			newlist.addAll(datas);
			adapter.notifyDataSetChanged();
			inforListView.setVisibility(View.VISIBLE);
			noLayout.setVisibility(View.GONE);
		} else {
			inforListView.setVisibility(View.GONE);
			noLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param datas
	 */
	private void add2Database(List<App_addressbook_query> datas) {
		if (datas == null)
			return;
		// Each mode uses its own table (contact, contact_collect, contact_record) with the same
		// steps: index the stored rows by clid, drop matching entries from datas in place, and
		// save the rest only if any remain.
		HashMap<String, App_addressbook_query> map = new HashMap<String, App_addressbook_query>();
		if (type.equals("1")) {
			List<App_addressbook_query> nameList = img_db
					.findAllWithTableName(App_addressbook_query.class,
							"contact");
			map = new HashMap<String, App_addressbook_query>();
			for (App_addressbook_query item : nameList) {
				map.put(item.getClid(), item);
			}
			for (int i = 0; i < datas.size(); i++) {
				String clid = datas.get(i).getClid();
				if (map.containsKey(clid)) {
					datas.remove(i);
					i--;
				}
			}
			if (datas.size() == 0)
				return;
			img_db.saveListWithTableName(datas, "contact");
		} else if (type.equals("2")) {
			List<App_addressbook_query> nameList = img_db
					.findAllWithTableName(App_addressbook_query.class,
							"contact_collect");
			map = new HashMap<String, App_addressbook_query>();
			for (App_addressbook_query item : nameList) {
				map.put(item.getClid(), item);
			}
			for (int i = 0; i < datas.size(); i++) {
				String clid = datas.get(i).getClid();
				if (map.containsKey(clid)) {
					datas.remove(i);
					i--;
				}
			}
			if (datas.size() == 0)
				return;
			img_db.saveListWithTableName(datas, "contact_collect");
		} else if (type.equals("3")) {
			List<App_addressbook_query> nameList = img_db
					.findAllWithTableName(App_addressbook_query.class,
							"contact_record");
			map = new HashMap<String, App_addressbook_query>();
			for (App_addressbook_query item : nameList) {
				map.put(item.getClid(), item);
			}
			for (int i = 0; i < datas.size(); i++) {
				String clid = datas.get(i).getClid();
				if (map.containsKey(clid)) {
					datas.remove(i);
					i--;
				}
			}
			if (datas.size() == 0)
				return;
			img_db.saveListWithTableName(datas, "contact_record");
		}

	}

	/**
	 * The long-press handler reads type when the press happens, not when it is registered.
	 */
	private void Longpoint() {
		inforListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						if (type == "2") {
							commonDialog2Btn = new CommonDialog2Btn(
									context, "确定删除？",new View.OnClickListener(){
										@Override
										public void onClick(View v) {
											NewBaseAjaxParams para = new NewBaseAjaxParams();
											// Mode "2" reads newlist at position - 1, while mode
											// "3", where getView calls removeHeaderView, uses
											// position unchanged.
											para.put("clid", newlist.get(position-1)
													.getClid());
											new FinalHttps().post(HttpInterface.CAInterface.deletecollpersion,
													para,new MyAjaxCallBack<Object>((BaseCoreActivity) context){

														@Override
														public void onFailure(
																Throwable t,
																int errorNo,
																String strMsg) {
															super.onFailure(t, errorNo,
																	strMsg);
															context.showToast("删除失败，请检查网络！");
														}

														@Override
														public void onSuccess(Object t) {
															super.onSuccess(t);
															Gson gson = new Gson();
															Type typeLocal = new TypeToken<Decoded_JSON_local>(){
																}.getType();
															Decoded_JSON_local result = gson
																	.fromJson(((String) t),
																			typeLocal);
															// A Result of "1" counts as deleted; any other value
															// only shows a failure toast.
															String conResult=result.data.Result;
															if(conResult.equals("1")){
																context.showToast("已成功删除");
																// savelist.remove looks the item up in newlist, so
																// it must run before newlist.remove shifts the
																// entries.
																savelist.remove(newlist.get(position-1));
																newlist.remove(position-1);
																adapter.notifyDataSetChanged();
															}else{
																context.showToast("删除失败");
															}
														}
												
											});
										}
								
									});
									commonDialog2Btn.show();
						}
						if (type == "3") {
							new CommonDialog2Btn(
									context, "是否删除记录",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String clid = newlist.get(position)
													.getClid();
											// 转义单引号，避免拼接的条件被破坏
											img_db.deleteByWhereWithTableName(
													App_addressbook_query.class,
													"clid='" + String.valueOf(clid).replace("'", "''") + "'",
													"contact_record");
											// The item is removed from savelist by object before
											// newlist drops it by index, since the lookup needs it
											// still in place.
											savelist.remove(newlist.get(position));
											newlist.remove(position);
											adapter.notifyDataSetChanged();

										}
									}).show();
						}
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
	}
	/**内部类*/
	public  class Decoded_JSON_local{
		/**
		 * Gson target for the delete response; only data is read, and its Result field carries the
		 * outcome.
		 */
		DoResult data;
	}

}
