package com.zendaro.model;

import com.zendaro.test.model.DS_Exam_detail_ques;

/**
 * One question of a questionnaire (HIF_GetVoteDetail). The reply has the same shape as the exam
 * questions, so every field and accessor (num, UTID, type, Question, SelectA..SelectJ, ...) comes
 * from DS_Exam_detail_ques, and Gson fills the inherited fields as well.
 */
public class DS_Vote_detail_ques extends DS_Exam_detail_ques {

}
