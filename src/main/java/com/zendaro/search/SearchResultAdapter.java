/*
 * Renders each DS_SearchResult as a row holding a type label, a brief and a time, and opens a
 * detail screen when a row is tapped. One integer type code drives both the label and the target
 * screen: 0 is a course, 1 a topic and 3 a Q&A, each opened by ID, while 2 opens a web page by
 * URL. Codes outside 0 to 3 get a fallback label, and tapping them does nothing. Content IDs are
 * passed to the detail screens as decimal strings.
 */
package com.zendaro.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.communityStudy.QADetailGetByIDActivity;
import com.zendaro.communityStudy.TopicStudy_detailsActivity;
import com.zendaro.course.CourseGetByIDActivity;
import com.zendaro.course.WebViewActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.search.model.DS_SearchResult;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	protected Context context;
	/**
	 * Supplied only by the two-argument constructor; getCount and getView read it directly, so the
	 * adapter must be built with a list before it is attached to a view.
	 */
	protected List<DS_SearchResult> resultList;
	protected LayoutInflater listContainer;
	protected ListItemView listItemView;

	public SearchResultAdapter() {

	}

	public SearchResultAdapter(Context context, List<DS_SearchResult> resultList) {
		this.context = context;
		this.resultList = resultList;
		listContainer = LayoutInflater.from(context);
	}

	/**
	 * Caches a row's three TextViews in the row view's tag so that recycled rows skip
	 * findViewById.
	 */
	protected static class ListItemView {
		public TextView Name;
		public TextView Content;
		public TextView Time;

	}

	@Override
	public int getCount() {
		return resultList.size();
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
		listItemView = new ListItemView();
		// On its first use a row view inflates search_result_item and stores its holder in the
		// tag; a recycled view returns that cached holder instead.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.search_result_item, null);
			listItemView.Name = (TextView) convertView.findViewById(R.id.Name);
			listItemView.Content = (TextView) convertView.findViewById(R.id.Content);
			listItemView.Time = (TextView) convertView.findViewById(R.id.Time);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The label mapping must stay in step with the codes in MyClickListener.onClick, which
		// picks the target screen from the same value.
		switch (resultList.get(position).getType()) {
		case 0:
			listItemView.Name.setText("课程");
			break;
		case 1:
			listItemView.Name.setText("专题");
			break;
		case 2:
			listItemView.Name.setText("经验分享");
			break;
		case 3:
			listItemView.Name.setText("问答");
			break;
		default:
			listItemView.Name.setText("未知类型");
			break;
		}
		listItemView.Content.setText(resultList.get(position).getBrief());
		listItemView.Time.setText(resultList.get(position).getTime());
		// A new listener is set on every bind so that a recycled row opens the item now at this
		// position, not the one it showed before.
		convertView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}
	
	/**
	 * Captures the position at bind time and looks the item up again in resultList when clicked.
	 */
	class MyClickListener implements View.OnClickListener
	{
		private int position;
		
		public MyClickListener(int position)
		{
			this.position = position;
		}
		
		public void onClick(View v)
		{
			// For example, type 1 with contentID 42 opens TopicStudy_detailsActivity with
			// "topicID" set to "42", while type 2 passes the item's URL instead of an ID.
			switch (resultList.get(position).getType()) {
			case 0:
				Intent intent0 = new Intent(context,CourseGetByIDActivity.class);
				intent0.putExtra("CourseID", Integer.toString(resultList.get(position).getContentID()));
				context.startActivity(intent0);
				break;
			case 1:
				Intent intent1 = new Intent(context,TopicStudy_detailsActivity.class);
				intent1.putExtra("topicID",Integer.toString(resultList.get(position).getContentID()));
				context.startActivity(intent1);
				break;
			case 2:
				Intent intent2 = new Intent(context,WebViewActivity.class);
				intent2.putExtra("url", resultList.get(position).getURL());
				context.startActivity(intent2);
				break;
			case 3:
				Intent intent3 = new Intent(context,QADetailGetByIDActivity.class);
				intent3.putExtra("QAID", Integer.toString(resultList.get(position).getContentID()));
				context.startActivity(intent3);
				break;
			default:
				break;
			}
		}
	}
}
