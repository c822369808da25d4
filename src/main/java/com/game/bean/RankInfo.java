/*
 * Ranking data for one user: identity, level and title, power points, win rate, participant and
 * challenge counts, stars and rank. Most fields are private with accessors, but ratio_int and
 * starNum are public. Several values appear in two forms, so check which field a caller actually
 * reads.
 */
package com.game.bean;

import java.io.Serializable;

/**
 * 个人信息，用于数据中心排名
 */
public class RankInfo implements Serializable {
	private String userid; // 用户id
	private int level; // 等级
	private String imagePath; // 头像
	private String userName; // 用户name
	private String department; // 部门
	private int electricityPoint; // 电力力量
	private String gradeName; // 等级称号

	// “competeRate”:”胜率（转换成百分比字符串用于展示）”,
	// “userCount”:15,参与人数
	// “challengeCount”:10,挑战次数
	// “starsNum”:10,闯关星级
	// “rank”:100，//超过***的人（百分比）
	private String competeRate;// 胜率
	/**
	 * A separate int from competeRate; neither is derived from the other here.
	 */
	public int ratio_int;
	/**
	 * A String, although the sample above shows the number 15.
	 */
	private String userCount;// 参与人数
	private int challengeCount;
	private int starsNum;
	/**
	 * Separate from starsNum: getStarNum and setStarNum use this field, getStarsNum and
	 * setStarsNum use starsNum, and nothing keeps the two in step.
	 */
	public int starNum;
	private int rank;

	public int getStarNum() {
		return starNum;
	}

	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}

	public int getRatio_int() {
		return ratio_int;
	}

	public void setRatio_int(int ratio_int) {
		this.ratio_int = ratio_int;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * A second accessor pair for level, sharing the field with getLevel and setLevel.
	 */
	public int getLeve() {
		return level;
	}

	public void setLeve(int level) {
		this.level = level;
	}

	public int getElectricityPoint() {
		return electricityPoint;
	}

	public void setElectricityPoint(int electricityPoint) {
		this.electricityPoint = electricityPoint;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getCompeteRate() {
		return competeRate;
	}

	public void setCompeteRate(String competeRate) {
		this.competeRate = competeRate;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public int getChallengeCount() {
		return challengeCount;
	}

	public void setChallengeCount(int challengeCount) {
		this.challengeCount = challengeCount;
	}

	public int getStarsNum() {
		return starsNum;
	}

	public void setStarsNum(int starsNum) {
		this.starsNum = starsNum;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

}
