/*
 * Binds QA_queryAsk records to rows of the qa_noask_list_item layout, with a per-row delete
 * control switched on by the isMy flag. getView reuses row views through a tag holder, fills the
 * texts from the record at that position, and wires three click handlers. Delete asks for
 * confirmation and then hands the position to the registered OnMyItemClickListener. The agree area
 * posts the question's mqid to the praise endpoint and raises the shown count when the reply
 * succeeds. Tapping the row opens Question_DatilAty with that mqid. The adapter keeps the caller's
 * list by reference, so caller changes show up after notifyDataSetChanged.
 */
package com.zendaro.communityStudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.QA_queryAsk;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MxgsaTagHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.CommonDialog2Btn;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QA_MyAskAdpter extends BaseAdapter {
	private List<QA_queryAsk> examList;
	private LayoutInflater inflater;
	private Context context;
	private boolean isMy = false;
	/**
	 * Overwritten on every getView call, so between calls it holds only the holder of the most
	 * recently bound row.
	 */
	private ListItemView listItemView;
	/**
	 * Must be set through setOnClickListener before any delete is confirmed, because the dialog
	 * callback calls it directly.
	 */
	private OnMyItemClickListener clickListener;
	/**
	 * Leaves isMy false, so every row hides the delete control and right-aligns the agree block.
	 */
	public QA_MyAskAdpter(Context context, List<QA_queryAsk> examList) {
		this.context = context;
		this.examList = examList;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Passing isMy as true shows the delete control on every row.
	 */
	public QA_MyAskAdpter(Context context, List<QA_queryAsk> examList,boolean isMy) {
		this.context = context;
		this.examList = examList;
		this.inflater = LayoutInflater.from(context);
		this.isMy = isMy;
	}
	
	

	@Override
	public int getCount() {
		return examList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the record, so callers needing the
		// data read it from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call; when a recycled view arrives it is thrown away
		// and replaced by the one stored in the view's tag.
		listItemView = new ListItemView();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.qa_noask_list_item, null);
			listItemView.qa_tv_title = (TextView) convertView
					.findViewById(R.id.qa_tv_title);
			listItemView.qa_tv_time = (TextView) convertView
					.findViewById(R.id.qa_tv_time);
			listItemView.qa_tv_questionman = (TextView) convertView
					.findViewById(R.id.qa_tv_questionman);
			listItemView.qa_tv_num = (TextView) convertView
					.findViewById(R.id.qa_tv_num);
			listItemView.qa_tv_agree = (TextView) convertView
					.findViewById(R.id.qa_tv_agree);
			listItemView.delete_tv = (TextView) convertView
					.findViewById(R.id.delete_tv);
			
			listItemView.ll_noask_agree = (LinearLayout) convertView
					.findViewById(R.id.ll_noask_agree);

			// Storing the holder in the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The question content is parsed as HTML, and MxgsaTagHandler receives the tags that
		// Html.fromHtml does not handle itself.
		listItemView.qa_tv_title.setText(Html.fromHtml(examList.get(position)
				.getQcontent(), null, new MxgsaTagHandler(context)));
		listItemView.qa_tv_time.setText(examList.get(position).getDatecreate());
		// In this adapter the questionman view shows the answer content, not the asker.
		listItemView.qa_tv_questionman.setText(examList.get(position)
				.getAcontent());
		listItemView.qa_tv_num.setVisibility(View.GONE);
		listItemView.qa_tv_agree.setText(examList.get(position).getIsagree());
		if(isMy){
			listItemView.delete_tv.setVisibility(View.VISIBLE);
		}else{
			// The alignment rule is added to the view's shared LayoutParams and never removed, so
			// a recycled row keeps it.
			listItemView.delete_tv.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) listItemView.ll_noask_agree.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		// Listeners are attached again on every bind so that the final position they capture
		// matches the row now shown.
		listItemView.delete_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CommonDialog2Btn tipDialog=new CommonDialog2Btn(context, "是否删除该问答？", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Passes the position captured at bind time; the adapter does not remove
						// the item itself.
						clickListener.click(position);
					}
				});
				tipDialog.show();
		}
	});
		listItemView.ll_noask_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				NewBaseAjaxParams params = new NewBaseAjaxParams();
				FinalHttps finalHttp = new FinalHttps();
				params.put("mqid", examList.get(position).getMqid());
				finalHttp.post(HttpInterface.AskInterface.askpraiseAddress, params,
						new MyAjaxCallBack<Object>(Question_answerAty.main) {

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								String success;
								JSONTokener jsonParser = new JSONTokener(t
										.toString());
								try {
									JSONObject jsonObject = (JSONObject) jsonParser
											.nextValue();
									success = jsonObject.getString("success");
									// v is the clicked ll_noask_agree, so the count TextView is
									// looked up inside that block.
									TextView tv = (TextView) v.findViewById(R.id.qa_tv_agree);
									// The server refuses a second praise of the same question.
									if("true".equals(success.toString())){
										// The count must be a decimal integer string; for example
										// "4" becomes "5" in both the view and the model, so a
										// later rebind shows the same value.
										tv.setText((Integer.parseInt(examList.get(position).getIsagree())+1)+"");
										examList.get(position).setIsagree((Integer.parseInt(examList.get(position).getIsagree())+1)+"");
									}else{
										Question_answerAty.main.showToast("已点赞");
									}
								} catch (JSONException e) {
									// On a malformed reply the error is only logged, and the view
									// and the model keep their old count.
									e.printStackTrace();
								}

							};

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								Question_DatilAty.main.showToast("网络连接失败，请检查网络！");
							}
						});
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen receives the question's mqid as a Bundle extra.
				Intent intent = new Intent(context, Question_DatilAty.class);
				Bundle bundle = new Bundle();
				bundle.putString("mqid", examList.get(position).getMqid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private static class ListItemView {
		public TextView qa_tv_title;
		public TextView qa_tv_time;
		public TextView qa_tv_questionman;
		public TextView qa_tv_num;
		public TextView qa_tv_agree;
		public TextView delete_tv;
		public LinearLayout ll_noask_agree;
	}
	
	public void setOnClickListener(OnMyItemClickListener clickListener){
		this.clickListener = clickListener;
	}
	/**
	 * Called with the row position only after the user confirms the delete dialog.
	 */
	public interface OnMyItemClickListener{
		void click(int position);
	}
}
