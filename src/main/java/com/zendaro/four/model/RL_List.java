package com.zendaro.four.model;

import java.io.Serializable;

/**
 * 评论 (DI_RL_List: data.reviews.items). content arrives URL-encoded; the adapters decode it for
 * display.
 */
public class RL_List implements Serializable {

	private String userurl;// 评论人头像
	private String useralias;// 评论人
	private String content;// 评论内容
	private String time;// 评论时间

	public String getUserurl() {
		return userurl;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public String getUseralias() {
		return useralias;
	}

	public void setUseralias(String useralias) {
		this.useralias = useralias;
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
