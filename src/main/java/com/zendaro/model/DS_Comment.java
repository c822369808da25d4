/*
 * Record of a user ID, head-image path, text, name, time and cwareId, exposed both as public
 * fields and through getters and setters.
 */
package com.zendaro.model;

public class DS_Comment {
	public int UserID;
	public String UserHeadImg;
	public String Content;
	public String Name;
	public String Time;
	public int cwareId;
	public int getUserID() {
		return UserID;
	}
	/**
	 * The setters assign the capitalized fields directly, since the parameter names differ from
	 * them only in case.
	 */
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getUserHeadImg() {
		return UserHeadImg;
	}
	public void setUserHeadImg(String userHeadImg) {
		UserHeadImg = userHeadImg;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public int getCwareId() {
		return cwareId;
	}
	public void setCwareId(int cwareId) {
		this.cwareId = cwareId;
	}
	
	
}
