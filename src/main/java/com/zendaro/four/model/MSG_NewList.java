/*
 * Holds one news or list entry: its text, URLs, image flag, ids and read count. It also holds view
 * state (expand flag, first-display flag and two heights) that an adapter can keep on the item.
 * The class is Serializable, so the adapters can pass a whole entry to the detail activity through
 * Bundle.putSerializable. The fields are public and are also read and written directly, for
 * example newsid, cmsid and savemode in NewListAdapter, besides through the getters and setters.
 */
package com.zendaro.four.model;

import java.io.Serializable;

public class MSG_NewList implements Serializable {
	public String cmsid; 
	public String spread;
	/**
	 * Starts as "" rather than null, so getHasimg().equals(...) in the adapters does not throw
	 * unless a caller sets null.
	 */
	public String hasimg = "";
	public String istop;
	public String title;
	public String time;
	public String picurl;
	public String url,url2;
	public String content;
	public String subcontent; 
	public String collection;
	/**
	 * NewListAdapter can overwrite this with the parsed cmsid, so its value can depend on which
	 * adapter showed the item.
	 */
	public int newsid;
	public int browse;
	/**
	 * Defaults to "0". NewListAdapter calls savemode.equals("5") without a null check, so setting
	 * null makes that bind throw.
	 */
	public String savemode ="0";

	public String getSavemode() {
		return savemode;
	}

	public void setSavemode(String savemode) {
		this.savemode = savemode;
	}

	public String getSubcontent() {
		return subcontent;
	}

	public void setSubcontent(String subcontent) {
		this.subcontent = subcontent;
	}

	/**
	 * These four are list-display state rather than entry data, and toString prints them next to
	 * title and istop.
	 */
	public boolean isShowMore =false;
	public boolean isFirst = true;
	public int defaultHeight;
	public int contentHeight;
	

	

	public boolean isShowMore() {
		return isShowMore;
	}

	public void setShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public int getDefaultHeight() {
		return defaultHeight;
	}

	public void setDefaultHeight(int defaultHeight) {
		this.defaultHeight = defaultHeight;

	}

	public int getContentHeight() {
		return contentHeight;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public String getHasimg() {
		return hasimg;
	}

	public void setHasimg(String hasimg) {
		this.hasimg = hasimg;
	}

	public String getSpread() {
		return spread;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCmsid() {
		return cmsid;
	}

	public void setCmsid(String cmsid) {
		this.cmsid = cmsid;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getUrl2() {
		return url2;
	}

	public void setUrl2(String url2) {
		this.url2 = url2;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getBrowse() {
		return browse;
	}

	public void setBrowse(int browse) {
		this.browse = browse;
	}

	public int getNewsid() {
		return newsid;
	}

	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Only title, istop and the four view-state fields appear. Ids, URLs and content are left
		// out.
		return "MSG_NewList [title=" + title + ", istop=" + istop
				+ ", isShowMore=" + isShowMore + ", isFirst=" + isFirst
				+ ", defaultHeight=" + defaultHeight + ", contentHeight="
				+ contentHeight + "]";
	}
	
}
