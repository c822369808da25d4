/*
 * Shows the exams stored for offline use. It reads every record of the offline list table and
 * hands them to RealExamAdapter in offline mode, or shows the empty layout when there are none.
 */
package com.zendaro.test;

import android.content.Context;
import android.view.View;

import com.zendaro.test.model.DS_Exam;
import com.zendaro.util.view.BaseListView;
import com.nordevan.sdk.util.DBStore;

import java.util.ArrayList;
import java.util.List;

public class RealExamOfflineView extends BaseListView {

	private List<DS_Exam> offlineExamList = new ArrayList<DS_Exam>();
	public RealExamOfflineView(Context mContext) {
		super(mContext);
	}

	@Override
	protected void fillView() {
		offlineExamList = DBStore.readAll(DS_Exam.class, "table_real_exam_offline_ques_list");
		fillContentView(offlineExamList, true);
	}
	
	@Override
    public void show() {
		// Each show reloads from the store, so downloads and deletions since the last show appear.
		fillView();
	}

	private void fillContentView(List<DS_Exam> examList, boolean isOfflineList) {
		 // A null or empty result hides the list and shows the empty layout instead.
		 if(examList != null && examList.size() > 0){
			 	RealExamAdapter adapter = new RealExamAdapter(mContext, examList, isOfflineList);
			 	listView.setAdapter(adapter);
			 	listView.setVisibility(View.VISIBLE);
			 	noContent.setVisibility(View.GONE);
		 } else{
			 //如果没有数据展示空布局
			 listView.setVisibility(View.GONE);
			 noContent.setVisibility(View.VISIBLE);
		 }
		  
	}
	
}
