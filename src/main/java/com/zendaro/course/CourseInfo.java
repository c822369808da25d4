/*
 * Serializable holder for one course record, with plain fields and getters and setters. Course
 * type, cwid and study count are stored as strings but read back as int: each of these getters
 * parses the text and falls back to 0, printing the stack trace, when it is null or not a whole
 * number. detail starts as an empty string and ImgGroup is a public field, so both can be set
 * directly as well as through their setters.
 */
package com.zendaro.course;

import java.io.Serializable;
import java.util.List;

public class CourseInfo implements Serializable {

	/**
	 * Raw text set by setCoursetype; no getter returns it unparsed, only the int from
	 * getCoursetype.
	 */
	private String coursetype;// 课程类型
	private int courseid;
	private String title;
	private String courseimg;// 图片
	private String content;// 描述
	private int studycount;// 学员的数量
	private int commnetnum;// 评论的数量
	private int favoritenum;// 收藏的数量
	private String url;
	private String submittime;// 时间
	/**
	 * Stored as text but read only through getCwid as an int.
	 */
	private String cwid;// 课程id
	private int tiid;
	private String itemname;
	private int sid;
	private String path;
	private String kch;
	private String kcq;
	private String endtime;
	private String time;
	private String datecreated;
	/**
	 * Stored as text but read only through getStudynum as an int.
	 */
	private String studynum;
	private String teachingaddress;
	private int itemmode;
	private int pjid;
	private String teacher;
	private String ramark;
	private String teachingtime;
	private String learnminutes;
	private String kchstl;
	private String kcqstl;
	private int taskid;
	private String taskname;
	/**
	 * Progress value kept as text and passed through without parsing.
	 */
	private String schedule;
	/**
	 * Public as well as reachable through getImgGroup and setImgGroup; both routes share the same
	 * list reference.
	 */
	public List<String> ImgGroup;
	
	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public List<String> getImgGroup() {
		return ImgGroup;
	}

	public void setImgGroup(List<String> imgGroup) {
		ImgGroup = imgGroup;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Starts as an empty string, so getDetail returns "" rather than null until a value is set.
	 */
	public String detail = "";

	public String getKcqstl() {
		return kcqstl;
	}

	public void setKcqstl(String kcqstl) {
		this.kcqstl = kcqstl;
	}

	public String getKchstl() {
		return kchstl;
	}

	public void setKchstl(String kchstl) {
		this.kchstl = kchstl;
	}

	public void setCoursetype(String coursetype) {
		this.coursetype = coursetype;
	}

	public void setCwid(String cwid) {
		this.cwid = cwid;
	}

	public void setStudynum(String studynum) {
		this.studynum = studynum;
	}

	public String getKcq() {
		return kcq;
	}

	public void setKcq(String kcq) {
		this.kcq = kcq;
	}

	public String getKch() {
		return kch;
	}

	public void setKch(String kch) {
		this.kch = kch;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDatecreated() {
		return datecreated;
	}

	public void setDatecreated(String datecreated) {
		this.datecreated = datecreated;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getItemmode() {
		return itemmode;
	}

	public void setItemmode(int itemmode) {
		this.itemmode = itemmode;
	}

	public int getTiid() {
		return tiid;
	}

	public void setTiid(int tiid) {
		this.tiid = tiid;
	}

	public String getTeachingtime() {
		return teachingtime;
	}

	public void setTeachingtime(String teachingtime) {
		this.teachingtime = teachingtime;
	}

	public String getTeachingaddress() {
		return teachingaddress;
	}

	public void setTeachingaddress(String teachingaddress) {
		this.teachingaddress = teachingaddress;
	}

	public String getLearnminutes() {
		return learnminutes;
	}

	public void setLearnminutes(String learnminutes) {
		this.learnminutes = learnminutes;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getRamark() {
		return ramark;
	}

	public void setRamark(String ramark) {
		this.ramark = ramark;
	}

	public int getPjid() {
		return pjid;
	}

	public void setPjid(int pjid) {
		this.pjid = pjid;
	}

	public int getTaskid() {
		return taskid;
	}

	public void setTaskid(int taskid) {
		this.taskid = taskid;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public int getCourseid() {
		return courseid;
	}

	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCourseimg() {
		return courseimg;
	}

	public void setCourseimg(String courseimg) {
		this.courseimg = courseimg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStudycount() {
		return studycount;
	}

	public void setStudycount(int studycount) {
		this.studycount = studycount;
	}

	public int getCommnetnum() {
		return commnetnum;
	}

	public void setCommnetnum(int commnetnum) {
		this.commnetnum = commnetnum;
	}

	public int getFavoritenum() {
		return favoritenum;
	}

	public void setFavoritenum(int favoritenum) {
		this.favoritenum = favoritenum;
	}

	/**
	 * Example: "15" gives 15; null, "" or " 15" with a space make parseInt throw, so the result is
	 * 0, which cannot be told apart from a real type 0.
	 */
	public int getCoursetype() {

		int type = 0;
		try {
			type = Integer.parseInt(coursetype);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	/**
	 * "42" gives 42; a value beyond int range such as "3000000000" throws in parseInt and also
	 * yields 0.
	 */
	public int getCwid() {
		int id = 0;
		try {
			id = Integer.parseInt(cwid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Same fallback as getCwid: "120" gives 120, while "1.5" or null give 0 after the stack trace
	 * is printed.
	 */
	public int getStudynum() {
		int stu = 0;
		try {
			stu = Integer.parseInt(studynum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stu;
	}

}
