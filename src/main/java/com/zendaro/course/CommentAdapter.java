/*
 * Supplies list rows for DS_Comment items, each showing the commenter's avatar, name, comment text
 * and time. getView inflates comment_item only when no recycled view is given, caches its child
 * views in a ListItemView stored as the view's tag, and otherwise reads that tag back before
 * filling in the fields for the position. Backslashes in avatar URLs are turned into forward
 * slashes before ImgShow loads them with a fallback drawable.
 */
package com.zendaro.course;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Comment;
import com.zendaro.util.ImgShow;
import com.zendaro.util.MyApplication;
import com.nordevan.sdk.view.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CommentAdapter extends BaseAdapter {
	protected LayoutInflater listContainer;
	private Context context;
	private List<DS_Comment> commentList;
	private ListItemView listItemView;
	private FinalBitmap fb;
	private Bitmap failBitmap;

	public CommentAdapter(Context context, List<DS_Comment> commentList) {
		this.context = context;
		// The caller's list is stored by reference, so getCount and getView always read its
		// current contents.
		this.commentList = commentList;
		listContainer = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	
		failBitmap = BitmapFactory.decodeResource(
				MyApplication.getContext().getResources(), R.drawable.note_head_small);

	}

	@Override
	public int getCount() {
		return commentList.size();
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
	public View getView(int position, View contentView, ViewGroup arg2) {
		// A fresh holder is made on every call but is replaced by the tag when a view is recycled.
		listItemView = new ListItemView();
		// 自定义视图
		if (contentView == null) {
			contentView = listContainer.inflate(R.layout.comment_item, null);

			// 获取控件对象
			listItemView.UserHeadImg = (CircleImageView) contentView
					.findViewById(R.id.UserHeadImg);
			listItemView.Name = (TextView) contentView.findViewById(R.id.Name);

			listItemView.Content = (TextView) contentView
					.findViewById(R.id.Content);
			listItemView.Time = (TextView) contentView.findViewById(R.id.Time);
			listItemView.verLine = contentView.findViewById(R.id.verLine);
			// 设置控件集到convertView
			contentView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) contentView.getTag();
		} 

		// Backslashes become forward slashes, e.g. "upload\head\1.jpg" turns into
		// "upload/head/1.jpg", before the image is loaded.
		String imgurl = commentList.get(position).getUserHeadImg()
				.replace('\\', '/');
		ImgShow.display(listItemView.UserHeadImg , imgurl , R.drawable.note_head_small);
		listItemView.Name.setText(commentList.get(position).getName());
		listItemView.Content.setText(commentList.get(position).getContent());
		listItemView.Time.setText(commentList.get(position).getTime());
		return contentView;
	}

	/**
	 * Holds the child views of one row so a recycled row skips the findViewById lookups.
	 */
	private static class ListItemView { // 自定义控件集合
		public CircleImageView UserHeadImg;
		public TextView Name;
		public TextView Content;
		public TextView Time;
		public View verLine;
	}
}
