package com.zendaro.model;

import java.io.Serializable;

/**
 * 功能:培训班级
 * <p>
 * Filled by Gson from the class list (data.classes.items) and from getCWTempo (data), passed whole
 * in the "class" extra, and kept in the "brkj_db1" FinalDb table. id is the server's class id
 * (taskid) and stays a String, so FinalDb stores it as given instead of numbering rows itself,
 * and lookups such as " id='12'" or findById("12") find the class again.
 */
public class T_Class implements Serializable {

    private String id;// 班级ID(taskid)
    private String name;// 班级名称
    private String unit;// 举办单位
    private String time2;// 培训时间
    private String type;// 培训形式
    /**
     * Percentage text such as "45%". Callers strip the "%" and parse the rest as an int.
     */
    private String progress;// 学习进度
    /**
     * pxq and pxh: "0" open, "-1" closed, anything else already taken.
     */
    private String pxq;// 培训前考试状态
    private String pxh;// 培训后考试状态
    /**
     * pxqstl and pxhstl are integer text; 0 or less means no exam was set up.
     */
    private String pxqstl;// 培训前考试题量
    private String pxhstl;// 培训后考试题量
    /**
     * "0" keeps sign-in open, any other value closes it.
     */
    private String islock;// 签到是否锁定
    /**
     * 0 survey closed, -1 survey done, any other value is the survey paper id.
     */
    private int pjid;// 满意度调查ID
    private int sid;// 资源ID

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getPxq() {
        return pxq;
    }

    public void setPxq(String pxq) {
        this.pxq = pxq;
    }

    public String getPxh() {
        return pxh;
    }

    public void setPxh(String pxh) {
        this.pxh = pxh;
    }

    public String getPxqstl() {
        return pxqstl;
    }

    public void setPxqstl(String pxqstl) {
        this.pxqstl = pxqstl;
    }

    public String getPxhstl() {
        return pxhstl;
    }

    public void setPxhstl(String pxhstl) {
        this.pxhstl = pxhstl;
    }

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public int getPjid() {
        return pjid;
    }

    public void setPjid(int pjid) {
        this.pjid = pjid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

}
