/*
 * Shows the members of one topic, whose id comes from the "topicID" extra, page by page in a
 * PullListView. getMember posts the topic id with a page number and size and parses the reply into
 * items plus paging data. It appends the items to memberList and notifies the single adapter built
 * over that same list. The page number the server returns replaces mPageNO, get-more asks for the
 * page after it, and the footer is hidden once pageNO reaches pageCount. An empty result or a
 * failed request hides the list and shows the no-data layout, whose image retries the current
 * page.
 */
package com.zendaro.communityStudy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.communityStudy.model.DS_TopicMember;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class TopicStudyDetailMemberActivity extends BaseActivity{

	/**
	 * These views are used right after setContentView in onCreate, so they must be bound by then.
	 */
	@ViewInject(id = R.id.listview)
	PullListView listView;
	
	@ViewInject(id = R.id.noData_layout)
	LinearLayout noLayout;
	@ViewInject(id = R.id.noData_img)
	ImageView noImage;
	@ViewInject(id = R.id.noData_tv)
	TextView noContent;

	ArrayList<DS_TopicMember> memberList;
	CourseClassSecondAdapter adapter;
	
	String topicID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(RIGHT_ENTER_LEFT_EXT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_study_detail_member);
		setActivityTitle("成员列表");
		setReturnBtn();
		noContent.setText("无数据");
		noImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry asks again for the current page and appends to memberList.
				getMember(mPageNO, mPageSize);
				// The list is shown again before the reply arrives; a failure hides it and shows
				// the no-data layout once more.
				listView.setVisibility(View.VISIBLE);
				noLayout.setVisibility(View.GONE);
				noContent.setText("无数据");
			}
		});
		
		listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				// The next page is requested; a successful reply overwrites mPageNO with the
				// server's pageNO.
				getMember(mPageNO + 1, mPageSize);
				
			}
		});
		// Read before the first getMember, since every request sends it as asid.
		topicID = getIntent().getStringExtra("topicID");
		memberList = new ArrayList<DS_TopicMember>();
		// Built once over memberList; replies add to that same list instead of replacing the
		// adapter.
		adapter = new CourseClassSecondAdapter(TopicStudyDetailMemberActivity.this,
				memberList);
		listView.setAdapter(adapter);
		// The first load uses the field defaults, page 0 and size 10.
		getMember(mPageNO, mPageSize);
	}

	/**
	 * 初始化页码数
	 */
	int mPageSize = 10;
	/**
	 * Holds the paging state: a successful reply sets mPageNO to the pageNO it returns.
	 */
	int mPageNO = 0;
	/**
	 * 
	 * @param mPageNO页码数
	 * @param mPageSize每页条数
	 */
	private void getMember(int mPageNO, int mPageSize) {

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("asid", topicID);
		params.put("pageNO", "" + mPageNO);
		params.put("pageSize", "" + mPageSize);
		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.CInterface_CMTPperson.address, params,
				new MyAjaxCallBack<Object>(TopicStudyDetailMemberActivity.this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						java.lang.reflect.Type type = new TypeToken<Decoded_JSON<DS_TopicMember>>() {
						}.getType();
						Decoded_JSON<DS_TopicMember> member = gson
								.fromJson((String) t, type);
						// member and member.data must be non-null here; Gson returns null for an
						// empty body.
						List<DS_TopicMember> list = member.data.items;
						TopicStudyDetailMemberActivity.this.mPageNO = member.data.pageNO;
						// Tests equality only. For example, a reply with pageNO 2 and pageCount 2
						// hides the footer, while pageNO 1 of 2 keeps it for another get-more.
						if (TopicStudyDetailMemberActivity.this.mPageNO==member.data.pageCount)
							listView.hideFooterView();
						memberList.addAll(list);
						// Only a list that is still empty after appending shows the no-data
						// layout; an empty later page leaves earlier members visible.
						if (memberList == null || memberList.size() == 0) {
							listView.setVisibility(View.GONE);
							noLayout.setVisibility(View.VISIBLE);
						}
						listView.onGetMoreComplete();
						// The adapter is notified on each reply, keeping the scroll position.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The retry tap sets the text back, so this message shows only until the
						// next retry.
						noContent.setText("网络出错");
						listView.setVisibility(View.GONE);
						noLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 
	 * 成员列表适配器类
	 */
	public class CourseClassSecondAdapter extends BaseAdapter {
		private Context context;
		/**
		 * The same list instance as the activity's memberList, so items appended there show after
		 * notifyDataSetChanged.
		 */
		private List<DS_TopicMember> memberList;
		private ListItemView listItemView;
		protected LayoutInflater listContainer;

		public CourseClassSecondAdapter(Context context,
				List<DS_TopicMember> memberList) {
			this.context = context;
			this.memberList = memberList;
			listContainer = LayoutInflater.from(context);
		}

		private class ListItemView {
			public ImageView headImg;
			public TextView serialname;
			public TextView name;
		}

		@Override
		public int getCount() {
			return memberList.size();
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
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.topic_study_member_item, null);
				listItemView.serialname = (TextView) convertView
						.findViewById(R.id.serialname);
				listItemView.name = (TextView) convertView
						.findViewById(R.id.name);
				listItemView.headImg = (ImageView) convertView
						.findViewById(R.id.headImg);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			listItemView.serialname
					.setText(memberList.get(position).getSerialname());
			listItemView.name.setText(memberList.get(position).getUseralias());
			// The head image comes from each member's url, loaded through ImgShow.
			ImgShow.display(listItemView.headImg, memberList.get(position)
					.getUrl());
			return convertView;
		}

	}
}
