/*
 * Runs a practice test on top of RealExamDetailActivity: the questions arrive as a parcelable list
 * in the starting intent, are paged in a MyViewPager, and the timer starts once they are set.
 * submitAnswer scores each entry in AnswerMap against the stored answer, sorts the questions into
 * rightQues and wrongQues, shows a ResultDialog and cancels the timer. The back arrow and the back
 * key both ask for confirmation before finishing.
 */
package com.zendaro.test;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.MyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SimulationTest  extends RealExamDetailActivity{
	protected ImageView btn_left;
	private MyViewPager viewPager;
	IfBeginDoDialog dialog ;
	private  String StartTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new IfBeginDoDialog();
		setActivityTitle("模拟测试");
		// Opening time, formatted as year-month-day hours:minutes:seconds.
		StartTime = TimeHelp.geTime("yyyy-MM-dd HH:mm:ss");
	}
	@Override
	protected void getExamDetail() {
		
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog = new IfBeginDoDialog();
				dialog.show();
			}
		});
		
		quesList = getIntent().getParcelableArrayListExtra("examDetails");
		// A missing extra gives an empty test with zero questions instead of a null list.
		if (quesList == null) quesList = new ArrayList<DS_Exam_detail_ques>();
		// One slot per question, sized to match quesTotalNum.
		questionsList = new Question[quesList.size()];
		quesTotalNum = quesList.size();
		viewPager.setAdapter(new MyPagerAdapter());
		setQuesNum();
		
		startCountTime();
	}
	
	/**
	 * Sorting the characters lets multi-select answers match regardless of the order they were
	 * picked, e.g. "DBA" becomes "ABD".
	 */
	public static String sort(String s) {
		char [] saveTmp=s.toCharArray();
        Arrays.sort(saveTmp);
        return new String(saveTmp);
    }
	
	@Override
	protected void submitAnswer() {
		
		int scorenum=0;
		for(int i=0;i<quesList.size();i++){
			System.out.println("----------quesList-------"+quesList.get(i).getAnswer());
			String str = "";
			// An unanswered question keeps the empty string, so it counts as wrong unless its
			// stored answer is also empty.
			if(AnswerMap.get(i)!=null){
				if(quesList.get(i).getType() == 2){//多选
			           str=sort(AnswerMap.get(i));
				  }else{
					str=AnswerMap.get(i);
				  }
				 System.out.println("------str-----------"+str);
			}
			// Letter case is ignored using English case rules, so "abd" matches "ABD".
			if(quesList.get(i).getAnswer().toLowerCase(Locale.ENGLISH).equals(str.toLowerCase(Locale.ENGLISH))){
				scorenum++;
				rightQues.add(quesList.get(i));
			}else{
				wrongQues.add(quesList.get(i));
			}
		}
		
		new ResultDialog(scorenum).show();
		timeCount.cancel();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dialog = new IfBeginDoDialog();
			dialog.show();
		}
		return false;
	}
	
	/**
	 * Confirmation dialog for leaving: cancel only dismisses it, while OK finishes the activity
	 * and then dismisses. Each back press builds a new instance.
	 */
	public class IfBeginDoDialog {
		
		protected Dialog dialog;
		protected Button ok;
		protected Button cancle;
		protected TextView tv_content;

		public IfBeginDoDialog() {
			dialog = new Dialog(SimulationTest.this, R.style.MyCustomDialog);
			dialog.setContentView(R.layout.dialog_if_begin_do);
			ok = (Button) dialog.findViewById(R.id.ok);
			cancle = (Button) dialog.findViewById(R.id.cancle);
			tv_content = (TextView)dialog.findViewById(R.id.tv_content);
			tv_content.setText("是否退出");
			cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SimulationTest.this.finish();
					dialog.dismiss();
				}
			});
		}
		
		public void show(){
			dialog.show();
		}
		
	}
}
