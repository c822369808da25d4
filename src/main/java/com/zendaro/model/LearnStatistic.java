/*
 * Groups five public String fields, read and written directly, with no methods.
 */
package com.zendaro.model;

public class LearnStatistic {
    public String courseName;
    public String classHour;
    public String iocPath;
    public String getDate;
    public String cwType;
}
