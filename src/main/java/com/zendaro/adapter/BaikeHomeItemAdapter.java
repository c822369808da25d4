/*
 * Backs a list of BaikeItem entries. Each row is inflated or recycled, then filled with the
 * entry's image, title, collect count and read count. Tapping a row opens BaikeWebInfoAty for a
 * result, passing the entry's details. The list comes only from the two-argument constructor, and
 * getCount and getView need it to be non-null.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.dianlibaike.BaikeItem;
import com.zendaro.dianlibaike.BaikeWebInfoAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;
import com.zendaro.util.WindowUtil;

import java.util.List;

public class BaikeHomeItemAdapter extends BaseAdapter {
	/**
	 * Entries shown one per row; a row's position indexes straight into this list.
	 */
	List<BaikeItem> electricities;
	Context context;

	public BaikeHomeItemAdapter(Context context) {
		this.context = context;
	}

	public BaikeHomeItemAdapter(List<BaikeItem> list, Context context) {
		electricities = list;
		this.context = context;
	}

	// ListView Item设置
	public View getView(final int position, View convertView, ViewGroup parent) {

		System.out.println("========" + position);
		ListItemView listItemView = null;
		// A recycled row carries its holder as a tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			// 获取条目布局文件的视图
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baike_home_item, null);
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
		// The image is half the window width by a third of it, so a 1080-pixel-wide window gives
		// 540 by 360; this is set on every bind because recycled rows also pass here.
		int w = WindowUtil.getWindowWidth(context) / 2;
		int h = WindowUtil.getWindowWidth(context) / 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		listItemView.baikeImg.setLayoutParams(lp);
		ImgShow.display(listItemView.baikeImg, electricities.get(position)
				.getImgurl());
		listItemView.baikeName.setText(electricities.get(position).getTitle());
		// A null collect count leaves the text view unchanged, so the view keeps whatever text it
		// had before this bind.
		if (electricities.get(position).getCollectcount() != null) {
			listItemView.baikeLike.setText(electricities.get(position)
					.getCollectcount());
		}
		listItemView
				.baike.setText(electricities.get(position).getReadtimes());
		// A new listener is made on every bind and captures this position, so a recycled row opens
		// the entry it now shows; the context must be an Activity for the cast inside, and the
		// result returns with request code 1.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaikeWebInfoAty.class);
				intent.putExtra("title", electricities.get(position).getTitle());
				intent.putExtra("url", electricities.get(position).getUrl());
				// The entry id is sent as a string, not a number.
				intent.putExtra("eid", electricities.get(position).getEnid()
						+ "");
				intent.putExtra("img", electricities.get(position).getImgurl());
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}

	public int getCount() {
		// Row count is the full list size, with no cap.
		return electricities.size();
	}

	/**
	 * Rows read their entry straight from the list by position; this method is not used for that.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	// 自定义控件集合
	protected class ListItemView {
		public ImageView baikeImg;
		public TextView baikeName;
		public TextView baikeLike;
		public TextView baike;

	}

}
