/*
 * Holds one vote entry with two groups of fields, pqid/pqname/startdate/enddate and
 * id/VotePaperID/VotePaperName/Time/IsHaveDone, each exposed through plain getters and setters
 * with no validation.
 */
package com.zendaro.model;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the stream id follows the class's shape and changes
 * with any field edit.
 */
public class DS_Vote implements Serializable {

    public int pqid;
    public String pqname;
    public String startdate;
    public String enddate;

    public int getPqid() {
        return pqid;
    }

    public void setPqid(int pqid) {
        this.pqid = pqid;
    }

    public String getPqname() {
        return pqname;
    }

    public void setPqname(String pqname) {
        this.pqname = pqname;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVotePaperID() {
        return VotePaperID;
    }

    public void setVotePaperID(int votePaperID) {
        VotePaperID = votePaperID;
    }

    public String getVotePaperName() {
        return VotePaperName;
    }

    public void setVotePaperName(String votePaperName) {
        VotePaperName = votePaperName;
    }


    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public int getIsHaveDone() {
        return IsHaveDone;
    }

    public void setIsHaveDone(int isHaveDone) {
        IsHaveDone = isHaveDone;
    }

    public int id;

    public int VotePaperID;

    public String VotePaperName;

    public String Time;

    /**
     * Held as an int, not a boolean, so callers compare it against numbers; the class itself gives
     * no value a meaning.
     */
    public int IsHaveDone;


}
