/*
 * Holds seven private String fields, all starting null, behind plain getters and setters with no
 * logic.
 */
package com.zendaro.model;

/**
 * Unlike QA_noask, QA_querAnswer and QA_querAskAdopt, it does not implement Serializable, so
 * ObjectOutputStream rejects an instance with NotSerializableException.
 */
public class QA_queryAsk {
    private String qcontent;
    private String datecreate;
    private String isagree;
    private String mqid;
    private String askcount;
    private String acontent;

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

    public String getAskcount() {
        return askcount;
    }

    public void setAskcount(String askcount) {
        this.askcount = askcount;
    }

    public String getAcontent() {
        return acontent;
    }

    public void setAcontent(String acontent) {
        this.acontent = acontent;
    }

    public String getIsbest() {
        return isbest;
    }

    public void setIsbest(String isbest) {
        this.isbest = isbest;
    }

    /**
     * Declared after the accessors that use it; field order in the source has no effect on
     * behavior.
     */
    private String isbest;


}
