/*
 * Measures study time for one course and reports it to the server, keeping it in a local table
 * when a report fails. start or restart stamps a begin time, and end or pause add the elapsed
 * whole units since that stamp to a running total. recodeTime posts the total as a one-item JSON
 * list with the current user id, and any failure merges the value into the stored row for that
 * course. uploadLocalData later sends all stored rows and, on success, deletes them or keeps what
 * was added while the request was in flight.
 */
package com.zendaro.course;

import android.content.Context;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.model.DS_StudyTime;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyApplication;
import com.zendaro.util.TimeHelp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 记录学习时间
 */
public class RecordTime {

	private Long startTime;
	private Long endTime;
	private String CourseId;
	/**
	 * Running sum of (endTime - startTime)/1000 over each interval; only the no-argument
	 * recodeTime clears it.
	 */
	private int totalTime;
	private Context context;
	private FinalDb db;
	
	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public RecordTime(Context context){
		this.context=context;
		// Rows for reports that failed live in this database, which saveStudyTime and
		// uploadLocalData share.
		db = FinalDb.create(context, "brkj_db1");
	}
	
	public void setCourseId(String courseId){
		this.CourseId=courseId;
	}
	
	public void start(){
		startTime=TimeHelp.geLongTime();
	}
	
	public void end(){
		endTime=TimeHelp.geLongTime();
		// Needs an earlier start or restart, because startTime is a boxed Long and unboxing null
		// throws. The division truncates: a difference of 2500 adds 2.
		totalTime += (endTime - startTime)/1000;
	}
	
	public void pause(){
		endTime=TimeHelp.geLongTime();
		// Same accumulation as end; the next restart opens a fresh interval, so the paused span is
		// not counted.
		totalTime += (endTime - startTime)/1000;
	}
	public void restart(){
		startTime=TimeHelp.geLongTime();
	}
	
	public int getTotalTime(){
		return totalTime;
	}
	
	public void recodeTime(){
		if(null!=CourseId)
		recodeTime(CourseId,Integer.toString(totalTime));
		// The total is cleared even when no course id was set, and in that case nothing is sent.
		totalTime=0;
	}
	public void recodeTime(final String courseID,final String time ){
		if(courseID==null||time==null)return;
		DS_StudyTime studyTime=new DS_StudyTime();
		studyTime.setCourseID(courseID);
		studyTime.setStudyTime(time);
		List<DS_StudyTime> list=new ArrayList<DS_StudyTime>();
		list.add(studyTime);
		String studyTimeJson=new Gson().toJson(list);
		NewBaseAjaxParams params= new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("StudyTimeJson",studyTimeJson);
		// Each non-success path stores the time locally so uploadLocalData can send it again: a
		// transport failure, a null parsed result, or a result code other than 1.
		new FinalHttps().post(HttpInterface.HIF_RecodeStudyTime.address, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				saveStudyTime(courseID, time);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				HttpInterface.HIF_RecodeStudyTime.result result=JsonUtil.fromJson((String) t, HttpInterface.HIF_RecodeStudyTime.result.class);
				if(result==null){
					saveStudyTime(courseID, time);
					return;
				}
				if(result.result==1){
					return;
				}else{
					saveStudyTime(courseID, time);
					return;
				}
			}
			
		});
	}
	/**
	 * 同步本地数据
	 */
	public void uploadLocalData(){
		// This list is captured and reused in the callback, so only the rows that were sent are
		// reconciled.
		final List<DS_StudyTime> studyTimesList=db.findAll(DS_StudyTime.class);
		String studyTimeJson=new Gson().toJson(studyTimesList);
		NewBaseAjaxParams params= new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("StudyTimeJson",studyTimeJson);
		new FinalHttps().post(HttpInterface.HIF_RecodeStudyTime.address, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				HttpInterface.HIF_RecodeStudyTime.result result=JsonUtil.fromJson((String) t, HttpInterface.HIF_RecodeStudyTime.result.class);
				if(result==null){
					return;
				}
				if(result.result==1){
					for(DS_StudyTime stime:studyTimesList){
						String courseId=stime.getCourseID();
						// 转义单引号，避免拼接SQL出错
						if(courseId!=null)courseId=courseId.replace("'", "''");
						String where=" CourseID='"+courseId+"'";
						List<DS_StudyTime> nowList=db.findAllByWhere(DS_StudyTime.class, where);
						// A stored value that differs from the one sent means saveStudyTime added
						// time during the upload. If 30 was sent and the row now holds 45, the row
						// is rewritten to 15 instead of being deleted.
						if(null!=nowList&&nowList.size()>0&&stime.getStudyTime()!=null&&!stime.getStudyTime().equals(nowList.get(0).getStudyTime())){
							// 上传期间新增的时间保留在本地
							int left=Integer.valueOf(nowList.get(0).getStudyTime())-Integer.valueOf(stime.getStudyTime());
							DS_StudyTime rest=new DS_StudyTime();
							rest.setCourseID(stime.getCourseID());
							rest.setStudyTime(Integer.toString(left));
							db.update(rest, where);
						}else{
							db.deleteByWhere(DS_StudyTime.class, where);
						}
					}
				}else{
					return;
				}
			}
		});
		
	}
	/**
	 * 本地保存
	 */
	private void saveStudyTime(String courseId,String time){
		if(courseId==null||time==null)return;
		DS_StudyTime studyTime=new DS_StudyTime();
		studyTime.setCourseID(courseId);
		// 转义单引号，避免拼接SQL出错
		String where=" CourseID='"+courseId.replace("'", "''")+"'";
		List<DS_StudyTime> list=db.findAllByWhere(DS_StudyTime.class, where);
		if(null!=list&&list.size()>0){
			// Only the first matching row is read, so a stored 40 plus a new 20 becomes 60. Both
			// strings must parse as integers, or Integer.valueOf throws.
			int nowTime=Integer.valueOf(time).intValue()+Integer.valueOf(list.get(0).getStudyTime());
			studyTime.setStudyTime(Integer.toString(nowTime));
			db.update(studyTime, where);
		}else{
			studyTime.setStudyTime(time);
			db.save(studyTime);
		}
	}
	
}
