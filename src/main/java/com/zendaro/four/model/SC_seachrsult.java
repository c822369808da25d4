package com.zendaro.four.model;

import java.io.Serializable;

/**
 * Serializable search result record. Every field is null or 0 until set.
 */
public class SC_seachrsult implements Serializable
{
    /**
     * Field names start with a capital, so the setters below assign without this. Renaming a field
     * to match its parameter would turn that line into a self-assignment.
     */
    private int CourseID;
    private String Title;//课程标题
    private String CourseImg;
    private String Content;
    private String Time;
    private String Teacher;
    private int StudyCount;
    /**
     * getCommnetNum and setCommnetNum keep this exact spelling, so callers must use it too.
     */
    private int CommnetNum;
    private int FavoriteNum;
    /**
     * cwid and mark are lowercase like their parameters, so their setters need this. to reach the
     * field.
     */
    private int cwid;
    private int CourseType;
    private String URL;
    private int mark;
    private String SubmitTime;
    /**
     * @return the courseID
     */
    public int getCourseID()
    {
        return CourseID;
    }
    /**
     * @param courseID the courseID to set
     */
    public void setCourseID(int courseID)
    {
        CourseID = courseID;
    }
    /**
     * @return the title
     */
    public String getTitle()
    {
        return Title;
    }
    /**
     * @param title the title to set
     */
    public void setTitle(String title)
    {
        Title = title;
    }
    /**
     * @return the courseImg
     */
    public String getCourseImg()
    {
        return CourseImg;
    }
    /**
     * @param courseImg the courseImg to set
     */
    public void setCourseImg(String courseImg)
    {
        CourseImg = courseImg;
    }
    /**
     * @return the content
     */
    public String getContent()
    {
        return Content;
    }
    /**
     * @param content the content to set
     */
    public void setContent(String content)
    {
        Content = content;
    }
    /**
     * @return the time
     */
    public String getTime()
    {
        return Time;
    }
    /**
     * @param time the time to set
     */
    public void setTime(String time)
    {
        Time = time;
    }
    /**
     * @return the studyCount
     */
    public int getStudyCount()
    {
        return StudyCount;
    }
    /**
     * @param studyCount the studyCount to set
     */
    public void setStudyCount(int studyCount)
    {
        StudyCount = studyCount;
    }
    /**
     * @return the teacher
     */
    public String getTeacher()
    {
        return Teacher;
    }
    /**
     * @param teacher the teacher to set
     */
    public void setTeacher(String teacher)
    {
        Teacher = teacher;
    }
    /**
     * @return the commnetNum
     */
    public int getCommnetNum()
    {
        return CommnetNum;
    }
    /**
     * @param commnetNum the commnetNum to set
     */
    public void setCommnetNum(int commnetNum)
    {
        CommnetNum = commnetNum;
    }
    /**
     * @return the favoriteNum
     */
    public int getFavoriteNum()
    {
        return FavoriteNum;
    }
    /**
     * @param favoriteNum the favoriteNum to set
     */
    public void setFavoriteNum(int favoriteNum)
    {
        FavoriteNum = favoriteNum;
    }
    /**
     * @return the courseType
     */
    public int getCourseType()
    {
        return CourseType;
    }
    /**
     * @param courseType the courseType to set
     */
    public void setCourseType(int courseType)
    {
        CourseType = courseType;
    }
    /**
     * @return the uRL
     */
    public String getURL()
    {
        return URL;
    }
    /**
     * @param uRL the uRL to set
     */
    public void setURL(String uRL)
    {
        URL = uRL;
    }
    /**
     * @return the submitTime
     */
    public String getSubmitTime()
    {
        return SubmitTime;
    }
    /**
     * @param submitTime the submitTime to set
     */
    public void setSubmitTime(String submitTime)
    {
        SubmitTime = submitTime;
    }
    /**
     * @return the cwid
     */
    public int getCwid()
    {
        return cwid;
    }
    /**
     * @param cwid the cwid to set
     */
    public void setCwid(int cwid)
    {
        this.cwid = cwid;
    }
    /**
     * @return the mark
     */
    public int getMark()
    {
        return mark;
    }
    /**
     * @param mark the mark to set
     */
    public void setMark(int mark)
    {
        this.mark = mark;
    }
    
    
}
