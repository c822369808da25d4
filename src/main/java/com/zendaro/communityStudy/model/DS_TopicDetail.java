/*
 * Pairs a list of topic-content rows with a list of courses; both are stored and returned by
 * reference, so callers share and may change the same lists.
 */
package com.zendaro.communityStudy.model;

import com.zendaro.model.DS_Course;

import java.util.List;

public class DS_TopicDetail {
	List<DS_TopicContent> topicContentList;

	public List<DS_TopicContent> getTopicContentList() {
		return topicContentList;
	}
	public void setTopicContentList(List<DS_TopicContent> topicContentList) {
		this.topicContentList = topicContentList;
	}
	
	List<DS_Course> courseList;

	public List<DS_Course> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<DS_Course> courseList) {
		this.courseList = courseList;
	}
}
