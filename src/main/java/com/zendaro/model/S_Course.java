/*
 * Holds one course record as a plain mutable bean. Every field is public and also has a
 * getter/setter pair that reads or writes that same field directly, with no checks or conversion.
 * Writing the field directly and calling the setter therefore have exactly the same effect.
 */
package com.zendaro.model;

import java.io.Serializable;

/**
 * 功能:学习课程
 */
public class S_Course implements Serializable{
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape.
     * Adding, removing or retyping any field here changes that id, and copies serialized before
     * the change will no longer load.
     */
    public int CourseID;// 课程ID
    public String Title;
    public String Teacher;// 老师
    public String CourseImg;// 课程封面
    public String Content;// 内容
    public int StudyCount;// 学习次数
    public int CommnetNum;// 评论数
    public int FavoriteNum;// 点赞数
    public String Time;
    public String SubmitTime;
    public String VideoAdress;// 视频地址
    public int CourseType;//课程类型
    /**
     * URL is the only String field given an initial value; every other String field starts as null
     * until it is assigned.
     */
    public String URL = "";
    public int cwid;
    /**
     * studyNum is a separate field from StudyCount; setting one leaves the other unchanged.
     */
    public int studyNum;
    public int readtime;
    public int mark;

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

    public void setStudyCount(int studyCount) {
        StudyCount = studyCount;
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

    public void setCommnetNum(int commnetNum) {
        CommnetNum = commnetNum;
    }

    public int getFavoriteNum() {
        return FavoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        FavoriteNum = favoriteNum;
    }

    public int getCourseType() {
        return CourseType;
    }

    public void setCourseType(int courseType) {
        CourseType = courseType;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String url) {
        URL = url;
    }

    public int getCourseID() {
        return CourseID;
    }

    public void setCourseID(int courseID) {
        CourseID = courseID;
    }

    public int getCwid() {
        return cwid;
    }

    public void setCwid(int cwid) {
        // Here the parameter has the same name as the field and shadows it, so this. is required.
        // The capitalised fields above are assigned without it because their setter parameters
        // differ from them in case.
        this.cwid = cwid;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public int getReadtime() {
        return readtime;
    }

    public void setReadtime(int readtime) {
        this.readtime = readtime;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
