/*
 * One player's scores in a match result: answer score, win score, last placing, current combo
 * count and combo score. Every field except the id is an int.
 */
package com.game.bean;

import java.io.Serializable;

/**
 * 功能：比赛返回中的用户信息
 */
public class PKGameEndUser implements Serializable {

    /**用户id*/
    private String userID;
    /**各项素质得分*/
    private int answerRightScore;
    /**胜利得分*/
    private int winScore;
    /**最后一次排名第几*/
    private int recentRecord;
    /**当前连击数*/
    private int current_combo;
    /**当前连击分数*/
    private int current_score;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getAnswerRightScore() {
        return answerRightScore;
    }

    public void setAnswerRightScore(int answerRightScore) {
        this.answerRightScore = answerRightScore;
    }

    public int getWinScore() {
        return winScore;
    }

    public void setWinScore(int winScore) {
        this.winScore = winScore;
    }

    public int getRecentRecord() {
        return recentRecord;
    }

    public void setRecentRecord(int recentRecord) {
        this.recentRecord = recentRecord;
    }

    public int getCurrent_combo() {
        return current_combo;
    }

    public void setCurrent_combo(int current_combo) {
        this.current_combo = current_combo;
    }

    public int getCurrent_score() {
        return current_score;
    }

    public void setCurrent_score(int current_score) {
        this.current_score = current_score;
    }
}
