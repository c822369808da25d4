/*
 * Shows knowledge Q&A entries fetched by HTTP POST and switches the one list view between three
 * sources: the full paged list, the user's own entries, and a category chosen in the SystemStruct
 * panel. Each fetch parses the JSON string response with Gson into a List of DS_QAStudy, builds a
 * new QAAdapter, records the bound list in shownList, and toggles the list, the empty-state view
 * and the category panel. Paging appends to qaList only while qaList is the bound list. A
 * broadcast or a return from QAWriteActivity reloads the first page.
 */
package com.zendaro.communityStudy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.communityStudy.model.DS_QAStudy;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.BaseActionBarItem;
import com.nordevan.sdk.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 知识问答信息
 */
public class QAStudyActivity extends BaseActionBarActivity {

	/**
	 * Pull list whose row positions are one ahead of the bound list's indexes.
	 */
	private PullListView listView;
	private TextView noData;
	private LinearLayout systemView;
	/**
	 * Full list, which getMoreQA grows in place page by page; getQA replaces it whole.
	 */
	private List<DS_QAStudy> qaList;
	/**
	 * Adapter bound to qaList, and the one getMoreQA notifies; the personal and category lists get
	 * local adapters instead.
	 */
	private QAAdapter adapter;
	private BroadcastReceiver broadcastReceiver;
	private List<DS_QAStudy> myQaList;
	private List<DS_QAStudy> classQaList;
	/**
	 * The list the adapter currently shows. Item clicks index into it, and getMoreQA compares it
	 * by identity with qaList to decide whether paging applies.
	 */
	private List<DS_QAStudy> shownList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(RIGHT_ENTER_LEFT_EXT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_study);

		listView = (PullListView) findViewById(R.id.listView);
		noData = (TextView) findViewById(R.id.noData);
		systemView = (LinearLayout) findViewById(R.id.systemView);

		// Initial retry for an empty result; later empty branches replace this listener with one
		// that reloads their own source.
		noData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getQA();
			}
		});

		/** 头部和获取所有问答 */
		initTitle();
		// The request is asynchronous, so the list stays empty until the response arrives.
		getQA();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				Intent it = new Intent(QAStudyActivity.this, QADetailActivity.class);
				// Row positions are one ahead of qaList indexes, so position 0 maps to no entry.
				// The item comes from shownList, the list the adapter is showing.
				it.putExtra("QA", (Serializable) shownList.get(position - 1));
				startActivity(it);
			}
		});

		// Set here for the first load; getQA sets it again when a page has more than five entries.
		listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {

			@Override
			public void onGetMore() {
				getMoreQA();
			}
		});

		// Picking a category loads its entries by ID; the title is not used.
		SystemStruct s = new SystemStruct(this, new SystemStruct.SystemStructItemClick() {
			@Override
			public void onClick(final int classID, String title) {
				getQAByID(classID);
			}
		});
		systemView.addView(s.getView());

		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context mcontext, Intent intent) {
				getQA();
			}
		};
		// Any "com.nordevan.answerQuestion" broadcast reloads the full list from the first page.
		// Unregistered in finish() or onDestroy().
		registerReceiver(broadcastReceiver, new IntentFilter("com.nordevan.answerQuestion"));
	}

	/** 头部 */
	private void initTitle() {
		setReturnBtn();
		// Re-shows the cached qaList without a new request, leaving any appended pages in place;
		// with nothing cached it shows the empty view with a retry.
		addTitleButtonItem("知识问答", new BaseActionBarItem.itemClick() {

			@Override
			public void onClick() {
				if (qaList != null && qaList.size() > 0) {
					// Replaces the adapter field, so later notifyDataSetChanged calls reach this
					// instance.
					adapter = new QAAdapter(QAStudyActivity.this, qaList);
					shownList = qaList;
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					systemView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					systemView.setVisibility(View.GONE);
					noData.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getQA();
						}
					});
				}
			}
		});
		setRightBtnBackgroundAndListener(R.drawable.ep_write_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(QAStudyActivity.this, QAWriteActivity.class);
				// onActivityResult ignores the request and result codes, so returning from the
				// writer by any means reloads the list.
				startActivityForResult(it, 1);
			}
		});
	}

	/** 获取个人问答 */
	public void getMyQA() {
		// Personal entries arrive in one response; since shownList then differs from qaList,
		// pull-up paging ends without a request.
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("UserID", MyApplication.myUserID);

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_GetMyQA.address, param, new MyAjaxCallBack<Object>(QAStudyActivity.this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson g = new Gson();
				Type list = new TypeToken<List<DS_QAStudy>>() {
				}.getType();
				// The response is cast to String, so the callback must deliver the body as text; a
				// null or empty parse goes to the empty branch.
				myQaList = g.fromJson((String) t, list);

				if (myQaList != null && myQaList.size() > 0) {
					// Local adapter shadowing the field, so the field stays bound to qaList.
					QAAdapter adapter = new QAAdapter(QAStudyActivity.this, myQaList);
					shownList = myQaList;
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					systemView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					systemView.setVisibility(View.GONE);
					noData.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getMyQA();
						}
					});
				}
			}
		});
	}

	/** 获取所有问答 */
	public void getQA() {
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("UserID", MyApplication.myUserID);
		// QuestionID "0" asks for the first page; getMoreQA sends the last loaded QuestionID
		// instead.
		param.put("QuestionID", "0");

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_GetAllQA.address, param, new MyAjaxCallBack<Object>(QAStudyActivity.this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson g = new Gson();
				Type list = new TypeToken<List<DS_QAStudy>>() {
				}.getType();
				// Replaces qaList outright, dropping any pages appended earlier.
				qaList = g.fromJson((String) t, list);

				if (qaList != null && qaList.size() > 0) {
					adapter = new QAAdapter(QAStudyActivity.this, qaList);
					shownList = qaList;
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);

					if (qaList.size() > 5) {
						listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {

							@Override
							public void onGetMore() {
								getMoreQA();
							}
						});
					}
				} else {
					// Unlike the other empty branches, the category panel's visibility is left as
					// it was.
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/** 获取更多 */
	public void getMoreQA() {
		// Paging applies only to the full list. For example, after a category is picked shownList
		// is classQaList, so the footer is completed and no request is sent.
		if (qaList == null || shownList != qaList) {
			listView.onGetMoreComplete();
			return;
		}
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("UserID", MyApplication.myUserID);
		// Cursor is the QuestionID of the last loaded entry: if it is 120, "120" is sent and the
		// server's next page is appended.
		param.put("QuestionID", Integer.toString(qaList.get(qaList.size() - 1).getQuestionID()));

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_GetAllQA.address, param, new MyAjaxCallBack<Object>(QAStudyActivity.this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson g = new Gson();
				java.lang.reflect.Type list = new TypeToken<List<DS_QAStudy>>() {
				}.getType();
				List<DS_QAStudy> moreQAList = g.fromJson((String) t, list);

				if (moreQAList != null && moreQAList.size() > 0) {
					// Appends in place, so shownList and the adapter field still point at qaList
					// and one notify refreshes the rows.
					qaList.addAll(moreQAList);
					adapter.notifyDataSetChanged();
					listView.onGetMoreComplete();
				} else {
					// An empty page means the end: a toast is shown and the footer is hidden
					// instead of completed.
					showToast("没有更多问答！");
					listView.hideFooterView();
				}
			}
		});
	}

	/** 通过分类ID获取问答 */
	public void getQAByID(final int classID) {
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		// Only the category ID is sent; no UserID goes with this request.
		param.put("ClassInfoID", Integer.toString(classID));

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_GetQAbyID.address, param, new MyAjaxCallBack<Object>(QAStudyActivity.this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson g = new Gson();
				java.lang.reflect.Type list = new TypeToken<List<DS_QAStudy>>() {
				}.getType();
				classQaList = g.fromJson((String) t, list);
				if (classQaList != null && classQaList.size() > 0) {
					QAAdapter adapter = new QAAdapter(QAStudyActivity.this, classQaList);
					shownList = classQaList;
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					systemView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					systemView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					// The captured classID lets the retry reload the same category.
					noData.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							getQAByID(classID);
						}
					});
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getQA();
	}

	@Override
	public void finish() {
		// Pairs with registerReceiver in onCreate. The receiver is cleared so it is unregistered
		// only once.
		broadcastReceiver = releaseReceiver(broadcastReceiver);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Also releases here for a destroy that did not pass through finish().
		broadcastReceiver = releaseReceiver(broadcastReceiver);
		super.onDestroy();
	}

}
