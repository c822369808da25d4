/*
 * Binds the answers of one question into rows showing author, time, content and agree count. Each
 * row has an agree control that posts the answer's MAID and raises the local count when the server
 * returns result "1", and an accept control that posts MAID with the question's MQID and marks the
 * question "已解决". Both read static state on Question_DatilAty (questionid, MQID, detil_tv_success,
 * main), which must be set before the adapter binds any row.
 */
package com.zendaro.communityStudy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.QA_querAnswer;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QA_Datil_querAdpter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; agree counts are written back into these entries so rebinding shows them.
	 */
	private List<QA_querAnswer> examList;
	private LayoutInflater inflater;
	// 自定义控件集合
	private ListItemView listItemView;
	boolean isagree=false;

	public QA_Datil_querAdpter(Context context, List<QA_querAnswer> examList) {
		super();
		this.context = context;
		this.examList = examList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return examList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but discarded when a recycled row supplies its tag.
		listItemView = new ListItemView();
		// convertView为空时才加载布局
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.qa_queranswer_list_item, null);

			listItemView.qs_tv_name = (TextView) convertView
					.findViewById(R.id.qs_tv_name);
			listItemView.qs_tv_time =  (TextView) convertView
					.findViewById(R.id.qs_tv_time);
			listItemView.qs_tv_content =  (TextView) convertView
					.findViewById(R.id.qs_tv_content);
			listItemView.qs_tv_agree =  (TextView) convertView
					.findViewById(R.id.qs_tv_agree);
			listItemView.qs_tv_ok =  (TextView) convertView
					.findViewById(R.id.qs_tv_ok);
			listItemView.ll_noask_agree = (LinearLayout) convertView
					.findViewById(R.id.ll_noask_agree);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.qs_tv_name.setText(examList.get(position).getAuser());
		listItemView.qs_tv_time.setText(examList.get(position).getDatecreate());
		listItemView.qs_tv_content.setText(examList.get(position).getAcontent());
		// The agree count is kept as a decimal string and parsed when incremented.
		listItemView.qs_tv_agree.setText(examList.get(position).getIsagree());
		System.out.println(Question_DatilAty.questionid+"qqqqqqqqqqqqqqqqqqqq");
		System.out.println(MyApplication.myUserID+"wwwwwwwwwwwww");
		// A null questionid becomes an empty string so the equals call below cannot throw.
		if(Question_DatilAty.questionid==null) Question_DatilAty.questionid="";
		// The accept control stays only when questionid equals the current user ID and the status
		// text is not "已解决"; it is hidden otherwise.
		if (Question_DatilAty.questionid.equals(MyApplication.myUserID)) {
			
			if("已解决".equals(Question_DatilAty.detil_tv_success.getText().toString())){
				listItemView.qs_tv_ok.setVisibility(View.GONE);
			}
		} 
		else {
			listItemView.qs_tv_ok.setVisibility(View.GONE);
		}

		// Reattached on every bind so the captured position matches the row a recycled view now
		// shows.
		listItemView.ll_noask_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				NewBaseAjaxParams params = new NewBaseAjaxParams();
				FinalHttps fh = new FinalHttps();
				params.put("MAID", examList.get(position).getMaid());

				fh.post(HttpInterface.AskInterface.answeragreeAddress, params,
						new MyAjaxCallBack<Object>(Question_DatilAty.main) {
							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								JSONTokener jt = new JSONTokener(t.toString());
								try {
									JSONObject jb = (JSONObject) jt
											.nextValue();
									String result = jb.getString("result")
											.toString();
									// v is the clicked container, so the agree count view must be
									// one of its descendants for this lookup to find it.
									TextView a = (TextView) v
											.findViewById(R.id.qs_tv_agree);
									if ("1".equals(result)) {
										// Updates both the view and the entry, e.g. "4" becomes
										// "5" on screen and in the list.
										a.setText((Integer.parseInt(examList.get(position).getIsagree())+1)+"");
										examList.get(position).setIsagree((Integer.parseInt(examList.get(position).getIsagree())+1)+"");
									} else {
										// Any result other than "1" is reported as already agreed.
										Question_DatilAty.main
												.showToast("已点赞");
									}

								} catch (JSONException e) {

									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {

								super.onFailure(t, errorNo, strMsg);
								Question_DatilAty.main.showToast("网络连接失败，请检查网络！");
							}

						});

			}
		});
		
		
		listItemView.qs_tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v ) {
		
				NewBaseAjaxParams params = new NewBaseAjaxParams();
				FinalHttps fh = new FinalHttps();
				params.put("MAID", examList.get(position).getMaid());
				// MQID is the static question ID on the detail screen, set when that screen loaded
				// the question.
				params.put("MQID", Question_DatilAty.MQID);

				fh.post(HttpInterface.AskInterface.MAnswerIsBestAddress, params,
						new MyAjaxCallBack<Object>(Question_DatilAty.main) {
							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								
								// Marked solved only when the response body reports "1". Rebinding then
								// hides the accept button on every row through the check above.
								JSONTokener jt = new JSONTokener(t.toString());
								try {
									JSONObject jb = (JSONObject) jt.nextValue();
									if ("1".equals(jb.getString("result"))) {
										Question_DatilAty.detil_tv_success.setText("已解决");
										notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
									

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {

								super.onFailure(t, errorNo, strMsg);
								Question_DatilAty.main.showToast("网络连接失败，请检查网络！");
							}

						});
				
				
			}
		});
		

		return convertView;
	}

	/**
	 * View holder stored as the row's tag so recycled rows skip findViewById.
	 */
	private static class ListItemView { // 自定义控件集合
		public TextView qs_tv_name;
		public TextView qs_tv_time;
		public TextView qs_tv_content;
		public TextView qs_tv_agree;

		public TextView qs_tv_ok;
		public LinearLayout  ll_noask_agree ;

	}

}
