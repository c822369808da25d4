/*
 * Fills a home-screen news list of at most four rows from MSG_NewList items. For each row it
 * decides whether to show the picture from the adapter's mode flags and the item's hasimg value.
 * In notice mode it swaps the top block for a single title line. Tapping a row opens
 * DangXiaoNewsInfoAty with the item when the adapter is in dangxiao mode and the item's savemode
 * is not "5". Otherwise it opens NewsInfoAty with the item's URL, its id, the list title and the
 * item itself. The constructors chain, so later ones set flags that earlier ones leave at their
 * defaults.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.dangxiao.DangXiaoNewsInfoAty;
import com.zendaro.four.NewsInfoAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ImgShow;

import java.util.List;

public class HomeNewListAdapter extends BaseAdapter {
  
	private Context context;
	
	 private List<MSG_NewList> examList;

	protected LayoutInflater listContainer;
	/**
	 * Passed to NewsInfoAty on tap; it stays null unless the first constructor is used.
	 */
	private String title;
	private boolean isNotice;
	private boolean isShowImg=true;
	private boolean isDangxiao=false;
	private boolean isBaike=false;
	
	public HomeNewListAdapter(Context mContext, List<MSG_NewList> mList,String title, boolean isNotice) {
		this.context = mContext;
		this.examList = mList;
		this.isNotice = isNotice;
		this.title=title;
		this.listContainer = LayoutInflater.from(this.context);
	}
	public HomeNewListAdapter(Context mContext, List<MSG_NewList> mList, boolean isNotice) {
		this.context = mContext;
		this.examList = mList;
		this.isNotice = isNotice;
		this.listContainer = LayoutInflater.from(this.context);
	}
	public List<MSG_NewList> getExamList() {
		return examList;
	}

	public void setExamList(List<MSG_NewList> examList) {
		this.examList = examList;
	}
	public HomeNewListAdapter(Context mContext, List<MSG_NewList> mList, boolean isNotice,boolean isShowImg,boolean isDangxiao){
		this(mContext,mList,isNotice);
		this.isShowImg=isShowImg;
		this.isDangxiao=isDangxiao;
	}
	/**
	 * Baike mode is built on dangxiao mode with pictures off. When isBaike is true, each item's
	 * newsid is set from cmsid parsed as an integer, so the items are changed in place, and a
	 * non-numeric cmsid throws NumberFormatException.
	 */
	public HomeNewListAdapter(Context context2,List<MSG_NewList> mList,boolean isNotice,boolean isBaike){
		this(context2, mList, isNotice, false, true);
		this.isBaike=isBaike;
		if(isBaike){
			for(MSG_NewList msgNewList:mList){
				msgNewList.newsid=Integer.parseInt(msgNewList.cmsid);
			}
		}
	}
	public int getCount() {
		if (examList==null) {
			return 0;
		}
		// Caps the row count at four: seven items give 4, two give 2, and a null list gives 0.
		return examList.size()<=4?examList.size():4;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// Inflating with parent and false applies the row's layout parameters without
			// attaching the row; the adapter view attaches it.
			convertView = listContainer.inflate(R.layout.home_newlistadpter,
					parent, false);
			listItemView.iv_picurl = (ImageView) convertView.findViewById(R.id.iv_picurl);
			listItemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			listItemView.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
			listItemView.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			listItemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			listItemView.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
			listItemView.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
			listItemView.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
			listItemView.rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		// In dangxiao mode, only items with savemode "5" reach the picture logic, and savemode
		// must be non-null there or equals throws.
		if (isDangxiao&&!examList.get(position).savemode.equals("5")) {
			listItemView.iv_picurl.setVisibility(View.GONE);
		}else{
			String url_image = examList.get(position).getPicurl();
			// hasimg "0" hides the picture, and "1" shows it and loads it.
			if(examList.get(position).getHasimg()!=null){
				if(examList.get(position).getHasimg().equals("0")){
					listItemView.iv_picurl.setVisibility(View.GONE);
				}
				else if(examList.get(position).getHasimg().equals("1")){
					listItemView.iv_picurl.setVisibility(View.VISIBLE);
					ImgShow.display(listItemView.iv_picurl, url_image);
				}
			}
			else{
				ImgShow.display(listItemView.iv_picurl, url_image);
				listItemView.iv_picurl.setVisibility(View.GONE);
			}
				
			
		}
		
		// Notice rows hide the rl_top block and show the title in tv_title2 instead.
		if (isNotice) {
			listItemView.rl_top.setVisibility(View.GONE);
			listItemView.tv_title2.setVisibility(View.VISIBLE);
			listItemView.tv_title2.setText(examList.get(position).getTitle());
		}else{
			listItemView.rl_top.setVisibility(View.VISIBLE);
			listItemView.tv_title2.setVisibility(View.GONE);
		}
		listItemView.tv_title.setText(examList.get(position).getTitle());
		
		// Empty or null subcontent clears the text, so a recycled row drops the previous item's
		// summary.
		if(!TextUtils.isEmpty(examList.get(position).getSubcontent())){
		listItemView.tv_content.setText(examList.get(position).getSubcontent());
		}else{
			listItemView.tv_content.setText("");
		}
		// Concatenating with "" yields a String, so the value is shown as text whatever type
		// getBrowse returns.
		listItemView.tv_browse.setText(examList.get(position).getBrowse()+"");
		listItemView.tv_time.setText(examList.get(position).getTime());
		// A null collection count clears the text the recycled view held.
		if(examList.get(position).getCollection()!=null)
		{
		listItemView.tv_collection.setText(examList.get(position).getCollection());	
		}else{
			listItemView.tv_collection.setText("");
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This is the same test as the picture branch, so rows whose picture was hidden in
				// dangxiao mode open the dangxiao detail screen.
				if (isDangxiao&&!examList.get(position).savemode.equals("5")) {
					Intent intent = new Intent(context,DangXiaoNewsInfoAty.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MSG_NewList", examList.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);	
				}else{
					Intent intent = new Intent(context,NewsInfoAty.class);
					Bundle bundle = new Bundle();
					bundle.putString("image_url", examList.get(position).getUrl());
					bundle.putString("newsid", examList.get(position).getNewsid()+"");
					bundle.putString("title", title);
					bundle.putSerializable("MSG_NewList", examList.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private static class ListItemView {
		public ImageView iv_picurl;
		public TextView tv_top;
		public TextView tv_title;
		public TextView tv_time;
		public TextView tv_browse;
		public TextView tv_collection;
		public TextView tv_evaluate;
		public TextView tv_content;
		public TextView tv_title2;
		public RelativeLayout rl_top;
	}
}
