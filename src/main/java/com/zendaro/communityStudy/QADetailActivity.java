/*
 * Shows one question as a list header with its answers below it, and lets the user post an answer.
 * onCreate wires the views and then calls getQAData. getQAData reads the question from the "QA"
 * extra, adds the question header and a loading header, attaches an empty adapter and calls
 * getComment. getComment fetches the answers by QuestionID. On success, getView builds a fresh
 * QACommentAdapter, enabling best-answer selection only for the asker and only while no answer is
 * marked best. A subclass overriding getQAData must set qa and QAHeadView before getComment runs.
 */
package com.zendaro.communityStudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.communityStudy.model.DS_QAComment;
import com.zendaro.communityStudy.model.DS_QAStudy;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.httpInterface.NomalResult;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.WidgetAnim;
import com.nordevan.sdk.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 在线答疑详情页面
 */
public class QADetailActivity extends BaseActivity {
	protected DS_QAStudy qa;
	private TextView title,qTime,content;
	protected PullListView commentListView;
	protected List<DS_QAComment> commentList=new ArrayList<DS_QAComment>();
	protected QACommentAdapter commentAdapter;
	private EditText commentEdit;
	private Button submit;
	protected View lodingView,QAHeadView;
	@Override
	protected void onCreate(Bundle arg0) {
		setAnimType(RIGHT_ENTER_LEFT_EXT);
		super.onCreate(arg0);
		setContentView(R.layout.all_course_detail);
		setActivityTitle("问答详情");
		setReturnBtn();
		commentListView=(PullListView) findViewById(R.id.commentListView);
		commentEdit=(EditText) findViewById(R.id.commentEdit);
		submit=(Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				submitComment(v);
			}
		});
		// Must run before getQAData, which adds lodingView as a header.
		initLodingBar();
		// Pulling for more reloads the whole answer list rather than fetching a next page.
		commentListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				getComment();
			}
		});
		commentEdit.clearFocus();
		getQAData();
	}
	/*显示回答列表加载项*/
	private void initLodingBar(){
		lodingView=getLayoutInflater().inflate(R.layout.loding_bar, null, false);
	}
	/*
	 * 获取问答数据
	 */
	protected void getQAData(){
		// A missing "QA" extra leaves qa null, and the calls that follow fail when they read it.
		qa = (DS_QAStudy)getIntent().getSerializableExtra("QA");
		initQA();
		commentListView.addHeaderView(QAHeadView);
		commentListView.addHeaderView(lodingView);
		// Starts with the empty list and selection off until the answers arrive.
		commentAdapter=new QACommentAdapter(QADetailActivity.this, commentList, qa.getQuestionID(),false);
		commentListView.setAdapter(commentAdapter);
		commentListView.hideFooterView();
		getComment();
	}
	/*
	 * 初始化问答
	 */
	protected void initQA(){
		QAHeadView = getLayoutInflater().inflate(R.layout.qa_detail_content, null,false);
		content = (TextView) QAHeadView.findViewById(R.id.content);
		qTime= (TextView) QAHeadView.findViewById(R.id.time);
		content.setText(qa.getQuestion());
		qTime.setText(qa.getTime());
	}
	/*
	 * 获取所有回答
	 */
	protected void getComment() {
		NewBaseAjaxParams par = new NewBaseAjaxParams();
		par.put("QuestionID", Integer.toString(qa.getQuestionID()));
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_GetQAAnswer.address, par, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, String strMsg) { 
				super.onFailure(t, strMsg);
				lodingView.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gso = new Gson();
				Type type = new TypeToken<List<DS_QAComment>>() {}.getType();
				// Replaces the field with a new list. The current adapter still holds the old
				// list, which is why getView builds a new adapter.
				commentList = gso.fromJson((String) t, type);
				// On a null parse the current adapter stays in place, but the loading bar is still
				// hidden.
				if(commentList!=null)
					getView(commentList);
				lodingView.setVisibility(View.GONE);
			}
		});
	}
	/*给listview添加显示*/
	public void getView(List<DS_QAComment> commentList){
		// The asker id is converted to a string and compared with the logged-in user id.
		boolean isShowSelectBest=(Integer.toString(qa.getAskerID()).equals(MyApplication.myUserID))?true:false;
		if(isShowSelectBest){
			// For example, an asker viewing three answers with none marked best gets selection on.
			// If any answer has isBest 1, selection is off.
			for(DS_QAComment c:commentList){
				//已经选择了最佳答案
				if(c.getIsBest()==1){
					isShowSelectBest=false;
					break;
				}
			}
		}
		commentAdapter=new QACommentAdapter(QADetailActivity.this, commentList, qa.getQuestionID(),isShowSelectBest);
		commentListView.setAdapter(commentAdapter);
	}
	/**
	 * 提交回复
	 * @param view
	 */
	public void submitComment(View view){
		// checkIfEmpty returns true when the field is empty, and the submit stops there.
		if(	WidgetAnim.checkIfEmpty(this, 
				commentEdit)){
			return;
		}
			
		NewBaseAjaxParams par=new NewBaseAjaxParams();
		par.put("QuestionID",qa.getQuestionID()+"");
		par.put("UserID",MyApplication.myUserID);
		par.put("CommentText",commentEdit.getText().toString());
		FinalHttps fh=new FinalHttps();
		fh.post(HttpInterface.HIF_SubmitQAComment.address, par,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Boolean rs = NomalResult.doResult((String) t, 
								QADetailActivity.this);
						if (!rs)
							return;
						showToast("回答成功！");
						commentEdit.setText("");
						// Reloads the answers so the new one appears. The broadcast below tells
						// other receivers that an answer was posted.
						getComment();
						Intent intent = new Intent();
						intent.setAction("com.nordevan.answerQuestion");
						sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");
						InputMethodManager imm = 
								(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the keyboard once the answer has been accepted.
						imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
					}
				});
	}
}
