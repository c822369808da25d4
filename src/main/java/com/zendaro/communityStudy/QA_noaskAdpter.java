/*
 * Binds QA_noask questions to rows of qa_noask_list_item, showing the question HTML, creation
 * time, asker, reply count and agree count. Rows reuse a tag holder. Each bind attaches an agree
 * handler that posts the question's mqid to the praise endpoint and, when the success flag is
 * "true", raises both the shown count and the model value. It also attaches a row handler that
 * opens Question_DatilAty with the mqid. setData swaps the list the adapter reads, and callers
 * then call notifyDataSetChanged themselves.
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
import com.zendaro.model.QA_noask;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MxgsaTagHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.ToastShow;
import com.zendaro.util.view.BaseCoreActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QA_noaskAdpter extends BaseAdapter{
	protected static final BaseCoreActivity BaseCoreActivity = null;
	private List<QA_noask> examList;
	private LayoutInflater inflater;
	private Context context;
	private ListItemView  listItemView; 
	/**
	 * The context must be a BaseCoreActivity, because the praise callback casts it to that type.
	 */
	public QA_noaskAdpter(Context context,List<QA_noask> examList){
		this.context  = context;
		this.examList = examList;
    	this.inflater= LayoutInflater.from(context);
	}
	/**
	 * Only replaces the list reference without copying or notifying, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(List<QA_noask> examList){
		this.examList = examList;
	}
	public int getCount(){
		return examList.size();
		
	}
	public Object getItem(int position){
		return position;
	}
	public long getItemId(int position){
		return position;
	}
	public View getView(final int position,View convertView,ViewGroup parent){
		// A new holder is built on every call and is replaced by the tagged one when a recycled
		// view is passed in.
		listItemView = new ListItemView();
		if(convertView==null){
			convertView =  inflater.inflate(R.layout.qa_noask_list_item, null);
			listItemView.qa_tv_title = (TextView) convertView.findViewById(R.id.qa_tv_title);
			listItemView.qa_tv_time = (TextView) convertView.findViewById(R.id.qa_tv_time);
			listItemView.qa_tv_questionman = (TextView) convertView.findViewById(R.id.qa_tv_questionman);
			listItemView.qa_tv_num = (TextView) convertView.findViewById(R.id.qa_tv_num);
			listItemView.qa_tv_agree = (TextView) convertView.findViewById(R.id.qa_tv_agree);
			listItemView.ll_noask_agree =  (LinearLayout) convertView.findViewById(R.id.ll_noask_agree);
			
			
			convertView.setTag(listItemView);
		}else{
			listItemView  = (ListItemView) convertView.getTag();
		}
			// The question text is parsed as HTML, and MxgsaTagHandler receives the tags that
			// Html.fromHtml does not handle itself.
			listItemView.qa_tv_title.setText(Html.fromHtml(examList.get(position).getQcontent(),null,new MxgsaTagHandler(context)));
			listItemView.qa_tv_time.setText(examList.get(position).getDatecreate());
			// The asker and the reply count are shown with fixed label prefixes in front of the
			// model values.
			listItemView.qa_tv_questionman.setText("提问人："+examList.get(position).getQuser());
			listItemView.qa_tv_num.setText("回复人数："+examList.get(position).getAskcount());
			listItemView.qa_tv_agree.setText(examList.get(position).getIsagree());
			((RelativeLayout.LayoutParams) listItemView.ll_noask_agree.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Attached again on every bind so the captured position matches the recycled row.
		listItemView.ll_noask_agree.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(final View v) {
					NewBaseAjaxParams params = new NewBaseAjaxParams();
					FinalHttps finalHttp = new FinalHttps();
					params.put("mqid", examList.get(position).getMqid());
					// The cast fails at click time if the adapter was built with a context that is
					// not a BaseCoreActivity.
					finalHttp.post(HttpInterface.AskInterface.askpraiseAddress, params,new MyAjaxCallBack<Object>((BaseCoreActivity) QA_noaskAdpter.this.context) {
						public void onSuccess(Object t){
							super.onSuccess(t);
							String success;
							JSONTokener jsonParser = new JSONTokener(t .toString());
							try {
								JSONObject jsonObject = (JSONObject) jsonParser .nextValue();
								 success = jsonObject.getString("success");
								 // v is the clicked agree block, so the count TextView is found
								 // inside it.
								 TextView tv = (TextView) v.findViewById(R.id.qa_tv_agree);
								 if("true".equals(success)){
										// The count must be a decimal integer string; for example
										// "7" becomes "8" in both the view and the model.
										tv.setText((Integer.parseInt(examList.get(position).getIsagree())+1)+"");
										examList.get(position).setIsagree((Integer.parseInt(examList.get(position).getIsagree())+1)+"");
									}else{
										// Any other success value shows a toast and rewrites the
										// view from the unchanged model count.
										ToastShow.showToast(context, "已点赞");
										tv.setText(examList.get(position).getIsagree());
									}
								
							} catch (JSONException e) {
								// On a malformed reply the error is only logged and the count
								// stays as it was.
								e.printStackTrace();
							}
							
						};
						public void onFailure(Throwable t, int errorNo, String strMsg) {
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
				Intent intent = new Intent(context,Question_DatilAty.class);
				Bundle bundle = new Bundle();
				bundle.putString("mqid", examList.get(position).getMqid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	
		/**
		 * Caches the row's child views so that recycled rows are filled without repeating
		 * findViewById.
		 */
		private static class ListItemView{
			public TextView qa_tv_title;
			public TextView qa_tv_time;
			public TextView qa_tv_questionman;
			public TextView qa_tv_num;
			public TextView qa_tv_agree;
			public LinearLayout ll_noask_agree;
		}
}
