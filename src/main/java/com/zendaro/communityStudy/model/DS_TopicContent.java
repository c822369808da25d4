/*
 * Plain holder for one topic-content row, where each field is read and written through its getter
 * and setter pair with no checks or conversion. Dates and times are kept as strings as given, and
 * the join flag is a String, not a boolean. Fields are package-private, so classes in the same
 * package can also reach them directly.
 */
package com.zendaro.communityStudy.model;

public class DS_TopicContent {
	String ascontent;
	int asid;
	public int getAsid() {
		return asid;
	}
	public void setAsid(int asid) {
		this.asid = asid;
	}


	String imgUrl;
	int DusCount;
	String asname;

	public String getAsname() {
		return asname;
	}
	public void setAsname(String asname) {
		this.asname = asname;
	}
	String datecreated;
	String fontword;
	public String getFontword() {
		return fontword;
	}
	public void setFontword(String fontword) {
		this.fontword = fontword;
	}
	String isjoin;
	
	public String getAscontent() {
		return ascontent;
	}
	public void setAscontent(String ascontent) {
		this.ascontent = ascontent;
	}

	String time;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getDusCount() {
		return DusCount;
	}
	/**
	 * The parameter differs from the field only in case, so the field is assigned without a this
	 * qualifier.
	 */
	public void setDusCount(int dusCount) {
		DusCount = dusCount;
	}
	public String getDatecreated() {
		return datecreated;
	}
	public void setDatecreated(String datecreated) {
		this.datecreated = datecreated;
	}
	public String getIsjoin() {
		return isjoin;
	}
	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}
	
	
}
