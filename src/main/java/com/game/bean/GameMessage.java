/*
 * Holds one question-and-answer message: who asked and from which department, the question and
 * answer text, the date, and separate image lists and counts for each side. Each field is public
 * and also has a getter and setter, so both paths change the same data.
 */
package com.game.bean;

import java.util.List;

public class GameMessage {
    public String department;  //部门名称
    /**
     * The counts are plain ints set apart from the lists; nothing here keeps askImageCount equal
     * to askImageList's size or answerImageCount equal to answerImageList's size.
     */
    public int askImageCount;  //提问的图片数量
    public List<Imgpath> askImageList;
    public String answer;   //回答内容
    public String imagePath;
    public String ask;  //提问内容
    public int answerImageCount;  //回答的图片数量
    /**
     * Kept as a String, so compare it with "0" or "1" using equals, not ==.
     */
    public String isAsker; //0是提问，1是回答
    public String askdate; //提问日期
    public String userName; //用户名

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getAskImageCount() {
        return askImageCount;
    }

    public void setAskImageCount(int askImageCount) {
        this.askImageCount = askImageCount;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<Imgpath> getAskImageList() {
        return askImageList;
    }

    public void setAskImageList(List<Imgpath> askImageList) {
        this.askImageList = askImageList;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public int getAnswerImageCount() {
        return answerImageCount;
    }

    public void setAnswerImageCount(int answerImageCount) {
        this.answerImageCount = answerImageCount;
    }

    public String getIsAsker() {
        return isAsker;
    }

    public void setIsAsker(String isAsker) {
        this.isAsker = isAsker;
    }

    public String getAskdate() {
        return askdate;
    }

    public void setAskdate(String askdate) {
        this.askdate = askdate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<Imgpath> getAnswerImageList() {
        return answerImageList;
    }

    public void setAnswerImageList(List<Imgpath> answerImageList) {
        this.answerImageList = answerImageList;
    }

    public List<Imgpath> answerImageList;

}
