/*
 * Binds the list of expert beans it is given to list rows. getCount reports that list's size, and
 * getView builds or reuses a row, keeps its four child views in a holder stored as the view's tag,
 * then fills them from the bean at that position. The activity keeps and changes the same list
 * object, so new rows appear only after it calls notifyDataSetChanged.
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

import java.util.List;

class AskExpertsView2Adapter extends BaseAdapter {
	/**
	 * Holds the four child views of one row so a reused row needs no findViewById lookups; tv1 is
	 * an image, not text.
	 */
	class ClassInfoListItemView {
		public ImageView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
	}

	List<AskExpertsView1Bean> mCourseInfos;
	/**
	 * A working slot that every getView call overwrites, so it holds no state that lasts between
	 * calls.
	 */
	ClassInfoListItemView listItemView;
	private Context context;

	public AskExpertsView2Adapter(Context context,
			List<AskExpertsView1Bean> mCourseInfos) {
		this.mCourseInfos = mCourseInfos;
		this.context = context;
	}

	public int getCount() {
		return mCourseInfos.size();
	}

	/**
	 * Returns null, so click handlers must read the bean from the list by position, as the
	 * activity does.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		listItemView = new ClassInfoListItemView();
		// When convertView is reused, the holder just created is replaced by the one in its tag,
		// so every recycled view must have been built by this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.assistant_askexperts_view2_listviewitem, null);
			listItemView.tv1 = (ImageView) convertView.findViewById(R.id.tv1);
			listItemView.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			listItemView.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			listItemView.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ClassInfoListItemView) convertView.getTag();
		}
		// Every field is rebound on each call, so a reused row never shows text left over from an
		// earlier position.
		ImgShow.display(listItemView.tv1,mCourseInfos.get(position).getIMAGEURL());
		listItemView.tv2.setText(mCourseInfos.get(position).getCLNAME());
		listItemView.tv3.setText(mCourseInfos.get(position).getKEYNAME());
		listItemView.tv4.setText(mCourseInfos.get(position).getCOMPAN());
		return convertView;
	}
	
}
