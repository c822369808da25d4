/*
 * Holds one record of question fields as private Strings with getters and setters, including the
 * two ltp_ fields; every value, counts such as askcount included, is kept as a String.
 */
package com.zendaro.model;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the stream id is computed from the class shape;
 * adding or renaming a field makes streams written before the change unreadable.
 */
public class QA_noask implements Serializable {
    private String qtitle;
    private String qcontent;

    public String getQtitle() {
        return qtitle;
    }

    public void setQtitle(String qtitle) {
        this.qtitle = qtitle;
    }

    public String getQcontent() {
        return qcontent;
    }

    public void setQcontent(String qcontent) {
        this.qcontent = qcontent;
    }

    public String getDatecreate() {
        return datecreate;
    }

    public void setDatecreate(String datecreate) {
        this.datecreate = datecreate;
    }

    public String getIsagree() {
        return isagree;
    }

    public void setIsagree(String isagree) {
        this.isagree = isagree;
    }

    public String getMqid() {
        return mqid;
    }

    public void setMqid(String mqid) {
        this.mqid = mqid;
    }

    public String getQuser() {
        return quser;
    }

    public void setQuser(String quser) {
        this.quser = quser;
    }

    public String getAskcount() {
        return askcount;
    }

    public void setAskcount(String askcount) {
        this.askcount = askcount;
    }

    private String datecreate;
    private String isagree;
    private String mqid;
    private String quser;
    /**
     * Kept as a String, so no numeric parsing or range check happens here; callers convert it
     * themselves.
     */
    private String askcount;
    private String ltp_rownum;

    public String getLtp_rownum() {
        return ltp_rownum;
    }

    public void setLtp_rownum(String ltp_rownum) {
        this.ltp_rownum = ltp_rownum;
    }

    public String getLtp_rowmode() {
        return ltp_rowmode;
    }

    public void setLtp_rowmode(String ltp_rowmode) {
        this.ltp_rowmode = ltp_rowmode;
    }

    private String ltp_rowmode;


}
