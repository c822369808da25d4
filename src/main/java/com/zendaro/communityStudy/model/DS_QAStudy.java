package com.zendaro.communityStudy.model;

import java.io.Serializable;

/**
 * One question of the Q&A area (HIF_GetAllQA, HIF_GetQAbyID, HIF_GetMyQA, HIF_GetQAByContentID:
 * a top-level array; SearchQuestion and the question search: data.items). Passed whole as the
 * Serializable extra "QA".
 * <p>
 * QuestionID is the numeric id the HIF_* actions page and answer by; questionid is the same
 * question's id as the AskInterface actions take it ("mqid": like it, open Question_DatilAty).
 * Either may be missing from a reply, so each getter falls back on the other. isagree is the
 * like count as text.
 */
public class DS_QAStudy implements Serializable {
	public int QuestionID;
	public String questionid;
	public String Question;
	public String Time;
	public int AskerID;
	public String Askername;
	public String isagree;

	public int getQuestionID() {
		if (QuestionID == 0 && questionid != null) {
			try {
				return Integer.parseInt(questionid.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return QuestionID;
	}

	public void setQuestionID(int questionID) {
		QuestionID = questionID;
	}

	public String getQuestionid() {
		if (questionid == null && QuestionID != 0) {
			return Integer.toString(QuestionID);
		}
		return questionid;
	}

	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		Question = question;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public int getAskerID() {
		return AskerID;
	}

	public void setAskerID(int askerID) {
		AskerID = askerID;
	}

	public String getAskername() {
		return Askername;
	}

	public void setAskername(String askername) {
		Askername = askername;
	}

	/**
	 * The like count as text, "0" when the reply has none (the list adds 1 to it after a like).
	 */
	public String getIsagree() {
		return isagree == null ? "0" : isagree;
	}

	public void setIsagree(String isagree) {
		this.isagree = isagree;
	}
}
