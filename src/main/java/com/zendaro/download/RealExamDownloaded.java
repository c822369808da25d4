/*
 * Builds a list view of exams saved for offline use. The constructor inflates the layout, reads
 * the stored DS_Exam rows from the offline exam table and hands them to a RealExamAdapter. getView
 * returns that view, showing the empty-state message in place of the list when no rows were read.
 */
package com.zendaro.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.RealExamAdapter;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.util.view.PullListView;
import com.nordevan.sdk.util.DBStore;

import java.util.ArrayList;
import java.util.List;

public class RealExamDownloaded {
	Context mContext;
	List<DS_Exam> exams;
	PullListView listView;
	protected LayoutInflater inflater;
	protected View mView;
	private LinearLayout noLayout;
	private ImageView noImage;
	private TextView noContent;
	public RealExamDownloaded(Context context) {
		mContext = context;
		inflater=LayoutInflater.from(mContext);
		exams = new ArrayList<DS_Exam>();
		init();
	}

	protected void init() {
		mView = inflater.inflate(R.layout.listview, null);
		listView = (PullListView) mView.findViewById(R.id.listview);
		listView.hideFooterView();
		noLayout = (LinearLayout) mView.findViewById(R.id.noData_layout);
		noImage = (ImageView) mView.findViewById(R.id.noData_img);
		noContent = (TextView) mView.findViewById(R.id.noData_tv);
		// The list is read once here, and the adapter is built over it right away; nothing else in
		// this class reads the table again.
		exams= DBStore.readAll(DS_Exam.class,"table_real_exam_offline_ques_list");
		listView.setAdapter(new RealExamAdapter(mContext, exams, true));
	}
	public View getView() {
		// The check runs on each call but only ever hides the list; no code here makes it visible
		// again.
		if (exams.size() == 0) {
			noContent.setText("暂无离线测评");
			noLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		return mView;
	}
}
