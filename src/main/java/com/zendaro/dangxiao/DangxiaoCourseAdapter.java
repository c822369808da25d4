/*
 * Shows a list of courses as rows in a list view, marks each course that has already been fully
 * downloaded, and opens a detail screen when a row is tapped. The constructor loads finished
 * downloads from a local database, and mergeData copies that finished flag onto the shown courses.
 * getView fills a recycled row holder and attaches listeners for downloading and opening a course.
 * Each open is written to a local history database on a background thread. The flags set through
 * setDangxiaoHome, isAbout and setDestoryParent change the row layout, the request code and
 * whether the host activity closes.
 */
package com.zendaro.dangxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.core.Helper;
import com.zendaro.download.CourseDownloader;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ImageThumbnail;
import com.zendaro.util.ImgShow;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.WindowUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class DangxiaoCourseAdapter extends BaseAdapter {
	/**
	 * Three separate FinalDb databases, all opened in the constructor: courseSave_db holds the
	 * viewing history written by MyClickListener, course_db holds downloaded courses, and
	 * course_Special_db is opened but only used by updateDB.
	 */
	protected FinalDb courseSave_db, course_db;
	protected Context context;
	protected FinalDb course_Special_db;
	protected LayoutInflater listContainer;
	protected List<DS_Course> courseList;
	/**
	 * Finished downloads read from course_db, used only as the source of IDs for mergeData.
	 */
	protected List<DS_Course> courseSaveList;
	/**
	 * Label for the current row's course type, shared by all rows and recomputed in each getView
	 * call before it is read.
	 */
	String CourseType;
	/**
	 * Preferences file "isck", whose boolean key "isck" stops a second row tap from opening
	 * another detail screen.
	 */
	SharePrefSaver saver;

	/**
	 * When true, tapping a row finishes the host activity before the detail screen starts; context
	 * must then be an Activity.
	 */
	private boolean DestoryParent = false;

	public void setDestoryParent(boolean destoryParent) {
		DestoryParent = destoryParent;
	}

	/**
	 * Holds the view lookups for one inflated row so a recycled view skips findViewById. Both
	 * layouts are read into the same holder, so fields missing from a layout come back null.
	 */
	protected static class ListItemView { // 自定义控件集合
		public ImageView CourseImg, download;
		public TextView Title, Content, Time, type, StudyCount, course_author,
				course_time, tv_top;
		public RatingBar indicator_ratingbar;
		public RelativeLayout dangxiao_info, dangxiao_item, normal_item;
		public ProgressBar progressbar;
		public TextView progressNumbar;
		public ImageView dx_CourseImg; // 课程缩略图
		public TextView dx_Title;// 标题栏
		public TextView dx_type, dx_StudyCount, dx_filesize, dx_course_time;// 类型，学习人数，文件大小，发布时间
		public TextView dx_course_time_temp;// 学习人数文本
		public LinearLayout bottom_layout; // 学习人数布局和 发布时间布局

		public RatingBar dx_indicator_ratingbar;

	}

	public DangxiaoCourseAdapter() {
		super();
	}

	/**
	 * Opens the databases and loads every downloaded course with ifFinish=100. It calls Jsontolist
	 * on each so its list fields are rebuilt from stored JSON, then flags the given courses
	 * through mergeData.
	 */
	public DangxiaoCourseAdapter(Context context, List<DS_Course> data) {
		this.context = context;
		this.courseList = data;
		this.listContainer = LayoutInflater.from(context);
		courseSave_db = FinalDb.create(context,"brkj_db1");
		course_Special_db = FinalDb.create(context,
				"brkj_downlod_course_Special_db");
		course_db = FinalDb.create(context, "brkj_downlod_course_db");
		courseSaveList = course_db.findAllByWhere(DS_Course.class,
				" ifFinish=100");
		// The null check inside the loop condition lets a null query result skip the loop without
		// throwing.
		for (int i = 0; courseSaveList != null && i < courseSaveList.size(); i++) {
			courseSaveList.get(i).Jsontolist();
		}

		if (courseSaveList != null) {
			mergeData();
		}
		saver = new SharePrefSaver(context, "isck");
	}

	// 是否以相关课程样式展示
	boolean isAbout = false;

	/**
	 * Same setup as the two-argument constructor; isAbout is set only afterwards, so mergeData
	 * runs before the flag exists.
	 */
	public DangxiaoCourseAdapter(Context context, List<DS_Course> data,
			boolean isAbout) {
		this(context, data);
		this.isAbout = isAbout;
	}

	/**
	 * 党校首页加载设定
	 * 
	 * @param isDangxiaoHome
	 */
	boolean isDangxiaoHome = false;

	public void setDangxiaoHome(boolean isDangxiaoHome) {
		this.isDangxiaoHome = isDangxiaoHome;
	}

	/**
	 * Replaces the shown list, reapplies the finished flags from courseSaveList, then redraws.
	 * data and courseSaveList must both be non-null, because mergeData loops over both.
	 */
	public void setData(List<DS_Course> data) {
		courseList = data;
		mergeData();
		notifyDataSetChanged();
	}

	/**
	 * Makes sure the DS_Course table exists in all three databases, then runs DBUtils' column
	 * check on each.
	 */
	private void updateDB() {
		courseSave_db.checkTableExist(DS_Course.class);
		course_db.checkTableExist(DS_Course.class);
		course_Special_db.checkTableExist(DS_Course.class);
		DBUtils.checkAndUpdateColumn(course_Special_db.getSQLiteDatabase());
		DBUtils.checkAndUpdateColumn(courseSave_db.getSQLiteDatabase());
		DBUtils.checkAndUpdateColumn(course_db.getSQLiteDatabase());
	}

	/**
	 * Builds a set of downloaded course IDs, then sets ifFinish to "100" for every shown course
	 * whose ID is in it and to "0" for the rest. For example, saved IDs {5, 9} and shown IDs 5, 7
	 * give 5 → "100" and 7 → "0". Every shown course is overwritten, so a stale "100" is cleared.
	 */
	public void mergeData() {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (DS_Course course : courseSaveList) {
			map.put(course.getCourseID(), course.getCourseID());
		}
		for (DS_Course course : courseList) {
			if (map.containsKey(course.getCourseID())) {
				course.setIfFinish("100");
				Log.i("TAG", course.getCwid() + "这个是100的");
			} else {
				course.setIfFinish("0");
				Log.i("TAG", course.getCwid() + "这个是0的");

			}
		}
	}

	/**
	 * A null list counts as empty, so the list view shows no rows.
	 */
	public int getCount() {
		return courseList == null ? 0 : courseList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("=hhh=====hasShown2222==");
		ListItemView listItemView = null;
		// The layout is picked when the row is created, so isDangxiaoHome must be set before the
		// first rows are drawn; a recycled view keeps its original layout.
		if (convertView == null) {
			listItemView = new DangxiaoCourseAdapter.ListItemView();
			// 获取list_item布局文件的视图
			View view=null;
			if (isDangxiaoHome) {
				view=listContainer.inflate(R.layout.dangxiao_home_course_item, null);
			}else {
				view=listContainer.inflate(R.layout.dangxiao_course_item, null);
			}
			System.out.println("=hhh=====hasShown2222==");
			// 获取控件对象
			listItemView.CourseImg = (ImageView) view.findViewById(R.id.CourseImg);
			listItemView.download = (ImageView) view.findViewById(R.id.download);
			listItemView.Title = (TextView) view.findViewById(R.id.Title);
			listItemView.Content = (TextView) view.findViewById(R.id.Content);
			listItemView.Time = (TextView) view.findViewById(R.id.Time);
			listItemView.course_author = (TextView) view
					.findViewById(R.id.course_author);
			listItemView.StudyCount = (TextView) view
					.findViewById(R.id.StudyCount);
			listItemView.type = (TextView) view.findViewById(R.id.type);
			listItemView.course_time = (TextView) view
					.findViewById(R.id.course_time);
			listItemView.tv_top = (TextView) view.findViewById(R.id.tv_top);
			listItemView.indicator_ratingbar = (RatingBar) view
					.findViewById(R.id.indicator_ratingbar);

			listItemView.dangxiao_info = (RelativeLayout) view
					.findViewById(R.id.dangxiao_info);
			listItemView.dangxiao_item = (RelativeLayout) view
					.findViewById(R.id.dangxiao_item);
			listItemView.normal_item = (RelativeLayout) view
					.findViewById(R.id.normal_item);
			listItemView.progressbar = (ProgressBar) view
					.findViewById(R.id.progressbar);
			listItemView.progressNumbar = (TextView) view
					.findViewById(R.id.progressNumbar);
			listItemView.dx_CourseImg = (ImageView) view
					.findViewById(R.id.dx_CourseImg);
			listItemView.dx_Title = (TextView) view.findViewById(R.id.dx_Title);
			listItemView.dx_type = (TextView) view.findViewById(R.id.dx_type);
			listItemView.dx_StudyCount = (TextView) view
					.findViewById(R.id.dx_StudyCount);
			listItemView.dx_filesize = (TextView) view
					.findViewById(R.id.dx_filesize);
			listItemView.dx_course_time = (TextView) view
					.findViewById(R.id.dx_course_time);
			listItemView.dx_course_time_temp = (TextView) view
					.findViewById(R.id.dx_course_time_temp);
			listItemView.bottom_layout = (LinearLayout) view
					.findViewById(R.id.bottom_layout);
			listItemView.dx_indicator_ratingbar = (RatingBar) view
					.findViewById(R.id.dx_indicator_ratingbar);

			// 设置控件集到convertView
			view.setTag(listItemView);
			convertView=view;
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// The row stays clickable through the listener set at the end of this method, which calls
		// setOnClickListener and so makes the view clickable again.
		convertView.setClickable(false);

		// hasimg "0" hides the thumbnail and "1" shows it. Any other value leaves the visibility a
		// recycled row already had, and the image is loaded in every case.
		if (courseList.get(position).getHasimg() != null) {
			if (courseList.get(position).getHasimg().equals("0")) {
				listItemView.dx_CourseImg.setVisibility(View.GONE);
			} else if (courseList.get(position).getHasimg().equals("1")) {
				listItemView.dx_CourseImg.setVisibility(View.VISIBLE);
			}
			ImgShow.display(listItemView.dx_CourseImg, courseList.get(position).getCourseImg());

		} else {
			ImgShow.display(listItemView.dx_CourseImg,courseList.get(position).getCourseImg());
		}

		// 相关内容-课程展示方式
		if (isAbout) {
			// Related-course mode replaces the bottom info block and the star rating with a single
			// learner-count line.
			listItemView.dx_course_time_temp.setVisibility(View.VISIBLE);
			listItemView.dx_course_time_temp.setText("学习人数："
					+ courseList.get(position).getReadTimes());
			listItemView.bottom_layout.setVisibility(View.GONE);
			listItemView.dx_indicator_ratingbar.setVisibility(View.GONE);
		}

		// 党校首页-图片宽为屏宽1/2，高为屏宽1/3
		if (isDangxiaoHome) {
			// The thumbnail box is half the screen width wide and a third of it high, so a 1080 px
			// wide screen gives 540 × 360.
			int width = WindowUtil.getWindowWidth(context) / 2;
			int height = WindowUtil.getWindowWidth(context) / 3;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			listItemView.dx_CourseImg.setLayoutParams(params);
		}

		// Set Top Flag
		if (courseList.get(position).getIsTop().equals("1")) {
			listItemView.tv_top.setVisibility(View.VISIBLE);
			// 创建并缩小资源文件
			Bitmap image = ImageThumbnail.PicZoom(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.top_img), context
					.getResources().getDimensionPixelOffset(
							R.dimen.img_width), context.getResources()
					.getDimensionPixelOffset(R.dimen.img_height));
			ImageSpan is = new ImageSpan(context, image, ImageSpan.ALIGN_BASELINE);

			SpannableString spannableString;
			String imgString = "top";
			// The four characters "top" are covered by an ImageSpan, so the scaled top_img bitmap
			// is drawn in their place at the text baseline.
			spannableString = new SpannableString(imgString);
			spannableString.setSpan(is, 0, imgString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The title is cleared first because append adds to any text left on a recycled row.
			listItemView.dx_Title.setText("");

			listItemView.dx_Title.append(spannableString);
			listItemView.dx_Title.append(" ");
			listItemView.dx_Title.append(courseList.get(position).getTitle());
		} else {
			listItemView.tv_top.setVisibility(View.GONE);
			listItemView.Title.setText(courseList.get(position).getTitle());
			listItemView.dx_Title.setText(courseList.get(position).getTitle());
		}

		// 党校/廉政上传隐藏星形标志
		if ("7".equals(courseList.get(position).getRefCode())
				|| "9".equals(courseList.get(position).getRefCode())) {
			listItemView.indicator_ratingbar.setVisibility(View.GONE);
			listItemView.dx_indicator_ratingbar.setVisibility(View.GONE);
		} else {
			listItemView.indicator_ratingbar.setVisibility(View.VISIBLE);
			if (!isAbout) {
				listItemView.dx_indicator_ratingbar.setVisibility(View.VISIBLE);
			}
		}

		System.out.println("=hhh=====hasShown333==");
		// 星形标志只做展示，拦截触摸
		listItemView.indicator_ratingbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		listItemView.dx_indicator_ratingbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// A course counts as downloaded when getIfFinish equals the integer parsed from "100", the
		// value mergeData and the download listener store.
		if (courseList.get(position).getIfFinish() == Helper.strToInt("100",
				100)) {
			listItemView.download.setVisibility(View.GONE);
			Log.i("TAG", "finish" + courseList.get(position).getIfFinish()
					+ "Finshed:" + Helper.strToInt("100", 100));
		} else {
			listItemView.download.setVisibility(View.VISIBLE);

			if (courseList.get(position).getCourseType() == 1) {
				listItemView.download.setVisibility(View.GONE);
			}

		}
		// Hides the download icon for every row, after the checks above.
		listItemView.download.setVisibility(View.GONE);
		listItemView.Content.setText(courseList.get(position).getContent());
		listItemView.course_author.setText("作者信息："
				+ courseList.get(position).getTeacher());
		listItemView.Time.setVisibility(View.GONE);
		listItemView.StudyCount.setText("学习人数："
				+ courseList.get(position).getReadTimes());
		listItemView.dx_StudyCount.setText(""
				+ courseList.get(position).getReadTimes());

		// Type codes map to labels; 3 and 7 share a label, and codes 8, 9 and anything unlisted
		// give an empty label.
		if (courseList.get(position).getCourseType() == 0)
			CourseType = "视频课件";
		else if (courseList.get(position).getCourseType() == 1)
			CourseType = "Url课件";
		else if (courseList.get(position).getCourseType() == 2)
			CourseType = "图文课件";
		else if (courseList.get(position).getCourseType() == 3)
			CourseType = "H5课件";
		else if (courseList.get(position).getCourseType() == 4)
			CourseType = "Word课件";
		else if (courseList.get(position).getCourseType() == 5)
			CourseType = "PPT课件";
		else if (courseList.get(position).getCourseType() == 6)
			CourseType = "PDF课件";
		else if (courseList.get(position).getCourseType() == 7)
			CourseType = "H5课件";
		else if (courseList.get(position).getCourseType() == 10)
			CourseType = "专辑课件";
		else
			CourseType = "";
		// Schedule is parsed as a fraction: "0.35" sets progress to 35, while the label shows the
		// raw string as "0.35%". A value that is not a number throws NumberFormatException, which
		// this block does not catch.
		if (courseList.get(position).getSchedule() != null) {
			if (listItemView.progressbar != null
					&& courseList.get(position).getSchedule() != null) {
				double Schedule = Double.parseDouble((courseList.get(position)
						.getSchedule()));
				listItemView.progressbar.setProgress((int) (Schedule * 100));
			}
			if (listItemView.progressNumbar != null
					&& courseList.get(position).getSchedule() != null) {
				listItemView.progressNumbar.setText(""
						+ courseList.get(position).getSchedule() + "%");
			}

		}

		listItemView.type.setText("课程类型：" + CourseType);
		listItemView.dx_type.setText("类型：" + CourseType);
		listItemView.course_time.setText("发布时间："
				+ courseList.get(position).getSubmitTime());
		listItemView.dx_course_time.setText(courseList.get(position)
				.getSubmitTime());
		listItemView.dx_filesize.setText(courseList.get(position).getFilesize());
		// Album courses (type 10) keep the size field's space in the layout but don't show it.
		if (courseList.get(position).getCourseType() == 10) {
			listItemView.dx_filesize.setVisibility(View.INVISIBLE);
		} else {
			listItemView.dx_filesize.setVisibility(View.VISIBLE);
		}

		// Mark must be a whole number: "4" gives 4 stars, while "4.5", null or empty throws and
		// resets the bar to 0, which also clears a value left from a recycled row.
		try {
			int mark = Integer.parseInt(courseList.get(position).getMark());
			listItemView.indicator_ratingbar.setRating(mark);
		} catch (Exception e) {
			listItemView.indicator_ratingbar.setRating(0.0f);
		}
		try {
			int mark = Integer.parseInt(courseList.get(position).getMark());
			listItemView.dx_indicator_ratingbar.setRating(mark);
		} catch (Exception e) {
			listItemView.dx_indicator_ratingbar.setRating(0.0f);
		}

		// A return value of 0 from Download is taken as a successful start. The listener then
		// broadcasts the icon's window position for a download animation, under the app's
		// broadcast permission, hides the icon and marks the course finished in memory only.
		listItemView.download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CourseDownloader dl = CourseDownloader.Create(context);
				// Converts the course's list fields to JSON before handing it to the downloader.
				courseList.get(position).listtoJson();
				if (dl.Download(courseList.get(position)) == 0) {
					Intent intent = new Intent();
					intent.setAction("com.nordevan.startDownloadAnim");
					int[] loc = new int[2];
					view.getLocationInWindow(loc);
					intent.putExtra("xPos", loc[0]);
					intent.putExtra("yPos", loc[1]);
					context.sendBroadcast(intent,
							"com.zendaro.main3guangxi.permissions.broadcast");
					view.setVisibility(View.GONE);
					courseList.get(position).setIfFinish("100");
				}
			}
		});

		// A new listener is attached on every bind, so the position always matches the row's
		// current data.
		convertView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	/**
	 * Opens the detail screen for one position and records the visit.
	 */
	class MyClickListener implements View.OnClickListener {
		private int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			// Once "isck" is true, every tap returns here. It is set before the intent starts, and
			// this class never clears it.
			if (saver.readBool("isck")) {
				return;
			}
			saver.save("isck", true);
			if (DestoryParent) {
				((Activity) context).finish();
			}
			Intent intent;
			// Album courses (type 10) open the special detail activity; every other type opens the
			// normal one.
			if (courseList.get(position).getCourseType() == 10) {
				intent = new Intent(context,
						DangxiaoCourseDetailSpecialActivity.class);
			} else {
				intent = new Intent(context, DangxiaoCourseDetailActivity.class);
			}
			// refCode "7" and "9" are passed as two separate boolean extras, each false unless its
			// code matches.
			String refCode = courseList.get(position).getRefCode();
			if ("7".equals(refCode)) {
				// 党校上传
				intent.putExtra("isDangXiao", true);
			} else {
				intent.putExtra("isDangXiao", false);
			}
			if ("9".equals(refCode)) {
				// 廉政上传
				intent.putExtra("isLianZheng", true);
			} else {
				intent.putExtra("isLianZheng", false);
			}
			// The course, position and request code let the caller's onActivityResult find the row
			// again. Home mode uses DangXiaoMainActivity2.REQUEST_DETAIL; other modes use 1.
			intent.putExtra("course", courseList.get(position));
			intent.putExtra("position", position);
			if (isDangxiaoHome) {
				((Activity) context).startActivityForResult(intent, DangXiaoMainActivity2.REQUEST_DETAIL);
			} else {
				((Activity) context).startActivityForResult(intent, 1);
			}

			// The course is captured before the thread starts, so the write uses the object that
			// was tapped even if courseList is later replaced.
			final DS_Course course = courseList.get(position);
			// The database work runs off the UI thread: the course is stamped with the current
			// study time, then updated or inserted in courseSave_db by CourseID.
			new Thread() {
				@Override
				public void run() {
					List<DS_Course> CourseSave_List;
					String courseString = Integer.toString(course.getCourseID());
					CourseSave_List = courseSave_db.findAllByWhere(
							DS_Course.class, " CourseID=" + courseString);
					course.setStudyTime(
							TimeHelp.geLongTime());

					// 保存观看时间
					System.out.println("====TimeHelp==="
							+ TimeHelp.geLongTime().toString());
					System.out.println("====getStudyTime==="
							+ course.getStudyTime());
					if (CourseSave_List != null && CourseSave_List.size() > 0) {
						// An existing history row keeps its playedTime, so opening a course again
						// doesn't reset playback progress.
						course.playedTime = CourseSave_List
								.get(0).playedTime;
						course.listtoJson();
						courseSave_db.update(
								course,
								" CourseID="
										+ Integer.toString(course.getCourseID()));
					} else {
						System.out.println("====getStudyTime11111==="
								+ course.getStudyTime());
						course.listtoJson();
						courseSave_db.save(course);
					}
				}
			}.start();
		}
	}
}
