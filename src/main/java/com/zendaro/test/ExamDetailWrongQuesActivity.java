/*
 * Practice screen for an exam paper's wrong-question set, one question per page of a MyViewPager.
 * The rows are read from the table "table_wrongques" plus the paper id on a worker thread. A
 * Handler then installs the pager adapter on the UI thread and jumps to the starting position.
 * Pages are rebuilt by MyPagerAdapter as QuestionItem objects. Typed answers and "solution shown"
 * flags live in the activity-level maps keyed by question index, so they outlive page recreation.
 * Submitting compares the answer with the stored one and shows a popup offering redo, next, or
 * finish. Finishing sends a permission-guarded broadcast.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.Question.onAnswerListener;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.Progrssdialog_Netweeking;
import com.zendaro.util.Util;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.MyViewPager;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.DBStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ExamDetailWrongQuesActivity extends BaseActionBarActivity{
    private MyViewPager viewPager;
    private ArrayList<View> views = new ArrayList<View>();
    private List<DS_Exam_detail_ques> quesList;
    private ArrayList<QuestionItem> questionViewList = new ArrayList<QuestionItem>();
    private String examPaperID;
    private TextView doProgress;
    private TextView wrongNum;
    private TextView lastNum;
    /**
     * 1-based index of the current page, used by the progress and remaining-count labels.
     */
    private int quesHavedoNum = 1;
    private int quesTotalNum = 0;
    private int selectpos=0;
    protected void onCreate(Bundle savedInstanceState) {
        setAnimType(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_exam_detail);
        super.setReturnBtn();
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        examPaperID = getIntent().getStringExtra("examId");
        // The starting page index is read under the extra key "postion", spelled exactly so.
        selectpos = getIntent().getIntExtra("postion",0);
        setActivityTitle("错题练习");
        doProgress = (TextView) findViewById(R.id.doProgress);
        wrongNum = (TextView) findViewById(R.id.wrongNum);
        lastNum = (TextView) findViewById(R.id.lastNum);

        wrongNum.setVisibility(View.GONE);
        
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            
            public void onPageSelected(int arg0) {
            // Pages are 0-based, so page index 2 of 10 shows progress 3/10 and 7 remaining.
            quesHavedoNum = arg0+1;
            setQuesNum();
            }
            
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Clears the input of the page being scrolled, but only when questionViewList
                // holds an entry at that index.
                if(questionViewList.size() > 0 ){
                    if(questionViewList.get(arg0) !=null ){
                        questionViewList.get(arg0).clearAnswer();
                    }
                }
            }
            
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
        
        getExamDetail();
    }
    
    private void getExamDetail(){
        Progrssdialog_Netweeking.showCustomProgrssDialog("",this);
        // Created on the UI thread, so handleMessage runs there. This lets the worker thread hand
        // over quesList and have the adapter set safely.
        final Handler handler = new Handler(){
            public void handleMessage(android.os.Message msg) {
                // Both branches reach the hide call, so the progress dialog shown above is always
                // dismissed.
                if(quesList!=null && quesList.size() > 0){
                    quesTotalNum = quesList.size();
                    viewPager.setAdapter(new MyPagerAdapter());
                    // This must follow setAdapter; before that the pager has no pages to select.
                    viewPager.setCurrentItem(selectpos);
                    setQuesNum();
                }else{
                    showToast("读取数据失败！");
                }
                Progrssdialog_Netweeking.hideCustomProgressDialog();
            };
        };
        new Thread(){
            @Override
            public void run() {
            	// The column check runs before readAll so the read works against the updated
            	// table.
            	ExamDBUtils.checkAndUpdateColumn(ExamDetailWrongQuesActivity.this, "table_wrongques" + examPaperID);
                quesList = DBStore.readAll(DS_Exam_detail_ques.class,"table_wrongques" + examPaperID);
                // The message carries no data; the handler reads quesList, which was assigned on
                // this thread just before.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
    
    /**
     * 设置做题进度和剩余题数
     */
    private void setQuesNum(){
        // For example, page 4 of 12 shows "4/12" and 8 remaining.
        doProgress.setText("做题进度："+quesHavedoNum+"/"+quesTotalNum);
        lastNum.setText("剩余："+(quesTotalNum - quesHavedoNum)+"道");
    }

    
    /**
     * 错题分页适配器，每页对应一道试题
     */
    public class MyPagerAdapter extends PagerAdapter {
        public int getCount() {
            return quesList.size();
        }
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        /**
         * Pages are removed when out of range and rebuilt later by instantiateItem with a new
         * QuestionItem. Per-question state therefore has to live in answerMap and strMap.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
        public Object instantiateItem(View container, int position) {
            View view = null;
            System.out.println("------quesList.size()---------"+quesList.size());
            QuestionItem questionItem = null;
            // The last page gets isLast so its popup button finishes the activity instead of
            // advancing.
            if(position ==  quesList.size()-1 ){//最后一题
                questionItem = new QuestionItem(quesList.get(position),true,position);
                view = questionItem.getView();
            }else {
                questionItem = new QuestionItem(quesList.get(position),false,position);
                view = questionItem.getView();
            }
            
             ((ViewPager) container).addView(view);
            return view;
        }
        public void finishUpdate(View arg0) {
            
        }
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            
        }
        public Parcelable saveState() {
            return null;
        }
        public void startUpdate(View arg0) {
            
        }
    }
    /**
     * Question index to the answer the Question view reported through onAnswerListener; redo
     * stores "" here.
     */
    HashMap<Integer, String> answerMap = new HashMap<Integer, String>();//存放答案
    /**
     * Question index to whether the solution text was revealed by a submit, used to restore it
     * when the page is rebuilt.
     */
    HashMap<Integer, Boolean> strMap = new HashMap<Integer, Boolean>(); //存放答案解析
    /**
     * Overwritten by every getView call. The submit handler therefore looks the view up again
     * inside its own questionItemView.
     */
    private TextView tv_test_exam_detail_ques_tiem_answerkeys;
    private class QuestionItem{
        private DS_Exam_detail_ques quesItem;
        /**
         * Ensures the submit handler refreshes the progress labels only on the first submit of
         * this item.
         */
        private boolean isCount = false;
        private boolean isDoWrong = false;
        private View questionItemView;
        private Question question;
        private PopupWindow popupWindow;
        private Button popRedoBtn;
        private Button popNextBtn;
        private TextView popAnswerText;
        private View popWrongView;
        private View popRightView;
        private boolean isLast = false;
        private int orig_quesWrongNum;
        private int num;

        public QuestionItem(DS_Exam_detail_ques ques,boolean isLast,int num){
            quesItem = ques;
            this.isLast = isLast;
            this.num=num;
        }
        
        public View getView(){
        	// The listener records answers by the question's index, which is the same num this
        	// item was built with.
        	question = new Question(ExamDetailWrongQuesActivity.this, quesItem,
					num,new onAnswerListener() {
						
						@Override
						public void setAnswer(String str,int num) {
							answerMap.put(num, str);
						}
					});
   		 questionItemView = LayoutInflater.from(ExamDetailWrongQuesActivity.this).inflate(R.layout.test_exam_detail_ques_item, null);
         LinearLayout questionView = (LinearLayout) questionItemView.findViewById(R.id.questionView);
         Button submitAnswer = (Button) questionItemView.findViewById(R.id.submitAnswer);
       Button saveToWrongFolder =  (Button) questionItemView.findViewById(R.id.saveToWrongFolder);
       tv_test_exam_detail_ques_tiem_answerkeys=(TextView) questionItemView.findViewById(R.id.tv_test_exam_detail_ques_tiem_answerkeys);
       //存解析，打标志，保存的时候是什么样是什么样
       if(strMap.get(num)!=null&&strMap.get(num)){
       	// Restores the solution text only for questions already submitted.
       	tv_test_exam_detail_ques_tiem_answerkeys.setText(question.getSolution() == null ? "" : question.getSolution());
       }else{
       	tv_test_exam_detail_ques_tiem_answerkeys.setText("");
       }
       initAnswerPopUpWindow();
       String ansStr = "";
       // Types 3 and 5 show the Keys field; other types map "true" to 正确 and "false" to 错误, and
       // otherwise show Answer as is.
       if(question.getType()==3||question.getType()==5){
    	   ansStr = quesItem.Keys;
       }else{
       	if("true".equals(quesItem.getAnswer())){
       		ansStr = "正确";
           }else if("false".equals(quesItem.getAnswer())){
           	ansStr ="错误";
           }else {
   			ansStr = quesItem.getAnswer();
   		}
       }
       popAnswerText.setText(ansStr);
       saveToWrongFolder.setText("移出错题夹");
       //移出错题夹
       saveToWrongFolder.setOnClickListener(new OnClickListener() {
           
           @Override
           public void onClick(View v) {
               TextView tv = (TextView) v;
               tv.setText("已移除");
               v.setOnClickListener(null);
               removeWrongQues(quesItem);
           }
       });
 

       //下一题按钮点击监听
       if(isLast){ // 如果为最后一题
           popNextBtn.setText("学习完成");
           popNextBtn.setOnClickListener(new OnClickListener() {
               public void onClick(View v) {
                   popupWindow.dismiss();
                   finish();
               }
           });
       }else{
         popNextBtn.setOnClickListener(new OnClickListener() {
             
             @Override
             public void onClick(View v) {
					// Advances before dismissing the popup.
					viewPager.goNext();
					popupWindow.dismiss();
             }
         });
       }
       
       //重做本题点击监听
	    popRedoBtn.setOnClickListener(new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	// Resets both maps for this index, so a rebuilt page shows no answer and no
	        	// solution.
	        	answerMap.put(num, "");
	        	strMap.put(num, false);
	            clearAnswer();
	            popupWindow.dismiss();
	        }
	    });
       //答案提交监听
       submitAnswer.setOnClickListener(new OnClickListener() {
           
           @Override
           public void onClick(View v) {
               // Null means no answer was ever reported for this index; "" from a redo passes this
               // check.
               if(answerMap.get(num) == null){
                   showToast("请先做题！");
                   return;
               }
               //打标志，存解析
				strMap.put(num, true);
				((TextView) questionItemView.findViewById(R.id.tv_test_exam_detail_ques_tiem_answerkeys)).setText(question.getSolution() == null ? "" : question.getSolution());
               // Stops before the popup and the comparison, which would call toLowerCase on
               // Answer.
               if(quesItem.Answer==null){
                   showToast("未获取到标准答案！");
                   return;
               }
               popupWindow.showAtLocation(viewPager, Gravity.CENTER, 0, 0);

               String str ="";
				if(answerMap.get(num)!=null){
					// Type 2 answers are compared with their characters sorted, so "CA" becomes
					// "AC" and matches a stored "AC".
					if(quesList.get(num).getType()==2){
						str = sort(answerMap.get(num));
					}else{
						str =answerMap.get(num);
					}
					System.out.println("------str-----------"+str);
					
				}
               // Case-insensitive with a fixed locale, so "ac" equals "AC" whatever the device
               // language.
               if(quesItem.getAnswer().toLowerCase(Locale.ENGLISH).equals(str.toLowerCase(Locale.ENGLISH))){
                   popRightView.setVisibility(View.VISIBLE);
                   popWrongView.setVisibility(View.GONE);
                   isDoWrong = false;
               }else{
                   popRightView.setVisibility(View.GONE);
                   popWrongView.setVisibility(View.VISIBLE);
                   isDoWrong = true;
               }
               
               if(isCount == false ){
                   setQuesNum();
                   isCount = true;
               }
           }
       });

       // Prefills the question view with the stored answer, or "" when none, so a rebuilt page
       // keeps its input.
       questionView.addView( question.getView(answerMap.get(num) == null ?"":answerMap.get(num)));
       
         return questionItemView;
        }

        
        private void initAnswerPopUpWindow(){
           LayoutInflater factory = getLayoutInflater();
			View popupWindow_view = factory.inflate(R.layout.test_answer_popupwindow, null, false);
           // Each QuestionItem owns its own popup. Being focusable and outside-touchable with a
           // background drawable lets a tap outside close it.
           popupWindow = new PopupWindow(popupWindow_view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,false);
           popupWindow.setFocusable(true);
           popupWindow.setOutsideTouchable(true);
           popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
           popRedoBtn = (Button) popupWindow_view.findViewById(R.id.redoBtn);
           popNextBtn = (Button) popupWindow_view.findViewById(R.id.nextBtn);
           popRightView = popupWindow_view.findViewById(R.id.rightView);
           popWrongView = popupWindow_view.findViewById(R.id.wrongView);
           popAnswerText = (TextView) popupWindow_view.findViewById(R.id.answerText);
        
    }
        
        /**
         * 清除已经填写的答案
         */
        public void clearAnswer(){
            // Before getView runs, question is null, so nothing is cleared.
            if(question != null ){
                question.clearAnswer();
            }
        }

      /**
       * 保存错题到db
       * @param item
       */
      private void saveWrongQues(DS_Exam_detail_ques item){
          DBStore.save(item,"table_wrongques" + examPaperID);
      }
      
      /**
       * 删除db中的错题
       * @param item
       */
      private void removeWrongQues(DS_Exam_detail_ques item){
          // Deletes from the same table the screen loaded from.
          DBStore.delete(item, "table_wrongques" + examPaperID);
      }
    }

    public void finish() {
        Intent intent = new Intent();
        intent.setAction("com.zendaro.examHaveDoneChanged");
        // The broadcast is delivered only to receivers holding the named permission; it is sent
        // before the activity closes.
        sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");
        super.finish();
    }
    
    private void showWrongQuesList(){
        Intent intent = new Intent(this, ExamWrongQuesActivity.class);
        // The extra key here is "examID", which differs in case from the "examId" this activity
        // reads.
        intent.putExtra("examID", examPaperID);
        startActivity(intent);
    }
    
    /**
     * Jump-to-question dialog: prefilled with the current 1-based page and showing the total.
     */
    public class SelectDoDialog {

        protected Dialog dialog = new Dialog(ExamDetailWrongQuesActivity.this,R.style.MyCustomDialog);
        protected Button ok;
        protected Button cancle;
        protected EditText selectNum;
        protected TextView totalNumView;

        public SelectDoDialog() {

            dialog.setContentView(R.layout.dialog_select_question);

            ok = (Button) dialog.findViewById(R.id.ok);
            cancle = (Button) dialog.findViewById(R.id.cancle);
            selectNum = (EditText) dialog.findViewById(R.id.selectNum);
            totalNumView = (TextView) dialog.findViewById(R.id.totalNum);
            totalNumView.setText("/"+quesTotalNum+"道");
            selectNum.setText(""+quesHavedoNum);
            cancle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ok.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                if(!WidgetAnim.checkIfEmpty(ExamDetailWrongQuesActivity.this, selectNum)){
                    String str_selectNum = selectNum.getText().toString();
                    // Accepts numbers from 1 to the total. For example, "5" with 10 questions
                    // selects page index 4, while "0", "11" or non-numeric text shows a toast.
                    if(Util.isNumeric(str_selectNum) && (Integer.valueOf(str_selectNum) <= quesTotalNum) && (!"0".equals(str_selectNum))){
                        viewPager.setCurrentItem(Integer.valueOf(str_selectNum)-1);
                    }else{
                        showToast("请输入有效的数字");
                    }
                }
                    // The dialog closes in every case, including an empty field.
                    dialog.dismiss();
                }
            });
        }

        public void show() {
            dialog.show();
        }
    }
    
    
	/**
	 * Sorts the characters in code-unit order, e.g. "DBA" becomes "ABD", so multi-choice answers
	 * compare regardless of selection order.
	 */
	public static String sort(String str) {

		// 将字符串转换为一个char数组
		char[] c = str.toCharArray();

		// 通过Arrays中的方法将数组进行排序
		Arrays.sort(c);

		// 把数组在转换为String类型
		return new String(c);

	}

}
