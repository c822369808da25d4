/*
 * Binds a list of DS_Vote questionnaires to vote_list_item rows, showing each one's name and its
 * start and end dates. Tapping a row's button opens VoteDetailExtendActivity with that item's
 * getPqid() as the "votePaperID" extra. Rows are recycled through a ListItemView kept in the view
 * tag, so findViewById runs only when a row is first inflated. The inner ConfirmVoteDialog does
 * the same launch behind a confirm/cancel dialog and starts it for a result, which requires the
 * adapter's context to be an Activity.
 */
package com.zendaro.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Vote;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter{
	private Context context;					//运行上下文
	/**
	 * This is the caller's own list, not a copy. The owner adds to or clears it and then calls
	 * notifyDataSetChanged, and getCount and getView read it directly.
	 */
	private List<DS_Vote> voteList;    			//信息集合
	private ListItemView listItemView;			//自定义控件集合 
	protected LayoutInflater listContainer;				//视图容器 
	
	public EvaluationAdapter(Context context, List<DS_Vote> voteList) {
		super();
		this.context = context;
		this.voteList = voteList;
		this.listContainer = LayoutInflater.from(context);	//创建视图容器并设置上下文  	
	}

	@Override
	public int getCount() {
		// The row count follows the shared list's current size. It is 0 right after the owner
		// clears the list, so no rows show until items are added again.
		return voteList.size();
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
		listItemView = new ListItemView();
		// 自定义视图
		if (convertView == null) {
			// The row is inflated with no parent, so its root layout params are not resolved
			// against the ListView.
			convertView = listContainer.inflate(R.layout.vote_list_item, null);
			
			// 获取控件对象
			listItemView.Title = (TextView) convertView.findViewById(R.id.Title);
			listItemView.Time = (TextView) convertView.findViewById(R.id.Time);
			listItemView.haveDone = (TextView) convertView.findViewById(R.id.haveDone);
			listItemView.doVote  = (Button) convertView.findViewById(R.id.doVote);
			// The holder is kept in the row's tag, so when this convertView comes back recycled,
			// the else branch reuses the controls found here.
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		//为列表按钮设置参数
		listItemView.Title.setText(voteList.get(position).getPqname());	
		// The start and end values are shown joined by "/", exactly as the getters return them.
		listItemView.Time.setText(voteList.get(position).getStartdate()+"/"+voteList.get(position).getEnddate());
		// The button stores its own DS_Vote, so the click handler reads the item from the clicked
		// view rather than from the captured position.
		listItemView.doVote.setTag(voteList.get(position));
		
		//做问卷
		listItemView.doVote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				Intent intent =new Intent(context, VoteDetailExtendActivity.class);
				Log.v("onclick2", ((DS_Vote)paramView.getTag()).getPqid()+"");
				intent.putExtra("votePaperID", ((DS_Vote)paramView.getTag()).getPqid());
				// This is started from the plain context with no request code, unlike
				// ConfirmVoteDialog, so no result comes back to the host.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	//设置列表按钮对象属性
	private static class ListItemView { 
		public TextView Title, Time, haveDone;
		public Button doVote;
	}
	/**
	 * It is an inner, non-static class so that both the dialog and the launched intent can use the
	 * adapter's context.
	 */
	public class ConfirmVoteDialog {
		
		protected Dialog dialog;
		protected Button btn_ok;
		protected Button btn_cancle;

		/**
		 * The vote argument must be a DS_Vote, because OK casts it. Cancel only dismisses the
		 * dialog.
		 */
		public ConfirmVoteDialog(final Object vote) {
			dialog = new Dialog(context,R.style.MyCustomDialog);
			dialog.setContentView(R.layout.vote_confirm_dialog);
			btn_ok = (Button) dialog.findViewById(R.id.confirm);
			btn_cancle = (Button) dialog.findViewById(R.id.cancle);
			
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(context, VoteDetailExtendActivity.class);
					Log.v("onclick", ((DS_Vote) vote).getPqid()+"");
					intent.putExtra("votePaperID", ((DS_Vote) vote).getPqid());
					((Activity)context).startActivityForResult(intent, 4);
					dialog.dismiss();
				}
			});
			
		}

		public void show() {
			dialog.show();
		}
	}


}
