package com.zendaro.four.model;

import java.io.Serializable;

/**
 * 登录日志 (Query_Loginlog.loginlog_address: data.items): one login of the user. logstatus "1" is a
 * successful login, "0" a failed one.
 */
public class App_OP implements Serializable {

	private String logintime;// 登录时间
	private String logstatus;// 登录状态 1成功 0失败
	private String ip;// 登录IP
	private String operatesys;// 设备类型

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public String getLogstatus() {
		return logstatus;
	}

	public void setLogstatus(String logstatus) {
		this.logstatus = logstatus;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOperatesys() {
		return operatesys;
	}

	public void setOperatesys(String operatesys) {
		this.operatesys = operatesys;
	}
}
