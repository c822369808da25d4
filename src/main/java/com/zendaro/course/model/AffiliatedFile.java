package com.zendaro.course.model;

import java.io.Serializable;

/**
 * 附件 of a class or an offline lesson (HIF_Get_T_Class_Attach: data.attachfile.items;
 * HIF_Get_T_CourseAttachfile: data.items). The file is fetched from url + "?token=..." and kept
 * under ConstAnts.DOWNLOAD_DIR by FileCache.urlToFileName(url).
 */
public class AffiliatedFile implements Serializable {

	private String title;// 附件名称
	private String remark;// 附件说明(HTML)
	private String url;// 附件地址
	private String createdate;// 上传时间
	/**
	 * Local state only, never sent by the server: true once the file is known to be in the
	 * download directory, so a tap opens it instead of downloading it again. transient keeps it
	 * out of Gson and serialization.
	 */
	public transient boolean ifFinish;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setIfFinish(boolean ifFinish) {
		this.ifFinish = ifFinish;
	}
}
