/*
 * Shows one exam paper's questions one per page in a swiping pager, lets the user check each
 * answer, keeps a running wrong count and adds or removes questions in a per-paper wrong-question
 * table. onCreate loads the question list on a background thread, from
 * ExamDetailActivity2.examDetailList or from the server when that is null, then posts message 1 to
 * handler, which fills the progress labels, installs MyPagerAdapter and jumps to the intent's
 * "position". Each page is built by a QuestionItem that shares answerMap, strMap and countMap with
 * the activity, all keyed by page position, so a page the pager rebuilds keeps its solution
 * display and is not counted twice. The page listener keeps quesHavedoNum at position+1, and
 * finish stores it with the wrong count in a DS_QuesRecord row before broadcasting a change.
 */
package com.zendaro.test;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.four.SFProgrssDialog;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.test.model.DS_QuesRecord;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.Util;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.BaseActionBarItem;
import com.zendaro.util.view.MyViewPager;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

public class ExamDetailActivity3 extends BaseActionBarActivity{
	private static ExamDetailActivity3 examDetailActivity;
	private List<DS_Exam_detail_ques> quesList;
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<QuestionItem> questionViewList = new ArrayList<QuestionItem>();
	private String examPaperID;
	private MyViewPager viewPager;
	private RelativeLayout rl_left_right;
	private TextView doProgress,wrongNum,lastNum;
	/**
	 * Reloaded from the table after every add or remove, so pages built later see the current
	 * membership.
	 */
	private List<DS_Exam_detail_ques> wrongList=new ArrayList<DS_Exam_detail_ques>();//错题集合
	/**
	 * One-based number of the current page, as shown in "done/total"; the page listener sets it to
	 * position+1.
	 */
	private int quesHavedoNum=1;
	private int quesTotalNum=0;
	private int quesWrongNum=0;
	private TextView tv_know;
	private ImageView iv_left;
	private ImageView iv_right;
	private ImageView btn_left;
	SharePrefSaver share;
	SFProgrssDialog sfProgress;
	/**
	 * Counts page selections for the swipe hint: opening at position 0 starts it at 1, the next
	 * selection swaps to the right-arrow animation, and the one after that hides the hint.
	 */
	int num = 0;
	int n1 = 0;
	
	/**
	 * Stores this instance in the static field and returns it.
	 */
	public ExamDetailActivity3 getExam(){
		examDetailActivity = this;
		return examDetailActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_exam_detail);
		setReturnBtn();
		n1 = getIntent().getIntExtra("position", 0);
		if(n1 == 0){
			num ++;
		}
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		rl_left_right = (RelativeLayout) findViewById(R.id.rl_left_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rl_left_right.setVisibility(View.GONE);
			}
		});
		// The "left" flag in the "hint" preferences is set on each page selection, so the arrow
		// hint appears on later openings only until the user has changed page once.
		share = new SharePrefSaver(ExamDetailActivity3.this, "hint");
		
		if (!share.readBool("left")) {
			showHint();
		}
		
		
		// A missing extra gives 0, so the id becomes "0" and every per-paper table and record uses
		// that suffix.
		examPaperID=Integer.toString(getIntent().getIntExtra("examPaperid", 0));
		setActivityTitle("习题");
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//检查错题表字段,并更新
		ExamDBUtils.checkAndUpdateColumn(this, "table_wrongques"+examPaperID);
		//获得错题
		wrongList=DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques"+examPaperID);
		
		addRightButtonItem("跳转试题", new BaseActionBarItem.itemClick() {

			@Override
			public void onClick() {
				new SelectDoDialog().show();
			}
		});
		setRightBtnBackground(R.drawable.exam_detail_rightbtn_selector);
		doProgress=(TextView) findViewById(R.id.doProgress);
		wrongNum=(TextView) findViewById(R.id.wrongNum);
		lastNum=(TextView) findViewById(R.id.lastNum);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Position is zero-based, so selecting page index 4 of 10 shows "5/10" and "7"
				// remaining after setQuesNum.
				quesHavedoNum=position+1;
				share.save("left", true);
				if(num == 1){
					iv_right.setVisibility(View.VISIBLE);
					Animation loadAnimation = AnimationUtils.loadAnimation(ExamDetailActivity3.this, R.anim.pingyi_right);
					iv_right.startAnimation(loadAnimation);
					iv_left.clearAnimation();
					iv_left.setVisibility(View.GONE);
				}
				if (num == 2) {
					disHint();
					
				}
				num++;
				setQuesNum();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(questionViewList.size()>0){
					QuestionItem questionItem=questionViewList.get(position);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// handler dismisses this dialog for every message, whether loading succeeded (1) or failed
		// (0).
		sfProgress = SFProgrssDialog.createProgrssDialog(this);
		sfProgress.show();
		new Thread(){
			public void run() {
				quesList =	DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail_temp" + examPaperID);
				// The list used is ExamDetailActivity2's static examDetailList; when it is null
				// the questions are fetched from the server instead, and that path leaves
				// quesHavedoNum at its current value.
				quesList = ExamDetailActivity2.examDetailList;
				if(quesList != null){
					//获得题目总量
					quesTotalNum=quesList.size();
					// A missing position extra gives 0, so progress starts at "1/total".
					quesHavedoNum=getIntent().getIntExtra("position", 0)+1;
					// quesList must be assigned before this message, because message 1 installs
					// the adapter, whose getCount reads it.
					handler.sendEmptyMessage(1);
				}else{
					getExamDetail();
				}
			}
		}.start();
	}
	/**
	 * Plays the pingyi animation on the left arrow; disHint stops both arrows and hides the
	 * overlay.
	 */
	private void showHint(){
		rl_left_right.setVisibility(View.VISIBLE);
		Animation loadAnimation = AnimationUtils.loadAnimation(ExamDetailActivity3.this, R.anim.pingyi);
		iv_left.startAnimation(loadAnimation);
	}
	private void disHint(){
		rl_left_right.setVisibility(View.GONE);
		iv_left.clearAnimation();
		iv_right.clearAnimation();
	}
	/**
	 * Posts ExamPaperID to the exam-detail address and parses the response string with Gson into
	 * Decoded_JSON_exam, taking the list from data.jsonArray. A null list or any exception during
	 * parsing shows a toast and sends message 0, which only closes the progress dialog, so no
	 * adapter is installed.
	 */
	private void getExamDetail(){
		NewBaseAjaxParams params =new	NewBaseAjaxParams ();
		params.put("ExamPaperID", examPaperID);
		FinalHttps https= new FinalHttps();
		https.post(HttpInterface.HIF_GetExamDetail.address, params, new MyAjaxCallBack<Object>(this){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<Decoded_JSON_exam>() {}.getType();
					Decoded_JSON_exam decoded_json = gson.fromJson((String) t, type);
					quesList =decoded_json.data.jsonArray;
					System.out.println("------FinalHttps--");
					if (quesList != null) {
						//获得题目总量
						quesTotalNum=quesList.size();
						handler.sendEmptyMessage(1);
					}
					else{
						showToast("获取问卷失败！");
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					showToast("获取问卷失败！");
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
		
	//升序排序
	public static String sort(String s){
		// Sorts by character code, so "CAB" becomes "ABC" and "ca" becomes "ac"; used on type 2
		// answers so the order of picked choices does not matter.
		char[] charArray = s.toCharArray();
		Arrays.sort(charArray);
		return new String(charArray);
	}
	//跳转到上次背到的题
	public void jumpToHaveDone(){
		// The stored haveDownNum was saved as quesHavedoNum-1, so it is already a zero-based page
		// index for setCurrentItem; only the first matching record is used, and the wrong count is
		// restored with it.
		FinalDb finalDb=FinalDb.create(ExamDetailActivity3.this, "brkj_db1");
		List<DS_QuesRecord> list=finalDb.findAllByWhere(DS_QuesRecord.class, " ExamPaperID="+examPaperID);
			if(list!=null&&list.size()>0){
				DS_QuesRecord entity=list.get(0);
				int jumpPage=entity.getHaveDownNum();
				quesWrongNum=entity.getWrongNum();
				viewPager.setCurrentItem(jumpPage);
				wrongNum.setText(quesWrongNum+"");
			}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The Handler is created during field initialisation on the main thread, so handleMessage runs
	 * there and may touch views posted from the loader thread or the network callback.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 builds the pager; any other value just closes the progress dialog.
			if(msg.what ==1){
				setQuesNum();
				viewPager.setViews(views, quesList);
				viewPager.setAdapter(new MyPagerAdapter());
				// Uses the same position extra that set quesHavedoNum, so the page shown and the
				// progress label agree.
				viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
			}
			sfProgress.dismiss();
		};
	};
	
	private void setQuesNum(){
		// For page 3 of 10 this shows "3/10" and "剩余：7道"; on the last page the remainder is 0.
		doProgress.setText( "做题进度："+quesHavedoNum+"/"+quesTotalNum);
		wrongNum.setText(quesWrongNum+"");
		lastNum.setText("剩余："+( quesTotalNum-quesHavedoNum)+"道");
	}
	
	@Override
	public void finish() {
		saveHaveDoneQues();
		Intent intent = new Intent();
    	intent.setAction("com.zendaro.examHaveDoneChanged");
        sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");
        super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * getCount reads quesList directly, which is why the adapter is only set after message 1. Each
	 * instantiateItem builds a fresh QuestionItem, so per-page state that must survive lives in
	 * the activity's maps.
	 */
	public 	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return quesList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			QuestionItem questionItem;
			// Only the last page gets isLast, which turns its popup's next button into a finish
			// button.
			if(position == quesList.size()-1){
				questionItem=new QuestionItem(quesList.get(position),true,position);
			}else{
				questionItem=new QuestionItem(quesList.get(position),false,position);
			}
			View questionItemView = questionItem.getView();
			((ViewPager) container).addView(questionItemView);
			return questionItemView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation; answers
			// shown again come from the shared maps.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	/**
	 * Page position to the user's answer text; the check button treats a missing or empty entry as
	 * unanswered, and redo sets it to "".
	 */
	HashMap<Integer,String> answerMap=new HashMap<Integer,String>();
	/**
	 * Page position to whether the solution is shown; getView reads it so a rebuilt page shows or
	 * hides the solution as before.
	 */
	HashMap<Integer,Boolean> strMap = new HashMap<Integer, Boolean>();
	/**
	 * Page position to true once that question has been through the wrong-count step; never
	 * cleared here.
	 */
	HashMap<Integer,Boolean> countMap = new HashMap<Integer, Boolean>();
	/**
	 * 每题单独视图
	 */
	private class QuestionItem {
		/**
		 * One page's question: holds the Question that renders the input, the answer popup's
		 * views, and per-instance flags that last only as long as this page object.
		 */
		private DS_Exam_detail_ques quesItem;
		private TextView popAnswerText,tv_test_exam_detail_ques_tiem_answerkeys;
		private Button popRedoBtn;
		private Button popNextBtn;
		private View popRightView;
		private View popWrongView;
		private View popAnswerView;
		private Question question;
		private boolean isCount=false;//是否统计错题数
		private boolean isDoWrong=false;//是否做错
		private boolean isLast = false;
		/**
		 * Snapshot of the activity's wrong count at the moment this page object is created.
		 */
		private int  orig_quesWrongNum;
		private PopupWindow popupWindow;
		private int num;
		HashMap<String, String> Answer = new HashMap<String, String>();
		public QuestionItem(DS_Exam_detail_ques quesItem, boolean isLast, int num) {
			this.quesItem = quesItem;
			this.isLast = isLast;
			this.num = num;
			//原错题数
			orig_quesWrongNum=quesWrongNum;
		}

		public View getView() {
			// initAnswerPopUpWindow runs further down before popAnswerText and the popup buttons
			// are used, since those fields are only set there.
			question = new Question(ExamDetailActivity3.this, quesItem,num, null);
			View questionView = LayoutInflater.from(ExamDetailActivity3.this).inflate(R.layout.test_exam_detail_ques_item, null);
			LinearLayout questionViewLayout = (LinearLayout) questionView.findViewById(R.id.questionView);
			LinearLayout bottom_layout = (LinearLayout) questionView.findViewById(R.id.bottom_layout);
			Button submitAnswerBtn = (Button) questionView.findViewById(R.id.submitAnswer);
			final Button saveToWrongFolder = (Button) questionView.findViewById(R.id.saveToWrongFolder);
			bottom_layout.setVisibility(View.GONE);
			tv_test_exam_detail_ques_tiem_answerkeys = (TextView) questionView.findViewById(R.id.tv_test_exam_detail_ques_tiem_answerkeys);
			// Restores the solution line only when strMap says it was shown for this position;
			// otherwise its text is cleared.
			Boolean b = strMap.get(num);
			if(b != null){
				if(strMap.get(num).booleanValue()){
					tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.VISIBLE);
					tv_test_exam_detail_ques_tiem_answerkeys.setText("题解："+(question.getSolution() == null? "":question.getSolution()));
				}else{
					tv_test_exam_detail_ques_tiem_answerkeys.setText("");
				}
			}else{
				tv_test_exam_detail_ques_tiem_answerkeys.setText("");
			}
			
			initAnswerPopUpWindow();
			String answer;
			// Types 3 and 5 show Keys as the answer; other types show Answer, with "true" and
			// "false" displayed as correct and wrong.
			if(question.getType() == 3 || question.getType() ==5){
				answer = quesItem.Keys;
			}else{
				if("true".equals(quesItem.getAnswer())){
					answer = "正确";
				}else if ("false".equals(quesItem.getAnswer())) {
					answer = "错误";
				}else{
					answer = quesItem.getAnswer();
				}
			}
			popAnswerText.setText(answer);
			boolean isContains=false;
			// Membership is decided by UTID against wrongList; the button's tag records which
			// action the next click performs, "add" or "del".
			for(DS_Exam_detail_ques wrongQues:wrongList){
				if(wrongQues.getUTID() == quesItem.getUTID()){
					isContains=true;
					break;
				}
			}
			if(isContains){
				saveToWrongFolder.setText("移出错题夹");
				saveToWrongFolder.setTag("del");
				
			}else{
				saveToWrongFolder.setText("加入错题夹");
				saveToWrongFolder.setTag("add");
			}
			saveToWrongFolder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getTag().equals("add")){
						saveWrongQues(quesItem);
						Button btn = (Button)v;
						btn.setText("移出错题夹");
						v.setTag("del");
					}else if(v.getTag().equals("del")){
						removeWrongQues(quesItem);
						Button btn = (Button)v;
						btn.setText("加入错题夹");
						v.setTag("add");
					}
				}
			});
			// On the last page the button ends the session through finish, which saves progress;
			// elsewhere it moves the pager forward one page.
			if(isLast){
				popNextBtn.setText("学习完成");
				popNextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
						finish();
					}
				});
			}else{
				popNextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						viewPager.goNext();
						System.out.println("----getTopid--"+quesItem.getUTID());
						popupWindow.dismiss();
					}
				});
			}
			//重做
			popRedoBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Emptying the answer makes the check button demand a new answer, and the
					// false strMap entry hides the solution if the page is rebuilt; countMap is
					// left alone, so the wrong count is not undone.
					clearAnswer();
					popupWindow.dismiss();
					answerMap.put(num, "");
					strMap.put(num, false);
					tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.GONE);
				}
			});
			//查看答案
			submitAnswerBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Requires a non-empty stored answer and a standard answer; otherwise a toast
					// is shown and nothing is counted.
					if(answerMap.get(num)!= null && !answerMap.get(num).equals("")){
						if(quesItem.Answer ==null){
							showToast("未获取到标准答案！");
							return;
						}
						popupWindow.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
						
						// Types 3 and 5 are not graded here: both the right and wrong marks are
						// hidden and isDoWrong keeps its last value.
						if(question.getType()== 3||question.getType()== 5){
						popWrongView.setVisibility(View.GONE);
						popRightView.setVisibility(View.GONE);
						}else{
							System.out.println("===========answerMap="+answerMap.get(num).toLowerCase());
							String ss="";
							if(answerMap.get(num)!= null){
								// For type 2 only the user's answer is sorted, so picking "ca"
								// becomes "ac" and matches a stored "AC" after lower-casing; the
								// stored answer is compared as it is.
								if(quesList.get(num).getType() == 2){
									ss = sort(answerMap.get(num));
								}else{
									ss =answerMap.get(num);
								}
							}
							// Both sides are lower-cased with an English locale so locale-specific
							// case rules cannot change letters before the comparison.
							if(quesItem.getAnswer().toLowerCase(Locale.ENGLISH).equals(ss.toLowerCase(Locale.ENGLISH))){
								popRightView.setVisibility(View.VISIBLE);
								popWrongView.setVisibility(View.GONE);
								isDoWrong=false;
							}else{
								popRightView.setVisibility(View.GONE);
								popWrongView.setVisibility(View.VISIBLE);
								isDoWrong=true;
								
							}
						}
						strMap.put(num, true);
						tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.VISIBLE);
						tv_test_exam_detail_ques_tiem_answerkeys.setText("题解："+(question.getSolution() == null? "":question.getSolution()));
						// The wrong count rises at most once for this question, even after redo, a
						// second check or a rebuilt page. countMap is held by the activity, keyed
						// by page position.
						if(!isCount && countMap.get(num) == null){
							// A right first check also marks the question as counted, so answering
							// right, redoing and then answering wrong leaves the wrong count
							// unchanged.
							if(isDoWrong){
								quesWrongNum++;
							}
							setQuesNum();
							isCount=true;
							countMap.put(num, true);
						}
					}else{
						showToast("请先做题！");
					}
				}
			});
			// The Question view receives Keys for types 3 and 5 and Answer for the rest, with null
			// replaced by "".
			if(question.getType()== 3||question.getType()== 5){
				questionViewLayout.addView(question.getView(quesItem.getKeys()== null ? "" :quesItem.getKeys()));
			}else{
					questionViewLayout.addView(question.getView(quesItem.getAnswer()== null ? "" :quesItem.getAnswer()));
			}
			return questionView;
		}
		
		/**
		 * Builds the result popup: focusable and outside-touchable with a transparent background,
		 * so touching outside closes it; the fields set here are used by getView's listeners.
		 */
		private void initAnswerPopUpWindow(){
			View contentView = getLayoutInflater().inflate(R.layout.test_answer_popupwindow, null, false);
			popupWindow = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popRedoBtn = (Button) contentView.findViewById(R.id.redoBtn);
			popNextBtn = (Button) contentView.findViewById(R.id.nextBtn);
			popRightView = contentView.findViewById(R.id.rightView);
			popWrongView = contentView.findViewById(R.id.wrongView);
			popAnswerView = contentView.findViewById(R.id.answerView);
			popAnswerText = (TextView) contentView.findViewById(R.id.answerText);
		}
		
		public void clearAnswer(){
			// question is only assigned in getView, so calling this on a page never built does
			// nothing.
			if(question!=null){
				question.clearAnswer();
			}
		}
		/**
		* 保存到错题表
		*/
		private void saveWrongQues(DS_Exam_detail_ques wrongQues){
			// Re-reading the whole table after saving keeps wrongList in step with storage for
			// pages built afterwards.
			DBStore.save(wrongQues, "table_wrongques"+examPaperID);
			wrongList=DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques"+examPaperID);
		}
		/**
		 * 从错题表中删除一条错题
		 */
		private void removeWrongQues(DS_Exam_detail_ques wrongQues) {
			// Deletes by UTID, so any stored row with that UTID is removed, then wrongList is
			// reloaded.
			DBStore.deleteByWhere(DS_Exam_detail_ques.class, "UTID="+wrongQues.getUTID(), "table_wrongques"+examPaperID);
			wrongList=DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques"+examPaperID);
		}

	}
	/**
	 * 退出确认对话框
	 */
	public class IfBegin{
		/**
		 * Exit confirmation: OK calls finish, which saves progress and broadcasts, then closes the
		 * dialog; cancel only closes it.
		 */
		protected Button ok;
		protected Button cancle;
		protected TextView tv_content;
		protected Dialog dialog =new Dialog(ExamDetailActivity3.this,R.style.MyCustomDialog);
		
		public IfBegin() {
			dialog.setContentView(R.layout.dialog_if_begin_do);
			ok=(Button) dialog.findViewById(R.id.ok);
			cancle=(Button) dialog.findViewById(R.id.cancle);
			tv_content=(TextView) dialog.findViewById(R.id.tv_content);
			tv_content.setText("是否退出");
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
					dialog.dismiss();
				}
			});
		}
			
		public void show(){
			dialog.show();
		}
	}
	/**
	 * 跳转试题对话框
	 */
	public class SelectDoDialog{
		/**
		 * Jump dialog prefilled with the current one-based number and showing the total; OK moves
		 * to the chosen page and the dialog closes whether or not the input was accepted.
		 */
		protected Button ok;
		protected Button cancle;
		protected EditText selectNum;
		protected Dialog dialog =new Dialog(ExamDetailActivity3.this,R.style.MyCustomDialog);
		protected TextView totalNumView;
		
		public SelectDoDialog() {
			dialog.setContentView(R.layout.dialog_select_question);
			ok=(Button) dialog.findViewById(R.id.ok);
			cancle=(Button) dialog.findViewById(R.id.cancle);
			selectNum = (EditText) dialog.findViewById(R.id.selectNum);
			totalNumView=(TextView) dialog.findViewById(R.id.totalNum);
			totalNumView.setText("/"+quesTotalNum+"道");
			selectNum.setText(quesHavedoNum+"");
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(!WidgetAnim.checkIfEmpty(ExamDetailActivity3.this, selectNum)){
						String selectS=selectNum.getText().toString();
							// Accepts 1 to total: with 20 questions, "5" opens page index 4, while
							// "0", "21" or non-numeric text only show a toast.
							if(Util.isNumeric(selectS)&&Integer.valueOf(selectS)<=quesTotalNum&&!selectS.equals("0")){
								viewPager.setCurrentItem(Integer.valueOf(selectS)-1);
							}else{
								showToast("请输入有效的数字");
							}
					}
					dialog.dismiss();
				}
			});
		}
			
		public void show(){
			dialog.show();
		}
	}
	/**
	 * 查看已经做的题对话框
	 */
	public class IfBeginDoDialog{
		/**
		 * OK restores the saved place and wrong count through jumpToHaveDone.
		 */
		protected Button ok;
		protected Button cancle;
		protected Dialog dialog =new Dialog(ExamDetailActivity3.this,R.style.MyCustomDialog);
		
		public IfBeginDoDialog() {
			dialog.setContentView(R.layout.dialog_if_begin_do);
			ok=(Button) dialog.findViewById(R.id.ok);
			cancle=(Button) dialog.findViewById(R.id.cancle);
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					jumpToHaveDone();
					dialog.dismiss();
				}
			});
		}
			
		public void show(){
			dialog.show();
		}
	}
	/**
	 * 保存做题记录
	 */
	private void saveHaveDoneQues(){
		// Updates the first record for this paper or inserts a new one, storing the zero-based
		// page index: leaving on "7/30" stores 6, which jumpToHaveDone passes straight to
		// setCurrentItem.
		FinalDb finalDb=FinalDb.create(ExamDetailActivity3.this, "brkj_db1");
		List<DS_QuesRecord> list=finalDb.findAllByWhere(DS_QuesRecord.class, " ExamPaperID="+examPaperID);
		if(list!=null&&list.size()>0){
			list.get(0).setHaveDownNum(quesHavedoNum-1);
			list.get(0).setWrongNum(quesWrongNum);
			finalDb.update(list.get(0)," ExamPaperID="+examPaperID);
		}else{
			DS_QuesRecord entity=new DS_QuesRecord();
			entity.setExamPaperID(Integer.valueOf(examPaperID));
			entity.setHaveDownNum(quesHavedoNum-1);
			entity.setWrongNum(quesWrongNum);
			finalDb.save(entity);
		}
	}
	/**
	 * 读取做题记录
	 */
	private int readHaveDoneQues(){
		// Returns the stored zero-based page index for this paper, or 0 when no record exists.
		FinalDb finalDb=FinalDb.create(ExamDetailActivity3.this, "brkj_db1");
		List<DS_QuesRecord> list=finalDb.findAllByWhere(DS_QuesRecord.class, " ExamPaperID="+examPaperID);
		if(list!=null&&list.size()>0){
			return list.get(0).getHaveDownNum();
		}else{
			return 0;
		}
	}
	/**
	 * 打开错题列表
	 */
	private void showWrongQuesList(){
		// Opens the wrong-question list, passing the paper id as the string extra "examID".
		Intent intent=new Intent(this, ExamWrongQuesActivity.class);
		intent.putExtra("examID", examPaperID);
		startActivity(intent);
	}
	/**
	 * 装载数据类
	 */
	class Decoded_JSON_exam {
		/**
		 * Gson target for a response shaped as {"data":{"jsonArray":[...]}}, where each element
		 * maps to DS_Exam_detail_ques.
		 */
		public Data data;
		class Data{
			public List<DS_Exam_detail_ques> jsonArray;
		}

	}

}
