/*
 * Holds two news URL strings, newsUrl and newsUrl2, set and read through plain accessors.
 */
package com.zendaro.four.model;

public class NewInfo {
	
	private String newsUrl;
	
	private String newsUrl2;

	public String getNewsUrl2() {
		return newsUrl2;
	}

	public void setNewsUrl2(String newsUrl2) {
		this.newsUrl2 = newsUrl2;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	

}
