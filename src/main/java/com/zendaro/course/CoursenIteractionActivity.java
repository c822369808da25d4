/*
 * Shows a course's interaction items in a refreshable list and, for teachers, lets them pick an
 * item from a second server list and publish it. getClassInterActionList loads one of two
 * activity-owned lists: flag 1 fills iteractionList for the main ListView, and flag 0 fills
 * iteractionList2 and then opens IfBeginDoDialog. Neither adapter keeps its own data; both read
 * those activity lists, so a list must be refilled before its adapter is notified. The dialog's OK
 * button calls publishClassInter, whose success reloads the main list, and an exercise screen
 * returning RESULT_OK reloads it too.
 */
package com.zendaro.course;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.message.TextActivty;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.WindowUtil;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**课堂互动
 * 
 *
 */
public class CoursenIteractionActivity extends BaseActivity {
	/**
	 * Its count and rows come from iteractionList rather than from a list handed to the adapter.
	 */
	private CoursenIteractionAdapter coursenIteractionAdapter;
	private ListView listview;
	private RefreshLayout refresh_layout;
	private LinearLayout noData_layout;
	private TextView noData_tv;
	/**
	 * Backs the main list and is replaced on each successful load with flag 1.
	 */
	private List<Iteraction> iteractionList = new ArrayList<Iteraction>();
	/**
	 * Holds the publish candidates and is replaced on each load with flag 0; it feeds both
	 * DoDialogAdapter and the OK handler's lookup by spinner position.
	 */
	private List<Iteraction> iteractionList2 = new ArrayList<Iteraction>();
	private DoDialogAdapter doDialogAdapter;
	private LinearLayout ll_compile;
	/**
	 * Only the exact string "1" turns on teacher features; null or any other value is handled as a
	 * student.
	 */
	private String isteacher;
	private ImageView btn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_iteraction_main);
		setReturnBtn();
		initview();
	}

	private void initview() {
		isteacher = getIntent().getStringExtra("isteacher");
		ll_compile = (LinearLayout) findViewById(R.id.ll_compile);
		// Teachers get a button that loads the publish list (flag 0); for everyone else it is
		// hidden.
		if ("1".equals(isteacher)) {
			ll_compile.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getClassInterActionList(0);
				}
			});
		}else {
			ll_compile.setVisibility(View.GONE);
		}
		refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
		listview = (ListView) findViewById(R.id.listview);
		noData_layout = (LinearLayout) findViewById(R.id.noData_layout);
		noData_tv = (TextView) findViewById(R.id.noData_tv);

		// Pull-to-refresh and tapping the no-data text both reload the main list with flag 1.
		refresh_layout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						getClassInterActionList(1);
					}
				});

		noData_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getClassInterActionList(1);
			}
		});
		// Both adapters must exist before the first load, because onSuccess notifies them.
		coursenIteractionAdapter = new CoursenIteractionAdapter(this);
		doDialogAdapter = new DoDialogAdapter(this);
		listview.setAdapter(coursenIteractionAdapter);
		getClassInterActionList(1);
	}

	/**
	 * 课堂测试列表
	 * 
	 * @param ispublished
	 *            1为互动列表，0为发布列表
	 */
	public void getClassInterActionList(final int ispublished) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// tiid and taskid are copied from the launching intent and resent unchanged on every
		// request.
		params.put("tiid", getIntent().getStringExtra("tiid"));
		params.put("ispublished", ispublished + "");
		params.put("taskid", getIntent().getStringExtra("taskid"));
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.getClassInterActionList.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// Parses the "data" array of the response string into Iteraction
							// beans; if this throws, the list updates are skipped but
							// onRefreshComplete below still runs.
							List<Iteraction> list = JSONHandler.getBeanList(
									(String) t, "data", Iteraction.class);
							// A null or empty result clears the list, and noData_layout becomes
							// visible.
							if (ispublished == 1) {
								iteractionList.clear();
								if (list != null && list.size() > 0) {
									iteractionList.addAll(list);
								}
								coursenIteractionAdapter.notifyDataSetChanged();
								if (iteractionList.size() > 0) {
									noData_layout.setVisibility(View.GONE);
								} else {
									noData_layout
											.setVisibility(View.VISIBLE);
								}
							} else {
								// A candidate list with at least one entry opens the dialog; an
								// empty one only shows a toast that there is nothing to publish.
								iteractionList2.clear();
								if (list != null && list.size() > 0) {
									iteractionList2.addAll(list);
								}
								doDialogAdapter.notifyDataSetChanged();
								if (iteractionList2.size()>0) {
									new IfBeginDoDialog("").show();
								}else {
									showToast("暂无发布内容");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Stops the refresh indicator for either flag, even after a parse error.
						refresh_layout.onRefreshComplete();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A failed request with either flag shows the network-error text in the
						// no-data area.
						noData_tv.setText("网络出错");
						noData_layout.setVisibility(View.VISIBLE);
						refresh_layout.onRefreshComplete();
					}

				});
	}

	/**
	 * 发布课堂测试
	 * 
	 * @param interid
	 */
	public void publishClassInter(int interid) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// The single id is sent as a decimal string under the key "interids".
		params.put("interids", interid + "");
		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.publishClassInter.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// A "result" of "1" counts as success and reloads the main list; any
							// other value is shown as the toast text.
							if ("1".equals(JSONHandler.getKeyJson("result",
									(String) t))) {
								getClassInterActionList(1);
								showToast("提交成功");
							} else {
								showToast(JSONHandler.getKeyJson("result",
										(String) t));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						refresh_layout.onRefreshComplete();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("请求失败，请检查连接");
					}
				});
	}

	public class CoursenIteractionAdapter extends ListItemAdapter<Iteraction> {
		public CoursenIteractionAdapter(Context context, List<Iteraction> list) {
			super(context, list);
		}

		public CoursenIteractionAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// Reading the activity's list keeps the row count in step with iteractionList after
			// each notifyDataSetChanged.
			return iteractionList.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ListItemView listItemView;
			// View-holder reuse: child views are looked up once for a new row and cached in its
			// tag, so recycled rows skip findViewById.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = LayoutInflater.from(CoursenIteractionActivity.this).inflate(
						R.layout.course_iteraction_item, null);
				listItemView.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				listItemView.layout1 = (LinearLayout) convertView
						.findViewById(R.id.layout1);
				listItemView.layout2 = (LinearLayout) convertView
						.findViewById(R.id.layout2);
				listItemView.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			
			// Visibility and icon are reset on every bind because a recycled row keeps its
			// previous state. For teachers, intertype "1" shows the statistics link and the exam
			// icon, and any other type gets the notification icon; students never see layout2, and
			// their icon is not changed here.
			if ("1".equals(isteacher)) {
				if ("1".equals(iteractionList.get(position).intertype)) {
					listItemView.layout2.setVisibility(View.VISIBLE);
					listItemView.imageView1.setImageResource(R.drawable.course_exam);
				}else {
					listItemView.layout2.setVisibility(View.GONE);
					listItemView.imageView1.setImageResource(R.drawable.course_notification);
				}
			}else {
				listItemView.layout2.setVisibility(View.GONE);
			}
			listItemView.tv_name.setText(iteractionList.get(position)
					.getTitle());
			listItemView.layout1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Intertype "1" opens the exercise screen, passing interid as "pageno" and the
					// teacher flag as a boolean; any other type opens a text screen with the
					// item's content.
					if ("1".equals(iteractionList.get(position).getIntertype())) {
						Intent intent = new Intent();
						intent.setClass(CoursenIteractionActivity.this, ExerciseActivity.class);
						intent.putExtra("pageno", iteractionList.get(position).getInterid()+"");
						intent.putExtra("taskid", getIntent().getStringExtra("taskid"));
						intent.putExtra("tiid", getIntent().getStringExtra("tiid"));
						if ("1".equals(isteacher)) {
							intent.putExtra("isteacher", true);
						}else {
							intent.putExtra("isteacher", false);
						}
						// Request code 1 is used, but onActivityResult reacts only to the result
						// code.
						startActivityForResult(intent, 1);
					}else {
						Intent intent = new Intent();
						intent.setClass(CoursenIteractionActivity.this, TextActivty.class);
						intent.putExtra("content", iteractionList.get(position).getContent());
						startActivity(intent);
					}
				}
			});
			listItemView.layout2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(CoursenIteractionActivity.this, WebViewActivity.class);
					// Opens the item's address in a web view titled "统计".
					intent.putExtra("url", iteractionList.get(position).address);
					intent.putExtra("title", "统计");
					startActivity(intent);
				}
			});
			return convertView;
		}

		public void setData() {

		}

		class ListItemView {
			public ImageView iv_picurl;
			public TextView tv_time;
			public TextView tv_msg;
			public TextView tv_count;
			public TextView tv_name;
			public LinearLayout layout1;
			public LinearLayout layout2;
			public ImageView imageView1;
		}
	}

	public class DoDialogAdapter extends ListItemAdapter<String> {
		public DoDialogAdapter(Context context, List<String> list) {
			super(context, list);
		}

		public DoDialogAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// Spinner positions map one-to-one onto iteractionList2, which the OK handler relies
			// on when it picks the interid.
			return iteractionList2.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ListItemView listItemView;
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = LayoutInflater.from(CoursenIteractionActivity.this).inflate(
						R.layout.simple_spinner_item2, null);
				listItemView.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.tv_name.setText(iteractionList2.get(position)
					.getTitle());
			return convertView;
		}

		class ListItemView {
			public ImageView iv_picurl;
			public TextView tv_time;
			public TextView tv_car;
			public TextView tv_count;
			public TextView tv_name;
		}
	}

	public  class IfBeginDoDialog {
		protected Dialog dialog;
		protected EditText iv_content;
		protected Button ok;
		protected RelativeLayout layout;
		protected ImageView cancle;
		private Spinner spinner;
		@SuppressLint("NewApi")
		public IfBeginDoDialog(String string) {
			dialog = new Dialog(CoursenIteractionActivity.this,
					R.style.MyCustomDialog3);
			dialog.setContentView(R.layout.dialo_iteraction);
			ok = (Button) dialog.findViewById(R.id.ok);
			layout = (RelativeLayout) dialog.findViewById(R.id.layout);
			cancle = (ImageView) dialog.findViewById(R.id.cancle);
			spinner = (Spinner) dialog.findViewById(R.id.spinner);
			spinner.setAdapter(doDialogAdapter);
			
			int screenwidth = WindowUtil.getWindowWidth(CoursenIteractionActivity.this);
			// The panel is the screen width minus 80, with margins of 20 on each side; layout
			// params are in pixels, so a 720 px screen gives a 640 px panel.
			int width = screenwidth - 80;
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.leftMargin = 20;
			layoutparams.rightMargin = 20;
			layoutparams.topMargin = 20;
			layoutparams.bottomMargin = 20;
			layout.setLayoutParams(layoutparams);
			spinner.setDropDownVerticalOffset(5);
			spinner.setPopupBackgroundResource(R.color.white);
			
			Window window = dialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// Anchors the dialog at the top centre and pushes it down 200 px through the y offset.
			window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			layoutParams.y = 200;
			window.setAttributes(layoutParams);
			// Touches outside do not close it, so only the cancel icon or OK dismisses it.
			dialog.setCanceledOnTouchOutside(false);
			cancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Publishes the interid of the selected spinner entry; the dialog is dismissed
					// whether or not a request was sent.
					if (iteractionList2.size() > spinner.getSelectedItemPosition()) {
						publishClassInter(iteractionList2.get(spinner.getSelectedItemPosition()).getInterid());
					}
					dialog.dismiss();
				}
			});
		}
		public void show() {
			dialog.show();
		}
	}

	/**
	 * Any message, whatever its content, opens a new publish dialog built from the current
	 * iteractionList2.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			new IfBeginDoDialog("").show();
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result, from any request code, reloads the main list with flag 1.
		if(resultCode == RESULT_OK){
			getClassInterActionList(1);
		}
	}
}
