/*
 * Serializable record for one notification. Its public fields are also read and written by getters
 * and setters, so either route changes the same state.
 */
package com.zendaro.message;

import java.io.Serializable;

public class MgsNews implements Serializable {
    /**
     * id and msgid are separate ints; the accessors never derive one from the other.
     */
    public int id;
    public int msgid; //通知编号
    public String title; //标题
    public String content; //通知内容
    public String refen;
    public String refcn;
    public String refid; //关联ID
    /**
     * Kept as raw text; nothing here parses or formats the date.
     */
    public String datemodefy; //发布时间
    public String url; //网址
    /**
     * Stored as a String; this class does not check or convert the value.
     */
    public String isLook;//是否已看过
    public String tname;

    //通知类型
    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }


    public String getIsLook() {
        return isLook;
    }

    public void setIsLook(String isLook) {
        this.isLook = isLook;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRefen() {
        return refen;
    }

    public void setRefen(String refen) {
        this.refen = refen;
    }

    public String getRefcn() {
        return refcn;
    }

    public void setRefcn(String refcn) {
        this.refcn = refcn;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getDatemodefy() {
        return datemodefy;
    }

    public void setDatemodefy(String datemodefy) {
        this.datemodefy = datemodefy;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
