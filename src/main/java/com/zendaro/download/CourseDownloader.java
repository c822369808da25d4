/*
 * Keeps one shared CourseDownloader and a static map from course ID text to the CourseDLUnit
 * handling it, so that pause, resume, delete, view binding and state queries reach the unit that
 * started the download. Units remove themselves through RemoveDownloadFinishedCourse when they
 * finish, fail or are stopped.
 */
package com.zendaro.download;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendaro.model.DS_Course;
import com.zendaro.util.view.BaseActionBarActivity;

import java.util.HashMap;
import java.util.Map;

public class CourseDownloader {

	private Context context;
	/**
	 * Keys are Integer.toString of the course ID, so every lookup converts the int the same way.
	 */
	private static Map<String,CourseDLUnit> DLMap = new HashMap<String,CourseDLUnit>();
	private static CourseDownloader mDownloader;
	private CourseDownloader(Context ctx)
	{
		context = ctx;
	}
	/**
	 * Later calls return the first instance and ignore their ctx.
	 */
	public static CourseDownloader Create(Context ctx)
	{
		if(mDownloader == null)
			mDownloader = new CourseDownloader(ctx);
		return mDownloader;
	}
	//开始一个新的课程下载，下载中，直接放进下载列表
	public int Download(DS_Course course)
	{
		int courseId;
		// A course ID of 0 means the cwid is used, parsed as an int; a non-numeric cwid throws
		// NumberFormatException.
		if(course.getCourseID() == 0){
			courseId = Integer.parseInt(course.getCwid());
		}else{
			courseId = course.getCourseID();
		}
		CourseDLUnit _CourseDLUnit = new CourseDLUnit(context,courseId);
		System.out.println("判断下载");
		int  op = _CourseDLUnit.Download(course);
		// Every result except 1 (already finished) registers the unit, including 0 when no URL was
		// found.
		if(op != 1){
			System.out.println("没有下载，把id放进去");
			DLMap.put(Integer.toString(courseId), _CourseDLUnit);
		}
		return op;
	}
	/**
	 * 开始下载
	 */
	public void StartDownload(int courseID,TextView txtView)
	{
		System.out.println("DLMap:"+DLMap);
		if(DLMap.containsKey(Integer.toString(courseID)))
		{
			CourseDLUnit _CourseDLUnit = DLMap.get(Integer.toString(courseID));
			_CourseDLUnit.reStartDL();
			((BaseActionBarActivity) context).showToast("已有下载实例！");
		}
		else{
			CourseDLUnit _CourseDLUnit = new CourseDLUnit(context,courseID);
			// A course missing from the map is rebuilt from its stored row.
			int op = _CourseDLUnit.DownloadByID(courseID,txtView);
			if(op == 0){
				((BaseActionBarActivity) context).showToast("下载错误！");
			}else{
				DLMap.put(Integer.toString(courseID), _CourseDLUnit);
			}
		}
	}
	//课程下载完成，把数据从mapList中移除
	public void RemoveDownloadFinishedCourse(int courseId){
		System.out.println("有执行remove课程操作");
		DLMap.remove(Integer.toString(courseId));
	}
	public void PauseDownload(int courseID)
	{
		if(DLMap.containsKey(Integer.toString(courseID)))
		{
			DLMap.get(Integer.toString(courseID)).PauseDL();
		}
	}
	public void DeleteDownload(int courseID)
	{
		if(DLMap.containsKey(Integer.toString(courseID)))
		{
			DLMap.get(Integer.toString(courseID)).DeleteDL();
		}else{
			// A fresh unit rebuilds the downloader from the stored row in order to delete its
			// file.
			CourseDLUnit _CourseDLUnit = new CourseDLUnit(context,courseID);
			_CourseDLUnit.DeleteDL();
		}
	}
	public void SetDownloadingView(int courseID,View txtView)
	{
		if(DLMap.containsKey(Integer.toString(courseID))){
			DLMap.get(Integer.toString(courseID)).SetDownloadingView(txtView);
		}
	}
	public boolean getDLState(int courseID){
		if(DLMap.containsKey(Integer.toString(courseID))){
			return DLMap.get(Integer.toString(courseID)).GetDLState();
		}
		// Unknown IDs are reported as not downloading.
		return false;
	}
}
