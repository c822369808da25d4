/*
 * Plain data holder for one lottery prize: id, probability, image path, mode, name and points. It
 * has no logic of its own.
 */
package com.zendaro.game;

public class Prize {
    public int prizeid;
    /**
     * Kept as an int as received; no drawing or weighting happens in this class.
     */
    public int probability;
    public String prize_img;
    public String prizemode;
    public String prizename;
    /**
     * Points are kept as a String, unlike prizeid and probability.
     */
    public String integral;

    public int getPrizeid() {
        return prizeid;
    }

    public void setPrizeid(int prizeid) {
        this.prizeid = prizeid;
    }

    public int getProbability() {
        return probability;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }

    public String getPrizemode() {
        return prizemode;
    }

    public void setPrizemode(String prizemode) {
        this.prizemode = prizemode;
    }

    public String getPrizename() {
        return prizename;
    }

    public void setPrizename(String prizename) {
        this.prizename = prizename;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
