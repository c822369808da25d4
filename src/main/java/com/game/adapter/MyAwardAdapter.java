/*
 * Lists the prizes a player has won: each row shows the prize image through ImgShow.display, the
 * prize name, its date and a status badge. getView recycles rows via a ListItemView holder in the
 * row tag, and setData swaps the backing list without notifying the view.
 */
package com.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;
import com.game.bean.GamePrize;

import java.util.List;

public class MyAwardAdapter extends BaseAdapter {
	Context context;
	List<GamePrize> gamePrizeList;

	public MyAwardAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<GamePrize> gamePrizeList) {
		this.gamePrizeList = gamePrizeList;
	}
	@Override
	public int getCount() {
		// A null list, which is the state before setData is called, counts as zero rows.
		return gamePrizeList == null ? 0 : gamePrizeList.size();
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
		System.out.println("========"+position);
		ListItemView listItemView = null;

		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_award_list_item, null);
			listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			listItemView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			listItemView.iv_award = (ImageView) convertView.findViewById(R.id.iv_award);
			convertView.setTag(listItemView);
		}
		else
			listItemView = (ListItemView) convertView.getTag();

	    ImgShow.display(listItemView.iv_award,gamePrizeList.get(position).getPrizeImagePath(),true);
		listItemView.tv_name.setText(gamePrizeList.get(position).getPrizeName());
		listItemView.tv_time.setText(gamePrizeList.get(position).getDate());
		// Only status 1 gets the blue 已发货 (shipped) badge; any other value, including 0 or an
		// unknown code, falls through to the red 未发货 (not shipped) badge. Both branches set the
		// text and the background, so a recycled row keeps no stale badge.
		if (gamePrizeList.get(position).getStatus()==1){
			listItemView.tv_state.setText("已发货");
            listItemView.tv_state.setBackgroundResource(R.drawable.img_game_button_min_blue);
		}
		else{
			listItemView.tv_state.setText("未发货");
			listItemView.tv_state.setBackgroundResource(R.drawable.img_game_button_min_red);
		}
		return convertView;
	}

	/**
	 * Holder for a row's name, date, status and prize image views.
	 */
	protected class ListItemView {

		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_state;
		public ImageView iv_award;
	}
}
