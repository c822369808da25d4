/*
 * One study-record row held in public fields, with no logic.
 */
package com.zendaro.model;

/**
 * 功能:学习记录
 */
public class StatementDetail {
    public int tiid;
    public String itemname;//说明
    public String sdate;//学习时间
    public String hours;//学习周期
    public String useralias;
    
}
