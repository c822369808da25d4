/*
 * Holds one player's ranked challenge record for a season as a plain serializable value object:
 * name and date strings, an id and share link, and integer counters for level, play count, points,
 * stars, status and challenge results. Every field is public and also has a getter and setter that
 * read or write it directly, so callers may use either route and both see the same value. No
 * method validates, converts or derives anything; the object only carries whatever values are
 * written into it.
 */
package com.game.bean;

import java.io.Serializable;

public class UserPkInfo implements Serializable {
    /**
     * Names and dates are kept as raw strings, and nothing here parses startDate or endDate, so
     * their format is whatever the writer supplied.
     */
    public String gradeName;
    public String seasonName;
    public String startDate;
    public String endDate;
    public String id;
    public String shareUrl;
    /**
     * Integer fields default to 0 until set, so a fresh instance reads as zero for every counter
     * and status.
     */
    public int ratio_int;
    public int game_level;
    public int playtimes;
    public int integral_total;
    public int user_status;
    public int star_num;
    public int stars_num;
    public int totalTrainNum; //挑战总次数
    public int challengeWinNum; //挑战获胜数

    /**
     * These two counters are independent fields. Nothing keeps challengeWinNum at or below
     * totalTrainNum, so any win rate must be computed and checked by the caller.
     */
    public int getTotalTrainNum() {
        return totalTrainNum;
    }

    public void setTotalTrainNum(int totalTrainNum) {
        this.totalTrainNum = totalTrainNum;
    }

    public int getChallengeWinNum() {
        return challengeWinNum;
    }

    public void setChallengeWinNum(int challengeWinNum) {
        this.challengeWinNum = challengeWinNum;
    }

    public int getStar_num() {
        return star_num;
    }

    public void setStar_num(int star_num) {
        this.star_num = star_num;
    }

    public int getRatio_int() {
        return ratio_int;
    }

    public void setRatio_int(int ratio_int) {
        this.ratio_int = ratio_int;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public int getStars_num() {
        return stars_num;
    }

    public void setStars_num(int stars_num) {
        this.stars_num = stars_num;
    }

    public int getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
    }

    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }

    public int getIntegral_total() {
        return integral_total;
    }

    public void setIntegral_total(int integral_total) {
        this.integral_total = integral_total;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
