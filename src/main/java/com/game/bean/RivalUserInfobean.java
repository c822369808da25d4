/*
 * Holds an opponent's id, name, department, channel status and recent record, with the fields
 * declared after their accessors.
 */
package com.game.bean;

public class RivalUserInfobean {

	private String userID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getChannelStatus() {
		return channelStatus;
	}

	public void setChannelStatus(int channelStatus) {
		this.channelStatus = channelStatus;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * recentRecord is a String here but an int in PKGameEndUser, so values moved between the two
	 * need converting.
	 */
	public String getRecentRecord() {
		return recentRecord;
	}

	public void setRecentRecord(String recentRecord) {
		this.recentRecord = recentRecord;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private int channelStatus;
	private String department;
	private String recentRecord;
	private String userName;
}
