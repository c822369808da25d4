package com.zendaro.course.model;

/**
 * One node of the course category tree (HIF_GetCourseClassInfo: a top-level array). Nodes with
 * ParentID 0 are the first level; a second-level node has the ClassId of its parent as ParentID.
 * CourseNum is the number of courses filed under the node.
 */
public class DS_CourseClassInfo {
	public int ClassId;
	public int ParentID;
	public String Name;
	public int CourseNum;

	public int getClassId() {
		return ClassId;
	}

	public void setClassId(int classId) {
		ClassId = classId;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getCourseNum() {
		return CourseNum;
	}

	public void setCourseNum(int courseNum) {
		CourseNum = courseNum;
	}
}
