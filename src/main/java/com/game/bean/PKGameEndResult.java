/*
 * Result of a finished match: the challenge status, the winner's id, and each player's result as a
 * PKGameEndUser in a list.
 */
package com.game.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：比赛返回结果bean类
 */
    public class PKGameEndResult implements Serializable {

    /** 挑战状态，1为胜利 */
    private String challengeStatus;
    /** 获胜的用户id */
    private String winnerId;

    /** 返回的用户信息 */
    @SerializedName("user")
    private List<PKGameEndUser> user;

    /**
     * The status is a String, so compare it with "1" using equals.
     */
    public String getChallengeStatus() {
        return challengeStatus;
    }

    public void setChallengeStatus(String challengeStatus) {
        this.challengeStatus = challengeStatus;
    }

    public String getWinnerId() {
        return winnerId;
    }

    public void setWinnerId(String winnerId) {
        this.winnerId = winnerId;
    }

    public List<PKGameEndUser> getUser() {
        return user;
    }

    public void setUser(List<PKGameEndUser> user) {
        this.user = user;
    }
}
