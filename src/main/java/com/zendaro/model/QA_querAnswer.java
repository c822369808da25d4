/*
 * Holds one record of answer fields as private Strings behind plain getters and setters, with no
 * validation.
 */
package com.zendaro.model;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so field changes alter the computed stream id and break
 * reading of older streams.
 */
public class QA_querAnswer implements Serializable {
    private String maid;
    /**
     * Starts as "" so getAcontent() returns an empty string rather than null until set; the other
     * fields start null.
     */
    private String acontent = "";

    public String getMaid() {
        return maid;
    }

    public void setMaid(String maid) {
        this.maid = maid;
    }

    public String getAcontent() {
        return acontent;
    }

    public void setAcontent(String acontent) {
        this.acontent = acontent;
    }

    public String getAuser() {
        return auser;
    }

    public void setAuser(String auser) {
        this.auser = auser;
    }

    public String getAuserid() {
        return auserid;
    }

    public void setAuserid(String auserid) {
        this.auserid = auserid;
    }

    public String getDatecreate() {
        return datecreate;
    }

    public void setDatecreate(String datecreate) {
        this.datecreate = datecreate;
    }

    public String getIsbest() {
        return isbest;
    }

    public void setIsbest(String isbest) {
        this.isbest = isbest;
    }

    public String getIsagree() {
        return isagree;
    }

    public void setIsagree(String isagree) {
        this.isagree = isagree;
    }

    private String auser;
    private String auserid;
    private String datecreate;
    private String isbest;
    private String isagree;


}
