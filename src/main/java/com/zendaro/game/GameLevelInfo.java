/*
 * Serializable holder for a game's level details, passed between activities as an intent extra; it
 * holds only getters and setters, with no checks on the values.
 */
package com.zendaro.game;

import java.io.Serializable;

/**关卡可获得  积分 信息 
 */
public class GameLevelInfo implements Serializable {
	private String giid,giname,iocpath,img_dt,img_bj;
	private double integral;	//积分
	/**
	 * topiccount is the per-level count GameLevelActivity compares stored progress against to mark
	 * a level finished and unlock the next one.
	 */
	private int progress,topiccount;	//总体游戏进度，游戏总题数
	
	public String getImg_bj() {
		return img_bj;
	}
	public void setImg_bj(String img_bj) {
		this.img_bj = img_bj;
	}
	public String getImg_dt() {
		return img_dt;
	}
	public void setImg_dt(String img_dt) {
		this.img_dt = img_dt;
	}
	public String getGiid() {
		return giid;
	}
	public void setGiid(String giid) {
		this.giid = giid;
	}
	public String getGiname() {
		return giname;
	}
	public void setGiname(String giname) {
		this.giname = giname;
	}
	public double getIntegral() {
		return integral;
	}
	public void setIntegral(double integral) {
		this.integral = integral;
	}
	public String getIocpath() {
		return iocpath;
	}
	public void setIocpath(String iocpath) {
		this.iocpath = iocpath;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	/**
	 * Compared by equality, so a stored count above this value leaves a level neither marked
	 * finished nor unlocking the next.
	 */
	public int getTopiccount() {
		return topiccount;
	}
	public void setTopiccount(int topiccount) {
		this.topiccount = topiccount;
	}
	
}
