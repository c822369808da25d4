/*
 * Holds one expert record as plain String fields with getters and setters, filled by Gson from
 * each element of the "items" array in the expert list response. Gson matches JSON keys to these
 * field names as written, so renaming a field silently leaves it null. The adapter reads IMAGEURL,
 * CLNAME, KEYNAME and COMPAN for each row, and the list screen's click handler reads CLID.
 */
package com.zendaro.famousTeacher;

public class AskExpertsView1Bean {
	/**
	 * CLID is what the list screen passes as the "id" extra when opening the details screen.
	 */
	private String CLID;
	private String IMAGEURL;
	private String KWID;
	private String KEYNAME;
	private String ETID;
	private String TYPENAME;
	private String REMARK;
	private String CLNAME;
	private String PHONE1;
	private String PHONE2;
	private String SEX;
	private String COMPAN;
	private String DEPARTMENT;
	private String LCMODE;
	/**
	 * No accessor checks or converts anything, so any field missing from the JSON comes back as
	 * null.
	 */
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
	public String getCOMPAN() {
		return COMPAN;
	}
	public void setCOMPAN(String cOMPAN) {
		this.COMPAN = cOMPAN;
	}
	public String getDEPARTMENT() {
		return DEPARTMENT;
	}
	public void setDEPARTMENT(String dEPARTMENT) {
		this.DEPARTMENT = dEPARTMENT;
	}
	public String getLCMODE() {
		return LCMODE;
	}
	public void setLCMODE(String lCMODE) {
		this.LCMODE = lCMODE;
	}
	
	
}
