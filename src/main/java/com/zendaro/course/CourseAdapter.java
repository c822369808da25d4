/*
 * Binds course records to list rows and handles two row actions: downloading a course and opening
 * its detail page. The constructor reads finished downloads from the download database, and
 * mergeData stamps each displayed course with an ifFinish flag. getView then uses that flag to
 * hide or show the download button. A download click starts CourseDownloader. On a zero result it
 * broadcasts the button position for an animation and marks the course finished in memory. A row
 * click opens CourseDetailActivity and records the course and its study time in a second database,
 * finishing the hosting Activity when DestoryParent is set.
 */
package com.zendaro.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zendaro.core.Helper;
import com.zendaro.download.CourseDownloader;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ImgShow;
import com.zendaro.util.TimeHelp;
import com.nordevan.sdk.util.FileCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class CourseAdapter extends BaseAdapter
{
	protected LayoutInflater listContainer;
	protected List<DS_Course> courseList;
	protected Context context;
	protected ListItemView listItemView;
	/**
	 * Database of download records; rows whose ifFinish is 100 count as finished downloads.
	 */
	protected FinalDb course_db;
	/**
	 * Database that MyClickListener writes opened courses into, looked up by CourseID.
	 */
	protected FinalDb courseSave_db;
	/**
	 * Finished downloads loaded at construction; mergeData builds its lookup from this field.
	 */
	protected List<DS_Course> courseSaveList;
	/**
	 * Label for the row being bound, overwritten by getView for each recognised course type.
	 */
	String CourseType;
	
	//点击时销毁父界面
	private boolean DestoryParent= false;
	/**
	 * The no-argument constructor leaves every field null, so courseList and listContainer must be
	 * set before getCount or getView runs.
	 */
	public  CourseAdapter(){
		
	}
	public CourseAdapter(Context context, List<DS_Course> list)
	{
		this.context = context;
		this.courseList = list;
		listContainer = LayoutInflater.from(context);
		courseSave_db = FinalDb.create(context, "brkj_db1");
		course_db = FinalDb.create(context, "brkj_downlod_course_db");
		// Only rows whose ifFinish equals 100 are loaded, and Jsontolist runs on each one before
		// use, the counterpart of the listtoJson call made before saving in MyClickListener.
		courseSaveList = course_db.findAllByWhere(DS_Course.class, " ifFinish=100");
		for (int i = 0; courseSaveList != null && i < courseSaveList.size(); i++)
		{
			courseSaveList.get(i).Jsontolist();
		}
		// A null query result skips the merge, leaving the ifFinish values of courseList as they
		// arrived.
		if (courseSaveList != null)
		{
			mergeData(courseSaveList);
		}
	}
	
	public void setDestoryParent(boolean destoryParent) {
		DestoryParent = destoryParent;
	}
	
	// 按已下载完成的课件列表标记课程是否已下载
	public void mergeData(List<DS_Course> courseSaveList1)
	{
		// The map serves as a set of CourseIDs with the ID as both key and value, so duplicate
		// download rows collapse and each lookup takes constant time.
		Map<Integer, Integer> mergeMap = new HashMap<Integer, Integer>();
		for (DS_Course course : courseSaveList)
		{
			mergeMap.put(course.getCourseID(), course.getCourseID());
		}
		// Every course is overwritten, not just the matches: a course with ID 7 gets "100" if any
		// downloaded row has ID 7 and "0" otherwise, so any earlier flag is reset.
		for (DS_Course course : courseList)
		{
			if (mergeMap.containsKey(course.getCourseID()))
			{
				course.setIfFinish("100");
				Log.i("TAG", course.getCwid() + "这个是100的");
			}
			else
			{
				course.setIfFinish("0");
				Log.i("TAG", course.getCwid() + "这个是0的");
			}
		}
	}
	
	@Override
	public int getCount()
	{
		return courseList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent)
	{
		// A fresh holder is built on each call but kept only when a new view is inflated; recycled
		// views reuse the holder stored in their tag.
		listItemView = new ListItemView();
		if (convertView == null)
		{
			convertView = listContainer.inflate(R.layout.course_item, null);
			listItemView.CourseImg = (ImageView) convertView.findViewById(R.id.CourseImg);
			listItemView.download = (ImageView) convertView.findViewById(R.id.download);
			listItemView.Title = (TextView) convertView.findViewById(R.id.Title);
			listItemView.Content = (TextView) convertView.findViewById(R.id.Content);
			listItemView.Time = (TextView) convertView.findViewById(R.id.Time);
			listItemView.course_author = (TextView) convertView.findViewById(R.id.course_author);
			listItemView.StudyCount = (TextView) convertView.findViewById(R.id.StudyCount);
			listItemView.type = (TextView) convertView.findViewById(R.id.type);
			listItemView.course_time = (TextView) convertView.findViewById(R.id.course_time);
			listItemView.indicator_ratingbar = (RatingBar) convertView.findViewById(R.id.indicator_ratingbar);
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}
		// 评分条只用于显示，屏蔽触摸
		listItemView.indicator_ratingbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// 是否已下载,控制下载按钮的可见性
		if (courseList.get(pos).getIfFinish() == Helper.strToInt("100", 100))
		{
			// getIfFinish is compared with the integer 100, so the "100" set by mergeData or by a
			// successful download hides the button.
			listItemView.download.setVisibility(View.GONE);
			Log.i("TAG", "finish" + courseList.get(pos).getIfFinish() + "Finshed:" + Helper.strToInt("100", 100));
		}
		else
		{
			listItemView.download.setVisibility(View.VISIBLE);
			// Type 1 rows never show the download button, even when the course is not downloaded.
			if (courseList.get(pos).getCourseType() == 1)
			{
				listItemView.download.setVisibility(View.GONE);
			}
		}
		// Concatenating with an empty string turns a null image path into text before the
		// extension is taken, and only jpg, bmp and png in any letter case are loaded.
		String ext = FileCache.getExtension("" + courseList.get(pos).getCourseImg());
		ext = ext.toLowerCase();
		if (ext.equals("jpg") || ext.equals("bmp") || ext.equals("png"))
		{
			ImgShow.display(listItemView.CourseImg, courseList.get(pos).getCourseImg());
		}
		else
		{
			// Clearing the image matters on recycled rows, which would otherwise still show the
			// previous course's picture.
			listItemView.CourseImg.setImageDrawable(null);
		}
		listItemView.Title.setText(courseList.get(pos).getTitle());
		listItemView.Content.setText(courseList.get(pos).getContent());
		listItemView.course_author.setText("作者信息：" + courseList.get(pos).getTeacher());
		// Duration is shown only for type 0 courses; other types hide the field so a recycled row
		// does not keep an old duration.
		if (courseList.get(pos).getCourseType() == 0)
		{
			listItemView.Time.setVisibility(View.VISIBLE);
			listItemView.Time.setText("课程时长：" + courseList.get(pos).getTime());
		}
		else
		{
			listItemView.Time.setVisibility(View.GONE);
		}
		listItemView.StudyCount.setText("学习人数：" + courseList.get(pos).getReadTimes());
		
		if (courseList.get(pos).getCourseType() == 0)
		{
			// courseType 0:视频课件；1：URL课件；2：图文课件；3：微课；4：url课件；5：PPT课件
			CourseType = "视频课件";
		}
		else if (courseList.get(pos).getCourseType() == 1)
		{
			CourseType = "Url课件";
		}
		else if (courseList.get(pos).getCourseType() == 2)
		{
			CourseType = "图文课件";
		}
		else if (courseList.get(pos).getCourseType() == 3)
		{
			CourseType = "微课";
		}
		else if (courseList.get(pos).getCourseType() == 4)
		{
			CourseType = "url课件";
		}
		else if (courseList.get(pos).getCourseType() == 5)
		{
			CourseType = "PPT课件";
		}
		listItemView.type.setText("课程类型：" + CourseType);
		listItemView.course_time.setText("发布时间：" + courseList.get(pos).getSubmitTime());
		try
		{
			// The mark must be an integer string: "4" gives four stars, while "4.5", an empty
			// string or null throws, and the row falls back to zero.
			listItemView.indicator_ratingbar.setRating(Integer.parseInt(courseList.get(pos).getMark()));
		}
		catch (Exception e)
		{
			listItemView.indicator_ratingbar.setRating(0.0F);
		}
		listItemView.download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Download returns an int. Only 0 leads to the animation, hiding the button and
				// marking the course finished; any other result leaves the row unchanged.
				int download = CourseDownloader.Create(context).Download(courseList.get(pos));
				if(download==0){
				    //下载动画效果
				    Intent startIntent=new Intent();
				    startIntent.setAction("com.nordevan.startDownloadAnim");
				    // The button's window coordinates travel in xPos and yPos so a receiver can
				    // start the animation from that spot. The broadcast reaches only receivers
				    // that hold the given permission.
				    int[]location=new int[2];clickedView.getLocationInWindow(location);
				    startIntent.putExtra("xPos", location[0]);
				    startIntent.putExtra("yPos", location[1]);
				    context.sendBroadcast(startIntent,"com.zendaro.main3guangxi.permissions.broadcast");
				    
					clickedView.setVisibility(View.GONE);
					// Marking the in-memory course 100 keeps the button hidden when this row is
					// bound again, without re-reading the database.
					courseList.get(pos).setIfFinish("100");
				}
			}

		});
		// 点击进入课件详情页
		convertView.setOnClickListener(new MyClickListener(pos));
		return convertView;
	}
	
	/**
	 * Holder cached in each row view's tag, so findViewById runs only when the row is first
	 * inflated.
	 */
	protected static class ListItemView
	{
		public ImageView CourseImg;
		public ImageView download;
		public TextView Title;
		public TextView Content;
		public TextView Time;
		public TextView course_author;
		public TextView type;
		public TextView StudyCount;
		public TextView course_time;
		public RatingBar indicator_ratingbar;
	}
	
	class MyClickListener implements View.OnClickListener
	{
		/**
		 * Index into courseList captured when the row was bound.
		 */
		private int position;
		
		public MyClickListener(int position)
		{
			this.position = position;
		}
		
		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(context, CourseDetailActivity.class);
			intent.putExtra("course", courseList.get(position));
			System.out.println(courseList.get(position).getTypeID() + "ssssssssssssssssssss");
			context.startActivity(intent);
			// The same numeric CourseID clause is used for the existence check and for the later
			// update, so both target the same course.
			String where = " CourseID=" + Integer.toString(courseList.get(position).getCourseID());
			List<DS_Course> courseSaveList2 = courseSave_db.findAllByWhere(DS_Course.class, where);
			// The study time is set before either write, so the stored record carries the time of
			// this click.
			courseList.get(position).setStudyTime(TimeHelp.geLongTime());
			// An existing row for the CourseID is updated and a new one is saved otherwise, so
			// repeated clicks on a course update its record rather than add rows.
			if (courseSaveList2 != null && courseSaveList2.size() > 0)
			{
				courseList.get(position).listtoJson();
				courseSave_db.update(courseList.get(position), " CourseID=" + Integer.toString(courseList.get(position).getCourseID()));
			}
			else
			{
				courseList.get(position).listtoJson();
				courseSave_db.save(courseList.get(position));
			}
			// Finishing the parent requires that the adapter was given an Activity as its context;
			// the detail page has already been started above.
			if(DestoryParent){
				((Activity)context).finish();
			}
		}
	}
}
