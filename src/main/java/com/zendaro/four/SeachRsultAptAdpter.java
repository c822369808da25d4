/*
 * Adapts a list of search results to a list view, showing each result's title in a row inflated
 * from a layout and recycled through a holder stored in the row's tag.
 */
package com.zendaro.four;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.four.model.SC_seachrsult;
import com.zendaro.main3guangxi.R;

import java.util.List;

public class SeachRsultAptAdpter extends BaseAdapter {
	private Context context;
	private ListItemView listItemView;
	private List<SC_seachrsult> examList;


	/**
	 * The adapter keeps the caller's list itself rather than a copy, and getCount reads its size,
	 * so it must not be null.
	 */
	public SeachRsultAptAdpter(Context context, List<SC_seachrsult> examList) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.examList = examList;
	}

	protected LayoutInflater listContainer; // 视图容器
	static private class ListItemView{
		public TextView tv_title;// 标题

	}

	@Override
	public int getCount() {
		return examList.size();
	}

	/**
	 * Returns null for every position, and getItemId returns 0, so callers must read the results
	 * list directly.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		listItemView = new ListItemView();
		// A row is inflated only when no recycled view is offered; otherwise the holder saved in
		// the tag replaces the one just created.
		if (convertView == null) {

			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.seachrsultlistadpter, // 列表项布局文件
					null);
			listItemView.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(listItemView);
		} 

		else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.tv_title.setText(examList.get(position).getTitle());

		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

}
