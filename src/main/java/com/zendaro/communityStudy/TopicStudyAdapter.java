/*
 * Binds a list of DS_TopicStudy entries to rows showing a title, a date, text and an image.
 * Tapping a row opens TopicStudy_detailsActivity with that row's asid as the topicID extra.
 */
package com.zendaro.communityStudy;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.communityStudy.model.DS_TopicStudy;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class TopicStudyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied; TopicStudyActivity clears and refills the list it passes in.
	 */
	private List<DS_TopicStudy> topicList;
	private ListItemView listItemView;
	private boolean isMine = false;
	private Map<Integer,Integer> haveAddMap = new HashMap<Integer, Integer>();
	protected LayoutInflater listContainer;

	public TopicStudyAdapter(Context context,
			List<DS_TopicStudy> topicList, boolean isMine) {
		this.context = context;
		this.topicList =topicList;
		this.isMine = isMine;
		listContainer = LayoutInflater.from(context);

	}
	
		private static class ListItemView {
		public ImageView iv_hotTopic;
		public TextView Title;
		public TextView Time;
		public TextView context;
		
	}

	@Override
	public int getCount() {
		return topicList.size();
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

		// When a view is recycled, the holder from its tag replaces this new one, so the fields
		// always point into the view being bound.
		listItemView = new ListItemView();
		if (convertView == null) {
			convertView = listContainer.inflate(
					R.layout.topic_study_item, null);
			listItemView.Title = (TextView) convertView
					.findViewById(R.id.Title);
			listItemView.Time = (TextView) convertView
					.findViewById(R.id.Time);
			listItemView.context = (TextView) convertView
					.findViewById(R.id.context);
			listItemView.Time = (TextView) convertView
					.findViewById(R.id.Time);
			listItemView.iv_hotTopic = (ImageView) convertView.findViewById(R.id.iv_hotTopic);			
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.Title.setText(topicList.get(position)
				.getAsname());

		listItemView.Time.setText(topicList.get(position)
				.getDatecreated());
		listItemView.context.setText(topicList.get(position)
				.getFontword());
		// trim is called on imgpath, so every entry needs a non-null image path.
		ImgShow.display(listItemView.iv_hotTopic, topicList.get(position)
				.getImgpath().trim());
		System.out.println(topicList.get(position)
				.getImgpath());
		
		// A new listener on each bind keeps the position right for recycled views.
		convertView.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}

	
	class MyOnClickListener implements View.OnClickListener{

		private int position;
		public MyOnClickListener(int position) {
			this.position =position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					TopicStudy_detailsActivity.class);
			// asid is sent as a String extra, so the receiving activity has to read it with
			// getStringExtra.
			intent.putExtra("topicID", Integer.toString(topicList.get(position)
					.getAsid()));	
			System.out.println("topicID:"+topicList.get(position).getAsid());
			context.startActivity(intent);
			
		}
		
	}
	
}
