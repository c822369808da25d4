/*
 * Shows a questionnaire one question at a time and submits the answers. onCreate reads a DS_Vote
 * from the "vote" extra, and getVoteDetail posts its ID and parses the reply into quesList.
 * showQuestion then renders one question by type (1 single choice, 2 multiple choice, otherwise
 * free text) and rewires the previous and next buttons for that position. Each navigation click
 * first calls saveAnswer, which records the on-screen state into answerList, and showQuestion
 * restores any saved answer through clearSelect and checkAnswer. On the last question the button
 * sends answerList as JSON; on success a broadcast carries the paper ID and the activity closes.
 */
package com.zendaro.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Vote;
import com.zendaro.model.DS_Vote_answer;
import com.zendaro.model.DS_Vote_detail_ques;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 问卷调查详情
 */
public class VoteDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.question)
	TextView questionText;
	@ViewInject(id = R.id.selectA)
	RadioButton selectA;
	@ViewInject(id = R.id.selectB)
	RadioButton selectB;
	@ViewInject(id = R.id.selectC)
	RadioButton selectC;
	@ViewInject(id = R.id.selectD)
	RadioButton selectD;
	@ViewInject(id = R.id.selectE)
	RadioButton selectE;
	@ViewInject(id = R.id.selectView)
	View selectView;
	@ViewInject(id = R.id.asnEditText)
	EditText asnEditText;
	@ViewInject(id = R.id.multiSelectView)
	View multiSelectView;
	@ViewInject(id = R.id.multiSelectA)
	CheckBox multiSelectA;
	@ViewInject(id = R.id.multiSelectB)
	CheckBox multiSelectB;
	@ViewInject(id = R.id.multiSelectC)
	CheckBox multiSelectC;
	@ViewInject(id = R.id.multiSelectD)
	CheckBox multiSelectD;
	@ViewInject(id = R.id.multiSelectE)
	CheckBox multiSelectE;

	@ViewInject(id = R.id.preBtn)
	Button preBtn;
	@ViewInject(id = R.id.nextBtn)
	Button nextBtn;

	/**
	 * Null until the detail request succeeds; showQuestion and its button handlers index into it
	 * by position.
	 */
	private List<DS_Vote_detail_ques> quesList;
	/**
	 * Holds at most one entry per UTID, because saveAnswer removes the old entry before adding.
	 * Order follows when each answer was last saved: saving question 2, then 1, then 2 again gives
	 * [1, 2].
	 */
	private List<DS_Vote_answer> answerList = new ArrayList<DS_Vote_answer>();
	/**
	 * Paper ID as a decimal string, sent as VotePaperID in both the detail request and the submit
	 * request.
	 */
	private String voteID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_detail);
		setActivityTitle("问卷调查");
		setReturnBtn();
		// The launching intent must carry a DS_Vote under "vote"; the next line dereferences it.
		DS_Vote vote = (DS_Vote) getIntent().getSerializableExtra("vote");
		voteID = Integer.toString(vote.getVotePaperID());

		getVoteDetail();
	}

	private void getVoteDetail() {
		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		ajaxParams.put("VotePaperID", voteID);
		new FinalHttps().post(HttpInterface.HIF_GetVoteDetail.address, ajaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						Type type = new TypeToken<List<DS_Vote_detail_ques>>() {
						}.getType();
						// The reply body is taken as a JSON array string of questions.
						quesList = gson.fromJson((String) t, type);
						// A null or empty parse result shows the failure toast; otherwise the
						// first question is shown at once.
						if (quesList != null && !quesList.isEmpty()) {
							showQuestion(quesList.get(0), 0);
						} else {
							showToast("获取问卷失败！");
						}
					}
				});
	}

	/**
	 * pos is the index of question in quesList. The handlers set below capture both, so each click
	 * acts on the question that was on screen when they were set.
	 */
	protected void showQuestion(final DS_Vote_detail_ques question,
			final int pos) {
		// The heading is the number, a dot and the text: number 3 with the text "Age?" shows
		// "3.Age?".
		questionText.setText(question.getNum() + "." + question.getQuestion());
		// 单选题
		if (question.getType() == 1) {
			asnEditText.setVisibility(View.GONE);
			selectView.setVisibility(View.VISIBLE);
			multiSelectView.setVisibility(View.GONE);

			selectA.setText(question.getSelectA());
			selectB.setText(question.getSelectB());
			selectC.setText(question.getSelectC());
			selectD.setText(question.getSelectD());
			// For single choice, option E is hidden when it is null or the empty string, as in
			// the multiple-choice branch.
			if (question.getSelectE() == null || "".equals(question.getSelectE())) {
				selectE.setVisibility(View.GONE);
			} else {
				selectE.setVisibility(View.VISIBLE);
				selectE.setText(question.getSelectE());
			}
		} else if (question.getType() == 2) {
			// 多选题
			asnEditText.setVisibility(View.GONE);
			selectView.setVisibility(View.GONE);
			multiSelectView.setVisibility(View.VISIBLE);
			multiSelectA.setText(question.getSelectA());
			multiSelectB.setText(question.getSelectB());
			multiSelectC.setText(question.getSelectC());
			multiSelectD.setText(question.getSelectD());
			if (question.getSelectE() != null) {
				if (question.getSelectE().equals("")) {
					multiSelectE.setVisibility(View.GONE);
				} else {
					multiSelectE.setVisibility(View.VISIBLE);
					multiSelectE.setText(question.getSelectE());
				}
			} else {
				multiSelectE.setVisibility(View.GONE);
			}

		} else {
			// 问答题
			asnEditText.setVisibility(View.VISIBLE);
			selectView.setVisibility(View.GONE);
			multiSelectView.setVisibility(View.GONE);
		}

		// No previous button on the first question, so pos - 1 is never used with pos 0.
		if (pos == 0) {
			preBtn.setVisibility(View.GONE);
		} else {
			preBtn.setVisibility(View.VISIBLE);
			preBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saving before moving keeps the current answer, because showQuestion clears
					// the controls for the next question.
					saveAnswer(question);
					showQuestion(quesList.get(pos - 1), pos - 1);
				}
			});
		}

		// On the last question the button becomes submit. With a single question, both this branch
		// and the pos == 0 branch apply.
		if (pos == quesList.size() - 1) {
			nextBtn.setText("提交");
			nextBtn.setBackgroundResource(R.drawable.btn_2_selector);
			nextBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveAnswer(question);
					submitAnswer();
				}
			});
		} else {
			nextBtn.setText("下一题");
			nextBtn.setBackgroundResource(R.drawable.btn_4_selector);
			nextBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveAnswer(question);
					showQuestion(quesList.get(pos + 1), pos + 1);
				}
			});
		}
		// Clears the controls left by the previous question, then restores any answer saved for
		// this one.
		clearSelect();
		checkAnswer(question);
	}

	/**
	 * Restores the saved answer whose UTID matches this question, if there is one. Types 2 and 3
	 * stop at the first match. For type 1, an answer other than A to E, such as the empty string
	 * saved when nothing was picked, goes on to later entries.
	 */
	private void checkAnswer(DS_Vote_detail_ques vote_detail_ques) {
		for (DS_Vote_answer vote_answer : answerList) {
			if (vote_answer.getUTID() == vote_detail_ques.getUTID()) {
				// 单选题
				if (vote_detail_ques.getType() == 1) {
					if (vote_answer.getAnswer().equals("A")) {
						selectA.setChecked(true);
						selectB.setChecked(false);
						selectC.setChecked(false);
						selectD.setChecked(false);
						selectE.setChecked(false);
						multiSelectA.setChecked(false);
						multiSelectB.setChecked(false);
						multiSelectC.setChecked(false);
						multiSelectD.setChecked(false);
						multiSelectE.setChecked(false);
						asnEditText.setText("");
						return;
					} else if (vote_answer.getAnswer().equals("B")) {
						selectB.setChecked(true);
						selectA.setChecked(false);
						selectC.setChecked(false);
						selectD.setChecked(false);
						selectE.setChecked(false);
						multiSelectA.setChecked(false);
						multiSelectB.setChecked(false);
						multiSelectC.setChecked(false);
						multiSelectD.setChecked(false);
						multiSelectE.setChecked(false);
						asnEditText.setText("");
						return;
					} else if (vote_answer.getAnswer().equals("C")) {
						selectC.setChecked(true);
						selectA.setChecked(false);
						selectB.setChecked(false);
						selectD.setChecked(false);
						selectE.setChecked(false);
						multiSelectA.setChecked(false);
						multiSelectB.setChecked(false);
						multiSelectC.setChecked(false);
						multiSelectD.setChecked(false);
						multiSelectE.setChecked(false);
						asnEditText.setText("");
						return;
					} else if (vote_answer.getAnswer().equals("D")) {
						selectD.setChecked(true);
						selectA.setChecked(false);
						selectB.setChecked(false);
						selectC.setChecked(false);
						selectE.setChecked(false);
						multiSelectA.setChecked(false);
						multiSelectB.setChecked(false);
						multiSelectC.setChecked(false);
						multiSelectD.setChecked(false);
						multiSelectE.setChecked(false);
						asnEditText.setText("");
						return;
					} else if (vote_answer.getAnswer().equals("E")) {
						selectE.setChecked(true);
						selectA.setChecked(false);
						selectB.setChecked(false);
						selectC.setChecked(false);
						selectD.setChecked(false);
						multiSelectA.setChecked(false);
						multiSelectB.setChecked(false);
						multiSelectC.setChecked(false);
						multiSelectD.setChecked(false);
						multiSelectE.setChecked(false);
						asnEditText.setText("");
						return;
					} else {
						continue;
					}

				} else if (vote_detail_ques.getType() == 2) {
					// 多选题
					String s = vote_answer.getAnswer();
					if (s.contains("A")) {
						multiSelectA.setChecked(true);
						selectA.setChecked(false);
						selectB.setChecked(false);
						selectC.setChecked(false);
						selectD.setChecked(false);
						selectE.setChecked(false);
						multiSelectB.setChecked(false);
						multiSelectC.setChecked(false);
						multiSelectD.setChecked(false);
						multiSelectE.setChecked(false);
						asnEditText.setText("");
					}
					if (s.contains("B")) {
						multiSelectB.setChecked(true);
						selectA.setChecked(false);
						selectB.setChecked(false);
						selectC.setChecked(false);
						selectD.setChecked(false);
						selectE.setChecked(false);
						multiSelectA.setChecked(s.contains("A"));
						multiSelectC.setChecked(false);
						multiSelectD.setChecked(false);
						multiSelectE.setChecked(false);
						asnEditText.setText("");
					}
					if (s.contains("C")) {
						multiSelectC.setChecked(true);
						selectA.setChecked(false);
						selectB.setChecked(false);
						selectC.setChecked(false);
						selectD.setChecked(false);
						selectE.setChecked(false);
						multiSelectA.setChecked(s.contains("A"));
						multiSelectB.setChecked(s.contains("B"));
						multiSelectD.setChecked(false);
						multiSelectE.setChecked(false);
						asnEditText.setText("");
					}
					if (s.contains("D")) {
						multiSelectD.setChecked(true);
						selectA.setChecked(false);
						selectB.setChecked(false);
						selectC.setChecked(false);
						selectD.setChecked(false);
						selectE.setChecked(false);
						multiSelectA.setChecked(s.contains("A"));
						multiSelectB.setChecked(s.contains("B"));
						multiSelectC.setChecked(s.contains("C"));
						multiSelectE.setChecked(false);
						asnEditText.setText("");
					}
					if (s.contains("E")) {
						multiSelectE.setChecked(true);
						selectA.setChecked(false);
						selectB.setChecked(false);
						selectC.setChecked(false);
						selectD.setChecked(false);
						selectE.setChecked(false);
						multiSelectA.setChecked(s.contains("A"));
						multiSelectB.setChecked(s.contains("B"));
						multiSelectC.setChecked(s.contains("C"));
						multiSelectD.setChecked(s.contains("D"));
						asnEditText.setText("");
					}
					return;

				} else if (vote_detail_ques.getType() == 3) {
					// 问答题
					asnEditText.setText(vote_answer.getAnswer());
					selectA.setChecked(false);
					selectB.setChecked(false);
					selectC.setChecked(false);
					selectD.setChecked(false);
					selectE.setChecked(false);
					multiSelectA.setChecked(false);
					multiSelectB.setChecked(false);
					multiSelectC.setChecked(false);
					multiSelectD.setChecked(false);
					multiSelectE.setChecked(false);
					return;
				}
			}
		}
	}

	/**
	 * Resets every control whatever the question type, so controls hidden for this type carry no
	 * state from a previous question.
	 */
	private void clearSelect() {
		// Through the group: unchecking its buttons one by one leaves the group pointing at the
		// last one, so a later setChecked(true) on that button would uncheck it again.
		((RadioGroup) selectView).clearCheck();
		multiSelectA.setChecked(false);
		multiSelectB.setChecked(false);
		multiSelectC.setChecked(false);
		multiSelectD.setChecked(false);
		multiSelectE.setChecked(false);
		asnEditText.setText("");
	}

	/**
	 * Stores the controls' current state as the answer for this question. An earlier answer
	 * for the same UTID is replaced, so changes made on revisiting the question are kept.
	 */
	protected void saveAnswer(final DS_Vote_detail_ques vote_detail_ques) {
		// At most one entry is removed. The break ends the iteration right after the removal,
		// which ArrayList's iterator does not allow to continue.
		for (DS_Vote_answer vote_answer : answerList) {
			if (vote_answer.getUTID() == vote_detail_ques.getUTID()) {
				answerList.remove(vote_answer);
				break;
			}
		}

		// The new entry copies the number, type and UTID from the question, then takes its answer
		// from the controls below.
		DS_Vote_answer vote_answer = new DS_Vote_answer();
		vote_answer.setNum(vote_detail_ques.getNum());
		vote_answer.setType(vote_detail_ques.getType());
		vote_answer.setUTID(vote_detail_ques.getUTID());
		// 单选题
		if (vote_detail_ques.getType() == 1) {
			// The radio buttons are checked in order A to E; with none checked the answer is the
			// empty string.
			if (selectA.isChecked()) {
				vote_answer.setAnswer("A");
			} else if (selectB.isChecked()) {
				vote_answer.setAnswer("B");
			} else if (selectC.isChecked()) {
				vote_answer.setAnswer("C");
			} else if (selectD.isChecked()) {
				vote_answer.setAnswer("D");
			} else if (selectE.isChecked()) {
				vote_answer.setAnswer("E");
			} else {
				vote_answer.setAnswer("");
			}
		} else if (vote_detail_ques.getType() == 2) {
			// 多选题
			StringBuffer buffer = new StringBuffer();
			if (multiSelectA.isChecked()) {
				buffer.append("A");
			}
			if (multiSelectB.isChecked()) {
				if (buffer.toString().equals("")) {
					buffer.append("B");
				} else {
					buffer.append(",B");
				}
			}
			if (multiSelectC.isChecked()) {
				if (buffer.toString().equals("")) {
					buffer.append("C");
				} else {
					buffer.append(",C");
				}
			}
			if (multiSelectD.isChecked()) {
				if (buffer.toString().equals("")) {
					buffer.append("D");
				} else {
					buffer.append(",D");
				}
			}
			if (multiSelectE.isChecked()) {
				if (buffer.toString().equals("")) {
					buffer.append("E");
				} else {
					buffer.append(",E");
				}
			}
			vote_answer.setAnswer(buffer.toString());
		} else if (vote_detail_ques.getType() == 3) {
			// 问答题
			vote_answer.setAnswer(asnEditText.getText().toString());
		}
		// For a type outside 1 to 3, the entry is still added, with no answer set.
		answerList.add(vote_answer);
	}

	// 提交所有的答案
	private void submitAnswer() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("VotePaperID", voteID);
		// The whole list is serialized, one element for each saved answer, in answerList order.
		String answer = new Gson().toJson(answerList);
		params.put("AnswerJson", answer);
		new FinalHttps().post(HttpInterface.HIF_SubmitVote.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_SubmitVote.result result = JsonUtil.fromJson(
								(String) t, HttpInterface.HIF_SubmitVote.result.class);
						if (result != null) {
							// A result of 1 counts as success; any other value shows the server's
							// reason. A null parse result shows the plain failure toast.
							if (result.result == 1) {
								showToast("提交成功！");
								// 完成问卷后立即通知完成
								final Intent intent = new Intent();
								intent.setAction("com.zendaro.votehavedone");
								intent.putExtra("voteID", voteID);
								// Only receivers that hold the named permission get the broadcast.
								// It carries the paper ID as a string under voteID.
								sendBroadcast(intent,
										"com.zendaro.main3guangxi.permissions.broadcast");
								// The activity closes only on success; on any failure it stays
								// open with answerList intact, so submit can be pressed again.
								finish();
							} else {
								showToast("提交失败：" + result.reason);
							}
						} else {
							showToast("提交失败");
						}
					}
				});
	}
}
