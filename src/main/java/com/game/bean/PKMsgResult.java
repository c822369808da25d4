package com.game.bean;

/**
 * A socket message from the PK server as read by MsgDataUtil.getPKMsgResult: whether it was JSON,
 * its "success" flag, its "message", the raw "data" JSON and data's "challengeStatus".
 */
public class PKMsgResult {
    private boolean jsonData;
    private boolean result;
    private String message;
    private String data;
    private int challengeStatus;

    public boolean isJsonData() {
        return jsonData;
    }

    public void setJsonData(boolean jsonData) {
        this.jsonData = jsonData;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getChallengeStatus() {
        return challengeStatus;
    }

    public void setChallengeStatus(int challengeStatus) {
        this.challengeStatus = challengeStatus;
    }
}
