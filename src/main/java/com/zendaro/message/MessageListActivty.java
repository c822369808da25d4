/*
 * Shows the locally stored notices that match a filter from the launching intent and, when the
 * intent also carries one notice, records it and opens the screen it points to. initview() opens a
 * per-user FinalDb and preference store, saves or matches the incoming notice, lowers its per-type
 * count, then posts to handler, which branches on the notice's refen value. Most branches post to
 * a server endpoint; on a good reply they mark the notice read through update() and start the
 * matching activity. The list is filled from msg_tab in one query, and its get-more callback
 * appends further rows two at a time.
 */
package com.zendaro.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zendaro.course.ClassCourseTestActivity;
import com.zendaro.course.ClassWebInfoAty;
import com.zendaro.course.CoursenIteractionActivity;
import com.zendaro.course.EvaluationActivity;
import com.zendaro.course.PerfectInfoActivity;
import com.zendaro.dangxiao.DangXiaoNewsInfoAty;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.dangxiao.DangxiaoCourseDetailSpecialActivity;
import com.zendaro.four.NewsInfoAty;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.test.ExamDetailActivity2;
import com.zendaro.test.RealExamDetailActivity;
import com.zendaro.test.VoteDetailExtendActivity;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.view.MyListView;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the list, the fields below the handler hold state for the courseware branch, which
 * isCourse() must set up before courseware() runs.
 */
public class MessageListActivty extends BaseActionBarActivity  {
	private MyListView mylist;
	/**
	 * Per-user message database whose msg_tab table is both the list's source and the store for
	 * the incoming notice.
	 */
	private FinalDb message_db;
	/**
	 * Stays null when the first query finds no rows; onGetMore creates it on demand in that case.
	 */
	private MessageAdapter adapter; 
	/**
	 * Raw SQL WHERE fragment taken from the "key" extra and pasted into every msg_tab query, so it
	 * must be valid SQL for that table.
	 */
	private String condition;
	private LinearLayout noData_layout;
	/**
	 * The notice passed in the intent; null means the screen only lists notices, and the handler
	 * is never posted.
	 */
	private MgsNews msgNews;
	/**
	 * Backing list for the adapter; rows are appended here and the same list object is handed to
	 * the adapter again.
	 */
	private List<MgsNews> msgALLList = new ArrayList<MgsNews>();
	private static final String TAG = "JPush";
	/**
	 * Per-user preference store holding unread counts under keys "c_" plus the notice's refen.
	 */
	private SharePrefSaver numberSaver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messge_list_main);
		Log.e(TAG, "----------MessageListActivty");
		setActivityTitle("通知");
		setReturnBtn();
		initview();
	}

	private void initview() {
		// Read before any query because both the initial load and onGetMore build their SQL from
		// it.
		condition = getIntent().getStringExtra("key");
		msgNews = (MgsNews) getIntent().getSerializableExtra("msgNews");
		// The database name carries the user id, so each user gets a separate message store.
		message_db = FinalDb.create(MessageListActivty.this, "brkj_message_db"+MyApplication.myUserID);
		/*----消息数量---*/
		numberSaver=new SharePrefSaver(this, "messageNumber"+MyApplication.myUserID);

		mylist = (MyListView) findViewById(R.id.mylist);
		noData_layout = (LinearLayout) findViewById(R.id.noData_layout);
		mylist.hideFooterView();
		mylist.setonGetMoreListener(new MyListView.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				// The next offset equals the number of rows already held; with 10 rows loaded, the
				// query below uses "limit 10,2" and returns at most rows 11 and 12.
				page=msgALLList.size();
				List<MgsNews> msgALLList_temp = message_db.findAllBySql(MgsNews.class,"select * from msg_tab where "+ condition +" limit "+ page +",2;");
				// On an empty or null result nothing is added, but onGetMoreComplete() still runs
				// so the list leaves its loading state.
				if(msgALLList_temp!=null&&msgALLList_temp.size()!=0){
					msgALLList.addAll(msgALLList_temp);

					if (adapter == null) {
						adapter = new MessageAdapter(MessageListActivty.this, msgALLList);
						mylist.setAdapter(adapter);
					} else {
						// The adapter already holds msgALLList, so setData is passed the same list
						// after the append.
						adapter.setData(msgALLList);
					}
				}
				mylist.onGetMoreComplete();
			}
		});
		
		try {
			/*----消息类型---*/
			if(msgNews!=null){
				// Matching on msgid keeps a notice that is opened twice from being stored twice.
				MgsNews m = message_db.findByWhereWithTableName(MgsNews.class, "msg_tab", "msgid=" +  msgNews.getMsgid());
				if(m==null){
					// A new notice is stored and its type's count drops by one; a count of 0 stays
					// 0, so this never pushes the count from zero to -1.
					message_db.saveWithTableName(msgNews, "msg_tab");/*---保存消息***/
					/*----消息数量--消息中心*/
					int c_number=numberSaver.readInt("c_"+msgNews.refen );
					if(c_number!=0){
						c_number=c_number-1;
						numberSaver.save("c_"+msgNews.refen , c_number);
					}
				}
				else{
					/*---更新 消息, 消息数量, -----*/
					msgNews.id = m.id;
					// Same decrement as for a new notice: a count of 3 becomes 2, a count of 0 is
					// left alone.
					int c_number=numberSaver.readInt("c_"+msgNews.refen );
					if(c_number!=0){ 
						c_number=c_number-1;
						numberSaver.save("c_"+msgNews.refen , c_number);
					}
				}
			
				System.out.println("====id==="+msgNews.getMsgid());
			
				// isCourse() must run before the handler fires because courseware() reads saver
				// and the two course databases it opens.
				if(msgNews.refen.contains("courseware")){/*----课件------*/
					isCourse();
				}
				// The 100 ms delay hands the branching to the main thread after initview()
				// finishes, so the list below is built first.
				handler.sendEmptyMessageDelayed(1, 100);
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			/*--------消息中心----*/
			List<MgsNews> msgALLList_temp = message_db.findAllBySql(MgsNews.class,"select * from msg_tab where "+ condition +" order by id desc;");
			if(msgALLList_temp!=null&&msgALLList_temp.size()!=0){
				msgALLList.addAll(msgALLList_temp);
			}
			
			// Shows either the list or the empty-state layout, never both.
			if(msgALLList!=null&&msgALLList.size()!=0){
				noData_layout.setVisibility(View.GONE);
				mylist.setVisibility(View.VISIBLE);
				adapter = new MessageAdapter(MessageListActivty.this, msgALLList);
				mylist.setAdapter(adapter);
			}else{
				noData_layout.setVisibility(View.VISIBLE);
				mylist.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Offset used by onGetMore; it is overwritten from msgALLList.size() on each call.
	 */
	int page=0;
	
	/**
	 * Marks the notice read on a background thread so the database write does not block the UI;
	 * each server branch calls it only after a successful reply, right before opening its screen.
	 */
	private void update(final MgsNews msg) {
		new Thread(){
			public void run() {
				msg.setIsLook("1");
				message_db.updateWithTableName(msg,"msg_tab");
			};
		}.start();
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there; msg.what is
	 * ignored and the choice rests only on msgNews.getRefen().
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Exact matches are tested before the "courseware" substring test; a refen matching
			// none of the branches opens nothing.
			if("news".equals(msgNews.getRefen())){
				iscollection();
			}
			else if("dx_news".equals(msgNews.getRefen())){
				iscollection();
			}
			/**---课件--**/
			else if(msgNews.getRefen().contains("courseware")){
				getCWInfo();
			}
			/*****真题***/
			else if("examination".equals(msgNews.getRefen())){
				getExamDetail();
			}
			/*****在线练习***/
			else if("exercises".equals(msgNews.getRefen())){
				getOnlineData();
			}
			/*****问卷***/
			else if("questionnaire".equals(msgNews.getRefen())){
				getPaperQueryInfo2();
			}
			/***学前测试***/
			else if("test_before_training".equals(msgNews.getRefen())){
				// The second argument is the refmode sent to the server: 7 and 8 for training
				// tests, 9 and 10 for class tests.
				getTaskExamInfo2(0, "7");
			}
			/*****学后测试***/
			else if("test_after_training".equals(msgNews.getRefen())){
				getTaskExamInfo2(0, "8");
			}
			/***班级公告***/
			else if("training_notice".equals(msgNews.getRefen())){
				// Notice and sign-up branches need no server call and open their screens directly,
				// without calling update().
				Intent mIntent=new Intent();
				mIntent.setClass(MessageListActivty.this, ClassWebInfoAty.class);
				mIntent.putExtra("url", msgNews.getUrl());
				mIntent.putExtra("title", "班级公告");
				startActivity(mIntent);
			}
			/**轮训**/
			else if("training_signup_info".equals(msgNews.getRefen())){
				Intent intent = new Intent();  
				intent.putExtra("classid" , msgNews.getRefid());
				intent.setClass(MessageListActivty.this, PerfectInfoActivity.class);
				startActivity(intent);
			}
			/****班级问卷**/
			else if("training_questionnaire".equals(msgNews.getRefen())){
				// The refcode sent to getPaperQueryInfo3 is 2 for class questionnaires and 1 for
				// course evaluations.
				getPaperQueryInfo3(0, "2");
			}
			/****课程测试**/
			else if("test_before_class".equals(msgNews.getRefen())){
				getTaskExamInfo2(0, "9");
			}
			/*****课程测试**/
			else if("test_after_class".equals(msgNews.getRefen())){
				getTaskExamInfo2(0, "10");
			}
			/******课程评价***/
			else if("class_questionnaire".equals(msgNews.getRefen())){
				getPaperQueryInfo3(0, "1");
			}
			/******课程交互***/
			else if("class_interaction".equals(msgNews.getRefen())){
				getClassInteractionInfo(0);
			}
		};
	};
	
	/**
	 * Asks the server whether the news item is collected, then opens the news screen with a
	 * MSG_NewList built from the notice.
	 */
	private void iscollection() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("cmsid", msgNews.getRefid());
		new FinalHttps().post(HttpInterface.iscollection.address, params,
		new MyAjaxCallBack<Object>(MessageListActivty.this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					MSG_NewList news =new MSG_NewList();
					
					String res =JSONHandler.getKeyJson("result", (String) t);
					// Any result other than "1", including a missing key, is taken as not
					// collected.
					if("1".equals(res)){
						news.setCollection("1");//已收藏
					}else{
						news.setCollection("0");//未收藏
					}
					news.setCmsid(msgNews.getRefid());
					// Integer.parseInt throws on a non-numeric refid; the catch below then
					// swallows it and no screen opens.
					news.setNewsid(Integer.parseInt(msgNews.getRefid()));
					news.setUrl(msgNews.getUrl());
					news.setTitle(msgNews.getTname());
					
					if("news".equals(msgNews.getRefen())){
						update(msgNews);
						Intent intent = new Intent(context, NewsInfoAty.class);
						Bundle bundle = new Bundle();
						bundle.putString("image_url",msgNews.getUrl() );
						bundle.putString("newsid",msgNews.getRefid()+"");
						bundle.putString("title","资讯" );
						bundle.putSerializable("MSG_NewList", news);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					else if("dx_news".equals(msgNews.getRefen())){/**党校**/
						update(msgNews);
						Intent intent = new Intent(context, DangXiaoNewsInfoAty.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("MSG_NewList", news);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Fetches course details for the refid and opens the course through courseware().
	 */
	private void getCWInfo() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("CourseID", msgNews.getRefid());
		new FinalHttps().post(HttpInterface.getCWInfo.address, params,
		new MyAjaxCallBack<Object>(MessageListActivty.this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					
					List<DS_Course> courses = JSONHandler.getBeanList((String) t, "data", DS_Course.class);
					// Only the first course in the "data" array is used; an empty or missing list
					// leaves the screen where it is.
					if(courses!=null&&courses.size()>0){
						// Stored in the field so courseware() and its background thread can read
						// it.
						MessageListActivty.this.course= courses.get(0);
						if(MessageListActivty.this.course!=null){
							if(courseSaveList!=null){
								courseware();
							}else{
								courseware();
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored here, with no call to super and no message to the user.
			@Override
			public void onFailure(Throwable t, String strMsg) {
				
			}
		});
	}

	/**当前课件**/
	private DS_Course course;
	protected List<DS_Course> courseSaveList;
	protected FinalDb courseSave_db , course_db;
	SharePrefSaver saver;
	
	/**
	 * Opens the saved-course and downloaded-course databases and the "isck" preference store that
	 * courseware() depends on.
	 */
	private void isCourse() {
		courseSave_db = FinalDb.create(MessageListActivty.this , "brkj_db1");
		course_db = FinalDb.create(MessageListActivty.this, "brkj_downlod_course_db");
		// Only downloads with ifFinish equal to 100 are loaded, and each is converted through
		// Jsontolist().
		courseSaveList = course_db.findAllByWhere(DS_Course.class, " ifFinish=100");
		
		for (int j = 0; j < courseSaveList.size(); j++) {
			courseSaveList.get(j).Jsontolist();
		}
		saver=new SharePrefSaver(this, "isck");
	}

	/**
	 * Opens the course detail screen once and records the course with its study time in brkj_db1.
	 */
	private void courseware() {
		// The flag lives in SharedPreferences, so once set it also blocks later calls after this
		// activity closes; nothing in this class sets it back to false.
		if(saver.readBool("isck")){/**避免出现两个课件**/
			return;
		}
		saver.save("isck", true);
		update(msgNews);
		Intent intent;
		// Course type 10 opens the special-topic detail screen; every other type opens the regular
		// one.
		if(course.getCourseType() == 10){
			intent = new Intent(MessageListActivty.this,DangxiaoCourseDetailSpecialActivity.class);/*----专题---*/
		}else{
			intent = new Intent(MessageListActivty.this,DangxiaoCourseDetailActivity.class);/*----当前课件---*/
		}
		String refcode=course.getRefCode();
		// isDangXiao is true only for refCode "7", and isLianZheng only for "9"; a null refCode
		// gives false for both without a null dereference.
		intent.putExtra("isDangXiao",  TextUtils.isEmpty(refcode)?false:refcode.equals("7"));
		if("9".equals(refcode)){
			intent.putExtra("isLianZheng", true);
		}else{
			intent.putExtra("isLianZheng", false);
		}
		intent.putExtra("course", course);
		startActivityForResult(intent, 1);

		// Persists the course off the UI thread after the detail screen has been started.
		new Thread() {
			public void run() {
				List<DS_Course> listCourse_temp = courseSave_db.findAllByWhere(DS_Course.class, " CourseID=" + Integer.toString(course.getCourseID()));
				course.setStudyTime(TimeHelp.geLongTime());
				if (listCourse_temp != null && listCourse_temp.size() > 0) {
					// For a course already saved, the earlier playedTime is carried over so the
					// stored playback position is kept while the study time is refreshed.
					course.playedTime=listCourse_temp.get(0).playedTime;//记录播放时间
					// listtoJson() runs before both the update and the save, so the stored row
					// holds its converted form.
					course.listtoJson();
					courseSave_db.update(course," CourseID=" + Integer.toString(course.getCourseID()));
				} else {
					course.listtoJson();
					courseSave_db.save(course);
				}
			}
		}.start();
	}


	/**
	 * Loads a real exam paper and opens it in RealExamDetailActivity with the parsed questions and
	 * the jplid.
	 */
	protected void getExamDetail() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("ExamPaperID", msgNews.getRefid());
		new FinalHttps().post(HttpInterface.HIF_GetRealExamDetail2.address, params, new MyAjaxCallBack<Object>(MessageListActivty.this) {

					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						try {
							JSONObject  o=new JSONObject((String) t);
							int res=o.optInt("result");
							// Only a result of 1 counts as success; otherwise the server's reason
							// is shown.
							if(res==1){
								String JPLID = o.optString("jplid");
								JSONArray jsonArray = o.optJSONArray("Questions");
								Type type = new TypeToken<List<DS_Exam_detail_ques>>() {}.getType();
								// Gson builds an ArrayList for a List type token, which is what
								// the Parcelable list cast below relies on.
								List<DS_Exam_detail_ques> quesList = gson.fromJson(jsonArray.toString(), type);
								if (quesList != null) {
									update(msgNews);
									Intent intent = new Intent(context, RealExamDetailActivity.class);
									intent.putParcelableArrayListExtra("quesList", (ArrayList<? extends Parcelable>) quesList);
									intent.putExtra("jplid", JPLID);
									intent.putExtra("isTest",true);
									context.startActivity(intent);
								} else {
									context.showToast("获取问卷失败！");
								}
							}else{
								String reason=JSONHandler.getKeyJson("reason", (String) t);
								context.showToast(reason);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo,	String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Shows a network error after the base class handling.
						context.showToast("网络错误");
					}
				});
	}
	
	/******在线练习**/
	public static ArrayList<DS_Exam_detail_ques> ExamDetailList=MessageAdapter.ExamDetailList;

	private void getOnlineData() {
		// Cleared before the request so a reply never mixes with questions from an earlier paper.
		ExamDetailList.clear();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("Tcid", msgNews.getRefid());
		new FinalHttps().post(HttpInterface.HIF_GetExamDetail2.address, params, new MyAjaxCallBack<Object>(MessageListActivty.this) {

					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							String success = JSONHandler.getKeyJson("success", (String) t);
							// Success here is the string "true" under "success", not a result of 1
							// as in the other endpoints.
							if ("true".equals(success)) {
								Gson gson = new Gson();
								Type type_as=new TypeToken<MessageAdapter.Decoded_JSON_exam>() {}.getType();
								MessageAdapter.Decoded_JSON_exam as = gson.fromJson((String) t, type_as);
								List<DS_Exam_detail_ques> jsonArray = as.data.jsonArray;
								// An empty paper shows a toast and returns, skipping both the
								// screen and the temporary-table save below.
								if(jsonArray==null||jsonArray.size()==0){
									context.showToast("无答卷！");
									return;
								}
								update(msgNews);
								// The questions go into the shared static list, and the activity
								// receives only the paper id, name and time as extras.
								ExamDetailList.addAll(jsonArray);
								
								Intent intent = new Intent(context, ExamDetailActivity2.class);
								int tcid = Integer.parseInt(msgNews.getRefid());
								intent.putExtra("exampaperid", tcid);
								intent.putExtra("ExamPaperName", as.data.ExamPaperName);
								intent.putExtra("time", as.data.time);
								context.startActivity(intent);
							}
							/***临时文件者保存一份**/
							final ArrayList<DS_Exam_detail_ques> examDetailCopy = new ArrayList<DS_Exam_detail_ques>(ExamDetailList);
							new Thread(){
								public void run() {
									// Runs before reading so the per-paper temp table has the
									// columns DBStore expects.
									ExamDBUtils.checkAndUpdateColumn(context, "table_offline_ques_detail_temp"+msgNews.getRefid());
									String tcid=msgNews.getRefid();
									ArrayList<DS_Exam_detail_ques> allExamPaper_temp = (ArrayList<DS_Exam_detail_ques>) DBStore
											.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail_temp"+tcid);
									// The table is filled only while empty, so the first fetch of
									// a paper is kept and later fetches do not overwrite it.
									if(allExamPaper_temp.size()==0){
										DBStore.saveList(examDetailCopy, "table_offline_ques_detail_temp"+msgNews.getRefid());
									}
									System.out.println("----temp-"+allExamPaper_temp.size());
								};
							}.start();
						} catch (Exception e) {}
					}

				});
	}
	
	/**
	 * Checks a questionnaire by its paper id and opens VoteDetailExtendActivity with that id
	 * parsed to an int.
	 */
	private void getPaperQueryInfo2() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("ExamPaperID", msgNews.getRefid());
		new FinalHttps().post(HttpInterface.getPaperQueryInfo2.address, params,
		new MyAjaxCallBack<Object>(MessageListActivty.this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					String res =JSONHandler.getKeyJson("result", (String) t);
					if("1".equals(res)){
						update(msgNews);
						Intent intent = new Intent(context, VoteDetailExtendActivity.class);
						intent.putExtra("votePaperID", Integer.parseInt(msgNews.getRefid()));
						context.startActivity(intent);
					}else{
						String reason =JSONHandler.getKeyJson("reason", (String) t);
						context.showToast(reason);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Used for the four test types; refmode is sent to the server and passed on to
	 * ClassCourseTestActivity along with the refid and paperno the server returns.
	 */
	private void getTaskExamInfo2(final int code,final String refmode) {
		/**refmode ==7 学前测试 8 学后**/
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("refid", msgNews.getRefid());
		params.put("refmode", refmode);
		new FinalHttps().post(HttpInterface.getTaskExamInfo2.address, params,
		new MyAjaxCallBack<Object>(MessageListActivty.this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					String res =JSONHandler.getKeyJson("result", (String) t);
					if("1".equals(res)){
						
						// The refid sent on is the one in the reply, not the notice's own refid.
						String refid =JSONHandler.getKeyJson("refid", (String) t);
						String paperno =JSONHandler.getKeyJson("paperno", (String) t);
						update(msgNews);
						Intent intent=new Intent();
						Bundle b=new Bundle();
						b.putString("refid", refid);
						b.putString("paperno", paperno);
						b.putString("refmode", refmode);
						intent.putExtras(b);
						intent.setClass(context, ClassCourseTestActivity.class);
						context.startActivity(intent);
					}
					else{
						String reason =JSONHandler.getKeyJson("reason", (String) t);
						context.showToast(reason);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * Fetches the questionnaire id for a course or class; s is the refcode the server expects.
	 */
	private void getPaperQueryInfo3(final int code,String s) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("refid", msgNews.getRefid());
		params.put("refcode", s);/**--- 课程评价 1, 班级 2 ---**/
		new FinalHttps().post(HttpInterface.getPaperQueryInfo3.address, params,
		new MyAjaxCallBack<Object>(MessageListActivty.this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					String res =JSONHandler.getKeyJson("result", (String) t);
					if("1".equals(res)){
						/**
						 * pqid：问卷id
						 */
						String pqid =JSONHandler.getKeyJson("pqid", (String) t);
						
						update(msgNews);
						
						Intent	intent = new Intent();
						Bundle b=new Bundle();
						// The bundle keys depend on refen: a course evaluation uses "course",
						// "courseid" and type "course"; a class questionnaire uses "class",
						// "classid" and type "class". For example pqid "15" on a
						// training_questionnaire gives class=15.
						if("class_questionnaire".equals(msgNews.getRefen())){
							// A non-numeric pqid makes parseInt throw, which the catch below
							// swallows, so no screen opens.
							b.putInt("course", Integer.parseInt(pqid));
							b.putString("courseid", msgNews.getRefid());
							/**--type 问卷类型 班级问卷 课程评价**/
							b.putString("type", "course");
						}else if("training_questionnaire".equals(msgNews.getRefen())){
							b.putInt("class", Integer.parseInt(pqid));
							b.putString("classid", msgNews.getRefid());
							b.putString("type", "class");
						}
						intent.putExtras(b);
						intent.setClass(context, EvaluationActivity.class);
						context.startActivity(intent);
					}
					else{
						String reason =JSONHandler.getKeyJson("reason", (String) t);
						context.showToast(reason);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/*** 课堂交互**/
	
	protected void getClassInteractionInfo(final int code) {
		// Fetches the interaction task for the refid and opens CoursenIteractionActivity with
		// refmode fixed at "11".
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("refid", msgNews.getRefid());
		new FinalHttps().post(HttpInterface.GetClassInteractionInfo.address,
				params, new MyAjaxCallBack<Object>(MessageListActivty.this) {

					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						try {
							JSONObject json = new JSONObject((String) t);
							String isSuccess = json.optString("result");
							// This endpoint reports success as the string "true" under "result".
							if ("true".equals(isSuccess)) {
								JSONObject data = json.getJSONObject("data");
								// getString throws if any of the three keys is missing; the
								// JSONException is caught and no screen opens.
								String taskid = data.getString("taskid");
								String tiid = data.getString("tiid");
								String isteacher = data.getString("isteacher");
								update(msgNews);
								Intent intent = new Intent();
								intent.setClass(context,CoursenIteractionActivity.class);
								intent.putExtra("taskid", taskid);
								intent.putExtra("tiid", tiid);
								intent.putExtra("isteacher", isteacher);
								intent.putExtra("refmode", "11");	
								context.startActivity(intent);
							} else {
								String strMsg = JSONHandler.getKeyJson("reason", (String) t);
								context.showToast(strMsg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						context.showToast("网络错误");
					}
				});
	}
}
