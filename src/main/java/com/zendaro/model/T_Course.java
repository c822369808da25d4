/*
 * Holds one course task as private fields behind getter/setter pairs. Most accessors pass values
 * straight through. getTeachingtime and getEndtime instead replace a null or empty value with the
 * placeholder "无" and write it back into the field before returning it, so a read can change the
 * object's state.
 */
package com.zendaro.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 功能:课程
 */
public class T_Course implements Serializable{
    /**
     * isteacher is held as a String, so checks against its 0 or 1 value must compare text, not
     * numbers.
     */
    private String isteacher;// 是否为老师 0否 1是
    private String pjid;// 课程评价详情ID
    private String kchstl;// 课程厚实题库
    private String kcqstl;// 课程前实题库

    /**
     * sid, tiid and taskid are ints and read as 0 if never set.
     */
    private int sid;// 资源ID
    private String itemname;// 课程名称
    private int tiid;// 课程ID
    private String taskname;// 任务名称
    private String teacher;// 讲课老师
    private String teachingtime;// 上课时间
    private String teachingaddress;// 上课地点
    private String learnminutes;// 学时
    private int taskid;// 任务ID
    private String endtime;// 截止日期
    private String kcq;// 课程前
    private String kch;// 课程后

    public String getIsteacher() {
        return isteacher;
    }

    public void setIsteacher(String isteacher) {
        this.isteacher = isteacher;
    }

    public String getPjid() {
        return pjid;
    }

    public void setPjid(String pjid) {
        this.pjid = pjid;
    }

    public String getKcqstl() {
        return kcqstl;
    }

    public void setKcqstl(String kcqstl) {
        this.kcqstl = kcqstl;
    }

    public String getKchstl() {
        return kchstl;
    }

    public void setKchstl(String kchstl) {
        this.kchstl = kchstl;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public int getTiid() {
        return tiid;
    }

    public void setTiid(int tiid) {
        this.tiid = tiid;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeachingtime() {
        // TextUtils.isEmpty treats null and "" alike, so both become "无". Because the result is
        // assigned back to the field, later reads and any serialized copy see "无" rather than the
        // original empty value.
        teachingtime = TextUtils.isEmpty(teachingtime) ? "无" : teachingtime;
        return teachingtime;
    }

    public void setTeachingtime(String teachingtime) {
        // Stores the value exactly as given, empty or null included; the placeholder appears only
        // once the getter runs.
        this.teachingtime = teachingtime;
    }

    public String getTeachingaddress() {
        return teachingaddress;
    }

    public void setTeachingaddress(String teachingaddress) {
        this.teachingaddress = teachingaddress;
    }

    public String getLearnminutes() {
        return learnminutes;
    }

    public void setLearnminutes(String learnminutes) {
        this.learnminutes = learnminutes;
    }

    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public String getEndtime() {
        // Same substitution as getTeachingtime. For example, after setEndtime("") this returns
        // "无", and the field keeps "无" until setEndtime is called again.
        endtime = TextUtils.isEmpty(endtime) ? "无" : endtime;
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getKcq() {
        return kcq;
    }

    public void setKcq(String kcq) {
        this.kcq = kcq;
    }

    public String getKch() {
        return kch;
    }

    public void setKch(String kch) {
        this.kch = kch;
    }

}
