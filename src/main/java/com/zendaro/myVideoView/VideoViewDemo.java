/*
 * Plays a local file or network stream named by intent extras with the Vitamio player, offers to
 * resume at a saved position, and reports study time to a server. onCreate sets up the player and
 * its listeners. onResume stamps a start time, and onPause turns the elapsed seconds, plus any
 * seconds still pending from earlier stretches, into a request through Add_StudyPersonCount. A
 * successful reply clears the pending seconds and broadcasts the new progress rates. Whatever the
 * result, a background thread then writes any rates into course rows in three local databases.
 * finish stores the position and duration in shared preferences keyed by CourseID and also returns
 * them to the caller.
 */
package com.zendaro.myVideoView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.Progrssdialog_Netweeking;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.ToastShow;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VideoViewDemo extends Activity {
	private String path = "";
	private EditText mEditText;
	private VideoView mVideoView;
	private int playedTime;
	private static ProgressDialog progressDialog;
	AlertDialog playedTimeDialog;
	/**
	 * Key for the pending study seconds in MyApplication.StudyTimeSaver, built by joining the
	 * refid and cwid extras; refid "r7" with cwid "c3" gives "r7c3".
	 */
	String studyTimeKey;
	String CourseID;
	/**
	 * Preferences named playedTime: the CourseID key holds a completed flag, CourseID followed by
	 * 1 holds the position reached, and CourseID followed by 2 holds the duration.
	 */
	SharePrefSaver Saver;
	
	private long startTime;//开始时间
	private String startDate;

	protected FinalDb course_Special_db;
	protected FinalDb course_db;
	
	private LocalBroadcastManager mLocalBroadcastManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// When the Vitamio libraries are not ready, the method returns before any view or field is
		// set and mVideoView stays null, which is why finish and onDestroy check it.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.video_main);
		Progrssdialog_Netweeking.showCustomProgrssDialog("", VideoViewDemo.this);
		mVideoView = (VideoView) findViewById(R.id.vv);
		// 视屏的播放时间
		playedTime = getIntent().getIntExtra("playedTime", 0);
		studyTimeKey=getIntent().getStringExtra("refid")+getIntent().getStringExtra("cwid");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		course_Special_db=FinalDb.create(this, "brkj_downlod_course_Special_db");
		course_db=FinalDb.create(this, "brkj_downlod_course_db");
		CourseID=getIntent().getStringExtra("CourseID");
		Saver=new SharePrefSaver(this, "playedTime");
		// Clears the completed flag for this course, so finish stores the current position unless
		// onCompletion sets the flag again.
		Saver.save(CourseID, false);

		path = getIntent().getStringExtra("VideoAdress");
		if(path.contains("http")){
			// The token is joined with "&", so it reads as a query parameter only when the address
			// already has a "?" part.
			path+="&token="+MyApplication.refreshtoken;
		}
		System.out.println("========");
		Uri uri = Uri.parse(path);
		if ("".equals(path)) {
			// Tell the user to provide a media file URL.
			Toast.makeText(VideoViewDemo.this,
					"Please edit VideoViewDemo Activity, " + "and set path"
							+ " variable to your media file URL/path",
					Toast.LENGTH_LONG).show();
			return;
		}

		// Local path
		if (path.indexOf("http://") < 0) {
			mVideoView.setVideoPath(path);
			System.out.println("=======11====");
		} else {
			System.out.println("=======22====");
			// Network stream
			mVideoView.setVideoURI(uri);
		}
		

		// Creates the Media Controller to allow the user to
		// pause, stop, forward, etc.
		MediaController mediaController = new MediaController(this);
		mediaController.setMediaPlayer(mVideoView);
		mVideoView.setMediaController(mediaController);
		mVideoView.requestFocus();
		
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Runs once the source is ready: the loading dialog shown in onCreate is closed
				// here and the speed is set to normal.
				Progrssdialog_Netweeking.hideCustomProgressDialog();
				mp.setPlaybackSpeed(1.0f);
				// The resume prompt appears only when the caller passed a saved position. The
				// dialog cannot be cancelled, so playback then starts through one of its buttons;
				// without a saved position it starts at once.
				if (playedTime > 0){
					playedTimeDialog = new AlertDialog.Builder(VideoViewDemo.this)
					.setTitle("")
					.setMessage("是否跳转到上次播放的地方！")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							mVideoView.seekTo(playedTime);
							mVideoView.start();
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							mVideoView.start();
						}
					}).setCancelable(false).show();
					} else {
						mVideoView.start();
					}
			}
		});
		
		// 视屏播放完成时调用
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer player) {
				
				// The flag must be saved before finish runs, because finish reads it to decide
				// whether to store the full duration instead of the current position.
				Saver.save(CourseID, true);
				finish();
				mVideoView.stopPlayback();
			}
		});
	}

	public void startPlay(View view) {
		String newPath = mEditText.getText().toString();
		path = newPath;
		if (!TextUtils.isEmpty(newPath)) {
			mVideoView.setVideoPath(newPath);
		}
	}

	/**
	 * Reloads whatever path currently holds, which is the address built in onCreate with any token
	 * appended unless startPlay replaced it.
	 */
	public void openVideo(View view) {
		mVideoView.setVideoPath(path);
	}
	
	/**
	 * Records playback state before the activity closes; when the completed flag is set, the
	 * stored position is the full duration. The digits are appended as text, so CourseID "45"
	 * gives key "451" for the position and "452" for the duration. The result intent carries the
	 * live position and duration, and it stays empty when the player was never created.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		if (mVideoView != null) {
			if (Saver.readBool(CourseID)) {
				Saver.save(CourseID+1, (int)mVideoView.getDuration());
			}else {

				Saver.save(CourseID+1, (int)mVideoView.getCurrentPosition());
			}
			Saver.save(CourseID+2, (int)mVideoView.getDuration());
			System.out.println("---------vv.getCurrentPosition()----"+Saver.readBool("CourseID1"));
			intent.putExtra("playedTime", mVideoView.getCurrentPosition());
			intent.putExtra("duration", mVideoView.getDuration());
		}
		this.setResult(RESULT_OK, intent);
		super.finish();
	}

	/**
	 * Dismisses the resume dialog and the loading dialog so neither outlives the window, and stops
	 * playback only if it is still running.
	 */
	@Override
	protected void onDestroy() {
		if (playedTimeDialog != null)
			playedTimeDialog.dismiss();
		if (mVideoView != null &&mVideoView.isPlaying())
			mVideoView.stopPlayback();
		Progrssdialog_Netweeking.hideCustomProgressDialog();
		super.onDestroy();
	}
	
	/**
	 * Stamps the start of a viewing stretch; onPause measures from here, so each resume and pause
	 * pair is counted once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("====onResume====");
		 startDate = TimeHelp.getCurrentTime();
		 startTime = TimeHelp.FormatToLong(startDate,"yyyy-MM-dd HH:mm:ss");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("=====onPause========");
		 String  endDate = TimeHelp.getCurrentTime();
		 long endTime = TimeHelp.FormatToLong(endDate,"yyyy-MM-dd HH:mm:ss");
		 // Elapsed whole seconds of this stretch; for example, 10:00:00 to 10:02:30 gives 150.
		 long curTime = (endTime-startTime)/1000;
		 // Stored seconds from earlier stretches are added. They are cleared only after the server
		 // accepts an upload, so with 40 pending, the example above saves and sends 190.
		 if (MyApplication.StudyTimeSaver.readInt(studyTimeKey) > 0) {
			 curTime+=MyApplication.StudyTimeSaver.readInt(studyTimeKey);
		}
		 MyApplication.StudyTimeSaver.save(studyTimeKey,(int)curTime);
		// A negative total is still saved but only shown in a toast; it is not uploaded, and
		// playback is not paused in this branch.
		if (curTime<0) {
			ToastShow.showToast(getApplicationContext(), curTime+"秒");
		}else {
			/**
			 * 学习时间请求接口
			 */
			Add_StudyPersonCount(startDate,endDate,curTime+"");	
			if(mVideoView!=null && mVideoView.isPlaying()){
			mVideoView.pause();
			}
		}
	}


	/**
	 * Turns a value into an SQL string literal for a LIKE clause that matches it exactly.
	 * Backslashes are doubled first so that the escapes added for % and _ are not doubled again,
	 * and single quotes are doubled for SQL. For example, a_b'c becomes 'a\_b''c' ESCAPE '\'. A
	 * null value becomes NULL, and LIKE NULL matches no rows.
	 */
	private static String likeLiteral(String value) {
		if (value == null) {
			return "NULL";
		}
		String escaped = value.replace("\\", "\\\\").replace("%", "\\%")
				.replace("_", "\\_").replace("'", "''");
		return "'" + escaped + "' ESCAPE '\\'";
	}

	/**
	 * Shape of the server reply filled by JSONHandler.getBean. A result of 1 means the upload was
	 * accepted; rate is the schedule written to ordinary courses, and zjrate is the one written to
	 * course type 10.
	 */
	class ReData{
		public int result;
		public String reason;
		public String rate;
		public String zjrate;
		}
	
	
	
	/**
	 * 学习时间请求接口
	 */
	private void Add_StudyPersonCount(String startDate2, String endDate2, String totalLearnTime) {
		// Posts the course ids and modes from the launching intent together with the stretch's
		// start, end and total seconds.
		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		FinalHttps finalHttp = new FinalHttps();
		ajaxParams.put("cwid", getIntent().getStringExtra("cwid"));
		ajaxParams.put("refid", getIntent().getStringExtra("refid"));
		ajaxParams.put("kmode", getIntent().getStringExtra("kmode"));
		ajaxParams.put("lmode", getIntent().getStringExtra("lmode"));
		ajaxParams.put("startDate", startDate2);
		ajaxParams.put("endDate", endDate2);
		ajaxParams.put("learnseconds",totalLearnTime );
		finalHttp.post(HttpInterface.Add_StudyPersonCount.address, 
				ajaxParams,new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// On failure the pending seconds stay stored, so the next onPause sends them again
				// with its own stretch added.
				super.onFailure(t, strMsg);
				Toast.makeText(VideoViewDemo.this, "网络连接错误，请检查网络！", Toast.LENGTH_SHORT).show();

				}

			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				JSONTokener jsonTokener = new JSONTokener(response.toString()); 
				try {
					JSONObject json=(JSONObject) jsonTokener.nextValue();
					final ReData objectJson = JSONHandler.getBean(response.toString(), ReData.class);
					// Only an accepted upload clears the pending seconds and broadcasts the rates
					// to receivers of My.RECIVER_SCHEDULEALL_ACTION, together with cwid and the
					// caller's list position; rate or zjrate is left out when the reply lacks it.
					if (objectJson.result == 1) {
						//成功
						MyApplication.StudyTimeSaver.save(studyTimeKey, 0);
						//广播分发课程进度
						Intent intent = new Intent(My.RECIVER_SCHEDULEALL_ACTION);
						intent.putExtra("cwid", getIntent().getStringExtra("cwid"));
						intent.putExtra("position", getIntent().getIntExtra("position", 0));
						if (objectJson.rate != null) {
							intent.putExtra("rate", objectJson.rate);
						}
						if (objectJson.zjrate != null) {
							intent.putExtra("zjrate", objectJson.zjrate);
						}
						mLocalBroadcastManager.sendBroadcast(intent);
					}
					System.out.println("===position===="+getIntent().getIntExtra("position", 0));
					System.out.println("===result===="+objectJson.result);
					// The database writes run on a new thread whatever result came back; with no
					// rates in the reply, the rows are rewritten unchanged. The same cwid query
					// runs in turn against brkj_db1, course_db and course_Special_db.
					new Thread(){
						public void run() {
							FinalDb db=FinalDb.create(VideoViewDemo.this, "brkj_db1");
							String where=" cwid LIKE " + likeLiteral(getIntent().getStringExtra("cwid"));
							List<DS_Course> findAllByWhere = db.findAllByWhere(DS_Course.class, where);
							if (findAllByWhere != null&&findAllByWhere.size()>0) {
								for (DS_Course ds_Course : findAllByWhere) {
									// Course type 10 takes zjrate and every other type takes rate;
									// a missing rate leaves the schedule as it was.
									if (ds_Course.getCourseType()==10) {
										//专家汇讲座
										if (objectJson.zjrate!=null) {
											ds_Course.setSchedule(objectJson.zjrate);
										}
									}else {
										//公开课或特色课
										if (objectJson.rate != null) {
											ds_Course.setSchedule(objectJson.rate);
										}
									}

									// listtoJson runs on each row before its update, and each
									// update reuses the same cwid clause as the query.
									ds_Course.listtoJson();
									db.update(ds_Course,where);
								}
							}

							where=" cwid LIKE " + likeLiteral(getIntent().getStringExtra("cwid"));
							findAllByWhere = VideoViewDemo.this.course_db.findAllByWhere(DS_Course.class, where );
							if (findAllByWhere != null&&findAllByWhere.size()>0) {
								for (DS_Course ds_Course : findAllByWhere) {
									if (ds_Course.getCourseType()==10) {
										//专家汇讲座
										if (objectJson.zjrate!=null) {
											ds_Course.setSchedule(objectJson.zjrate);
										}
									}else {
										//公开课或特色课
										if (objectJson.rate != null) {
											ds_Course.setSchedule(objectJson.rate);
										}
									}

									ds_Course.listtoJson();
									VideoViewDemo.this.course_db.update(ds_Course,where);
								}
							}

							where=" cwid LIKE " + likeLiteral(getIntent().getStringExtra("cwid"));
							findAllByWhere = VideoViewDemo.this.course_Special_db.findAllByWhere(DS_Course.class, where );
							if (findAllByWhere != null&&findAllByWhere.size()>0) {
								for (DS_Course ds_Course : findAllByWhere) {
									if (ds_Course.getCourseType()==10) {
										//专家汇讲座
										if (objectJson.zjrate!=null) {
											ds_Course.setSchedule(objectJson.zjrate);
										}
									}else {
										//公开课或特色课
										if (objectJson.rate != null) {
											ds_Course.setSchedule(objectJson.rate);
										}
									}

									ds_Course.listtoJson();
									VideoViewDemo.this.course_Special_db.update(ds_Course,where);
								}
							}
						};
					}.start();

				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					// Any other error, such as a reply that is not a JSON object, is printed and
					// swallowed, so neither the broadcast nor the database thread runs.
					e.printStackTrace();
				}

			}}
		);



	}
	
}
