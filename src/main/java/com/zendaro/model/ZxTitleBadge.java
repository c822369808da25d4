/*
 * Holds one badge entry made of a type id, a name and a count, kept as private String fields
 * behind plain getters and setters.
 */
package com.zendaro.model;

/**
 * 功能:在线检测小圆点
 */
public class ZxTitleBadge {
    // " TYPEID":" 201509" ," STNAME":" 其他","COUNT":"2"}
    private String TYPEID;
    private String STNAME;
    /**
     * COUNT is kept as text, as in the sample above, so callers must parse it before numeric use.
     */
    private String COUNT;

    public String getTYPEID() {
        return TYPEID;
    }

    public void setTYPEID(String tYPEID) {
        TYPEID = tYPEID;
    }

    public String getSTNAME() {
        return STNAME;
    }

    public void setSTNAME(String sTNAME) {
        STNAME = sTNAME;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String cOUNT) {
        COUNT = cOUNT;
    }

}
