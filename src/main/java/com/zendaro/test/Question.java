/*
 * Builds and tracks the answer view for one exam question. getView inflates a layout chosen by the
 * question's type code (single choice, multiple choice, fill-in, true/false, free answer, or a
 * read-only fallback), fills in the question and option text, and checks or fills in whatever
 * matches the answer string it is given. User input then flows back through onClick,
 * getMultiSelect or a TextWatcher into the answer field, and each change is pushed to the static
 * onanswerListener together with mun. getAnswer reads the widgets that only getView binds, while
 * getanswer returns the tracked field.
 */
package com.zendaro.test;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.ConstAnts;
import com.nordevan.sdk.util.TextViewWithImage;

import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as its own click listener for every radio button and check box it binds, so onClick tells
 * the choices apart by view id.
 */
public class Question implements View.OnClickListener {
	protected DS_Exam_detail_ques question;
	protected Context context;// 上下文环境
	protected View view;
	/**
	 * Bound by getView for both single choice and judgement, which share this field.
	 */
	protected RadioGroup singalSelectView;
	protected RadioButton selectA, selectB, selectC, selectD, selectE, selectF,
			selectG, selectH, selectI, selectJ, selectTrue, selectFalse;
	/**
	 * Bound only for the fill-in, free-answer and fallback types; setAnswer and clearAnswer check
	 * it for null before use.
	 */
	protected EditText asnEditText;
	protected CheckBox multiSelectA, multiSelectB, multiSelectC, multiSelectD,
			multiSelectE, multiSelectF, multiSelectG, multiSelectH,
			multiSelectI, multiSelectJ;
	/**
	 * When true, getView replaces the radio and check box indicators with a transparent drawable
	 * so only the option text shows, and disables the text box for fill-in and free-answer types.
	 * Only getView reads it, so it has to be set before that call.
	 */
	protected boolean ButtonisShow = false;
	HashMap<Integer, String> AnswerMap = new HashMap<Integer, String>();

	/**
	 * Type codes compared with question.getType(); getView, getAnswer and clearAnswer each switch
	 * on them.
	 */
	public static final int SINGLE_SELECT = 1;// 单选
	public static final int MULTI_SELECT = 2;// 多选
	public static final int FILL_BLANK = 3;// 填空
	public static final int JUDGEMENT = 4;// 判断
	public static final int QUESTION_ANSWER = 5;// 问答
	/**
	 * Static, so one listener is shared by every Question instance: the four-argument constructor
	 * replaces it for all of them, and the other constructors leave whatever was last set. When it
	 * is null, getView disables every input.
	 */
	public static onAnswerListener onanswerListener;
	/**
	 * Passed unchanged as the second argument of each onanswerListener.setAnswer call; only the
	 * four-argument constructor sets it, otherwise it stays 0.
	 */
	protected int mun;

	/**
	 * Leaves mun at 0 and does not touch the shared listener, so inputs end up enabled or disabled
	 * according to whatever listener another instance installed.
	 */
	public Question(Context context, DS_Exam_detail_ques question) {
		this.context = context;
		this.question = question;
	}

	public Question(Context context, DS_Exam_detail_ques question,
			int mun, onAnswerListener listener) {
		this.context = context;
		this.question = question;
		this.mun = mun;
		// Assigning through the class name changes the listener seen by all existing instances
		// too; passing null here disables input in every view built afterwards.
		Question.onanswerListener=listener;
	}
	public void isShow(boolean isShow) {
		this.ButtonisShow = isShow;
	}

	public Question(Context context, DS_Exam_detail_ques question,
			boolean isShow) {
		this.context = context;
		this.question = question;
		this.ButtonisShow = isShow;
	}

	public int getUTID() {
		return question.getUTID();
	}

	public int getType() {

		return question.getType();
	}
	public String getSolution() {
		return question.solution;
	}
	/**
	 * Tracks the current answer: seeded by getView, rewritten by onClick, getMultiSelect and the
	 * text watchers, emptied by clearAnswer, and returned by getanswer. After user input it holds
	 * an uppercase letter for single choice, lowercase letters in click order for multiple choice,
	 * "true" or "false" for judgement, and free text otherwise.
	 */
	String answer="";
	/**
	 * Inflates a fresh view on every call and rebinds the widget fields to it, so later getAnswer
	 * and clearAnswer calls act on the most recent view. The answer argument must not be null for
	 * the choice and judgement types, because it is uppercased, lowercased or switched on to
	 * pre-check the matching options.
	 */
	public View getView(String answer) {
		this.answer=answer;
		int type = question.getType();
		switch (type) {
		case SINGLE_SELECT:
			view = LayoutInflater.from(context).inflate(
					R.layout.test_question_single_select, null);
			TextView singleSelectQuestionView = (TextView) view
					.findViewById(R.id.question);
			singalSelectView = (RadioGroup) view.findViewById(R.id.selectView);
			selectA = (RadioButton) view.findViewById(R.id.selectA);
			selectB = (RadioButton) view.findViewById(R.id.selectB);
			selectC = (RadioButton) view.findViewById(R.id.selectC);
			selectD = (RadioButton) view.findViewById(R.id.selectD);
			selectE = (RadioButton) view.findViewById(R.id.selectE);
			selectF = (RadioButton) view.findViewById(R.id.selectF);
			selectG = (RadioButton) view.findViewById(R.id.selectG);
			selectH = (RadioButton) view.findViewById(R.id.selectH);
			selectI = (RadioButton) view.findViewById(R.id.selectI);
			selectJ = (RadioButton) view.findViewById(R.id.selectJ);
			// Each option reports to onClick, which records its letter.
			selectA.setOnClickListener(this);
			selectB.setOnClickListener(this);
			selectC.setOnClickListener(this);
			selectD.setOnClickListener(this);
			selectE.setOnClickListener(this);
			selectF.setOnClickListener(this);
			selectG.setOnClickListener(this);
			selectH.setOnClickListener(this);
			selectI.setOnClickListener(this);
			selectJ.setOnClickListener(this);
			// Without a listener there is nowhere to report answers, so the options are shown but
			// cannot be changed.
			if(onanswerListener==null){
				selectA.setEnabled(false);
				selectB.setEnabled(false);
				selectC.setEnabled(false);
				selectD.setEnabled(false);
				selectE.setEnabled(false);
				selectF.setEnabled(false);
				selectG.setEnabled(false);
				selectH.setEnabled(false);
				selectI.setEnabled(false);
				selectJ.setEnabled(false);
			}

			if (ButtonisShow) {
				selectA.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));
				selectB.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));
				selectC.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));
				selectD.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));
				selectE.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));
				selectF.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));
				selectG.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));
				selectH.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));
				selectI.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));
				selectJ.setButtonDrawable(context.getResources().getDrawable(
						android.R.color.transparent));

			}
			// 显示问题
			textViewShow(singleSelectQuestionView, question.txname
							+ ":\n\n" + question.getQuestion());
			// 显示选择项
			if (question.getSelectA() == null) {
				// Single choice hides an option only when it is null; an empty string still shows
				// as a bare label such as "E.".
				selectA.setVisibility(View.GONE);
			} else {
				textViewShow(selectA,
								"A." + question.getSelectA());
			}
			if (question.getSelectB() == null) {
				selectB.setVisibility(View.GONE);
			} else {
				textViewShow(selectB,
								"B." + question.getSelectB());
			}
			if (question.getSelectC() == null) {
				selectC.setVisibility(View.GONE);
			} else {
				textViewShow(selectC,
								"C." + question.getSelectC());
			}
			if (question.getSelectD() == null) {
				selectD.setVisibility(View.GONE);
			} else {
				textViewShow(selectD,
								"D." + question.getSelectD());
			}
			if (question.getSelectE() == null) {
				selectE.setVisibility(View.GONE);
			} else {
				textViewShow(selectE,"E."+question.getSelectE());
			}
			if (question.getSelectF() == null) {
				selectF.setVisibility(View.GONE);
			} else {
				textViewShow(selectF,"F."+question.getSelectF());
			}
			if (question.getSelectG() == null) {
				selectG.setVisibility(View.GONE);
			} else {
				textViewShow(selectG,"G."+question.getSelectG());
			}
			if (question.getSelectH() == null) {
				selectH.setVisibility(View.GONE);
			} else {

				textViewShow(selectH,"H."+question.getSelectH());
			}
			if (question.getSelectI() == null) {
				selectI.setVisibility(View.GONE);
			} else {
				textViewShow(selectI,"I."+question.getSelectI());
			}
			if (question.getSelectJ() == null) {
				selectJ.setVisibility(View.GONE);
			} else {

				textViewShow(selectJ,"J."+question.getSelectJ());
			}
			// 勾选已有答案
			switch (answer.toUpperCase(Locale.ENGLISH)) {
			// The stored answer is uppercased before matching, so "b" checks option B; anything
			// else, including "" or multi-letter text such as "AB", leaves every option unchecked.
			// setChecked does not go through onClick, so seeding does not notify the listener.
			case "A":
				selectA.setChecked(true);
				break;
			case "B":
				selectB.setChecked(true);
				break;
			case "C":
				selectC.setChecked(true);
				break;
			case "D":
				selectD.setChecked(true);
				break;
			case "E":
				selectE.setChecked(true);
				break;
			case "F":
				selectF.setChecked(true);
				break;
			case "G":
				selectG.setChecked(true);
				break;
			case "H":
				selectH.setChecked(true);
				break;
			case "I":
				selectI.setChecked(true);
				break;
			case "J":
				selectJ.setChecked(true);
				break;
			default:

				break;
			}

			break;
		case MULTI_SELECT:
			view = LayoutInflater.from(context).inflate(
					R.layout.test_question_multi_select, null);
			TextView MultiSelectQuestionView = (TextView) view
					.findViewById(R.id.question);
			multiSelectA = (CheckBox) view.findViewById(R.id.multiSelectA);
			multiSelectB = (CheckBox) view.findViewById(R.id.multiSelectB);
			multiSelectC = (CheckBox) view.findViewById(R.id.multiSelectC);
			multiSelectD = (CheckBox) view.findViewById(R.id.multiSelectD);
			multiSelectE = (CheckBox) view.findViewById(R.id.multiSelectE);
			multiSelectF = (CheckBox) view.findViewById(R.id.multiSelectF);
			multiSelectG = (CheckBox) view.findViewById(R.id.multiSelectG);
			multiSelectH = (CheckBox) view.findViewById(R.id.multiSelectH);
			multiSelectI = (CheckBox) view.findViewById(R.id.multiSelectI);
			multiSelectJ = (CheckBox) view.findViewById(R.id.multiSelectJ);
			// Each box reports to onClick, which adds or removes its letter through
			// getMultiSelect.
			multiSelectA.setOnClickListener(this);
			multiSelectB.setOnClickListener(this);
			multiSelectC.setOnClickListener(this);
			multiSelectD.setOnClickListener(this);
			multiSelectE.setOnClickListener(this);
			multiSelectF.setOnClickListener(this);
			multiSelectG.setOnClickListener(this);
			multiSelectH.setOnClickListener(this);
			multiSelectI.setOnClickListener(this);
			multiSelectJ.setOnClickListener(this);
			if(onanswerListener==null){
				multiSelectA.setEnabled(false);
				multiSelectB.setEnabled(false);
				multiSelectC.setEnabled(false);
				multiSelectD.setEnabled(false);
				multiSelectE.setEnabled(false);
				multiSelectF.setEnabled(false);
				multiSelectG.setEnabled(false);
				multiSelectH.setEnabled(false);
				multiSelectI.setEnabled(false);
				multiSelectJ.setEnabled(false);
			}
			if (ButtonisShow) {
				multiSelectA.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				multiSelectB.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				multiSelectC.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				multiSelectD.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				multiSelectE.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				multiSelectF.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				multiSelectG.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				multiSelectH.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				multiSelectI.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				multiSelectJ.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));

			}
			// 显示问题
			textViewShow(MultiSelectQuestionView, question.txname
							+ ":\n\n" + question.getQuestion());
			// 显示选择项
			if ("".equals(question.getSelectA()) || question.getSelectA() == null) {
				multiSelectA.setVisibility(View.GONE);
			} else {
				multiSelectA.setVisibility(View.VISIBLE);
				textViewShow(multiSelectA,
								"A." + question.getSelectA());
			}
			if ("".equals(question.getSelectB()) || question.getSelectB() == null) {
				multiSelectB.setVisibility(View.GONE);
			} else {
				multiSelectB.setVisibility(View.VISIBLE);
				textViewShow(multiSelectB,
								"B." + question.getSelectB());
			}
			if ("".equals(question.getSelectC()) || question.getSelectC() == null) {
				multiSelectC.setVisibility(View.GONE);
			} else {
				multiSelectC.setVisibility(View.VISIBLE);
				textViewShow(multiSelectC,
								"C." + question.getSelectC());
			}
			if ("".equals(question.getSelectD()) || question.getSelectD() == null) {
				multiSelectD.setVisibility(View.GONE);
			} else {
				multiSelectD.setVisibility(View.VISIBLE);
				textViewShow(multiSelectD,
								"D." + question.getSelectD());
			}
			if ("".equals(question.getSelectE()) || question.getSelectE() == null) {
				multiSelectE.setVisibility(View.GONE);
			} else {
				multiSelectE.setVisibility(View.VISIBLE);
				textViewShow(multiSelectE,
								"E." + question.getSelectE());
			}
			if ("".equals(question.getSelectF()) || question.getSelectF() == null) {
				multiSelectF.setVisibility(View.GONE);
			} else {
				multiSelectF.setVisibility(View.VISIBLE);
				textViewShow(multiSelectF,
								"F." + question.getSelectF());
			}
			if ("".equals(question.getSelectG()) || question.getSelectG() == null) {
				multiSelectG.setVisibility(View.GONE);
			} else {
				multiSelectG.setVisibility(View.VISIBLE);
				textViewShow(multiSelectG,
								"G." + question.getSelectG());
			}
			if ("".equals(question.getSelectH()) || question.getSelectH() == null) {
				multiSelectH.setVisibility(View.GONE);
			} else {

				multiSelectH.setVisibility(View.VISIBLE);
				textViewShow(multiSelectH,
								"H." + question.getSelectH());
			}
			if ("".equals(question.getSelectI()) || question.getSelectI() == null) {
				multiSelectI.setVisibility(View.GONE);
			} else {

				multiSelectI.setVisibility(View.VISIBLE);
				textViewShow(multiSelectI,
						"I." + question.getSelectI());
			}
			if ("".equals(question.getSelectJ()) || question.getSelectJ() == null) {
				multiSelectJ.setVisibility(View.GONE);
			} else {

				multiSelectJ.setVisibility(View.VISIBLE);
				textViewShow(multiSelectJ,
						"J." + question.getSelectJ());
			}
			System.out.println("----indexOf-"+mun+"-------"+answer);
			// Each letter is looked for anywhere in the lowercased answer, so order and separators
			// do not matter: "c,A" checks A and C.
			if(answer.toLowerCase().indexOf("a")>=0){
				multiSelectA.setChecked(true);
			}
			if(answer.toLowerCase().indexOf("b")>=0){
				multiSelectB.setChecked(true);
			}
			if(answer.toLowerCase().indexOf("c")>=0){
				multiSelectC.setChecked(true);
			}
			if(answer.toLowerCase().indexOf("d")>=0){
				multiSelectD.setChecked(true);
			}
			if(answer.toLowerCase().indexOf("e")>=0){
				multiSelectE.setChecked(true);
			}
			if(answer.toLowerCase().indexOf("f")>=0){
				multiSelectF.setChecked(true);
			}
			if(answer.toLowerCase().indexOf("g")>=0){
				multiSelectG.setChecked(true);
			}
			if(answer.toLowerCase().indexOf("h")>=0){
				multiSelectH.setChecked(true);
			}
			if(answer.toLowerCase().indexOf("i")>=0){
				multiSelectI.setChecked(true);
			}
			if(answer.toLowerCase().indexOf("j")>=0){
				multiSelectJ.setChecked(true);
			}
			break;
		case FILL_BLANK:
			view = LayoutInflater.from(context).inflate(
					R.layout.test_question_fillblank, null);
			TextView FillBlankQuestionView = (TextView) view
					.findViewById(R.id.question);
			asnEditText = (EditText) view.findViewById(R.id.asnEditText);
			if (ButtonisShow) {
				asnEditText.setEnabled(false);
			}
			// The saved text is set before the TextWatcher is attached, so filling it in does not
			// fire afterTextChanged or call the listener.
			asnEditText.setText(answer);
			// 显示问题
			textViewShow(FillBlankQuestionView, question.txname
							+ ":\n\n" + question.getQuestion());
			if(onanswerListener==null){
				asnEditText.setEnabled(false);
			}
			/*
			 * 输入框字符变化监听
			 */
			asnEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				// Runs after every later edit, including setText calls made by setAnswer and
				// clearAnswer on this box, copying the whole text into answer and reporting it
				// with mun.
				@Override
				public void afterTextChanged(Editable s) {
					Question.this.answer=asnEditText.getText().toString();
					if(onanswerListener!=null){
						onanswerListener.setAnswer(Question.this.answer, mun);
					}

				}
			});

			break;
		case JUDGEMENT:
			view = LayoutInflater.from(context).inflate(
					R.layout.test_question_judge, null);
			TextView JudgeQuestionView = (TextView) view
					.findViewById(R.id.question);
			// The judgement layout reuses the singalSelectView field, which clearAnswer clears for
			// this type.
			singalSelectView = (RadioGroup) view.findViewById(R.id.selectView);
			selectTrue = (RadioButton) view.findViewById(R.id.selectTrue);
			selectFalse = (RadioButton) view.findViewById(R.id.selectFalse);
			// Both buttons report to onClick, which stores "true" or "false".
			selectFalse.setOnClickListener(this);
			selectTrue.setOnClickListener(this);
			if (ButtonisShow) {
				selectFalse.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				selectTrue.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
			}
			if(onanswerListener==null){
				selectFalse.setEnabled(false);
				selectTrue.setEnabled(false);
			}
			// 显示问题
			textViewShow(JudgeQuestionView, question.txname
							+ ":\n\n" + question.getQuestion());
			// 勾选已有答案
			switch (answer) {
			// Matching is exact and case-sensitive, so only the lowercase strings that onClick
			// produces pre-check a button.
			case "true":
				selectTrue.setChecked(true);
				break;
			case "false":
				selectFalse.setChecked(true);
				break;
			default:
				break;
			}
			break;
		// Free-answer questions reuse the fill-in layout and behave the same way, including the
		// watcher that reports each edit.
		case QUESTION_ANSWER:
			view = LayoutInflater.from(context).inflate(
					R.layout.test_question_fillblank, null);
			TextView questionAnswerView = (TextView) view
					.findViewById(R.id.question);
			asnEditText = (EditText) view.findViewById(R.id.asnEditText);
			if (ButtonisShow) {
				asnEditText.setEnabled(false);
			}
			asnEditText.setText(answer);

			// 显示问题
			textViewShow(questionAnswerView, question.txname
							+ ":\n\n" + question.getQuestion());
			if(onanswerListener==null){
				asnEditText.setEnabled(false);
			}
			/*
			 * 输入框字符变化监听
			 */
			asnEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					Question.this.answer=asnEditText.getText().toString();
					if(onanswerListener!=null){
						onanswerListener.setAnswer(Question.this.answer, mun);
					}
				}
			});

			break;
		// Any other type code shows question.getKeys() in a disabled text box with no watcher; the
		// answer argument is still stored in the field but is not displayed.
		default:
			view = LayoutInflater.from(context).inflate(
					R.layout.test_question_fillblank, null);
			TextView other = (TextView) view.findViewById(R.id.question);
			asnEditText = (EditText) view.findViewById(R.id.asnEditText);
			asnEditText.setText(question.getKeys());
			asnEditText.setEnabled(false);
			// 显示问题
			textViewShow(other, question.txname + ":\n\n"
					+ question.getQuestion());
		}
		return view;
	}
	/**
	 * A new TextViewWithImage is built for each call with the IMG_CATCH_DIR directory from
	 * ConstAnts, and it puts the text into tv.
	 */
	void textViewShow(TextView tv,String text){
		TextViewWithImage shower = new TextViewWithImage(context, ConstAnts.IMG_CATCH_DIR);
		shower.show(tv, text);
	}

	/**
	 * Affects only the text box bound for the fill-in, free-answer and fallback types and does
	 * nothing when none is bound; for the first two, the new text also fires the watcher, which
	 * reports it to the listener.
	 */
	public void setAnswer(String answer) {
		if (asnEditText != null)
			asnEditText.setText(answer);
	}

	/**
	 * Rebuilds the answer from the widgets of the last view returned by getView rather than from
	 * the answer field, so it throws a NullPointerException if getView has not run and the widget
	 * fields are still null.
	 */
	public String getAnswer() {

		int type = question.getType();
		String answer = "";
		switch (type) {
		case SINGLE_SELECT:
			// Checks options in A-to-J order and returns the first checked letter, or "" when none
			// is checked.
			if (selectA.isChecked()) {
				answer = "A";
			} else if (selectB.isChecked()) {
				answer = "B";
			} else if (selectC.isChecked()) {
				answer = "C";
			} else if (selectD.isChecked()) {
				answer = "D";
			} else if(selectE.isChecked()) {
				answer="E";
			} else if(selectF.isChecked()) {
				answer="F";
			} else if(selectG.isChecked()) {
				answer="G";
			} else if(selectH.isChecked()) {
				answer="H";
			} else if(selectI.isChecked()) {
				answer="I";
			} else if(selectJ.isChecked()) {
				answer="J";
			}
			break;
		case MULTI_SELECT:
			// Letters are appended in A-to-J order whatever order the boxes were clicked, so with
			// C clicked before A this gives "ac" while getanswer would give "ca".
			StringBuffer answerMulti = new StringBuffer();
			if (multiSelectA.isChecked()) {
				answerMulti.append("a");
			}
			if (multiSelectB.isChecked()) {
				if (answerMulti.toString().equals("")) {
					answerMulti.append("b");
				} else {
					answerMulti.append("b");
				}
			}
			if (multiSelectC.isChecked()) {
				if (answerMulti.toString().equals("")) {
					answerMulti.append("c");
				} else {
					answerMulti.append("c");
				}
			}
			if (multiSelectD.isChecked()) {
				if (answerMulti.toString().equals("")) {
					answerMulti.append("d");
				} else {
					answerMulti.append("d");
				}
			}
			if (multiSelectE.isChecked()) {
				if (answerMulti.toString().equals("")) {
					answerMulti.append("e");
				} else {
					answerMulti.append("e");
				}
			}
			if (multiSelectF.isChecked()) {
				if (answerMulti.toString().equals("")) {
					answerMulti.append("f");
				} else {
					answerMulti.append("f");
				}
			}
			if (multiSelectG.isChecked()) {
				if (answerMulti.toString().equals("")) {
					answerMulti.append("g");
				} else {
					answerMulti.append("g");
				}
			}
			if (multiSelectH.isChecked()) {
				if (answerMulti.toString().equals("")) {
					answerMulti.append("h");
				} else {
					answerMulti.append("h");
				}
			}
			if (multiSelectI.isChecked()) {
				if (answerMulti.toString().equals("")) {
					answerMulti.append("i");
				} else {
					answerMulti.append("i");
				}
			}
			if (multiSelectJ.isChecked()) {
				if (answerMulti.toString().equals("")) {
					answerMulti.append("j");
				} else {
					answerMulti.append("j");
				}
			}
			answer = answerMulti.toString();
			break;
		case FILL_BLANK:
			answer = asnEditText.getText().toString();
			break;
		case JUDGEMENT:
			// Returns "" when neither button is checked.
			if (selectTrue.isChecked()) {
				answer = "true";
			} else if (selectFalse.isChecked()) {
				answer = "false";
			}
			break;
		case QUESTION_ANSWER:
			answer = asnEditText.getText().toString();
			break;

		// The fallback view also binds asnEditText, so this reads the keys text shown there.
		default:
			answer = asnEditText.getText().toString();
			break;
		}
		return answer;
	}

	/**
	 * Resets the answer field and unchecks or empties the bound widgets; the null guards let it
	 * run before getView. It never calls the listener itself, but for the fill-in and free-answer
	 * types emptying the box fires the watcher, which reports "" with mun.
	 */
	public void clearAnswer() {
		answer="";
		if (asnEditText != null) {
			asnEditText.setText("");
		}
		int type = question.getType();
		switch (type) {
		case SINGLE_SELECT:
			if (selectA != null) {
				selectA.setChecked(false);
				selectB.setChecked(false);
				selectC.setChecked(false);
				selectD.setChecked(false);
				selectE.setChecked(false);
				selectF.setChecked(false);
				selectG.setChecked(false);
				selectH.setChecked(false);
				selectI.setChecked(false);
				selectJ.setChecked(false);
				// Also clears the RadioGroup's own record of its checked button after each button
				// is unchecked.
				singalSelectView.clearCheck();
			}
			break;
		case MULTI_SELECT:
			if (multiSelectA != null) {
				multiSelectA.setChecked(false);
				multiSelectB.setChecked(false);
				multiSelectC.setChecked(false);
				multiSelectD.setChecked(false);
				multiSelectE.setChecked(false);
				multiSelectF.setChecked(false);
				multiSelectG.setChecked(false);
				multiSelectH.setChecked(false);
				multiSelectI.setChecked(false);
				multiSelectJ.setChecked(false);
			}

			break;
		case FILL_BLANK:
			if (selectA != null) {
				selectA.setChecked(false);
				selectB.setChecked(false);
				selectC.setChecked(false);
				selectD.setChecked(false);
				selectE.setChecked(false);
				selectF.setChecked(false);
				selectG.setChecked(false);
				selectH.setChecked(false);
				selectI.setChecked(false);
				selectJ.setChecked(false);
				singalSelectView.clearCheck();
			}
			break;
		case JUDGEMENT:
			if (selectFalse != null) {
				selectFalse.setChecked(false);
				selectTrue.setChecked(false);
				singalSelectView.clearCheck();
			}
			break;
		case QUESTION_ANSWER:

			break;

		default:
			break;
		}
	}
	/**
	 * Returns the tracked answer field, which follows user input in click order, unlike getAnswer,
	 * which reads the widgets.
	 */
	public String getanswer() {
		return answer;
	}
	@Override
	public void onClick(View v) {
		// Radio buttons overwrite answer with their own value; check boxes toggle one letter
		// through getMultiSelect.
		switch(v.getId()){
		case R.id.selectA:
			answer="A";
			break;
		case R.id.selectB:
			answer="B";
			break;
		case R.id.selectC:
			answer="C";
			break;
		case R.id.selectD:
			answer="D";
			break;
		case R.id.selectE:
			answer="E";
			break;
		case R.id.selectF:
			answer="F";
			break;
		case R.id.selectG:
			answer="G";
			break;
		case R.id.selectH:
			answer="H";
			break;
		case R.id.selectI:
			answer="I";
			break;
		case R.id.selectJ:
			answer="J";
			break;
		case R.id.selectTrue:
			answer="true";
			break;
		case R.id.selectFalse:
			answer="false";
			break;
		case R.id.multiSelectA:
			System.out.println("-----------multiSelectA--"+answer);
			getMultiSelect(v, "a");
			break;
		case R.id.multiSelectB:
			System.out.println("-----------multiSelectB--"+answer);
			getMultiSelect(v, "b");
			break;
		case R.id.multiSelectC:
			System.out.println("-----------multiSelectC--"+answer);
			getMultiSelect(v, "c");
			break;
		case R.id.multiSelectD:
			System.out.println("-----------multiSelectD--"+answer);
			getMultiSelect(v, "d");
			break;
		case R.id.multiSelectE:
			getMultiSelect(v, "e");
			break;
		case R.id.multiSelectF:
			getMultiSelect(v, "f");
			break;
		case R.id.multiSelectG:
			getMultiSelect(v, "g");
			break;
		case R.id.multiSelectH:
			getMultiSelect(v, "h");
			break;
		case R.id.multiSelectI:
			getMultiSelect(v, "i");
			break;
		case R.id.multiSelectJ:
			getMultiSelect(v, "j");
			break;
		}
		// The listener is called after every click, even when the answer did not change, such as a
		// second tap on an already checked radio button.
		if (onanswerListener!=null) {
			onanswerListener.setAnswer(answer, mun);
		}

	}

	/**
	 * A checked box appends its letter, and an unchecked box removes every occurrence of it. For
	 * example, "cab" after unchecking A becomes "cb". The match ignores case, so a stored
	 * uppercase letter is removed too.
	 */
	private void getMultiSelect(View v, String letter) {
		if (((CheckBox) v).isChecked()) {
			answer += letter;
		} else {
			if (answer.toLowerCase(Locale.ENGLISH).indexOf(letter) >= 0) {
				answer = answer.replace(letter, "").replace(letter.toUpperCase(Locale.ENGLISH), "");
				System.out.println("-----------getMultiSelect--"+answer);
			}
		}
	}

	/**
	 * Receives the current answer string and the question's mun after each click or text edit; the
	 * string's format depends on the question type, as kept in the answer field.
	 */
	public interface onAnswerListener{
		public void setAnswer(String answer,int num);
	}
}
