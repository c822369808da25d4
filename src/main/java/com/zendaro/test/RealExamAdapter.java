/*
 * Lists exams, each with a button that either downloads the exam's questions for offline use or
 * deletes them. A download sends the paper id to the server and parses the JSON reply into
 * questions. A background thread saves them to a per-paper table and the exam to the offline list
 * table, then posts the button to the handler, which switches it to delete. Delete asks for
 * confirmation, drops both stores and turns the button back to download. Tapping a row opens
 * RealExamDetailActivity, started directly or for a result depending on the list mode.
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
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class RealExamAdapter extends BaseAdapter {

	 	private List<DS_Exam>	examList;
	    private Context	context;
		/**
		 * When true, deleting also removes the exam from the shown list, and tapping a row always
		 * starts the detail screen directly.
		 */
		private boolean isOffLineList = false;
	 	protected LayoutInflater	listContainer;
	 	/**
	 	 * Bound to the looper of the thread that builds the adapter. The download thread posts the
	 	 * button here. It is switched to the delete state only if the exam it now shows is
	 	 * downloaded; the rows are then redrawn and the dialog hidden.
	 	 */
	 	Handler 					handler = new Handler(){
	 		public void handleMessage(android.os.Message msg) {
	 			View view = (View) msg.obj;
	 			if(((DS_Exam) view.getTag()).isDownload())
	 				deleteSet(view);
	 			notifyDataSetChanged();
	 			Progrssdialog_Netweeking.hideCustomProgressDialog();
	 		};
	 	};
	    
	    public RealExamAdapter(Context context, List<DS_Exam> realExamList ,boolean isOffLine) {
	         this.context = context;
	         this.examList = realExamList;
	         this.isOffLineList = isOffLine;
	         this.listContainer = LayoutInflater.from(context);
	     }
	    
		@Override
		 public int getCount() {
			 // A null list counts as zero rows.
			 return examList == null ? 0 : examList.size();
		 }
		
		@Override
		 public Object getItem(int position) {
			 return null;
		 }
		
		@Override
		 public long getItemId(int position) {
			 return 0;
		 }
		 private ListItemView	listItemView;
		@Override
		 public View getView(final int position, View convertView, ViewGroup parent) {
			listItemView = new ListItemView();
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.exam_list_item, null);
				listItemView.Title = (TextView) convertView.findViewById(R.id.Title);
				listItemView.Time = (TextView) convertView.findViewById(R.id.Time);
				listItemView.quesNum = (TextView) convertView.findViewById(R.id.quesNum);
				listItemView.studyTimes = (TextView) convertView.findViewById(R.id.studyTimes);
				listItemView.downloadExam = (Button) convertView.findViewById(R.id.downloadExam);
				convertView.setTag(listItemView);
			}else{
				listItemView = (ListItemView) convertView.getTag();
			}
			// Every button handler and the message handler read the exam from this tag. Setting it
			// on each bind retargets a recycled button to the current row.
			listItemView.downloadExam.setTag(examList.get(position));
			listItemView.Title.setText(examList.get(position).getExampapername());
			listItemView.Time.setText( examList.get(position).getTime());
			listItemView.quesNum.setText("试题量："+ examList.get(position).getTotalnum());
			listItemView.studyTimes.setVisibility(View.GONE);
				// A downloaded exam gets the delete state; every other exam falls through to the
				// download state.
				if(examList.get(position).isDownload()){
					//判断是否已下载
					deleteSet(listItemView.downloadExam);
				}else{
					if(examList.get(position).isDownload()){
						listItemView.downloadExam.setText("已下载");
						listItemView.downloadExam.setBackgroundResource(android.R.color.transparent);
					}else{
						listItemView.downloadExam.setText("下载试题");
						listItemView.downloadExam.setBackgroundResource(R.drawable.download_exam_bg);
						listItemView.downloadExam.setTag(examList.get(position));
						listItemView.downloadExam.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(Util.isOpenNetwork(context)){
									downlaodExam((DS_Exam) v.getTag(),v);
								}else{
									((BaseCoreActivity)context).showToast("请连接网络！");
								}
							}
						});
					}
					// This runs last for an exam that is not downloaded. Its text, colour,
					// background and listener are what the button ends up with.
					downloadSet(listItemView.downloadExam);
				}
			// A row tap is bound to this position and opens that exam's detail.
			convertView.setOnClickListener(new ClickListener(position));
			return convertView;
		 }
		
		/**
		 * @方法描述: 设置为下载
		 */
		protected void downloadSet(View view) {
			// The view passed in must be a TextView; the row's Button is one.
			TextView downloadView = (TextView) view;
			downloadView.setText("下载试题");
			downloadView.setTextColor(Color.parseColor("#4A81D1"));
			downloadView.setBackgroundResource(R.drawable.download_exam_bg);
			downloadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The exam is read from the tag at click time, not when the listener was
					// bound.
					if(Util.isOpenNetwork(context)){
						downlaodExam((DS_Exam) view.getTag(), view);
					}else{
						((BaseCoreActivity)context).showToast("请连接网络！");
					}
				}
			});
		}
		
		/**
		 * @方法描述: 设置为删除
		 */
		protected void deleteSet(View view) {
			//如果已下载
			TextView deleteView = (TextView) view;
			deleteView.setText("删除");
			deleteView.setTextColor(Color.parseColor("#ffcc0000"));
			deleteView.setBackgroundResource(R.drawable.download_exam_red);
			deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View delView) {
					// Nothing is deleted unless the dialog's confirm button is pressed.
					new CommonDialog2Btn(context, "确定删除？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int exampperid = ((DS_Exam) delView.getTag()).getExampaperid();
							//删除离线列表数据
							DBStore.deleteByWhere(DS_Exam.class, "exampaperid="+exampperid, "table_real_exam_offline_ques_list");
							int exampaperid = ((DS_Exam) delView.getTag()).getExampaperid();
							DBStore.readAll(DS_Exam_detail_ques.class, "table_real_exam_offline_ques_detail"+exampaperid);
                            //删除离线内容
							DBStore.deleteTable("table_real_exam_offline_ques_detail"+((DS_Exam)delView.getTag()).getExampaperid());
							if(isOffLineList){
								// Only the offline list loses the row. An online list keeps it and
								// shows the download button again.
								examList.remove(delView.getTag());
								RealExamAdapter.this.notifyDataSetChanged();
							}
							((DS_Exam) delView.getTag()).setDownload(false);
							downloadSet(delView);
						}
					}).show();
				}
			});
		}
		
		/**
		 * @方法描述: 下载试题
		 */
		protected    void downlaodExam(final DS_Exam ques,final View v) {
			// The progress dialog shown below is hidden by the handler, by the empty-result branch
			// or by onFailure.
			ToastShow.showToast(context, "正在下载，请耐心等候...");
			NewBaseAjaxParams params = new NewBaseAjaxParams();
			params.put("ExamPaperID", Integer.toString(ques.getExampaperid()));
			Progrssdialog_Netweeking.showCustomProgrssDialog("",context);
			new FinalHttps().post(HttpInterface.HIF_GetRealExamDetail.address, params,new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Gson gson = new Gson();
					Type listDetailtype = new TypeToken<List<DS_Exam_detail_ques>>() {}.getType();
					// The reply is taken as a String holding a JSON array of questions.
					final List<DS_Exam_detail_ques> finalQuesList = gson.fromJson((String)t, listDetailtype);
					// An empty or missing list saves nothing and sends no message, so the exam
					// stays not downloaded and the dialog is hidden here.
					if(finalQuesList != null && finalQuesList.size()>0){
						// Database writes run on a new thread. The button change is posted to the
						// handler so it happens on the handler's thread.
						new Thread(){
							public void run() {
								DBStore.saveList(finalQuesList, "table_real_exam_offline_ques_detail"+ques.getExampaperid());
								// The handler checks this flag on the button's tag, which is this
								// same exam, to decide on the delete state.
								ques.setDownload(true);
								// The exam joins the offline list table flagged as downloaded.
								DBStore.save(ques, "table_real_exam_offline_ques_list");
								Message msg = new Message();
								// The button travels as the message object so the handler can
								// restyle it.
								msg.obj = v;
								handler.sendMessage(msg);
							};
						}.start();
					}else{
						Progrssdialog_Netweeking.hideCustomProgressDialog();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// On failure only the dialog is hidden, and the button stays in the download
					// state.
					Progrssdialog_Netweeking.hideCustomProgressDialog();
				}
			});
		}

		private class ClickListener implements View.OnClickListener{

		    	private int pos;
				
				public ClickListener(int p){
		    		pos = p;
		    	}
		    	
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,RealExamDetailActivity.class);
		    		// The detail screen gets the exam as a Serializable, its paper id, and isTest
		    		// set to true.
		    		intent.putExtra("exam", (Serializable)examList.get(pos));
		    		intent.putExtra("exampaperid", examList.get(pos).getExampaperid());
		    		intent.putExtra("isTest", true);
		    		if(isOffLineList){
		    			context.startActivity(intent);
		    		}else{
		    			// When typeid is "1" the screen starts directly. Otherwise it starts for a
		    			// result with request code 1, through the parent activity when there is
		    			// one. The context must then be an Activity.
		    			if("1".equals(MeasurementCenter.typeid)){
		    				context.startActivity(intent);
		    			}else{
		    				if(((Activity)context).getParent() != null)
		    		    		((Activity)context).getParent().startActivityForResult(intent,1);
		    		    	else
		    		    		((Activity)context).startActivityForResult(intent,1);
		    			}
		    		}
		    	}
		}
		/**
		 * Holds one row's views and is stored as the row's tag.
		 */
		private static class ListItemView {
			public TextView		Title;
			public TextView		Time;
			public TextView		quesNum;
			public TextView		studyTimes;
			public Button		downloadExam;
		}
		
}
