/*
 * Binds a list of RL_List records to rows showing an avatar image, alias, comment text and time.
 * Recycled row views are reused through a holder stored in the view tag, and getView URL-decodes
 * the comment text before showing it.
 */
package com.zendaro.four.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class InforListAdapter extends BaseAdapter{
	
	private Context context; // 运行上下文
	private List<RL_List> examList; // 信息集合
	private boolean isOffLineList;
	protected LayoutInflater listContainer;
	private ListItemView listItemView;
	/**
	 * The list is kept by reference, so the count and rows follow later changes to it once the
	 * adapter is notified.
	 */
	public InforListAdapter(Context context, List<RL_List> list,boolean isOffline) {
		this.context = context;
		this.examList = list;
		this.isOffLineList = isOffline;
		this.listContainer = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {		
		return examList.size();
	}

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
		// A holder is made on every call but is filled only for a newly inflated row; a recycled
		// row replaces it with the holder from its tag.
		listItemView = new ListItemView();
		if(convertView==null){
			convertView=listContainer.inflate(R.layout.inforlistadpter, null);
			listItemView.iv_picurl=(ImageView) convertView.findViewById(R.id.iv_picurl);
			listItemView.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			listItemView.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			listItemView.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(listItemView);
		}else{
			listItemView=(ListItemView) convertView.getTag();
		}
		ImgShow.display(listItemView.iv_picurl, examList.get(position).getUserurl());
		listItemView.tv_name.setText(examList.get(position).getUseralias());
		if(examList.get(position).getContent()!=null){
			String cmt = examList.get(position).getContent().toString();
			System.out.println("打印评论："+examList.get(position).getContent());
			try {
				// 将孤立的 % 转义后再进行 URL 解码
				cmt = URLDecoder.decode(cmt.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			listItemView.tv_content.setText(cmt);
		}else{
			// Content is null here, so the text view is set to empty.
			listItemView.tv_content.setText(examList.get(position).getContent());
		}
		
		
		listItemView.tv_time.setText(examList.get(position).getTime());
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}
	private static class ListItemView { // 自定义控件集合
		public ImageView iv_picurl;
		public TextView tv_name;
		public TextView tv_content;
		public TextView tv_time;

	}
}
