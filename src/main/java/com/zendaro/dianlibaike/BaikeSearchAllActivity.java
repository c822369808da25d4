/*
 * Takes the search text from the "text" extra and posts it as "searchkey" to the search endpoint.
 * It fills two lists from the reply: BaikeItem entries and QA_noask answers. Each list shows at
 * most four rows, and each has a "more" link that appears only when there are more than four; the
 * link opens a full-list activity with the same text. If both lists are empty or the reply cannot
 * be parsed, the scroll view is hidden and the no-data layout is shown. Rows of the answer list
 * can send a praise request by mqid and raise the shown count locally.
 */
package com.zendaro.dianlibaike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaro.communityStudy.QA_answerMoreListActivity;
import com.zendaro.communityStudy.Question_DatilAty;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.QA_noask;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MxgsaTagHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaikeSearchAllActivity extends BaseActionBarActivity implements View.OnClickListener{
	@ViewInject(id = R.id.btn_left)
	ImageView btn_left;
	@ViewInject(id = R.id.iv_search)
	ImageView iv_search;
	@ViewInject(id = R.id.tv_baike_more)
	TextView tv_baike_more;
	@ViewInject(id = R.id.tv_wenku_more)
	TextView tv_wenku_more;
	@ViewInject(id = R.id.et_search)
	EditText et_search;
	@ViewInject(id = R.id.scrollview)
	ScrollView scrollview;
	@ViewInject(id = R.id.mylistview1)
	MyListView mylistview1;
	@ViewInject(id = R.id.mylistview2)
	MyListView mylistview2;
	@ViewInject(id = R.id.tv_baike)
	TextView tv_baike;
	@ViewInject(id = R.id.tv_wenku)
	TextView tv_wenku;
	@ViewInject(id = R.id.ll_baike)
	LinearLayout ll_baike;
	@ViewInject(id = R.id.ll_wenku)
	LinearLayout ll_wenku;
	@ViewInject(id = R.id.noData_layout)
	LinearLayout noData_layout;
	/**
	 * Backing list for QA_noaskAdpter. It is cleared and refilled in onSuccess, and the adapter
	 * reads it directly.
	 */
	private List<QA_noask> qanoask_list = new ArrayList<>();
	/**
	 * Backing list for BaikeItemAdapter, handled in the same way as qanoask_list.
	 */
	private List<BaikeItem> electricities = new ArrayList<>();
	/**
	 * Kept so the two "more" links can pass the same search text on.
	 */
	private String text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baike_search_all_main);
		setActivityTitle("搜索");
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initview();
	}
	


	private void initview() {
		iv_search.setOnClickListener(this);
		tv_baike_more.setOnClickListener(this);
		tv_wenku_more.setOnClickListener(this);
		mylistview1.hideFooterView();
		mylistview2.hideFooterView();
		// Both adapters must exist before getSearchList is called, because its callback calls
		// notifyDataSetChanged on them.
		baikeItemAdapter = new BaikeItemAdapter(this);//百科适配器
		mylistview1.setAdapter(baikeItemAdapter);
		qa_noask = new QA_noaskAdpter(this);//文库适配器
		mylistview2.setAdapter(qa_noask);
		text = getIntent().getStringExtra("text");
		getSearchList(text);
	}
	




	@Override
	public void onClick(View v) {
		// One Intent is shared by all cases, but only the two "more" cases fill it in and start
		// it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_search:
			
			break;
		case R.id.tv_baike_more://百科更多
			intent.setClass(BaikeSearchAllActivity.this, BaikeMoreListActivity.class);
			intent.putExtra("text", text);
			startActivity(intent);	
			
			break;
		case R.id.tv_wenku_more:
			intent.setClass(BaikeSearchAllActivity.this, QA_answerMoreListActivity.class);
			intent.putExtra("text", text);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	private BaikeItemAdapter baikeItemAdapter;
	public class BaikeItemAdapter extends ListItemAdapter<BaikeItem> {



		public BaikeItemAdapter(Context context) {
			super(context);
		}

		public int getCount() {
			// Shows at most four rows: seven items give four rows, and three items give three.
			return electricities.size()<=4?electricities.size():4;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView holder = new ListItemView();
			System.out.println("========"+position);
			if (convertView == null) {
				convertView = LayoutInflater.from(BaikeSearchAllActivity.this).inflate(R.layout.baike_more_item, null);
				holder.baikeImg = (ImageView) convertView.findViewById(R.id.baikeImg);
				holder.baikeName = (TextView) convertView.findViewById(R.id.baikeName);
				holder.baikeLike = (TextView) convertView.findViewById(R.id.baikeLike);
				holder.baike = (TextView) convertView.findViewById(R.id.baike);
				convertView.setTag(holder);
			} else {
				holder = (ListItemView) convertView.getTag();
			}
			
				ImgShow.display(holder.baikeImg, electricities.get(position).getImgurl());
				holder.baikeName.setText(electricities.get(position).getTitle());
				holder.baikeLike.setText(electricities.get(position).getCollectcount());
				holder.baike.setText(electricities.get(position).getReadtimes());
				// The listener is set again on each bind so that a reused row opens the item at
				// its current position. The title, url and enid are passed as "title", "url" and
				// "eid".
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BaikeSearchAllActivity.this, BaikeWebInfoAty.class);
						intent.putExtra("title", electricities.get(position).getTitle());
						intent.putExtra("url", electricities.get(position).getUrl());
						intent.putExtra("eid", electricities.get(position).getEnid());
						startActivityForResult(intent, 1);
					}
				});
			return convertView;
		}

		protected class ListItemView {
			public ImageView baikeImg;
			public TextView baikeName;
			public TextView baikeLike;
			public TextView baike;
		}



	}
	/**
	 * Posts the key and, on success, rebuilds both lists and sets the visibility of each section
	 * and its "more" link from the list sizes.
	 */
	public void getSearchList(String searchKey){
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("searchkey", searchKey);
		new FinalHttps().post(HttpInterface.getSearchList.address, params, new MyAjaxCallBack<Object>(BaikeSearchAllActivity.this){

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				
				try {
					// Both lists are emptied first. Both getBeanList calls run before either
					// addAll, so if parsing throws, the catch block refreshes the adapters with
					// both lists empty.
					electricities.clear();
					qanoask_list.clear();
					// Expects the response to be a String holding an object with "data", which in
					// turn holds the arrays "electricities" and "answers".
					JSONObject json = new JSONObject((String) o);
					JSONObject jsonObject = json.getJSONObject("data");
					System.out.println("===ttt==="+jsonObject.toString());
					List<BaikeItem> electricityBean = JSONHandler.getBeanList(jsonObject.toString(), "electricities", BaikeItem.class);
					List<QA_noask> qanoask_all = JSONHandler.getBeanList(jsonObject.toString(), "answers", QA_noask.class);
					if(electricityBean!=null)
					{
						electricities.addAll(electricityBean);
					}
					if (electricities.size()>0) {
						ll_baike.setVisibility(View.VISIBLE);
						// The link shows only past four items, matching the four-row cap in
						// getCount. For example, five items give four rows plus the link.
						if (electricities.size()> 4 ) {
							tv_baike_more.setVisibility(View.VISIBLE) ;
						} else {
							tv_baike_more.setVisibility(View.GONE) ;
						}
					} else {
						ll_baike.setVisibility(View.GONE);
					}
					
					baikeItemAdapter.notifyDataSetChanged();
					
					if(qanoask_all != null)
					{
						qanoask_list.addAll(qanoask_all);
					}
					if (qanoask_list.size()>0) {
						ll_wenku.setVisibility(View.VISIBLE);
						if (qanoask_list.size() > 4 ) {
							tv_wenku_more.setVisibility(View.VISIBLE) ;
						} else {
							tv_wenku_more.setVisibility(View.GONE) ;
						}
					} else {
						ll_wenku.setVisibility(View.GONE);
					}
					// Hides the link again whenever there are four or fewer answers, which also
					// covers the empty case where the whole section is gone.
					if (qanoask_list.size() <= 4 ) {
						tv_wenku_more.setVisibility(View.GONE);
					}
					qa_noask.notifyDataSetChanged();
					// The no-data view appears only when both lists are empty; one non-empty list
					// keeps the scroll view.
					if (electricities.size()==0&&qanoask_list.size()==0) {
						scrollview.setVisibility(View.GONE);
						noData_layout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					baikeItemAdapter.notifyDataSetChanged();
					qa_noask.notifyDataSetChanged();
					scrollview.setVisibility(View.GONE);
					noData_layout.setVisibility(View.VISIBLE);
				}
			}


			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed request only shows a toast; the lists and views stay as they were.
				BaikeSearchAllActivity.this.showToast("请求失败，请检查连接");
			}
			
		});
	}
	
	
	private QA_noaskAdpter qa_noask;
	public class QA_noaskAdpter extends ListItemAdapter<BaikeItem> {

		
		/**
		 * One flag for the whole adapter, not one per row. After the first successful praise on
		 * any row, later successful replies take the else branch and show "已点赞".
		 */
		private Boolean isagree = true;
        
		public class ListItemView { // 自定义控件集合
			public TextView qa_tv_title, qa_tv_time, qa_tv_questionman, qa_tv_num,qa_tv_agree;
			public LinearLayout ll_noask_agree;
		}

		public QA_noaskAdpter(Context context) {
			super(context);
		}

		public int getCount() {
			
			// Uses the same four-row cap as BaikeItemAdapter, but counts qanoask_list.
			return qanoask_list.size()<=4?qanoask_list.size():4;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = new ListItemView();
			if (convertView == null) {
				convertView = LayoutInflater.from(BaikeSearchAllActivity.this).inflate(R.layout.qa_noask_list_item, null);
				listItemView.qa_tv_title = (TextView) convertView.findViewById(R.id.qa_tv_title);
				listItemView.qa_tv_time = (TextView) convertView.findViewById(R.id.qa_tv_time);
				listItemView.qa_tv_questionman = (TextView) convertView.findViewById(R.id.qa_tv_questionman);
				listItemView.qa_tv_num = (TextView) convertView.findViewById(R.id.qa_tv_num);
				listItemView.qa_tv_agree = (TextView) convertView.findViewById(R.id.qa_tv_agree);
				listItemView.ll_noask_agree = (LinearLayout) convertView.findViewById(R.id.ll_noask_agree);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// The question content is parsed as HTML, and MxgsaTagHandler handles tags that
			// Html.fromHtml does not.
			listItemView.qa_tv_title.setText(Html.fromHtml(qanoask_list.get(position).getQcontent(), null, new MxgsaTagHandler(BaikeSearchAllActivity.this)));
			listItemView.qa_tv_time.setText(qanoask_list.get(position).getDatecreate());
			listItemView.qa_tv_questionman.setText("提问人：" + qanoask_list.get(position).getQuser());
			listItemView.qa_tv_num.setText("回复人数：" + qanoask_list.get(position).getAskcount());
			listItemView.qa_tv_agree.setText(qanoask_list.get(position).getIsagree());
			// The cast requires ll_noask_agree to sit in a RelativeLayout. addRule changes the
			// existing params object in place on each bind.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listItemView.ll_noask_agree
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
			listItemView.ll_noask_agree.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(final View v) {
					final NewBaseAjaxParams ajapa = new NewBaseAjaxParams();
					FinalHttps fh = new FinalHttps();
					ajapa.put("mqid", qanoask_list.get(position).getMqid());
					// Sends the row's mqid to the praise endpoint. The reply is handled on the row
					// that was clicked, even if the list has changed since.
					fh.post(HttpInterface.AskInterface.askpraiseAddress, ajapa, new MyAjaxCallBack<Object>(BaikeSearchAllActivity.this) {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							BaikeSearchAllActivity.this.showToast("网络连接失败，请检查网络！");
						}
						@Override
						public void onSuccess(Object o) {
							super.onSuccess(o);
							JSONTokener jsont = new JSONTokener(o.toString());
							try {
								JSONObject json = (JSONObject) jsont.nextValue();
								String str = json.getString("success");
								// v is the clicked ll_noask_agree, so the count view is looked up
								// inside it and only that row's text is changed.
								TextView tv = (TextView) ((LinearLayout) v).findViewById(R.id.qa_tv_agree);
								if (("true".equals(str))&&(isagree)) {
									// The count is raised in both the view and the model, so
									// rebinding keeps the new value. For example, "5" becomes "6".
									tv.setText("" + (Integer.parseInt(qanoask_list.get(position).getIsagree()) + 1));
									qanoask_list.get(position).setIsagree("" + (Integer.parseInt(qanoask_list.get(position).getIsagree()) + 1));
									isagree = false;
								} else {
									BaikeSearchAllActivity.this.showToast("已点赞");
									// Resets the text to the stored count, so a refused praise
									// leaves the number unchanged.
									tv.setText(qanoask_list.get(position).getIsagree());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			});

			// A tap on the row outside the praise area opens the question detail, with the mqid
			// passed in a Bundle.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(BaikeSearchAllActivity.this, Question_DatilAty.class);
					Bundle bundle = new Bundle();
					bundle.putString("mqid", qanoask_list.get(position).getMqid());
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
			return convertView;
		}
	}

	
}
