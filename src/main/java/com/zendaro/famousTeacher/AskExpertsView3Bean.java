/*
 * Holds one expert record that combines the profile fields also found in AskExpertsView1Bean with
 * reply fields: reply id, shared content, title, creation time and a remark flag. It adds an int
 * MARK that the field comment ties to switching the like state. It implements Serializable, and
 * every field is a String or an int, so an instance can be put in an Intent extra or a Bundle.
 * Every String field is null until set, and no accessor checks or converts its value.
 */
package com.zendaro.famousTeacher;

import java.io.Serializable;

public class AskExpertsView3Bean implements Serializable {
	/**
	 * A fixed version id lets builds that add or remove fields still read each other's serialized
	 * instances, as long as the value stays 1L.
	 */
	private static final long serialVersionUID = 1L;
	private String USERNAME;// 昵称
	private String CLID;// id
	private String CLNAME;// 名
	private String IMAGEURL;// 头像
	private String PHONE1;
	private String PHONE2;
	private String SEX;
	private String KWID;
	private String KEYNAME;// 擅长领域
	private String LCMODE;
	private String ETID;
	private String TYPENAME;
	/**
	 * Kept as a String rather than a boolean, so any check compares it against the exact text the
	 * server sends.
	 */
	private String ISCHERISH;
	private String ERID;// 专家回复id
	private String CONTENT;// 心得分享
	private String TITLE;// 标题
	/**
	 * The creation time is stored as the raw string from the source; nothing here parses it as a
	 * date.
	 */
	private String DATECREATED;// 创建时间
	private String ISREMARK;// 是否评论
	private String REMARK;
	/**
	 * The initializer runs in the default constructor, so an instance built without a MARK value
	 * keeps 0 until setMARK is called.
	 */
	private int MARK = 0;// 用来给赞和点赞状态变换用
	
	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		this.USERNAME = uSERNAME;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		this.CONTENT = cONTENT;
	}

	public String getCLID() {
		return CLID;
	}

	public void setCLID(String cLID) {
		this.CLID = cLID;
	}

	public String getIMAGEURL() {
		return IMAGEURL;
	}

	public void setIMAGEURL(String iMAGEURL) {
		this.IMAGEURL = iMAGEURL;
	}

	public String getKWID() {
		return KWID;
	}

	public void setKWID(String kWID) {
		this.KWID = kWID;
	}

	public String getKEYNAME() {
		return KEYNAME;
	}

	public void setKEYNAME(String kEYNAME) {
		this.KEYNAME = kEYNAME;
	}

	public String getETID() {
		return ETID;
	}

	public void setETID(String eTID) {
		this.ETID = eTID;
	}

	public String getTYPENAME() {
		return TYPENAME;
	}

	public void setTYPENAME(String tYPENAME) {
		this.TYPENAME = tYPENAME;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		this.REMARK = rEMARK;
	}

	public String getCLNAME() {
		return CLNAME;
	}

	public void setCLNAME(String cLNAME) {
		this.CLNAME = cLNAME;
	}

	public String getPHONE1() {
		return PHONE1;
	}

	public void setPHONE1(String pHONE1) {
		this.PHONE1 = pHONE1;
	}

	public String getPHONE2() {
		return PHONE2;
	}

	public void setPHONE2(String pHONE2) {
		this.PHONE2 = pHONE2;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		this.SEX = sEX;
	}

	public String getLCMODE() {
		return LCMODE;
	}

	public void setLCMODE(String lCMODE) {
		this.LCMODE = lCMODE;
	}

	public String getERID() {
		return ERID;
	}

	public void setERID(String eRID) {
		this.ERID = eRID;
	}

	public String getDATECREATED() {
		return DATECREATED;
	}

	public void setDATECREATED(String dATECREATED) {
		this.DATECREATED = dATECREATED;
	}

	public String getISREMARK() {
		return ISREMARK;
	}

	public void setISREMARK(String iSREMARK) {
		this.ISREMARK = iSREMARK;
	}

	public int getMARK() {
		return MARK;
	}

	/**
	 * Accepts any int; nothing here limits MARK to particular states.
	 */
	public void setMARK(int mARK) {
		this.MARK = mARK;
	}

	public String getISCHERISH() {
		return ISCHERISH;
	}

	public void setISCHERISH(String iSCHERISH) {
		this.ISCHERISH = iSCHERISH;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		this.TITLE = tITLE;
	}

}
