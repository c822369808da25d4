/*
 * Binds a list of MSG_NewList items to rows inflated from R.layout.newlistadpter, and opens
 * NewsInfoAty for the tapped item. getView either inflates a row and caches its child views in a
 * ListItemView stored as the row's tag, or reuses a recycled row's tag. It then fills the title,
 * time and read count, and shows the picture and the tv_top marker only for the value "1". The
 * adapter reads the list reference it was given (or the one passed to setData) on every call, so
 * changes to that list show up on the next bind.
 */
package com.zendaro.four.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.four.NewsInfoAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;

import java.util.List;

public class Infor_projectListAdapter extends BaseAdapter {
	private Context context;

	protected LayoutInflater listContainer;

	private ListItemView listItemView;// 自定义控件集合
	private List<MSG_NewList> examList;
	private boolean isOffLineList;// 是否是由于离线时使用的缓存,true,是,false不是

	public Infor_projectListAdapter(Context context,
			List<MSG_NewList> examList, boolean isOffLineList) {
		this.context = context;
		this.examList = examList;
		this.isOffLineList = isOffLineList;
		listContainer = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list reference. The ListView redraws only after the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setData(List<MSG_NewList> examList) {
		this.examList = examList;
	}

	@Override
	public int getCount() {
		// examList must be non-null here, because size() is called on it directly.
		return examList.size();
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
		// A fresh holder is made on every call. For a recycled row it is discarded and replaced by
		// the holder already tagged on that row.
		listItemView = new ListItemView();// 创建一个列表项
		// 第二步：获得各个控件
		if (convertView == null) {
			convertView = listContainer
					.inflate(R.layout.newlistadpter, null);
			listItemView.iv_picurl = (ImageView) convertView
					.findViewById(R.id.iv_picurl);
			listItemView.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			listItemView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			listItemView.tv_browse = (TextView) convertView
					.findViewById(R.id.tv_browse);
			listItemView.tv_top = (TextView) convertView
					.findViewById(R.id.tv_top);
			// 第四步：将数据与控件绑定
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 第五步：绑定数据
		if (!examList.get(position).getHasimg().equals("1")) {
			listItemView.iv_picurl.setVisibility(View.GONE);
		} else if (examList.get(position).getHasimg().equals("1")) {
			listItemView.iv_picurl.setVisibility(View.VISIBLE);
			ImgShow.display(listItemView.iv_picurl, examList.get(position)
					.getPicurl());
		}

		listItemView.tv_title.setText(examList.get(position).getTitle());
		listItemView.tv_time.setText(examList.get(position).getTime());
		// With browse 12 the row reads "共阅读12次".
		listItemView.tv_browse.setText("共阅读"
				+ examList.get(position).getBrowse() + "次");

		// The listener is set again on every bind so it captures this position. A recycled row
		// would otherwise open the item it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsInfoAty.class);
				Bundle bundle = new Bundle();
				// The target activity gets the item's url, its newsid as a string (for example
				// "42"), and the whole serialized item.
				bundle.putString("image_url", examList.get(position).getUrl());
				bundle.putString("newsid",
						"" + examList.get(position).getNewsid());
				bundle.putSerializable("MSG_NewList", examList.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// An empty or null istop hides tv_top.
		if (!TextUtils.isEmpty(examList.get(position).getIstop())) {
			if (examList.get(position).getIstop().equals("1")) {
				listItemView.tv_top.setVisibility(View.VISIBLE);
			} else {
				listItemView.tv_top.setVisibility(View.GONE);
			}
		} else {
			listItemView.tv_top.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ListItemView { // class for holding a list view
		public ImageView iv_picurl;
		public TextView tv_title;
		public TextView tv_time;
		public TextView tv_browse;
		public TextView tv_top;
	}

}
