package com.zendaro.communityStudy.model;

/**
 * One topic in a topic list (HIF_GetTopicStudy / HIF_GetMyTopicStudy: a top-level array;
 * CInterface, CInterface2 and the topic search: data.items). It is the same topic record as the
 * detail entry DS_TopicContent (asid, asname, datecreated, fontword, ...); list replies name the
 * cover image imgpath instead of imgUrl.
 */
public class DS_TopicStudy extends DS_TopicContent {
	private String imgpath;// 专题封面图

	/**
	 * The cover image: imgpath, else the detail's imgUrl, else "" (never null, the list adapter
	 * trims it).
	 */
	public String getImgpath() {
		if (imgpath != null) {
			return imgpath;
		}
		return getImgUrl() == null ? "" : getImgUrl();
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
}
