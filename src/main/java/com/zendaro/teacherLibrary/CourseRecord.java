/*
 * Holds one teaching-record row as four strings: year, period per year, teaching times and
 * satisfaction. TeacherDetailsActivty builds these from the "teachingrecord" array, and
 * classAdapter2 shows all four fields as row columns.
 */
package com.zendaro.teacherLibrary;

public class CourseRecord {
	private String year;
	private String period_everyyear;
	private String teachingtimes;
	private String satisfaction;
	
	
	
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getPeriod_everyyear() {
		return period_everyyear;
	}
	public void setPeriod_everyyear(String period_everyyear) {
		this.period_everyyear = period_everyyear;
	}
	public String getTeachingtimes() {
		return teachingtimes;
	}
	public void setTeachingtimes(String teachingtimes) {
		this.teachingtimes = teachingtimes;
	}
	public String getSatisfaction() {
		return satisfaction;
	}
	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}
}
