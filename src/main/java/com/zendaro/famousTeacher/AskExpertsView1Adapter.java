/*
 * Adapts AskExpertsView1Bean entries to grid cells that show an image, the CLNAME and the KEYNAME.
 * AskExpertsActivity passes its mhistory1 list, so entries appended there appear after it calls
 * notifyDataSetChanged.
 */
package com.zendaro.famousTeacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;

import java.util.ArrayList;

class AskExpertsView1Adapter extends BaseAdapter {
	ClassInfoListItemView listItemView;
	/**
	 * Held by reference rather than copied; getCount reads its current size on every call.
	 */
	ArrayList<AskExpertsView1Bean> mCourseInfos;
	private Context context;

	public AskExpertsView1Adapter(Context context,ArrayList<AskExpertsView1Bean> mCourseInfos) {
		this.mCourseInfos = mCourseInfos;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return mCourseInfos.size();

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
		// A new holder is made on each call but is swapped for the tagged holder when convertView
		// is recycled, so the view lookups run only once per inflated cell.
		listItemView = new ClassInfoListItemView();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.assistant_askexperts_view1gridviewitem, null);
			listItemView.tv1 = (ImageView) convertView.findViewById(R.id.tv1);
			listItemView.tv2 = (TextView) convertView.findViewById(R.id.tv2);//名字
			listItemView.tv3 = (TextView) convertView.findViewById(R.id.tv3);//类型
			convertView.setTag(listItemView);
		} else {
			listItemView = (ClassInfoListItemView) convertView.getTag();
		}
		// Every bound field is rewritten on each call, so a recycled cell never keeps the previous
		// item's values.
		ImgShow.display(listItemView.tv1,mCourseInfos.get(position).getIMAGEURL());
		listItemView.tv2.setText(mCourseInfos.get(position).getCLNAME());
		listItemView.tv3.setText(mCourseInfos.get(position).getKEYNAME());
		return convertView;
	}

	class ClassInfoListItemView {
		public ImageView tv1;
		public TextView tv2;
		public TextView tv3;
	}

}
