package com.zendaro.model;

/**
 * 课程学习次数. Sent as a Gson list in CourseStudyJson, and kept in the "brkj_db1" FinalDb table
 * while the server cannot be reached. Rows are looked up by the CourseID column; Times is the
 * visit count as integer text, e.g. "3".
 */
public class DS_CourseStudyTimes {

    private int id;// 本地主键(FinalDb 自增)
    private String CourseID;// 课程ID
    private String Times;// 学习次数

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

    public String getTimes() {
        return Times;
    }

    public void setTimes(String times) {
        Times = times;
    }

}
