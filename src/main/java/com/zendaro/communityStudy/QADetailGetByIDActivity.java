/*
 * Variant of the question detail screen that loads the question from the id in the "QAID" extra
 * instead of receiving it whole. getQAData posts that id and takes the first question in the
 * reply. It then builds the header, the empty adapter and the answer request the same way the
 * parent does.
 */
package com.zendaro.communityStudy;

import com.zendaro.communityStudy.model.DS_QAStudy;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 在线答疑详情通过问答内容ID查看
 */
public class QADetailGetByIDActivity extends QADetailActivity{
	@Override
	protected void getQAData(){
		NewBaseAjaxParams par = new NewBaseAjaxParams();
		par.put("QuestionID", getIntent().getStringExtra("QAID"));
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_GetQAByContentID.address, par,
				new MyAjaxCallBack<Object>(this) {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gso = new Gson();
						Type type = new TypeToken<List<DS_QAStudy>>() {}.getType();
						List<DS_QAStudy> qaList = gso.fromJson((String) t, type);
						if(qaList==null || qaList.isEmpty()){
							// Nothing to show without a result: said, and the screen closes.
							showToast("获取数据错误");
							finish();
							return;
						}
						// Only the first result is used.
						qa = qaList.get(0);
						initQA();
						commentListView.addHeaderView(QAHeadView);
						commentListView.addHeaderView(lodingView);
						// Empty adapter with selection off. getComment later replaces it with one
						// that applies the asker check.
						commentAdapter=new QACommentAdapter(QADetailGetByIDActivity.this, commentList, qa.getQuestionID(),false);
						commentListView.setAdapter(commentAdapter);
						getComment();
					}
				});	
	}
}
