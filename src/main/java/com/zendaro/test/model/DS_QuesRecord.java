/*
 * Plain holder for one record tied to an exam paper: its id, the paper's id, and two counts named
 * HaveDownNum and WrongNum. Each value is a public field that also has a getter and setter.
 */
package com.zendaro.test.model;

public class DS_QuesRecord {
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getExamPaperID() {
		return ExamPaperID;
	}
	public void setExamPaperID(int examPaperID) {
		ExamPaperID = examPaperID;
	}
	public int getHaveDownNum() {
		return HaveDownNum;
	}
	public void setHaveDownNum(int haveDownNum) {
		HaveDownNum = haveDownNum;
	}
	public int getWrongNum() {
		return WrongNum;
	}
	public void setWrongNum(int wrongNum) {
		WrongNum = wrongNum;
	}
	public int id;
	public int ExamPaperID;
	public int HaveDownNum;
	public int WrongNum;
}
