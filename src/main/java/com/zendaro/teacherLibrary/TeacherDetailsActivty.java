/*
 * Shows a teacher's detail page as three stacked lists: taught courses, teaching records and other
 * training. initview binds each YouListView to an inner adapter that reads one of the activity's
 * three lists, then calls getdetail. getdetail posts the "teacherid" extra and reads the "data"
 * object of the reply. Its "teachedcourse", "teachingrecord" and "othertrain" arrays become
 * Teacher, CourseRecord and CourseTask beans. Each non-empty section is appended to its list, and
 * its adapter is then notified.
 */
package com.zendaro.teacherLibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.view.YouListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeacherDetailsActivty extends BaseActionBarActivity{
	
	/**
	 * These lists are created empty at construction, so getCount returns 0 before the reply
	 * arrives. getdetail appends to them and never clears them, so a second call would add the
	 * same rows again.
	 */
	private List<Teacher> teacherList =new ArrayList<Teacher>();
	private List<CourseRecord> courseRecordList =new ArrayList<CourseRecord>();
	private List<CourseTask> courseTaskList =new ArrayList<CourseTask>();
	private YouListView listview1;
	private YouListView listview2;
	private YouListView listview3;
	private classAdapter1 adapter1;
	private classAdapter2 adapter2;
	private classAdapter3 adapter3;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.teacher_details_main);
		setActivityTitle("名师库");
		setReturnBtn();
		initview();
	}



	private void initview() {
		listview1 = (YouListView)findViewById(R.id.listview1);
		listview2 = (YouListView)findViewById(R.id.listview2);
		listview3 = (YouListView)findViewById(R.id.listview3);
		adapter1 = new classAdapter1(TeacherDetailsActivty.this);
		adapter2 = new classAdapter2(TeacherDetailsActivty.this);
		adapter3 =new classAdapter3(TeacherDetailsActivty.this);
		listview1.setAdapter(adapter1);
		listview2.setAdapter(adapter2);
		listview3.setAdapter(adapter3);
		// Runs only after all three adapters exist, because its success callback calls their
		// notifyDataSetChanged.
		getdetail();
		
	}
	

	/**
	 * The adapters are inner classes that read the activity's lists directly, so appending to a
	 * list and notifying its adapter is all that refreshes a section.
	 */
	public class classAdapter1 extends ListItemAdapter {

		public classAdapter1(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return teacherList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TeacherDetailsActivty.this).inflate(
						R.layout.class_info_item, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The addition runs left to right, so position 0 becomes the int 1 and then the string
			// "1", giving a 1-based row number.
			holder.tv_number.setText(position+1+"");
			// Only the course name of each Teacher is shown.
			holder.tv_name.setText(teacherList.get(position).getCoursename());
			return convertView;
		}


		class ViewHolder {
			TextView tv_number;
			TextView tv_name;
		}
	}
	
	
	public class classAdapter2 extends ListItemAdapter {

		public classAdapter2(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return courseRecordList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TeacherDetailsActivty.this).inflate(
						R.layout.teacher_record_item, null);
				holder.tv_year = (TextView) convertView
						.findViewById(R.id.tv_year);
				holder.tv_long = (TextView) convertView.findViewById(R.id.tv_long);
				holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
				holder.tv_satisfaction = (TextView) convertView.findViewById(R.id.tv_satisfaction);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The four columns show the record's strings as they arrived, with no formatting.
			holder.tv_year.setText(courseRecordList.get(position).getYear());
			holder.tv_long.setText(courseRecordList.get(position).getPeriod_everyyear());
			holder.tv_times.setText(courseRecordList.get(position).getTeachingtimes());
			holder.tv_satisfaction.setText(courseRecordList.get(position).getSatisfaction());
			return convertView;
		}


		class ViewHolder {
			TextView tv_year;
			ImageView home_course_img;
			TextView tv_long;
			TextView tv_times;
			TextView tv_satisfaction;
			
		}
	}
	
	
	public class classAdapter3 extends ListItemAdapter {

		public classAdapter3(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return courseTaskList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TeacherDetailsActivty.this).inflate(
						R.layout.task_info_item, null);
				holder.tv_trainingname = (TextView) convertView
						.findViewById(R.id.tv_trainingname);
				holder.tv_unitlevel = (TextView) convertView.findViewById(R.id.tv_unitlevel);
				holder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
				holder.tv_traindescription = (TextView) convertView.findViewById(R.id.tv_traindescription);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each of the four TextViews takes the matching CourseTask field unchanged.
			holder.tv_trainingname.setText(courseTaskList.get(position).getTrainingname());
			holder.tv_unitlevel.setText(courseTaskList.get(position).getUnitlevel());
			holder.tv_period.setText(courseTaskList.get(position).getPeriod());
			holder.tv_traindescription.setText(courseTaskList.get(position).getTraindescription());
			return convertView;
		}


		class ViewHolder {
			TextView tv_trainingname;
			ImageView home_course_img;
			TextView tv_unitlevel;
			TextView tv_period;
			TextView tv_traindescription;
		}
	}
	
	public void getdetail() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// The "teacherid" extra of the launching Intent is sent as the parameter of the same name.
		params.put("teacherid", getIntent().getStringExtra("teacherid"));
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.getdetail.address, params,
				new MyAjaxCallBack<Object>(TeacherDetailsActivty.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// getJSONObject throws when "data" is missing or not an object; the
							// catch below then handles it before any list is touched.
							JSONObject jsonobject = new JSONObject((String) t)
									.getJSONObject("data");
							// The data object is serialized back to a string and passed, together
							// with one array key, to JSONHandler for each of the three sections.
							List<Teacher> teacher = JSONHandler.getBeanList(
									jsonobject.toString(), "teachedcourse",
									Teacher.class);
							List<CourseRecord> courseRecord = JSONHandler.getBeanList(
									jsonobject.toString(), "teachingrecord",
									CourseRecord.class);
							List<CourseTask> courseTask = JSONHandler.getBeanList(
									jsonobject.toString(), "othertrain",
									CourseTask.class); 
							
							// All three sections are parsed before anything is appended, so an
							// exception in any parse leaves every list as it was; a null or empty
							// section skips both its append and its adapter refresh.
							if (teacher != null&&teacher.size()>0) {
								teacherList.addAll(teacher);
								adapter1.notifyDataSetChanged();
							}
							
							if (courseRecord != null&&courseRecord.size()>0) {
								courseRecordList.addAll(courseRecord);
								adapter2.notifyDataSetChanged();
							}
								
							if (courseTask != null&&courseTask.size()>0) {
								courseTaskList.addAll(courseTask);
								adapter3.notifyDataSetChanged();
							}
								
						} catch (Exception e) {
							// Failures are only printed, and the screen keeps whatever rows it
							// already had.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
}
