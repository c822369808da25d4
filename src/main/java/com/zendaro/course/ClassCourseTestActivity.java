/*
 * Runs a class course test on top of RealExamDetailActivity. getExamDetail reads refmode, refid
 * and paperno from the intent extras, records a start time, posts them to ClassCourseTest, then
 * parses the response's "questions" array with Gson into quesList and builds the pager.
 * submitAnswer grades locally by comparing each entry in the index-keyed AnswerMap with its
 * question's answer, ignoring case, and shows ResultDialog. From there the user either retakes,
 * which clears the answers, or submits, which posts a JSON answer array with start and end times
 * to SaveClassCourseTest. A successful post sets T_ClassDetailActivity.evaluate and returns
 * RESULT_OK; a failed one offers a retry.
 */
package com.zendaro.course;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ClassCourseTestActivity extends RealExamDetailActivity {

	private Intent intent;
	private String refmode;
	private String refid;
	private String paperno;
	private MyViewPager viewPager;
	private Bundle bundle;
	private CommonDialog2Btn commonDialog2Btn;
	private String getAddress;
	/**
	 * Set once in selected() and sent with every submission; a retake from ResultDialog does not
	 * reset it.
	 */
	private String StartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle("考试");
		haveTime.setVisibility(View.GONE);
	}

	/**
	 * Must run before submit, which sends refmode, refid, paperno and StartTime; the intent must
	 * carry extras or getExtras() returns null and the next line throws.
	 */
	public void selected() {
		intent = getIntent();
		bundle = intent.getExtras();
		refmode = bundle.getString("refmode");
		refid = bundle.getString("refid");
		paperno = bundle.getString("paperno");
		StartTime = TimeHelp.geTime("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected void getExamDetail() {

		// Looked up before the request starts so the success callback can attach the adapter.
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		selected();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("refmode", refmode);
		params.put("refid", refid);
		params.put("paperno", paperno);
		getAddress = HttpInterface.ClassCourseTest.address;

		FinalHttps fh = new FinalHttps();
		fh.post(getAddress, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				JSONObject jsonObject;
				JSONArray jsonArray = null;

				// 对获取的试题进行解析
				JSONTokener jsonParser = new JSONTokener(t.toString());
				try {
					jsonObject = (JSONObject) jsonParser.nextValue();
					jsonArray = jsonObject.getJSONArray("questions");
					// 解析试题列表json
					quesList = gson.fromJson(jsonArray.toString(),
							new TypeToken<List<DS_Exam_detail_ques>>() {
							}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (quesList != null) {
					quesTotalNum = quesList.size();
					// questionsList is sized to the parsed list so each pager page has a slot
					// matching its quesList index.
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
	 * Converts EvaluationQuestion items one to one, keeping their order.
	 */
	private List<DS_Exam_detail_ques> trasform(
			List<EvaluationQuestion> allQuestion) {
		List<DS_Exam_detail_ques> list = new ArrayList<DS_Exam_detail_ques>();
		for (EvaluationQuestion q : allQuestion) {
			list.add(changeQuestion(q));
		}
		return list;
	}

	private DS_Exam_detail_ques changeQuestion(EvaluationQuestion q) {
		DS_Exam_detail_ques qq = new DS_Exam_detail_ques();
		qq.Question = q.getTopic();
		qq.SelectA = q.getSelecta();
		qq.SelectB = q.getSelectb();
		qq.SelectC = q.getSelectc();
		qq.SelectD = q.getSelectd();
		qq.SelectE = q.getSelecte();
		qq.SelectF = q.getSelectf();
		qq.SelectG = q.getSelectg();
		qq.SelectH = q.getSelecth();
		qq.SelectI = q.getSelecti();
		qq.SelectJ = q.getSelectj();
		qq.id = q.getPqid();
		qq.setNum(q.getNum());
		qq.setUTID(q.getUtid());
		// Base types 6 and 0 are both mapped to type 5, and every other base type is copied
		// unchanged; for example, basetype 3 gives type 3 and basetype 0 gives type 5.
		if (q.getBasetype() == 6) {
			qq.setType(5);
		} else if (q.getBasetype() == 0) {
			qq.setType(5);
		} else {
			qq.setType(q.getBasetype());
		}
		qq.setTopid(q.getTopid());
		return qq;
	}

	@Override
	protected void submitAnswer() {
		int num = 0;
		for (int i = 0; i < quesList.size(); i++) {
			System.out.println("----------quesList-------"
					+ quesList.get(i).getAnswer());
			String result = "";
			// An unanswered question compares as the empty string, so it only counts as right if
			// its stored answer is also empty.
			if (AnswerMap.get(i) != null) {
				// Type 2 answers go through the inherited sort before comparison, so the order in
				// which options were picked is normalized.
				if (quesList.get(i).getType() == 2) {
					result = sort(AnswerMap.get(i));
				} else {
					result = AnswerMap.get(i);
				}
			}

			// Locale.ENGLISH keeps the case folding independent of the device locale; for example,
			// Turkish rules would map "I" to a dotless "ı".
			if (quesList
					.get(i)
					.getAnswer()
					.toLowerCase(Locale.ENGLISH)
					.equals(result.toLowerCase(Locale.ENGLISH))) {
				num = num + 1;
				// rightQues and wrongQues only accumulate here; a retake clears them before the
				// next grading.
				rightQues.add(quesList.get(i));
			} else {
				wrongQues.add(quesList.get(i));
			}
		}
		ResultDialog resultDialog = new ResultDialog(num);
		resultDialog.show();
	}

	/**
	 * Builds one JSON object per question, holding num, UTID, type and answer, and posts the whole
	 * set together with the test identifiers and times.
	 */
	protected void submit() {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < quesList.size(); i++) {
			try {
				JSONObject json = new JSONObject();
				// num is 1-based: the question at index 0 is sent as num 1.
				json.put("num", i + 1);
				json.put("UTID", quesList.get(i).getUTID());
				json.put("type", quesList.get(i).getType());
				String str = "";
				if (AnswerMap.get(i) == null) {
				} else {
					if (quesList.get(i).getType() == 2) {
						str = sort(AnswerMap.get(i));
					} else {
						str = AnswerMap.get(i);
					}
					System.out.println("------str-----------" + str);
				}
				// Answers are sent upper-cased; an unanswered question sends "".
				json.put("answer", str.toUpperCase());
				jsonArray.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ChangeCharset cc = new ChangeCharset();
		String jsonString = null;
		try {
			// If the charset conversion fails, nothing is posted and the method returns.
			jsonString = cc.toUTF_8(jsonArray.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("refmode", refmode);
		params.put("refid", refid);
		params.put("paperno", paperno);
		params.put("StartTime", StartTime);
		// EndTime is taken when the request is built, so a retry from IfBeginDoDialog sends a
		// later end time.
		params.put("EndTime", TimeHelp.geTime("yyyy-MM-dd HH:mm:ss"));
		params.put("AnswerJson", jsonString);

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.SaveClassCourseTest.address, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						if (NomalResult.doResult(t, ClassCourseTestActivity.this)) {
							showToast("感谢你的作答！");
							// This static flag lets the detail screen see that the evaluation was
							// completed, and finish(true) passes the same fact back as a result.
							T_ClassDetailActivity.evaluate = true;
							finish(true);
						} else {
							IfBeginDoDialog ifBeginDoDialog = new IfBeginDoDialog(
									"提交失败");
							ifBeginDoDialog.show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A network failure shows the same retry dialog as a rejected result, with
						// a different message.
						IfBeginDoDialog ifBeginDoDialog = new IfBeginDoDialog(
								"提交失败，无法连接服务器");
						ifBeginDoDialog.show();
					}

				});
	}

	/**
	 * Retry dialog for a failed submission: "再次提交" re-sends the full answer set and "返回考试" just
	 * closes it.
	 */
	public class IfBeginDoDialog {
		protected Dialog dialog;
		protected Button cancle;
		protected Button ok;
		protected TextView tv_content;

		public IfBeginDoDialog(String title) {
			dialog = new Dialog(ClassCourseTestActivity.this,
					R.style.MyCustomDialog);
			dialog.setContentView(R.layout.dialog_if_begin_do);
			ok = (Button) dialog.findViewById(R.id.ok);
			ok.setText("再次提交");
			cancle = (Button) dialog.findViewById(R.id.cancle);
			cancle.setText("返回考试");
			tv_content = (TextView) dialog.findViewById(R.id.tv_content);
			tv_content.setText(title);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);

			View.OnClickListener l = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ok:
						// submit only starts an asynchronous request, so dismissing right after it
						// does not wait for the outcome.
						submit();
						dialog.dismiss();
						break;
					case R.id.cancle:
						dialog.dismiss();
						break;
					}
				}
			};
			cancle.setOnClickListener(l);
			ok.setOnClickListener(l);
		}

		public void show() {
			dialog.show();
		}
	}

	// 屏蔽对话框的返回键
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Consumes only the first BACK press (repeat count 0) so these dialogs cannot be
			// closed with the back key; every other key passes through.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else
				return false;
		}
	};

	/**
	 * Shows the question count, correct count, accuracy and a grade, and lets the user either
	 * submit or retake.
	 */
	public class ResultDialog {

		protected Dialog dialog;
		protected Button back;
		protected Button answer;

		public ResultDialog(int rightNum) {
			dialog = new Dialog(ClassCourseTestActivity.this,
					R.style.MyCustomDialog);
			dialog.setContentView(R.layout.test_exam_result_dialog);

			back = (Button) dialog.findViewById(R.id.back);
			answer = (Button) dialog.findViewById(R.id.answer);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keylistener);
			answer.setText("再考一次");
			TextView tv_quesNum = (TextView) dialog.findViewById(R.id.quesNum);
			tv_quesNum.setText("试题数量：" + quesTotalNum + "道");
			TextView tv_rightNum = (TextView) dialog.findViewById(R.id.rightNum);
			tv_rightNum.setText("答对题数：" + rightNum + "道");
			TextView tv_rightRate = (TextView) dialog
					.findViewById(R.id.rightRate);
			tv_rightRate.setText("正确率：" + accuracy(rightNum, quesTotalNum, 1));
			String resultText = "";
			// Grade thresholds: a rate below 60 gives 不合格, below 80 gives 合格, otherwise 优秀; for
			// example, a rate of 70 takes the middle branch.
			if (accuracyRate(rightNum, quesTotalNum, 1) < 60) {
				resultText = "不合格";
			} else if (accuracyRate(rightNum, quesTotalNum, 1) < 80) {
				resultText = "合格";
			} else {
				resultText = "优秀";
			}
			TextView tv_resultText = (TextView) dialog
					.findViewById(R.id.resultText);
			tv_resultText.setText(resultText);

			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The back button closes the dialog and also sends the answers to the server.
					dialog.dismiss();
					submit();
				}
			});

			answer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A retake clears all answers and grading lists and rebuilds the pager at the
					// first question; quesList and StartTime stay as they were.
					AnswerMap.clear();
					rightQues.clear();
					wrongQues.clear();
					viewPager.setAdapter(new MyPagerAdapter());
					viewPager.setCurrentItem(0);
					dialog.dismiss();

				}
			});

		}

		public void show() {
			dialog.show();
		}
	}

	/**
	 * Plain field holder for a question as given to changeQuestion, with one getter and setter per
	 * field.
	 */
	@SuppressWarnings("unused")
	class EvaluationQuestion {
		int topid;
		int utid;
		int basetype;
		String topic;
		String options;
		int pqid;
		String pqname;
		int num;

		String selecta;
		String selectb;
		String selectc;
		String selectd;
		String selecte;
		String selectf;
		String selectg;
		String selecth;
		String selecti;
		String selectj;
		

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
	 * Passes the evaluate flag back as the "evaluateView" extra with RESULT_OK before closing the
	 * activity.
	 */
	public void finish(boolean evaluate){
		Intent backData = new Intent();
		backData.putExtra("evaluateView", evaluate);
		setResult(RESULT_OK, backData);
		finish();
	}

}
