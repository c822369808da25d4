/*
 * Shows a list of exam questions, one row each with a bracketed type label, the question, an
 * answer and a solution line. Rows reuse their views through a holder kept in each row's tag.
 * Tapping a row's top area opens ExamShowAnswerActivity with the tapped position, the whole list,
 * and the exam object, paper id and test flag as far as the chosen constructor set them.
 */
package com.zendaro.test;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;

import java.util.ArrayList;
import java.util.List;

public class ListviewAdapter1 extends BaseAdapter {

	Context			mContext;
	DS_Exam			ds_Exam;
	LayoutInflater	mInflater;
	/**
	 * Shared by the row count, every row and the intent built on tap, so the rows and the screen
	 * that opens must both read this same list.
	 */
	List<DS_Exam_detail_ques>	mlist;
	ItemView		itemView;
	/**
	 * Stays 0 unless the paper-id constructor is used, yet it is always put on the intent.
	 */
	int exampaperid;
	boolean isTest = false;
	public ListviewAdapter1(Context context,List<DS_Exam_detail_ques> list){
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mlist = list;
	}
	
	public ListviewAdapter1(Context context,List<DS_Exam_detail_ques> list,int examPaperId,boolean isTest2){
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mlist = list;
		this.exampaperid = examPaperId;
		this.isTest = isTest2;
	}
	public ListviewAdapter1(Context context,List<DS_Exam_detail_ques> list,DS_Exam exam){
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mlist = list;
		this.ds_Exam = exam;
	}
	public ListviewAdapter1(Context context,List<DS_Exam_detail_ques> list,DS_Exam exam,boolean isTest2){
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mlist = list;
		this.ds_Exam = exam;
		this.isTest = isTest2;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row swaps this fresh holder for the one stored in its tag, so only a newly
		// inflated row keeps it.
		itemView = new ItemView();
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.real_exam_detail_activity_test_detail_listview_item, null);
			itemView.type = (TextView)convertView.findViewById(R.id.type);
			itemView.question = (TextView)convertView.findViewById(R.id.question);
			itemView.answer = (TextView)convertView.findViewById(R.id.answer);
			itemView.answerkey = (TextView)convertView.findViewById(R.id.answerkey);
			itemView.view = convertView.findViewById(R.id.toplayout);
			convertView.setTag(itemView);
		}else{
			itemView = (ItemView)convertView.getTag();
		}
		itemView.type.setText("["+mlist.get(position).txname+"]");
		itemView.question.setText(mlist.get(position).getQuestion());
		// Types 3 and 5 show the Keys field instead of getAnswer(); a type 3 question therefore
		// displays its Keys text.
		if(mlist.get(position).getType()==3||mlist.get(position).getType()==5){
			itemView.answer.setText (mlist.get(position).Keys);
		}else{
			itemView.answer.setText (mlist.get(position).getAnswer());
		}
		itemView.answerkey.setText("题解："+mlist.get(position).getSolution());
		// A new listener is bound on every call, so a recycled row always opens the position it
		// now shows.
		itemView.view.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}
	
	class MyOnClickListener implements View.OnClickListener{
		int mposition;
		public MyOnClickListener(int p){
			mposition = p;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, ExamShowAnswerActivity.class);
			intent.putExtra("position", mposition);
			// The exam extra is added only when one of the exam constructors supplied it.
			if(ds_Exam!=null){
				intent.putExtra("DS_Exam", ds_Exam);}
			intent.putExtra("exampaperid", exampaperid);
			intent.putExtra("isTest", isTest);
			// The cast needs the list passed to the constructor to be an ArrayList, or the tap
			// throws ClassCastException.
			intent.putParcelableArrayListExtra("exams", (ArrayList<DS_Exam_detail_ques>)mlist);
			mContext.startActivity(intent);
		}
		
	}
	
	/**
	 * Holds one row's views and is stored as that row's tag.
	 */
	class ItemView{
		TextView	type;
		TextView	question;
		TextView	answer;
		TextView	answerkey;
		View		view;
	}
}
