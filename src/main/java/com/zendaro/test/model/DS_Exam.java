/*
 * Holds one exam paper's list entry as a Serializable bean: paper id and name, creation date and
 * time kept as strings, a question total, a study count and a download flag. Every value except
 * the download flag is a public field that also has a getter and setter, so both routes read and
 * write the same state.
 */
package com.zendaro.test.model;

import java.io.Serializable;

public class DS_Exam  implements Serializable{

	public String getDatecreated() {
		return datecreated;
	}

	public void setDatecreated(String datecreated) {
		this.datecreated = datecreated;
	}

	public int id;
	public int exampaperid;
	public String exampapername;
	public String datecreated;
	public String time;
	public int totalnum;
	/**
	 * Starts at 1, not 0, for a newly built entry.
	 */
	public int studyTimes = 1;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStudyTimes() {
		return studyTimes;
	}

	public void setStudyTimes(int studyTimes) {
		this.studyTimes = studyTimes;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	/**
	 * Package-private and false by default, so code outside this package reaches it only through
	 * isDownload and setDownload.
	 */
	boolean isDownload=false;

	public int getExampaperid() {
		return exampaperid;
	}

	public void setExampaperid(int exampaperid) {
		this.exampaperid = exampaperid;
	}

	public String getExampapername() {
		return exampapername;
	}

	public void setExampapername(String exampapername) {
		this.exampapername = exampapername;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}
	
 }
