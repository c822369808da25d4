/*
 * Binds a list of DS_QAComment answers to qa_comment_item rows showing avatar, name, text, time,
 * up count and a best-answer badge. The up area records each liked answer id in the static
 * queseMap, which every instance shares for the life of the process, so an answer can be liked
 * once per process. It raises the count on screen and posts QuestionID and answerID in the
 * background. When isShowSelectBest is set, tapping a row opens a confirm dialog through
 * MyOnclickListener. A confirmed pick posts to the select-best endpoint, marks that comment best,
 * turns selection off for all rows, redraws and broadcasts com.nordevan.answerQuestion.
 */
package com.zendaro.communityStudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.communityStudy.model.DS_QAComment;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.httpInterface.NomalResult;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.CommonDialog2Btn;
import com.nordevan.sdk.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

public class QACommentAdapter extends BaseAdapter{
	/**
	 * Key and value are both the answer id as a string. The like check uses containsValue, which
	 * here gives the same result as containsKey.
	 */
	static Map<String, String> queseMap = new HashMap<String, String>();
	private List<DS_QAComment> commentList;
	private Context context;
	protected LayoutInflater listContainer;
	private ListItemView listItemView;
	/**
	 * Drives both the selectAsBest label and the row click listener. It is set to false after a
	 * successful pick, so no second best answer can be chosen from this adapter.
	 */
	private boolean isShowSelectBest;
	private int questionID;
	private FinalBitmap fb;
	private Bitmap failBitmap;
	public QACommentAdapter(Context context,List<DS_QAComment> commentList,int questionID,boolean isShowSelectBest){
		this.context=context;
		this.commentList=commentList;
		this.questionID=questionID;
		this.isShowSelectBest=isShowSelectBest;
		listContainer = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		failBitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.note_head_small);
	}
	@Override
	public int getCount() {
		return commentList.size();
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
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.qa_comment_item, null);
			//初始化控件
			listItemView.UserHeadImg = (CircleImageView) convertView.findViewById(R.id.UserHeadImg);
			listItemView.Name = (TextView) convertView.findViewById(R.id.Name);
			listItemView.Content = (TextView) convertView.findViewById(R.id.Content);
			listItemView.Time = (TextView) convertView.findViewById(R.id.Time);
			listItemView.selectAsBest=(TextView) convertView.findViewById(R.id.selectAsBest);
			listItemView.upNum=(TextView) convertView.findViewById(R.id.upNum);
			listItemView.verLine=convertView.findViewById(R.id.verLine);
			listItemView.upView=convertView.findViewById(R.id.upView);
			listItemView.isBest=(ImageView) convertView.findViewById(R.id.isBest);
			
			
			
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		//设置文字和图片
		String imageUrl = commentList.get(position).getUserHeadImg().replace('\\', '/');
		ImgShow.display(listItemView.UserHeadImg,imageUrl,R.drawable.note_head_small);
		listItemView.Name.setText(commentList.get(position).getName());
		listItemView.Content.setText(commentList.get(position).getAnswerContent());
		listItemView.Time.setText(commentList.get(position).getTime());
		// Any isBest value other than 0 shows the badge.
		if(commentList.get(position).getIsBest()==0){
			listItemView.isBest.setVisibility(View.GONE);
		}else{
			listItemView.isBest.setVisibility(View.VISIBLE);
		}
		
		listItemView.upNum.setText(commentList.get(position).getUpNum()+"");
		// The position is stored on the view, and the listener reads it back from the clicked
		// view's tag.
		listItemView.upView.setTag(position);
		listItemView.upView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos=(Integer) v.getTag();
				// Checks against likes made from any adapter instance in this process, not only
				// this list.
				if(queseMap.containsValue(Integer.toString(commentList.get(pos).getAnswerID()))){
					((BaseCoreActivity) context).showToast("已赞过了");
					return;
				}
				// Looks under v, which is upView, so the upNum view must sit inside upView in the
				// layout for this lookup to find it.
				TextView upNum =(TextView) v.findViewById(R.id.upNum);
				// Shows upNum plus one, e.g. 7 is shown as 8. The model keeps 7, so a rebind shows
				// 7 again.
				upNum.setText(commentList.get(pos).getUpNum()+1+"");
				// Recorded before the request is sent, so a failed post still blocks another like
				// for this answer in this process.
				queseMap.put(Integer.toString(commentList.get(pos).getAnswerID()), Integer.toString(commentList.get(pos).getAnswerID()));
				NewBaseAjaxParams par = new NewBaseAjaxParams();
				par.put("QuestionID", Integer.toString(questionID));
				par.put("answerID", Integer.toString(commentList.get(pos).getAnswerID()));
				FinalHttps fh = new FinalHttps();
				fh.post(HttpInterface.HIF_UpAnswer.address, par,new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// doResult judges the reply. The callback takes no further action
						// whichever way it decides.
						Boolean rs = NomalResult.doResult(t,context);
						if (!rs)
							return;
					}
				});
			}
		});
		if(isShowSelectBest){
			listItemView.selectAsBest.setVisibility(View.VISIBLE);
		}else{
			listItemView.selectAsBest.setVisibility(View.GONE);
		}
		// When selection is off, the row click listener is cleared here.
		if(isShowSelectBest)
			convertView.setOnClickListener(new MyOnclickListener(position));
		else
			convertView.setOnClickListener(null);
		return convertView;
	}
	/**
	 * Carries the row position into the confirm dialog. An instance is created on each bind only
	 * while selection is enabled.
	 */
	class MyOnclickListener implements View.OnClickListener{
		private int position;
		public MyOnclickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			//弹出对话框，确认选择为最佳回答
			CommonDialog2Btn cd = new CommonDialog2Btn(context, "选择此回答为最佳答案？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewBaseAjaxParams par = new NewBaseAjaxParams();
					par.put("QuestionID", Integer.toString(questionID));
					par.put("answerID", Integer.toString(commentList.get(position).getAnswerID()));
					FinalHttps fh = new FinalHttps();
					fh.post(HttpInterface.HIF_SelectBestAnswer.address, par, new MyAjaxCallBack<Object>((BaseCoreActivity) context) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							// Returns early unless NomalResult accepts the reply, so local state
							// changes only after the server has agreed.
							if (!NomalResult.doResult(t, context))
								return;
							commentList.get(position).setIsBest(1);
							// With the flag off, the redraw triggered next hides every
							// selectAsBest label and clears the row click listeners.
							isShowSelectBest=false;
							notifyDataSetChanged();
							((BaseCoreActivity) context).showToast("选为最佳答案成功");
							Intent intent = new Intent();
							intent.setAction("com.nordevan.answerQuestion");
							// Only receivers holding the named permission get this broadcast.
							// QADetailActivity sends the same action after an answer is posted.
							context.sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");
						}
					});
				}
			});
			cd.show();
		}
	}
	private static class ListItemView {
		public CircleImageView UserHeadImg; 
		public TextView Name; 
		public TextView Content; 
		public TextView Time; 
		public TextView selectAsBest ;
		public TextView upNum;
		public View verLine;
		public View upView;
		public ImageView  isBest;
		
		
		
	}
}
