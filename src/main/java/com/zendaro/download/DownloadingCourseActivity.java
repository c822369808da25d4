/*
 * Lists courses whose database rows are not finished and lets the user start, pause or delete each
 * download. Start opens the database and the downloader, loads the list, and registers a receiver
 * that reloads it on new or finished downloads and only redraws it on pause. Each row hands its
 * percent TextView to the downloader. A text watcher on that view turns "N%" into bar progress and
 * stores N back on the course. Deleting removes the download, the database row, the course's files
 * and the list row. The edit toggle only shows or hides the delete buttons.
 */
package com.zendaro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.ImgShow;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.CommonDialog2Btn;
import com.nordevan.sdk.util.FileCache;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

public class DownloadingCourseActivity extends BaseActivity {
	private boolean isEdit = false;
	protected FinalDb course_db;
	private CourseDownloader downLoader;
	protected ListView course;
	protected List<DS_Course> courseSaveList;
	private CourseDLingAdapter courseAdapter;
	protected LinearLayout noLayout;
	protected ImageView noImage;
	protected TextView noContent;
	private BroadcastReceiver br;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloading);
		setActivityTitle("正在下载");
		setReturnBtn();
		InitEdit();
		Start();
		// rightBtn is available here only because InitEdit called setRightBtn just above. It is
		// pinned to the parent's right edge.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightBtn
				.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

	}

	private void InitEdit() {
		setRightBtn(R.drawable.offline_course_edit_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						isEdit = !isEdit;
						setIsEdit(isEdit);
					}
				});
	}

	/**
	 * Stores the flag and invalidates the adapter, so every visible row is rebound and getView
	 * shows or hides its delete button according to getIsEdit.
	 */
	public void setIsEdit(boolean b) {
		isEdit = b;
		if (courseAdapter != null) {
			courseAdapter.notifyDataSetInvalidated();
		}
	}

	public boolean getIsEdit() {
		return isEdit;
	}

	@Override
	protected void onDestroy() {
		// br is registered in Start during onCreate. Unregistering a receiver that was never
		// registered throws, so Start must have run before this point.
		unregisterReceiver(br);
		super.onDestroy();
	}

	public void Start() {
		// Opens the course store by name. FillContent queries it and deleteCourse removes rows
		// from it.
		course_db = FinalDb.create(this, "brkj_downlod_course_db");
		downLoader = CourseDownloader.Create(this);
		course = (ListView) findViewById(R.id.downloading_course);
		noLayout = (LinearLayout) findViewById(R.id.noData_layout);
		noImage = (ImageView) findViewById(R.id.noData_img);
		noContent = (TextView) findViewById(R.id.noData_tv);
		FillContent();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zendaro.newdowanloadCourse");
		filter.addAction("com.zendaro.dowanloadCourseFinish");
		filter.addAction("com.zendaro.pauseDowanloadCourse");
		br = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// A pause only changes a row's state, so the current list is just redrawn. New or
				// finished downloads change which rows are unfinished, so the list is reloaded
				// from the database.
				if (arg1.getAction().equals("com.zendaro.pauseDowanloadCourse")) {
					System.out.println("下载后的数据条数："
							+ courseSaveList.size());
					courseAdapter.notifyDataSetChanged();
				} else {
					FillContent();
				}
			}
		};
		// Because a permission string is given, only broadcasters holding that permission reach
		// this receiver.
		registerReceiver(br, filter, "com.zendaro.main3guangxi.permissions.broadcast",
				null);

	}

	/**
	 * Clearing the previous list also empties the list the old adapter still holds, before the new
	 * query result replaces it. Each loaded course has Jsontolist called once before a fresh
	 * adapter is built. With zero unfinished rows, the list is hidden and the empty-state layout
	 * shown.
	 */
	protected void FillContent() {
		if (courseSaveList != null) {
			courseSaveList.clear();
		}
		courseSaveList = course_db.findAllByWhere(DS_Course.class,
				" ifFinish=0");

		for (int i = 0; i < courseSaveList.size(); i++) {
			courseSaveList.get(i).Jsontolist();
		}
		System.out.println("没下载的条数:" + courseSaveList.size());
		if (courseSaveList.size() > 0) {
			courseAdapter = new CourseDLingAdapter(this, courseSaveList
					);
			course.setAdapter(courseAdapter);
			course.setVisibility(ListView.VISIBLE);
			noLayout.setVisibility(View.GONE);
		} else {
			course.setVisibility(ListView.GONE);
			noLayout.setVisibility(View.VISIBLE);
		}

	}

	public class CourseDLingAdapter extends BaseAdapter {

		private LayoutInflater listContainer;

		private Context context;

		private ListItemView listItemView;

		private FinalBitmap fb;

		private List<DS_Course> courseList;

		public CourseDLingAdapter(Context context, List<DS_Course> courseList
				) {
			this.context = context;
			this.courseList = courseList;
			listContainer = LayoutInflater.from(context);
			fb = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return courseList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Removes the row by position. Once the last row is gone, it swaps the list for the
		 * empty-state layout, as FillContent does for an empty query.
		 */
		public void remove(int position) {
			courseList.remove(position);
			notifyDataSetChanged();
			if (getCount() == 0) {
				course.setVisibility(View.GONE);
				noLayout.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A new holder is made on every call, but it is replaced by the tag's holder when a
			// recycled view is passed in.
			listItemView = new ListItemView();
			if (view == null) {
				view = listContainer.inflate(R.layout.course_downloding_item,
						null);

				listItemView.CourseImg = (ImageView) view
						.findViewById(R.id.CourseImg);
				listItemView.Title = (TextView) view.findViewById(R.id.Title);
				listItemView.progressBar = (ProgressBar) view
						.findViewById(R.id.progressBar);
				listItemView.percent = (TextView) view
						.findViewById(R.id.percent);
				listItemView.runText = (TextView) view
						.findViewById(R.id.runText);
				listItemView.download = (ImageView) view
						.findViewById(R.id.download);
				listItemView.downloadView = (View) view
						.findViewById(R.id.downloadView);
				listItemView.delete = (Button) view.findViewById(R.id.delete);
				view.setTag(listItemView);
			} else {
				listItemView = (ListItemView) view.getTag();
			}

			if (getIsEdit()) {
				listItemView.delete.setVisibility(View.VISIBLE);
			} else {
				listItemView.delete.setVisibility(View.GONE);
			}
			
			ImgShow.display(listItemView.CourseImg, courseList.get(position).getCourseImg());
			listItemView.Title.setText(courseList.get(position).getTitle());

			int courseId = courseList.get(position).getCourseID();

			listItemView.progressBar.setMax(100);

			// Lets the downloader write progress text for this course into the percent view.
			// Because views are recycled, each bind registers the view again under the current
			// course id.
			downLoader.SetDownloadingView(courseId, listItemView.percent);
			

			boolean dlState = downLoader.getDLState(courseId);

			myClickListener myClickListener = new myClickListener(courseId,
					dlState, listItemView.percent, listItemView.download,
					listItemView.runText);
			listItemView.downloadView.setOnClickListener(myClickListener);

		
			// The previous watcher is removed before setText, so the recycled view's old watcher
			// cannot write this row's percent into another position. setText also runs before the
			// new watcher is attached, so it does not fire that watcher.
			if (listItemView.watcher != null) {
				listItemView.percent.removeTextChangedListener(listItemView.watcher);
			}
			listItemView.percent.setText(courseList.get(position).getPercent() + "%");
			
			listItemView.watcher = new myTextWatcher(listItemView.progressBar,position);
			listItemView.percent.addTextChangedListener(listItemView.watcher);
			
			// getPercent must hold a plain integer string such as "42", read against the bar's
			// maximum of 100.
			int progress = Integer.valueOf((courseList.get(position)
					.getPercent()));
			listItemView.progressBar.setProgress(progress);

			// The delete button carries the course and its list position as tags. The confirm
			// dialog reads these back to choose what to delete.
			listItemView.delete.setTag(R.id.tag_first,
					courseList.get(position));
			listItemView.delete.setTag(R.id.tag_second, position);
			
			if (dlState) {
				listItemView.download
						.setBackgroundResource(R.drawable.xiazaizk_pause);
				listItemView.runText.setText("暂停");
			} else {
				listItemView.download
						.setBackgroundResource(R.drawable.xiazaizk_down);
				listItemView.runText.setText("下载");
			}
			// Type 5 courses hide the start/pause control, and deleting one skips the downloader.
			if(courseList.get(position).getCourseType()==5){
				listItemView.downloadView.setVisibility(View.INVISIBLE);
			}
			listItemView.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					new CommonDialog2Btn(context, "确认删除？",
							new android.view.View.OnClickListener() {

								@Override
								public void onClick(View view) {

									// For type 5, it sets CourseDLUnit.pptdown and then removes
									// the record, files and row. For other types, it pauses the
									// download, blocks the UI thread for 500 ms, deletes the
									// download, and then removes the record, files and row.
									if (courseList.get(position)
											.getCourseType() == 5) {
										CourseDLUnit.pptdown = true;
										deleteCourse((DS_Course) v.getTag(R.id.tag_first));
										remove((Integer) v.getTag(R.id.tag_second));
									} else {
										downLoader
												.PauseDownload(((DS_Course) v
														.getTag(R.id.tag_first))
														.getCourseID());
										try {
											Thread.sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										downLoader
												.DeleteDownload(((DS_Course) v
														.getTag(R.id.tag_first))
														.getCourseID());
										deleteCourse((DS_Course) v
												.getTag(R.id.tag_first));
										remove((Integer) v
												.getTag(R.id.tag_second));
									}

								}
							}).show();
				}
			});
			return view;
		}
		


		/**
		 * Deletes the database row first. Files are removed only when the video address is
		 * non-empty. For type 5, that is the file or directory named by the course id under the
		 * single-PPT cache. For other types, it is the ".dltmp" partial file derived from the
		 * address. Exceptions during file removal are swallowed, so the row stays deleted even if
		 * files remain.
		 */
		protected void deleteCourse(DS_Course course) {
			// 删除数据库，文件夹
			course_db.delete(course);
			String url = course.getVideoAdress();
			if (url != null && !url.equals("")) {
				try {
					if (course.CourseType == 5) {
						FileCache fileCache = new FileCache(context,
								ConstAnts.SINGLE_PPT_COURSE_CATCH_DIR);
						File file = new File(fileCache.getFileCacheDir() + "/"
								+ course.getCourseID());
						if (file.isFile() && file.exists()) {
							file.delete(); // 删除文件
						} else if (file.isDirectory() && file.exists()) {
							deleteDirectory(file.getAbsolutePath());
							System.out.println("删除文件夹");
						}
					} else {
						FileCache fileCache = new FileCache(context,
								ConstAnts.DOWNLOAD_COURSE__DIR);
						File file = new File(
								fileCache.getAbsolutePathByUrl(url) + ".dltmp");
						if (file.isFile() && file.exists()) {
							file.delete(); // 删除未完成的临时文件
						}
					}

				} catch (Exception e) {
				}
			}

		}

		/**
		 * 删除目录（文件夹）以及目录下的文件
		 * 
		 * @param dir
		 *            要删除的目录的文件路径
		 * @return 目录删除成功返回true，否则返回false
		 */
		public boolean deleteDirectory(String dir) {
			// 如果dir不以文件分隔符结尾，自动添加文件分隔符
			if (!dir.endsWith(File.separator)) {
				dir = dir + File.separator;
			}
			File dirFile = new File(dir);
			// 如果dir对应的文件不存在，或者不是一个目录，则退出
			if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
				return false;
			}
			// The walk stops at the first child that fails to delete, and the directory itself is
			// removed only after all its children are gone. For a/b/x.txt, it deletes x.txt, then
			// b, then a.
			boolean flag = true;
			// 删除文件夹下的所有文件(包括子目录)
			File[] files = dirFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				// 删除子文件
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
			// 删除当前目录
			if (dirFile.delete()) {
				return true;
			} else {
				return false;
			}
		}

		private class ListItemView { // 自定义控件集合
			public ImageView CourseImg;
			public TextView Title;
			public ProgressBar progressBar;
			public TextView percent;
			public ImageView download;
			public TextView runText;
			public View downloadView;
			public Button delete;
			public myTextWatcher watcher;
		}

		/**
		 * state starts as the downloader's state at bind time and flips on each click, so clicks
		 * alternate between pause and start. StartDownload also receives the percent view for its
		 * progress text.
		 */
		class myClickListener implements View.OnClickListener {
			int courseID;
			boolean state = false;
			TextView progressView;
			TextView runText;
			View btnView;

			public myClickListener(int courseID, boolean state,
					TextView progressView, View btnView, TextView runText) {
				this.courseID = courseID;
				this.state = state;
				this.progressView = progressView;
				this.runText = runText;
				this.btnView = btnView;
			}

			@Override
			public void onClick(View v) {
				if (state) {
					downLoader.PauseDownload(courseID);
					btnView.setBackgroundResource(R.drawable.xiazaizk_down);
					runText.setText("下载");
					state = !state;
				} else {
					downLoader.StartDownload(courseID, progressView);
					btnView.setBackgroundResource(R.drawable.xiazaizk_pause);
					runText.setText("暂停");
					state = !state;
				}
			}

		}

		class myTextWatcher implements TextWatcher{
			private ProgressBar progressBar;
			private int position;
			public myTextWatcher(ProgressBar progressBar,int position){
				this.progressBar = progressBar;
				this.position = position;
			}
			

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Expects the text to end in a one-character suffix, as getView writes "%". For
				// example, "37%" sets the bar to 37 and stores "37" on the course. The size check
				// skips the store when position is past the end of the list, as after remove
				// shrinks it.
				String str = arg0.toString();
				int progress = Integer.valueOf((str.substring(0,
						str.length() - 1)));
				progressBar.setProgress(progress);
				if (courseList.size() > position){
					courseList.get(position).
						setPercent(str.substring(0, str.length() - 1));
				}
			}
			};
	}
}
