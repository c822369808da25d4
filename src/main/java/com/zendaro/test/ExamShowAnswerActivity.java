/*
 * Shows a paper's questions one per swipeable page, each with its solution, and lets the user add
 * or remove a question from the paper's wrong-question table. onCreate takes the question list,
 * start index and paper id from the intent, then reads the wrong table into wrongList before the
 * adapter is attached. MyPagerAdapter builds pages on demand through QuestionItem, which uses
 * wrongList to label each page's folder button. Each button tap writes to DBStore and rereads
 * wrongList, and page changes refresh the "题目：n/total" header.
 */
package com.zendaro.test;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.MyViewPager;
import com.nordevan.sdk.util.DBStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ExamShowAnswerActivity extends BaseActionBarActivity implements
		ViewPager.OnPageChangeListener {

	@ViewInject(id = R.id.viewPager)
	MyViewPager viewPager;
	ArrayList<View> views;
	@ViewInject(id = R.id.tv1)
	TextView tv1;

	@ViewInject(id = R.id.btn_left, click = "backOnClick")
	ImageView back;

	/**
	 * Comes from the intent; getCount, instantiateItem and the header all need it to be non-null.
	 */
	List<DS_Exam_detail_ques> exams;
	String examPaperID;
	int position;

	/**
	 * Snapshot of table_wrongques<id>; save and remove replace it with a fresh read instead of
	 * editing it.
	 */
	List<DS_Exam_detail_ques> wrongList = new ArrayList<>();

	HashMap<Integer, String> answerMap = new HashMap<>();
	HashMap<Integer, Boolean> strMap = new HashMap<>();
	DS_Exam ds_Exam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_show_answer_activity);
		setActivityTitle("习题答案");
		back.setVisibility(View.VISIBLE);
		views = new ArrayList<View>();
		position = getIntent().getIntExtra("position", 0);

		ds_Exam = (DS_Exam) getIntent().getSerializableExtra("DS_Exam");
		if (ds_Exam != null) {
			// A DS_Exam extra takes precedence over the int extra. For example, exampaperid 7
			// selects the table "table_wrongques7".
			examPaperID = ds_Exam.exampaperid + "";
		} else {
			examPaperID = getIntent().getIntExtra("exampaperid", 0) + "";
		}
		exams = getIntent().getParcelableArrayListExtra("exams");
		// 检测更新错题表
		ExamDBUtils.checkAndUpdateColumn(this, "table_wrongques" + examPaperID);
		// Read here, and read again after each button tap changes the table, so pages built
		// afterwards decide add/remove from the current rows.
		wrongList = DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques" + examPaperID);

		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
		viewPager.setOnPageChangeListener(this);
		// The page is set again only when the intent index is within the list.
		if (position < exams.size())
			viewPager.setCurrentItem(position);
		// The header is 1-based: index 0 of 10 questions shows "题目：1/10". onPageSelected keeps it
		// current after swipes.
		tv1.setText("题目：" + (position + 1) + "/" + exams.size());
	}

	public void backOnClick(View v) {
		finish();
	}

	/**
	 * Builds and holds the state of a single pager page for one question.
	 */
	private class QuestionItem {
		public QuestionItem(DS_Exam_detail_ques dS_Exam_detail_ques,
				boolean lastItem, int i) {
			this.quesItem = dS_Exam_detail_ques;
			this.isLast = lastItem;
			num = i;
		}

		private ExamShowAnswerView question;
		private View questionItemView;
		private TextView tv_test_exam_detail_ques_tiem_answerkeys;
		private DS_Exam_detail_ques quesItem;
		private boolean isCount = false;

		private boolean isDoWrong = false;

		private int num;
		private int orig_quesWrongNum;

		private boolean isLast = false;

		/**
		 * Creates the question view, inflates the item layout, and labels the folder button from
		 * wrongList. It hides the bottom bar in test mode, shows the solution at once, hides the
		 * submit button, and finally inserts the question view.
		 */
		public View getView() {
			question = new ExamShowAnswerView(ExamShowAnswerActivity.this,
					quesItem);
			questionItemView = LayoutInflater.from(
					ExamShowAnswerActivity.this).inflate(
					R.layout.test_exam_detail_ques_item, null);
			LinearLayout questionView = (LinearLayout) questionItemView
					.findViewById(R.id.questionView);
			Button btn_submitAnswer = (Button) questionItemView
					.findViewById(R.id.submitAnswer);
			Button btn_saveToWrongFolder = (Button) questionItemView
					.findViewById(R.id.saveToWrongFolder);
			LinearLayout bottom_layout = (LinearLayout) questionItemView
					.findViewById(R.id.bottom_layout);

			tv_test_exam_detail_ques_tiem_answerkeys = (TextView) questionItemView
					.findViewById(R.id.tv_test_exam_detail_ques_tiem_answerkeys);
			if (question.getType() == 3 || question.getType() == 5) { 
				String keys = quesItem.Keys;
			} else if (quesItem.getAnswer().equals("true")
					|| quesItem.getAnswer().equals("false")) {
			} else {
				String answer = "";
				String keys = quesItem.getAnswer();
			}

			// 判断该题是否已在错题夹中
			boolean isXmark = false;
			// Matches on UTID against wrongList as last read. A page built after a tap elsewhere
			// therefore sees that change, but an already built page keeps its own label.
			for (DS_Exam_detail_ques wrongQues : wrongList) {
				if (wrongQues.getUTID() == quesItem.getUTID()) {
					isXmark = true;
					break;
				}
			}
			if (isXmark) {
				btn_saveToWrongFolder.setText("移出错题夹");
				// The tag, not wrongList, drives the click handler, so each button carries its own
				// add/remove state.
				btn_saveToWrongFolder.setTag("del");
			} else {
				btn_saveToWrongFolder.setText("加入错题夹");
				btn_saveToWrongFolder.setTag("add");
			}

			// The isTest extra hides the whole bottom bar, including the wrong-folder button.
			if (getIntent().getBooleanExtra("isTest", false)) {
				bottom_layout.setVisibility(View.GONE);
			}

			btn_saveToWrongFolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Each tap writes to the table and then flips the label and tag. A tag of
					// "add" saves the row and becomes "del", so the next tap deletes by UTID.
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

			// A null solution shows "暂无题解" instead of a "题解：null" text.
			tv_test_exam_detail_ques_tiem_answerkeys
					.setText(question.getSolution() == null ? "暂无题解"
							: "题解：" + question.getSolution());
			tv_test_exam_detail_ques_tiem_answerkeys.setVisibility(View.VISIBLE);
			btn_submitAnswer.setVisibility(View.GONE);

			btn_submitAnswer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Requires both a user answer and a stored answer before revealing the
					// solution.
					if (question.getAnswer().equals("")
							|| question.getAnswer() == null) {
						showToast("请先做题！");
						return;
					}

					if (quesItem.Answer == null) {
						showToast("未获取到标准答案！");
						return;
					}

					tv_test_exam_detail_ques_tiem_answerkeys.setText("题解："
							+ question.getSolution());
					tv_test_exam_detail_ques_tiem_answerkeys
							.setVisibility(View.VISIBLE);
					if (!isCount) {
						isCount = true;
					}
				}
			});
			questionView.addView(question.getView(""));

			return questionItemView;
		}

		/**
		 * Guards against pages whose view was never built.
		 */
		public void clearAnswer() {
			if (question != null) {
				question.clearAnswer();
			}
		}

		// 保存错题
		private void saveWrongQues(DS_Exam_detail_ques quesItem) {
			// Rereading after the save keeps wrongList in step with the table for pages built
			// later.
			DBStore.save(quesItem, "table_wrongques" + examPaperID);
			wrongList = DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques" + examPaperID);
		}

		// 移除错题夹
		private void removeWrongQues(DS_Exam_detail_ques quesItem) {
			// For UTID 42 the condition is "UTID=42", which deletes every row with that UTID in
			// this paper's table.
			String wherestr = "UTID=" + quesItem.getUTID();
			DBStore.deleteByWhere(DS_Exam_detail_ques.class, wherestr,
					"table_wrongques" + examPaperID);
			wrongList = DBStore.readAll(DS_Exam_detail_ques.class, "table_wrongques" + examPaperID);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int index, float offset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		tv1.setText("题目：" + (index + 1) + "/" + exams.size());
	}

	/**
	 * Pages are built lazily, and each instantiateItem makes a new QuestionItem. A page destroyed
	 * and revisited is therefore rebuilt from the current wrongList.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		// 获取要滑动的控件的数量
		@Override
		public int getCount() {
			return exams.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		// 销毁index位置的界面
		@Override
		public void destroyItem(View container, int index, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		// 实例化index位置的界面
		@Override
		public Object instantiateItem(View container, int index) {
			System.out.println("------quesList.size()---------"
					+ exams.size());
			View view = null;
			// Only the final index gets the last-item flag.
			if (index == exams.size() - 1) {
				view = new QuestionItem(exams.get(index), true, index)
						.getView();
			} else {
				view = new QuestionItem(exams.get(index), false, index)
						.getView();
			}
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state across recreation.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
