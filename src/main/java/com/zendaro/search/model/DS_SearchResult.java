package com.zendaro.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 知识库搜索结果 (HIF_SearchKnowledgeBase reply: a JSON array). type: 0 course, 1 topic, 2
 * experience sharing (opened by URL), 3 Q&A; contentID is the id of the course, topic or question.
 */
public class DS_SearchResult implements Serializable {

	@SerializedName(value = "type", alternate = { "Type" })
	private int type;// 类型
	@SerializedName(value = "brief", alternate = { "Brief" })
	private String brief;// 摘要
	@SerializedName(value = "time", alternate = { "Time" })
	private String time;// 时间
	@SerializedName(value = "contentID", alternate = { "ContentID", "contentid" })
	private int contentID;// 内容ID
	@SerializedName(value = "URL", alternate = { "url", "Url" })
	private String URL;// 经验分享地址

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getContentID() {
		return contentID;
	}

	public void setContentID(int contentID) {
		this.contentID = contentID;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}
}
