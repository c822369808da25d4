/*
 * Summary statistics for a player's training and challenges, plus a list of named point values for
 * a radar chart.
 */
package com.game.bean;

import java.util.List;

public class GameScore {

    public int totalTrainNum; //总完成题目数
    public int trainWinRate; //胜 败 率
    public int totalChallengeNum; //总挑战数
    public int challengeWinNum; //获胜
    /**
     * Each Radar holds an id, a label and an integer point value.
     */
    public List<Radar> items; //雷达图的值


    public int getTotalTrainNum() {
        return totalTrainNum;
    }

    public void setTotalTrainNum(int totalTrainNum) {
        this.totalTrainNum = totalTrainNum;
    }

    public int getTrainWinRate() {
        return trainWinRate;
    }

    public void setTrainWinRate(int trainWinRate) {
        this.trainWinRate = trainWinRate;
    }

    public int getTotalChallengeNum() {
        return totalChallengeNum;
    }

    public void setTotalChallengeNum(int totalChallengeNum) {
        this.totalChallengeNum = totalChallengeNum;
    }

    public int getChallengeWinNum() {
        return challengeWinNum;
    }

    public void setChallengeWinNum(int challengeWinNum) {
        this.challengeWinNum = challengeWinNum;
    }

    public List<Radar> getItems() {
        return items;
    }

    public void setItems(List<Radar> items) {
        this.items = items;
    }




    /**
     * Inner, non-static class, so code that creates one needs an enclosing GameScore instance, as
     * in score.new Radar().
     */
    public class Radar{
        public String tid;
        public String name;
        public int point;

    }
}
