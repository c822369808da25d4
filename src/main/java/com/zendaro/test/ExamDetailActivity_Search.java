/*
 * Shows a list of exam questions passed in through the Intent, one pager page per question, and
 * lets the user answer, submit and check each one while progress and the wrong-answer count are
 * tracked. MyPagerAdapter builds each page as a QuestionItem. Answers, submitted flags and counted
 * flags live in activity-level maps keyed by the 0-based question index, so they survive when the
 * pager destroys and recreates pages. A per-paper wrong-question folder is kept in a DBStore table
 * and mirrored in wrongList. The current position and wrong count are written to a FinalDb record
 * when the activity finishes and can be read back to resume.
 */
package com.zendaro.test;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendaro.four.SFProgrssDialog;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.test.model.DS_QuesRecord;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.Progrssdialog_Netweeking;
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

import net.tsz.afinal.FinalDb;

/**
 * 习题练习
 * 
 * 
 */
public class ExamDetailActivity_Search extends BaseActionBarActivity{
	
	/**
	 * The three progress labels, always rewritten together by setQuesNum.
	 */
	private TextView doProgress, wrongNum, lastNum;
	private String examPaperID;
	/**
	 * Question source for the pager; pager position N shows quesList.get(N).
	 */
	private List<DS_Exam_detail_ques> quesList;
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<QuestionItem> questionViewList = new ArrayList<QuestionItem>();
	/**
	 * In-memory copy of this paper's wrong-folder table, loaded in onCreate and kept in step with
	 * the table by saveWrongQues and removeWrongQues so each page can tell whether its question is
	 * already in the folder.
	 */
	private List<DS_Exam_detail_ques> wrongList = new ArrayList<DS_Exam_detail_ques>();
	/**
	 * 1-based number of the page on screen, derived from the pager position plus one; it is not a
	 * count of answered questions.
	 */
	private int quesHavedoNum = 1; // 做到第几道题目
	private int quesTotalNum = 0; // 总题数
	private int quesWrongNum = 0; // 错题数
	private MyViewPager viewPager;
	/**
	 * Both maps are keyed by the 0-based question index. answerMap holds the current answer text,
	 * and strMap records whether the answer has been submitted.
	 */
	HashMap<Integer, String> answerMap = new HashMap<Integer, String>();
	HashMap<Integer, Boolean> strMap = new HashMap<Integer, Boolean>();
	// 已统计过做题情况的题目，按题目序号记录
	HashMap<Integer, Boolean> countedMap = new HashMap<Integer, Boolean>();
	SFProgrssDialog sfProgress;
	
	/**
	 * 用于解析试卷的类
	 * 
	 * 
	 */
	class Decoded_JSON_exam {
		/**
		 * Mirrors the reply shape {data:{ExamPaperName, time, jsonArray:[...]}} that Gson fills in
		 * getExamDetail; only data.jsonArray is read.
		 */
		class Data {
			public String ExamPaperName;
			public String time;
			public List<DS_Exam_detail_ques> jsonArray;
		}
		public Data data;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_exam_detail);
		setReturnBtn();		
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		// The paper id arrives as an int extra and is kept as a string because it is only
		// concatenated into table names and where clauses; a missing extra gives "0".
		examPaperID = Integer.toString(getIntent().getIntExtra("examPaperid", 0));
		setActivityTitle("习题");
		// 做一步操作，检查表中是否有新字段
		ExamDBUtils.checkAndUpdateColumn(this,
				"table_wrongques" + examPaperID);
		// 读取该试卷中的错题表
		wrongList = DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques" + examPaperID);
		// The header button opens SelectDoDialog, which jumps to a typed question number.
		addRightButtonItem("跳转试题", new BaseActionBarItem.itemClick() {
			@Override
			public void onClick() {
				new SelectDoDialog().show();
			}
		});
		setRightBtnBackground(R.drawable.exam_detail_rightbtn_selector);
	
		doProgress = (TextView) findViewById(R.id.doProgress);
		wrongNum = (TextView) findViewById(R.id.wrongNum);
		lastNum = (TextView) findViewById(R.id.lastNum);
		// Page changes keep quesHavedoNum in step with the visible page and refresh the labels.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Example: swiping to position 4 sets quesHavedoNum to 5.
				quesHavedoNum = position+1;
				setQuesNum();
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(questionViewList.size()>0)
					if(questionViewList.get(position)!=null)			
						questionViewList.get(position).clearAnswer();
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		sfProgress = SFProgrssDialog.createProgrssDialog(ExamDetailActivity_Search.this);
		// 从Intent读取题目列表
		quesList = (ArrayList<DS_Exam_detail_ques>) getIntent().getSerializableExtra("quesList");
		if(quesList!=null){
			// 设置下做题进度
			quesTotalNum = quesList.size();
			// The "position" extra is 0-based, so position 4 in a 20-question list shows progress
			// 5/20 with 15 remaining.
			quesHavedoNum = getIntent().getIntExtra("position", 0)+1;
		}
		// The adapter reads quesList, so it is attached only after the list has been taken from
		// the Intent; setCurrentItem then uses the same 0-based position.
		viewPager.setAdapter(new MyPagerAdapter());
		// 滑到当前那道题
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));		
		setQuesNum();
	}
	
	/**
	 * 获取试卷，优先读取本地离线包，否则从网络获取
	 */
	private void getExamDetail() {
		// 先检查本地是否有该试卷的离线包，如果有，则不连接网络
		DS_Exam offex = DBStore.read(DS_Exam.class, " ExamPaperID="+examPaperID, "table_offline_ques_list");
		// When an offline package record exists, questions are read from the local detail table
		// and the network is not contacted.
		if(offex!=null){
			Progrssdialog_Netweeking.showCustomProgrssDialog("",ExamDetailActivity_Search.this);
			// The no-argument Handler binds to the looper of the thread that calls getExamDetail,
			// so the pager rebuild in handleMessage runs there rather than on the worker thread
			// that reads the database.
			final Handler hd = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(quesList!=null && quesList.size()>0){
						quesTotalNum = quesList.size();
						viewPager.setAdapter(new MyPagerAdapter());
						// The resume prompt follows only when the saved position is not 0, because
						// readHaveDoneQues returns 0 both when no record exists and when the
						// record points at the first question.
						viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
						// 只有当导航不是到第一道时才提示继续做题
						if(readHaveDoneQues()!=0)
							new IfBeginDoDialog().show();					
						setQuesNum();	
					}
					else
						showToast("读取数据失败！");
					Progrssdialog_Netweeking.hideCustomProgressDialog();
				}
			};
			new Thread(){
				@Override
				public void run() {
					quesList = DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail" +examPaperID);
					hd.sendEmptyMessage(0);
				}
			}.start();
			// Returning here keeps the offline path from also starting the network request.
			return;
		}
		// Network path: posts the paper id, then parses the string reply with Gson into
		// Decoded_JSON_exam and rebuilds the pager from data.jsonArray.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("ExamPaperID",String.valueOf(examPaperID));
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_GetExamDetail.address, params, new MyAjaxCallBack<Object>(ExamDetailActivity_Search.this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// 此时说明请求成功
					Gson gson = new Gson();
					Type type = new TypeToken<Decoded_JSON_exam>() {}.getType();
					Decoded_JSON_exam g = gson.fromJson((String) t, type);
					quesList = g.data.jsonArray;
					if(quesList!=null){
						quesTotalNum = quesList.size();
						viewPager.setAdapter(new MyPagerAdapter());
						viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
						// 只有当导航不是到第一道时才提示继续做题
						if(readHaveDoneQues()!=0)
							new IfBeginDoDialog().show();					
						setQuesNum();
					}else{
						showToast("获取问卷失败！");
					}
				} catch (Exception e) {
					
				}
			}
		});
	}
	/**
	 * 从本地读取做题情况并跳转到上次做到的题
	 */
	protected void jumpToHaveDone() {
		// Progress records live in the FinalDb database "brkj_db1", one DS_QuesRecord per paper
		// matched by ExamPaperID; only the first match is used.
		FinalDb	fd = FinalDb.create(this, "brkj_db1");
		List<DS_QuesRecord> quesRes =  fd.findAllByWhere(DS_QuesRecord.class, " ExamPaperID="+examPaperID);
		if(quesRes != null && quesRes.size()>0){
			// The stored value is already a 0-based page index, since saveHaveDoneQues writes
			// quesHavedoNum minus one, so it goes straight to setCurrentItem and the page listener
			// then updates quesHavedoNum.
			int lastDone = quesRes.get(0).getHaveDownNum();
			// The saved wrong count replaces the one counted so far in this session.
			quesWrongNum = quesRes.get(0).getWrongNum();
			viewPager.setCurrentItem(lastDone);
			wrongNum.setText(quesWrongNum + "");
		}
	}	
	
	/**
	 * 跳转的dialog
	 * 
	 * 
	 */
	public class SelectDoDialog{
		protected Button ok, cancle;
		protected EditText selectNum;
		protected TextView totalNumView;
		protected Dialog dialog = new Dialog(ExamDetailActivity_Search.this, R.style.MyCustomDialog);

		public SelectDoDialog(){
			dialog.setContentView(R.layout.dialog_select_question);
			ok = (Button)dialog.findViewById(R.id.ok);
			cancle = (Button)dialog.findViewById(R.id.cancle);
			selectNum = (EditText)dialog.findViewById(R.id.selectNum);
			totalNumView = (TextView)dialog.findViewById(R.id.totalNum);
			// Shows the total, e.g. "/20道", beside an input prefilled with the current question
			// number.
			totalNumView.setText("/"+quesTotalNum+"道");
			selectNum.setText(quesHavedoNum+"");
			
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!WidgetAnim.checkIfEmpty(ExamDetailActivity_Search.this, selectNum)){
						String num = selectNum.getText().toString();
						// Accepts only numeric input from 1 up to quesTotalNum; typing "3" moves
						// the pager to index 2. Other input shows a toast, and the dialog closes
						// either way.
						if(Util.isNumeric(num) && Integer.valueOf(num)<=quesTotalNum && !num.equals("0")){
							viewPager.setCurrentItem(Integer.valueOf(num)-1);							
						}
						else
							showToast("请输入有效的数字");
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
	 * Asks whether to resume from the saved position; confirming calls jumpToHaveDone, cancelling
	 * stays on the current page.
	 */
	public class IfBeginDoDialog{
		protected Button ok, cancle;
		protected Dialog dialog = new Dialog(ExamDetailActivity_Search.this, R.style.MyCustomDialog);
		
		public IfBeginDoDialog(){
			dialog.setContentView(R.layout.dialog_if_begin_do);
			ok = (Button)dialog.findViewById(R.id.ok);
			cancle = (Button)dialog.findViewById(R.id.cancle);
			
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToHaveDone();
					dialog.dismiss();
				}
			});
		}
		
		public void show(){
			dialog.show();
		}
	}
	
	// 设置进度
	private void setQuesNum(){
		// Example with 20 questions while on question 5: progress reads 5/20 and remaining reads
		// 15; on the last question remaining is 0.
		doProgress.setText("做题进度："+quesHavedoNum+"/"+quesTotalNum);
		wrongNum.setText(quesWrongNum+"");
		lastNum.setText("剩余："+(quesTotalNum-quesHavedoNum)+"道");
	}
	
	// 排序，主要用于多选答案，按字符顺序排列
    public static String sort(String str) {  
        // Sorting the characters lets a multiple-choice answer compare equal whatever the
        // selection order, e.g. "CA" becomes "AC".
        char[] c = str.toCharArray();  
        Arrays.sort(c);  
        return new String(c);  
    }
	public class MyPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return quesList.size();
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public void finishUpdate(View container) {			
		}
		@Override
		public Object instantiateItem(View container, int position) {
			QuestionItem ques;
			System.out.println("------quesList.size()---------"+quesList.size());
			// Only the page at the last index is built with isLast true, which turns its popup's
			// next button into a finish button.
			if(position == (quesList.size()-1)){
				ques = new QuestionItem(quesList.get(position), true, position);
			}
			else
			{				
				ques = new QuestionItem(quesList.get(position), false, position);
			}
			// A fresh QuestionItem and view are built each time a page is instantiated, so state
			// that must outlive a page is kept in the activity maps rather than in the item.
			View v = ques.getView();
			((ViewPager)container).addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return view==object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; recreated pages rebuild from the activity maps instead.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	/**
	 * Builds and wires one question page: the Question view, the submit and wrong-folder buttons,
	 * and a result popup offering redo and next.
	 */
	private class QuestionItem {
		private PopupWindow popupWindow;
		private int orig_quesWrongNum;
		private Button popNextBtn;
		private Button popRedoBtn;
		private View popRightView;
		private View popWrongView;
		private View popAnswerView;
		private TextView popAnswerText;
		/**
		 * isCount guards counting within this item, while countedMap does the same across
		 * recreated items for the same index.
		 */
		private boolean isCount = false; // 是否已统计该题
		private boolean isDoWrong = false; // 是否做错
		private boolean isLast = false; // 是不是最后一题
		private DS_Exam_detail_ques quesItem;
		private int num;
		private View questionItemView;
		private Question question;
		private TextView tv_test_exam_detail_ques_tiem_answerkeys;
		/**
		 * istrue marks the last question; num is the 0-based index used as the key in the activity
		 * maps.
		 */
		public QuestionItem(DS_Exam_detail_ques qu, boolean istrue, int num) {
			quesItem = qu;
			isLast = istrue;
			this.num = num;
			this.orig_quesWrongNum = quesWrongNum;
		}

		public View getView() {
			// The Question's listener stores each answer change in answerMap under this index, so
			// submit always reads the latest answer.
			question = new Question(
					ExamDetailActivity_Search.this,
					quesItem,
					num,
					new Question.onAnswerListener() {
						@Override
						public void setAnswer(String str, int num) {
							answerMap.put(num, str);
						}
					});
			questionItemView = LayoutInflater.from(
					ExamDetailActivity_Search.this).inflate(
					R.layout.test_exam_detail_ques_item, null);
			LinearLayout v = (LinearLayout) questionItemView
					.findViewById(R.id.questionView);
			Button submitAnswer = (Button) questionItemView
					.findViewById(R.id.submitAnswer);
			Button saveToWrongFolder = (Button) questionItemView
					.findViewById(R.id.saveToWrongFolder);
			
			tv_test_exam_detail_ques_tiem_answerkeys = (TextView) questionItemView.findViewById(R.id.tv_test_exam_detail_ques_tiem_answerkeys);
			// The solution is shown only while strMap marks the question submitted, so a recreated
			// page keeps its solution after submission and hides it after redo.
			if(strMap.get(num)!=null&&strMap.get(num).booleanValue()){
				tv_test_exam_detail_ques_tiem_answerkeys.setText("题解：" + ((question.getSolution()==null)?"":question.getSolution()));
			}else{
				tv_test_exam_detail_ques_tiem_answerkeys.setText("");
			}
			initAnswerPopUpWindow();

			// 然后从解析过来的数组这边判断题目的答案
			String t = "";
			// For types other than 3 and 5 the stored answer is shown, with "true" and "false"
			// shown as 正确 and 错误; types 3 and 5 show Keys instead.
			if(question.getType()!=3 && question.getType() != 5){
				if ("true".equals(quesItem.getAnswer())) {
					t = "正确";
				} else if ("false".equals(quesItem.getAnswer())) {
					t = "错误";
				} else {
					t = quesItem.getAnswer();
				}
			}else{
				t = quesItem.Keys;
			}
			popAnswerText.setText(t);

			// 判断本题是否在错题夹中，如果在则显示其他文字
			boolean inWrongFolder = false;
			// A linear scan of wrongList by UTID decides the button's initial text and tag.
			for (DS_Exam_detail_ques qu : wrongList) {
				if (qu.getUTID() == quesItem.getUTID()) {
					inWrongFolder = true;
					break;
				}
			}
			if (inWrongFolder) {
				saveToWrongFolder.setText("移出错题夹");
				saveToWrongFolder.setTag("del");
			} else {
				saveToWrongFolder.setText("加入错题夹");
				saveToWrongFolder.setTag("add");
			}
			// The tag ("add" or "del") holds the button's current mode, so each click performs
			// that action and then flips text and tag.
			saveToWrongFolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag().equals("add")) {
						saveWrongQues(quesItem);
						((Button) v).setText("移出错题夹");
						v.setTag("del");						
					} else if (v.getTag().equals("del")) {
						removeWrongQues(quesItem);
						((Button) v).setText("加入错题夹");
						v.setTag("add");
					}
				}
			});

			// On the last question the next button finishes the activity, which saves progress
			// through finish(); otherwise it advances the pager.
			if (isLast) {
				popNextBtn.setText("学习完成");
				popNextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {										
						// 退出做题界面
						popupWindow.dismiss();
						finish();
					}
				});
			} else {
				popNextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						viewPager.goNext();
						popupWindow.dismiss();
					}
				});
			}

			popRedoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Redo clears the view, stores an empty answer and marks the question
					// unsubmitted; countedMap is left alone, so a later submission does not change
					// the wrong count.
					clearAnswer();
					answerMap.put(num, "");
					strMap.put(num, false);
					popupWindow.dismiss();
				}
			});

			// 提交答案验证
			submitAnswer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// null means nothing has been answered at this index yet; the empty string
					// stored by redo passes this check.
					if(answerMap.get(num) == null){
						showToast("请先做题！");
						return;
					}
					if(quesItem.Answer == null){
						showToast("未获取到标准答案！");
						return;
					}
					// 显示答案窗口
					popupWindow.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
					
					// Types 3 and 5 get neither mark; the popup just shows the reference text.
					if (question.getType() == 3 || question.getType() == 5) {
						popWrongView.setVisibility(View.GONE);
						popRightView.setVisibility(View.GONE);
					} else {
						String str = "";
						if(answerMap.get(num) != null){
							// Type 2 is treated as multiple choice and its answer is sorted before
							// comparison.
							boolean isMulti = quesList.get(num).getType()==2;
							if(isMulti)
								str = sort(answerMap.get(num));
							else
								str = answerMap.get(num);
							System.out.println("------str-----------"+str);
						}
						// 不区分大小写
						if (quesItem.getAnswer().toLowerCase().equals(str.toLowerCase())) {
							popRightView.setVisibility(View.VISIBLE);
							popWrongView.setVisibility(View.GONE);									
							isDoWrong = false;
						} else {
							popRightView.setVisibility(View.GONE);
							popWrongView.setVisibility(View.VISIBLE);
							isDoWrong = true;
						}
					}
					strMap.put(num, true);
					tv_test_exam_detail_ques_tiem_answerkeys.setText("题解：" + ((question.getSolution()==null)?"":question.getSolution()));
					// 只有该题没有做过的情况下才统计做题进度，否则不能统计做题情况
					if(!isCount && countedMap.get(num) == null){
						if (isDoWrong)
							quesWrongNum++;
						// 显示做题进度
						setQuesNum();
						isCount = true;
						countedMap.put(num, true);
					}										
				}

			});

			// 显示问题
			v.addView(question.getView(answerMap.get(num) == null?"":answerMap.get(num)));
			
			return questionItemView;
		}
		private void initAnswerPopUpWindow(){
			View mView = getLayoutInflater().inflate(R.layout.test_answer_popupwindow, null, false);
			popupWindow = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A fully transparent ColorDrawable is set together with outside-touchable, letting
			// taps outside the popup close it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popRedoBtn = (Button) mView.findViewById(R.id.redoBtn);
			popNextBtn = (Button) mView.findViewById(R.id.nextBtn);
			popRightView = (View) mView.findViewById(R.id.rightView);
			popWrongView = (View) mView.findViewById(R.id.wrongView);
			popAnswerView = (View) mView.findViewById(R.id.answerView);
			popAnswerText = (TextView) mView.findViewById(R.id.answerText);
		}
		
		public void clearAnswer(){
			if(question!=null)
				question.clearAnswer();
		}

		// 把题存到错题夹
		private void saveWrongQues(DS_Exam_detail_ques qu) {			
			// Writes the table and the list together so the page checks on wrongList stay in step
			// with storage.
			DBStore.save(qu, "table_wrongques" + examPaperID);
			wrongList.add(qu);
		}

		// 从错题夹移走一道题
		private void removeWrongQues(DS_Exam_detail_ques qu) {
			DBStore.deleteByWhere(DS_Exam_detail_ques.class, "UTID=" + qu.getUTID(), "table_wrongques" + examPaperID);
			// Walking backwards keeps a removal from shifting the next element past the loop, so
			// every entry with that UTID is dropped.
			for (int i = wrongList.size() - 1; i >= 0; i--) {
				if (wrongList.get(i).getUTID() == qu.getUTID())
					wrongList.remove(i);
			}
		}
	}
	
	@Override
	public void finish() {
		// Progress is saved before super.finish; the broadcast then tells receivers holding the
		// given permission that the done state changed.
		saveHaveDoneQues();
		Intent mIntent = new Intent(); 
		mIntent.setAction("com.zendaro.examHaveDoneChanged");
		sendBroadcast(mIntent, "com.zendaro.main3guangxi.permissions.broadcast");	
		super.finish();
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	/**
	 * 写入做题状态
	 * 
	 */
	private void saveHaveDoneQues(){
		// Updates the paper's first record or creates one, storing the 0-based current page and
		// the wrong count.
		FinalDb fd = FinalDb.create(this,"brkj_db1");
		List<DS_QuesRecord> quesRes =  fd.findAllByWhere(DS_QuesRecord.class, " ExamPaperID="+examPaperID);
		if(quesRes != null && quesRes.size()>0){// 如果之前做过该试卷
			quesRes.get(0).setHaveDownNum(quesHavedoNum-1);
			quesRes.get(0).setWrongNum(quesWrongNum);
			fd.update(quesRes.get(0), " ExamPaperID="+examPaperID);
		// 如果之前没做过该试卷
		}else{
			DS_QuesRecord d = new DS_QuesRecord();
			d.setExamPaperID(Integer.valueOf(examPaperID));
			d.setHaveDownNum(quesHavedoNum-1);
			d.setWrongNum(quesWrongNum);
			fd.save(d);
		}
	}
	/**
	 * 读取做题状态
	 * 
	 * 
	 */
	private int readHaveDoneQues(){
		FinalDb fd = FinalDb.create(this,"brkj_db1");
		List<DS_QuesRecord> quesRes =  fd.findAllByWhere(DS_QuesRecord.class, " ExamPaperID="+examPaperID);
		if(quesRes != null && quesRes.size()>0){// 如果之前做过该试卷
			return quesRes.get(0).getHaveDownNum();
		}
		// 0 is returned both when no record exists and when the saved page is the first one.
		return 0;
	}
	
	/**
	 * 显示错题夹
	 */
	private void showWrongQuesList() {
		// Opens ExamWrongQuesActivity with the paper id as a string under the "examID" extra.
		Intent intent = new Intent(this, ExamWrongQuesActivity.class);
		intent.putExtra("examID", examPaperID);
		startActivity(intent);

	}
}
