package com.game.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One answer option of a PK question (QuestionEntity.option_array).
 */
public class OptionEntity {
    /** 选项 A B C D */
    @SerializedName("option_name")
    private String optionName;
    /** 选项内容 */
    @SerializedName("option_text")
    private String optionText;

    public String getOptionName() {
        return optionName;
    }

    public String getOptionText() {
        return optionText;
    }
}
