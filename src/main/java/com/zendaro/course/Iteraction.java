package com.zendaro.course;

/**
 * One classroom interaction item (getClassInterActionList: data). intertype "1" is an exercise
 * (opened in ExerciseActivity with interid as "pageno"); any other value is a notice whose content
 * is shown as text. address is the statistics page a teacher opens for an exercise.
 */
public class Iteraction {
	private int interid;// 互动ID
	private String title;// 标题
	public String intertype;// 互动类型 1:练习 其他:通知
	private String content;// 通知内容
	public String address;// 统计页面地址

	public int getInterid() {
		return interid;
	}

	public void setInterid(int interid) {
		this.interid = interid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntertype() {
		return intertype;
	}

	public void setIntertype(String intertype) {
		this.intertype = intertype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
