/*
 * Shows a paged list of teachers loaded from the getPersonalInformation endpoint. Pull-to-refresh
 * restarts at page 1 and the list's load-more trigger asks for the next page. pageNO is shared by
 * the listeners and the response callbacks: it is changed before each request and read again when
 * the reply arrives, to choose between replacing and appending. On failure it is rolled back. The
 * inner adapter draws rows straight from teacherList. The header icon opens the search screen, and
 * tapping a name opens the detail screen.
 */
package com.zendaro.teacherLibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 名师库
 */
public class TeacherListActivty extends BaseActionBarActivity{

	private TextView tv_name;
	private ImageView btn_right;
	private List<Teacher> teacherList = new ArrayList<Teacher>();
	private TeacherAdapter teacherAdapter;
	private RefreshLayout refresh_layout;
	private ListView listview;
	private LinearLayout noData_layout;
	private TextView noData_tv;
	
	/**
	 * 1-based page number; the callbacks read the current value when the reply arrives, not the
	 * value that was sent.
	 */
	private int pageNO=1;//访问页码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_list_main);
		setActivityTitle("名师库");
		setReturnBtn();
		initview();
	}
	
	private void initview() {
		refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
		listview = (ListView) findViewById(R.id.listview);
		noData_layout = (LinearLayout) findViewById(R.id.noData_layout);
		noData_tv = (TextView) findViewById(R.id.noData_tv);
		btn_right=(ImageView) findViewById(R.id.btn_right);
		// Opens the search screen, which keeps its own list and page counter.
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(TeacherListActivty.this, TeacherSearchActivty.class);
				startActivity(intent);
			}
		});
		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes the success callback clear the list before adding the
				// reply, so a refresh replaces rather than appends.
				pageNO = 1;
				getPersonalInformation();
			}
		});

		refresh_layout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener() {

			@Override
			public void onGetMore() {
				// Incremented before the request; onFailure undoes it so the next attempt asks for
				// the same page, e.g. on page 2 a load-more sends 3 and a failure returns pageNO
				// to 2.
				pageNO = pageNO + 1;
				getPersonalInformation();

			}
		});
		
		teacherAdapter = new TeacherAdapter(this);
		listview.setAdapter(teacherAdapter);
		// Initial load, sent with pageNO still 1.
		getPersonalInformation();
	}
	
	public void getPersonalInformation() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", "" + pageNO);
		new FinalHttps().post(HttpInterface.getPersonalInformation.address,
				params, new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// The reply is expected as a JSON string whose "data" object holds an
							// "items" array; any parse error jumps to the catch and leaves the
							// list as it was.
							List<Teacher> tempList=JSONHandler.getBeanList(new JSONObject((String)t).getJSONObject("data").toString(), "items", Teacher.class);
							// Page 1 replaces the list, and the adapter is told at once so stale
							// rows are not drawn against the emptied list.
							if (pageNO == 1) {
								teacherList.clear();
								teacherAdapter.notifyDataSetChanged();
							}
							if (tempList!= null&&tempList.size()>0) {
								teacherList.addAll(tempList);
								teacherAdapter.notifyDataSetChanged();
							}
							
							// The no-data panel is driven by the whole list, not by this page, so
							// an empty later page keeps earlier rows visible.
							if (teacherList.size()>0) {
								noData_layout.setVisibility(View.GONE);
							}else {
								noData_layout.setVisibility(View.VISIBLE);
								noData_tv.setText("暂无数据");
							}
							// pageCount is read from the top level of the reply; e.g. with
							// pageCount 3, pageNO 2 shows the footer and pageNO 3 hides it.
							if (Integer.parseInt(JSONHandler.getKeyJson("pageCount", (String)t))>pageNO) {
								refresh_layout.unHideFooterView();
							}else {
								refresh_layout.hideFooterView();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Outside the try so the refresh spinner stops even when parsing throws.
						refresh_layout.setRefreshing(false);
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						refresh_layout.setRefreshing(false);
						// Page 1 is never decremented, so pageNO stays at least 1.
						if (pageNO > 1) {
							pageNO = pageNO - 1;
						}
					}

				});
	}
	
	/**
	 * Holds no data of its own; count and rows come from the activity's teacherList.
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
			// A new row is inflated only when none is recycled; its views are looked up once and
			// cached in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(TeacherListActivty.this).inflate(R.layout.teacher_item,null);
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
			// setFlags replaces every paint flag with underline alone, so anti-aliasing must be
			// switched back on after it.
			viewHolder.tv_teachername.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			viewHolder.tv_teachername.getPaint().setAntiAlias(true);// 抗锯齿
			viewHolder.tv_teachername.setText(teacherList.get(position).getTeachername());
			viewHolder.tv_levelrank.setText(teacherList.get(position).getLevelrank());
			viewHolder.tv_stationtype.setText(teacherList.get(position).getStationtype());
			viewHolder.tv_stationseq.setText(teacherList.get(position).getStationseq());
			viewHolder.tv_teacherprofession.setText(teacherList.get(position).getTeacherprofession());
			
			// Only the exact string "1" shows 兼职 (part-time); any other value, null included,
			// shows 专业.
			if ("1".equals(teacherList.get(position).getJobtype())) {
				viewHolder.tv_jobtype.setText("兼职");
			}else {
				viewHolder.tv_jobtype.setText("专业");
			}
			
			viewHolder.tv_employperiod.setText(teacherList.get(position).getEmployperiod());
			viewHolder.tv_unit.setText(teacherList.get(position).getUnit());
			
			// Re-set on every bind so a recycled row opens the teacher now at its position, not
			// the one it first showed.
			viewHolder.tv_teachername.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(TeacherListActivty.this, TeacherDetailsActivty.class);
					// Only the teacher id is passed; the search screen also passes the name as
					// "title".
					intent.putExtra("teacherid", teacherList.get(position).getTeacherid());
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		 
		 /**
		  * Cached in the row's tag so findViewById runs once per inflated row instead of once per
		  * bind.
		  */
		 class ViewHolder{
				TextView tv_teachername,tv_levelrank,tv_stationtype;
				TextView tv_stationseq,tv_teacherprofession,tv_jobtype;
				TextView tv_employperiod,tv_unit;
				ImageView home_course_img;
			}
		
	}
	

}
