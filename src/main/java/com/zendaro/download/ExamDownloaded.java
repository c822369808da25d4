/*
 * Builds the offline exam page. It reads every stored exam from one DBStore table and shows them
 * through ExamAdapter in a pull list with its footer hidden. If none are stored, it switches to an
 * empty-state message. All loading happens in the constructor, so getView only sets visibility and
 * returns the same view.
 */
package com.zendaro.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.ExamAdapter;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.util.view.PullListView;
import com.nordevan.sdk.util.DBStore;

import java.util.ArrayList;
import java.util.List;

public class ExamDownloaded {
	Context mContext;
	protected LayoutInflater inflater;
	protected View mView;
	PullListView listView;
	List<DS_Exam> exams;
	private TextView noContent;
	private ImageView noImage;
	private LinearLayout noLayout;

	public ExamDownloaded(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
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
		// Replaces the list created in the constructor. The table is read once, so later changes
		// to it do not appear in this view.
		exams = DBStore.readAll(DS_Exam.class, "table_offline_ques_list");
		listView.setAdapter(new ExamAdapter(mContext, exams, true));
	}

	public View getView() {
		
		if (exams.size() ==0) {
			noContent.setText("暂无离线题库");
			noLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		return mView;
	}
}
