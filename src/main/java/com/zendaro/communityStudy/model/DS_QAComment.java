package com.zendaro.communityStudy.model;

/**
 * One answer to a question (HIF_GetQAAnswer: a top-level array). IsBest is 1 for the answer the
 * asker picked and 0 otherwise; UpNum counts the likes; AnswerID is sent back as "answerID" to
 * like it or pick it.
 */
public class DS_QAComment {
	public int AnswerID;
	public String UserHeadImg;
	public String Name;
	public String AnswerContent;
	public String Time;
	public int IsBest;
	public int UpNum;

	public int getAnswerID() {
		return AnswerID;
	}

	public void setAnswerID(int answerID) {
		AnswerID = answerID;
	}

	/**
	 * Never null, because the adapter rewrites its backslashes before loading it.
	 */
	public String getUserHeadImg() {
		return UserHeadImg == null ? "" : UserHeadImg;
	}

	public void setUserHeadImg(String userHeadImg) {
		UserHeadImg = userHeadImg;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAnswerContent() {
		return AnswerContent;
	}

	public void setAnswerContent(String answerContent) {
		AnswerContent = answerContent;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public int getIsBest() {
		return IsBest;
	}

	public void setIsBest(int isBest) {
		IsBest = isBest;
	}

	public int getUpNum() {
		return UpNum;
	}

	public void setUpNum(int upNum) {
		UpNum = upNum;
	}
}
