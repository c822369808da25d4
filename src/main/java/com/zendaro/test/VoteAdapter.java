/*
 * Binds a list of DS_Vote items to list rows, showing each paper's name and time and either a done
 * label or a button that opens VoteDetailExtendActivity with the paper's votePaperID. Rows are
 * recycled through a holder stored as the row view's tag. The inner ConfirmVoteDialog offers the
 * same launch behind a confirm or cancel step. MeasurementCenter.typeid decides whether it starts
 * the activity plainly or for a result.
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

import com.zendaro.four.MeasurementCenter;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Vote;

import java.util.List;

/**
 * 
 * @ClassName: VoteAdapter
 * @Description: 问卷调查列表适配器
 */
public class VoteAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied; getCount and getView read it on every call.
	 */
	private List<DS_Vote> voteList;
	/**
	 * Holder for the row being bound; it is reassigned at the start of each getView call, so it
	 * only has meaning during that call.
	 */
	private ListItemView listItemView;
	protected LayoutInflater listContainer;

	public VoteAdapter(Context context, List<DS_Vote> voteList) {
		this.context = context;
		this.voteList = voteList;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		// A row is inflated only when the list offers no recycled view; the holder is attached as
		// its tag so that recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.vote_list_item, null);
			listItemView.Title = (TextView) convertView
					.findViewById(R.id.Title);
			listItemView.Time = (TextView) convertView.findViewById(R.id.Time);
			listItemView.haveDone = (TextView) convertView
					.findViewById(R.id.haveDone);
			listItemView.doVote = (Button) convertView
					.findViewById(R.id.doVote);

			convertView.setTag(listItemView);
		} else {
			// Recycled row: reuse the holder created when it was inflated.
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.Title.setText(voteList.get(position).getVotePaperName());
		listItemView.Time.setText(voteList.get(position).getTime());
		// 1：已回答
		if (voteList.get(position).getIsHaveDone() == 1) {
			// An answered paper shows only the done label; any other value of getIsHaveDone shows
			// only the button.
			listItemView.doVote.setVisibility(View.GONE);
			listItemView.haveDone.setVisibility(View.VISIBLE);
		} else {
			listItemView.doVote.setVisibility(View.VISIBLE);
			listItemView.haveDone.setVisibility(View.GONE);
			// The item is stored on the button at each bind, and the click reads it back from the
			// view, so the listener acts on the item the row currently shows.
			listItemView.doVote.setTag(voteList.get(position));
			listItemView.doVote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							VoteDetailExtendActivity.class);
					Log.v("onclick", ((DS_Vote) v.getTag()).getVotePaperID()
							+ "");
					// Only the paper's ID is passed to the detail screen, under the key
					// votePaperID.
					intent.putExtra("votePaperID",
							((DS_Vote) v.getTag()).getVotePaperID());
					context.startActivity(intent);
				}
			});

		}

		return convertView;
	}

	// 为相应的控件设置相应的值，便于调用
	private static class ListItemView {
		public TextView Title;
		public TextView Time;
		public TextView haveDone;
		public Button doVote;
	}

	// 进行问卷调查前的确认对话框
	public class ConfirmVoteDialog {
		/**
		 * Built from the adapter's context, so a ConfirmVoteDialog can only be created through an
		 * adapter instance.
		 */
		protected Dialog dialog = new Dialog(context, R.style.MyCustomDialog);
		protected Button btn_ok;
		protected Button btn_cancle;

		public ConfirmVoteDialog(final Object vote) {
			this.dialog.setContentView(R.layout.vote_confirm_dialog);
			this.btn_ok = (Button) dialog.findViewById(R.id.confirm);
			this.btn_cancle = (Button) dialog.findViewById(R.id.cancle);

			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// vote must be a DS_Vote, because the click casts it. Outside the typeid branch,
			// context must be an Activity, and request code 3 is what that activity receives in
			// onActivityResult.
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							VoteDetailExtendActivity.class);
					Log.v("onclick", ((DS_Vote) vote).getVotePaperID() + "");
					intent.putExtra("votePaperID",
							((DS_Vote) vote).getVotePaperID());
					if (MeasurementCenter.typeid == "1"){
						context.startActivity(intent);
					} else {
						((Activity) context).startActivityForResult(intent, 3);
					}
					
					dialog.dismiss();
				}
			});
		}

		/**
		 * The buttons are wired in the constructor, so the dialog is ready as soon as it is shown.
		 */
		public void show() {
			dialog.show();
		}
	}

}
