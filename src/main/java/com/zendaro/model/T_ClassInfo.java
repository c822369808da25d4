package com.zendaro.model;

import java.io.Serializable;

/**
 * 班级通知 (HIF_Get_T_ClassInfo: data.msgList.items). mid is passed on as a String extra "mid" to
 * T_ClassInfoDetailActivity.
 */
public class T_ClassInfo implements Serializable {

    private String mid;// 通知ID
    private String title;// 标题
    private String datecreated;// 发布时间

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(String datecreated) {
        this.datecreated = datecreated;
    }

}
