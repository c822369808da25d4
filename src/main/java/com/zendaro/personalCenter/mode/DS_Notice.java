/*
 * Holds one system notice that Gson parses from the reply, with three text fields exposed through
 * plain getters and setters.
 */
package com.zendaro.personalCenter.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 系统公告 (HIF_GetNotice reply: a JSON array of notices).
 */
public class DS_Notice implements Serializable {

	/**
	 * Gson accepts the lower-case or the capitalised key for each field; if a reply carries both
	 * spellings, the one read last wins.
	 */
	@SerializedName(value = "title", alternate = { "Title" })
	private String title;// 标题
	@SerializedName(value = "content", alternate = { "Content" })
	private String content;// 内容
	@SerializedName(value = "time", alternate = { "Time" })
	private String time;// 发布时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
