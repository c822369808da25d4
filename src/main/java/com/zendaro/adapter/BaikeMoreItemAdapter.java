/*
 * Backs a list of BaikeItem entries using the more-item layout. Rows are inflated or recycled,
 * then filled with the entry's image, title, collect count and read count. A tap opens
 * BaikeWebInfoAty for a result with the title, url, id and image. The list can come from the
 * constructor or be replaced later through setData, and getCount and getView need it to be
 * non-null.
 */
package com.zendaro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.dianlibaike.BaikeItem;
import com.zendaro.dianlibaike.BaikeWebInfoAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;

import java.util.List;

public class BaikeMoreItemAdapter extends BaseAdapter {
	List<BaikeItem> electricities;
	Context context;

	/**
	 * Holds the four views of one inflated row and is stored as that row's tag.
	 */
	protected class ListItemView {
		public ImageView baikeImg;
		public TextView baikeName;
		public TextView baikeLike;
		public TextView baike;

	}

	public BaikeMoreItemAdapter(Context context) {
		this.context = context;

	}

	public BaikeMoreItemAdapter(List<BaikeItem> list, Context context) {
		electricities = list;
		this.context = context;

	}

	/**
	 * Only the list reference is swapped; nothing here notifies the list view, so the caller must
	 * call notifyDataSetChanged for rows to redraw.
	 */
	public void setData(List<BaikeItem> list) {
		electricities = list;

	}

	@Override
	public int getCount() {
		// Row count is the full list size, with no cap.
		return electricities.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		System.out.println("========" + position);
		ListItemView listItemView = null;
		// A recycled row carries its holder as a tag, so findViewById runs only on first
		// inflation.
		if (convertView == null) {
			// 获取条目布局文件的视图
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baike_more_item, null);
			// 获取控件对象
			listItemView.baikeImg = (ImageView) convertView
					.findViewById(R.id.baikeImg);
			listItemView.baikeName = (TextView) convertView
					.findViewById(R.id.baikeName);
			listItemView.baikeLike = (TextView) convertView
					.findViewById(R.id.baikeLike);
			listItemView.baike = (TextView) convertView.findViewById(R.id.baike);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {

			listItemView = (ListItemView) convertView.getTag();
		}
		// The image keeps its size from the layout; unlike the home adapter, no size is set in
		// code.
		ImgShow.display(listItemView.baikeImg, electricities.get(position)
				.getImgurl());
		listItemView.baikeName.setText(electricities.get(position).getTitle());
		// The collect count is written even when it is null.
		listItemView
				.baikeLike.setText(electricities.get(position).getCollectcount());
		listItemView.baike.setText(electricities.get(position).getReadtimes());
		// A new listener is made on every bind and captures this position; the context must be an
		// Activity, and the result returns with request code 1.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaikeWebInfoAty.class);
				intent.putExtra("title", electricities.get(position).getTitle());
				intent.putExtra("url", electricities.get(position).getUrl());
				// The entry id is sent as a string.
				intent.putExtra("eid", electricities.get(position).getEnid()
						+ "");
				intent.putExtra("img", electricities.get(position).getImgurl());
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}

}
