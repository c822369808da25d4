/*
 * Serializable record of private string fields plus an int id, each reached through a getter and a
 * setter.
 */
package com.zendaro.model;

import java.io.Serializable;

public class App_addressbook_query implements Serializable {
	private String aid;
	private String clid;
	private String department;
	private String compan;
	private String clname;
	private String phone1;
	private int id;
	private String imgpath;

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getClname() {
		return clname;
	}

	public void setClname(String clname) {
		this.clname = clname;
	}

	public String getCompan() {
		return compan;
	}

	public void setCompan(String compan) {
		this.compan = compan;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getClid() {
		return clid;
	}

	public void setClid(String clid) {
		this.clid = clid;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * A second accessor pair for imgpath that differs from getImgpath/setImgpath only in case.
	 * Both pairs read and write the same field, so callers may use either name.
	 */
	public String getImgPath() {
		return imgpath;
	}

	public void setImgPath(String imgpath) {
		this.imgpath = imgpath;
	}

}
