/*
 * Data holder for one organisation's ranking row: name, average score, total points, member count,
 * rank and a user id. It implements Serializable, so it can be put into Intent extras or a Bundle
 * as a whole.
 */
package com.zendaro.game;

import java.io.Serializable;

public class Organ implements Serializable {
    public String stname;// 单位名称
    /**
     * Average and total points are kept as strings, as received, while member count and rank are
     * ints.
     */
    public String average;// 平均分
    public String integral;// 总积分
    public int pcount;// 人员总量
    public int num;// 名次
    public int userid;

    public String getStname() {
        return stname;
    }

    public void setStname(String stname) {
        this.stname = stname;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getPcount() {
        return pcount;
    }

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
