package com.game.bean;

/**
 * One player's result for the last question, an element of "answerInfo" in a status-5 message.
 */
public class PKAnswerResultMessage {
    private String userID;
    /** Correct answers in a row. */
    private int record;
    /** The option letter chosen, empty when the player did not answer. */
    private String answer;
    /**
     * Kept as text so that true/false and 1/0 from the server both parse; read with isResult().
     */
    private String result;
    /** Points won on this question. */
    private int score;

    public String getUserID() {
        return userID;
    }

    public int getRecord() {
        return record;
    }

    public String getAnswer() {
        return answer;
    }

    /** True for a correct answer: "true" or "1". */
    public boolean isResult() {
        return "true".equalsIgnoreCase(result) || "1".equals(result);
    }

    public int getScore() {
        return score;
    }
}
