/*
 * Builds the on-screen answer area for one quiz question and tracks the user's answer to it.
 * getView inflates a layout chosen by the question type (single choice, multiple choice, fill-in,
 * true/false, free answer, or a read-only fallback), fills in the question and option text, and
 * pre-selects from an answer string. Clicks go through onClick and getMultiSelect, and typing goes
 * through a TextWatcher. Each of these updates the answer field and reports it with the question
 * index to the static listener. getAnswer and clearAnswer read back or reset the widgets, so
 * getView must have run first for the current type.
 */
package com.zendaro.game;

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
import com.zendaro.util.ConstAnts;
import com.nordevan.sdk.util.TextViewWithImage;

import java.util.HashMap;

/**
 * 题目显示类
 */
public class GameQuestion implements View.OnClickListener {
	/**
	 * Root of the most recently inflated layout; replaced on every getView call.
	 */
	protected View view;
	protected Context context;
	/**
	 * Source of the type, question text, options, stored answer and the isCorrect flag that drive
	 * every branch below.
	 */
	protected GameTopicBean question;
	/**
	 * Static, so one listener is shared by every instance, and the four-argument constructor
	 * overwrites it for all of them. While it is null, getView disables the multi-choice,
	 * true/false and text widgets, and no answers are reported.
	 */
	public static onAnswerListener onanswerListener;
	/**
	 * These type codes are matched against question.getType() in getView, getAnswer and
	 * clearAnswer; any other value takes the default branches.
	 */
	public final static int SINGLE_SELECT = 1;
	public final static int MULTI_SELECT = 2;
	public final static int FILL_BLANK = 3;
	public final static int JUDGEMENT = 4;
	public final static int QUESTION_ANSWER = 5;
	/**
	 * The single-choice options are spread over five RadioGroups, so a group alone cannot keep one
	 * choice across all ten; onClick clears all five before checking the clicked button.
	 */
	protected RadioGroup singalSelectView, singalSelectView1, singalSelectView2,
			singalSelectView3, singalSelectView4;
	/**
	 * Set only by the three-argument constructor; when true, getView hides the check marks on
	 * multi-choice and true/false buttons and disables the text box.
	 */
	protected boolean ButtonisShow = false;
	protected RadioButton selectA, selectB, selectC, selectD, selectE,
			selectF, selectG, selectH, selectI, selectJ, selectTrue,
			selectFalse;
	protected CheckBox multiSelectA, multiSelectB, multiSelectC, multiSelectD,
			multiSelectE, multiSelectF, multiSelectG, multiSelectH,
			multiSelectI, multiSelectJ;
	HashMap<Integer, String> AnswerMap = new HashMap<Integer, String>();
	/**
	 * The working answer. Single choice holds one upper-case letter, true/false holds "true" or
	 * "false", text types hold the typed text, and multi-choice holds lower-case letters in the
	 * order they were ticked, e.g. "ca".
	 */
	String answer = "";
	protected EditText asnEditText;
	/**
	 * Zero-based position of the question; shown as mun+1 in the single-choice heading and passed
	 * back with each answer report.
	 */
	protected int mun;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param Question
	 *            题目信息
	 */
	public GameQuestion(Context context, GameTopicBean Question) {
		// No listener or index is set here, so mun stays 0 and the static listener keeps whatever
		// value it already had.
		this.context = context;
		this.question = Question;
	}

	/**
	 * @param context
	 * @param Question
	 * @param isDisabled
	 *            是否可以填写
	 */
	public GameQuestion(Context context, GameTopicBean Question,
			boolean isDisabled) {
		this.context = context;
		this.question = Question;
		this.ButtonisShow = isDisabled;
	}

	/**
	 * @param context
	 * @param Question
	 *            题目信息
	 * @param mun
	 *            下标
	 * @param listener
	 *            回答监听
	 */
	public GameQuestion(Context context, GameTopicBean Question, int mun,
			onAnswerListener listener) {
		// Only this constructor assigns the shared listener, so creating any instance with null
		// here disables input for all later views.
		this.context = context;
		this.question = Question;
		this.mun = mun;
		GameQuestion.onanswerListener = listener;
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
	 * 获得题目的View
	 * 
	 * @param answer
	 *            答案 更加相应的型号判断回答的显示控件，并给出样式
	 * @return
	 */
	public View getView(String answer) {
		// The answer must not be null, because the branches call toUpperCase, toLowerCase or
		// switch on it.
		this.answer = answer;
		switch (question.getType()) {
		case SINGLE_SELECT: {
			view = LayoutInflater.from(context).inflate(
					R.layout.game_question_single_select, null);
			TextView textQuestion = (TextView) view
					.findViewById(R.id.question);
			// All five groups are looked up so that onClick and clearAnswer can clear every one of
			// them.
			singalSelectView = (RadioGroup) view.findViewById(R.id.selectView);
			singalSelectView1 = (RadioGroup) view
					.findViewById(R.id.selectView1);
			singalSelectView2 = (RadioGroup) view
					.findViewById(R.id.selectView2);
			singalSelectView3 = (RadioGroup) view
					.findViewById(R.id.selectView3);
			singalSelectView4 = (RadioGroup) view
					.findViewById(R.id.selectView4);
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
			// For a question already answered correctly, the options are locked and the stored
			// correct answer is pre-checked instead of the one passed in; the answer field still
			// keeps the passed value.
			if (question.isCorrect) {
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
				answer = question.getAnswer();
			}
			// 设置题号
			textViewShow(textQuestion, question.txname + ":\n\n" + (mun+1) + "、" + question.getQuestion());
			// Here only a null option is hidden; an empty string still shows a button labelled
			// with just its letter, unlike the multi-choice branch.
			if (question.getSelectA() == null) {
				selectA.setVisibility(View.GONE);
			} else {
				textViewShow(selectA, "A." + question.getSelectA());
			}
			if (question.getSelectB() == null) {
				selectB.setVisibility(View.GONE);
			} else {
				textViewShow(selectB,"B." + question.getSelectB());
			}
			if (question.getSelectC() == null) {
				selectC.setVisibility(View.GONE);
			} else {
				textViewShow(selectC,"C." + question.getSelectC());
			}
			if (question.getSelectD() == null) {
				selectD.setVisibility(View.GONE);
			} else {
				textViewShow(selectD,"D." + question.getSelectD());
			}
			if (question.getSelectE() == null) {
				selectE.setVisibility(View.GONE);
			} else {
				textViewShow(selectE,"E." + question.getSelectE());
			}
			if (question.getSelectF() == null) {
				selectF.setVisibility(View.GONE);
			} else {
				textViewShow(selectF,"F." + question.getSelectF());
			}
			if (question.getSelectG() == null) {
				selectG.setVisibility(View.GONE);
			} else {
				textViewShow(selectG,"G." + question.getSelectG());
			}
			if (question.getSelectH() == null) {
				selectH.setVisibility(View.GONE);
			} else {
				textViewShow(selectH,"H." + question.getSelectH());
			}
			if (question.getSelectI() == null) {
				selectI.setVisibility(View.GONE);
			} else {
				textViewShow(selectI,"I." +  question.getSelectI());
			}
			if (question.getSelectJ() == null) {
				selectJ.setVisibility(View.GONE);
			} else {
				textViewShow(selectJ,"J." + question.getSelectJ());
			}
			// Only a single letter matches, in either case, e.g. "c" checks C; an empty or
			// multi-letter string checks nothing.
			switch (answer.toUpperCase()) {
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
		}
			break;
		// 多选题
		case MULTI_SELECT:
			view = LayoutInflater.from(context).inflate(
					R.layout.game_question_multi_select, null);
			TextView textQuestion1 = (TextView) view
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
			// Unlike single choice, locking depends on whether a listener is present, not on
			// isCorrect.
			if (onanswerListener==null) {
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
			// Swapping in a transparent button drawable hides the tick box but leaves the label
			// visible.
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
			textViewShow(textQuestion1, question.txname + ":\n\n" + question.getQuestion());
			// 以多选的形式显示回答，以checkbox显示
			if (!"".equals(question.getSelectA())
					&& question.getSelectA() != null) {
				// An option is shown only when it is both non-null and non-empty; otherwise its
				// box is removed from the layout.
				multiSelectA.setVisibility(View.VISIBLE);
				textViewShow(multiSelectA, "A." + question.getSelectA());
			} else
				multiSelectA.setVisibility(View.GONE);
			if (!"".equals(question.getSelectB())
					&& question.getSelectB() != null) {
				multiSelectB.setVisibility(View.VISIBLE);
				textViewShow(multiSelectB, "B." + question.getSelectB());
			} else
				multiSelectB.setVisibility(View.GONE);
			if (!"".equals(question.getSelectC())
					&& question.getSelectC() != null) {
				multiSelectC.setVisibility(View.VISIBLE);
				textViewShow(multiSelectC, "C." + question.getSelectC());
			} else
				multiSelectC.setVisibility(View.GONE);
			if (!"".equals(question.getSelectD())
					&& question.getSelectD() != null) {
				multiSelectD.setVisibility(View.VISIBLE);
				textViewShow(multiSelectD, "D." + question.getSelectD());
			} else
				multiSelectD.setVisibility(View.GONE);
			if (!"".equals(question.getSelectE())
					&& question.getSelectE() != null) {
				multiSelectE.setVisibility(View.VISIBLE);
				textViewShow(multiSelectE, "E." + question.getSelectE());
			} else
				multiSelectE.setVisibility(View.GONE);
			if (!"".equals(question.getSelectF())
					&& question.getSelectF() != null) {
				multiSelectF.setVisibility(View.VISIBLE);
				textViewShow(multiSelectF, "F." + question.getSelectF());
			} else
				multiSelectF.setVisibility(View.GONE);
			if (!"".equals(question.getSelectG())
					&& question.getSelectG() != null) {
				multiSelectG.setVisibility(View.VISIBLE);
				textViewShow(multiSelectG, "G." + question.getSelectG());
			} else
				multiSelectG.setVisibility(View.GONE);
			if (!"".equals(question.getSelectH())
					&& question.getSelectH() != null) {
				multiSelectH.setVisibility(View.VISIBLE);
				textViewShow(multiSelectH, "H." + question.getSelectH());
			} else
				multiSelectH.setVisibility(View.GONE);
			if (!"".equals(question.getSelectI())
					&& question.getSelectI() != null) {
				multiSelectI.setVisibility(View.VISIBLE);
				textViewShow(multiSelectI, "I." + question.getSelectI());
			} else
				multiSelectI.setVisibility(View.GONE);
			if (!"".equals(question.getSelectJ())
					&& question.getSelectJ() != null) {
				multiSelectJ.setVisibility(View.VISIBLE);
				textViewShow(multiSelectJ, "J." + question.getSelectJ());
			} else
				multiSelectJ.setVisibility(View.GONE);
			// Each letter below is searched for anywhere in the lower-cased answer, so order and
			// separators do not matter: "ca" or "A,C" both tick A and C.
			System.out.println("----indexOf-" + mun + "-------" + answer);
			//默认回答
			if (answer.toLowerCase().indexOf("a") >= 0)
				multiSelectA.setChecked(true);
			if (answer.toLowerCase().indexOf("b") >= 0)
				multiSelectB.setChecked(true);
			if (answer.toLowerCase().indexOf("c") >= 0)
				multiSelectC.setChecked(true);
			if (answer.toLowerCase().indexOf("d") >= 0)
				multiSelectD.setChecked(true);
			if (answer.toLowerCase().indexOf("e") >= 0)
				multiSelectE.setChecked(true);
			if (answer.toLowerCase().indexOf("f") >= 0)
				multiSelectF.setChecked(true);
			if (answer.toLowerCase().indexOf("g") >= 0)
				multiSelectG.setChecked(true);
			if (answer.toLowerCase().indexOf("h") >= 0)
				multiSelectH.setChecked(true);
			if (answer.toLowerCase().indexOf("i") >= 0)
				multiSelectI.setChecked(true);
			if (answer.toLowerCase().indexOf("j") >= 0)
				multiSelectJ.setChecked(true);
			break;
    //填空题
		case FILL_BLANK:
			view = LayoutInflater.from(context).inflate(
					R.layout.game_question_fillblank, null);
			TextView textQuestion2 = (TextView) view
					.findViewById(R.id.question);
			// The same text-box setup is repeated in the QUESTION_ANSWER branch.
			asnEditText = (EditText) view.findViewById(R.id.asnEditText);
			if (ButtonisShow)
				asnEditText.setEnabled(false);
			// The text is filled in before the watcher is added, so the initial value is not
			// reported to the listener.
			asnEditText.setText(answer);
			textViewShow(textQuestion2, question.txname + ":\n\n" + question.getQuestion());
			if (onanswerListener==null) {
				asnEditText.setEnabled(false);
			}
			// Each edit copies the full text into the answer field and reports it; this includes
			// text set later through setAnswer(String).
			asnEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
					GameQuestion.this.answer = asnEditText.getText().toString();
					if (onanswerListener != null)
						onanswerListener.setAnswer(GameQuestion.this.answer, mun);
				}
			});
			break;
			//判断题
		case JUDGEMENT:
			view = LayoutInflater.from(context).inflate(
					R.layout.test_question_judge, null);
			TextView textQuestion3 = (TextView) view
					.findViewById(R.id.question);
			// Only the first group is looked up here, so singalSelectView1 stays null for this
			// type and onClick skips its five-group clearing.
			singalSelectView = (RadioGroup) view.findViewById(R.id.selectView);

			selectTrue = (RadioButton) view.findViewById(R.id.selectTrue);
			selectFalse = (RadioButton) view.findViewById(R.id.selectFalse);
			selectFalse.setOnClickListener(this);
			selectTrue.setOnClickListener(this);
			if (ButtonisShow) {

				selectFalse.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
				selectTrue.setButtonDrawable(context.getResources()
						.getDrawable(android.R.color.transparent));
			}
			// When there is no listener, the buttons still show any pre-checked value but cannot
			// be changed.
			if (onanswerListener == null) {
				selectFalse.setEnabled(false);
				selectTrue.setEnabled(false);
			}
			textViewShow(textQuestion3, question.txname + ":\n\n" + question.getQuestion());
			// The match is exact and case-sensitive: "True" or "1" leaves both buttons unchecked.
			switch (answer) {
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
	//问答
		case QUESTION_ANSWER:
			// Free-answer questions reuse the fill-in layout and behave the same way, including
			// live reporting through the watcher.
			view = LayoutInflater.from(context).inflate(
					R.layout.game_question_fillblank, null);
			TextView textQuestion4 = (TextView) view
					.findViewById(R.id.question);
			asnEditText = (EditText) view.findViewById(R.id.asnEditText);
			if (ButtonisShow)
				asnEditText.setEnabled(false);
			asnEditText.setText(answer);
			textViewShow(textQuestion4, question.txname + ":\n\n" + question.getQuestion());
			if (onanswerListener==null) {
				asnEditText.setEnabled(false);
			}
			asnEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
					GameQuestion.this.answer = asnEditText.getText().toString();
					if (onanswerListener != null)
						onanswerListener.setAnswer(GameQuestion.this.answer, mun);
				}
			});
			break;
		default:
			// Any unknown type shows the stored answer from the question, not the passed one, in a
			// read-only box with a different layout and no watcher.
			view = LayoutInflater.from(context).inflate(
					R.layout.test_question_fillblank, null);
			TextView textQuestion5 = (TextView) view
					.findViewById(R.id.question);
			asnEditText = (EditText) view.findViewById(R.id.asnEditText);
			asnEditText.setText(question.getAnswer());
			asnEditText.setEnabled(false);
			textViewShow(textQuestion5, question.txname + ":\n\n" + question.getQuestion());
			break;
		}
		return view;
	}
	
	/**
	 * 真正的显示
	 * @param textView 要显示的控件
	 * @param str 要显示的内容
	 */
	void textViewShow(TextView textView,String str)
	{
		// A new TextViewWithImage is built for every call, with the context and
		// ConstAnts.IMG_CATCH_DIR, and it writes str into the given view.
		TextViewWithImage txwithimage = new TextViewWithImage(context,ConstAnts.IMG_CATCH_DIR);
		txwithimage.show(textView, str);
	}
	//接口
	public interface onAnswerListener {
		/**
		 * Receives the current answer string, in the formats described for the answer field, with
		 * the question's zero-based index.
		 */
		public void setAnswer(String Answer, int mun);
	}
	/**
	 * 需要把回答写入
	 * @param answer
	 */
	public void setAnswer(String answer) {
		// Setting the text fires the watcher added in getView, so the listener also receives this
		// value; for choice types asnEditText is null and the call does nothing.
		if (asnEditText != null)
			asnEditText.setText(answer);
	}

	/**
	 * 获得回答
	 * 
	 * @return
	 */
	public String getAnswer() {
		// Reads the widgets directly rather than the answer field, so the getView widgets for this
		// question's type must exist.
		String result = "";
		switch (question.getType()) {
		case SINGLE_SELECT:
			// The options are tested from A to J, so the first checked one wins and nothing
			// checked gives "".
			if (selectA.isChecked())
				result = "A";
			else if (selectB.isChecked())
				result = "B";
			else if (selectC.isChecked())
				result = "C";
			else if (selectD.isChecked())
				result = "D";
			else if (selectE.isChecked())
				result = "E";
			else if (selectF.isChecked())
				result = "F";
			else if (selectG.isChecked())
				result = "G";
			else if (selectH.isChecked())
				result = "H";
			else if (selectI.isChecked())
				result = "I";
			else if (selectJ.isChecked())
				result = "J";
			else
				result = "";
			break;
		case MULTI_SELECT:

			// Letters are built from A to J whatever the click order, so ticking C then A yields
			// "ac" here while getanswer returns "ca".
			StringBuffer AnswerBuffer = new StringBuffer();
			if (multiSelectA.isChecked()) {
				AnswerBuffer.append("a");
			}
			if (multiSelectB.isChecked()) {
				if (AnswerBuffer.toString().equals(""))
					AnswerBuffer.append("b");
				else
					AnswerBuffer.append("b");
			}
			if (multiSelectC.isChecked()) {

				if (AnswerBuffer.toString().equals(""))
					AnswerBuffer.append("c");
				else
					AnswerBuffer.append("c");
			}
			if (multiSelectD.isChecked()) {

				if (AnswerBuffer.toString().equals(""))
					AnswerBuffer.append("d");
				else
					AnswerBuffer.append("d");
			}
			if (multiSelectE.isChecked()) {

				if (AnswerBuffer.toString().equals(""))
					AnswerBuffer.append("e");
				else
					AnswerBuffer.append("e");
			}
			if (multiSelectF.isChecked()) {

				if (AnswerBuffer.toString().equals(""))
					AnswerBuffer.append("f");
				else
					AnswerBuffer.append("f");
			}
			if (multiSelectG.isChecked()) {

				if (AnswerBuffer.toString().equals(""))
					AnswerBuffer.append("g");
				else
					AnswerBuffer.append("g");
			}
			if (multiSelectH.isChecked()) {

				if (AnswerBuffer.toString().equals(""))
					AnswerBuffer.append("h");
				else
					AnswerBuffer.append("h");
			}
			if (multiSelectI.isChecked()) {

				if (AnswerBuffer.toString().equals(""))
					AnswerBuffer.append("i");
				else
					AnswerBuffer.append("i");
			}
			if (multiSelectJ.isChecked()) {

				if (AnswerBuffer.toString().equals(""))
					AnswerBuffer.append("j");
				else
					AnswerBuffer.append("j");
			}

			result = AnswerBuffer.toString();

			break;
		case FILL_BLANK:
			result = asnEditText.getText().toString();
			break;
		case JUDGEMENT:
			// With neither button checked, the result stays "".
			if (selectTrue.isChecked())
				result = "true";
			else if (selectFalse.isChecked())
				result = "false";
			break;
		case QUESTION_ANSWER:
			result = asnEditText.getText().toString();
			break;
		default:
			// The fallback layout also has asnEditText, so this returns the stored answer shown
			// there.
			result = asnEditText.getText().toString();
			break;
		}
		return result;
	}

	public void clearAnswer() {
		// The field is cleared first, so getanswer returns "" even for types whose widgets are not
		// reset below.
		answer = "";
		if (asnEditText != null)
			asnEditText.setText("");
		switch (question.getType()) {
		case SINGLE_SELECT:
		// A fill-in question shares this case, but selectA is null for it, so the guard skips the
		// block; its text was already cleared above.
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
				// Clearing the buttons alone is not enough; each group must also be cleared so it
				// holds no checked id.
				this.singalSelectView.clearCheck();
				this.singalSelectView1.clearCheck();
				this.singalSelectView2.clearCheck();
				this.singalSelectView3.clearCheck();
				this.singalSelectView4.clearCheck();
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
		case JUDGEMENT:
			// The guard means clearing is skipped until a true/false view has been built.
			if (selectFalse != null) {
				selectFalse.setChecked(false);
				selectTrue.setChecked(false);
				this.singalSelectView.clearCheck();
			}
			break;
		// Nothing is needed here because the text box was cleared above.
		case QUESTION_ANSWER:

			break;
		}
	}

	public String getanswer() {
		// Returns the working answer kept by clicks and typing, in click order for multi-choice,
		// unlike getAnswer, which reads the widgets.
		return answer;
	}

	/**
	 * 点击回答回调监听方法
	 */
	@Override
	public void onClick(View v) {
		// Only the single-choice layout sets singalSelectView1, so this block runs only for that
		// type. Clearing all groups and then checking the clicked button leaves exactly one option
		// checked across the ten.
		if (singalSelectView1 != null) {
			this.singalSelectView.clearCheck();
			this.singalSelectView1.clearCheck();
			this.singalSelectView2.clearCheck();
			this.singalSelectView3.clearCheck();
			this.singalSelectView4.clearCheck();
		}
		// The outer switch routes radio buttons to the inner switch and check boxes to
		// getMultiSelect; clicks on other views only re-report the current answer.
		switch (v.getId()) {
		case R.id.selectA:
		case R.id.selectB:
		case R.id.selectC:
		case R.id.selectD:
		case R.id.selectE:
		case R.id.selectF:
		case R.id.selectG:
		case R.id.selectH:
		case R.id.selectI:
		case R.id.selectJ:
		case R.id.selectFalse:
		case R.id.selectTrue:

			switch (v.getId()) {
			case R.id.selectA:
				// Re-checking is required because the clearing above just unchecked the button
				// that was clicked.
				selectA.setChecked(true);
				answer = "A";
				break;

			case R.id.selectB:
				selectB.setChecked(true);
				answer = "B";
				break;

			case R.id.selectC:
				selectC.setChecked(true);
				answer = "C";
				break;

			case R.id.selectD:
				selectD.setChecked(true);
				answer = "D";
				break;

			case R.id.selectE:
				selectE.setChecked(true);
				answer = "E";
				break;

			case R.id.selectF:
				selectF.setChecked(true);
				answer = "F";
				break;

			case R.id.selectG:
				selectG.setChecked(true);
				answer = "G";
				break;

			case R.id.selectH:
				selectH.setChecked(true);
				answer = "H";
				break;

			case R.id.selectI:
				selectI.setChecked(true);
				answer = "I";
				break;

			case R.id.selectJ:
				selectJ.setChecked(true);
				answer = "J";
				break;

			// True/false buttons are not re-checked, because their single group already toggles
			// them itself.
			case R.id.selectTrue:

				answer = "true";
				break;

			case R.id.selectFalse:

				answer = "false";
				break;
			default:

				break;
			}
			break;

		// Multi-choice clicks edit the answer incrementally instead of rebuilding it from all
		// boxes.
		case R.id.multiSelectA:
			System.out.println("-----------multiSelectA--" + answer);
			getMultiSelect(v, "a");
			break;
		case R.id.multiSelectB:
			System.out.println("-----------multiSelectB--" + answer);
			getMultiSelect(v, "b");
			break;
		case R.id.multiSelectC:
			System.out.println("-----------multiSelectC--" + answer);
			getMultiSelect(v, "c");
			break;
		case R.id.multiSelectD:
			System.out.println("-----------multiSelectD--" + answer);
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
		default:

			break;
		}
		// Every click, including one that changes nothing, sends the current answer and index to
		// the shared listener.
		if (onanswerListener != null)
			onanswerListener.setAnswer(answer, mun);
	}

	/**
	 * 回复多选题多选功能
	 * 
	 * @param v
	 * @param choose
	 */
	private void getMultiSelect(View v, String choose) {
		// The box's state after the click decides the action: ticked appends the letter, e.g. "a"
		// + "c" gives "ac".
		if (((CheckBox) v).isChecked()) {
			answer = answer + choose;
		} else {
			// Unticking removes every copy of the letter, e.g. "aca" minus "a" gives "c"; a letter
			// not present leaves the answer unchanged.
			if (answer.indexOf(choose) >= 0) {
				answer = answer.replace(choose, "");
				System.out.println("-----------getMultiSelect--" + answer);
			}
		}

	}

	/**
	 * Static helpers that convert between pixels and density-independent units using the display
	 * density.
	 */
	public static class DensityDpToPx {
		/** 
	     * 根据手机的分辨率从 px(像素) 转成为 dp
	     */  
	    public static int px2dip(Context context, float pxValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        // Adding 0.5 before the int cast rounds to the nearest value: 301 px at density 2.0
	        // gives 150.5 + 0.5 = 151.
	        return (int) (pxValue / scale + 0.5f);
	    }

		
		public static int dpToPx(Context context, float dp) {
			// The int cast truncates without rounding: 3 dp at density 1.5 gives 4.5, which
			// becomes 4.
			return (int) (dp * context.getResources().getDisplayMetrics().density);
		}
	}
}
