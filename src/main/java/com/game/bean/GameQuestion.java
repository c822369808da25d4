package com.game.bean;

import java.util.List;

/**
 * readTime and answerTime are kept raw here; only QuestionEntity converts them to milliseconds.
 */
public class GameQuestion{
    public int readTime;  //阅读时间
    public int answerTime; //答题时间
    public int num; //页码
    public String content; //题目内容
    public String utid; // 答题类型
    public List<Option> option_array; // 选项
    public String attachmentURL;
    public String txname;
    public String hasAttach;
    public String topic_key;
    public String knowledge;
    public int basecode;
    public int topicType;

    /**
     * A non-static inner class, so constructing one directly needs an enclosing GameQuestion.
     */
    public class Option{
        public String option_name; //选项 A B C D E
        public String option_text; //选项的内容
    }
}
