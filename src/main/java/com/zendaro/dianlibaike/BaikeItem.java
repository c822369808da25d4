package com.zendaro.dianlibaike;

import java.io.Serializable;

/**
 * 电力百科词条 (getBKList data.items, getBKIndexList data.imgList / data.electricities,
 * getSearchList data.electricities). enid is the entry id: it travels as the String extra "eid".
 * The counts are kept as text, ready for setText.
 */
public class BaikeItem implements Serializable {

	private String enid;// 词条ID
	private String title;// 标题
	private String imgurl;// 图片地址
	private String url;// 词条页面地址
	private String collectcount;// 收藏数
	private String readtimes;// 阅读数

	public String getEnid() {
		return enid;
	}

	public void setEnid(String enid) {
		this.enid = enid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCollectcount() {
		return collectcount;
	}

	public void setCollectcount(String collectcount) {
		this.collectcount = collectcount;
	}

	public String getReadtimes() {
		return readtimes;
	}

	public void setReadtimes(String readtimes) {
		this.readtimes = readtimes;
	}
}
