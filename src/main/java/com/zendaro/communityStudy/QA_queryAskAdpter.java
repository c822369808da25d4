/*
 * Shows a list of QA_queryAsk questions as rows, each with an HTML title, a creation time and a
 * praise count. getView inflates or reuses a row, binds it from examList by position, and sets two
 * click listeners. Tapping the praise area posts the question's mqid to the server and, on a true
 * success reply, raises the shown and stored count by one. Tapping anywhere else on the row opens
 * Question_DatilAty with that mqid.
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QA_queryAskAdpter extends BaseAdapter {
	/**
	 * Held by reference, so the list's current size and contents are read at bind and click time.
	 */
	private List<QA_queryAsk> examList;
	private Context context;
	/**
	 * Holds only the holder of the row bound most recently; the listeners reach their views
	 * through captured values instead.
	 */
	private ListItemView listItemView;
	private LayoutInflater inflater;

	public QA_queryAskAdpter(Context context, List<QA_queryAsk> exams) {
		this.context = context;
		this.examList = exams;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return examList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than the QA_queryAsk at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup arg2) {
		listItemView = new ListItemView();
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.qa_noask_list_item, null);
			listItemView.qa_tv_title = (TextView) convertview.findViewById(R.id.qa_tv_title);
			listItemView.qa_tv_time = (TextView) convertview.findViewById(R.id.qa_tv_time);
			listItemView.qa_tv_questionman = (TextView) convertview.findViewById(R.id.qa_tv_questionman);
			listItemView.qa_tv_num = (TextView) convertview.findViewById(R.id.qa_tv_num);
			listItemView.qa_tv_agree = (TextView) convertview.findViewById(R.id.qa_tv_agree);
			listItemView.ll_noask_agree = (LinearLayout) convertview.findViewById(R.id.ll_noask_agree);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertview.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertview.getTag();
		}
		// No image getter is passed, so images in the HTML are not loaded; MxgsaTagHandler
		// receives any tags Html does not handle.
		listItemView.qa_tv_title.setText(Html.fromHtml(examList.get(position).getQcontent(), null,
				new MxgsaTagHandler(context)));
		listItemView.qa_tv_time.setText(examList.get(position).getDatecreate());
		// INVISIBLE rather than GONE keeps the space these views take in the row.
		listItemView.qa_tv_questionman.setVisibility(View.INVISIBLE);
		listItemView.qa_tv_num.setText(examList.get(position).getAskcount());
		listItemView.qa_tv_num.setVisibility(View.INVISIBLE);

		listItemView.qa_tv_agree.setText(examList.get(position).getIsagree());
		// The cast requires the praise layout's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listItemView.ll_noask_agree.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Each bind replaces the listener, so a recycled row posts for the position it now shows.
		listItemView.ll_noask_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NewBaseAjaxParams params = new NewBaseAjaxParams();
				FinalHttps finalhttps = new FinalHttps();
				params.put("mqid", examList.get(position).getMqid());
				finalhttps.post(HttpInterface.AskInterface.askpraiseAddress, params, new MyAjaxCallBack<Object>(
						Question_answerAty.main) {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Question_DatilAty.main.showToast("网络连接失败，请检查网络！");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String result = t.toString();
						JSONTokener jsonParser = new JSONTokener(result);
						try {
							JSONObject person = (JSONObject) jsonParser.nextValue();
							// A missing key throws JSONException, which the catch below only logs.
							String m = person.getString("success");
							// v is the clicked praise layout, so the count TextView must lie
							// inside it for this lookup to find it.
							TextView qag = (TextView) v.findViewById(R.id.qa_tv_agree);

							// The server refuses a second praise of the same question.
							if ("true".equals(m)) {
								// getIsagree holds the count as a decimal string, e.g. "4" becomes
								// "5". Only this branch adds one. A non-numeric value throws
								// NumberFormatException, which the JSONException catch does not
								// handle.
								qag.setText(Integer.parseInt(examList.get(position).getIsagree()) + 1 + "");
								examList.get(position).setIsagree(
										Integer.parseInt(examList.get(position).getIsagree()) + 1 + "");
							} else {
								Question_answerAty.main.showToast("已点赞");
								// The stored count stays as it was; the text is only rewritten
								// from it.
								qag.setText(examList.get(position).getIsagree());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		// The detail screen is started from the adapter's context.
		convertview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, Question_DatilAty.class);
				Bundle bundle = new Bundle();
				bundle.putString("mqid", examList.get(position).getMqid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertview;
	}

	/**
	 * Holds one row's views so that a recycled row reuses them.
	 */
	private static class ListItemView { // 自定义控件集合
		public TextView qa_tv_title;
		public TextView qa_tv_time;
		public TextView qa_tv_questionman;
		public TextView qa_tv_num;
		public TextView qa_tv_agree;
		public LinearLayout ll_noask_agree;
	}
}
