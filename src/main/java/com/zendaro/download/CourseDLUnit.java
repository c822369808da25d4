/*
 * Downloads one course's material to local storage and tracks it in a local SQLite table through
 * FinalDb. Download first stores the course row with SaveCourse. It then either streams a single
 * file with FileDownloader in DownloadContent or, for image courses of type 5, fetches each image
 * on a background thread that reports through handler. Progress updates the bound TextView and the
 * row's percent. Completion marks the row finished, removes this unit from CourseDownloader's map
 * and broadcasts a finish intent, while errors broadcast a pause intent. DLState and videoFD let
 * reStartDL, PauseDL and DeleteDL act on a download started earlier.
 */
package com.zendaro.download;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zendaro.core.Helper;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.view.BaseCoreActivity;
import com.nordevan.sdk.util.FileCache;
import com.nordevan.sdk.util.FileDownloader;
import com.nordevan.sdk.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class CourseDLUnit {

	private Context context;
	SharePrefSaver Saver;
	private FinalDb course_db;
	/**
	 * Set true when a download starts or resumes and false on pause or error; reStartDL and
	 * PauseDL only touch videoFD when this flag is in the opposite state.
	 */
	private boolean DLState = false;
	private int courseID;
	private FileDownloader videoFD;
	private TextView progressTextView;
	private String downloadUrl;
	private FinalHttps fh;
	/**
	 * Static, so it is shared by every unit; when true, the image loop in getBitmapWithImgUrl
	 * stops after the current image and then resets it to false.
	 */
	public static boolean pptdown=false;
	public CourseDLUnit(Context ctx, int courseId) {	
		courseID = courseId;
		context = ctx;
		progressTextView=progressTextView;
		Saver = new SharePrefSaver(context, "playedTime");
		//FinalDb，手机本地的sqlite数据库实现
		course_db = FinalDb.create(ctx, "brkj_downlod_course_db");
		fh = new FinalHttps();
		
	}

	/**
	 * Compared with getIfFinish() through Helper.strToInt, and also placed straight into the where
	 * clause " ifFinish=100".
	 */
	public static final String FINISHED = "100";
	public static final String UN_FINISHED = "0";

	/**
	 * Marks the first stored row with this CourseID as finished and updates it, and saves a flag
	 * in the playedTime preferences under the course ID followed by "3" (course 12 gives key
	 * "123"); if no row matches, the database is left unchanged.
	 */
	private void SaveCourseDLFinished(int _courseID) {
		// 已下载的，下载完成，保存数据库
		Saver.save(_courseID + "3", true);
		List<DS_Course> docList = course_db.findAllByWhere(DS_Course.class, " CourseID=" + Integer.toString(_courseID));
		for (int i = 0; i < docList.size(); i++) {
			docList.get(i).Jsontolist();
		}
		System.out.println(course_db.findById(0, DS_Course.class) + "主键查找数据");
		if (docList.size() > 0) {
			System.out.println("已纪录进数据库,查询stringlist数据："
					+ docList.get(0).getStringlist());
			docList.get(0).setIfFinish(FINISHED);
			System.out.println("isfinish数据2：" + docList.get(0).getIfFinish());
			course_db.update(docList.get(0));
		}
	}

	// 纪录当前下载的百分比
	private String tempPercent = "";
	/**
	 * Writes percent into the first matching row only when it differs from tempPercent, the last
	 * value this unit wrote; progress 40, 40, 41 causes two updates.
	 */
	public void SaveCourseDLPercent(int _courseID, String percent) {
		if (!tempPercent.equals(percent)) {
			// 纪录当前下载的百分比
			List<DS_Course> docList = course_db.findAllByWhere(DS_Course.class, " CourseID="+ Integer.toString(_courseID));
			for (int i = 0; i < docList.size(); i++) {
				docList.get(i).Jsontolist();
			}
			if (docList.size() > 0) {
				docList.get(0).setPercent(percent);
				course_db.update(docList.get(0));
			}

			tempPercent = percent;
		}
	}
	// courseId 课程在本地数据库中的ID
	// _isZipFile 是否是zip文件，是则下载完成后解压
	private boolean DownloadContent(String url, final int courseId,final boolean _isZipFile, DS_Course chapterCourse) {
		// 如果url不为空的话
		if ((url != null) && (!url.equals(""))) {
			final String fullurl;
			// 类型为0的地址用&拼接token，其余用?拼接
			if (chapterCourse.getCourseType() == 0) {
				fullurl = (new StringBuilder()).append(url).append("&token=").append(MyApplication.refreshtoken).toString();
			} else {
				fullurl = (new StringBuilder()).append(url).append("?token=").append(MyApplication.refreshtoken).toString();
			}
			FileCache fm = new FileCache(context, ConstAnts.DOWNLOAD_COURSE__DIR);
			// The cache file name comes from the URL without the token, so DeleteDL can rebuild
			// the same name later from the stored URL.
			videoFD = new FileDownloader(context, fullurl,fm.getFileCacheDir(),
							FileCache.urlToFileName(url), 2,
							new FileDownloader.DownloadCallback() {
								@Override
								public void onStart() {
								}
								@Override
								public void onProgress(int progress) {
									TextView txv = (TextView) GetDownloadingView(courseId);
									if (txv != null) {
										txv.setText((new StringBuilder()).append(Integer.toString(progress)).append("%").toString());
									}
									SaveCourseDLPercent(courseId, Integer.toString(progress));
								}
								// path是下载完毕后文件的路径
								@Override
								public void onComplete(String path) {
									// Marks the row finished and drops this unit from the shared
									// map before any extraction, so the row counts as finished
									// even if extraction fails.
									SaveCourseDLFinished(courseId);		
									List<DS_Course> docList = course_db.findAllByWhere(DS_Course.class, " ifFinish="+ FINISHED);
									System.out.println("数据库查询,是否纪录下载状态："+ docList.size());
									CourseDownloader cd = CourseDownloader.Create(context);
									cd.RemoveDownloadFinishedCourse(courseId);
									if(_isZipFile){
										File file = new File(path);
										// A zip is extracted into a directory named after the file
										// plus "url"; the archive is deleted only when
										// Utils.Extract reports success.
										File exfile = new File(ConstAnts.DOWNLOAD_COURSE__DIR +file.getName() + "url");
										exfile.mkdirs();
										if(Utils.Extract(file.getAbsolutePath(), exfile.getAbsolutePath())){
											file.delete();
										}
									}
									Intent intent = new Intent();
									intent.setAction("com.zendaro.dowanloadCourseFinish");
									intent.putExtra("courseID", courseID);
									context.sendBroadcast(intent,"com.zendaro.main3guangxi.permissions.broadcast");
								}

								@Override
								public void onError(Message msg) {
									// Clearing DLState here lets a later reStartDL call reDownLoad
									// on the same downloader.
									DLState = false;
									Intent intent = new Intent();
									intent.setAction("com.zendaro.pauseDowanloadCourse");
									intent.putExtra("courseID", courseID);
									context.sendBroadcast(intent,"com.zendaro.main3guangxi.permissions.broadcast");
								}

							});
			videoFD.download();
			DLState = true;
			return true;
		}
		return false;
	}

	/**
	 * Receives messages from the image thread. A what of 0 to 100 is a percent with the course ID
	 * in arg1. A what of 10001 signals completion with the course in obj and is handled like
	 * onComplete, without extraction. Percent values never reach 10001, so the two cannot collide.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 10001) {
				TextView txv = (TextView) GetDownloadingView(msg.arg1);
				if (txv != null) {
					txv.setText((new StringBuilder()).append(
							Integer.toString(msg.what)).append("%").toString());
				}
				SaveCourseDLPercent(msg.arg1, Integer.toString(msg.what));
				System.out.println("下载更新："+Integer.toString(msg.what)+"%");
			} else {
				DS_Course course = (DS_Course) msg.obj;
				System.out.println("下载完进行保存id：" + course.CourseID);
				SaveCourseDLFinished(course.CourseID);				
				List<DS_Course> docList = course_db.findAllByWhere(DS_Course.class, " ifFinish="+ FINISHED);
				System.out.println("数据库查询,是否纪录下载状态："+ docList.size());
				CourseDownloader cd = CourseDownloader.Create(context);
				cd.RemoveDownloadFinishedCourse(course.CourseID);
				Intent intent = new Intent();
				intent.setAction("com.zendaro.dowanloadCourseFinish");
				intent.putExtra("courseID", courseID);
				context.sendBroadcast(intent,"com.zendaro.main3guangxi.permissions.broadcast");
				DLState = true;
			}
		}
	};
	
	private List<String> imglist = new ArrayList<String>();
	private List<String> imgdownloadUrl;
	/**
	 * Only type 1 is treated as a zip to extract after download.
	 */
	private boolean isZipFile(DS_Course course){
		if(course.getCourseType() == 1){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns 0 when queued or when no URL is found, 1 when the course is already finished, and 2
	 * when it is already downloading. SaveCourse runs before the URL check, so a new row is stored
	 * and broadcast even when the URL check then returns 0.
	 */
	public int Download(DS_Course course) {
		int op=SaveCourse(course);
		if(course.getCourseType()==5){
			// Type 5 courses download their image group instead of a single URL; a null list
			// counts as failure.
			imgdownloadUrl = getDownloadUrlByImgCourse(course);
			if(imgdownloadUrl==null){
				((BaseCoreActivity) context).showToast("课件下载失败！");
				return 0;
			}
		}else{
			downloadUrl = getDownloadUrlByCourse(course);
			// Types that getDownloadUrlByCourse does not map yield "" and fail here.
			if(downloadUrl.equals("")){
				((BaseCoreActivity) context).showToast("课件下载失败！");
				return 0;
			}
		}
		switch (op) {
		case 0: // 成功进行下载列表
			if(course.getCourseType()==5){
				// Images are cached in a directory per course, built from the unit's courseID.
				final FileCache fileCache = new FileCache(context, ConstAnts.SINGLE_PPT_COURSE_CATCH_DIR+courseID);
				System.out.println("进入下载");
				// Network reads run off the calling thread; results come back through handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						getBitmapWithImgUrl(course,course.getImgGroup(),fileCache);
					}
				}).start();
			}else{
				DownloadContent(downloadUrl, course.getCourseID(),isZipFile(course),course);
				((BaseCoreActivity) context).showToast("已添加至下载列表");
			}
			DLState = true;
			
			return 0;
		case 1://已经下载完毕
			return 1;
		case 2: //正在下载
			((BaseCoreActivity) context).showToast("已在下载列表，正在下载中！");
			DLState = true;
			return 2;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Resumes a stored course by ID. It returns 1 if the course is finished, 2 after calling
	 * DownloadContent, and 0 if there is no row, which makes CourseDownloader report an error and
	 * skip registering the unit.
	 */
	public int DownloadByID(int courseID,TextView txv) {
		this.progressTextView = txv;
		List<DS_Course> docList = course_db.findAllByWhere(DS_Course.class, " CourseID=" + Integer.toString(courseID));
		for (int i = 0; i < docList.size(); i++) {
			docList.get(i).Jsontolist();
		}
		if (docList.size() > 0) {
			if (docList.get(0).getIfFinish() == Helper.strToInt(FINISHED, 100)) {
				((BaseCoreActivity) context).showToast("您已下载此课程！");
				return 1;
			} else {
				downloadUrl = getDownloadUrlByCourse(docList.get(0));
				DownloadContent(downloadUrl, docList.get(0).getCourseID(), isZipFile(docList.get(0)), docList.get(0));
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Resumes only after a pause or error and only if a FileDownloader exists; image downloads
	 * never set videoFD, so for them only DLState changes.
	 */
	public void reStartDL() {
		if(!DLState && videoFD != null){
			videoFD.setRun(true);
			try {
				videoFD.reDownLoad();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		DLState = true;
	}

	public void PauseDL() {
		if(DLState && videoFD != null){
			System.out.println("停止下载");
			videoFD.setRun(false);
		}
		DLState = false;
	}
	/**
	 * Without a live downloader, builds one with a null callback from the stored row's URL only to
	 * call delete. This relies on the same cache directory and URL-derived file name that
	 * DownloadContent used.
	 */
	public void DeleteDL() {
		 if(videoFD!=null){
		 videoFD.delete();
		 }else{
			 List<DS_Course> docList = course_db.findAllByWhere(DS_Course.class, " CourseID=" + Integer.toString(courseID));
				if (docList.size() > 0) {
					downloadUrl = getDownloadUrlByCourse(docList.get(0));
					FileCache fm = new FileCache(context, ConstAnts.DOWNLOAD_COURSE__DIR);
					videoFD = new FileDownloader(context, downloadUrl,fm.getFileCacheDir(),
									FileCache.urlToFileName(downloadUrl), 2, null);
					videoFD.delete();
				}
		 }
	}
	public boolean GetDLState() {
		return DLState;
	}

	public void SetDownloadingView(View txv) {
		progressTextView = (TextView)txv;
	}

	/**
	 * courseId is ignored; the single bound view is returned.
	 */
	public View GetDownloadingView(int courseId) {
		return progressTextView;
	}

	/**
	 * Types 1 and 2 use the content, 0 the video address, and 4 and 6 the URL; any other type,
	 * including 5, yields "".
	 */
	private String getDownloadUrlByCourse(DS_Course course) {
		String downloadUrl = "";
		switch (course.getCourseType()) {
		case 1:
			downloadUrl = course.getContent();
			break;
		case 2:
			downloadUrl = course.getContent();
			break;
		case 0:
			downloadUrl = course.getVideoAdress();
			break;
		case 4:
			downloadUrl = course.getURL();
			break;
		case 6:
			downloadUrl = course.getURL();
			break;
		default:
			break;
		}
		return downloadUrl;
	}
	
	/**
	 * Only type 5 returns the course's image group; every other type returns the empty imglist.
	 */
	private List<String> getDownloadUrlByImgCourse(DS_Course course) {
		List<String> downloadUrl;
		switch (course.getCourseType()) {
		case 5:
			downloadUrl = course.getImgGroup();
			break;
		case 6:
			downloadUrl = imglist;
			break;
		default:
			downloadUrl = imglist;
			break;
		}
		return downloadUrl;
	}

	// 逐张下载图片课件到本地缓存，并通过handler通知进度
    private void getBitmapWithImgUrl(DS_Course course,List<String> imgUrlGroup,FileCache fm){
    	// The streams are declared outside the loop so the finally block can close whichever was
    	// still open when an exception escaped.
    	InputStream inputStream = null;
    	FileOutputStream outputStream=null;
    	try {
			String url_str;
			for(int i=0;i<imgUrlGroup.size();i++){
				HttpURLConnection conn = null;
				try {
					url_str = imgUrlGroup.get(i);
					url_str = url_str+"?token="+MyApplication.refreshtoken;
					conn = (HttpURLConnection) new URL(url_str).openConnection();
					conn.setDoInput(true);
					conn.connect();
					inputStream = conn.getInputStream();
					// Any existing file for this image is deleted and rewritten in full.
					File file = new File(fm.getFileCacheDir(),FileCache.urlToFileName(""+imgUrlGroup.get(i)));
					if(file.exists()){
						file.delete();
					}
					outputStream = new FileOutputStream(file);
					int len = 0;
					byte buffer[] = new byte[1024];
					while (((len = inputStream.read(buffer)) != -1)) {
						outputStream.write(buffer, 0, len);
					}
					outputStream.close();
					outputStream = null;
					inputStream.close();
					inputStream = null;
					conn.disconnect();
					Message message = new Message();
					// Integer percent after each image: with 3 images the values are 33, 66 and
					// 100.
					message.what = ((i+1)*100)/imgUrlGroup.size();
					message.arg1 = course.CourseID;
					handler.sendMessage(message);
					// The stop flag is checked only after an image has been fully written.
					if(pptdown){
						System.out.println("跳出循环");
						break;
					}else{
						System.out.println("没有跳出循环");
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(conn!=null){
						conn.disconnect();
					}
					CourseDownloader cd = CourseDownloader.Create(context);
					cd.RemoveDownloadFinishedCourse(course.CourseID);
					DLState = false;
					Intent intent = new Intent();
					intent.setAction("com.zendaro.pauseDowanloadCourse");
					intent.putExtra("courseID", courseID);
					context.sendBroadcast(intent,"com.zendaro.main3guangxi.permissions.broadcast");
					return;
				}
			}
			// Completion is signalled only when the loop ran to the end; after a pptdown stop, the
			// unit is dropped and the flag is reset.
			if(!pptdown){
				Message message = handler.obtainMessage();
				message.what = 10001;
				message.obj = course;
				handler.sendMessage(message);
				System.out.println("------bitmaps.size():"+imgUrlGroup.size());
			}else{
				CourseDownloader cd = CourseDownloader.Create(context);
				cd.RemoveDownloadFinishedCourse(course.CourseID);
				pptdown=false;
				DLState = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(inputStream!=null)try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(outputStream!=null)try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    /**
     * Renames the file to its path plus ".zip" unless a file already exists at that path.
     */
    private void changeFileName(File file){
		String pathN = file.getAbsolutePath();
		String pathN2 = pathN.concat(".zip");
		if(!pathN.equals(pathN2)){
			File file2 = new File(pathN2);
			if(file2.exists()){
				System.out.println("您没有对文件名做修改，不能执行~");
			}else{
				file.renameTo(file2);
			}
		}
	}
	/**
	 * Looks up the row by cwid when CourseID is 0, otherwise by CourseID, with the value escaped
	 * as an SQL string. It returns 1 for a finished row, 2 for an unfinished one, and 0 after
	 * saving a new row and broadcasting newdowanloadCourse.
	 */
	private int SaveCourse(DS_Course course) {
		String courseCwid;
		if(Integer.toString(course.getCourseID()).equals("0")){
			courseCwid = course.getCwid();
		}else{
			courseCwid = course.getCourseID()+"";
		}
		List<DS_Course> docList = course_db.findAllByWhere(DS_Course.class, " CourseID=" + DatabaseUtils.sqlEscapeString(String.valueOf(courseCwid)));
		for (int i = 0; i < docList.size(); i++) {
			docList.get(i).Jsontolist();
		}
		if (docList.size() > 0) {
			if (docList.get(0).getIfFinish()==Helper.strToInt(FINISHED,100)) {
				((BaseCoreActivity) context).showToast("您已下载此课程！");
				return 1;
			} else {
				((BaseCoreActivity) context).showToast("此课程正在下载！");
			}
			return 2;
		} else {
			course_db.save(course);
			Intent intent = new Intent();
			intent.setAction("com.zendaro.newdowanloadCourse");
			context.sendBroadcast(intent,"com.zendaro.main3guangxi.permissions.broadcast");
		}
		return 0;
	}

}
