/*
 * Feeds a ListView with notice rows: setData stores the list, getCount reports its size, and
 * getView fills a row with the title, detail text and date of the notice at that position. Rows
 * are reused through a view holder kept in each row's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.game.bean.GameNotice;

import java.util.List;

public class GameNoticeAdapter extends BaseAdapter {
	Context context;
	List<GameNotice> gameNoticeList;

	public GameNoticeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps a reference to the caller's list and does not call notifyDataSetChanged, so the caller
	 * has to trigger a refresh after changing the data.
	 */
	public void setData(List<GameNotice> gameNoticeList) {
		this.gameNoticeList = gameNoticeList;
	}
	@Override
	public int getCount() {
		// A null list, which is the state before setData is called, counts as zero rows, so
		// getView is not asked for any position.
		return gameNoticeList == null ? 0 : gameNoticeList.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.game_notice_list_item, null);
			listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			listItemView.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(listItemView);
		}
		else
			listItemView = (ListItemView) convertView.getTag();

		listItemView.tv_name.setText(gameNoticeList.get(position).title);
		// A null detailText is shown as empty text.
		listItemView.tv_text.setText(gameNoticeList.get(position).detailText == null ? "" : gameNoticeList.get(position).detailText);
		listItemView.tv_time.setText(gameNoticeList.get(position).date);
		return convertView;
	}

	/**
	 * Holder for the three TextViews of one row, stored as the row's tag so a recycled row skips
	 * the lookups.
	 */
	protected class ListItemView {
		public TextView tv_name;
		public TextView tv_text;
		public TextView tv_time;
	}
}
