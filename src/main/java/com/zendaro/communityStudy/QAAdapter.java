/*
 * Feeds a list of DS_QAStudy questions into a list view, one qa_noask_list_item row per entry,
 * showing question text, time, asker name and agree count. Each bind attaches two click handlers.
 * The agree area posts the question id to the praise endpoint and raises the shown count when the
 * JSON reply's success field is "true". A tap elsewhere on the row opens Question_DatilAty with
 * that id under "mqid". Both handlers index examList by the position captured at bind time, so the
 * list must still hold that position when the click arrives.
 */
package com.zendaro.communityStudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.communityStudy.model.DS_QAStudy;
import com.zendaro.four.SearchResultActivity;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QAAdapter extends BaseAdapter {
	private Context context;
	private ListItemView listItemView;// 自定义控件集合
	/**
	 * Backing list read by position in getView and in both click handlers; setData replaces it as
	 * a whole.
	 */
	private List<DS_QAStudy> examList;
	private LayoutInflater inflater; // 视图容器

	public QAAdapter(Context context, List<DS_QAStudy> examList) {
		this.context = context;
		this.examList = examList;
		// 创建视图容器
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return examList.size();
	}

	/**
	 * Swaps the backing list only; the caller must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setData(List<DS_QAStudy> examList) {
		this.examList = examList;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than a DS_QAStudy, so callers of getItem get
		// an index back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ListItemView {
		public TextView qa_tv_title,qa_tv_time,qa_tv_questionman,qa_tv_num,qa_tv_agree;
		public LinearLayout ll_noask_agree;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every bind, but when convertView is recycled it is dropped in
		// favour of the holder tagged on that view.
		listItemView = new ListItemView();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.qa_noask_list_item,null);
			listItemView.qa_tv_title=(TextView) convertView.findViewById(R.id.qa_tv_title);
			listItemView.qa_tv_time=(TextView) convertView.findViewById(R.id.qa_tv_time);
			listItemView.qa_tv_questionman=(TextView) convertView.findViewById(R.id.qa_tv_questionman);
			listItemView.qa_tv_num=(TextView) convertView.findViewById(R.id.qa_tv_num);
			listItemView.qa_tv_agree=(TextView) convertView.findViewById(R.id.qa_tv_agree);
			listItemView.ll_noask_agree=(LinearLayout) convertView.findViewById(R.id.ll_noask_agree);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.qa_tv_title.setText(examList.get(position).getQuestion());
		listItemView.qa_tv_time.setText(examList.get(position).getTime());
		listItemView.qa_tv_questionman.setText(examList.get(position).getAskername());
		
		// The number field is hidden in every row of this type; the agree count is shown through
		// qa_tv_agree instead.
		listItemView.qa_tv_num.setVisibility(View.INVISIBLE);
		listItemView.qa_tv_agree.setText(examList.get(position).getIsagree());
		// Final copy so the asynchronous callback can reach the views. If the row has been
		// recycled for another position before the reply arrives, the agree text of that recycled
		// row is the one updated.
		final ListItemView holder = listItemView;
		
		listItemView.ll_noask_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//点赞
				NewBaseAjaxParams card=new NewBaseAjaxParams();
				FinalHttps http=new FinalHttps();
				card.put("mqid", examList.get(position).getQuestionid());
				http.post(HttpInterface.AskInterface.askpraiseAddress, card, new MyAjaxCallBack<Object>(SearchResultActivity.main) {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String msg) {
						// 网络连接失败回调方法
						super.onFailure(t, errorNo, msg);
						// Toasts go through the static SearchResultActivity.main, not through this
						// adapter's context.
						SearchResultActivity.main.showToast("网络连接失败，请检查网络！");
					}
					@Override
					public void onSuccess(Object t) {
						// 网络连接成功回调方法
						super.onSuccess(t);
						JSONTokener jsonParser = new JSONTokener(
								t.toString());
						try {
							JSONObject item = (JSONObject) jsonParser.nextValue();
							// Counts only if the server's "success" field is the string "true"; the
							// server refuses a second agree on the same question.
							if("true".equals(item.getString("success").toString())){
								// Shows the stored count plus one, e.g. "4" becomes "5". The
								// model's isagree is left unchanged, so a later rebind shows "4"
								// again. A non-numeric isagree throws NumberFormatException, which
								// the JSONException catch does not handle.
								holder.qa_tv_agree.setText(Integer.parseInt(examList.get(position).getIsagree())+1+"");
							}else {
								SearchResultActivity.main.showToast("已点赞");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
			}
		});
		//转到问答详情页面
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,Question_DatilAty.class);
				Bundle bd = new Bundle();
				// Passes the question id under the same "mqid" key that the praise request uses.
				bd.putString("mqid",examList.get(position).getQuestionid());
				intent.putExtras(bd);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
