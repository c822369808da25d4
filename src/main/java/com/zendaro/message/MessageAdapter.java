/*
 * Shows stored messages as list rows (title, date and HTML content) and, when a row is tapped,
 * sends a request chosen by the message's refen, then opens a matching screen. getView binds each
 * row and installs a click listener that hands the tap to a per-type helper. Each helper posts the
 * message's refid through FinalHttps, and on a success result calls update (a background write of
 * isLook "1" to msg_tab in a per-user FinalDb) before starting an activity. Courseware messages
 * also load the downloaded-course list (isCourse), set the fetched course's finished flag from it
 * (mergeData), and save the course to a second database. Every callback casts context to
 * BaseCoreActivity, and the courseware path also casts it to Activity.
 */
package com.zendaro.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.course.ClassCourseTestActivity;
import com.zendaro.course.ClassWebInfoAty;
import com.zendaro.course.CoursenIteractionActivity;
import com.zendaro.course.EvaluationActivity;
import com.zendaro.course.PerfectInfoActivity;
import com.zendaro.dangxiao.DBUtils;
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
import com.zendaro.util.view.BaseCoreActivity;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {
	Context context;
	private List<MgsNews> msgList;
	/**
	 * Static, so it outlives the adapter: getOnlineData clears it before each request, fills it
	 * with the returned questions before starting ExamDetailActivity2, and snapshots it for the
	 * offline store.
	 */
	public static ArrayList<DS_Exam_detail_ques> ExamDetailList = new ArrayList<DS_Exam_detail_ques>();
	private MSG_NewList msgNew;
	/**
	 * Set from the jplid field of the last exam-detail response and forwarded to
	 * RealExamDetailActivity.
	 */
	String jplid;
	/**
	 * Holds the first course from the latest getCWInfo response; mergeData and courseware read it,
	 * and the background save in courseware changes its study time, played time and JSON fields.
	 */
	private DS_Course course;
	protected ArrayList<DS_Exam_detail_ques> quesList;
	/**
	 * The database name ends with MyApplication.myUserID, so each user's read flags are stored
	 * separately.
	 */
	private FinalDb message_db;
	protected FinalDb course_db;
	protected FinalDb courseSave_db;
	protected List<DS_Course> courseSaveList;// 数据库下载的课程 
	/**
	 * Holds the "isck" boolean that courseware checks and sets; null until isCourse runs.
	 */
	SharePrefSaver saver;

	public MessageAdapter(Context context, List<MgsNews> msgList) {
		super();
		this.context = context;
		this.msgList = msgList;
		message_db = FinalDb.create(context, "brkj_message_db"
				+ MyApplication.myUserID);
		// Runs the table and column check before any row can be tapped, so later update calls
		// write to a current schema.
		updateDB();
		// Requires a non-empty msgList whose first item has a non-null refen. saver, course_db,
		// courseSave_db and courseSaveList are created here when that first message is a courseware
		// one, otherwise in getCWInfo. courseware() and the merge in getCWInfo depend on them.
		if(msgList.get(0).refen.contains("courseware"))
		{
			isCourse();
		}
	
		
	}

	/**
	 * Only swaps the list reference and redraws; the constructor's courseware check is not
	 * repeated, so getCWInfo's lazy isCourse call covers lists replaced here.
	 */
	public void setData(List<MgsNews> msgList) {
		this.msgList = msgList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; rows are read from msgList by position inside
		// getView and its click listener.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when there is no recycled view; a recycled view brings its ViewHolder back
		// through the tag, which skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.messge_item, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(msgList.get(position).getTitle());
		holder.tv_time.setText(msgList.get(position).getDatemodefy());
		// Content is stored as HTML and rendered with Html.fromHtml, so tags show as formatting
		// rather than text.
		holder.tv_content.setText(Html
				.fromHtml(msgList.get(position).getContent()));
		// 判断当前消息是否已将阅读，阅读则改变字体颜色，否则正常
		if ("1".equals(msgList.get(position).getIsLook())) {
			holder.tv_title.setTextColor(Color.parseColor("#8d8d8d"));
			holder.tv_content.setTextColor(Color.parseColor("#8d8d8d"));
		} else {
			holder.tv_title.setTextColor(Color.parseColor("#0A84E4"));
			holder.tv_content.setTextColor(Color.parseColor("#000000"));
		}
		final ViewHolder viewHolder = holder;
		// The listener is replaced on every bind, so a recycled view always acts on the position
		// it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matches are exact except for courseware, which uses contains so any refen that
				// includes "courseware" goes to getCWInfo; a refen matching no branch fetches
				// nothing but the row is still greyed below.
				if ("news".equals(msgList.get(position).getRefen())) {
					iscollection(position);
				}else if ("dx_news".equals(msgList.get(position).getRefen())) {
					iscollection(position);
				}else if (msgList.get(position).getRefen().contains("courseware")) { // 教材
					getCWInfo(position);
				} else if ("examination".equals(msgList.get(position).getRefen())) {  // 模拟考试
					getExamDetail(position);
				} else if ("exercises".equals(msgList.get(position).getRefen())) {// 在线考试
					getOnlineData(position);
				} else if ("questionnaire".equals(msgList.get(position).getRefen())) {// 课程问卷调查
					getPaperQueryInfo2(position); // 调用课程调查接口
				} else if ("test_before_training".equals(msgList.get(position)
						.getRefen())) {// 培训前测试
					// The second argument is sent to the server as refmode and passed on to
					// ClassCourseTestActivity unchanged; the four test types differ only in this
					// value.
					getTaskExamInfo2(position, "7"); // 培训前测试
				} else if ("test_after_training".equals(msgList.get(position)
						.getRefen())) {// 培训后测试
					getTaskExamInfo2(position, "8"); // 培训后测试
				} else if ("training_notice".equals(msgList.get(position)
						.getRefen())) {// 公告
					// Notices and sign-up info need no server call: the message is marked read at
					// once and the stored url or refid goes straight into the intent.
					update(msgList.get(position)); // 标记为阅读
					Intent intent = new Intent();
					intent.setClass(context, ClassWebInfoAty.class);
					intent.putExtra("url", msgList.get(position).getUrl());
					intent.putExtra("title", "班级公告");
					context.startActivity(intent);
				} else if ("training_signup_info".equals(msgList.get(position)
						.getRefen())) {// 完善报名信息
					update(msgList.get(position)); // 标记为阅读
					Intent intent = new Intent();
					intent.setClass(context, PerfectInfoActivity.class);
					intent.putExtra("classid", msgList.get(position).getRefid());
					context.startActivity(intent);
				} else if ("training_questionnaire".equals(msgList.get(position)
						.getRefen())) { // 培训结束问卷
					getPaperQueryInfo3(position, "2"); // 调用培训结束问卷接口
				} else if ("test_before_class".equals(msgList.get(position)
						.getRefen())) {// 课前测试
					getTaskExamInfo2(position, "9"); // 课前测试
				} else if ("test_after_class".equals(msgList.get(position)
						.getRefen())) {// 课后测试
					getTaskExamInfo2(position, "10"); // 课后测试
				} else if ("class_questionnaire".equals(msgList.get(position)
						.getRefen())) {// 课程评价问卷
					getPaperQueryInfo3(position, "1"); // 课程评价问卷接口
				} else if ("class_interaction".equals(msgList.get(position)
						.getRefen())) {// 课程互动
					getClassInteractionInfo(position);
				}
				// Greys the row at once, whatever the request returns; the stored isLook changes
				// only through update, so a row whose request fails shows unread again on its next
				// bind.
				viewHolder.tv_title.setTextColor(Color.parseColor("#8d8d8d"));
				viewHolder.tv_content.setTextColor(Color.parseColor("#8d8d8d"));
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
		ImageView home_course_img;
	}
	/**
	 * Opens the course databases and loads downloaded courses whose ifFinish is 100; Jsontolist is
	 * called on each so their list fields are rebuilt from the stored JSON before mergeData reads
	 * them.
	 */
	private void isCourse() {

		courseSave_db = FinalDb.create(context, "brkj_db1");
		course_db = FinalDb
				.create(context, "brkj_downlod_course_db");
		courseSaveList = course_db.findAllByWhere(
				DS_Course.class, " ifFinish=" + 100);
		for (int i = 0; i < courseSaveList.size(); i++) {
			courseSaveList.get(i).Jsontolist();
			
		}
		// The preferences file and the key inside it are both named "isck".
		saver=new SharePrefSaver(context, "isck");
	}

	/**
	 * 教材
	 * @param position
	 */
	private void courseware(int position) {
		// Once "isck" is true, every later courseware tap returns here without marking the message
		// read or opening a screen; nothing in this adapter sets it back to false.
		if(saver.readBool("isck"))
		{
			return;
		}
		saver.save("isck", true);
			update(msgList.get(position)); // 标记为阅读
			Intent intent;
			// Course type 10 opens the special detail screen; every other type opens the standard
			// one.
			if (course.getCourseType() == 10) {
				intent = new Intent(context,
						DangxiaoCourseDetailSpecialActivity.class);
			} else {
				intent = new Intent(context,
						DangxiaoCourseDetailActivity.class);
			}
			String refCode=course.getRefCode();
			// An empty or null refCode sets both flags false; "7" sets only isDangXiao and "9"
			// only isLianZheng.
			intent.putExtra("isDangXiao",TextUtils.isEmpty(refCode)?false:refCode.equals("7"));
			intent.putExtra("isLianZheng",TextUtils.isEmpty(refCode)?false:refCode.equals("9"));
			intent.putExtra("course", course);
			((Activity) context).startActivityForResult(intent, 1);
			// Saves the course off the UI thread: an existing record with the same CourseID keeps
			// its playedTime and is updated, otherwise a new record is inserted; listtoJson runs
			// first in both cases so the list fields are stored as JSON.
			new Thread() {
				@Override
				public void run() {
					List<DS_Course> savedCourses = courseSave_db.findAllByWhere(
							DS_Course.class,
							" CourseID=" + Integer.toString(course.getCourseID()));
					course.setStudyTime(TimeHelp.geLongTime());

					if (savedCourses != null && savedCourses.size() > 0) {
						course.playedTime = savedCourses.get(0).playedTime;
						course.listtoJson();
						courseSave_db
								.update(course,
										" CourseID="
												+ Integer.toString(course
														.getCourseID()));
					} else {
						course.listtoJson();
						courseSave_db.save(course);
					}
				}
			}.start();
	}


	/**
	 * Sets isLook on the same object held in msgList, so the grey colour also survives later
	 * rebinds; the database write runs on a new thread.
	 */
	private void update(final MgsNews msg) { // 更新当条消息已读
		new Thread() {
			@Override
			public void run() {
				msg.setIsLook("1"); // 标记为已读
				message_db.updateWithTableName(msg, "msg_tab");
			}
		}.start();
	}

	/**
	 * 调用更新数据库的方法
	 */
	private void updateDB() {
		// Ensures the MgsNews table exists, then lets DBUtils check its columns against the open
		// SQLite database.
		message_db.checkTableExist(MgsNews.class);
		DBUtils.checkAndUpdateColumn1(message_db.getSQLiteDatabase());
	}
	/**
	 * Requires courseSaveList and course to be set. The map is used only as a set of downloaded
	 * CourseIDs, key equal to value. Example: with downloaded IDs 12 and 40, a fetched course 40
	 * gets ifFinish "100" and course 7 gets "0".
	 */
	public void mergeData() {
		Map<Integer, Integer> downloadedIds=new HashMap<Integer, Integer>();
		for (DS_Course cours:courseSaveList) {
			downloadedIds.put(cours.getCourseID(), cours.getCourseID());
		}
		if (downloadedIds.containsKey(course.getCourseID())) {
				course.setIfFinish("100");
				Log.i("TAG", course.getCwid()+"这个是100的");
		} else {
			course.setIfFinish("0");
			Log.i("TAG", course.getCwid()+"这个是0的");
		}
	}
	/**
	 * 获取课程信息
	 * @param position
	 */
	@SuppressWarnings("unchecked")
	private void getCWInfo(final int position) {
		// Sends the message's refid as CourseID; only the first element of the response's data
		// list is used.
		NewBaseAjaxParams params=new NewBaseAjaxParams();
		params.put("CourseID",msgList.get(position).getRefid());
		FinalHttps finalHttps=new FinalHttps();
	finalHttps.post(HttpInterface.getCWInfo.address,params , new MyAjaxCallBack<Object>((BaseCoreActivity) context) {			
		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			try {
				List<DS_Course> list = JSONHandler.getBeanList((String)t, "data",
						DS_Course.class);
			if (list != null && list.size() > 0) {
				course=list.get(0);
		if( course!=null){
			// Creates the course stores here when the constructor skipped them because the first
			// message was not courseware.
			if (saver == null) {
				isCourse();
			}
			if (courseSaveList != null) {
				mergeData();
			}
			courseware(position);		
			}
		} else {
			// An empty or missing data list is reported as a deleted message; a failed request
			// does nothing visible.
			context.showToast("消息已删除");
		}
		} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(Throwable e, String strMsg) {
			
		}
});
	}
	/**
	 * 获取课程问卷参数
	 * @param position
	 */
	@SuppressWarnings("unchecked")
	private void getPaperQueryInfo2(final int position) {
		// The message's refid is both the ExamPaperID sent and the votePaperID passed on. On a
		// non-"1" result the server's reason text is shown.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("ExamPaperID", msgList.get(position).getRefid());
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.getPaperQueryInfo2.address, params,
				new MyAjaxCallBack<Object>(
						(BaseCoreActivity) context) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							java.lang.String result = JSONHandler.getKeyJson("result",(java.lang.String) t);
							if ("1".equals(result)) {
								update(msgList.get(position)); // 标记为阅读								
								Intent intent = new Intent(context, VoteDetailExtendActivity.class);
								// update has already run when parseInt is reached, so a
								// non-numeric refid leaves the message marked read, and the
								// exception is caught and printed without opening the screen.
								intent.putExtra("votePaperID", Integer.parseInt(msgList.get(position).getRefid()));				
								context.startActivity(intent);
							} else {
								String reason = JSONHandler.getKeyJson("reason",(java.lang.String) t);
								context.showToast(reason);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							java.lang.String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

				});

	}
	/**
	 * 课前，课后测试 
	 * @param position
	 * @param refmode
	 */
	@SuppressWarnings("unchecked")
	private void getTaskExamInfo2(final int position, final String refmode) {
		// Sends the message refid plus the refmode code; on success the screen gets the refid and
		// paperno from the response, not from the message.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("refid", msgList.get(position).getRefid());
		params.put("refmode", refmode);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.getTaskExamInfo2.address, params,
				new MyAjaxCallBack<Object>(
						(BaseCoreActivity) context) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							java.lang.String result = JSONHandler.getKeyJson("result",(java.lang.String) t);
							if ("1".equals(result)) {
								java.lang.String refid = JSONHandler.getKeyJson("refid",(java.lang.String) t);
								java.lang.String paperno = JSONHandler.getKeyJson("paperno",(java.lang.String) t);
								update(msgList.get(position));  //已读
								Intent intent = new Intent();
								Bundle b = new Bundle();
								b.putString("refid", refid);
								b.putString("paperno", paperno);
								b.putString("refmode", refmode);
								intent.putExtras(b);
								intent.setClass(context, ClassCourseTestActivity.class);
								context.startActivity(intent);
							} else {
								java.lang.String reason = JSONHandler.getKeyJson("reason",(java.lang.String) t);
								context.showToast(reason);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,java.lang.String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	/**
	 * 培训结束问卷|课程评价问卷
	 * @param position
	 * @param refCode
	 */
	@SuppressWarnings("unchecked")
	private void getPaperQueryInfo3(final int position,final String refCode) {
		// refCode is "2" for training questionnaires and "1" for class questionnaires, matching
		// the only two refen values routed here, so exactly one bundle branch below applies.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("refid", msgList.get(position).getRefid());
		params.put("refcode",refCode);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.getPaperQueryInfo3.address, params,
				new MyAjaxCallBack<Object>(
						(BaseCoreActivity) context) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							java.lang.String result = JSONHandler.getKeyJson("result",(java.lang.String) t);
							if ("1".equals(result)) {
								java.lang.String pqid = JSONHandler.getKeyJson("pqid",(java.lang.String) t);
								update(msgList.get(position));  //已读
								Intent intent = new Intent();
								Bundle b = new Bundle();
								if ("class_questionnaire".equals(msgList.get(position).getRefen())) {
									// A class questionnaire passes pqid under "course" with type
									// "course"; a training one passes it under "class" with type
									// "class". A non-numeric pqid throws after update has run, so
									// the message is marked read but nothing opens.
									b.putInt("course", Integer.parseInt(pqid));
									b.putString("courseid", msgList.get(position).getRefid());
									b.putString("type", "course");
								} else if ("training_questionnaire".equals(msgList.get(position).getRefen())) {
									b.putInt("class", Integer.parseInt(pqid));
									b.putString("classid", msgList.get(position).getRefid());
									b.putString("type", "class");
								}

								intent.putExtras(b);
								intent.setClass(context, EvaluationActivity.class);
								context.startActivity(intent);

							} else {
								java.lang.String reason = JSONHandler.getKeyJson("reason",(java.lang.String) t);
								context.showToast(reason);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							java.lang.String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

				});

	}
	/**
	 * 判断咨询是否收藏
	 * @param position
	 */
		@SuppressWarnings("unchecked")
		private void iscollection(final int position) {
			// Checks whether the article with this cmsid is collected, then opens the news or
			// dx_news screen either way; any result other than "1" is treated as not collected.
			NewBaseAjaxParams params = new NewBaseAjaxParams();
			params.put("cmsid", msgList.get(position).getRefid());
			FinalHttps fh = new FinalHttps();
			fh.post(HttpInterface.iscollection.address, params,
					new MyAjaxCallBack<Object>(
							(BaseCoreActivity) context) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								MSG_NewList msgNew=new MSG_NewList();
								java.lang.String result = JSONHandler.getKeyJson("result",(java.lang.String) t);
								if ("1".equals(result)) {
									msgNew.setCollection("1");
	
								} else {
									msgNew.setCollection("0");
								}
								
								msgNew.setCmsid(msgList.get(position).getRefid());
								// refid is parsed to an int for newsid; a non-numeric refid throws
								// here, before update, so nothing opens and the message stays
								// unread.
								msgNew.setNewsid((Integer.parseInt(msgList.get(position).getRefid())));
								msgNew.setUrl(msgList.get(position).getUrl());
								msgNew.setTitle(msgList.get(position).getTname());
								if ("news".equals(msgList.get(position).getRefen())) {
									update(msgList.get(position));
									Intent intent = new Intent(context , NewsInfoAty.class);
									Bundle bundle = new Bundle();
									bundle.putString("image_url", msgList.get(position).getUrl());
									bundle.putString("newsid", msgList.get(position).getRefid()+"");
									bundle.putString("title", "资讯");
									bundle.putSerializable("MSG_NewList", msgNew);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}else if ("dx_news".equals(msgList.get(position).getRefen())) {
									update(msgList.get(position));// 标记为阅读
									Intent intent = new Intent(context, DangXiaoNewsInfoAty.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("MSG_NewList", msgNew);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
	
						@Override
						public void onFailure(Throwable t, int errorNo,
								java.lang.String strMsg) {
							super.onFailure(t, errorNo, strMsg);
	
						}
	
					});
	
		}
	
	/**
	 * 获取试卷信息
	 * @param position
	 */
	@SuppressWarnings("unchecked")
	protected void getExamDetail(final int position) {
		// optInt returns 0 for a missing or non-numeric result, which takes the reason branch. A
		// network failure shows a toast.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("ExamPaperID", msgList.get(position).getRefid());
		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.HIF_GetRealExamDetail2.address, params, new MyAjaxCallBack<Object>((BaseCoreActivity) context) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				try {
					JSONObject jsonObj = new JSONObject((String)t);
					int result = jsonObj.optInt("result");
					if (result == 1) {
						jplid = jsonObj.optString("jplid");				
						JSONArray jsonArray = jsonObj.optJSONArray("Questions");
						Type type = new TypeToken<List<DS_Exam_detail_ques>>() {
						}.getType();
						// The Questions array is converted with Gson into DS_Exam_detail_ques
						// objects and passed as a Parcelable list; a null result shows a failure
						// toast instead of opening the exam.
						quesList = (ArrayList<DS_Exam_detail_ques>) gson.fromJson(jsonArray.toString(), type);
						if (quesList != null) {
							update(msgList.get(position));// 标记为阅读
							Intent intent = new Intent(context, RealExamDetailActivity.class);
							intent.putParcelableArrayListExtra("quesList", quesList);
							intent.putExtra("jplid", jplid);
							intent.putExtra("isTest", true);
							context.startActivity(intent);
						} else {
							context.showToast("获取问卷失败！");
						}

					} else {
						java.lang.String reason = JSONHandler.getKeyJson("reason", (java.lang.String) t);
						context.showToast(reason);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, java.lang.String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				context.showToast("网络错误");
			}
		});

	}
	/**
	 * 获取在线考试接口
	 * @param position
	 */
	@SuppressWarnings("unchecked")
	private void getOnlineData(final int position) {
		// Cleared before the request so questions from a previously opened paper never reach the
		// next exam screen.
		ExamDetailList.clear();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("Tcid", msgList.get(position).getRefid());
		FinalHttps finalHttps=new FinalHttps();
		finalHttps.post(HttpInterface.HIF_GetExamDetail2.address, params, new MyAjaxCallBack<Object>((BaseCoreActivity) context) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					java.lang.String success=JSONHandler.getKeyJson("success", (java.lang.String)t);
					// Success here is the string "true" in the success field. An empty question
					// list shows a toast and returns, which also skips the offline save below.
					if("true".equals(success)){
						Gson gson = new Gson();
						Type type = new TypeToken<Decoded_JSON_exam>() {
						}.getType();
						Decoded_JSON_exam json_exam = gson.fromJson((java.lang.String)t, type);
						List<DS_Exam_detail_ques> jsonArray = json_exam.data.jsonArray;
						if (jsonArray == null || jsonArray.size() == 0) {
							context.showToast("无答卷！");
							return;
						}else{
							update(msgList.get(position));// 标记为阅读
							ExamDetailList.addAll(jsonArray);
							Intent intent = new Intent(context, ExamDetailActivity2.class);
							intent.putExtra("exampaperid", Integer.parseInt(msgList.get(position).getRefid()));
							intent.putExtra("ExamPaperName", json_exam.data.ExamPaperName);
							intent.putExtra("time", json_exam.data.time);
							context.startActivity(intent);
						}
					} 
					// Snapshot taken so the background write is not affected by the next
					// getOnlineData clearing the static list; when success is not "true", the list
					// was cleared and the snapshot is empty.
					final ArrayList<DS_Exam_detail_ques> examDetailCopy = new ArrayList<DS_Exam_detail_ques>(ExamDetailList);
					// The offline table name is built from the message refid. Questions are
					// written only when that table is empty, so the first saved set for a paper is
					// kept and later responses do not overwrite it.
					new Thread(){
						@Override
						public void run() {
							ExamDBUtils.checkAndUpdateColumn(context,"table_offline_ques_detail_temp" + msgList.get(position).getRefid());
							java.lang.String s = msgList.get(position).getRefid();
							ArrayList<DS_Exam_detail_ques> listsQue = (ArrayList<DS_Exam_detail_ques>) DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail_temp"
									+ s);
							if(listsQue.size()==0){
								DBStore.saveList(examDetailCopy, "table_offline_ques_detail_temp"
										+ msgList.get(position).getRefid());
							}
							System.out.println("----temp-"+listsQue.size());
						}
					}.start();
				} catch (Exception e) {
				
				}
			}
		});
	}
	
	/**
	 * 获取课程互动接口
	 * @param position
	 */
	@SuppressWarnings("unchecked")
	protected void getClassInteractionInfo(final int position) {
		// Unlike most helpers here, success is the string "true" in result. getString throws if
		// taskid, tiid or isteacher is missing; that happens before update, so the message stays
		// unread and nothing opens.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("refid", msgList.get(position).getRefid());
		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.GetClassInteractionInfo.address, params, new MyAjaxCallBack<Object>((BaseCoreActivity) context) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				try {
					JSONObject jsonObj = new JSONObject((String)t);
					java.lang.String result = jsonObj.optString("result");
					if ("true".equals(result)) {
						JSONObject jsonObj1 = jsonObj.getJSONObject("data");
						java.lang.String taskid = jsonObj1.getString("taskid");
						java.lang.String tiId = jsonObj1.getString("tiid");
						java.lang.String isteacher = jsonObj1.getString("isteacher");
						update(msgList.get(position));// 标记为阅读
						Intent i =new Intent();
						i.setClass(context, CoursenIteractionActivity.class);
						i.putExtra("taskid", taskid);
						i.putExtra("tiid", tiId);
						i.putExtra("isteacher", isteacher);
						// Course interaction always opens with refmode "11", unlike the 7–10 codes
						// passed by getTaskExamInfo2.
						i.putExtra("refmode", "11");
						context.startActivity(i);
					} else {
						java.lang.String reason = JSONHandler.getKeyJson("reason", (java.lang.String) t);
						context.showToast(reason);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, java.lang.String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				context.showToast("网络错误");
			}
		});

	}
	/**
	 * Gson target for the online exam response: a data object holding the question list under
	 * jsonArray, plus ExamPaperName and time, which are passed on to ExamDetailActivity2.
	 */
	class Decoded_JSON_exam {
		public Data data;
		class Data {
			public List<DS_Exam_detail_ques> jsonArray;
			public String ExamPaperName;
			public String time;
		}
	}

	
	
}
