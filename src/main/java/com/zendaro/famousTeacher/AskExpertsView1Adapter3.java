/*
 * Adapts AskExpertsView1Bean entries to list rows that show an image, the CLNAME, the REMARK
 * rendered from HTML and the COMPAN value. AskExpertsActivity passes its mhistory3 list, filled
 * from the ActiveExpert array, and opens the detail screen when a row is tapped.
 */
package com.zendaro.famousTeacher;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;

import java.util.List;

class AskExpertsView1Adapter3 extends BaseAdapter {
	ClassInfoListItemView listItemView;
	/**
	 * Typed as List, unlike the other two adapters, but it is still the caller's own list, so
	 * getCount follows the caller's appends and clears.
	 */
	List<AskExpertsView1Bean> mCourseInfos;
	private Context context;

	public AskExpertsView1Adapter3(Context context,List<AskExpertsView1Bean> mCourseInfos) {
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
		// A fresh holder is made here, but the tagged one replaces it when the row is recycled, so
		// the four lookups happen only when a row is first inflated.
		listItemView = new ClassInfoListItemView();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.assistant_askexperts_view2_listviewitem, null);
			listItemView.tv1 = (ImageView) convertView.findViewById(R.id.tv1);
			listItemView.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			listItemView.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			listItemView.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ClassInfoListItemView) convertView.getTag();
		}
		ImgShow.display(listItemView.tv1,mCourseInfos.get(position).getIMAGEURL());
		listItemView.tv2.setText(mCourseInfos.get(position).getCLNAME());
		// Html.fromHtml turns the REMARK markup into styled text before it is shown.
		listItemView.tv3.setText(Html.fromHtml(mCourseInfos.get(position).getREMARK()));
		listItemView.tv4.setText(mCourseInfos.get(position).getCOMPAN());
		return convertView;
	}

	class ClassInfoListItemView {
		public ImageView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
	}

}
