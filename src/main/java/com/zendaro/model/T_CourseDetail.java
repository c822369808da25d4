package com.zendaro.model;

import java.io.Serializable;

/**
 * 线下课程详情 (HIF_Get_T_CourseDetailedInfo: data.items[0]).
 */
public class T_CourseDetail implements Serializable {

    /**
     * Survey paper id handed to EvaluationActivity as the int extra "course".
     */
    private int pqid;// 问卷ID
    /**
     * The exam is open only when sstatus is non-zero and pjid is -1.
     */
    private int sstatus;// 考试状态
    private int pjid;// 课程评价ID
    /**
     * 0 not signed in yet, anything else signed.
     */
    private int checkbox;// 签到状态
    private String remark;// 课程简介(HTML)
    private String teacherremark;// 讲师简介(HTML)

    public int getPqid() {
        return pqid;
    }

    public void setPqid(int pqid) {
        this.pqid = pqid;
    }

    public int getSstatus() {
        return sstatus;
    }

    public void setSstatus(int sstatus) {
        this.sstatus = sstatus;
    }

    public int getPjid() {
        return pjid;
    }

    public void setPjid(int pjid) {
        this.pjid = pjid;
    }

    public int getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(int checkbox) {
        this.checkbox = checkbox;
    }

    /**
     * Never null: callers hand it straight to Html.fromHtml, so a missing remark reads as "".
     */
    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Never null, for the same reason as getRemark.
     */
    public String getTeacherremark() {
        return teacherremark == null ? "" : teacherremark;
    }

    public void setTeacherremark(String teacherremark) {
        this.teacherremark = teacherremark;
    }

}
