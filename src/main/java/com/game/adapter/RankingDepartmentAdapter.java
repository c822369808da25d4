/*
 * Fills department ranking rows from RankInfo records, showing rank, department name,
 * participation rate, total headcount and PK participant count. Rows are inflated from
 * ranking_department_list_item. Each row follows the view-holder pattern: its ListItemView of
 * child views is stored as the row's tag on first inflation and read back when the row is
 * recycled. setData only swaps the list, so callers call notifyDataSetChanged to redraw. Ranks 1
 * to 3 replace the rank number with a medal background.
 */
package com.game.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.game.bean.RankInfo;

import java.util.List;

public class RankingDepartmentAdapter extends BaseAdapter {

	List<RankInfo> rankList;
	Context context;

	public RankingDepartmentAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<RankInfo> rankList) {
		this.rankList = rankList;
	}

	@Override
	public int getCount() {
		// A null list before setData gives an empty list view instead of failing in getView.
		return rankList == null ? 0 : rankList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		System.out.println("========" + position);
		if (convertView == null) {

			listItemView = new ListItemView();
			// With a null root, the root layout parameters in the item layout are not applied from
			// the parent.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ranking_department_list_item, null);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_Participation_rate = (TextView) convertView
					.findViewById(R.id.tv_Participation_rate);
			listItemView.tv_department_number = (TextView) convertView
					.findViewById(R.id.tv_department_number);
			listItemView.tv_pk_number = (TextView) convertView
					.findViewById(R.id.tv_pk_number);
			listItemView.tv_numbar = (TextView) convertView
					.findViewById(R.id.tv_numbar);
			listItemView.ll_rank = (LinearLayout) convertView
					.findViewById(R.id.ll_rank);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// The rank number is written first and blanked below for ranks 1 to 3, where the medal
		// background takes its place.
		listItemView.tv_numbar.setText(rankList.get(position).getRank() + "");
		listItemView.tv_name.setText(rankList.get(position).getDepartment());
		listItemView.tv_Participation_rate.setText("参赛率："
				+ rankList.get(position).getCompeteRate() + "%");

		// A null or empty user count shows 0 rather than the word null or a bare label.
		if (TextUtils.isEmpty(rankList.get(position).getUserCount())) {
			listItemView.tv_department_number.setText("单位总人数：0");
		} else {

			listItemView.tv_department_number.setText("单位总人数："
					+ rankList.get(position).getUserCount());
		}
		listItemView.tv_pk_number.setText("参与pk人数："
				+ rankList.get(position).getChallengeCount());

		// Every branch sets the background, with 0 clearing it, since a recycled row may still
		// carry a medal from an earlier top-three row.
		if (rankList.get(position).getRank() == 1) {
			listItemView.ll_rank.setBackgroundResource(R.drawable.img_ranking1);
			listItemView.tv_numbar.setText("");
		} else if (rankList.get(position).getRank() == 2) {
			listItemView.ll_rank.setBackgroundResource(R.drawable.img_ranking2);
			listItemView.tv_numbar.setText("");
		} else if (rankList.get(position).getRank() == 3) {
			listItemView.ll_rank.setBackgroundResource(R.drawable.img_ranking3);
			listItemView.tv_numbar.setText("");
		} else {
			listItemView.ll_rank.setBackgroundResource(0);
		}

		return convertView;
	}

	protected class ListItemView {
		public TextView tv_name;
		public TextView tv_numbar;
		public TextView tv_Participation_rate;
		public TextView tv_department_number;
		public TextView tv_pk_number;
		public LinearLayout ll_rank;
		public LinearLayout ll_buttom;
	}

}
