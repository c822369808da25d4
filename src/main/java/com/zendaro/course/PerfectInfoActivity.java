/*
 * A form that collects two text fields, two date-times and two yes/no choices, then submits them
 * as sign-up details for the task id passed in the intent extra "classid". Radio listeners store
 * the yes/no choices in needcar and isstayed. Two time popups write formatted dates into their
 * text views. The OK button checks that all four text values are filled before addSignUpMsg posts
 * them. A reply whose result is "1" closes the screen; any other reply keeps it open and shows the
 * server's reason.
 */
package com.zendaro.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 完善信息
 */
public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener {

	private Button bt_ok;
	private EditText et_car1;
	private EditText et_car2;
	private TextView et_time1;
	private TextView et_time2;
	private RadioGroup isjiesong;
	private RadioGroup iszhusu;
	private RadioButton yes1;
	private RadioButton yes2;
	private RadioButton no1;
	private RadioButton no2;
	
	/**
	 * Both hold 0 or 1, set by the radio listeners, and are sent as decimal strings.
	 */
	private int needcar;
	private int isstayed;

	private TimePopupWindow starttimePopupWindow;
	private TimePopupWindow endtimePopupWindow;
	/**
	 * Backing list that PerfectInfoAdapter reads for both its count and its rows; initview creates
	 * it empty.
	 */
	private List<String> data_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_info_main);
		setActivityTitle("完善信息");
		setReturnBtn();
		this.initview();

	}

	/**
	 * 初始化
	 * 
	 */
	@SuppressLint("NewApi")
	private void initview() {
		et_car1 = (EditText) findViewById(R.id.et_car1);
		et_car2 = (EditText) findViewById(R.id.et_car2);
		et_time1 = (TextView) findViewById(R.id.et_time1);
		et_time2 = (TextView) findViewById(R.id.et_time2);
		yes1=(RadioButton) findViewById(R.id.yes1);
		yes2=(RadioButton) findViewById(R.id.yes2);
		no1=(RadioButton) findViewById(R.id.no1);
		no2=(RadioButton) findViewById(R.id.no2);
		isjiesong = (RadioGroup) findViewById(R.id.isjiesong);
		iszhusu = (RadioGroup) findViewById(R.id.iszhusu);
		
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);

		isjiesong.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id other than no1 or yes1 leaves needcar unchanged.
				switch (checkedId) {
				case R.id.no1:
					needcar=0;
					break;

				case R.id.yes1:
					needcar=1;
					break;
				}

			}
		});
		iszhusu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id other than no2 or yes2 leaves isstayed unchanged.
				switch (checkedId) {
				case R.id.no2:
					isstayed=0;
					break;

				case R.id.yes2:
					isstayed=1;
					break;
				}

			}
		});
		// The listeners are attached before these calls, so checking the "no" buttons runs them
		// and both values start at 0.
		no1.setChecked(true);
		no2.setChecked(true);
		
		data_list = new ArrayList<String>();

		// 时间选择器
		starttimePopupWindow = new TimePopupWindow(this,
				TimePopupWindow.Type.ALL);
		endtimePopupWindow = new TimePopupWindow(this,
				TimePopupWindow.Type.ALL);

		// 弹出时间选择器
		et_time1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				starttimePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0,
						null);
			}
		});
		et_time2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endtimePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0,
						null);
			}
		});
		
		// 时间选择后回调
		starttimePopupWindow
				.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date) {
						 // The date is formatted by TimeHelp.date2Time and written into the
						 // TextView, which is what validation and the request later read.
						 et_time1.setText(TimeHelp.date2Time(date));
					}
				});
		endtimePopupWindow
				.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date) {
						 et_time2.setText(TimeHelp.date2Time(date));
					}
				});

	}

	/**
	 * 提交报名信息
	 * 
	 */
	public void addSignUpMsg() {
		// Every value comes from the current widgets or fields at the moment of the call, so it
		// must run after initview.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("taskid", getIntent().getStringExtra("classid"));
		params.put("isstayed", "" + isstayed);
		params.put("needcar", "" + needcar);
		// et_car1 goes out as tripandflights and et_car2 as trackandflights; et_time1 and et_time2
		// become tripdate and trackdate.
		params.put("tripandflights", et_car1.getText().toString());
		params.put("trackandflights", et_car2.getText().toString());
		params.put("tripdate", et_time1.getText().toString());
		params.put("trackdate",et_time2.getText().toString());

		new FinalHttps().post(HttpInterface.addSignUpMsg.address, params,
				new MyAjaxCallBack<Object>(PerfectInfoActivity.this) {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						try {
							// Any exception, including a non-String response, is caught, and a reply
							// that does not parse has no result; the screen then stays open and a
							// failure message is shown.
							String result = JSONHandler.getKeyJson("result",
									(String) t);
							String reason = JSONHandler.getKeyJson("reason",
									(String) t);

							// Only result "1" counts as success. The server's reason is shown in
							// both cases, with a fixed retry message when the reply has no reason.
							if ("1".equals(result)) {
								showToast(reason);
								PerfectInfoActivity.this.finish();
							} else {
								showToast(reason != null ? reason : "提交失败，请重试");
							}

						} catch (Exception e) {
							showToast("提交失败，请重试");
						}
					}

				});
	}

	/**
	 * 适配器
	 */
	public class PerfectInfoAdapter extends ListItemAdapter<String> {

		public PerfectInfoAdapter(Context context, List<String> data) {
			super(context, data);
		}

		public PerfectInfoAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// The count comes from the activity's data_list, and getView reads its rows from that
			// same list, so the two always match.
			return data_list == null ? 0 : data_list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its ListItemView in its tag, so findViewById runs
			// only when a new row is inflated.
			View view = convertView;
			ListItemView lv;
			if (view == null) {
				lv = new ListItemView();
				view = LayoutInflater.from(PerfectInfoActivity.this).inflate(
						R.layout.simple_spinner_item, null);
				lv.tv_car = (TextView) view.findViewById(R.id.tv_car);
				lv.tv_time = (TextView) view.findViewById(R.id.tv_time);

				view.setTag(lv);
			} else {
				lv = (ListItemView) view.getTag();
			}

			// Only tv_car is filled, with the string at this position.
			lv.tv_car.setText(data_list.get(position));

			return view;
		}

		class ListItemView {
			public TextView tv_count;
			public TextView tv_msg;
			public ImageView iv_picurl;
			public TextView tv_car;
			public TextView tv_time;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			
			// All four text values must be non-empty; the radio choices need no check because they
			// always hold 0 or 1.
			if(TextUtils.isEmpty(et_car1.getText().toString()) || TextUtils.isEmpty(et_car2.getText().toString()) || TextUtils.isEmpty(et_time1.getText().toString())||TextUtils.isEmpty(et_time2.getText().toString())){
				showToast("请完善所有信息");
				return;
			}
			addSignUpMsg();
			break;
		}
	}
}
