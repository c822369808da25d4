/*
 * Holds one question type of an exam paper: BASECODE, the display name TXNAME, the available
 * question count NUM (used by the adapter as the per-row cap), and an id.
 */
package com.zendaro.test;

/**
* @ClassName: ExamdetailTypeBean 
* @Description: 试卷详情界面，试题类型bean（选择几道几题）
* 
 */
public class ExamDetailTypeBean {
	private String BASECODE;
	private String TXNAME;
	private int NUM;
	private int id;

	public String getBASECODE() {
		return BASECODE;
	}

	public void setBASECODE(String bASECODE) {
		BASECODE = bASECODE;
	}

	public String getTXNAME() {
		return TXNAME;
	}

	public void setTXNAME(String tXNAME) {
		TXNAME = tXNAME;
	}

	public int getNUM() {
		return NUM;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNUM(int nUM) {
		NUM = nUM;
	}

}
