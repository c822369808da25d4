/*
 * Searches teachers by the entered text against the same getPersonalInformation endpoint and shows
 * the results in a paged list. Nothing loads until the search button is pressed with non-empty
 * input. Each press restarts at page 1, and the list's load-more trigger fetches the next page.
 * pageNO is shared between the listeners and the callbacks in the same way as on the list screen.
 * The input field is read again on every request, load-more included. A teacher name in a row
 * opens the detail screen.
 */
package com.zendaro.teacherLibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 搜索名师库
 */
public class TeacherSearchActivty extends BaseActionBarActivity{

	
	private Button search;
	private EditText inputText;
	private LinearLayout searchView;
	private PullListView puListView;
	private TextView noData_tv;
	
	private List<Teacher> teacherList = new ArrayList<Teacher>();
	private TeacherAdapter teacherAdapter;
	
	private int pageNO=1;//访问页码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_search_main);
		setActivityTitle("搜索名师库");
		setReturnBtn();
		initview();
	}
	
	private void initview() {
		searchView = (LinearLayout) findViewById(R.id.searchView);
		puListView = (PullListView) findViewById(R.id.puListView);
		noData_tv = (TextView) findViewById(R.id.noData_tv);
		inputText = (EditText) findViewById(R.id.inputText);
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty rejects only zero-length text, so input made only of spaces is
				// still sent.
				if (TextUtils.isEmpty(inputText.getText().toString())) {
					showToast("搜索内容不能为空");
					return;
				}
				// A new search starts at page 1 so its results replace those of the previous
				// query.
				pageNO = 1;
				getPersonalInformation();
			}
		});
		// Hidden until a reply reports more pages than the current one.
		puListView.hideFooterView();
		puListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				// Incremented before the request; onFailure rolls it back so a retry asks for the
				// same page.
				pageNO = pageNO + 1;
				getPersonalInformation();
			}
		});
		
		teacherAdapter = new TeacherAdapter(this);
		puListView.setAdapter(teacherAdapter);
	}
	
	public void getPersonalInformation() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// Read from the field at send time, so text edited after a search is what a later
		// load-more sends.
		params.put("teacher", inputText.getText().toString());
		params.put("pageNO", "" + pageNO);
		new FinalHttps().post(HttpInterface.getPersonalInformation.address,
				params, new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// Prints the raw reply to standard output.
							System.out.println("====="+ "size===" + t);
							List<Teacher> tempList=JSONHandler.getBeanList(new JSONObject((String)t).getJSONObject("data").toString(), "items", Teacher.class);
							// No notify is needed here: if the reply adds rows, the next step
							// notifies, and if not, the empty list makes the list view hidden
							// below.
							if (pageNO == 1) {
								teacherList.clear();
							}
							if (tempList!= null&&tempList.size()>0) {
								teacherList.addAll(tempList);
							 teacherAdapter.notifyDataSetChanged();
							}
							
							// Switches between the list and the no-data text; both are toggled
							// because the layout shows one in place of the other.
							if (teacherList.size()>0) {
								noData_tv.setVisibility(View.GONE);
								puListView.setVisibility(View.VISIBLE);
							}else {
								noData_tv.setVisibility(View.VISIBLE);
								puListView.setVisibility(View.GONE);
							}
							// Same pageCount rule as the list screen: the footer shows only while
							// pageCount exceeds pageNO.
							if (Integer.parseInt(JSONHandler.getKeyJson("pageCount", (String)t))>pageNO) {
								puListView.unHideFooterView();
							}else {
								puListView.hideFooterView();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (pageNO > 1) {
							pageNO = pageNO - 1;
						}
						// Tells the list its load-more attempt has ended after the page number is
						// restored.
						puListView.onGetMoreComplete();
					}

				});
	}
	
	
	/**
	 * Draws rows from the activity's teacherList; the count follows it directly.
	 */
	public class TeacherAdapter extends ListItemAdapter{

		public TeacherAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return teacherList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(TeacherSearchActivty.this).inflate(R.layout.teacher_item,null);
				viewHolder.tv_teachername=(TextView) convertView.findViewById(R.id.tv_teachername);
				viewHolder.tv_levelrank=(TextView) convertView.findViewById(R.id.tv_levelrank);
				viewHolder.tv_stationtype=(TextView) convertView.findViewById(R.id.tv_stationtype);
				viewHolder.tv_stationseq=(TextView) convertView.findViewById(R.id.tv_stationseq);
				viewHolder.tv_teacherprofession=(TextView) convertView.findViewById(R.id.tv_teacherprofession);
				viewHolder.tv_jobtype=(TextView) convertView.findViewById(R.id.tv_jobtype);
				viewHolder.tv_employperiod=(TextView) convertView.findViewById(R.id.tv_employperiod);
				viewHolder.tv_unit=(TextView) convertView.findViewById(R.id.tv_unit);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// setFlags leaves only underline set, so anti-aliasing is switched back on afterwards.
			viewHolder.tv_teachername.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			viewHolder.tv_teachername.getPaint().setAntiAlias(true);// 抗锯齿
			viewHolder.tv_teachername.setText(teacherList.get(position).getTeachername());
			viewHolder.tv_levelrank.setText(teacherList.get(position).getLevelrank());
			viewHolder.tv_stationtype.setText(teacherList.get(position).getStationtype());
			viewHolder.tv_stationseq.setText(teacherList.get(position).getStationseq());
			viewHolder.tv_teacherprofession.setText(teacherList.get(position).getTeacherprofession());
			
			// Only "1" is shown as 兼职; every other value, null included, falls to 专业.
			if ("1".equals(teacherList.get(position).getJobtype())) {
				viewHolder.tv_jobtype.setText("兼职");
			}else {
				viewHolder.tv_jobtype.setText("专业");
			}
			
			viewHolder.tv_employperiod.setText(teacherList.get(position).getEmployperiod());
			viewHolder.tv_unit.setText(teacherList.get(position).getUnit());
			
			// Bound again on each getView so recycled rows open the teacher at their current
			// position.
			viewHolder.tv_teachername.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(TeacherSearchActivty.this, TeacherDetailsActivty.class);
					intent.putExtra("teacherid", teacherList.get(position).getTeacherid());
					// Besides the id, the teacher's name is passed under "title".
					intent.putExtra("title", teacherList.get(position).getTeachername());
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		 
		 /**
		  * Caches the row's text views in its tag to avoid repeated lookups when rows are
		  * recycled.
		  */
		 class ViewHolder{
				TextView tv_teachername,tv_levelrank,tv_stationtype;
				TextView tv_stationseq,tv_teacherprofession,tv_jobtype;
				TextView tv_employperiod,tv_unit;
				ImageView home_course_img;
			}
		
	}

}
