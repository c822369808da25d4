/*
 * Holds a course class ID and name as public fields with matching getters and setters.
 */
package com.zendaro.model;

public class DS_CourseClass {
	public int CourseClassID;
	public String CourseClassName;
	public int getCourseClassID() {
		return CourseClassID;
	}
	public void setCourseClassID(int courseClassID) {
		CourseClassID = courseClassID;
	}
	public String getCourseClassName() {
		return CourseClassName;
	}
	public void setCourseClassName(String courseClassName) {
		CourseClassName = courseClassName;
	}
	
	
	
}
