/*
 * Holds one record as private String fields behind getters and setters; none of the accessors
 * check or convert values.
 */
package com.zendaro.model;

/**
 * Does not implement Serializable, so ObjectOutputStream would reject an instance with
 * NotSerializableException.
 */
public class QA_basic<T> {


    private String MQID;
    private String ISBEST;
    private String QCONTENT;
    private String QUSERID;
    /**
     * Starts as "" so getREMARK() returns an empty string, not null, until set; every other field
     * starts null.
     */
    private String REMARK = "";

    public String getQUSERID() {
        return QUSERID;
    }

    public void setQUSERID(String qUSERID) {
        QUSERID = qUSERID;
    }


    public String getQCONTENT() {
        return QCONTENT;
    }

    public void setQCONTENT(String qCONTENT) {
        QCONTENT = qCONTENT;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String rEMARK) {
        REMARK = rEMARK;
    }

    private String QUSER;

    public String getQUSER() {
        return QUSER;
    }

    public void setQUSER(String qUSER) {
        QUSER = qUSER;
    }

    public String getDATECREATE() {
        return DATECREATE;
    }

    public void setDATECREATE(String dATECREATE) {
        DATECREATE = dATECREATE;
    }

    public String getMQID() {
        return MQID;
    }

    public void setMQID(String mQID) {
        MQID = mQID;
    }

    public String getISBEST() {
        return ISBEST;
    }

    public void setISBEST(String iSBEST) {
        ISBEST = iSBEST;
    }

    private String DATECREATE;

}
