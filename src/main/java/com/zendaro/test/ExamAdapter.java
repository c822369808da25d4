/*
 * Binds a list of exam papers to rows that show the title, the time and counts, plus a button that
 * either downloads a paper for offline use or deletes its stored copy. A download posts the paper
 * id, parses the question list with Gson, writes the paper and its questions to DBStore tables on
 * a worker thread, then posts to the handler, which switches the button to delete on the adapter's
 * thread. A second request stores the paper's question types alongside. A delete removes the paper
 * row and drops its per-paper tables, then puts the button back to download. Tapping a row opens
 * the exam detail screen; the context is cast to BaseCoreActivity and Activity.
 */
package com.zendaro.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendaro.four.MeasurementCenter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.test.model.DS_QuesRecord;
import com.zendaro.util.ExamDBUtils;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.Progrssdialog_Netweeking;
import com.zendaro.util.Util;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.CommonDialog2Btn;
import com.nordevan.sdk.util.DBStore;
import com.nordevan.sdk.util.ToastShow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExamAdapter extends BaseAdapter {
	/**
	 * Shared field that every getView call overwrites, so it only holds the holder of the row
	 * bound last.
	 */
	private ListItemView listItemView;// 自定义控件集合
	private List<DS_Exam> examList;
	private Context context;
	protected LayoutInflater listContainer;
	/**
	 * When true, every row shows the delete state, and a confirmed delete also removes the exam
	 * from examList.
	 */
	private boolean isOffLineList;// 数据是否从离线表获取
	/**
	 * Set only by the four-argument constructor; when true, getCount caps the list at four rows.
	 */
	private boolean isHome;

	/**
	 * Leaves isHome false, so every exam in the list gets a row.
	 */
	public ExamAdapter(Context context, List<DS_Exam> examList,
			boolean isOffLineList) {
		this.context = context;
		this.examList = examList;
		this.isOffLineList = isOffLineList;
		listContainer = LayoutInflater.from(context);
	}

	public ExamAdapter(Context context, List<DS_Exam> examList,
			boolean isOffLineList, boolean isHome) {
		this.context = context;
		this.examList = examList;
		this.isOffLineList = isOffLineList;
		this.isHome = isHome;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		if (examList == null)
			return 0;
		if (isHome) {
			// For example, 7 exams on the home list give 4 rows, and 3 exams give 3.
			return examList.size() <= 4 ? examList.size() : 4;
		}
		return examList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; rows reach their exam through examList and the
		// button tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v;
		// The fresh holder is kept only for a newly inflated view; a recycled view replaces it
		// with the holder stored in its tag.
		listItemView = new ListItemView();
		if (convertView == null) {
			v = listContainer.inflate(R.layout.exam_list_item, null);
			listItemView.Title = (TextView) v.findViewById(R.id.Title);
			listItemView.Time = (TextView) v.findViewById(R.id.Time);
			listItemView.quesNum = (TextView) v.findViewById(R.id.quesNum);
			listItemView.studyTimes = (TextView) v
					.findViewById(R.id.studyTimes);
			listItemView.downloadExam = (Button) v
					.findViewById(R.id.downloadExam);
			v.setTag(listItemView);
		} else {
			v = convertView;
			listItemView = (ListItemView) v.getTag();
		}
		// The button tag must be reset on every bind because views are recycled; the click
		// handlers, the delete dialog and the handler all find the row's exam through it.
		listItemView.downloadExam.setTag(examList.get(position));
		listItemView.Title.setText(examList.get(position).getExampapername());
		listItemView.Time.setText(examList.get(position).getTime());
		listItemView.quesNum.setText("试题量："
				+ examList.get(position).getTotalnum());
		int numDone = readHaveDoneQues(Integer.toString(examList
				.get(position).getExampaperid()));
		// Both count views are hidden, though their texts are still filled in below.
		listItemView.studyTimes.setVisibility(View.GONE);
		listItemView.quesNum.setVisibility(View.GONE);
		// A zero count shows 0; otherwise the stored count plus one is shown, e.g. 5 stored
		// displays 6. Each branch reads the database again.
		if (numDone == 0)
			listItemView.studyTimes.setText("已做题数："
					+ readHaveDoneQues(Integer.toString(examList.get(position)
							.getExampaperid())));
		else
			listItemView.studyTimes.setText("已做题数："
					+ (readHaveDoneQues(Integer.toString(examList.get(position)
							.getExampaperid())) + 1));

		// Offline rows always offer delete; online rows pick the state from the exam's downloaded
		// flag.
		if (isOffLineList) {
			deleteOffline(listItemView.downloadExam);
		} else {
			if (!examList.get(position).isDownload()) {
				downloadSet(listItemView.downloadExam);
			} else {
				deleteOffline(listItemView.downloadExam);
			}
		}
		// 监听单个物理单击事件
		v.setOnClickListener(new clickListener(position));
		return v;
	}

	// 把按钮设为"下载试题"状态
	private void downloadSet(View btn) {
		// Cast to TextView works because Button extends it.
		TextView b = (TextView) btn;
		b.setText("下载试题");
		b.setTextColor(Color.parseColor("#4A81D1"));
		b.setBackgroundResource(R.drawable.download_exam_bg);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both requests start together; only the detail download drives the progress
				// dialog and the button state.
				if (Util.isOpenNetwork(context)) {
					downlaodExam((DS_Exam) v.getTag(), v);// 下载试题
					downTypeData((DS_Exam) v.getTag());
				} else {
					((BaseCoreActivity) context).showToast("请连接网络！");
				}
			}
		});
	}

	// 把按钮设为"删除"状态
	private void deleteOffline(View btn) {
		TextView b = (TextView) btn;
		b.setText("删除");
		b.setTextColor(Color.parseColor("#ffcc0000"));// 红色
		b.setBackgroundResource(R.drawable.download_exam_red);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				new CommonDialog2Btn(context, "确定删除？",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View dialogView) {
								Progrssdialog_Netweeking
										.showCustomProgrssDialog("", context);
								// Removes the paper from the shared list table, matched by its id
								// in the where clause.
								DBStore.deleteByWhere(DS_Exam.class,
										" exampaperid="
												+ ((DS_Exam) v.getTag())
														.getExampaperid(),
										"table_offline_ques_list");
								DBStore.readAll(
										DS_Exam_detail_ques.class,
										"table_offline_ques_detail"
												+ ((DS_Exam) v.getTag())
														.getExampaperid());
								// Per-paper tables are named by appending the id, e.g. id 12 gives
								// table_offline_ques_detail12 and table_offline_type_list12.
								DBStore.deleteTable("table_offline_ques_detail"
										+ ((DS_Exam) v.getTag())
												.getExampaperid());
								DBStore.deleteTable("table_offline_type_list"
										+ ((DS_Exam) v.getTag())
												.getExampaperid());
								((DS_Exam) v.getTag()).setDownload(false);
								// Only the offline list drops the row; an online row stays and
								// just switches back to download.
								if (isOffLineList) {
									examList.remove(v.getTag());
									notifyDataSetChanged();
								}
								Progrssdialog_Netweeking
										.hideCustomProgressDialog();
								// Runs on every confirmed delete, so the clicked button ends in
								// the download state.
								downloadSet(v);
							}
						}).show();
			}
		});
	}

	/**
	 * 下载试题
	 * 
	 * @param ques
	 *            试题
	 */
	protected void downlaodExam(final DS_Exam ques, final View v) {
		ToastShow.showToast(context, "正在下载，请耐心等候...");
		NewBaseAjaxParams pa = new NewBaseAjaxParams();
		pa.put("ExamPaperID", Integer.toString(ques.getExampaperid()));
		// The dialog is closed on failure, on an empty result, or by the handler once saving ends.
		Progrssdialog_Netweeking.showCustomProgrssDialog("", context);
		FinalHttps fb = new FinalHttps();
		fb.post(HttpInterface.HIF_GetExamDetail.address, pa, new AjaxCallBack<Object>() {
			// Both failure overloads close the dialog and show the same toast.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Progrssdialog_Netweeking.hideCustomProgressDialog();
				((BaseCoreActivity) context).showToast("下载失败，请检查网络！");
			}

			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Progrssdialog_Netweeking.hideCustomProgressDialog();
				((BaseCoreActivity) context).showToast("下载失败，请检查网络！");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				final List<DS_Exam_detail_ques> finalQuesList = new ArrayList<DS_Exam_detail_ques>();
				Gson gson = new Gson();
				Type typeDetail = new TypeToken<Decode_Json_ExamDetail>() {
				}.getType();
				// The response is read as a JSON string with data.jsonArray; a missing level
				// leaves the list empty.
				Decode_Json_ExamDetail mDecode_Json_ExamDetail = gson.fromJson(
						(String) t, typeDetail);
				if (mDecode_Json_ExamDetail != null && mDecode_Json_ExamDetail.data != null
						&& mDecode_Json_ExamDetail.data.jsonArray != null)
					finalQuesList.addAll(mDecode_Json_ExamDetail.data.jsonArray);
				// An empty list stores nothing and leaves the button in the download state.
				if (finalQuesList.size() > 0) {
					new Thread() {
						public void run() {
							// Database writes run off the UI thread; setDownload(true) comes
							// before the message so the handler sees the flag.
							DBStore.save(ques, "table_offline_ques_list");// 存试题到数据表
							// The column check runs on the per-paper detail table before the
							// questions are saved into it.
							ExamDBUtils
									.checkAndUpdateColumn(
											context,
											"table_offline_ques_detail"
													+ ques.getExampaperid());
							DBStore.saveList(finalQuesList,
									"table_offline_ques_detail"
											+ ques.getExampaperid());// 存每个试题详细信息
							ques.setDownload(true);
							// The message carries the button view so the handler can switch the
							// row on the adapter's thread.
							Message message = new Message();
							message.obj = v;
							handler.sendMessage(message);
						}
					}.start();
				} else {
					Progrssdialog_Netweeking.hideCustomProgressDialog();
				}
			}

		});
	}

	/**
	 * Reads the data.All array from the response, converts it to ExamDetailTypeBean objects and
	 * saves them to the paper's type table. JSON structure errors are printed and nothing is
	 * stored.
	 */
	private void downTypeData(final DS_Exam ques) {
		NewBaseAjaxParams pa = new NewBaseAjaxParams();
		pa.put("ExamPaperID", "" + ques.getExampaperid());
		FinalHttps fb = new FinalHttps();
		fb.post(HttpInterface.HIF_GetExamType.address, pa,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						JSONTokener mJSONTokener = new JSONTokener(
								t.toString());
						try {
							JSONObject mJSONObject = null;
							mJSONObject = (JSONObject) mJSONTokener
									.nextValue();
							JSONObject mJSONObject2 = mJSONObject
									.getJSONObject("data");
							JSONArray mDecode_Json_ExamAll = mJSONObject2
									.getJSONArray("All");
							String s = mDecode_Json_ExamAll.toString();
							List<ExamDetailTypeBean> mExamDetailTypeList = (List<ExamDetailTypeBean>) gson
									.fromJson(
											s,
											new TypeToken<List<ExamDetailTypeBean>>() {
											}.getType());
							// Nothing is saved for an empty list, so no type table gets rows.
							if (mExamDetailTypeList.size() > 0) {

								DBStore.saveList(mExamDetailTypeList,
										"table_offline_type_list"
												+ ques.getExampaperid());
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 读取当前试题已做题数
	 */
	private int readHaveDoneQues(String examPaperId) {
		// Opens the brkj_db1 database on every call and returns the done count of the first record
		// for the paper, or 0 when there is none.
		FinalDb db = FinalDb.create(context, "brkj_db1");
		List<DS_QuesRecord> quesRecords = db
				.findAllByWhere(DS_QuesRecord.class, " ExamPaperID="
						+ examPaperId);
		if (quesRecords != null && quesRecords.size() > 0) {
			return quesRecords.get(0).getHaveDownNum();
		} else {
			return 0;
		}
	}

	// ------------------------------------------------------------------------解析网络数据类------------------------------------------------------------------
	// 所有数据列表详细
	class Decode_Json_ExamDetail {
		/**
		 * Gson fills these fields by name, so data and jsonArray must match the response keys.
		 */
		Data data;

		class Data {
			List<DS_Exam_detail_ques> jsonArray;
		}
	}

	/**
	 * 监听物理单击事件
	 */
	private class clickListener implements View.OnClickListener {
		/**
		 * The position captured at bind time indexes examList when the row is tapped.
		 */
		private int pos;

		public clickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {// 进入试题
			// Passes both the exam object and its id; typeid "1" starts the screen normally, any
			// other value starts it for a result with request code 0.
			Intent it = new Intent(context, ExamDetailActivity2.class);
			it.putExtra("exam", (Serializable) examList.get(pos));// 把试题传过去
			it.putExtra("exampaperid", examList.get(pos).getExampaperid());
			if ("1".equals(MeasurementCenter.typeid)) {
				context.startActivity(it);
			} else {
				((Activity) context).startActivityForResult(it, 0);
			}
		}
	}

	/**
	 * 自定义控件集合
	 */
	private static class ListItemView {
		/**
		 * The holder is stored as the view tag, so findViewById runs only when a row is inflated.
		 */
		public TextView Title;// 试题名
		public TextView Time;// 时间
		public TextView quesNum;// 试题量
		public TextView studyTimes;// 已做题数
		public Button downloadExam;// 下载试题
	}

	/**
	 * The handler is bound to the thread that creates the adapter. msg.obj is the download button,
	 * which this handler switches to the delete state only if the exam it now shows is downloaded;
	 * the rows are then redrawn.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			View v = (View) msg.obj;
			if (((DS_Exam) v.getTag()).isDownload())
				deleteOffline(v);
			// Redraws the rows and closes the progress dialog opened by downlaodExam, whether or
			// not the button changed.
			notifyDataSetChanged();
			Progrssdialog_Netweeking.hideCustomProgressDialog();
		}
	};
}
