/*
 * Carries a search keyword and fourteen boolean category flags, all false at first, that mark
 * which areas a search covers. allFalse reports whether none of those flags is set.
 */
package com.zendaro.model;

import java.io.Serializable;

public class SearchInputKey implements Serializable{
    /**
     * Key has no initial value, so it is null until assigned; allFalse never looks at it.
     */
    public String Key;// 关键字
    public boolean courseChecked = false;// 课程
    public boolean cb_answer = false;// 我有答案
    public boolean newsChecked = false;// 新闻
    public boolean dataroomChecked = false;// 资料
    public boolean communityChecked = false;// 社区
    public boolean cb_lianzheng = false;

    public boolean online_testChecked = false;// 在线考试
    public boolean question_studyChecked = false;// 在线问卷
    public boolean questionnaire_surveyChecked = false;// 问卷调查

    // 电子图书
    public boolean dx_quanwei = false;
    public boolean dx_wenxian = false;// 文献
    public boolean dx_baike = false;// 百科
    public boolean dx_jingpin = false;
    public boolean dx_dangke = false;// 党课

    // 所有选项都未勾选时返回true
    public boolean allFalse() {
        // Tests each of the fourteen flags in turn and returns false at the first one that is set.
        // For example, if only newsChecked is true, nine checks pass and the tenth returns false.
        // Any new flag field needs its own check here, or allFalse will return true even when that
        // flag is set.
        if (dx_quanwei) {
            return false;
        }
        if (dx_wenxian) {
            return false;
        }
        if (dx_baike) {
            return false;
        }
        if (dx_jingpin) {
            return false;
        }
        if (dx_dangke) {
            return false;
        }
        if (cb_answer) {
            return false;
        }
        if (communityChecked) {
            return false;
        }
        if (courseChecked) {
            return false;
        }
        if (dataroomChecked) {
            return false;
        }
        if (newsChecked) {
            return false;
        }
        if (online_testChecked) {
            return false;
        }
        if (question_studyChecked) {
            return false;
        }
        if (questionnaire_surveyChecked) {
            return false;
        }
        if (cb_lianzheng) {
            return false;
        }
        return true;
    }

}
