/*
 * Searches the exam list by keyword. It posts UserID and searchkey to the exam-list endpoint and
 * parses the JSON response into DS_Exam items. Items whose paper id is already in the offline
 * table are marked downloaded, and the result is shown in an ExamAdapter, or the noData view
 * appears when nothing comes back. The offline list is read once in onCreate, and both the search
 * button and a tap on noData run the same search.
 */
package com.zendaro.test;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.PullListView;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName: ExamSearchActivity 搜索题库
 * 
 */
public class ExamSearchActivity extends BaseActivity {
	private EditText searchTag;
	private Button search;
	protected ExamAdapter adapter;

	/**
	 * Bound by the afinal annotation rather than findViewById. The click attribute names the
	 * method click_noData as the tap handler.
	 */
	@ViewInject(id = R.id.examListView)
	PullListView examListView;
	@ViewInject(id = R.id.noData, click = "click_noData")
	TextView noData;
	private List<DS_Exam> examList;
	private List<DS_Exam> offlineExamList = new ArrayList<DS_Exam>(); // 离线考试试题列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_exam_search);
		searchTag = (EditText) findViewById(R.id.inputText);
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getExam();
			}
		});
		setActivityTitle("搜索题库");
		setReturnBtn();
		examListView.hideFooterView();
		// 读取离线试卷列表
		offlineExamList = DBStore.readAll(DS_Exam.class, "table_offline_ques_list");
	}

	public void click_noData(View v) {
		getExam();
	}

	private void getExam() {
		// The request is sent only when checkIfEmpty reports the field as not empty.
		if (!WidgetAnim.checkIfEmpty(ExamSearchActivity.this, searchTag)) {
			String query = searchTag.getText().toString();
			NewBaseAjaxParams params = new NewBaseAjaxParams();
			params.put("UserID", MyApplication.myUserID);
			params.put("searchkey", query);
			new FinalHttps().post(HttpInterface.HIF_GetExamList.address, params,
					new MyAjaxCallBack<Object>(ExamSearchActivity.this) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Gson gson = new Gson();
							java.lang.reflect.Type type = new TypeToken<List<DS_Exam>>() {
							}.getType();
							// The response object is cast to String, so the body must arrive as
							// JSON text of a DS_Exam array.
							examList = gson.fromJson((String) t, type);
							if (examList != null && examList.size() > 0) {
								// Flags must be set before the adapter is built so rows show their
								// downloaded state.
								mergeData(examList);
								adapter = new ExamAdapter(
										ExamSearchActivity.this, examList, false);
								examListView.setAdapter(adapter);
								examListView.setVisibility(View.VISIBLE);
								noData.setVisibility(View.GONE);
							} else {
								examListView.setVisibility(View.GONE);
								noData.setVisibility(View.VISIBLE);
							}
						}
					});
		}
	}

	private void mergeData(List<DS_Exam> list){
		// Used only as a set of offline paper ids. With offline ids 3 and 7 and results 3 and 5,
		// only item 3 is flagged. Items are only ever set true, never reset.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (DS_Exam item : offlineExamList) {
			map.put(item.getExampaperid(), item.getExampaperid());
		}
		for (DS_Exam item : list) {
			if(map.containsKey(item.getExampaperid())){
				item.setDownload(true);
			}
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
	}
}
