/*
 * Carries one user's game-related profile as a plain Serializable bean: counters for remaining
 * draws and sign-in days, school and organization identity strings, an alias, an image path,
 * points, a rank number and a user id. Every field is public and also has a getter and setter that
 * only read or write it, with no validation or defaults. Code may use either route, and all values
 * start as 0 or null.
 */
package com.zendaro.game;

import java.io.Serializable;

/** 
 *
 * 游戏信息
 */
public class UserGameInfo implements Serializable {

    /**剩余抽奖次数**/
    public int drawcount;

    /**签到天数**/
    public int signdayes;

    /** 学校名称 **/
    public String stname;

    /** 组织机构Id **/
    public String organid;

    /**
     * Sign-in status is kept as a String rather than a boolean; nothing here checks or limits
     * which values it may hold.
     */
    public String issign;

    /** 别名 */
    public String useralias;

    /**组织机构名称**/
    public String organname;

    /**ImgPath**/
    public String iocpath;

    /**积分**/
    public String integral;

    /**排名**/
    public int num;

    /**用户Id**/
    public int userid;

    public int getDrawcount() {
        return drawcount;
    }

    public void setDrawcount(int drawcount) {
        this.drawcount = drawcount;
    }

    public int getSigndayes() {
        return signdayes;
    }

    public void setSigndayes(int signdayes) {
        this.signdayes = signdayes;
    }

    public String getStname() {
        return stname;
    }

    public void setStname(String stname) {
        this.stname = stname;
    }

    public String getOrganid() {
        return organid;
    }

    public void setOrganid(String organid) {
        this.organid = organid;
    }

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public String getUseralias() {
        return useralias;
    }

    public void setUseralias(String useralias) {
        this.useralias = useralias;
    }

    public String getOrganname() {
        return organname;
    }

    public void setOrganname(String organname) {
        this.organname = organname;
    }

    public String getIocpath() {
        return iocpath;
    }

    public void setIocpath(String iocpath) {
        this.iocpath = iocpath;
    }

    /**
     * Points are stored as a String, so a caller doing arithmetic on them has to parse the value
     * first.
     */
    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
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
