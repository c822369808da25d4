/*
 * Fetches the current user's system-structure entries as one JSON list and shows them in two
 * levels: a ListView of top-level entries, where each row holds a GridView of that entry's
 * children. The constructor sends the request at once. getView inflates the layout and keeps the
 * ListView that the reply later fills, so getView has to run before the reply arrives.
 * SystemStructAdapter keeps the entries whose parentID is 0 as rows. For each row it draws, it
 * builds a SystemStructSecondAdapter over the entries whose parentID equals that row's classId. A
 * tap on a grid cell passes the cell's classId and name to the SystemStructItemClick given to the
 * constructor.
 */
package com.zendaro.communityStudy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.communityStudy.model.DS_SystemStruct;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class SystemStruct {

	private Context context;
	private View view;
	private List<DS_SystemStruct> systemStructList;
	/**
	 * Assigned only by getView and read in the request's onSuccess, which calls setAdapter on it.
	 */
	private ListView sysStructListView;
	private SystemStructItemClick itemClick;


	public SystemStruct(Context context, SystemStructItemClick itemClick) {
		this.context = context;
		this.itemClick = itemClick;
		getSystemStruct();
	}

	public View getView() {

		// Each call inflates a fresh layout and replaces sysStructListView, so a reply sets its
		// adapter on whichever ListView is current at that moment.
		view = LayoutInflater.from(context).inflate(R.layout.system_struct,
				null);
		sysStructListView = (ListView) view.findViewById(R.id.sysStructListView);
		return view;

	}
/**
 * 获取体系结构数据
 */
	private void getSystemStruct() {
		//组装请求参数
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		//初始化网络访问请求
		FinalHttps finalHttps = new FinalHttps();
		// Only onSuccess is overridden, so a failed request leaves the ListView without an adapter
		// and nothing else is shown.
		finalHttps.post(HttpInterface.HIF_GetSystemStruct.address, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						//json解析
						Gson gson = new Gson();
						Type type = new TypeToken<List<DS_SystemStruct>>() {
						}.getType();
						// The reply is cast to String. Gson returns null for an empty body, and
						// the check below treats that like an empty list.
						systemStructList = gson.fromJson((String) t, type);
						//如果集合有数据，则加载ListView和gridView
						if (systemStructList != null && systemStructList.size() > 0) {
							//初始化SystemStructAdapter适配器
							SystemStructAdapter systemStructAdapter = new SystemStructAdapter(
									context, systemStructList, itemClick);
							//为ListView赋值
							sysStructListView.setAdapter(systemStructAdapter);
						}
					}
				});
		
	}

	//父适配器类
	public class SystemStructAdapter extends BaseAdapter {
		private Context context;
		protected LayoutInflater listContainer;
		private ListItemView listItemView;
		private SystemStructItemClick itemClick;
		private List<DS_SystemStruct> systemStructList;
		/**
		 * Holds top-level entries only, chosen once in the constructor; it is a separate list, so
		 * later changes to systemStructList add no rows.
		 */
		private List<DS_SystemStruct> systemStructListOne = new ArrayList<DS_SystemStruct>();

		public SystemStructAdapter(Context context,
				List<DS_SystemStruct> systemStructList,
				SystemStructItemClick itemClick) {
			this.context = context;
			this.systemStructList = systemStructList;
			this.itemClick = itemClick;
			// An entry is top-level when parentID is 0. For example, entries A (classId 1,
			// parentID 0), B (classId 5, parentID 1) and C (classId 6, parentID 1) give one row,
			// A.
			for (DS_SystemStruct systemStruct : systemStructList)
				if (systemStruct.getParentID() == 0)
					systemStructListOne.add(systemStruct);

			listContainer = LayoutInflater.from(context);

		}

		private class ListItemView {
			public TextView courseClassName;
			public TextView courseNum;
			public GridView gridView;
		}

		@Override
		public int getCount() {
			// Counts top-level rows only; children are not list rows but grid cells inside a row.
			return systemStructListOne.size();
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

			// A fresh holder is made on each call, but for a recycled view it is replaced by the
			// one stored in the view's tag, so the TextViews and GridView come from the view being
			// bound.
			listItemView = new ListItemView();
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.course_class_info_item, null);
				listItemView.courseClassName = (TextView) convertView
						.findViewById(R.id.name);
				listItemView.courseNum = (TextView) convertView
						.findViewById(R.id.courseNum);
				listItemView.gridView = (GridView) convertView
						.findViewById(R.id.gridview);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.courseClassName.setText(systemStructListOne
					.get(position).getName());
			listItemView.courseNum.setText("共"
					+ systemStructListOne.get(position).getTopicNum() + "个专题");
			// Children are gathered on every bind by scanning the whole list. In the example
			// above, row A collects B and C because their parentID 1 equals A's classId.
			List<DS_SystemStruct> systemStructListTwo = new ArrayList<DS_SystemStruct>();
			for (DS_SystemStruct systemStruct : systemStructList) {
				if (systemStruct.getParentID() == systemStructListOne
						.get(position).getClassId()) {
					systemStructListTwo.add(systemStruct);
				}
			}
			SystemStructSecondAdapter adapter = new SystemStructSecondAdapter(
					context, systemStructListTwo, itemClick);
			// A new grid adapter is set on each bind, so a recycled row never keeps the cells of
			// the row it showed before.
			listItemView.gridView.setAdapter(adapter);
			return convertView;
		}

		public class SystemStructSecondAdapter extends BaseAdapter {
			private Context context;
			private List<DS_SystemStruct> courseClassList;
			private ListItemView listItemView;
			private SystemStructItemClick itemClick;
			protected LayoutInflater listContainer;

			public SystemStructSecondAdapter(Context context,
					List<DS_SystemStruct> systemStructList,
					SystemStructItemClick itemClick) {
				this.context = context;
				this.courseClassList = systemStructList;
				this.itemClick = itemClick;
				listContainer = LayoutInflater.from(context);
			}

			private class ListItemView {
				public TextView courseClassName;
				public TextView courseNum;
			}

			@Override
			public int getCount() {
				return courseClassList.size();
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
							R.layout.course_class_second_item, null);
					listItemView.courseClassName = (TextView) convertView
							.findViewById(R.id.courseClassName);
					listItemView.courseNum = (TextView) convertView
							.findViewById(R.id.courseNum);
					convertView.setTag(listItemView);
				} else {
					listItemView = (ListItemView) convertView.getTag();
				}
				listItemView.courseClassName.setText(courseClassList.get(
						position).getName());
				// Grid cells show the topic count as a bare number, while the parent row wraps it
				// in text.
				listItemView.courseNum.setText(Integer
						.toString(courseClassList.get(position).getTopicNum()));
				// The listener is replaced on every bind, so a recycled cell reports its current
				// position.
				convertView.setOnClickListener(new myOnclickListener(position));
				return convertView;
			}

			class myOnclickListener implements View.OnClickListener {
				private int position = 0;

				public myOnclickListener(int position) {
					this.position = position;
				}

				@Override
				public void onClick(View v) {
					// Looks up the entry by the stored position at tap time and passes its classId
					// and name.
					itemClick.onClick(courseClassList.get(position)
							.getClassId(), courseClassList.get(position)
							.getName());
				}

			}
		}
	}
	
	
//用于传递参数的接口	
	public interface SystemStructItemClick {

		/**
		 * Receives the classId and name of the tapped second-level entry.
		 */
		public void onClick(int id, String name);
	}
}
