/*
 * Holds one taught-course entry for a teacher as twelve string fields with getters and setters.
 * TeacherDetailsActivty builds these from the "teachedcourse" array of the detail response. In
 * that activity only getCoursename is read, as the row title in classAdapter1. The other fields
 * are stored but not displayed there.
 */
package com.zendaro.teacherLibrary;

public class Teacher {
	private String coursecode;
	private String coursestructure;
	private String coursename;
	private String teachername;
	private String levelrank;
	private String stationtype;
	private String stationseq;
	private String teacherprofession;
	private String jobtype;
	private String employperiod;
	private String unit;
	/**
	 * Same name as the "teacherid" request parameter that TeacherDetailsActivty sends; values are
	 * kept as strings, like every other field here.
	 */
	private String teacherid;
	
	
	public String getCoursecode() {
		return coursecode;
	}
	public void setCoursecode(String coursecode) {
		this.coursecode = coursecode;
	}
	public String getCoursestructure() {
		return coursestructure;
	}
	public void setCoursestructure(String coursestructure) {
		this.coursestructure = coursestructure;
	}
	public String getCoursename() {
		return coursename;
	}
	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public String getTeachername() {
		return teachername;
	}
	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}
	public String getLevelrank() {
		return levelrank;
	}
	public void setLevelrank(String levelrank) {
		this.levelrank = levelrank;
	}
	public String getStationtype() {
		return stationtype;
	}
	public void setStationtype(String stationtype) {
		this.stationtype = stationtype;
	}
	public String getStationseq() {
		return stationseq;
	}
	public void setStationseq(String stationseq) {
		this.stationseq = stationseq;
	}
	public String getTeacherprofession() {
		return teacherprofession;
	}
	public void setTeacherprofession(String teacherprofession) {
		this.teacherprofession = teacherprofession;
	}
	public String getJobtype() {
		return jobtype;
	}
	public void setJobtype(String jobtype) {
		this.jobtype = jobtype;
	}
	public String getEmployperiod() {
		return employperiod;
	}
	public void setEmployperiod(String employperiod) {
		this.employperiod = employperiod;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getTeacherid() {
		return teacherid;
	}
	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}
	
}
