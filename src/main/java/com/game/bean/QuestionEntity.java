/*
 * One quiz question as parsed from JSON: text, options, attachment data, type codes, and the time
 * limits for reading and answering. @SerializedName maps the keys "option_array" and "topic_key"
 * onto options and topicKey; every other key must match its field name. The two time getters
 * return the stored value times 1000, while their setters store the value unchanged.
 */
package com.game.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 题目
 */
public class QuestionEntity {
    /**
     * basecode is a String and hasAttach an int here, the reverse of the types GameQuestion uses
     * for them.
     */
    private String basecode;
    private int hasAttach;
    private int topicType;
    private String attachmentURL;
    /** 内容 */
    private String content;
    /** 关键字 */
    private String knowledge;
    /** 页码 */
    private int num;
    /** 答题类型 */
    private String utid;
    /** 题目选项 */
    @SerializedName("option_array")
    private List<OptionEntity> options;
    /** 阅读时间 */
    private int readTime;
    /** 答题时间 */
    private int answerTime;
    /** 鉴别题目 */
    @SerializedName("topic_key")
    private String topicKey;
    /** 答题类型 */
    private String txname;

    public String getBasecode() {
        return basecode;
    }

    public void setBasecode(String basecode) {
        this.basecode = basecode;
    }

    public int getHasAttach() {
        return hasAttach;
    }

    public void setHasAttach(int hasAttach) {
        this.hasAttach = hasAttach;
    }

    public String getAttachmentURL() {
        return attachmentURL;
    }

    public void setAttachmentURL(String attachmentURL) {
        this.attachmentURL = attachmentURL;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public String getContent() {

        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopicKey() {
        return topicKey;
    }

    public void setTopicKey(String topicKey) {
        this.topicKey = topicKey;
    }

    public String getTxname() {
        return txname;
    }

    public void setTxname(String txname) {
        this.txname = txname;
    }

    /**
     * Scales on read: a stored 15 returns 15000. Passing this result back to setReadTime scales it
     * a second time, and stored values above 2147483 overflow int.
     */
    public int getReadTime() {
        return readTime * 1000;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    /**
     * Same scaling as getReadTime: a stored 30 returns 30000.
     */
    public int getAnswerTime() {
        return answerTime * 1000;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public List<OptionEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionEntity> options) {
        this.options = options;
    }

}
