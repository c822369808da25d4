/*
 * Lets the user search one exam paper's questions by keyword and lists the matches. Both the
 * search button and a tap on the empty-result text run getExam. getExam clears the shared
 * examDetailList and has query fill it from the paper's downloaded table, falling back to the temp
 * table. It then shows the list through a new adapter, or shows the no-data view when nothing
 * matched.
 */
package com.zendaro.test;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.PullListView;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.DBStore;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.db.sqlite.SqlBuilder;

public class ExamSearchActivity2 extends BaseActivity {

	/**
	 * Replaced by a fresh adapter on every search that finds at least one question.
	 */
	protected ExamDetailActivity2_ListviewAdapter adapter;
	@ViewInject(id = R.id.examListView)
	PullListView examListView;
	@ViewInject(id = R.id.noData, click = "click_noData")
	TextView noData;

	DS_Exam exam;

	/**
	 * Shared result buffer: query only appends to it, so getExam must clear it before each search.
	 */
	ArrayList<DS_Exam_detail_ques> examDetailList = new ArrayList<DS_Exam_detail_ques>();
	private EditText searchTag;
	private Button search;
	FinalDb finaldb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_exam_search);
		exam = (DS_Exam) getIntent().getSerializableExtra("exam");
		searchTag = (EditText) findViewById(R.id.inputText);
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getExam();
			}
		});
		setActivityTitle("搜索题库");
		setReturnBtn();
		examListView.hideFooterView();
		finaldb = FinalDb.create(this, "brkj_db1");
	}

	/**
	 * Bound through the ViewInject click attribute on noData, so tapping the empty message reruns
	 * the search with whatever text is in the input box.
	 */
	public void click_noData(View v) {
		getExam();
	}
	
	private void getExam() {
		// When the input counts as empty, the search stops here and the list or no-data view from
		// the previous search stays on screen.
		if(WidgetAnim.checkIfEmpty(this, searchTag)) {
			return;
		}
		String tagStr = searchTag.getText().toString();
		examDetailList.clear();
	
		// The table name ends in the paper id from the intent. For example, id 12 reads
		// "table_offline_ques_detail12", and a missing extra gives the suffix 0.
		query("table_offline_ques_detail"+getIntent().getIntExtra("exampaperid", 0), tagStr);
		System.out.println("---11----"+examDetailList.size());
		if(examDetailList == null || examDetailList.size() == 0) {
			// The temp table (the copy kept when the paper was fetched online) is searched only
			// when the downloaded one gave nothing, so no question is listed twice.
			query("table_offline_ques_detail_temp"+getIntent().getIntExtra("exampaperid", 0), tagStr);
			System.out.println("---22----"+examDetailList.size());
		}
		if(examDetailList != null && examDetailList.size() > 0) {
			adapter = new ExamDetailActivity2_ListviewAdapter(this, examDetailList, getIntent().getIntExtra("exampaperid", 0), true);
			examListView.setAdapter(adapter);
			examListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		} else {
			examListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads every row of the named table and filters in memory. A row is kept when its Question or
	 * search key contains the keyword as a case-sensitive substring, so "abc" matches "xabcx" but
	 * not "ABC". Rows keep their table order.
	 */
	public void query(String tabName, String keyword) {
		ArrayList<DS_Exam_detail_ques> find = (ArrayList<DS_Exam_detail_ques>) DBStore.readAll(DS_Exam_detail_ques.class, tabName);
		System.out.println("2----"+find.size());
		if(find != null && find.size() > 0) {
			for (DS_Exam_detail_ques dS_Exam_detail_ques : find) {
				//包含
				if(dS_Exam_detail_ques.Question.contains(keyword) || dS_Exam_detail_ques.getSearchKey().contains(keyword)){
					examDetailList.add(dS_Exam_detail_ques);
				} 
			}
		}
	}
	
	/**
	 *   考试试题拉取
	 **/
	public void query(ArrayList<DS_Exam_detail_ques> list, String tabName, String keyword) {
		StringBuffer selectStringBuffer = new StringBuffer(SqlBuilder.getSelectSqlByTableName(tabName));
		// sqlEscapeString quotes the keyword and doubles any single quotes. No % wildcards are
		// added, so the LIKE matches only the whole question text.
		String qndata = "Question LIKE "+DatabaseUtils.sqlEscapeString(String.valueOf(keyword));
		if (!TextUtils.isEmpty(qndata)) {
			selectStringBuffer.append(" WHERE ");
			selectStringBuffer.append(qndata);
		}
		List<DS_Exam_detail_ques> find = finaldb.findAllBySql(DS_Exam_detail_ques.class, selectStringBuffer.toString());
	}

	@Override
	public void finish() {
		super.finish();
	}
}
