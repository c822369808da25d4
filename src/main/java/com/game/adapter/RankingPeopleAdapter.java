/*
 * Fills people ranking rows from RankInfo records with avatar, rank, name, department, grade,
 * electricity points and star count. Rows come from ranking_people_list_item and cache their child
 * views in a ListItemView tag, so recycled rows skip the lookups. Avatars load through
 * ImgShow.display when a path exists, with game_icon as the fallback. Tapping a row opens
 * GameInfoActivity with that person's user id and RankInfo. setData only swaps the list; callers
 * call notifyDataSetChanged to redraw.
 */
package com.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;
import com.nordevan.sdk.view.CircleImageView;
import com.game.bean.RankInfo;
import com.game.ui.GameInfoActivity;

import java.util.List;

public class RankingPeopleAdapter extends BaseAdapter {

	List<RankInfo> rankList;
	Context context;

	public RankingPeopleAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<RankInfo> rankList) {
		this.rankList = rankList;
	}

	@Override
	public int getCount() {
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
		// Child views are looked up once on inflation and cached in the tag; recycled rows reuse
		// them.
		if (convertView == null) {

			listItemView = new ListItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ranking_people_list_item, null);
			listItemView.ll_rank = (LinearLayout) convertView
					.findViewById(R.id.ll_rank);
			listItemView.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);

			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_department = (TextView) convertView
					.findViewById(R.id.tv_department);

			listItemView.tv_numbar = (TextView) convertView
					.findViewById(R.id.tv_numbar);

			listItemView.tv_grade_name = (TextView) convertView
					.findViewById(R.id.tv_grade_name);
			listItemView.tv_battery = (TextView) convertView
					.findViewById(R.id.tv_battery);

			listItemView.tv_blitz_number = (TextView) convertView
					.findViewById(R.id.tv_blitz_number);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Without an image path the default icon is set directly, which also replaces any picture
		// a recycled row still shows.
		if (!TextUtils.isEmpty(rankList.get(position).getImagePath())) {
			ImgShow.display(listItemView.iv_icon, rankList.get(position)
					.getImagePath(), R.drawable.game_icon, true);
		} else {
			listItemView.iv_icon.setImageResource(R.drawable.game_icon);
		}

		listItemView.tv_numbar.setText(rankList.get(position).getRank() + "");
		listItemView.tv_name.setText(rankList.get(position).getUserName());
		listItemView.tv_department
				.setText(rankList.get(position).getDepartment());

		// An empty grade name clears the field instead of showing the label with nothing after it.
		if (TextUtils.isEmpty(rankList.get(position).getGradeName())) {
			listItemView.tv_grade_name.setText("");
		} else {
			listItemView.tv_grade_name.setText("段位："
					+ rankList.get(position).getGradeName());
		}
		listItemView.tv_battery
				.setText(rankList.get(position).getElectricityPoint() + "");

		// Each case sets the background so a recycled row loses an old medal; ranks 1 to 3 show
		// the medal in place of the number.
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
		// Negative star counts are shown as zero, e.g. -2 gives " x 0".
		int starsNum = rankList.get(position).getStarsNum();
		if (starsNum < 0) {
			starsNum = 0;
		}
		listItemView.tv_blitz_number.setText(" x " + starsNum);

		// A listener is attached on every bind, so a recycled row opens the entry at its current
		// position; that entry is read from rankList at click time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GameInfoActivity.class);
				intent.putExtra("userid", rankList.get(position).getUserid());
				// The whole RankInfo goes in the Intent as an extra, so it is Serializable or
				// Parcelable.
				intent.putExtra("rankInfo", rankList.get(position));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	protected class ListItemView {
		public LinearLayout ll_rank;
		public CircleImageView iv_icon;
		public TextView tv_name;
		public TextView tv_department;
		public TextView tv_numbar;
		public TextView tv_grade_name;
		public TextView tv_battery;
		public TextView tv_blitz_number;
	}

}
