/*
 * Builds a read-only view of one exam question with its correct answer already marked. getView
 * picks a layout by question type from the inherited question model: 1 gives single-choice radio
 * buttons, 2 gives multiple-choice checkboxes, 4 gives true/false, and 3, 5 or any other number
 * gives a disabled text box. Each call inflates a new layout, stores it in the inherited view
 * field and returns it. Every visible input is made non-clickable or disabled, so the shown answer
 * cannot be changed. Option rows whose text is missing are hidden.
 */
package com.zendaro.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam_detail_ques;

import java.util.Locale;

public class ExamShowAnswerView extends Question {

    /**
     * Passes the position and answer listener to Question unchanged; getView here reads neither of
     * them.
     */
    public ExamShowAnswerView(Context context, DS_Exam_detail_ques examDetailQues,
                              int position, onAnswerListener listener) {
        super(context, examDetailQues, position, listener);
    }

    /**
     * Form for callers that have no list position or listener; only the context and question reach
     * the superclass constructor.
     */
    public ExamShowAnswerView(Context context, DS_Exam_detail_ques examDetailQues) {
        super(context, examDetailQues);
    }

    /**
     * Every call inflates a fresh layout, so nothing set on an earlier view carries over; callers
     * must use the View returned here.
     */
    @Override
    public View getView(String asn) {
        // The answer is upper-cased with the English locale so letter comparisons hold on any
        // device locale; a Turkish locale, for example, would turn "i" into a dotted capital that
        // never equals "I". Answer must be non-null for every question type, because this runs
        // before the switch and would otherwise throw a NullPointerException.
        String answer_upper = question.Answer.toUpperCase(Locale.ENGLISH);
        switch (question.getType()) {
            case 1:
                view = LayoutInflater.from(context).inflate(
                        R.layout.test_question_single_select, null);
                // The layout is inflated with a null parent, so layout params from its XML root
                // are not applied until a caller adds the view to a container.
                TextView mtv_question = (TextView) view.findViewById(R.id.question);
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

                // Single choice needs an exact one-letter match. An answer of "b" becomes "B" and
                // checks option B, while "AB" or " B" checks nothing.
                if ("A".equals(answer_upper)) {
                    selectA.setChecked(true);
                } else if ("B".equals(answer_upper)) {
                    selectB.setChecked(true);
                } else if ("C".equals(answer_upper)) {
                    selectC.setChecked(true);
                } else if ("D".equals(answer_upper)) {
                    selectD.setChecked(true);
                } else if ("E".equals(answer_upper)) {
                    selectE.setChecked(true);
                } else if ("F".equals(answer_upper)) {
                    selectF.setChecked(true);
                } else if ("G".equals(answer_upper)) {
                    selectG.setChecked(true);
                } else if ("H".equals(answer_upper)) {
                    selectH.setChecked(true);
                } else if ("I".equals(answer_upper)) {
                    selectI.setChecked(true);
                } else if ("J".equals(answer_upper)) {
                    selectJ.setChecked(true);
                }

                // All ten buttons are locked, hidden ones included, so a tap cannot move the check
                // off the correct answer.
                selectA.setClickable(false);
                selectB.setClickable(false);
                selectC.setClickable(false);
                selectD.setClickable(false);
                selectE.setClickable(false);
                selectF.setClickable(false);
                selectG.setClickable(false);
                selectH.setClickable(false);
                selectI.setClickable(false);
                selectJ.setClickable(false);

                // The title is the type name, a colon and a blank line, then the question body.
                textViewShow(mtv_question, question.txname + ":\n\n" + question.getQuestion());
                // Options A to D are hidden only when null. An empty string still shows a row
                // labelled with just its letter, such as "C.".
                if (question.getSelectA() == null) {
                    selectA.setVisibility(View.GONE);
                } else {
                    textViewShow(selectA, "A." + question.getSelectA());
                }
                if (question.getSelectB() == null) {
                    selectB.setVisibility(View.GONE);
                } else {
                    textViewShow(selectB, "B." + question.getSelectB());
                }
                if (question.getSelectC() == null) {
                    selectC.setVisibility(View.GONE);
                } else {
                    textViewShow(selectC, "C." + question.getSelectC());
                }
                if (question.getSelectD() == null) {
                    selectD.setVisibility(View.GONE);
                } else {
                    textViewShow(selectD, "D." + question.getSelectD());
                }

                // Options E to J are hidden when empty or null. For example, a four-option
                // question whose E to J texts are empty shows rows A to D only.
                if ("".equals(question.getSelectE()) || question.getSelectE() == null) {
                    selectE.setVisibility(View.GONE);
                } else {
                    selectE.setVisibility(View.VISIBLE);
                    textViewShow(selectE, "E." + question.getSelectE());
                }
                if ("".equals(question.getSelectF()) || question.getSelectF() == null) {
                    selectF.setVisibility(View.GONE);
                } else {
                    selectF.setVisibility(View.VISIBLE);
                    textViewShow(selectF, "F." + question.getSelectF());
                }
                if ("".equals(question.getSelectG()) || question.getSelectG() == null) {
                    selectG.setVisibility(View.GONE);
                } else {
                    selectG.setVisibility(View.VISIBLE);
                    textViewShow(selectG, "G." + question.getSelectG());
                }
                if ("".equals(question.getSelectH()) || question.getSelectH() == null) {
                    selectH.setVisibility(View.GONE);
                } else {
                    selectH.setVisibility(View.VISIBLE);
                    textViewShow(selectH, "H." + question.getSelectH());
                }
                if ("".equals(question.getSelectI()) || question.getSelectI() == null) {
                    selectI.setVisibility(View.GONE);
                } else {
                    selectI.setVisibility(View.VISIBLE);
                    textViewShow(selectI, "I." + question.getSelectI());
                }
                if ("".equals(question.getSelectJ()) || question.getSelectJ() == null) {
                    selectJ.setVisibility(View.GONE);
                } else {
                    selectJ.setVisibility(View.VISIBLE);
                    textViewShow(selectJ, "J." + question.getSelectJ());
                }
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(
                        R.layout.test_question_multi_select, null);

                // Multiple-choice uses the same title format as single choice, with checkboxes in
                // place of radio buttons.
                TextView mtv_question2 = (TextView) view.findViewById(R.id.question);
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

                textViewShow(mtv_question2, question.txname + ":\n\n" + question.getQuestion());

                // A letter is checked if it appears anywhere in the answer, so order and
                // separators don't matter: "ACD" and "A,C,D" both check A, C and D. Boxes are
                // checked before visibility is decided, so a letter whose option text is missing
                // is checked on a hidden box.
                if (answer_upper.indexOf("A") != -1)
                    multiSelectA.setChecked(true);

                if (answer_upper.indexOf("B") != -1)
                    multiSelectB.setChecked(true);

                if (answer_upper.indexOf("C") != -1)
                    multiSelectC.setChecked(true);

                if (answer_upper.indexOf("D") != -1)
                    multiSelectD.setChecked(true);

                if (answer_upper.indexOf("E") != -1)
                    multiSelectE.setChecked(true);

                if (answer_upper.indexOf("F") != -1)
                    multiSelectF.setChecked(true);

                if (answer_upper.indexOf("G") != -1)
                    multiSelectG.setChecked(true);

                if (answer_upper.indexOf("H") != -1)
                    multiSelectH.setChecked(true);

                if (answer_upper.indexOf("I") != -1)
                    multiSelectI.setChecked(true);

                if (answer_upper.indexOf("J") != -1)
                    multiSelectJ.setChecked(true);


                // Here all ten options are hidden when empty or null, and only the visible boxes
                // are made non-clickable; a GONE view receives no touches.
                if ("".equals(question.getSelectA()) || question.getSelectA() == null) {
                    multiSelectA.setVisibility(View.GONE);
                } else {
                    multiSelectA.setVisibility(View.VISIBLE);
                    multiSelectA.setClickable(false);
                    textViewShow(multiSelectA, "A." + question.getSelectA());
                }
                if ("".equals(question.getSelectB()) || question.getSelectB() == null) {
                    multiSelectB.setVisibility(View.GONE);
                } else {
                    multiSelectB.setVisibility(View.VISIBLE);
                    multiSelectB.setClickable(false);
                    textViewShow(multiSelectB, "B." + question.getSelectB());
                }
                if ("".equals(question.getSelectC()) || question.getSelectC() == null) {
                    multiSelectC.setVisibility(View.GONE);
                } else {
                    multiSelectC.setVisibility(View.VISIBLE);
                    multiSelectC.setClickable(false);
                    textViewShow(multiSelectC, "C." + question.getSelectC());
                }
                if ("".equals(question.getSelectD()) || question.getSelectD() == null) {
                    multiSelectD.setVisibility(View.GONE);
                } else {
                    multiSelectD.setVisibility(View.VISIBLE);
                    multiSelectD.setClickable(false);
                    textViewShow(multiSelectD, "D." + question.getSelectD());
                }
                if ("".equals(question.getSelectE()) || question.getSelectE() == null) {
                    multiSelectE.setVisibility(View.GONE);
                } else {
                    multiSelectE.setVisibility(View.VISIBLE);
                    multiSelectE.setClickable(false);
                    textViewShow(multiSelectE, "E." + question.getSelectE());
                }
                if ("".equals(question.getSelectF()) || question.getSelectF() == null) {
                    multiSelectF.setVisibility(View.GONE);
                } else {
                    multiSelectF.setVisibility(View.VISIBLE);
                    multiSelectF.setClickable(false);
                    textViewShow(multiSelectF, "F." + question.getSelectF());
                }
                if ("".equals(question.getSelectG()) || question.getSelectG() == null) {
                    multiSelectG.setVisibility(View.GONE);
                } else {
                    multiSelectG.setVisibility(View.VISIBLE);
                    multiSelectG.setClickable(false);
                    textViewShow(multiSelectG, "G." + question.getSelectG());
                }
                if ("".equals(question.getSelectH()) || question.getSelectH() == null) {
                    multiSelectH.setVisibility(View.GONE);
                } else {
                    multiSelectH.setVisibility(View.VISIBLE);
                    multiSelectH.setClickable(false);
                    textViewShow(multiSelectH, "H." + question.getSelectH());
                }
                if ("".equals(question.getSelectI()) || question.getSelectI() == null) {
                    multiSelectI.setVisibility(View.GONE);
                } else {
                    multiSelectI.setVisibility(View.VISIBLE);
                    multiSelectI.setClickable(false);
                    textViewShow(multiSelectI, "I." + question.getSelectI());
                }
                if ("".equals(question.getSelectJ()) || question.getSelectJ() == null) {
                    multiSelectJ.setVisibility(View.GONE);
                } else {
                    multiSelectJ.setVisibility(View.VISIBLE);
                    multiSelectJ.setClickable(false);
                    textViewShow(multiSelectJ, "J." + question.getSelectJ());
                }
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(
                        R.layout.test_question_fillblank, null);
                // A fill-in-blank question shows the Keys field, not Answer, in an EditText that
                // is disabled so the text cannot be edited.
                TextView mtv_question3 = (TextView) view.findViewById(R.id.question);
                asnEditText = (EditText) view
                        .findViewById(R.id.asnEditText);
                asnEditText.setText(question.Keys);
                asnEditText.setEnabled(false);
                textViewShow(mtv_question3, question.txname + ":\n\n" + question.getQuestion());
                break;
            // True/false uses getAnswer() as it stands, not the upper-cased copy, and the
            // comparison is case-sensitive. Only exactly "true" checks True; "TRUE", "1" or
            // anything else checks False.
            case 4:
                view = LayoutInflater.from(context).inflate(
                        R.layout.test_question_judge, null);
                TextView mtv_question4 = (TextView) view.findViewById(R.id.question);
                selectTrue = (RadioButton) view.findViewById(R.id.selectTrue);
                selectFalse = (RadioButton) view.findViewById(R.id.selectFalse);
                if (question.getAnswer().equals("true"))
                    selectTrue.setChecked(true);
                else
                    selectFalse.setChecked(true);
                selectTrue.setClickable(false);
                selectFalse.setClickable(false);
                // Unlike the other types, this title has no colon after the type name.
                textViewShow(mtv_question4,
                        question.txname + "\n\n" + question.getQuestion());
                break;
            // Type 5 is built the same way as type 3, from Keys.
            case 5:
                view = LayoutInflater.from(context).inflate(
                        R.layout.test_question_fillblank, null);
                TextView mtv_question5 = (TextView) view.findViewById(R.id.question);
                asnEditText = (EditText) view
                        .findViewById(R.id.asnEditText);
                asnEditText.setText(question.Keys);
                asnEditText.setEnabled(false);
                textViewShow(mtv_question5, question.txname + ":\n\n" + question.getQuestion());
                break;
            // Any other type number uses the fill-in layout but shows getAnswer() instead of Keys.
            default:
                view = LayoutInflater.from(context).inflate(
                        R.layout.test_question_fillblank, null);
                TextView mtv_question6 = (TextView) view.findViewById(R.id.question);
                asnEditText = (EditText) view
                        .findViewById(R.id.asnEditText);
                asnEditText.setText(question.getAnswer());
                asnEditText.setEnabled(false);
                textViewShow(mtv_question6, question.txname + ":\n\n" + question.getQuestion());
                break;
        }

        return view;
    }

}
