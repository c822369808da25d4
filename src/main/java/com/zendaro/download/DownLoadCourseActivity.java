/*
 * Lists the finished course downloads kept in a local FinalDb database, bound to a host view, and
 * lets the user open or delete them. Start opens the two databases, finds the list and empty-state
 * views, calls FillContent and registers a receiver that calls FillContent again on each
 * download-finish or delete-all broadcast. FillContent splits the finished rows into courses shown
 * in the list and their related rows, and fills courseMap, which the delete dialog and the row
 * click both read. Deleting removes database rows and the cached files, then drops the row from
 * the adapter; Stop unregisters the receiver.
 */
package com.zendaro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.dangxiao.DBUtils;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.dangxiao.DangxiaoCourseDetailSpecialActivity1;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.ImageThumbnail;
import com.zendaro.util.ImgShow;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.view.CommonDialog2Btn;
import com.zendaro.util.view.PullListView;
import com.nordevan.sdk.util.FileCache;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

public class DownLoadCourseActivity {

	/**
	 * Maps a shown course's ID, as a string, to its related rows from the special database.
	 * FillContent adds or overwrites entries but never removes any, and the delete dialog and row
	 * click look entries up by the same string key.
	 */
	HashMap<String, List<DS_Course>> courseMap = new HashMap<String, List<DS_Course>>();
	/**
	 * Starts true, so each row shows its delete button until setIsEdit(false) is called.
	 */
	private boolean isEdit = true;
	protected Context context;
	private View view;

	/**
	 * notifyDataSetInvalidated makes the list rebuild its rows, so getView re-reads isEdit and
	 * shows or hides every delete button.
	 */
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
		if (courseAdapter != null) {
			courseAdapter.notifyDataSetInvalidated();
		}
	}

	public boolean getIsEdit() {
		return isEdit;
	}

	/**
	 * Only stores the view and context; Start must run before anything reads the databases or the
	 * list views.
	 */
	public DownLoadCourseActivity(View view, Context context) {
		this.context = context;
		this.view = view;
	}

	/**
	 * The databases and views are set up before FillContent, because FillContent queries course_db
	 * and changes the list and empty-state views.
	 */
	public void Start(TextView title) {
		course_Special_db = FinalDb.create(context, "brkj_downlod_course_Special_db");
		course_db = FinalDb.create(context, "brkj_downlod_course_db");
		titleText = title;
		course = (PullListView) view.findViewById(R.id.listview);
		noLayout = (LinearLayout) view.findViewById(R.id.noData_layout);
		noImage = (ImageView) view.findViewById(R.id.noData_img);
		noContent = (TextView) view.findViewById(R.id.noData_tv);
		noContent.setText("暂无下载课程");

		FillContent();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zendaro.dowanloadCourseFinish");
		filter.addAction("com.zendaro.DeleteAllCourseFinish");

		// Both registered actions are handled the same way, by reloading the whole list.
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				FillContent();
			}
		};
		// 注册广播
		context.registerReceiver(br, filter, "com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	/**
	 * Unregisters the receiver created in Start, so it is only valid after Start.
	 */
	public void Stop() {
		context.unregisterReceiver(br);
	}

	/**
	 * Rebuilt on each FillContent over the "playedTime" preferences, and used by the delete dialog
	 * to clear a flag per related course.
	 */
	SharePrefSaver Saver;
	/**
	 * Refilled by deleteCourse with every row left in course_db after a delete.
	 */
	protected List<DS_Course> courseSaveListfresh;
	private BroadcastReceiver br;
	protected FinalDb course_db;
	protected List<DS_Course> courseList;
	protected List<DS_Course> courseSaveList;
	protected TextView titleText;
	protected TextView noContent;
	protected LinearLayout noLayout;
	protected ImageView noImage;
	protected PullListView course;

	/**
	 * Finished rows whose cwid equals their own course ID; getView filters it by isSpecial for
	 * each shown course.
	 */
	protected List<DS_Course> courseSpecialList;
	protected FinalDb course_Special_db;
	private CourseDLAdapter courseAdapter;

	/**
	 * Clears the previous result list, reloads both lists from course_db, loads the related rows
	 * into courseMap, then either feeds the adapter or switches to the empty-state layout.
	 */
	protected void FillContent() {
		if (courseSaveList != null)
			courseSaveList.clear();
		System.out.println("======刷新广播===");
		Saver = new SharePrefSaver(context, "playedTime");
		courseList = new ArrayList<DS_Course>();
		courseSpecialList = new ArrayList<DS_Course>();

		// Only rows with ifFinish=100 are loaded, newest study time first, and the list keeps that
		// order.
		courseSaveList = course_db.findAllByWhere(DS_Course.class, " ifFinish=100", "studyTime desc");
		for (int i = 0; i < courseSaveList.size(); i++) {
			System.out.println("==========studyTime========：" + courseSaveList.get(i).getStudyTime());
			// Type 5 rows have Jsontolist called on them before use.
			if (courseSaveList.get(i).getCourseType() == 5) {
				courseSaveList.get(i).Jsontolist();
			}
			// A row whose cwid is "12" and whose course ID is 12 goes to courseSpecialList; any
			// other row becomes a visible list entry.
			if (courseSaveList.get(i).getCwid().equals("" + courseSaveList.get(i).getCourseID())) {
				courseSpecialList.add(courseSaveList.get(i));
			} else
				courseList.add(courseSaveList.get(i));
		}

		System.out.println("============课程下载查询：" + courseList.size());
		// For each visible course, rows in the special database whose isSpecial equals that
		// course's ID become its related items.
		for (int i = 0; i < courseList.size(); i++) {
			List<DS_Course> courselist = course_Special_db.findAllByWhere(DS_Course.class,
					" isSpecial=" + courseList.get(i).getCourseID());
			for (int j = 0; j < courselist.size(); j++) {
				courselist.get(j).Jsontolist();
			}
			if (courselist != null) {
				courseMap.put("" + courseList.get(i).getCourseID(), courselist);
			}
		}
		// The adapter is built once and then reused, with its list reference replaced and a
		// data-changed notice on each later refresh.
		if (courseList.size() > 0) {
			if (courseAdapter == null) {
				courseAdapter = new CourseDLAdapter(context, courseList);
				course.setAdapter(courseAdapter);
			} else {
				courseAdapter.setData(courseList);
				courseAdapter.notifyDataSetChanged();
			}
			course.setVisibility(View.VISIBLE);
			noLayout.setVisibility(View.GONE);
		} else {
			course.setVisibility(View.GONE);
			noLayout.setVisibility(View.VISIBLE);
		}
		// The footer is hidden whether or not any rows were found.
		course.hideFooterView();
	}

	/**
	 * Makes sure the DS_Course table exists in both databases, then lets DBUtils check the columns
	 * of each.
	 */
	private void updateDB() {
		course_db.checkTableExist(DS_Course.class);
		course_Special_db.checkTableExist(DS_Course.class);
		DBUtils.checkAndUpdateColumn(course_Special_db.getSQLiteDatabase());
		DBUtils.checkAndUpdateColumn(course_db.getSQLiteDatabase());
	}

	/**
	 * Binds the visible courses to list rows. It shares courseSpecialList, courseMap, Saver and
	 * the list and empty-state views with the enclosing class.
	 */
	public class CourseDLAdapter extends BaseAdapter {
		private Context context;
		private List<DS_Course> courseList;
		protected LayoutInflater listContainer;
		private ListItemView listItemView;
		private FinalBitmap fb;

		public CourseDLAdapter(Context context, List<DS_Course> courseList) {
			this.context = context;
			this.courseList = courseList;
			this.listContainer = LayoutInflater.from(context);
			fb = FinalBitmap.create(context);
		}

		/**
		 * Only swaps the list reference; the caller must notify the adapter afterwards, as
		 * FillContent does.
		 */
		public void setData(List<DS_Course> data) {
			this.courseList = data;
		}

		@Override
		public int getCount() {
			return courseList.size();
		}

		/**
		 * Rows are reached through courseList by position, so item lookup and IDs are not used
		 * here.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * After removing the entry, an empty list switches the enclosing views to the empty-state
		 * layout.
		 */
		public void remove(int i) {
			courseList.remove(i);
			notifyDataSetChanged();
			if (this.getCount() == 0) {
				course.setVisibility(View.GONE);
				noLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh holder is made on each call, but for a recycled view it is replaced by the
			// holder stored in the view's tag.
			listItemView = new ListItemView();
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.course_downloaded_item, null);

				listItemView.CourseImg = (ImageView) convertView.findViewById(R.id.CourseImg);
				listItemView.Title = (TextView) convertView.findViewById(R.id.Title);
				listItemView.Content = (TextView) convertView.findViewById(R.id.Content);
				listItemView.Time = (TextView) convertView.findViewById(R.id.Time);

				listItemView.type = (TextView) convertView.findViewById(R.id.type);
				listItemView.course_author = (TextView) convertView.findViewById(R.id.course_author);
				listItemView.StudyCount = (TextView) convertView.findViewById(R.id.StudyCount);
				listItemView.course_time = (TextView) convertView.findViewById(R.id.course_time);
				listItemView.delete = (Button) convertView.findViewById(R.id.delete);
				listItemView.download = (ImageView) convertView.findViewById(R.id.download);
				listItemView.tv_top = (TextView) convertView.findViewById(R.id.tv_top);

				// 当校链接
				listItemView.indicator_ratingbar = (RatingBar) convertView.findViewById(R.id.indicator_ratingbar);
				listItemView.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
				listItemView.progressNumbar = (TextView) convertView.findViewById(R.id.progressNumbar);
				listItemView.dangxiao_item = (RelativeLayout) convertView.findViewById(R.id.dangxiao_item);
				listItemView.normal_item = (RelativeLayout) convertView.findViewById(R.id.normal_item);
				listItemView.dx_CourseImg = (ImageView) convertView.findViewById(R.id.dx_CourseImg);
				listItemView.dx_tv_top = (TextView) convertView.findViewById(R.id.dx_tv_top);
				listItemView.dx_Title = (TextView) convertView.findViewById(R.id.dx_Title);
				listItemView.dx_type = (TextView) convertView.findViewById(R.id.dx_type);
				listItemView.dx_StudyCount = (TextView) convertView.findViewById(R.id.dx_StudyCount);
				listItemView.dx_filesize = (TextView) convertView.findViewById(R.id.dx_filesize);
				listItemView.dx_course_time = (TextView) convertView.findViewById(R.id.dx_course_time);

				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// 下载的当校列表

			List<DS_Course> items = new ArrayList<DS_Course>();
			// Collects the special-list rows whose isSpecial equals this course's ID; the list is
			// set as a tag on the delete button and passed to the row click listener.
			for (int i = 0; i < courseSpecialList.size(); i++) {
				if (courseSpecialList.get(i).getIsSpecial() == courseList.get(position).getCourseID()) {
					items.add(courseSpecialList.get(i));
				}
			}
			// 当校链接
			listItemView.dangxiao_item.setVisibility(View.VISIBLE);
			// Every row uses the dangxiao layout, and the normal layout stays hidden.
			listItemView.normal_item.setVisibility(View.GONE);
			ImgShow.display(listItemView.dx_CourseImg, courseList.get(position).getCourseImg());

			// For a top course the title starts with the top_img icon, scaled to the img_width and
			// img_height dimensions.
			if (courseList.get(position).getIsTop().equals("1")) {
				listItemView.tv_top.setVisibility(View.VISIBLE);
				Bitmap d = BitmapFactory.decodeResource(context.getResources(), R.drawable.top_img);
				d = ImageThumbnail.PicZoom(d,
						context.getResources().getDimensionPixelOffset(R.dimen.img_width),
						context.getResources().getDimensionPixelOffset(R.dimen.img_height));
				ImageSpan span = new ImageSpan(context, d, ImageSpan.ALIGN_BASELINE);
				String text = "top";
				SpannableString ss = new SpannableString(text);
				// The image span covers the whole three-character placeholder "top", so only the
				// icon is drawn.
				ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The title is cleared before appending, so a recycled row does not keep its old
				// text.
				listItemView.dx_Title.setText("");
				listItemView.dx_Title.append(ss);
				listItemView.dx_Title.append(" ");
				listItemView.dx_Title.append(courseList.get(position).getTitle());
			} else {
				listItemView.tv_top.setVisibility(View.GONE);
				listItemView.Title.setText(courseList.get(position).getTitle());
				// 当校链接
				listItemView.dx_Title.setText(courseList.get(position).getTitle());
			}

			// The download icon is always hidden; the duration line shows only for type 0.
			listItemView.download.setVisibility(View.GONE);
			listItemView.Time.setVisibility(View.GONE);
			String typeString = "";

			// Maps the numeric course type to its label; types 3 and 7 both map to H5, and an
			// unknown type leaves the label empty.
			if (courseList.get(position).getCourseType() == 0) {
				typeString = "视频课件";
				listItemView.Time.setVisibility(View.VISIBLE);
			} else if (courseList.get(position).getCourseType() == 1) {
				typeString = "Url课件";
			} else if (courseList.get(position).getCourseType() == 2) {
				typeString = "图文课件";
			} else if (courseList.get(position).getCourseType() == 3) {
				typeString = "H5课件";
			} else if (courseList.get(position).getCourseType() == 4) {
				typeString = "Word课件";
			} else if (courseList.get(position).getCourseType() == 5) {
				typeString = "PPT课件";
			} else if (courseList.get(position).getCourseType() == 6) {
				typeString = "PDF课件";
			} else if (courseList.get(position).getCourseType() == 7) {
				typeString = "H5课件";
			} else if (courseList.get(position).getCourseType() == 10) {
				typeString = "专辑课件";
			}
			// The schedule string is read as a fraction and scaled to a whole percent, with the
			// cast cutting off decimals: "0.375" gives 37.
			if (listItemView.progressbar != null && courseList.get(position).getSchedule() != null) {
				double progressChaNum = 0.0;

				progressChaNum = Double.parseDouble(courseList.get(position).getSchedule());
				int progressNumInit = 0;
				progressNumInit = (int) (progressChaNum * 100);
				listItemView.progressbar.setProgress(progressNumInit);
			}

			// The label shows the stored schedule string as it is, with "%" appended.
			if (listItemView.progressNumbar != null && courseList.get(position).getSchedule() != null) {
				String progressNumInit = "";
				progressNumInit = courseList.get(position).getSchedule();
				listItemView.progressNumbar.setText(progressNumInit + "%");
			}
			listItemView.dx_type.setText("课程类型：" + typeString);
			listItemView.dx_course_time.setText(courseList.get(position).getSubmitTime());

			listItemView.dx_filesize.setText(courseList.get(position).getFilesize());
			listItemView.dx_StudyCount.setText("" + courseList.get(position).getReadTimes());

			// The normal layout's views are filled too, even though that layout is hidden.
			listItemView.type.setText("课程类型：" + typeString);
			listItemView.Title.setText(courseList.get(position).getTitle());
			listItemView.Content.setText(courseList.get(position).getContent());
			listItemView.Time.setText("课程时长：" + courseList.get(position).getTime());
			listItemView.StudyCount.setText("学习人数：" + courseList.get(position).getReadTimes());
			listItemView.course_time.setText("发布时间：" + courseList.get(position).getSubmitTime());
			listItemView.course_author.setText("作者信息：" + courseList.get(position).getTeacher());
			if (getIsEdit()) {
				listItemView.delete.setVisibility(View.VISIBLE);
			} else {
				listItemView.delete.setVisibility(View.GONE);
			}

			if (courseList.get(position).getIsTop().equals("1")) {
				listItemView.tv_top.setVisibility(View.VISIBLE);
			}

			// 当校链接
			if (!TextUtils.isEmpty(courseList.get(position).getRefCode())
					&& courseList.get(position).getRefCode().equals("7"))
				listItemView.indicator_ratingbar.setVisibility(View.GONE);

			// 下载课程tag查询
			listItemView.delete.setTag(R.id.tag_list, items);
			// The delete button carries the related rows, the course itself and its row position,
			// which the confirm handler reads back.
			listItemView.delete.setTag(R.id.tag_first, courseList.get(position));// 当前课程
			listItemView.delete.setTag(R.id.tag_second, position);

			// Deleting needs confirmation in a two-button dialog before anything is removed.
			listItemView.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					new CommonDialog2Btn(context, "确认删除？", new View.OnClickListener() {

						@Override
						public void onClick(View dialogView) {
							// 课程已下载当校查询
							List<DS_Course> items = courseMap.get("" + courseList.get(position).getCourseID());

							// The course itself is deleted first, then every related row from
							// courseMap; the tag_list copy is not used here.
							deleteCourse((DS_Course) v.getTag(R.id.tag_first));
							for (int i = 0; i < items.size(); i++) {
								deleteCourse(items.get(i));
								// The preference key is the related course's ID followed by "3":
								// ID 45 gives the key "453".
								Saver.save(items.get(i).getCourseID() + "3", false);
							}
							// Reloads the finished rows after the deletes, without the study-time
							// order used by FillContent.
							courseSaveList = course_db.findAllByWhere(DS_Course.class, " ifFinish=100");

							System.out.println("=========66==========" + items.size());
							// The row is removed by the position stored as a tag when the row was
							// bound.
							remove((Integer) v.getTag(R.id.tag_second));
							// Sets the app-wide downloaddelet flag once the row is gone.
							MyApplication.downloaddelet = true;
						}
					}).show();
				}
			});

			// Each bind attaches a new listener that holds this row's position and related items.
			convertView.setOnClickListener(new MyClickListener(position, items));

			return convertView;
		}

		/**
		 * Opens the detail screen for the course at the stored position.
		 */
		class MyClickListener implements View.OnClickListener {
			private int position;
			private List<DS_Course> items;

			public MyClickListener(int position, List<DS_Course> items) {
				this.position = position;
				this.items = items;
			}

			@Override
			public void onClick(View v) {

				Intent intent;
				// Type 10 courses open the special detail screen; every other type opens the
				// normal detail screen.
				if (courseList.get(position).getCourseType() == 10)
					intent = new Intent(context, DangxiaoCourseDetailSpecialActivity1.class);
				else
					intent = new Intent(context, DangxiaoCourseDetailActivity.class);
				// The refCode sets the flags: "7" marks a dangxiao course and "9" a lianzheng
				// course.
				intent.putExtra("isDangXiao", "7".equals(courseList.get(position).getRefCode()));
				intent.putExtra("isLianZheng", "9".equals(courseList.get(position).getRefCode()));
				intent.putExtra("course", (Serializable) courseList.get(position));
				System.out.println("==========" + courseList.get(position).Title);
				Bundle bundle = new Bundle();
				System.out.println(
						"=======11=====课程下载查询：" + courseMap.get("" + courseList.get(position).getCourseID()).size());
				// The related rows come from courseMap under the course ID string, the same key
				// FillContent used.
				bundle.putSerializable("courseSpecialList",
						(Serializable) courseMap.get("" + courseList.get(position).getCourseID()));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}

		/**
		 * 删除下载课程操作
		 **/
		protected void deleteCourse(DS_Course course) {
			// 删除数据库

			course_db.delete(course);
			// Rows in either database whose isSpecial equals this course's ID are removed together
			// with the course.
			course_db.deleteByWhere(DS_Course.class, " isSpecial=" + course.getCourseID());
			course_Special_db.deleteByWhere(DS_Course.class, " isSpecial=" + course.getCourseID());

			// Reloads every remaining row and runs Jsontolist on each; the result is only used for
			// logging.
			courseSaveListfresh = course_db.findAll(DS_Course.class);

			for (int i = 0; i < courseSaveListfresh.size(); i++) {
				courseSaveListfresh.get(i).Jsontolist();
			}
			if (courseSaveListfresh.size() > 0) {
				System.out.println("查看下载课程的数据库条数：" + courseSaveListfresh.size());
			}
			// The cached file path comes from the course's URL or ID, depending on its type.
			FileCache cache = new FileCache(context, ConstAnts.DOWNLOAD_COURSE__DIR);
			File f = null;
			System.out.println("删除类型" + course.getCourseType());
			// Types 0, 1, 2 and 5 have cached files; for any other type no file is removed.
			if (course.getCourseType() == 0) {
				String videoUrl = course.getVideoAdress();
				// With no URL the method returns here, after the database rows have already been
				// deleted.
				if (videoUrl == null || videoUrl.equals(""))
					return;
				f = new File(cache.getAbsolutePathByUrl(videoUrl));
			} else if (course.getCourseType() == 2) {
				String imgUrl = course.getContent();
				if (imgUrl == null || imgUrl.equals(""))
					return;
				f = new File(cache.getAbsolutePathByUrl(imgUrl));
			} else if (course.getCourseType() == 1) {
				String Url = course.getContent();
				if (Url == null || Url.equals(""))
					return;
				// Url courses are cached under the URL's path with "url" appended.
				f = new File(cache.getAbsolutePathByUrl(Url) + "url");
			} else if (course.getCourseType() == 5) {
				FileCache pptCache = new FileCache(context, ConstAnts.SINGLE_PPT_COURSE_CATCH_DIR);
				// PPT courses use the PPT cache directory string with the course ID appended
				// straight after it.
				f = new File(pptCache.getFileCacheDir() + course.getCourseID());
			}
			// 删除课程文件
			System.out.println(f);
			// A plain file is deleted directly and a directory recursively; any exception is
			// swallowed.
			try {
				if (f != null && f.isFile() && f.exists()) {
					f.delete();
				} else if (f != null && f.isDirectory() && f.exists()) {
					deleteDirectory(f.getAbsolutePath());
					System.out.println("删除文件夹");
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Recursively deletes a directory and returns true only if every entry and the directory
		 * itself were removed; a missing path or a plain file gives false.
		 */
		public boolean deleteDirectory(String filePath) {
			boolean flag = false;
			if (!filePath.endsWith(File.separator)) {
				filePath = filePath + File.separator;
			}
			File dirFile = new File(filePath);
			if (!dirFile.exists() || !dirFile.isDirectory()) {
				return false;
			}
			flag = true;
			File[] files = dirFile.listFiles();
			// The loop stops at the first file or subdirectory that cannot be deleted, leaving the
			// rest in place.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					flag = files[i].delete();
					if (!flag)
						break;
				} // 删除子目录
				else {
					flag = deleteDirectory(files[i].getAbsolutePath());
					if (!flag)
						break;
				}
			}
			if (!flag)
				return false;
			// An empty directory skips the loop and is deleted here straight away.
			if (dirFile.delete()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Holds the views of one inflated row and is stored as that row's tag, so a recycled row
		 * skips the findViewById lookups.
		 */
		private class ListItemView { // 自定义控件集合
			public ImageView CourseImg;
			public TextView Title;
			public TextView Content;
			public TextView Time;

			public TextView type;
			public TextView StudyCount;
			public TextView course_time;
			public TextView course_author;

			public Button delete;
			public ImageView download;
			public TextView tv_top;

			// 当校链接
			public RatingBar indicator_ratingbar;
			public ProgressBar progressbar;// 进度条
			public TextView progressNumbar;// 进度数目TextView
			public RelativeLayout dangxiao_item;
			public RelativeLayout normal_item;

			// getview子布局相加当校布局
			public ImageView dx_CourseImg; // 当校链接图片
			public TextView dx_tv_top; // 是否置顶
			public TextView dx_Title; // 标题
			public TextView dx_type; // 课程类型
			public TextView dx_StudyCount;// 播放量
			public TextView dx_filesize; // 文件大小

			public TextView dx_course_time; // 发布时间

		}
	}
}
