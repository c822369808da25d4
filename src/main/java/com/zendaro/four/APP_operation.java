/*
 * Each of the two pages is a LogPage that owns its row list, adapter, PullListView and empty
 * notice, plus a page cursor. refresh resets the cursor to page 1 and calls load, while load-more
 * calls load directly. Each reply replaces the rows for page 1 and appends them for later pages.
 * It then advances the cursor, shows or hides the load-more footer from pageCount, and switches
 * between the list and the notice. Both pages are requested as soon as the activity is created.
 */
package com.zendaro.four;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.four.model.App_OP;
import com.zendaro.four.model.App_operationAdpter;
import com.zendaro.four.model.App_syslogin;
import com.zendaro.four.model.App_syslonginAdpter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作记录: the user's login history (Query_Loginlog.loginlog_address, App_OP rows) and operation
 * log (Query_Loginlog.syslog_address, App_syslogin rows) on two pages, each paged (pageNO,
 * pageSize) with pull-to-refresh and load-more.
 */
public class APP_operation extends BaseActionBarActivity {

	/**
	 * Every request asks for this many rows. A page that returns fewer rows still shows the footer
	 * until pageCount is reached.
	 */
	private static final int PAGE_SIZE = 10;

	private ViewPager viewPager;
	private TextView tab1, tab2;
	private LogPage<App_OP> loginPage;
	private LogPage<App_syslogin> sysPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_operation);
		setActivityTitle("操作记录");
		setReturnBtn();
		tab1 = (TextView) findViewById(R.id.text1);
		tab2 = (TextView) findViewById(R.id.text2);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tab1.setText("登录日志");
		tab2.setText("操作日志");

		// The adapter is built on this same list instance, so the rows load adds or clears appear
		// after notifyDataSetChanged.
		List<App_OP> logins = new ArrayList<App_OP>();
		loginPage = new LogPage<App_OP>(HttpInterface.Query_Loginlog.loginlog_address,
				App_OP.class, logins, new App_operationAdpter(this, logins), "无登录记录");
		List<App_syslogin> operations = new ArrayList<App_syslogin>();
		sysPage = new LogPage<App_syslogin>(HttpInterface.Query_Loginlog.syslog_address,
				App_syslogin.class, operations, new App_syslonginAdpter(this, operations), "无操作记录");

		// The list order gives the page indexes 0 and 1 that selectTab and the tab clicks rely on.
		List<View> pages = new ArrayList<View>();
		pages.add(loginPage.view);
		pages.add(sysPage.view);
		viewPager.setAdapter(new MeasurementCentAdapter(pages));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		selectTab(0);
		// Both pages load now, so the second page already has content when it is swiped to.
		loginPage.refresh();
		sysPage.refresh();
	}

	private void selectTab(int position) {
		tab1.setSelected(position == 0);
		tab2.setSelected(position == 1);
		tab1.setTextColor(position == 0 ? 0xFF0A84E4 : 0xFF333333);
		tab2.setTextColor(position == 1 ? 0xFF0A84E4 : 0xFF333333);
	}

	/** One page: a paged list of rows of type T read from address. */
	private class LogPage<T> {
		final View view;
		private final String address;
		private final Class<T> cls;
		private final List<T> rows;
		private final BaseAdapter adapter;
		private final PullListView listView;
		private final LinearLayout noLayout;
		private final TextView noContent;
		private final String emptyText;
		/** Next page to ask for. */
		private int pageNO = 1;
		/**
		 * The total page count from the last reply, used to decide whether the load-more footer is
		 * shown.
		 */
		private int pageCount;

		LogPage(String address, Class<T> cls, List<T> rows, BaseAdapter adapter, String emptyText) {
			this.address = address;
			this.cls = cls;
			this.rows = rows;
			this.adapter = adapter;
			this.emptyText = emptyText;
			view = LayoutInflater.from(APP_operation.this).inflate(R.layout.app_operation_layout, null);
			listView = (PullListView) view.findViewById(R.id.listview);
			noLayout = (LinearLayout) view.findViewById(R.id.noData_layout);
			ImageView noImage = (ImageView) view.findViewById(R.id.noData_img);
			noContent = (TextView) view.findViewById(R.id.noData_tv);
			listView.setAdapter(adapter);
			listView.setonRefreshListener(new PullListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refresh();
				}
			});
			listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
				@Override
				public void onGetMore() {
					load();
				}
			});
			// Tapping the empty or error notice tries again.
			View.OnClickListener retry = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refresh();
				}
			};
			noImage.setOnClickListener(retry);
			noContent.setOnClickListener(retry);
		}

		void refresh() {
			pageNO = 1;
			load();
		}

		private void load() {
			// The reply is handled against the page this request asked for, not against pageNO at
			// the time the reply arrives.
			final int page = pageNO;
			NewBaseAjaxParams params = new NewBaseAjaxParams();
			params.put("pageNO", page + "");
			params.put("pageSize", PAGE_SIZE + "");
			new FinalHttps().post(address, params, new MyAjaxCallBack<Object>(APP_operation.this) {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					// A null reply becomes empty text, so the parsing and readPageCount still get
					// a string.
					String reply = t == null ? "" : t.toString();
					List<T> items = null;
					try {
						items = JSONHandler.getBeanList(reply, "items", cls);
						// This fallback runs only when no "items" list was found and the reply
						// text is a JSON array.
						if (items == null && reply.trim().startsWith("[")) {
							// A bare array is the whole log at once.
							items = JSONHandler.getBeanList(reply, cls);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					pageCount = readPageCount(reply);
					// Page 1 replaces the rows shown, and any later page is appended to them.
					if (page == 1) {
						rows.clear();
					}
					if (items != null) {
						rows.addAll(items);
					}
					pageNO = page + 1;
					adapter.notifyDataSetChanged();
					// For example, with pageCount 3, a reply for page 3 hides the footer, while
					// page 2 with rows keeps it. An empty or unparsed page also hides it.
					if (page >= pageCount || items == null || items.isEmpty()) {
						listView.hideFooterView();
					} else {
						listView.unHideFooterView();
					}
					// Both completions are called because the same load serves pull-to-refresh and
					// load-more.
					listView.onRefreshComplete();
					listView.onGetMoreComplete();
					showList(!rows.isEmpty(), emptyText);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					listView.onRefreshComplete();
					listView.onGetMoreComplete();
					// Rows already shown stay on screen after a failure; only an empty list
					// switches to the network error notice.
					if (rows.isEmpty()) {
						showList(false, "网络出错");
					}
				}
			});
		}

		private void showList(boolean hasRows, String text) {
			listView.setVisibility(hasRows ? View.VISIBLE : View.GONE);
			noLayout.setVisibility(hasRows ? View.GONE : View.VISIBLE);
			if (!hasRows) {
				noContent.setText(text);
			}
		}
	}

	/** pageCount anywhere in the reply; 1 when it has none. */
	private static int readPageCount(String reply) {
		// A reply containing "pageCount" with the value 3 gives 3. A missing or non-numeric value
		// gives 1, so the footer hides after page 1.
		String value = JSONHandler.getKeyJson("pageCount", reply);
		if (value == null) {
			return 1;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}
}
