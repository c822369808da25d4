/*
 * Shows one survey paper on the exam detail screen it extends. It fetches the questions for the
 * votePaperID int extra, shows them in the pager, and posts the answers after the user confirms in
 * a dialog. A successful submit broadcasts a completion action that the survey list view listens
 * for, then closes the screen.
 */
package com.zendaro.test;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.httpInterface.NomalResult;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.CommonDialog2Btn;
import com.zendaro.util.view.MyViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteDetailExtendActivity extends RealExamDetailActivity{
	private MyViewPager viewPager;
	CommonDialog2Btn commonDialog2Btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle("问卷调查");
		viewPager=(MyViewPager) findViewById(R.id.viewPager);
		// The inherited remaining-time display is hidden for surveys, though the timer is still
		// started after loading and cancelled on submit.
		haveTime.setVisibility(View.GONE);
	}
	@Override
	protected void getExamDetail(){
		NewBaseAjaxParams params=new NewBaseAjaxParams();
		Log.v("String",getIntent().getStringExtra("votePaperID")+"");
		Log.v("get　int",getIntent().getIntExtra("votePaperID",1)+"");
		// A missing extra is sent as VotePaperID "0", and mode is always "3".
		params.put("VotePaperID",getIntent().getIntExtra("votePaperID",0)+"");
		params.put("mode","3");
		FinalHttps https=new FinalHttps();
		https.post(HttpInterface.HIF_GetVoteDetail.address,params,new MyAjaxCallBack<Object>(this){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson=new Gson();
				Type listType = new TypeToken<List<DS_Exam_detail_ques>>(){}.getType();
				// The reply string is parsed as a JSON array of questions. A null result, as Gson
				// gives for an empty body, takes the failure branch.
				quesList=gson.fromJson((String)t, listType);
				if(quesList!=null){
					quesTotalNum=quesList.size();
					questionsList=new Question[quesList.size()];
					viewPager.setAdapter(new MyPagerAdapter());
					startCountTime();
					setQuesNum();
				}else{
					showToast("获取问卷失败！");
				}
			}

		});
	}
	@Override
	protected void submitAnswer() {
		commonDialog2Btn=new CommonDialog2Btn(this,"确定交卷",new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Builds one entry per question with a 1-based num, while the answer map is keyed
				// by 0-based index. With three questions where only the second is answered "B",
				// the entries carry num 1, 2, 3 and answers "", "B", "".
				JSONArray jsonarray=new JSONArray();
				for(int i=0;i<quesList.size();i++){
					try {
						JSONObject object=new JSONObject();
						object.put("num", i+1);
						object.put("UTID", quesList.get(i).getUTID());
						object.put("type", quesList.get(i).getType());
						object.put("answer", AnswerMap.get(i)==null?"":AnswerMap.get(i));
						jsonarray.put(object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				showToast("问卷已提交");
				NewBaseAjaxParams params=new NewBaseAjaxParams();
				params.put("VotePaperID",getIntent().getIntExtra("votePaperID",0)+"");
				params.put("AnswerJson",jsonarray.toString());
				FinalHttps https=new FinalHttps();
				https.post(HttpInterface.HIF_SubmitVote.address,params,new AjaxCallBack<Object>(){
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						if(NomalResult.doResult(t,VoteDetailExtendActivity.this)){
							showToast("问卷提交成功");
							// Notifies receivers holding the broadcast permission, such as the
							// survey list, that this paper is done, and then closes the screen.
							Intent intent2=new Intent();
							intent2.setAction("com.nordevan.voteHaveCompelet");
							sendBroadcast(intent2,"com.zendaro.main3guangxi.permissions.broadcast");
							finish();
						}else{
    						showToast("问卷已提交,但未成功！");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
							showToast("网络错误");
					}

				});
				// The timer stops and the dialog closes as soon as the request is sent, without
				// waiting for the reply.
				timeCount.cancel();
				commonDialog2Btn.dismiss();
			}
		});
		commonDialog2Btn.show();
	}
}
