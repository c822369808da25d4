package com.zendaro.model;

/**
 * 课程学习时长. Sent as a Gson list in StudyTimeJson, and kept in the "brkj_db1" FinalDb table
 * while the server cannot be reached. Rows are looked up by the CourseID column; StudyTime is a
 * number of seconds as integer text, e.g. "45".
 */
public class DS_StudyTime {

    private int id;// 本地主键(FinalDb 自增)
    private String CourseID;// 课程ID
    private String StudyTime;// 学习时长(秒)

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getStudyTime() {
        return StudyTime;
    }

    public void setStudyTime(String studyTime) {
        StudyTime = studyTime;
    }

}
