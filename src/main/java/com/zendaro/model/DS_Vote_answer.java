package com.zendaro.model;

/**
 * One answer of a questionnaire. The whole list goes up as AnswerJson through Gson, so the field
 * names are the keys the server reads: num, UTID, type, answer. answer is a letter ("A"), letters
 * joined by commas ("A,C") or free text, depending on type (1 single, 2 multiple, 3 text).
 */
public class DS_Vote_answer {

    private int num;// 题号
    private int UTID;// 题目ID
    private int type;// 题型
    private String answer;// 答案

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getUTID() {
        return UTID;
    }

    public void setUTID(int uTID) {
        UTID = uTID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
