/*
 * Fills list rows with a question's type label and its numbered text, without the answer, and
 * opens a detail screen when a row is tapped. getView reuses an ItemView holder kept in each row's
 * tag and attaches a clickListener that captures the row position; on a tap the listener picks the
 * target screen from isSearch and sends the position and mExam.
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

public class ExamDetailActivity4_ListviewAdapter extends BaseAdapter {
	private ItemView itemView;
	private Context mContext;
	private DS_Exam mExam;
	public ArrayList<DS_Exam_detail_ques> mList;
	ArrayList<View> views;
	// 是否为查询界面
	boolean isSearch = false;
	private int num = 0;

	public ExamDetailActivity4_ListviewAdapter(Context context,
			ArrayList<DS_Exam_detail_ques> mList, DS_Exam mExam) {
		this.mList = mList;
		this.mContext = context;
		this.mExam = mExam;

	}

	public ExamDetailActivity4_ListviewAdapter(Context context,
			ArrayList<DS_Exam_detail_ques> mList, DS_Exam mExam,
			boolean isSearch) {
		this.mList = mList;
		this.mContext = context;
		this.mExam = mExam;
		this.isSearch = isSearch;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		itemView = new ItemView();
		if (convertView == null) {
			// This row layout is used with a holder of only type and question, so no answer text
			// is filled in.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.exam_detail_activity2_listview_item, null);
			itemView.type = (TextView) convertView.findViewById(R.id.type);
			itemView.question = (TextView) convertView
					.findViewById(R.id.question);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		num = position;
		// The label comes from txname alone; getType() is not consulted in this adapter.
		itemView.type.setText("[" + mList.get(position).txname + "]");
		itemView.question.setText((position + 1) + "."
				+ mList.get(position).getQuestion());
		// A new listener is attached on every bind, so a recycled row opens the position it now
		// shows.
		convertView.setOnClickListener(new clickListener(position));

		return convertView;
	}

	class ItemView {
		private TextView type;
		private TextView question;
	}

	// 条目点击事件
	class clickListener implements View.OnClickListener {
		private int pos;

		public clickListener(int position) {
			pos = position;
		}

		public void onClick(View v) {
			// The class given here is always replaced by one of the setClass calls below.
			Intent intent = new Intent(mContext, ExamDetailActivity.class);
			if (isSearch) {
				intent.setClass(mContext, ExamDetailActivity_Search.class);
				// The search screen also receives the whole question list as an extra.
				intent.putExtra("quesList", mList);
			} else {
				intent.setClass(mContext, ExamDetailActivity.class);
			}
			intent.putExtra("position", pos);
			// Added in every case, even when mExam is null, and no paper id is sent.
			intent.putExtra("exam", mExam);
			mContext.startActivity(intent);
		}

	}
}
