/*
 * Holds one course record whose fields are public and also reachable through accessors. The ID,
 * count and type setters take Strings and store ints through Helper.strToInt with 0 as the
 * fallback. The image list is kept both as ImgGroup and as its JSON text in stringlist, and
 * listtoJson() and Jsontolist() convert between them with Gson. The int constants name course-type
 * codes.
 */
package com.zendaro.model;

import com.zendaro.core.Helper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class DS_Course implements Serializable {
	public long studyTime;
	public  int CourseID;
	public String CourseImg;
	public int TypeID;
	public String cwid;
	public String stringlist;
	public String Content;
	public String Title;
	public String Time;
	public int StudyCount;
	public String VideoAdress;
	public String SubmitTime;
	public String Teacher;
	public int CommnetNum;
	public int FavoriteNum;
	public int CourseType; //课程类型
	public int playedTime;
	public int isSpecial;//是否是 各部委/地方重点推介
	public String RefCode;//编号，可用于统计，用于app的课程库查询里面
	public int readTimes;//课程浏览次数，使用与后台的学习统计
	/**
	 * Starts as "", so getURL() returns an empty string rather than null until setURL is called.
	 */
	public String URL = "";
	/**
	 * Initialised through the same Helper.strToInt call that setIfFinish uses, with 0 as the
	 * fallback.
	 */
	public int ifFinish = Helper.strToInt("0", 0);//0为未学完，1为完成,5表示已学习
	public String percent = "0";//用于视频的学习进度条
	public int isPlayOver;
	/**
	 * Gson reads this field from JSON key "istop" or "IsTop" and writes it as "istop"; it stays
	 * "0" when neither key is present.
	 */
	@SerializedName(value="istop",alternate="IsTop")
	public String IsTop = "0";     //是否置顶
	public String schedule; //已学完状态，0-未完成 1-已完成 视频：-1 是没有视频时标记的。 2-学习中
	public String Collection; //收藏课程
	public String hasimg; //是否有图库，1是，
	/**
	 * The parsed form of stringlist; the two match only after listtoJson() or Jsontolist() is
	 * called.
	 */
	public List<String> ImgGroup;
	public String filesize;     //文件大小
	public int id;
	public String detail; //描述
	public String mark; //分类
    /**
     * Codes 0 through 7, and 10. Nothing in this class checks CourseType against them, so
     * setCourseType stores any parsed int.
     */
    public static final int PDF_COURSE = 6; //PDF课程
    public static final int PPT_COURSE = 5; //PPT课程
    public static final int WORD_COURSE = 4; //Word课程
    public static final int VIDEO_COURSE = 0; //视频课程
    public static final int URL_COURSE = 1; //链接课程
    public static final int SINGLE_IMG_COURSE = 2; //图片课程
    public static final int H5_COURSE = 3; //html网页课程、h5课程
    public static final int H5_ = 7;
    public static final int SPECIAL = 10; //重点推介

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public int getIsPlayOver() {
		return isPlayOver;
	}

	public void setIsPlayOver(int isPlayOver) {
		this.isPlayOver = isPlayOver;
	}

	public String getHasimg() {
		return hasimg;
	}

	public void setHasimg(String hasimg) {
		this.hasimg = hasimg;
	}

	public int getPlayedTime() {
		return playedTime;
	}

	public void setPlayedTime(int playedTime) {
		this.playedTime = playedTime;
	}

	/**
	 * Has no setter; readTimes changes only by writing the public field.
	 */
	public int getReadTimes() {
		return readTimes;
	}

	public int getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(int isSpecial) {
		this.isSpecial = isSpecial;
	}

	public String getRefCode() {
		return RefCode;
	}

	public void setRefCode(String refCode) {
		RefCode = refCode;
	}

	public String getCollection() {
		return Collection;
	}

	public void setCollection(String collection) {
		Collection = collection;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getIsTop() {
		return IsTop;
	}

	public void setIsTop(String isTop) {
		IsTop = isTop;
	}

	//把ImgGroup集合对象转换为json字符串对象
	public void listtoJson()
	{
		Gson gson;
		if(ImgGroup!=null && ImgGroup.size()>0)
		{
			gson = new Gson();
			stringlist = gson.toJson(ImgGroup);
		}
	}

	//把json 字符串对象转换为ImgGroup集合对象
	public void Jsontolist()
	{
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the List<String> element type that erasure would
		// otherwise lose.
		Type pictures=new TypeToken<List<String>>(){}.getType();
		ImgGroup = gson.fromJson(stringlist, pictures);
	}

	public String getStringlist() {
		return stringlist;
	}

	public void setStringlist(String stringlist) {
		this.stringlist = stringlist;
	}

	public List<String> getImgGroup() {
		return ImgGroup;
	}

	public void setImgGroup(List<String> imgGroup) {
		ImgGroup = imgGroup;
	}

	public String getCwid() {
		return cwid;
	}

	public void setCwid(String cwid) {
		this.cwid = cwid;
	}

	public int getTypeID() {
		return TypeID;
	}

	/**
	 * Passes 0 as the fallback for text that Helper.strToInt cannot convert.
	 */
	public void setTypeID(String typeID) {
		TypeID = Helper.strToInt(typeID, 0);
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getStudyTime() {
		return studyTime;
	}
	public void setStudyTime(long studyTime) {
		this.studyTime = studyTime;
	}
	public int getCourseID() {
		return CourseID;
	}
	/**
	 * Like setTypeID, setStudyCount, setCommnetNum, setFavoriteNum, setCourseType and setIfFinish,
	 * this takes a String and stores the Helper.strToInt result. Callers pass text, and the
	 * getters return ints.
	 */
	public void setCourseID(String courseID) {
		CourseID = Helper.strToInt(courseID, 0);
	}
	public String getCourseImg() {
		return CourseImg;
	}
	public void setCourseImg(String courseImg) {
		CourseImg = courseImg;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public int getStudyCount() {
		return StudyCount;
	}
	public void setStudyCount(String studyCount) {
		StudyCount =  Helper.strToInt(studyCount, 0);
	}
	public String getVideoAdress() {
		return VideoAdress;
	}
	public void setVideoAdress(String videoAdress) {
		VideoAdress = videoAdress;
	}
	public String getSubmitTime() {
		return SubmitTime;
	}
	public void setSubmitTime(String submitTime) {
		SubmitTime = submitTime;
	}
	public String getTeacher() {
		return Teacher;
	}
	public void setTeacher(String teacher) {
		Teacher = teacher;
	}
	public int getCommnetNum() {
		return CommnetNum;
	}
	public void setCommnetNum(String commnetNum) {
		CommnetNum = Helper.strToInt(commnetNum, 0);
	}
	public int getFavoriteNum() {
		return FavoriteNum;
	}
	public void setFavoriteNum(String favoriteNum) {
		FavoriteNum = Helper.strToInt(favoriteNum, 0);
	}
	public int getCourseType() {
		return CourseType;
	}
	public void setCourseType(String courseType) {
		CourseType = Helper.strToInt(courseType, 0);
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public int getIfFinish() {
		return ifFinish;
	}

	public void setIfFinish(String ifFinish) {
		this.ifFinish = Helper.strToInt(ifFinish, 0);
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

}
