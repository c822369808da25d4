/*
 * Adapts AskExpertsView1_TypeBean entries to grid cells that show only the TYPENAME.
 * AskExpertsActivity passes its mhistory2 list and opens the per-type screen when a cell is
 * tapped.
 */
package com.zendaro.famousTeacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

import java.util.ArrayList;

class AskExpertsView1Adapter2 extends BaseAdapter {
	ClassInfoListItemView listItemView;
	ArrayList<AskExpertsView1_TypeBean> mCourseInfos;
	private Context context;

	public AskExpertsView1Adapter2(Context context,ArrayList<AskExpertsView1_TypeBean> mCourseInfos) {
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

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder stored in the tag replaces the fresh one whenever a cell is recycled, so
		// findViewById runs once per inflated cell.
		listItemView = new ClassInfoListItemView();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.assistant_askexperts_view1_keygridviewitem, null);
			listItemView.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ClassInfoListItemView) convertView.getTag();
		}
		// The text is set on every call, so a recycled cell shows this position's type and not the
		// previous one.
		listItemView.tv1.setText(mCourseInfos.get(position).getTYPENAME());

		return convertView;
	}

	class ClassInfoListItemView {
		public TextView tv1;
	}

}
