/*
 * Fills list rows with a question's type label, its numbered text and its correct answer, and
 * opens a detail screen when a row is tapped. getView reuses an ItemView holder kept in each row's
 * tag, builds the answer text from the Answer letters and the Select fields according to
 * getType(), then attaches a clickListener that captures the row position. On a tap the listener
 * reads isSearch, mList, mExam and exampaperid from the adapter to pick the target screen and fill
 * the intent extras. The constructor used decides which of exampaperid or mExam is set; the other
 * stays 0 or null.
 */
package com.zendaro.test;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;

import java.util.ArrayList;

public class ExamDetailActivity3_ListviewAdapter extends BaseAdapter {
	/**
	 * Replaced on every getView call, so it only ever refers to the holder of the row most
	 * recently bound.
	 */
	private ItemView itemView;
	private Context mContext;
	private DS_Exam mExam;
	/**
	 * Holds the caller's list reference, so later row builds and clicks read any changes made to
	 * that list.
	 */
	public ArrayList<DS_Exam_detail_ques> mList;
	ArrayList<View> views;
	// 是否为查询界面
	boolean isSearch = false;
	private int num = 0;
	/**
	 * Stays 0 when one of the DS_Exam constructors is used, yet it is still sent as an extra on
	 * click.
	 */
	int exampaperid;

	/**
	 * With this constructor mExam stays null, so clicks add no "exam" extra.
	 */
	public ExamDetailActivity3_ListviewAdapter(Context context,
			ArrayList<DS_Exam_detail_ques> mList, int exampaperid) {
		this.mList = mList;
		this.mContext = context;
		this.exampaperid = exampaperid;
	}

	public ExamDetailActivity3_ListviewAdapter(Context context,
			ArrayList<DS_Exam_detail_ques> mList, int exampaperid,
			boolean isSearch) {
		this.mList = mList;
		this.mContext = context;
		this.exampaperid = exampaperid;
		this.isSearch = isSearch;
	}

	/**
	 * With this constructor exampaperid stays 0.
	 */
	public ExamDetailActivity3_ListviewAdapter(Context context,
			ArrayList<DS_Exam_detail_ques> mList, DS_Exam mExam) {
		this.mList = mList;
		this.mContext = context;
		this.mExam = mExam;
	}

	public ExamDetailActivity3_ListviewAdapter(Context context,
			ArrayList<DS_Exam_detail_ques> mList, DS_Exam mExam,
			boolean isSearch) {
		this.mList = mList;
		this.mContext = context;
		this.mExam = mExam;
		this.isSearch = isSearch;
	}

	@Override
	public int getCount() {
		// The row count follows mList directly, so a null list throws here.
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns no item for any row; row data can only be reached through the public mList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When a recycled view is passed in, this fresh holder is dropped and the tagged one is
		// used.
		itemView = new ItemView();
		if (convertView == null) {
			// Views are looked up once per new row and kept in the tag, so recycled rows skip
			// findViewById.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.exam_detail_activity4_listview_item, null);
			itemView.type = (TextView) convertView.findViewById(R.id.type);
			itemView.question = (TextView) convertView
					.findViewById(R.id.question);
			itemView.key = (TextView) convertView.findViewById(R.id.key);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		// 题型类型
		switch (mList.get(position).getType()) {
		case 1:// 单选题
			itemView.type.setText("[单选题]");
			// 只显示最后一个匹配的选项
			String select = "";
			if (mList.get(position).Answer.toLowerCase().contains("a")) {
				select = "A." + mList.get(position).SelectA;
			}
			if (mList.get(position).Answer.toLowerCase().contains("b")) {
				select = "B." + mList.get(position).SelectB;
			}
			if (mList.get(position).Answer.toLowerCase().contains("c")) {
				select = "C." + mList.get(position).SelectC;
			}
			if (mList.get(position).Answer.toLowerCase().contains("d")) {
				select = "D." + mList.get(position).SelectD;
			}
			if (mList.get(position).Answer.toLowerCase().contains("e")) {
				select = "E." + mList.get(position).SelectE;
			}
			if (mList.get(position).Answer.toLowerCase().contains("f")) {
				select = "F." + mList.get(position).SelectF;
			}
			if (mList.get(position).Answer.toLowerCase().contains("g")) {
				select = "G." + mList.get(position).SelectG;
			}
			if (mList.get(position).Answer.toLowerCase().contains("h")) {
				select = "H." + mList.get(position).SelectH;
			}
			if (mList.get(position).Answer.toLowerCase().contains("i")) {
				select = "I." + mList.get(position).SelectI;
			}
			if (mList.get(position).Answer.toLowerCase().contains("j")) {
				select = "J." + mList.get(position).SelectJ;
			}

			itemView.key.setText(select);
			break;
		case 2:// 多选题
			itemView.type.setText("[多选题]");
			// Lines follow letter order, not the order in Answer; for Answer "ca" the text is "A."
			// plus SelectA, a newline, then "C." plus SelectC.
			String select_double = "";
			if (mList.get(position).Answer.toLowerCase().contains("a")) {
				select_double = "A." + mList.get(position).SelectA;
			}
			if (mList.get(position).Answer.toLowerCase().contains("b")) {
				// A newline is added only when an earlier letter already matched, so the first
				// line has no leading break.
				if (!TextUtils.isEmpty(select_double)) {
					select_double = select_double + "\nB."
							+ mList.get(position).SelectB;
				} else {
					select_double = select_double + "B."
							+ mList.get(position).SelectB;
				}
			}
			if (mList.get(position).Answer.toLowerCase().contains("c")) {
				if (!TextUtils.isEmpty(select_double)) {
					select_double = select_double + "\nC."
							+ mList.get(position).SelectC;
				} else {
					select_double = select_double + "C."
							+ mList.get(position).SelectC;
				}
			}
			if (mList.get(position).Answer.toLowerCase().contains("d")) {
				if (!TextUtils.isEmpty(select_double)) {
					select_double = select_double + "\nD."
							+ mList.get(position).SelectD;
				} else {
					select_double = select_double + "D."
							+ mList.get(position).SelectD;
				}
			}
			if (mList.get(position).Answer.toLowerCase().contains("e")) {
				if (!TextUtils.isEmpty(select_double)) {
					select_double = select_double + "\nE."
							+ mList.get(position).SelectE;
				} else {
					select_double = select_double + "E."
							+ mList.get(position).SelectE;
				}
			}
			if (mList.get(position).Answer.toLowerCase().contains("f")) {
				if (!TextUtils.isEmpty(select_double)) {
					select_double = select_double + "\nF."
							+ mList.get(position).SelectF;
				} else {
					select_double = select_double + "F."
							+ mList.get(position).SelectF;
				}
			}
			if (mList.get(position).Answer.toLowerCase().contains("g")) {
				if (!TextUtils.isEmpty(select_double)) {
					select_double = select_double + "\nG."
							+ mList.get(position).SelectG;
				} else {
					select_double = select_double + "G."
							+ mList.get(position).SelectG;
				}
			}
			if (mList.get(position).Answer.toLowerCase().contains("h")) {
				if (!TextUtils.isEmpty(select_double)) {
					select_double = select_double + "\nH."
							+ mList.get(position).SelectH;
				} else {
					select_double = select_double + "H."
							+ mList.get(position).SelectH;
				}
			}
			if (mList.get(position).Answer.toLowerCase().contains("i")) {
				if (!TextUtils.isEmpty(select_double)) {
					select_double = select_double + "\nI."
							+ mList.get(position).SelectI;
				} else {
					select_double = select_double + "I."
							+ mList.get(position).SelectI;
				}
			}
			if (mList.get(position).Answer.toLowerCase().contains("j")) {
				if (!TextUtils.isEmpty(select_double)) {
					select_double = select_double + "\nJ."
							+ mList.get(position).SelectJ;
				} else {
					select_double = select_double + "J."
							+ mList.get(position).SelectJ;
				}
			}
			itemView.key.setText(select_double);
			break;
		case 3:// 填空题
			itemView.type.setText("[填空题]");
			itemView.key.setText(mList.get(position).Keys);
			break;
		case 4:// 判断题
			itemView.type.setText("[判断题]");
			// Only the exact, case-sensitive string "true" shows 正确; "True", any other value or
			// null shows 错误.
			if ("true".equals(mList.get(position).Answer)) {
				itemView.key.setText("正确");
			} else {
				itemView.key.setText("错误");
			}
			break;
		case 5:// 问答题
			itemView.type.setText("[问答题]");
			itemView.key.setText(mList.get(position).Keys);
			break;
		// Other types set no key text, so a recycled row keeps the answer shown for its previous
		// position.
		default:
			break;
		}
		num = position;
		itemView.type.setText("[" + mList.get(position).txname + "]");
		// Numbering is one-based: position 0 is shown as "1.".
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
		private TextView key;
	}

	// 条目点击事件
	class clickListener implements View.OnClickListener {
		/**
		 * Fixed when the row is bound; the click uses this value, not the adapter's later state.
		 */
		private int pos;

		public clickListener(int position) {
			pos = position;
		}

		public void onClick(View v) {
			Intent intent = new Intent();
			// The search screen also receives the whole question list, passed as a Serializable
			// extra, alongside the position.
			if (isSearch) {
				intent.setClass(mContext, ExamDetailActivity_Search.class);
				intent.putExtra("quesList", mList);
			} else {
				intent.setClass(mContext, ExamDetailActivity3.class);
			}
			intent.putExtra("position", pos);
			// Added only when an exam was given to the constructor.
			if (mExam != null) {
				intent.putExtra("exam", mExam);
			}
			// Sent in every case, including 0 when the adapter was built from a DS_Exam.
			intent.putExtra("examPaperid", exampaperid);
			mContext.startActivity(intent);
		}

	}
}
