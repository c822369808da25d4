package com.zendaro.model;

/**
 * 功能:学习任务
 */
public class Statement {
    /**
     * Plain holder with no accessors. Ints start at 0 and strings at null until filled.
     */
    public int tiid;//Id
    public String itemname;//标题
    public int status;//状态
    public String creator;
    public String datecreated;//学习时间

}
