/*
 * Holds one type entry as four String fields behind plain getter/setter pairs. Each field starts
 * as an empty string rather than null.
 */
package com.zendaro.model;

/**
 * 功能:待完成中心
 */
public class TypeModel {
    public String STName = "";
    public String TypeID = "";
    /**
     * NotEnd and AllCount are stored as text, so any arithmetic on them needs parsing first.
     */
    public String NotEnd = "";
    public String AllCount = "";

    public String getNotEnd() {
        return NotEnd;
    }

    public void setNotEnd(String notEnd) {
        NotEnd = notEnd;
    }

    public String getAllCount() {
        return AllCount;
    }

    public void setAllCount(String allCount) {
        AllCount = allCount;
    }

    public String getSTName() {
        return STName;
    }

    public void setSTName(String STName) {
        this.STName = STName;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

}
