/*
 * Loads a course or class evaluation questionnaire from the server, shows it through the pager and
 * question handling of RealExamDetailActivity, and posts the collected answers back. getExamDetail
 * reads the intent extras through selected(), picks the paper id, the refcode and the ref id, then
 * posts the request; its callback parses the reply into quesList and attaches the page adapter.
 * submitAnswer asks for confirmation, and submit turns quesList and AnswerMap into a JSON answer
 * array that is sent with StartTime and the current time. votePaperID, refcode and id are set only
 * in getExamDetail, so submit depends on that call having run first.
 */
package com.zendaro.course;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.four.model.ChangeCharset;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.httpInterface.NomalResult;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.Question;
import com.zendaro.test.RealExamDetailActivity;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.CommonDialog2Btn;
import com.zendaro.util.view.MyViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends RealExamDetailActivity {
	
	Bundle bundle;
	Intent intent;
	String type;
	private int pjid;
	private MyViewPager viewPager;
	private String id;
	/**
	 * This holds the request parameter name, while votePaperID below holds the value sent under
	 * it.
	 */
	private String VotePaperID;
	private String getAddress;
	private int refcode;//评教：refcode 传1  评班：refcode 传2 
	private String votePaperID;
	private int taskid;
	 /**
	  * This is captured once when the screen is created and sent as the start time; the end time
	  * is taken at submission.
	  */
	 private String StartTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle("考试");
		ImageView back=(ImageView)findViewById(R.id.btn_left);
		StartTime = TimeHelp.geTime("yyyy-MM-dd HH:mm:ss");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener(){
			@Override	
			public void onClick(View v) {
				// Passing false closes the screen without setting a result for the caller.
				finish(false);
			}
		});
	haveTime.setVisibility(View.GONE);

	}
/**
 * This requires the launching intent to carry extras, since bundle.getString would throw on a null
 * bundle; if the extras lack "type", type stays null and the equals call in getExamDetail throws.
 */
public	void selected(){
	intent= getIntent();
    bundle = intent.getExtras();
	type = bundle.getString("type");
	System.out.println("qqqqqqqqqqqqqqq"+ type);
	
}
	@Override
	protected void getExamDetail() {
		viewPager =(MyViewPager) findViewById(R.id.viewPager);
		 selected();

		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		// Both branches use the same address and parameter name and differ only in the extra keys
		// they read and in refcode. For example, type "course" with extra course=12 gives
		// votePaperID "12" and refcode 1. Any other type leaves these fields unset.
		if(type.equals("course")){
			pjid = bundle.getInt("course");
			id = bundle.getString("courseid");
			getAddress = HttpInterface.HIF_Get_T_ClassCenter_evaluation.address;
			VotePaperID="VotePaperID";
			votePaperID =""+pjid;
			refcode =1;
		}else if(type.equals("class")){
			System.out.println("----1111111111111");
			taskid = bundle.getInt("class");
			id = bundle.getString("classid");
			getAddress = HttpInterface.HIF_Get_T_ClassCenter_evaluation.address.toString();
			VotePaperID="VotePaperID".toString();
			votePaperID =""+ taskid;
			refcode =2;
			System.out.println(votePaperID);
		}
		ajaxParams.put(VotePaperID, votePaperID);
		// The mode extra is passed through to the server unchanged.
		ajaxParams.put("mode", getIntent().getStringExtra("mode"));
	
		new FinalHttps().post(getAddress, ajaxParams, new MyAjaxCallBack<Object>(EvaluationActivity.this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				Type typeOfT;
				typeOfT = new TypeToken<List<DS_Exam_detail_ques>>() {}
						.getType();
				// The reply is cast to String and is expected to be a JSON array of
				// DS_Exam_detail_ques. questionsList is sized to match, so there is one slot per
				// question page.
				quesList = gson.fromJson((String) t,
						typeOfT);
				if (null != quesList) {
					quesTotalNum = quesList.size();
					questionsList = new Question[quesList.size()];
					viewPager.setAdapter(new MyPagerAdapter());
					setQuesNum();
				} else {
					showToast("获取问卷失败！");
				}
			}
		});
	}
	/**
	 * Copies each server question into a DS_Exam_detail_ques; options and pqname are not carried
	 * over. Type 6 and type 0 both become 5, while any other basetype is kept, so basetype 3 stays
	 * 3.
	 */
	private List<DS_Exam_detail_ques> trasform(List<EvaluationQuestion> eqList) {
		List<DS_Exam_detail_ques> dq = new ArrayList<DS_Exam_detail_ques>();
		for(EvaluationQuestion eq : eqList){
			DS_Exam_detail_ques question = new DS_Exam_detail_ques();
			question.Question = eq.getTopic();		
			question.SelectA = eq.getSelecta();
			question.SelectB = eq.getSelectb();
			question.SelectC = eq.getSelectc();
			question.SelectD = eq.getSelectd();
			question.SelectE = eq.getSelecte();
			question.SelectF = eq.getSelectf();
			question.SelectG = eq.getSelectg();
			question.SelectH = eq.getSelecth();
			question.SelectI = eq.getSelecti();
			question.SelectJ = eq.getSelectj();
			question.id = eq.getPqid();
			question.setNum(eq.getNum());
			question.setUTID(eq.getUtid());     
			if(eq.getBasetype()==6||eq.getBasetype() ==   0 ){  //题型6和0都按题型5处理
				question.setType(5);
			}else{
				question.setType(eq.getBasetype());
			}
			question.setTopid(eq.getTopid());//父问题的id
			dq.add(question);
		}
		return dq;
	}

	
	/**
	 * Plain field holder, one instance per questionnaire item as named by the server fields.
	 */
	class EvaluationQuestion{
		int     topid;      //父问题的id 		
         int     utid;
         int     basetype;        //	题型
         String  topic;           //	题目
		 String  options;         //	选项
		 int     pqid;            //题ID
		 int     num;             //	题号
		 String  selecta;          
		 String  selectb; 
		 String  selectc; 
		 String  selectd; 
		 String  selecte; 
		 String  selectf; 
		 String  selectg; 
		 String  selecth; 
		 String  selecti; 
		 String  selectj; 
		 String  pqname; 
		 
		public int getTopid() {
			return topid;
		}
		public void setTopid(int topid) {
			this.topid = topid;
		}
		public int getUtid() {
			return utid;
		}
		public void setUtid(int utid) {
			this.utid = utid;
		}
		public int getBasetype() {
			return basetype;
		}
		public void setBasetype(int basetype) {
			this.basetype = basetype;
		}
		public String getTopic() {
			return topic;
		}
		public void setTopic(String topic) {
			this.topic = topic;
		}
		public String getOptions() {
			return options;
		}
		public void setOptions(String options) {
			this.options = options;
		}
		public int getPqid() {
			return pqid;
		}
		public void setPqid(int pqid) {
			this.pqid = pqid;
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public String getSelecta() {
			return selecta;
		}
		public void setSelecta(String selecta) {
			this.selecta = selecta;
		}
		public String getSelectb() {
			return selectb;
		}
		public void setSelectb(String selectb) {
			this.selectb = selectb;
		}
		public String getSelectc() {
			return selectc;
		}
		public void setSelectc(String selectc) {
			this.selectc = selectc;
		}
		public String getSelectd() {
			return selectd;
		}
		public void setSelectd(String selectd) {
			this.selectd = selectd;
		}
		public String getSelecte() {
			return selecte;
		}
		public void setSelecte(String selecte) {
			this.selecte = selecte;
		}
		public String getSelectf() {
			return selectf;
		}
		public void setSelectf(String selectf) {
			this.selectf = selectf;
		}
		public String getSelectg() {
			return selectg;
		}
		public void setSelectg(String selectg) {
			this.selectg = selectg;
		}
		public String getSelecth() {
			return selecth;
		}
		public void setSelecth(String selecth) {
			this.selecth = selecth;
		}
		public String getSelecti() {
			return selecti;
		}
		public void setSelecti(String selecti) {
			this.selecti = selecti;
		}
		public String getSelectj() {
			return selectj;
		}
		public void setSelectj(String selectj) {
			this.selectj = selectj;
		}
		public String getPqname() {
			return pqname;
		}
		public void setPqname(String pqname) {
			this.pqname = pqname;
		} 
	}
	
	/**
	 * Retry dialog for failed submissions: the ok button calls submit again before dismissing, and
	 * cancel only dismisses it, leaving the answers in place. It cannot be closed by touching
	 * outside it, and the key listener below consumes the back key.
	 */
	public class IfBeginDoDialog {
		protected Button ok, cancle;
		protected TextView tv_content;
		protected Dialog dialog;
		public IfBeginDoDialog(String content) {
			dialog = new Dialog(EvaluationActivity.this,
					R.style.MyGameDialog);
			dialog.setContentView(R.layout.dialog_if_begin_do);
			ok = (Button) dialog.findViewById(R.id.ok);
			ok.setText("再次提交");
			cancle = (Button) dialog.findViewById(R.id.cancle);
			cancle.setText("返回考试");
			tv_content = (TextView) dialog.findViewById(R.id.tv_content);
			tv_content.setText(content);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					submit();
					dialog.dismiss();
				}
			});
		}
		
		public void show(){
			dialog.show();
		}
	}

	// 屏蔽返回键，防止对话框被关闭
	DialogInterface.OnKeyListener keylistener=new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back press is consumed, so the dialog stays open; repeated key events
            // from a held key return false and go through normal handling.
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){  
                     
                     return true;  
            }else{  
                     return false;  
            }  
		}
	};
	
	/**
	 * Builds one JSON object per question in quesList order. Unanswered questions are sent with an
	 * empty answer string.
	 */
	protected void submit() {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < quesList.size(); i++) {
			try {
				JSONObject jsonObject = new JSONObject();
				// num is the 1-based list position, not the question's own num field, so the third
				// question is sent as 3.
				jsonObject.put("num", (i + 1));
				jsonObject.put("UTID", quesList.get(i).getUTID());
				jsonObject.put("type", quesList.get(i).getType());
				String str = "";
				if (AnswerMap.get(i) != null) {
					// Type 2 answers pass through the inherited sort before uppercasing; every
					// answer is uppercased, so "b" is sent as "B".
					if (quesList.get(i).getType() == 2) {
						str = sort(AnswerMap.get(i));
					} else {
						str = AnswerMap.get(i);
					}
					System.out.println("------str-----------"+str);
				}
				jsonObject.put("answer", str.toUpperCase());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ChangeCharset changeCharset=new ChangeCharset();
		try {
			// If the charset conversion throws, the exception is printed and no request is sent.
			String  answerjsonstr  = changeCharset.toUTF_8(jsonArray.toString());
			NewBaseAjaxParams newBaseAjaxParams=new NewBaseAjaxParams();
			newBaseAjaxParams.put("VotePaperID", votePaperID);
			newBaseAjaxParams.put("refcode",refcode+"" );
			// If id was never set, this sends the text "null".
			newBaseAjaxParams.put("refid", id+"");
			newBaseAjaxParams.put("AnswerJson", answerjsonstr);
			newBaseAjaxParams.put("StartTime", StartTime);
			newBaseAjaxParams.put("EndTime", TimeHelp.geTime("yyyy-MM-dd HH:mm:ss"));
			new FinalHttps().post(HttpInterface.HIF_Get_T_Save_evaluation.address, newBaseAjaxParams, new AjaxCallBack<Object>(){
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					// NomalResult.doResult decides success from the reply. On success, the
					// broadcast is sent with a permission, so only receivers holding it get it. It
					// also sets the static flag on T_ClassDetailActivity and returns with
					// RESULT_OK.
					if(NomalResult.doResult(t, EvaluationActivity.this)){
						showToast("提交成功，感谢你的作答！");
						Intent intent = new Intent();  
						intent.setAction("com.nordevan.voteHaveCompelet");  
						sendBroadcast(intent, "com.zendaro.main3guangxi.permissions.broadcast");  
						T_ClassDetailActivity.evaluate=true;
						finish(true);
					}else{
						new IfBeginDoDialog("提交失败").show();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
						// A connection failure offers the same retry dialog with a different
						// message.
						new IfBeginDoDialog("提交失败，无法连接服务器").show();
				}
			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	} 
	
	/**
	 * Kept as a field so the confirm listener can dismiss the same dialog it belongs to.
	 */
	CommonDialog2Btn commonDialog2Btn;
	@Override
	protected void submitAnswer() {
			// Asks for confirmation; submit runs only when the confirm button is pressed.
			commonDialog2Btn=new CommonDialog2Btn(EvaluationActivity.this, "确定交卷",new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submit();
				commonDialog2Btn.dismiss();
			}});
	commonDialog2Btn.show();
	}
	/**
	 * With true, the caller receives RESULT_OK and an evaluateView extra. With false, no result is
	 * set, so the caller gets the default cancelled result.
	 */
	public void finish(boolean evaluateView){
		if(evaluateView){
			Intent returnIntent=new Intent();  //用了setResult()方法，这个Activity finish()之后就会把我们想要返回的数据返回给以前的Activity
	 		returnIntent.putExtra("evaluateView", evaluateView);
			setResult(RESULT_OK, returnIntent);
			finish();
		}
		else 
			finish();
	}
}
