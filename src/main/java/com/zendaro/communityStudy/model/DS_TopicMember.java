package com.zendaro.communityStudy.model;

/**
 * One member of a topic (CInterface_CMTPperson: data.items): serialname is the member's number
 * shown in the row, useralias the display name, url the head image.
 */
public class DS_TopicMember {
	private String serialname;
	private String useralias;
	private String url;

	public String getSerialname() {
		return serialname;
	}

	public void setSerialname(String serialname) {
		this.serialname = serialname;
	}

	public String getUseralias() {
		return useralias;
	}

	public void setUseralias(String useralias) {
		this.useralias = useralias;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
