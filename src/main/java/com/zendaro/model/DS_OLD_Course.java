/*
 * Carries one course record as public fields with matching getters and setters and no logic of its
 * own; it is Serializable, so it can be written with Java object streams.
 */
package com.zendaro.model;

import java.io.Serializable;

/**
 * With no serialVersionUID, Java derives the stream id from the class's shape, so adding, removing
 * or retyping a field makes streams written before the change fail to read with
 * InvalidClassException.
 */
public class DS_OLD_Course implements Serializable {

    public int id;
    /**
     * The only long field; every other numeric field is an int, and Time and SubmitTime are kept
     * as strings.
     */
    public long studyTime;

    /**
     * Held apart from id; the class keeps both values and ties them together nowhere.
     */
    public int CourseID;

    public String CourseImg;

    public String Content;

    public String Title;

    public String Time;

    public int StudyCount;

    public String VideoAdress;

    public String SubmitTime;

    public String Teacher;

    public int CommnetNum;

    public int FavoriteNum;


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

    public void setCourseID(int courseID) {
        CourseID = courseID;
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
}
