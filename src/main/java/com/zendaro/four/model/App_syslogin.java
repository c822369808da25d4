/*
 * Holds one recorded operation as four strings with plain getters and setters; nothing is checked
 * or converted, so null or any text is stored and returned unchanged.
 */
package com.zendaro.four.model;

import java.io.Serializable;

/**
 * 操作日志 (Query_Loginlog.syslog_address: data.items): one operation recorded for the user.
 */
public class App_syslogin implements Serializable {

	/**
	 * The time stays as received text: nothing here parses or orders it.
	 */
	private String opertime;// 操作时间
	private String remark;// 操作内容
	private String userip;// 操作IP
	private String operatesys;// 设备类型

	public String getOpertime() {
		return opertime;
	}

	public void setOpertime(String opertime) {
		this.opertime = opertime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUserip() {
		return userip;
	}

	public void setUserip(String userip) {
		this.userip = userip;
	}

	public String getOperatesys() {
		return operatesys;
	}

	public void setOperatesys(String operatesys) {
		this.operatesys = operatesys;
	}
}
