/*
 * Builds the rows of a message board list, where each GameMessage holds a question with optional
 * images and an optional reply with optional images. getView chooses between two question layouts,
 * rl1 when the question has images and rl2 when it has none, shows or hides the reply block and
 * its thumbnail, and labels multi-image groups with a count. Tapping a question or reply thumbnail
 * opens ImgShowActivity with that group's full image list. Rows are recycled through a
 * ListItemView holder stored in the row tag.
 */
package com.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;
import com.game.bean.GameMessage;
import com.game.ui.ImgShowActivity;

import java.io.Serializable;
import java.util.List;

public class MessageBoardAdapter extends BaseAdapter {
	Context context;
	List<GameMessage> gameMessageList;

	public MessageBoardAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return gameMessageList == null ? 0 : gameMessageList.size();
	}
	/**
	 * Replaces the backing list without calling notifyDataSetChanged.
	 */
	public void setData(List<GameMessage> gameMessageList) {
		this.gameMessageList = gameMessageList;
	}
	@Override
	public Object getItem(int position) {
		// getItem and getItemId return placeholders; in this adapter, rows are reached only
		// through the position passed to getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// Only a freshly inflated row looks up its views. A recycled row reuses the holder from
		// its tag, so every field set below is reset on each bind because it may still show the
		// previous message.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_board_list_item, null);
			listItemView.iv_ask = (ImageView) convertView.findViewById(R.id.iv_ask);
			listItemView.iv_answer = (ImageView)convertView.findViewById(R.id.iv_answer);
			listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			listItemView.tv_ask = (TextView) convertView.findViewById(R.id.tv_ask);
			listItemView.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			listItemView.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
			listItemView.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
			listItemView.tv_ask2 = (TextView) convertView.findViewById(R.id.tv_ask2);
			listItemView.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
			listItemView.tv_department2 = (TextView) convertView.findViewById(R.id.tv_department2);
			listItemView.fl_ask = (FrameLayout) convertView.findViewById(R.id.fl_ask);
			listItemView.fl_answer = (FrameLayout) convertView.findViewById(R.id.fl_answer);
			listItemView.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
			listItemView.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
			listItemView.rl_answer = (RelativeLayout) convertView.findViewById(R.id.rl_answer);
			listItemView.tv_ask_img_number = (TextView)convertView.findViewById(R.id.tv_ask_img_number);
			listItemView.tv_answer_img_number = (TextView)convertView.findViewById(R.id.tv_answer_img_number);
			convertView.setTag(listItemView);
		}
		else
			listItemView = (ListItemView) convertView.getTag();

		listItemView.tv_name.setText(gameMessageList.get(position).userName);
		listItemView.tv_ask.setText(gameMessageList.get(position).getAsk());
		// A null answer is shown as empty text. The emptiness check below uses the raw
		// value.
		listItemView.tv_answer.setText(gameMessageList.get(position).getAnswer() == null ? "" : gameMessageList.get(position).getAnswer());
		listItemView.tv_time.setText(gameMessageList.get(position).getAskdate());
		listItemView.tv_department.setText(gameMessageList.get(position).getDepartment());
		listItemView.tv_ask.setText(gameMessageList.get(position).getAsk());
		// The reply block hides only when there is neither reply text nor a reply image; for
		// example, a reply with no text but two images stays visible so its thumbnail can show.
		if (TextUtils.isEmpty(gameMessageList.get(position).getAnswer())
				&& gameMessageList.get(position).getAnswerImageCount() == 0) {
			listItemView.rl_answer.setVisibility(View.GONE);
		}
		else {
			listItemView.rl_answer.setVisibility(View.VISIBLE);
		}

		//提问
		if (gameMessageList.get(position).getAskImageCount()>0) {
			listItemView.rl1.setVisibility(View.VISIBLE);
			listItemView.rl2.setVisibility(View.GONE);
			
			// A count above zero is taken to mean the list has at least one element.
			GlideUtil.getInstance().load(context, gameMessageList.get(position).getAskImageList().get(0).imagePath, R.drawable.tu1, listItemView.iv_ask);
			if (gameMessageList.get(position).getAskImageCount()>1) {
				listItemView.tv_ask_img_number.setVisibility(View.VISIBLE);
				// The label is the count followed by 张, for example "3张" for three images; a
				// single image hides the label.
				listItemView.tv_ask_img_number.setText(gameMessageList.get(position).getAskImageCount()+"张");
			}
			else{
				listItemView.tv_ask_img_number.setVisibility(View.GONE);
			}
		}
		else{
			listItemView.rl1.setVisibility(View.GONE);
			listItemView.rl2.setVisibility(View.VISIBLE);
			listItemView.tv_name2.setText(gameMessageList.get(position).userName);
			listItemView.tv_ask2.setText(gameMessageList.get(position).getAsk());
			listItemView.tv_time2.setText(gameMessageList.get(position).getAskdate());
			listItemView.tv_department2.setText(gameMessageList.get(position).getDepartment());
			listItemView.tv_ask2.setText(gameMessageList.get(position).getAsk());

			
		}
		// Reply images follow the same rule as question images, but there is no text-only
		// alternative: fl_answer simply hides when the count is zero.
		if (gameMessageList.get(position).getAnswerImageCount()>0){
			listItemView.fl_answer.setVisibility(View.VISIBLE);
			
			GlideUtil.getInstance().load(context, gameMessageList.get(position).getAnswerImageList().get(0).imagePath, R.drawable.tu1, listItemView.iv_answer);
			if (gameMessageList.get(position).getAnswerImageCount()>1) {
				listItemView.tv_answer_img_number.setVisibility(View.VISIBLE);
				listItemView.tv_answer_img_number.setText(gameMessageList.get(position).getAnswerImageCount()+"张");
			}
			else{
				listItemView.tv_answer_img_number.setVisibility(View.GONE);
			}
		}
		else{
			listItemView.fl_answer.setVisibility(View.GONE);
		}

		// A new listener is set on every bind, so it captures the current position rather than the
		// one the recycled row was first built for.
		listItemView.iv_ask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, ImgShowActivity.class);
				// The image list is cast to Serializable to travel in the Intent, so
				// getAskImageList has to return a serializable List such as ArrayList, or the cast
				// throws ClassCastException.
				intent.putExtra("imgpathList", (Serializable)gameMessageList.get(position).getAskImageList());
				context.startActivity(intent);
			}
		});

		listItemView.iv_answer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, ImgShowActivity.class);
				intent.putExtra("imgpathList", (Serializable)gameMessageList.get(position).getAnswerImageList());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holder for one row's views; only the fields looked up in getView are assigned, and the
	 * others stay null.
	 */
	protected class ListItemView {
		public TextView tv_remuneration2;
		public TextView tv_name;
		public TextView tv_remuneration;
		public TextView tv_name2;
		public TextView tv_ask;
		public TextView tv_answer;
		public TextView tv_time;
		public TextView tv_department;
		public LinearLayout ll1;
		public TextView tv_ask2;
		public TextView tv_time2;
		public TextView tv_department2;
		public ImageView iv_ask;
		public LinearLayout ll_buttom;
		public ImageView CourseImg;
		public FrameLayout fl_ask;
		public RelativeLayout rl_answer;
		public FrameLayout fl_answer;
		public ImageView iv_answer;
		public TextView tv_ask_img_number;
		public TextView tv_answer_img_number;
		public RelativeLayout rl1;
		public RelativeLayout rl2;
	}
}
